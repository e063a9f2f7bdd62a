package com.lanroza.catelmanjoes.pagination;

import com.lanroza.catelmanjoes.model.response.Option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a product in the catalogue lists and searches; put into Bundles, so it is
 * Serializable with every field type. image1 and options may be null when absent from the JSON.
 */
public class Product implements Serializable {

    /**
     * Every field type must stay Serializable; a field of another type makes writing a product
     * into a Bundle fail with NotSerializableException.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("sku")
    @Expose
    private String sku;

    /**
     * Price is kept as text; Double.parseDouble throws on null or non-numeric text.
     */
    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("thumb_image")
    @Expose
    private String thumbImage;

    @SerializedName("short_description")
    @Expose
    private String shortDescription;

    @SerializedName("share_url")
    @Expose
    private String share_url;

    /**
     * image1 and options are null, not empty, when their keys are absent, so check before
     * iterating.
     */
    @SerializedName("image1")
    @Expose
    private List<Image1> image1;

    @SerializedName("options")
    @Expose
    private List<Option> options;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Changes this instance only.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<Image1> getImage1() {
        return image1;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * One gallery image of the product.
     */
    public static class Image1 implements Serializable {
        @SerializedName("img")
        @Expose
        private String img;

        public String getImg() {
            return img;
        }
    }

}
