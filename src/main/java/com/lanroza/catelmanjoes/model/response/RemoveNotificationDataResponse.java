package com.lanroza.catelmanjoes.model.response;

/**
 * Gson result of unlinking a customer from notifications.
 */
public class RemoveNotificationDataResponse {
}
