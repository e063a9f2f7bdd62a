/*
 * Maps a reverse-geocoding answer into nested lists: each result carries its type tags and its
 * address components, and each component carries a long name and its own type tags. The only way
 * to tell what a component holds is the strings in its types list.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a reverse-geocoding answer.
 */
public class ClsGooglePlaceApiResponse {

    @SerializedName("results")
    @Expose
    private List<ResultsEntity> results;

    public List<ResultsEntity> getResults() {
        return results;
    }

    /**
     * One geocoding result with its types and address parts.
     */
    public static class ResultsEntity {
        /**
         * Type tags of the whole result; null when the key is missing.
         */
        @SerializedName("types")
        @Expose
        private List<String> types;

        @SerializedName("address_components")
        @Expose
        private List<AddressComponentsEntity> address_components;

        public List<String> getTypes() {
            return types;
        }

        public List<AddressComponentsEntity> getAddress_components() {
            return address_components;
        }
    }

    /**
     * One address part.
     */
    public static class AddressComponentsEntity {
        @SerializedName("long_name")
        @Expose
        private String long_name;

        /**
         * Tags saying which part of the address long_name holds; one component can carry several.
         */
        @SerializedName("types")
        @Expose
        private List<String> types;

        public String getLong_name() {
            return long_name;
        }

        public List<String> getTypes() {
            return types;
        }
    }

}
