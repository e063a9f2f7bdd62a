/*
 * Fills a spinner with the getCurrencyTo value of each exchange rate in a CurrencyResponse. It
 * reuses the country row layout with its divider view hidden.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.CurrencyResponse;
import com.lanroza.catelmanjoes.model.ExchangeRate;

public class CurrencyAdapter extends BaseAdapter {
    private Context context;
    private CurrencyResponse currencyResponses;
    public CurrencyAdapter(Context context, CurrencyResponse currencyResponses) {
        this.context = context;
        this.currencyResponses = currencyResponses;
    }
    @Override
    public int getCount() {
        // The count follows getExchangeRates, so the response and its rate list must both be
        // non-null.
        return currencyResponses.getExchangeRates().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_country, null);
        TextView txtSpinnerCountry = view.findViewById(R.id.txtSpinnerCountry);
        // Hides the divider that the shared spinner_country layout includes.
        view.findViewById(R.id.viewLines).setVisibility(View.GONE);

        // Every element of the rate list must be an ExchangeRate, or this cast throws.
        txtSpinnerCountry.setText(((ExchangeRate) currencyResponses.getExchangeRates().get(position)).getCurrencyTo());
        return view;
    }
}
