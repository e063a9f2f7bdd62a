package com.lanroza.catelmanjoes.model.response;

/**
 * Gson result of a user registration.
 */
public class UserRegisterResponse {
}
