/*
 * Builds the JSON body that saves a customer after an address is edited. A CustomerEntity is
 * filled through its setters, including the complete ReqAddress list, attached with setCustomer
 * and written under the customer key. Unlike the new-address body, it sends
 * disable_auto_group_change and has no dob, gender or custom attribute fields.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson request body saving the customer with an edited address list.
 */
public class ClsEditAddressRequest {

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

        @SerializedName("id")
        @Expose
        private Integer id;

        /**
         * A primitive int like websiteId, so both are written as 0 unless set. An unset id, email
         * or name is omitted under default Gson settings.
         */
        @SerializedName("disable_auto_group_change")
        @Expose
        private int disableAutoGroupChange;

        @SerializedName("website_id")
        @Expose
        private int websiteId;

        @SerializedName("firstname")
        @Expose
        private String firstname;

        @SerializedName("lastname")
        @Expose
        private String lastname;

        @SerializedName("addresses")
        @Expose
        private ArrayList<ReqAddress> addresses;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setDisableAutoGroupChange(int disableAutoGroupChange) {
            this.disableAutoGroupChange = disableAutoGroupChange;
        }

        public void setWebsiteId(int websiteId) {
            this.websiteId = websiteId;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setAddresses(ArrayList<ReqAddress> addresses) {
            this.addresses = addresses;
        }
    }

}
