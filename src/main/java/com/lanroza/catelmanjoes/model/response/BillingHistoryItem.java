/*
 * One line of a past order, filled only by Gson with name, qty_ordered and base_row_total. All
 * three are strings, so quantity and row total need parsing before any arithmetic.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one ordered item; Serializable as part of BillingHistory.
 */
public class BillingHistoryItem implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("qty_ordered")
    @Expose
    private String qtyOrdered;

    @SerializedName("base_row_total")
    @Expose
    private String baseRowTotal;

    public String getName() {
        return name;
    }

    public String getQtyOrdered() {
        return qtyOrdered;
    }

    public String getBaseRowTotal() {
        return baseRowTotal;
    }

}
