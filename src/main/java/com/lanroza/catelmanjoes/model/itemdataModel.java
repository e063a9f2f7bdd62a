package com.lanroza.catelmanjoes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a customer cart line (carts/mine/items) with its chosen custom options.
 */
public class itemdataModel {

    /**
     * Integer, not int, so a missing item_id stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("item_id")
    @Expose
    private Integer itemId;

    @SerializedName("sku")
    @Expose
    private String sku;

    /**
     * productOption, extensionAttributes and customOptions can each be null; check every level
     * before going deeper.
     */
    @SerializedName("product_option")
    @Expose
    private ProductOption productOption;

    public Integer getItemId() {
        return itemId;
    }

    public String getSku() {
        return sku;
    }

    public ProductOption getProductOption() {
        return productOption;
    }

    /**
     * The chosen product options of a cart line.
     */
    public static class ProductOption {
        @SerializedName("extension_attributes")
        @Expose
        private ExtensionAttributes extensionAttributes;

        public ExtensionAttributes getExtensionAttributes() {
            return extensionAttributes;
        }

        /**
         * Holds the custom options of a cart line.
         */
        public static class ExtensionAttributes {
            @SerializedName("custom_options")
            @Expose
            private List<CustomOption> customOptions;

            public List<CustomOption> getCustomOptions() {
                return customOptions;
            }

            /**
             * One custom option; optionValue may be a comma list of option_type_ids.
             */
            public static class CustomOption {
                @SerializedName("option_id")
                @Expose
                private String optionId;

                /**
                 * Split on "," to get each id; for example, "12,15" gives two chosen values for
                 * one option.
                 */
                @SerializedName("option_value")
                @Expose
                private String optionValue;

                public String getOptionId() {
                    return optionId;
                }

                public String getOptionValue() {
                    return optionValue;
                }
            }
        }
    }

}
