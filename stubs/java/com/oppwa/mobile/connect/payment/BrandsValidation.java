/*
 * Stand-in for com.oppwa.mobile.connect.payment.BrandsValidation (OPPWA mobile payment SDK, not
 * served by the registries): the type of an ITransactionListener parameter. The stand-in never
 * makes a brands-validation request.
 */
package com.oppwa.mobile.connect.payment;

/**
 * The result of a brands-validation request.
 */
public class BrandsValidation {
}
