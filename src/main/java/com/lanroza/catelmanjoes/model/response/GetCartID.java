package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the customer cart (quote); only its id is read.
 */
public class GetCartID {

    /**
     * Integer, so a missing or null id reads as null, and unboxing it to int throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

}
