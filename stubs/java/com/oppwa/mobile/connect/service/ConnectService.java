/*
 * Stand-in for com.oppwa.mobile.connect.service.ConnectService (OPPWA mobile payment SDK, not
 * served by the registries). The payment SDK is a card-payment (billing) service, so this is a
 * plain stand-in that answers unpaid: no gateway is contacted, requestCheckoutInfo ends in
 * paymentConfigRequestFailed and submitTransaction ends in transactionFailed with an
 * ERROR_CODE_CONNECT PaymentError. Only a test's own call to setPaymentsApprovedForTests(true)
 * makes them succeed. Listeners are called on the main looper.
 */
package com.oppwa.mobile.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.payment.CheckoutInfo;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.ITransactionListener;
import com.oppwa.mobile.connect.provider.Transaction;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The service the app binds to reach the payment provider; its binder is an IProviderBinder.
 */
public class ConnectService extends Service {

    private static final String TAG = "ConnectService";

    private static volatile boolean paymentsApprovedForTests = false;

    private final ProviderBinder binder = new ProviderBinder();

    /**
     * For tests only: true makes checkout-info requests and transactions succeed, false (the
     * default) makes them fail unpaid.
     */
    public static void setPaymentsApprovedForTests(boolean approved) {
        paymentsApprovedForTests = approved;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static final class ProviderBinder extends Binder implements IProviderBinder {

        private final CopyOnWriteArraySet<ITransactionListener> listeners = new CopyOnWriteArraySet<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private Connect.ProviderMode providerMode;

        @Override
        public void addTransactionListener(ITransactionListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        @Override
        public void initializeProvider(Connect.ProviderMode providerMode) throws PaymentException {
            this.providerMode = providerMode;
        }

        @Override
        public void requestCheckoutInfo(final String checkoutId) throws PaymentException {
            checkInitialized();
            if (paymentsApprovedForTests) {
                // In this stub the resource path is built from the checkout id alone. The SDK's
                // service instead sends a checkout-info request to the payment gateway and takes
                // the CheckoutInfo from the reply.
                final CheckoutInfo checkoutInfo = new CheckoutInfo("/v1/checkouts/" + checkoutId + "/payment");
                dispatch(new ListenerCall() {
                    @Override
                    public void call(ITransactionListener listener) {
                        listener.paymentConfigRequestSucceeded(checkoutInfo);
                    }
                });
            } else {
                final PaymentError error = new PaymentError(ErrorCode.ERROR_CODE_CONNECT,
                        "No payment gateway is available", "checkout info not loaded for " + checkoutId);
                dispatch(new ListenerCall() {
                    @Override
                    public void call(ITransactionListener listener) {
                        listener.paymentConfigRequestFailed(error);
                    }
                });
            }
        }

        @Override
        public void submitTransaction(final Transaction transaction) throws PaymentException {
            checkInitialized();
            if (paymentsApprovedForTests) {
                Log.d(TAG, "submitTransaction: approved for tests");
                dispatch(new ListenerCall() {
                    @Override
                    public void call(ITransactionListener listener) {
                        listener.transactionCompleted(transaction);
                    }
                });
            } else {
                Log.d(TAG, "submitTransaction: not paid");
                final PaymentError error = new PaymentError(ErrorCode.ERROR_CODE_CONNECT,
                        "The payment could not be made", "no payment gateway is available; nothing was paid");
                dispatch(new ListenerCall() {
                    @Override
                    public void call(ITransactionListener listener) {
                        listener.transactionFailed(transaction, error);
                    }
                });
            }
        }

        private void checkInitialized() throws PaymentException {
            if (providerMode == null) {
                throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_PROVIDER_NOT_INITIALIZED,
                        "Provider is not initialized", "call initializeProvider first"));
            }
        }

        private void dispatch(final ListenerCall call) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ITransactionListener listener : listeners) {
                        call.call(listener);
                    }
                }
            });
        }
    }

    private interface ListenerCall {
        void call(ITransactionListener listener);
    }
}
