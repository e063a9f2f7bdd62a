package com.lanroza.catelmanjoes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body for moving all wishlist items to the cart.
 */
public class MoveToallCartRequest {

    /**
     * The JSON key is camel case, unlike the snake-case keys inside CartItem.
     */
    @SerializedName("cartItem")
    @Expose
    private CartItem cartItem;

    public void setCartItem(CartItem cartItem) {
        this.cartItem = cartItem;
    }

}
