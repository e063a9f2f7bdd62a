package com.lanroza.catelmanjoes.model.request;

/**
 * Gson request body for a social login; also stored as the saved social login.
 */
public class ReqSocialLogin {
}
