/*
 * Holds an agreement as three strings: its ids, the label for its checkbox and the address of the
 * full terms. Gson fills them, and any absent key leaves null.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the terms and conditions to accept with an order.
 */
public class TermsAndConditionResponse {

    /**
     * Read as a single String, not as a list or a number.
     */
    @SerializedName("agreement_ids")
    @Expose
    private String agreementIds;

    @SerializedName("checkbox_name")
    @Expose
    private String checkboxName;

    @SerializedName("terms_url")
    @Expose
    private String termsUrl;

    public String getAgreementIds() {
        return agreementIds;
    }

    public String getCheckboxName() {
        return checkboxName;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

}
