package com.lanroza.catelmanjoes.model.response.country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a country with its regions; the list is also stored as the cached countries.
 */
public class ClsCountry {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("full_name_locale")
    @Expose
    private String fullNameLocale;

    @SerializedName("full_name_english")
    @Expose
    private String fullNameEnglish;

    @SerializedName("available_regions")
    @Expose
    private List<AvailableRegionsEntity> availableRegions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullNameLocale() {
        return fullNameLocale;
    }

    public void setFullNameLocale(String fullNameLocale) {
        this.fullNameLocale = fullNameLocale;
    }

    public String getFullNameEnglish() {
        return fullNameEnglish;
    }

    public void setFullNameEnglish(String fullNameEnglish) {
        this.fullNameEnglish = fullNameEnglish;
    }

    public List<AvailableRegionsEntity> getAvailableRegions() {
        return availableRegions;
    }

    public void setAvailableRegions(List<AvailableRegionsEntity> availableRegions) {
        this.availableRegions = availableRegions;
    }

    /**
     * One region of the country.
     */
    public static class AvailableRegionsEntity {
        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("code")
        @Expose
        private String code;

        @SerializedName("name")
        @Expose
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
