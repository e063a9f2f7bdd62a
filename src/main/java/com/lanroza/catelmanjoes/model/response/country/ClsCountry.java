/*
 * Holds one country as Gson reads it: its id, its name in the local language and in English, and
 * the regions that can be chosen in it. Each region has an id, a code and a name, all strings, and
 * nothing here changes after parsing.
 */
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

    /**
     * The local name and the English name are separate keys, so either can be null on its own.
     */
    @SerializedName("full_name_locale")
    @Expose
    private String fullNameLocale;

    @SerializedName("full_name_english")
    @Expose
    private String fullNameEnglish;

    /**
     * Null, not empty, when available_regions is absent, so countries without regions need a null
     * check.
     */
    @SerializedName("available_regions")
    @Expose
    private List<AvailableRegionsEntity> availableRegions;

    public String getId() {
        return id;
    }

    public String getFullNameLocale() {
        return fullNameLocale;
    }

    public String getFullNameEnglish() {
        return fullNameEnglish;
    }

    public List<AvailableRegionsEntity> getAvailableRegions() {
        return availableRegions;
    }

    /**
     * One region of the country.
     */
    public static class AvailableRegionsEntity {
        /**
         * Region id as a string, separate from the short code and the display name.
         */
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

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

}
