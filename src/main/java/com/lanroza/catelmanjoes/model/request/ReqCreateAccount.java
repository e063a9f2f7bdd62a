package com.lanroza.catelmanjoes.model.request;

/**
 * Gson request body creating a customer account.
 */
public class ReqCreateAccount {
}
