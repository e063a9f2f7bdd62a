/*
 * Holds the customer profile as Gson reads it: id, names, email, birth date, gender, saved
 * addresses and custom attributes. The addresses use the ReqAddress type from the request package,
 * and the custom attributes carry extra customer fields as code and value pairs.
 */
package com.lanroza.catelmanjoes.model.response;

import com.lanroza.catelmanjoes.model.request.ReqAddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the logged-in customer; also stored as the cached profile.
 */
public class ProfileInfo {

    /**
     * Boxed Integer, so it stays null rather than 0 when the key is absent.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("firstname")
    @Expose
    private String firstname;

    @SerializedName("lastname")
    @Expose
    private String lastname;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;

    /**
     * Boxed Integer, so an absent gender reads as null instead of 0.
     */
    @SerializedName("gender")
    @Expose
    private Integer gender;

    @SerializedName("addresses")
    @Expose
    private List<ReqAddress> addresses;

    /**
     * Null, not empty, when the customer has no custom_attributes key.
     */
    @SerializedName("custom_attributes")
    @Expose
    private List<CustomAttribute> customAttributes;

    public Integer getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public Integer getGender() {
        return gender;
    }

    public List<ReqAddress> getAddresses() {
        return addresses;
    }

    public List<CustomAttribute> getCustomAttributes() {
        return customAttributes;
    }

}
