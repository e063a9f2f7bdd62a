package com.lanroza.catelmanjoes.model.response;

/**
 * Gson model of the website id.
 */
public class WebsiteIdResponse {
}
