/*
 * Holds the body that opens a card checkout. All seven values are set once through the constructor
 * and there are no setters or getters, so changing any value needs a new instance. The nested
 * PurchaseRequest is written inline under purchase_request.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body opening a card checkout for the current quote.
 */
public class GetCheckoutIDRequest {

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("card_type")
    @Expose
    private String cardType;

    /**
     * Passed through unchanged as text, so the caller fixes its decimal format, for example
     * "100.00".
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    @SerializedName("quote_id")
    @Expose
    private String quoteId;

    @SerializedName("store_code")
    @Expose
    private String storeCode;

    @SerializedName("user_token")
    @Expose
    private String userToken;

    @SerializedName("purchase_request")
    @Expose
    private PurchaseRequest purchaseRequest;

    public GetCheckoutIDRequest(String currency, String cardType, String totalAmount, String quoteId, String storeCode, String userToken, PurchaseRequest purchaseRequest) {
        this.currency = currency;
        this.cardType = cardType;
        this.totalAmount = totalAmount;
        this.quoteId = quoteId;
        this.storeCode = storeCode;
        this.userToken = userToken;
        this.purchaseRequest = purchaseRequest;
    }

}
