package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body asking the payment status of a card checkout.
 */
public class GetPaymentStatusRequest {

    @SerializedName("card_type")
    @Expose
    private String cardType;

    @SerializedName("checkout_id")
    @Expose
    private String checkoutId;

    /**
     * Both values are fixed at construction; the class has no setters or getters.
     */
    public GetPaymentStatusRequest(String cardType, String checkoutId) {
        this.cardType = cardType;
        this.checkoutId = checkoutId;
    }

}
