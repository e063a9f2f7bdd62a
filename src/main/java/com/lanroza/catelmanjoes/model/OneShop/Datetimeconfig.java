package com.lanroza.catelmanjoes.model.OneShop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the delivery date/time setting; "1" shows the date and time fields.
 */
public class Datetimeconfig {

    /**
     * Kept as a string, so compare with "1" rather than parsing it; it is null when the key is
     * missing.
     */
    @SerializedName("is_enable")
    @Expose
    private String isEnable;

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

}
