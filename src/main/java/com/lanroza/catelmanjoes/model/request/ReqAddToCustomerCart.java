package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body adding an item to the customer cart.
 */
public class ReqAddToCustomerCart {

    /**
     * Sent under the key "cartItem". This item carries no item_id, unlike the body used to update
     * a cart line.
     */
    @SerializedName("cartItem")
    @Expose
    private ReqCartItemWithoutItemID cartItem;

    public void setCartItem(ReqCartItemWithoutItemID cartItem) {
        this.cartItem = cartItem;
    }

}
