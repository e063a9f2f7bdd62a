/*
 * Builds the JSON body that saves a customer together with an address list. Callers create a
 * CustomerEntity, fill it through its setters, including the full addresses list of ReqAddress
 * entries, and pass it to setCustomer. Gson then writes it under the customer key. The class
 * offers no getters, only setters.
 */
package com.lanroza.catelmanjoes.model.request;

import com.lanroza.catelmanjoes.model.response.CustomAttribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson request body saving the customer with a new address list.
 */
public class AddNewAddressRequest {

    @SerializedName("customer")
    @Expose
    private CustomerEntity customer;

    public void setCustomer(CustomerEntity customer) {
        this.customer = customer;
    }

    /**
     * The customer with all addresses.
     */
    public static class CustomerEntity {
        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("dob")
        @Expose
        private String dob;

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("firstname")
        @Expose
        private String firstname;

        @SerializedName("lastname")
        @Expose
        private String lastname;

        /**
         * A primitive int, so an unset website_id is still written as 0. Unset Integer, String and
         * List fields stay null instead, and a default Gson leaves their keys out.
         */
        @SerializedName("website_id")
        @Expose
        private int websiteId;

        @SerializedName("gender")
        @Expose
        private Integer gender;

        @SerializedName("custom_attributes")
        @Expose
        private List<CustomAttribute> customAttributes;

        /**
         * Serialised as a JSON array. An empty list is written as [], while a null list is omitted
         * by a default Gson.
         */
        @SerializedName("addresses")
        @Expose
        private ArrayList<ReqAddress> addresses;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setWebsiteId(int websiteId) {
            this.websiteId = websiteId;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setCustomAttributes(List<CustomAttribute> customAttributes) {
            this.customAttributes = customAttributes;
        }

        public void setAddresses(ArrayList<ReqAddress> addresses) {
            this.addresses = addresses;
        }
    }

}
