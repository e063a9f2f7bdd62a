package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body updating an item of the customer cart.
 */
public class ReqUpdateCart {

    /**
     * Carries a ReqCartItem, which has item_id, so the body names the line to change.
     */
    @SerializedName("cartItem")
    @Expose
    private ReqCartItem cartItem;

    public ReqCartItem getCartItem() {
        return cartItem;
    }

    public void setCartItem(ReqCartItem cartItem) {
        this.cartItem = cartItem;
    }

}
