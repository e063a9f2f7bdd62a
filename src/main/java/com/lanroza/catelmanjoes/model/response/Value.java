/*
 * Holds one selectable value of a product custom option: ids, title, price and price type from the
 * JSON, plus a selected flag and a position used only on the client. Gson builds it through the
 * no-argument constructor, which leaves selected at false and optionPosition at 0; the long
 * constructor builds one by hand and keeps seven of its fifteen arguments.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one value of a product custom option; selected and optionPosition are
 * client-side state.
 */
public class Value implements Serializable {

    @SerializedName("option_type_id")
    @Expose
    private String optionTypeId;

    @SerializedName("option_id")
    @Expose
    private String optionId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("price_type")
    @Expose
    private String priceType;

    /**
     * Boxed Boolean starting at false; the long constructor and setSelected store whatever they
     * get, so a hand-built value may hold null here.
     */
    private Boolean selected = false;

    /**
     * Plain int, so it is 0 until setOptionPosition or the long constructor gives it another
     * value.
     */
    private int optionPosition;

    public Value() {
    }

    // The option screen passes every column of a value; the ones the app never reads are dropped.
    public Value(String optionTypeId, String optionId, String sku, String sortOrder, String defaultTitle, String storeTitle, String title, String defaultPrice, String defaultPriceType, String storePrice, String storePriceType, String price, String priceType, Boolean selected, int optionPosition) {
        this.optionTypeId = optionTypeId;
        this.optionId = optionId;
        this.title = title;
        this.price = price;
        this.priceType = priceType;
        // The only field copied as the boxed type, so a null argument is kept as null rather than
        // turned into false.
        this.selected = selected;
        this.optionPosition = optionPosition;
    }

    public String getOptionTypeId() {
        return optionTypeId;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Lets the client replace the price string after parsing; priceType is not changed with it.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceType() {
        return priceType;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public int getOptionPosition() {
        return optionPosition;
    }

    public void setOptionPosition(int optionPosition) {
        this.optionPosition = optionPosition;
    }

}
