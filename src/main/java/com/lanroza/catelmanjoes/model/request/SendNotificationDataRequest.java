/*
 * Four strings are written under customer_id, platform_id, store_code and vender_id, each set
 * through a write-only setter and read only by Gson. A field never set stays null and is left out
 * by default.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body linking the logged-in customer to this device for notifications.
 */
public class SendNotificationDataRequest {

    @SerializedName("customer_id")
    @Expose
    private String customer_id;

    /**
     * The Java field is platfor_id, but the annotation makes the JSON key platform_id.
     */
    @SerializedName("platform_id")
    @Expose
    private String platfor_id;

    @SerializedName("store_code")
    @Expose
    private String store_code;

    @SerializedName("vender_id")
    @Expose
    private String vender_id;

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setPlatfor_id(String platfor_id) {
        this.platfor_id = platfor_id;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public void setVender_id(String vender_id) {
        this.vender_id = vender_id;
    }

}
