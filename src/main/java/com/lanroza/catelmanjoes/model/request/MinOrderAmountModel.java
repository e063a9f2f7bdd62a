package com.lanroza.catelmanjoes.model.request;

/**
 * Gson model of the minimum order amount.
 */
public class MinOrderAmountModel {
}
