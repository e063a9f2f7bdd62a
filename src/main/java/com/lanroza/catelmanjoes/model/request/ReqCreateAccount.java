/*
 * Builds the body {"customer": {...}, "password": ...}: the caller fills a Customer through its
 * setters, attaches it with setCustomer and sets the password beside it, not inside it. No getters
 * exist, so the values are read only by Gson during serialization.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanroza.catelmanjoes.model.response.CustomAttribute;

import java.util.List;

/**
 * Gson request body creating a customer account.
 */
public class ReqCreateAccount {

    @SerializedName("customer")
    @Expose
    private Customer customer;

    @SerializedName("password")
    @Expose
    private String password;

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Static nested, so it can be built without a ReqCreateAccount and attached afterwards.
     */
    public static class Customer {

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
         * The Java name differs from the JSON key; the annotation makes Gson write
         * custom_attributes.
         */
        @SerializedName("custom_attributes")
        @Expose
        private List<CustomAttribute> customAttributes;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setCustomAttributes(List<CustomAttribute> customAttributes) {
            this.customAttributes = customAttributes;
        }
    }
}
