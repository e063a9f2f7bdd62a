/*
 * Customer part of a profile update, wrapped by ReqUpdateProfilePutProfile under the "customer"
 * key; every field is write-only and is read only by Gson.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson customer data of a profile update.
 */
public class ReqUpdateProfileCustomerPutProfile {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("firstname")
    @Expose
    private String firstname;

    @SerializedName("lastname")
    @Expose
    private String lastname;

    /**
     * Primitive int, so website_id is sent as 0 when it is never set.
     */
    @SerializedName("website_id")
    @Expose
    private int website_id;

    /**
     * Date of birth kept as a plain string, with no format checked here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;

    /**
     * Integer code with no mapping in this class; sent as 0 when unset.
     */
    @SerializedName("gender")
    @Expose
    private int gender;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setWebsite_id(int website_id) {
        this.website_id = website_id;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

}
