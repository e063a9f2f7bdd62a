package com.lanroza.catelmanjoes.model.response;

/**
 * Gson model of the home slider id.
 */
public class SliderIdResponse {
}
