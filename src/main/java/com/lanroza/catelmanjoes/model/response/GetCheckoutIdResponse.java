package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson result of opening a card checkout: the checkout id and the result code.
 */
public class GetCheckoutIdResponse {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The result code is kept as the text sent, so compare it as a string, not a number.
     */
    @SerializedName("code")
    @Expose
    private String code;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

}
