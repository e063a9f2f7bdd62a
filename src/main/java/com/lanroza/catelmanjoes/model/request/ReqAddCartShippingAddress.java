package com.lanroza.catelmanjoes.model.request;

/**
 * Gson request body setting the cart shipping address.
 */
public class ReqAddCartShippingAddress {
}
