package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson extension attributes of a cart item's product option.
 */
public class ExtensionAttributes {

    /**
     * Null when unset, so Gson's default settings leave the key out of the body.
     */
    @SerializedName("custom_options")
    @Expose
    private List<CustomOptions> custom_options;

    public void setCustom_options(List<CustomOptions> custom_options) {
        this.custom_options = custom_options;
    }

}
