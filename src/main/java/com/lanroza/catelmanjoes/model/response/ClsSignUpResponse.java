package com.lanroza.catelmanjoes.model.response;

/**
 * Gson result of a sign-up.
 */
public class ClsSignUpResponse {
}
