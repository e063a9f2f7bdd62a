/*
 * Stand-in for com.oppwa.mobile.connect.payment.ImagesRequest (OPPWA mobile payment SDK, not
 * served by the registries): the type of an ITransactionListener parameter. The stand-in never
 * makes an images request.
 */
package com.oppwa.mobile.connect.payment;

/**
 * The result of a brand-images request.
 */
public class ImagesRequest {
}
