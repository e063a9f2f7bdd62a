package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body asking the products of a SKU.
 */
public class GetProductForNotificationRequest {

    @SerializedName("sku")
    @Expose
    private String sku;

    /**
     * The SKU is fixed here; no setter can change it later.
     */
    public GetProductForNotificationRequest(String sku) {
        this.sku = sku;
    }

}
