package com.lanroza.catelmanjoes.model.request;

/**
 * Gson model of the delivery date/time setting.
 */
public class DateTimeConfigrationModel {
}
