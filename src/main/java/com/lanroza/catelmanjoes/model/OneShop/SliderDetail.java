/*
 * Maps one entry of the home slider: its active flag, slider type, link target (a category id or
 * the product details), image, title and description. The isActive, sliderType and linkType flags
 * are strings, so callers compare them as text. videoPlay is the only field outside the JSON
 * mapping and the only one with a setter.
 */
package com.lanroza.catelmanjoes.model.OneShop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one home slider entry. linkType "1" links a product, "2" a category;
 * videoPlay is client-side playback state only.
 */
public class SliderDetail {

    @SerializedName("is_active")
    @Expose
    private String isActive;

    @SerializedName("slider_type")
    @Expose
    private String sliderType;

    @SerializedName("link_type")
    @Expose
    private String linkType;

    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("category_description")
    @Expose
    private String category_description;

    @SerializedName("product_details")
    @Expose
    private List<ProductDetail> productDetails;

    private boolean videoPlay;

    public String getIsActive() {
        return isActive;
    }

    public String getSliderType() {
        return sliderType;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory_description() {
        return category_description;
    }

    public List<ProductDetail> getProductDetails() {
        return productDetails;
    }

    public boolean isVideoPlay() {
        return videoPlay;
    }

    public void setVideoPlay(boolean videoPlay) {
        this.videoPlay = videoPlay;
    }

}
