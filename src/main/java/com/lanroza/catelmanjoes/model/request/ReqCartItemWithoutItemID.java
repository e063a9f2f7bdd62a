/*
 * Cart line for adding a product, with no item_id because no line exists yet. Sku, qty and
 * quote_id have getters and setters, while product_option is write-only and goes out only through
 * Gson.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson cart item added to the customer cart.
 */
public class ReqCartItemWithoutItemID {

    @SerializedName("sku")
    @Expose
    private String sku;

    /**
     * Primitive, so a quantity never set serializes as 0.
     */
    @SerializedName("qty")
    @Expose
    private int qty;

    @SerializedName("quote_id")
    @Expose
    private String quote_id;

    /**
     * Null until set, and Gson then leaves product_option out by default.
     */
    @SerializedName("product_option")
    @Expose
    private ProductOption product_option;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getQuote_id() {
        return quote_id;
    }

    public void setQuote_id(String quote_id) {
        this.quote_id = quote_id;
    }

    public void setProduct_option(ProductOption product_option) {
        this.product_option = product_option;
    }

}
