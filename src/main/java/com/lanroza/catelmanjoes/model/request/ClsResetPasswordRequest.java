package com.lanroza.catelmanjoes.model.request;

/**
 * Gson request body resetting the password.
 */
public class ClsResetPasswordRequest {
}
