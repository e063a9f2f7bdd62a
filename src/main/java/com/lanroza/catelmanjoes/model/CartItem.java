package com.lanroza.catelmanjoes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body item for moving wishlist products to the cart; sku may be a comma list.
 */
public class CartItem {

    /**
     * qty travels as a string like the other fields, so Gson writes it as a JSON string, not a
     * number.
     */
    @SerializedName("qty")
    @Expose
    private String qty;

    @SerializedName("sku")
    @Expose
    private String sku;

    @SerializedName("quote_id")
    @Expose
    private String quoteId;

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

}
