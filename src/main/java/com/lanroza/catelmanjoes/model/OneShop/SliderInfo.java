/*
 * Maps the home slider block: an id, a main title and a subtitle with their colour strings, and
 * the list of SliderDetail entries the slider shows.
 */
package com.lanroza.catelmanjoes.model.OneShop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the home slider; colours are strings for Color.parseColor.
 */
public class SliderInfo {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("main_title")
    @Expose
    private String mainTitle;

    @SerializedName("sub_title")
    @Expose
    private String subTitle;

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on an
     * unknown string; a null value also makes that call fail.
     */
    @SerializedName("main_title_color")
    @Expose
    private String mainTitleColor;

    @SerializedName("sub_title_color")
    @Expose
    private String subTitleColor;

    @SerializedName("slider_details")
    @Expose
    private List<SliderDetail> sliderDetails;

    public String getId() {
        return id;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getMainTitleColor() {
        return mainTitleColor;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public List<SliderDetail> getSliderDetails() {
        return sliderDetails;
    }

}
