package com.lanroza.catelmanjoes.model.request;

/**
 * Gson request body asking a password reset.
 */
public class ClsForgotPasswordRequest {
}
