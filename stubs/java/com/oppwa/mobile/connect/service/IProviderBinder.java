/*
 * Stand-in for com.oppwa.mobile.connect.service.IProviderBinder (OPPWA mobile payment SDK, not
 * served by the registries): what the binder of ConnectService offers.
 */
package com.oppwa.mobile.connect.service;

import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.ITransactionListener;
import com.oppwa.mobile.connect.provider.Transaction;

/**
 * The payment provider reached through ConnectService.
 */
public interface IProviderBinder {

    void addTransactionListener(ITransactionListener listener);

    void initializeProvider(Connect.ProviderMode providerMode) throws PaymentException;

    void requestCheckoutInfo(String checkoutId) throws PaymentException;

    void submitTransaction(Transaction transaction) throws PaymentException;
}
