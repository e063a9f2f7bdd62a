package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body for a customer or admin token; also stored as the saved login.
 */
public class ReqCustomerToken {

    /**
     * The field is named customer but is sent as "username". Renaming the field leaves the JSON
     * unchanged; changing the annotation value does not.
     */
    @SerializedName("username")
    @Expose
    private String customer;

    @SerializedName("password")
    @Expose
    private String password;

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
