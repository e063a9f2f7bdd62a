package com.lanroza.catelmanjoes.model.response;

/**
 * Gson model of the about page.
 */
public class About {
}
