package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body asking the opening hours of a date ("dd/MM/yyyy").
 */
public class WorkingHoursRequest {

    @SerializedName("date")
    @Expose
    private String date;

    /**
     * The date string is sent unchanged, so it must already be day/month/year with slashes.
     */
    public WorkingHoursRequest(String date) {
        this.date = date;
    }

}
