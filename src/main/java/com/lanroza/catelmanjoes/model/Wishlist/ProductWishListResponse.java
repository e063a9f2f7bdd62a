/*
 * Maps one wishlist row: the row's wishlist_item_id and, nested under product, a WishlistProduct
 * with the sku, name, price, thumbnail and options. Every field is read-only and filled by Gson.
 */
package com.lanroza.catelmanjoes.model.Wishlist;

import com.lanroza.catelmanjoes.model.response.Option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one wishlist entry with its product.
 */
public class ProductWishListResponse {

    @SerializedName("wishlist_item_id")
    @Expose
    private String wishlistItemId;

    /**
     * Null when an entry arrives without a product key, so getProduct().getSku() needs a null
     * check first.
     */
    @SerializedName("product")
    @Expose
    private WishlistProduct product;

    public String getWishlistItemId() {
        return wishlistItemId;
    }

    public WishlistProduct getProduct() {
        return product;
    }

    /**
     * The product of a wishlist entry; options may be null.
     */
    public static class WishlistProduct {
        @SerializedName("sku")
        @Expose
        private String sku;

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * The price is text exactly as sent, for example "12.50", and has to be parsed before any
         * arithmetic.
         */
        @SerializedName("price")
        @Expose
        private String price;

        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;

        @SerializedName("options")
        @Expose
        private List<Option> options;

        public String getSku() {
            return sku;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public List<Option> getOptions() {
            return options;
        }
    }

}
