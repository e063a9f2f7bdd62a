/*
 * Wraps the available_regions list of a country answer; Gson fills it, and it stays null when the
 * key is absent.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a country with its regions.
 */
public class City {

    @SerializedName("available_regions")
    @Expose
    private List<Available_region> available_regions;

    public List<Available_region> getAvailable_regions() {
        return available_regions;
    }

}
