/*
 * Builds the JSON body sent to estimate shipping for one address. Callers fill an AddressEntity
 * through its setters and attach it with setAddress, and Gson writes it under the address key. The
 * entity carries region, country, street lines, city, contact name, customer id, email, phone and
 * a same-as-billing flag, and it has no getters.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson request body estimating the shipping methods for an address.
 */
public class EstimateShippingAddressRequest {

    @SerializedName("address")
    @Expose
    private AddressEntity address;

    public void setAddress(AddressEntity address) {
        this.address = address;
    }

    /**
     * The address to estimate shipping for.
     */
    public static class AddressEntity {
        @SerializedName("region")
        @Expose
        private String region;

        /**
         * regionId and sameAsBilling are primitive ints, so an unset value goes out as 0 instead
         * of being dropped. String, Integer and List fields left null are omitted by a default
         * Gson.
         */
        @SerializedName("region_id")
        @Expose
        private int regionId;

        @SerializedName("region_code")
        @Expose
        private String regionCode;

        @SerializedName("country_id")
        @Expose
        private String countryId;

        /**
         * Serialised as a JSON array of lines in list order: a list of "Street 1" and "Block 2"
         * becomes ["Street 1","Block 2"]. A null list is omitted.
         */
        @SerializedName("street")
        @Expose
        private List<String> street;

        @SerializedName("city")
        @Expose
        private String city;

        @SerializedName("firstname")
        @Expose
        private String firstname;

        @SerializedName("lastname")
        @Expose
        private String lastname;

        /**
         * An Integer, so leaving it null removes the customer_id key from the body instead of
         * sending 0.
         */
        @SerializedName("customer_id")
        @Expose
        private Integer customerId;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("telephone")
        @Expose
        private String telephone;

        @SerializedName("same_as_billing")
        @Expose
        private int sameAsBilling;

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public void setStreet(List<String> street) {
            this.street = street;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setCustomerId(Integer customerId) {
            this.customerId = customerId;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setSameAsBilling(int sameAsBilling) {
            this.sameAsBilling = sameAsBilling;
        }
    }

}
