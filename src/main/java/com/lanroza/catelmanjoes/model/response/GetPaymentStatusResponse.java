package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson result of a card payment status check: result code, status text and payment id.
 */
public class GetPaymentStatusResponse {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * All three are kept as the strings sent; any key missing from the JSON leaves its field null.
     */
    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

}
