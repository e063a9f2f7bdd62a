package com.lanroza.catelmanjoes.model.response;

/**
 * Gson model of a country.
 */
public class Country {
}
