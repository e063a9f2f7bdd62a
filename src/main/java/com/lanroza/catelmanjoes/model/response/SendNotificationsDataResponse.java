package com.lanroza.catelmanjoes.model.response;

/**
 * Gson result of linking a customer to notifications.
 */
public class SendNotificationsDataResponse {
}
