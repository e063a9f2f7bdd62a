package com.lanroza.catelmanjoes.model.response;

/**
 * Gson result of setting the cart shipping address.
 */
public class CartShippingAddress {
}
