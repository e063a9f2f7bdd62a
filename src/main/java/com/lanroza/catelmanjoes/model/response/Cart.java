/*
 * Cart line parsed by Gson, with prices as strings and qty as an int. Only base_price and
 * base_tax_amount have setters, so those two can be changed on a parsed line before it is stored
 * again.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a customer cart line; the list is also stored as the cached cart.
 */
public class Cart {

    /**
     * Boxed, so a line parsed without item_id gives null, and unboxing that into an int would
     * throw.
     */
    @SerializedName("item_id")
    @Expose
    private Integer item_id;

    @SerializedName("sku")
    @Expose
    private String sku;

    /**
     * Primitive, so a missing qty reads as 0.
     */
    @SerializedName("qty")
    @Expose
    private int qty;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("base_price")
    @Expose
    private String base_price;

    @SerializedName("base_tax_amount")
    @Expose
    private String base_tax_amount;

    @SerializedName("thumb_image")
    @Expose
    private String thumb_image;

    /**
     * Kept as the same string type that ReqCartItem and ReqCartItemWithoutItemID send back as
     * quote_id.
     */
    @SerializedName("quote_id")
    @Expose
    private String quote_id;

    public Integer getItem_id() {
        return item_id;
    }

    public String getSku() {
        return sku;
    }

    public int getQty() {
        return qty;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getBase_tax_amount() {
        return base_tax_amount;
    }

    public void setBase_tax_amount(String base_tax_amount) {
        this.base_tax_amount = base_tax_amount;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getQuote_id() {
        return quote_id;
    }

}
