/*
 * Region nested inside a ReqAddress, written as region_id, region_code and region; all three are
 * strings, and region_code can be set but is read only by Gson.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson region of a customer address.
 */
public class ReqRegion {

    /**
     * A string here, held separately from the region_id that ReqAddress keeps itself.
     */
    @SerializedName("region_id")
    @Expose
    private String region_id;

    @SerializedName("region_code")
    @Expose
    private String region_code;

    @SerializedName("region")
    @Expose
    private String region;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

}
