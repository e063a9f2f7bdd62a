package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson custom option of a cart item; option_value may be a comma list of option_type_ids.
 */
public class CustomOptions {

    @SerializedName("option_id")
    @Expose
    private String option_id;

    /**
     * Join several choices with commas; for example, ids 12 and 15 become "12,15".
     */
    @SerializedName("option_value")
    @Expose
    private String option_value;

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }

}
