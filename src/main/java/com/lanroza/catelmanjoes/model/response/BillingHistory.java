/*
 * Read-only order record filled by Gson from snake_case keys. Every value, amounts included, stays
 * a string, so callers parse numbers and dates themselves. It holds a list of PickupLocation and a
 * list of BillingHistoryItem, and both nested types also implement Serializable, as Java
 * serialization of this object needs.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a past order; put into Bundles, so it is Serializable with every field type.
 * createdAt is "yyyy-MM-dd HH:mm:ss" (UTC).
 */
public class BillingHistory implements Serializable {

    /**
     * Entity_id and increment_id are two distinct identifiers, both kept as strings.
     */
    @SerializedName("entity_id")
    @Expose
    private String entityId;

    @SerializedName("increment_id")
    @Expose
    private String incrementId;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Kept as text; getCreatedAt returns it unparsed, so any formatting or time-zone shift happens
     * in the caller.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * Amounts are strings as received, so a total sent as "12.5000" stays exactly that text;
     * parsing it with new BigDecimal keeps every digit.
     */
    @SerializedName("base_grand_total")
    @Expose
    private String baseGrandTotal;

    @SerializedName("subtotal")
    @Expose
    private String subtotal;

    @SerializedName("discount_amount")
    @Expose
    private String discountAmount;

    @SerializedName("shipping_amount")
    @Expose
    private String shippingAmount;

    @SerializedName("base_tax_amount")
    @Expose
    private String baseTaxAmount;

    @SerializedName("shipping_description")
    @Expose
    private String shippingDescription;

    @SerializedName("coupon_code")
    @Expose
    private String couponCode;

    @SerializedName("payment_method")
    @Expose
    private String payment_method;

    /**
     * A list that is null when the key is absent from the JSON, since Gson leaves missing fields
     * unset; the same holds for items.
     */
    @SerializedName("pickup_location")
    @Expose
    private List<PickupLocation> pickupLocation;

    @SerializedName("items")
    @Expose
    private List<BillingHistoryItem> items;

    public String getEntityId() {
        return entityId;
    }

    public String getIncrementId() {
        return incrementId;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getBaseGrandTotal() {
        return baseGrandTotal;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getShippingAmount() {
        return shippingAmount;
    }

    public String getBaseTaxAmount() {
        return baseTaxAmount;
    }

    public String getShippingDescription() {
        return shippingDescription;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getPayment_method() {
        return payment_method;
    }

    /**
     * Returns the parsed list itself, not a copy.
     */
    public List<PickupLocation> getPickupLocation() {
        return pickupLocation;
    }

    public List<BillingHistoryItem> getItems() {
        return items;
    }

    /**
     * Position of the pick-up store.
     */
    public static class PickupLocation implements Serializable {
        /**
         * Both coordinates are strings and stay null if their keys are missing.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;

        @SerializedName("longitude")
        @Expose
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

}
