/*
 * Maps one notification entry from JSON. The id, message and created_on fields are read-only,
 * while status alone has a setter, so it can be changed on the parsed object without parsing
 * again.
 */
package com.lanroza.catelmanjoes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one notification; status "0" is unread, "1" read.
 */
public class Notifications {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("created_on")
    @Expose
    private String created_on;

    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes only this object, for example from "0" to "1"; nothing here sends the new value
     * anywhere.
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
