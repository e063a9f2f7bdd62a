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

    @SerializedName("sku")
    @Expose
    private String sku;

    @SerializedName("sort_order")
    @Expose
    private String sortOrder;

    @SerializedName("default_title")
    @Expose
    private String defaultTitle;

    @SerializedName("store_title")
    @Expose
    private String storeTitle;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("default_price")
    @Expose
    private String defaultPrice;

    @SerializedName("default_price_type")
    @Expose
    private String defaultPriceType;

    @SerializedName("store_price")
    @Expose
    private String storePrice;

    @SerializedName("store_price_type")
    @Expose
    private String storePriceType;

    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("price_type")
    @Expose
    private String priceType;

    private Boolean selected = false;

    private int optionPosition;

    public Value() {
    }

    public Value(String optionTypeId, String optionId, String sku, String sortOrder, String defaultTitle, String storeTitle, String title, String defaultPrice, String defaultPriceType, String storePrice, String storePriceType, String price, String priceType, Boolean selected, int optionPosition) {
        this.optionTypeId = optionTypeId;
        this.optionId = optionId;
        this.sku = sku;
        this.sortOrder = sortOrder;
        this.defaultTitle = defaultTitle;
        this.storeTitle = storeTitle;
        this.title = title;
        this.defaultPrice = defaultPrice;
        this.defaultPriceType = defaultPriceType;
        this.storePrice = storePrice;
        this.storePriceType = storePriceType;
        this.price = price;
        this.priceType = priceType;
        this.selected = selected;
        this.optionPosition = optionPosition;
    }

    public String getOptionTypeId() {
        return optionTypeId;
    }

    public void setOptionTypeId(String optionTypeId) {
        this.optionTypeId = optionTypeId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public String getStoreTitle() {
        return storeTitle;
    }

    public void setStoreTitle(String storeTitle) {
        this.storeTitle = storeTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getDefaultPriceType() {
        return defaultPriceType;
    }

    public void setDefaultPriceType(String defaultPriceType) {
        this.defaultPriceType = defaultPriceType;
    }

    public String getStorePrice() {
        return storePrice;
    }

    public void setStorePrice(String storePrice) {
        this.storePrice = storePrice;
    }

    public String getStorePriceType() {
        return storePriceType;
    }

    public void setStorePriceType(String storePriceType) {
        this.storePriceType = storePriceType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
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
