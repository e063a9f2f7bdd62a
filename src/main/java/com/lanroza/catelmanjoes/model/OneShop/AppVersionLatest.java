package com.lanroza.catelmanjoes.model.OneShop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the latest published app version; android is a version name or a comma list.
 */
public class AppVersionLatest {

    /**
     * Split on commas before comparing, since one value can name several versions.
     */
    @SerializedName("android")
    @Expose
    private String android;

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

}
