package com.lanroza.catelmanjoes.model.response;

/**
 * Gson result of a password reset request.
 */
public class ClsForgotPasswordResponse {
}
