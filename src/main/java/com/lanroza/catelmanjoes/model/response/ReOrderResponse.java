package com.lanroza.catelmanjoes.model.response;

/**
 * Gson result of a reorder.
 */
public class ReOrderResponse {
}
