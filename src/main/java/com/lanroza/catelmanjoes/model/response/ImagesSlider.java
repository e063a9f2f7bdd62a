/*
 * Holds one slider entry as Gson reads it: an image address, a video file and the products the
 * entry links to. Each field is null when its key is absent, so an entry may carry an image, a
 * video or neither.
 */
package com.lanroza.catelmanjoes.model.response;

import com.lanroza.catelmanjoes.pagination.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one slider image or video with the products it links.
 */
public class ImagesSlider {

    @SerializedName("image_url")
    @Expose
    private String image_url;

    @SerializedName("video_file")
    @Expose
    private String video_file;

    /**
     * Null, not empty, when product_details is missing.
     */
    @SerializedName("product_details")
    @Expose
    private List<Product> product_details;

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_file() {
        return video_file;
    }

    public List<Product> getProduct_details() {
        return product_details;
    }

}
