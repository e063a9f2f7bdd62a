/*
 * Pairs an attribute code with a string value, either read by Gson from attribute_code and value
 * or built through the constructor; Gson writes it back under the same two keys.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson custom attribute of a customer or address (e.g. "customer_number").
 */
public class CustomAttribute {

    @SerializedName("attribute_code")
    @Expose
    private String attributeCode;

    @SerializedName("value")
    @Expose
    private String value;

    /**
     * Stores both arguments as given, so either may be null.
     */
    public CustomAttribute(String attributeCode, String value) {
        this.attributeCode = attributeCode;
        this.value = value;
    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public String getValue() {
        return value;
    }

}
