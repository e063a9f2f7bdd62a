package com.lanroza.catelmanjoes.model;

/**
 * Gson result of moving all wishlist items to the cart.
 */
public class MoveToallCartResponse {
}
