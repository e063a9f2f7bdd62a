package com.lanroza.catelmanjoes.model.response;

/**
 * Gson model of the store phone.
 */
public class StorePhoneResponse {
}
