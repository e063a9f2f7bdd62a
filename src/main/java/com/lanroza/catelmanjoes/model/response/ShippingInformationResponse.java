/*
 * Holds what the server returns once shipping information is set: the payment methods the cart may
 * use and the cart totals. Each payment method carries only its code, and the totals carry six
 * amounts and a currency code, all strings. Only grandTotal can change after parsing.
 */
package com.lanroza.catelmanjoes.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson result of setting the cart shipping information: the payment methods and the totals;
 * also stored between the delivery and payment screens.
 */
public class ShippingInformationResponse {

    /**
     * Null, not empty, when payment_methods is absent; each entry holds only its code.
     */
    @SerializedName("payment_methods")
    @Expose
    private List<PaymentMethodsEntity> paymentMethods;

    /**
     * Null when the answer has no totals object, so readers of any amount must check it first.
     */
    @SerializedName("totals")
    @Expose
    private TotalsEntity totals;

    public List<PaymentMethodsEntity> getPaymentMethods() {
        return paymentMethods;
    }

    public TotalsEntity getTotals() {
        return totals;
    }

    /**
     * One available payment method.
     */
    public static class PaymentMethodsEntity {
        @SerializedName("code")
        @Expose
        private String code;

        public String getCode() {
            return code;
        }
    }

    /**
     * The cart totals; amounts are kept as strings.
     */
    public static class TotalsEntity {
        /**
         * The one total with a setter, so a stored instance can carry a grand total changed on the
         * client.
         */
        @SerializedName("grand_total")
        @Expose
        private String grandTotal;

        @SerializedName("base_grand_total")
        @Expose
        private String baseGrandTotal;

        @SerializedName("subtotal")
        @Expose
        private String subtotal;

        /**
         * Kept as the string sent, so any sign or decimal digits survive unchanged; turning it
         * into a number is left to the reader, who must handle null.
         */
        @SerializedName("discount_amount")
        @Expose
        private String discountAmount;

        @SerializedName("shipping_amount")
        @Expose
        private String shippingAmount;

        @SerializedName("base_tax_amount")
        @Expose
        private String baseTaxAmount;

        /**
         * A plain string such as a three-letter code; no currency formatting happens here.
         */
        @SerializedName("base_currency_code")
        @Expose
        private String baseCurrencyCode;

        public void setGrandTotal(String grandTotal) {
            this.grandTotal = grandTotal;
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

        public String getBaseCurrencyCode() {
            return baseCurrencyCode;
        }
    }

}
