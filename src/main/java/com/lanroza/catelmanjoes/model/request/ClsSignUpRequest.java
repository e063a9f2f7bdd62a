package com.lanroza.catelmanjoes.model.request;

/**
 * Gson request body of a sign-up.
 */
public class ClsSignUpRequest {
}
