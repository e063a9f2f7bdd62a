/*
 * Wraps an ExtensionAttributes object under the extension_attributes key, which gives the
 * product_option level of a cart item body; the setter is its only member besides the field.
 */
package com.lanroza.catelmanjoes.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson product option of a cart item.
 */
public class ProductOption {

    @SerializedName("extension_attributes")
    @Expose
    private ExtensionAttributes extension_attributes;

    public void setExtension_attributes(ExtensionAttributes extension_attributes) {
        this.extension_attributes = extension_attributes;
    }

}
