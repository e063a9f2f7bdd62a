/*
 * Cart line sent in an update: item_id picks the existing line, while sku, qty and quote_id carry
 * its new values; only item_id can be read back.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson cart item updated in the customer cart.
 */
public class ReqCartItem {

    @SerializedName("item_id")
    @Expose
    private String item_id;

    @SerializedName("sku")
    @Expose
    private String sku;

    /**
     * Primitive int, so a qty never set is written as 0 rather than left out.
     */
    @SerializedName("qty")
    @Expose
    private int qty;

    @SerializedName("quote_id")
    @Expose
    private String quote_id;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setQuote_id(String quote_id) {
        this.quote_id = quote_id;
    }

}
