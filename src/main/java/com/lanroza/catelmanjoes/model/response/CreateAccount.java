package com.lanroza.catelmanjoes.model.response;

/**
 * Gson result of creating an account; also stored as the created user.
 */
public class CreateAccount {
}
