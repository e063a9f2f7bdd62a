/*
 * Gson model that wraps one string, min_order_amount, found inside OneShotModel's minorderamount
 * object; any numeric comparison needs parsing first.
 */
package com.lanroza.catelmanjoes.model.OneShop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Minorderamount {

    @SerializedName("min_order_amount")
    @Expose
    private String minOrderAmount;

    public String getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

}
