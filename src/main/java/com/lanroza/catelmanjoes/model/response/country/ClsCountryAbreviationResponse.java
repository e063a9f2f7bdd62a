package com.lanroza.catelmanjoes.model.response.country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a country looked up by its abbreviation.
 */
public class ClsCountryAbreviationResponse {

    /**
     * One region of the country.
     */
    public static class AvailableRegionsEntity {
        /**
         * Only the region name is mapped; the outer class maps no fields of its own.
         */
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

}
