/*
 * Stand-in for com.oppwa.mobile.connect.exception.ErrorCode (OPPWA mobile payment SDK, not served
 * by the registries). The payment SDK is a card-payment (billing) service; this stand-in answers
 * unpaid. These are the error codes the stand-in reports.
 */
package com.oppwa.mobile.connect.exception;

/**
 * Why a payment step failed.
 */
public enum ErrorCode {
    /** The checkout id is missing. */
    ERROR_CODE_PAYMENT_PARAMS_CHECKOUT_ID_INVALID,
    /** The card number is not a valid card number. */
    ERROR_CODE_PAYMENT_PARAMS_CARD_NUMBER_INVALID,
    /** The expiry month or year is not a valid date. */
    ERROR_CODE_PAYMENT_PARAMS_EXPIRY_DATE_INVALID,
    /** The card's expiry date has passed. */
    ERROR_CODE_PAYMENT_PARAMS_CARD_EXPIRED,
    /** The provider was used before initializeProvider. */
    ERROR_CODE_PROVIDER_NOT_INITIALIZED,
    /** No payment gateway answered: nothing was paid. */
    ERROR_CODE_CONNECT
}
