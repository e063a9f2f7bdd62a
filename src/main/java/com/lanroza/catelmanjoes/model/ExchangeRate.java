/*
 * Gson model for an exchange-rate entry that holds a rate, a target currency and a currency
 * symbol, each as a string. @SerializedName maps the JSON keys rate, currency_to and symbol.
 * @Expose matters only if the Gson instance excludes fields that lack it.
 */
package com.lanroza.catelmanjoes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExchangeRate {


    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("currency_to")
    @Expose
    private String currencyTo;

    @SerializedName("symbol")
    @Expose
    private String symbol;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCurrencyTo() {
        return currencyTo;
    }

    public void setCurrencyTo(String currencyTo) {
        this.currencyTo = currencyTo;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
