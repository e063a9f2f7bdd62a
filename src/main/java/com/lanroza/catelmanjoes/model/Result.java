/*
 * Gson model for the result of adding products: the added entries as a list of strings, plus one
 * NotAddedProduct describing what was not added. addedProduct starts null and stays null when the
 * key is absent, so callers must check it before iterating.
 */
package com.lanroza.catelmanjoes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("addedProduct")
    @Expose
    private List<String> addedProduct = null;
    @SerializedName("notAddedProduct")
    @Expose
    private NotAddedProduct notAddedProduct;

    public List<String> getAddedProduct() {
        return addedProduct;
    }

    public void setAddedProduct(List<String> addedProduct) {
        this.addedProduct = addedProduct;
    }

    public NotAddedProduct getNotAddedProduct() {
        return notAddedProduct;
    }

    public void setNotAddedProduct(NotAddedProduct notAddedProduct) {
        this.notAddedProduct = notAddedProduct;
    }

}
