/*
 * Holds one product custom option: its id, type, required flag, titles and the values that can be
 * picked. The JSON fields are read-only except values, which can be replaced as a whole, while
 * selectedData is set only on the client and sits beside the server data.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a product custom option. type is "checkbox", "radio", "drop_down" or "area";
 * isRequire "1" marks a required option; selectedData is the client-side choice (null = none).
 */
public class Option implements Serializable {

    @SerializedName("option_id")
    @Expose
    private String optionId;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("is_require")
    @Expose
    private String isRequire;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("default_title")
    @Expose
    private String defaultTitle;

    @SerializedName("values")
    @Expose
    private List<Value> values;

    private String selectedData;

    public String getOptionId() {
        return optionId;
    }

    public String getType() {
        return type;
    }

    public String getIsRequire() {
        return isRequire;
    }

    public String getTitle() {
        return title;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public List<Value> getValues() {
        return values;
    }

    /**
     * Replaces the whole list rather than editing it, so a caller can swap in values whose
     * selected flags it has changed.
     */
    public void setValues(List<Value> values) {
        this.values = values;
    }

    public String getSelectedData() {
        return selectedData;
    }

    public void setSelectedData(String selectedData) {
        this.selectedData = selectedData;
    }

}
