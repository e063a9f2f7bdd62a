package com.lanroza.catelmanjoes.model.request;

/**
 * Gson model of an address kept in the saved address list.
 */
public class ReqAddressPutProfile {
}
