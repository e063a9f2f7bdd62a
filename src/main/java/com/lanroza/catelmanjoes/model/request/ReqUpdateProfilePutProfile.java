/*
 * Wraps a ReqUpdateProfileCustomerPutProfile so the body serializes as {"customer": {...}}; if it
 * is left null, Gson omits the key by default.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body updating the customer profile.
 */
public class ReqUpdateProfilePutProfile {

    @SerializedName("customer")
    @Expose
    private ReqUpdateProfileCustomerPutProfile customer;

    public void setCustomer(ReqUpdateProfileCustomerPutProfile customer) {
        this.customer = customer;
    }

}
