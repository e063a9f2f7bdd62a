/*
 * Keeps only the carrier_code of an estimated shipping method; Gson ignores every other key in the
 * object.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one estimated shipping method.
 */
public class EstimateShippingResponse {

    @SerializedName("carrier_code")
    @Expose
    private String carrierCode;

    public String getCarrierCode() {
        return carrierCode;
    }

}
