package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body placing an order with a payment method.
 */
public class ReqPlaceOrder {

    /**
     * A nested object, so the JSON reads {"paymentMethod": {"method": ...}} with a camelCase outer
     * key.
     */
    @SerializedName("paymentMethod")
    @Expose
    private ReqPaymentMethod paymentMethod;

    public void setPaymentMethod(ReqPaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

}
