package com.lanroza.catelmanjoes.model.response;

/**
 * Gson result of registering the device for notifications.
 */
public class RegistrationResponse {
}
