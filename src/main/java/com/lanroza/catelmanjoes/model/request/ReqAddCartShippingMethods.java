package com.lanroza.catelmanjoes.model.request;

/**
 * Gson request body estimating the cart shipping methods.
 */
public class ReqAddCartShippingMethods {
}
