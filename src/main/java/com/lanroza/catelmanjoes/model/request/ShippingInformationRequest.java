/*
 * Builds the body {"addressInformation": {...}} from nested static classes.
 * AddressinformationEntity holds a ShippingAddressEntity, a BillingAddressEntity, the carrier and
 * method codes, and an ExtensionAttributes carrying the pick-up store. The two address classes
 * share the same eleven JSON keys but are separate types, so data moves between them only by
 * copying field by field. Unlike the shipping address, the billing address has a getter for every
 * field, so all of it can be read back after the object is stored.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson request body setting the shipping and billing address and method of the cart; also
 * stored between the delivery and payment screens.
 */
public class ShippingInformationRequest {

    /**
     * The Java name differs in case from the JSON key addressInformation; the annotation decides
     * what Gson writes and reads.
     */
    @SerializedName("addressInformation")
    @Expose
    private AddressinformationEntity addressinformation;

    /**
     * Returns the shared nested object, so a caller that edits it changes this request in place.
     */
    public AddressinformationEntity getAddressinformation() {
        return addressinformation;
    }

    /**
     * Replaces the whole nested object; the previous one is no longer referenced from here.
     */
    public void setAddressinformation(AddressinformationEntity addressinformation) {
        this.addressinformation = addressinformation;
    }

    /**
     * Addresses and shipping method of the cart.
     */
    public static class AddressinformationEntity {
        /**
         * Shipping and billing addresses are independent references of different types, so each
         * must be built and set on its own.
         */
        @SerializedName("shipping_address")
        @Expose
        private ShippingAddressEntity shippingAddress;

        @SerializedName("billing_address")
        @Expose
        private BillingAddressEntity billingAddress;

        /**
         * Kept as two separate strings; each getter returns exactly what was set, or null if
         * nothing was.
         */
        @SerializedName("shipping_carrier_code")
        @Expose
        private String shippingCarrierCode;

        @SerializedName("shipping_method_code")
        @Expose
        private String shippingMethodCode;

        /**
         * Only settable: the extension attributes are written out by Gson but cannot be read back
         * from Java.
         */
        @SerializedName("extension_attributes")
        @Expose
        private ExtensionAttributes extensionAttributes;

        public ShippingAddressEntity getShippingAddress() {
            return shippingAddress;
        }

        public void setShippingAddress(ShippingAddressEntity shippingAddress) {
            this.shippingAddress = shippingAddress;
        }

        public BillingAddressEntity getBillingAddress() {
            return billingAddress;
        }

        public void setBillingAddress(BillingAddressEntity billingAddress) {
            this.billingAddress = billingAddress;
        }

        public String getShippingCarrierCode() {
            return shippingCarrierCode;
        }

        public void setShippingCarrierCode(String shippingCarrierCode) {
            this.shippingCarrierCode = shippingCarrierCode;
        }

        public String getShippingMethodCode() {
            return shippingMethodCode;
        }

        public void setShippingMethodCode(String shippingMethodCode) {
            this.shippingMethodCode = shippingMethodCode;
        }

        public void setExtensionAttributes(ExtensionAttributes extensionAttributes) {
            this.extensionAttributes = extensionAttributes;
        }
    }

    /**
     * Extra shipping data: the store chosen for pick-up.
     */
    public static class ExtensionAttributes {
        /**
         * Sent as extension_attributes.pickup_store; null until set, in which case Gson omits it
         * by default.
         */
        @SerializedName("pickup_store")
        @Expose
        private String pickupStore;

        public void setPickupStore(String pickupStore) {
            this.pickupStore = pickupStore;
        }
    }

    /**
     * The shipping address.
     */
    public static class ShippingAddressEntity {
        /**
         * Telephone, email, firstname and lastname have only setters in this class, so they go out
         * through Gson but cannot be read back.
         */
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

        /**
         * Region holds the name and region_code the code; both are strings, set independently of
         * regionId.
         */
        @SerializedName("region")
        @Expose
        private String region;

        @SerializedName("region_code")
        @Expose
        private String regionCode;

        /**
         * Primitive int, so a region id never set is written as 0 rather than left out, while
         * region and regionCode stay null.
         */
        @SerializedName("region_id")
        @Expose
        private int regionId;

        /**
         * Each element is one street line; the setter keeps the caller's list, not a copy.
         */
        @SerializedName("street")
        @Expose
        private List<String> street;

        /**
         * Postcode kept as text, so leading zeros survive.
         */
        @SerializedName("postcode")
        @Expose
        private String postcode;

        /**
         * Country id kept as a string, with no check on its form here.
         */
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

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        /**
         * Returns 0 when setRegionId was never called.
         */
        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public List<String> getStreet() {
            return street;
        }

        public void setStreet(List<String> street) {
            this.street = street;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }
    }

    /**
     * The billing address.
     */
    public static class BillingAddressEntity {
        /**
         * Mirrors ShippingAddressEntity key for key, so JSON written from one can be parsed into
         * the other.
         */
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
         * As in the shipping address, an int that defaults to 0.
         */
        @SerializedName("region_id")
        @Expose
        private int regionId;

        /**
         * Stored by reference; getStreet returns the same list that was set.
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

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        /**
         * Returns the region code as set, or null if it never was.
         */
        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        /**
         * 0 when never set, never null.
         */
        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public List<String> getStreet() {
            return street;
        }

        public void setStreet(List<String> street) {
            this.street = street;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }
    }

}
