package com.lanroza.catelmanjoes.model.Wishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson result of adding a product to the wishlist; status is "true" on success.
 */
public class AddToWishlistResponse {

    /**
     * A string, not a boolean: compare with "true" through equals, which also copes with a null
     * status.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

}
