/*
 * Stand-in for com.oppwa.mobile.connect.payment.CheckoutInfo (OPPWA mobile payment SDK, not served
 * by the registries). The payment SDK is a card-payment (billing) service; this stand-in answers
 * unpaid. Checkout information, handed over only when a test has approved payments.
 */
package com.oppwa.mobile.connect.payment;

/**
 * Information about a checkout.
 */
public class CheckoutInfo {

    private final String resourcePath;

    public CheckoutInfo(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    /**
     * The path under which the payment status of the checkout is read.
     */
    public String getResourcePath() {
        return resourcePath;
    }
}
