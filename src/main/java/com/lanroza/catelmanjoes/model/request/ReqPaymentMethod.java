package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson payment method of an order; method is the payment method code.
 */
public class ReqPaymentMethod {

    /**
     * Sent as {"method": code}. A null code is omitted by default Gson.
     */
    @SerializedName("method")
    @Expose
    private String method;

    public void setMethod(String method) {
        this.method = method;
    }

}
