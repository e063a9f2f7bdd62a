/*
 * Request body fixed at construction: both ids are set only through the constructor, as no setter
 * exists, and Gson writes them under customer_id and platform_id.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body unlinking a customer from notifications on logout.
 */
public class RemoveNotificationDataRequest {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("platform_id")
    @Expose
    private String platformId;

    /**
     * Either argument may be null; Gson then leaves that key out by default.
     */
    public RemoveNotificationDataRequest(String customerId, String platformId) {
        this.customerId = customerId;
        this.platformId = platformId;
    }

}
