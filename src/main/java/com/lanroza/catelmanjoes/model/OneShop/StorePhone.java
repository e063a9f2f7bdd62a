package com.lanroza.catelmanjoes.model.OneShop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the store phone section of the one-shot settings.
 */
public class StorePhone {

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * Raw URL string; null when the key is absent, so check before opening it.
     */
    @SerializedName("privacy_url")
    @Expose
    private String privacyUrl;

    public String getPhone() {
        return phone;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

}
