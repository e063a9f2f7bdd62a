/*
 * Assembles the order-placing body from two parts that are set separately. One is a
 * PaymentmethodEntity holding the method code and an ExtensionAttributesEntity; the other is a
 * BillingAddressEntity. Callers fill each nested entity through its setters and attach it with
 * setPaymentmethod and setBillingAddress. A part that is never attached stays null, and a default
 * Gson leaves its key out. Every member is a setter, so the object is only written, never read
 * back.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson request body placing the order with its payment method and billing address.
 */
public class PurchaseRequest {

    @SerializedName("paymentMethod")
    @Expose
    private PaymentmethodEntity paymentmethod;

    @SerializedName("billingAddress")
    @Expose
    private BillingAddressEntity billingAddress;

    /**
     * Stores the entity by reference, so setter calls made on it after it is attached still change
     * what gets serialised.
     */
    public void setPaymentmethod(PaymentmethodEntity paymentmethod) {
        this.paymentmethod = paymentmethod;
    }

    public void setBillingAddress(BillingAddressEntity billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * Payment method code with its extra data.
     */
    public static class PaymentmethodEntity {
        @SerializedName("method")
        @Expose
        private String method;

        /**
         * Stays null unless set, and the extension data is then left out of the payment method
         * entirely.
         */
        @SerializedName("extension_attributes")
        @Expose
        private ExtensionAttributesEntity extensionAttributes;

        public void setMethod(String method) {
            this.method = method;
        }

        public void setExtensionAttributes(ExtensionAttributesEntity extensionAttributes) {
            this.extensionAttributes = extensionAttributes;
        }
    }

    /**
     * Extra order data: accepted terms, comment, card payment id and map position.
     */
    public static class ExtensionAttributesEntity {
        /**
         * Serialised as a JSON array of id strings, for example ["1","2"]. An empty list sends [],
         * while null drops the key.
         */
        @SerializedName("agreement_ids")
        @Expose
        private List<String> agreement_ids;

        @SerializedName("comment")
        @Expose
        private String comment;

        @SerializedName("hyperpayid")
        @Expose
        private String hyperpayid;

        /**
         * The map position is text, for example "24.71", and is copied into the JSON unchanged.
         */
        @SerializedName("map_latitude")
        @Expose
        private String mapLatitude;

        @SerializedName("map_longitude")
        @Expose
        private String mapLongitude;

        @SerializedName("device_type")
        @Expose
        private String device_type;

        public void setAgreement_ids(List<String> agreement_ids) {
            this.agreement_ids = agreement_ids;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setHyperpayid(String hyperpayid) {
            this.hyperpayid = hyperpayid;
        }

        public void setMapLatitude(String mapLatitude) {
            this.mapLatitude = mapLatitude;
        }

        public void setMapLongitude(String mapLongitude) {
            this.mapLongitude = mapLongitude;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }
    }

    /**
     * The billing address.
     */
    public static class BillingAddressEntity {
        @SerializedName("telephone")
        @Expose
        private String telephone;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("firstname")
        @Expose
        private String firstname;

        @SerializedName("lastname")
        @Expose
        private String lastname;

        @SerializedName("city")
        @Expose
        private String city;

        @SerializedName("region")
        @Expose
        private String region;

        @SerializedName("region_code")
        @Expose
        private String regionCode;

        /**
         * The only primitive in this entity, so it goes out as 0 when never set, unlike the String
         * and List fields, which are dropped while null.
         */
        @SerializedName("region_id")
        @Expose
        private int regionId;

        /**
         * Each list element becomes one street line in a JSON array, in list order.
         */
        @SerializedName("street")
        @Expose
        private List<String> street;

        @SerializedName("postcode")
        @Expose
        private String postcode;

        @SerializedName("country_id")
        @Expose
        private String countryId;

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public void setStreet(List<String> street) {
            this.street = street;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }
    }

}
