/*
 * Stand-in for com.oppwa.mobile.connect.exception.PaymentException (OPPWA mobile payment SDK, not
 * served by the registries). The payment SDK is a card-payment (billing) service; this stand-in
 * answers unpaid. Thrown for invalid payment parameters.
 */
package com.oppwa.mobile.connect.exception;

/**
 * A payment step that could not be made, with its PaymentError.
 */
public class PaymentException extends Exception {

    private final PaymentError error;

    public PaymentException(PaymentError error) {
        super(error.getErrorMessage());
        this.error = error;
    }

    public PaymentError getError() {
        return error;
    }
}
