/*
 * Stand-in for com.oppwa.mobile.connect.provider.Transaction (OPPWA mobile payment SDK, not served
 * by the registries). The payment SDK is a card-payment (billing) service; this stand-in answers
 * unpaid. A transaction of the stand-in is synchronous and has no redirect URL.
 */
package com.oppwa.mobile.connect.provider;

import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.payment.PaymentParams;

/**
 * One payment to submit.
 */
public class Transaction {

    private final PaymentParams paymentParams;

    public Transaction(PaymentParams paymentParams) throws PaymentException {
        if (paymentParams == null) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PARAMS_CHECKOUT_ID_INVALID,
                    "Payment parameters are missing", "paymentParams is null"));
        }
        this.paymentParams = paymentParams;
    }

    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    /**
     * Fixed SYNC here; the real type varies by payment.
     */
    public TransactionType getTransactionType() {
        return TransactionType.SYNC;
    }

    /**
     * The URL the shopper must visit for an ASYNC transaction; null for the stand-in's SYNC ones.
     */
    public String getRedirectUrl() {
        return null;
    }
}
