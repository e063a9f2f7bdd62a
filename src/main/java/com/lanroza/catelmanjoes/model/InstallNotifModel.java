/*
 * Gson model that carries customer, vender, platform and store-code identifiers, all as strings,
 * mapped to and from the JSON keys customer_id, vender_id, platform_id and store_code. Nothing
 * checks the values. Any key missing from the JSON leaves its field null, and the getters return
 * it unchanged.
 */
package com.lanroza.catelmanjoes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InstallNotifModel {

    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("vender_id")
    @Expose
    private String venderId;
    @SerializedName("platform_id")
    @Expose
    private String platformId;
    @SerializedName("store_code")
    @Expose
    private String storeCode;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getVenderId() {
        return venderId;
    }

    public void setVenderId(String venderId) {
        this.venderId = venderId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

}
