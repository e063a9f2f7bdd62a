package com.lanroza.catelmanjoes.model.response;

/**
 * Gson model of the opening hours.
 */
public class OpenHour {
}
