/*
 * Read-only region entry parsed by Gson from the id, code and name keys. No setters exist, so
 * values come only from parsing, and the id is a string, not a number.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one region of a country.
 */
public class Available_region {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

}
