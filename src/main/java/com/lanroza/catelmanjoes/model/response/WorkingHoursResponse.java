/*
 * Holds a store's working hours for one date together with where the store is: three region
 * labels, coordinates, name, postal address, country and region ids, preparation time, the from
 * and to times and a state. All sixteen values are strings. With no no-argument constructor, Gson
 * creates instances without running the constructor, which serves code that builds one by hand.
 * Only latitude, longitude and preparation time can change after creation.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the opening hours of a date and the store location.
 */
public class WorkingHoursResponse {

    @SerializedName("region3")
    @Expose
    private String region3;

    @SerializedName("region2")
    @Expose
    private String region2;

    @SerializedName("region1")
    @Expose
    private String region1;

    /**
     * Coordinates stay strings; a reader that needs numbers must parse them and deal with null
     * when the key is missing.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("restaurant_name")
    @Expose
    private String restaurantName;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("postcode")
    @Expose
    private String postcode;

    @SerializedName("region")
    @Expose
    private String region;

    @SerializedName("country_id")
    @Expose
    private String countryId;

    @SerializedName("region_id")
    @Expose
    private String regionId;

    /**
     * A string as sent, with no unit fixed here; setPreparationTime can replace it later.
     */
    @SerializedName("preparation_time")
    @Expose
    private String preparationTime;

    /**
     * Times arrive as raw strings in the server's format; nothing here parses or compares from and
     * to.
     */
    @SerializedName("to")
    @Expose
    private String to;

    @SerializedName("from")
    @Expose
    private String from;

    @SerializedName("state")
    @Expose
    private String state;

    /**
     * Parameter order differs from any natural reading: it starts region3, region2, region1 and
     * puts to before from. Since every parameter is a String, arguments passed in the wrong order
     * still compile, so callers must match this order exactly.
     */
    public WorkingHoursResponse(String region3, String region2, String region1, String latitude, String longitude, String restaurantName, String address, String city, String postcode, String region, String countryId, String regionId, String preparationTime, String to, String from, String state) {
        this.region3 = region3;
        this.region2 = region2;
        this.region1 = region1;
        this.latitude = latitude;
        this.longitude = longitude;
        this.restaurantName = restaurantName;
        this.address = address;
        this.city = city;
        this.postcode = postcode;
        this.region = region;
        this.countryId = countryId;
        this.regionId = regionId;
        this.preparationTime = preparationTime;
        this.to = to;
        this.from = from;
        this.state = state;
    }

    public String getRegion3() {
        return region3;
    }

    public String getRegion2() {
        return region2;
    }

    public String getRegion1() {
        return region1;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Replaces the coordinate string as given; no check that it holds a number.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getRegion() {
        return region;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getPreparationTime() {
        return preparationTime;
    }

    public void setPreparationTime(String preparationTime) {
        this.preparationTime = preparationTime;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getState() {
        return state;
    }

}
