/*
 * Stand-in for com.oppwa.mobile.connect.payment.PaymentParams (OPPWA mobile payment SDK, not
 * served by the registries). The payment SDK is a card-payment (billing) service; this stand-in
 * answers unpaid. The parameters of one payment: checkout id, brand and the fields sent to the
 * gateway.
 */
package com.oppwa.mobile.connect.payment;

import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a payment.
 */
public class PaymentParams {

    private final String checkoutId;
    private final String paymentBrand;
    private String shopperResultUrl;

    public PaymentParams(String checkoutId, String paymentBrand) throws PaymentException {
        if (checkoutId == null || checkoutId.trim().isEmpty()) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PARAMS_CHECKOUT_ID_INVALID,
                    "Checkout ID is invalid", "checkoutId is empty"));
        }
        this.checkoutId = checkoutId;
        this.paymentBrand = paymentBrand;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    /**
     * The URL the gateway sends the shopper back to after an asynchronous payment.
     */
    public void setShopperResultUrl(String shopperResultUrl) {
        this.shopperResultUrl = shopperResultUrl;
    }

    /**
     * The fields sent to the gateway for this payment.
     */
    public Map<String, String> getParamsForRequest() {
        Map<String, String> params = new LinkedHashMap<>();
        if (paymentBrand != null) {
            params.put("paymentBrand", paymentBrand);
        }
        if (shopperResultUrl != null) {
            params.put("shopperResultUrl", shopperResultUrl);
        }
        return params;
    }
}
