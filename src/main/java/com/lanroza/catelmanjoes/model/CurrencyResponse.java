/*
 * Maps the exchange_rates array of the currency response to a list of ExchangeRate entries; the
 * list is null when the key is absent.
 */
package com.lanroza.catelmanjoes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the store currency list.
 */
public class CurrencyResponse {

    @SerializedName("exchange_rates")
    @Expose
    private List<ExchangeRate> exchangeRates;

    public List<ExchangeRate> getExchangeRates() {
        return exchangeRates;
    }

}
