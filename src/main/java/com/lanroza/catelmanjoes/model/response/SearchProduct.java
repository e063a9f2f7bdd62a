package com.lanroza.catelmanjoes.model.response;

/**
 * Gson result of a product search.
 */
public class SearchProduct {
}
