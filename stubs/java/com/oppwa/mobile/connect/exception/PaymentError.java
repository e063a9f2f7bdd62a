/*
 * Stand-in for com.oppwa.mobile.connect.exception.PaymentError (OPPWA mobile payment SDK, not
 * served by the registries). The payment SDK is a card-payment (billing) service; this stand-in
 * answers unpaid and describes each failure with a PaymentError.
 */
package com.oppwa.mobile.connect.exception;

/**
 * A failure of a payment step: its code, a message and further information.
 */
public class PaymentError {

    private final ErrorCode errorCode;
    private final String errorMessage;
    private final String errorInfo;

    public PaymentError(ErrorCode errorCode, String errorMessage, String errorInfo) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorInfo = errorInfo;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
