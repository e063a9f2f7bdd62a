/*
 * Stand-in for com.oppwa.mobile.connect.provider.TransactionType (OPPWA mobile payment SDK, not
 * served by the registries).
 */
package com.oppwa.mobile.connect.provider;

/**
 * SYNC: the result is known when the transaction completes. ASYNC: the shopper must first visit
 * the transaction's redirect URL (for example for 3-D Secure).
 */
public enum TransactionType {
    SYNC,
    ASYNC
}
