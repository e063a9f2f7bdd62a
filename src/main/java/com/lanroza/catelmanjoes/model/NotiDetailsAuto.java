/*
 * Holds the title, message and created_on text of one notification as parsed from JSON. There are
 * no setters, so the values come only from deserialization, and any key missing from the response
 * leaves its field null.
 */
package com.lanroza.catelmanjoes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson result of the notification details route.
 */
public class NotiDetailsAuto {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("created_on")
    @Expose
    private String created_on;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_on() {
        return created_on;
    }
}
