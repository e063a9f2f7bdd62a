package com.lanroza.catelmanjoes.model.response;

/**
 * Gson model of a store location.
 */
public class StoreLocationsModel {
}
