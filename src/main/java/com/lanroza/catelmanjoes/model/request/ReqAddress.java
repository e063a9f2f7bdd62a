/*
 * Gson maps this address to and from JSON, keeping the server's snake_case keys as Java field
 * names. The nested ReqRegion carries the region as an object, while region_id repeats an id as a
 * top-level string. Getters and setters only store and return references, so lists passed in or
 * handed out are shared with the caller, not copied.
 */
package com.lanroza.catelmanjoes.model.request;

import com.lanroza.catelmanjoes.model.response.CustomAttribute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a customer address, as read from the customer and sent back when editing it.
 */
public class ReqAddress {

    /**
     * Boxed Integer, so an id never set stays null, and Gson by default leaves null fields out of
     * the JSON it writes rather than sending 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Like id, null until set and then omitted from Gson output by default.
     */
    @SerializedName("customer_id")
    @Expose
    private Integer customer_id;

    /**
     * Region as a nested object, stored apart from region_id below; nothing here keeps the two ids
     * in step.
     */
    @SerializedName("region")
    @Expose
    private ReqRegion region;

    @SerializedName("region_id")
    @Expose
    private String region_id;

    @SerializedName("country_id")
    @Expose
    private String country_id;

    /**
     * One string per street line; declared as ArrayList, so the setter needs that concrete type
     * rather than any List.
     */
    @SerializedName("street")
    @Expose
    private ArrayList<String> street;

    @SerializedName("telephone")
    @Expose
    private String telephone;

    @SerializedName("postcode")
    @Expose
    private String postcode;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("firstname")
    @Expose
    private String firstname;

    @SerializedName("lastname")
    @Expose
    private String lastname;

    @SerializedName("prefix")
    @Expose
    private String prefix;

    @SerializedName("suffix")
    @Expose
    private String suffix;

    /**
     * Entries of the custom_attributes array, typed with the response-package CustomAttribute
     * class that other models share.
     */
    @SerializedName("custom_attributes")
    @Expose
    private List<CustomAttribute> custom_attributes;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Integer customer_id) {
        this.customer_id = customer_id;
    }

    public ReqRegion getRegion() {
        return region;
    }

    public void setRegion(ReqRegion region) {
        this.region = region;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in the next
     * serialization.
     */
    public ArrayList<String> getStreet() {
        return street;
    }

    public void setStreet(ArrayList<String> street) {
        this.street = street;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Write-only from Java: the suffix is serialized, but it is read back only by Gson when
     * parsing.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public List<CustomAttribute> getCustom_attributes() {
        return custom_attributes;
    }

    public void setCustom_attributes(List<CustomAttribute> custom_attributes) {
        this.custom_attributes = custom_attributes;
    }

}
