package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body asking a password reset.
 */
public class ClsForgotPasswordRequest {

    /**
     * The only field; with Gson's default settings, a null email yields an empty body {}.
     */
    @SerializedName("email")
    @Expose
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
