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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public PurchaseRequest getPurchaseRequest() {
        return purchaseRequest;
    }

    public void setPurchaseRequest(PurchaseRequest purchaseRequest) {
        this.purchaseRequest = purchaseRequest;
    }

}
