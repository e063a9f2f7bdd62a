/*
 * Shows a dialog that cannot be cancelled, with a spinner of exchange rates, and saves the chosen
 * rate through PrefManager when OK is tapped. onCreate sets up the window and views. Only while
 * the network is available does it fill the spinner, either from a CurrencyResponse cached in
 * PrefManager or, when none is cached, from an asynchronous currency-list request whose callback
 * builds the adapter. Without a network it shows an alert and the spinner stays empty.
 * currencyResponses is the shared state: the adapter is built from it and onClick indexes into its
 * rates.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.CurrencyResponse;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.adapters.CurrencyAdapter;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrencyFragment extends Dialog implements View.OnClickListener {
    CurrencyAdapter currencyAdapter;
    /**
     * Starts as an empty response and is replaced by the cached or downloaded one at the moment
     * the adapter is built, so the adapter and onClick read the same data.
     */
    private CurrencyResponse currencyResponses = new CurrencyResponse();
    private Activity activity;
    private TextView txtOK;
    private Spinner spinnerCurrency;
    private MyApplication myApplication;

    /**
     * The activity is kept because onCreate needs it for preferences, strings, the network check
     * and the application object.
     */
    public CurrencyFragment(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtOK:

                // The spinner position is used as an index into getExchangeRates(), so the adapter
                // must list the rates in that same order; with no rate loaded nothing is stored.
                if (spinnerCurrency.getSelectedItemPosition() != Spinner.INVALID_POSITION) {
                    new PrefManager().setCurrencyExchangeRate(activity, currencyResponses.getExchangeRates().get(spinnerCurrency.getSelectedItemPosition()));
                }
                dismiss();

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds content, which is why
        // it comes before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myApplication = (MyApplication) activity.getApplicationContext();
        setContentView(R.layout.fragment_currency);
        // Both cancel paths are disabled, so the only way out is the OK button, which writes the
        // chosen rate, if any, before dismissing.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        if (Utility.isNetworkAvailable(activity)) {
            if (new PrefManager().getCurrency(activity) != null) {
                currencyResponses = new PrefManager().getCurrency(activity);
                currencyAdapter = new CurrencyAdapter(activity, currencyResponses);
                spinnerCurrency.setAdapter(currencyAdapter);
            } else {
                getCurrencyList();
            }
        } else {
            Utility.nointernetAlertDialog(activity, activity.getString(R.string.no_internet), false, () -> {
            });
        }
    }

    private void getCurrencyList() {
        Utility.showProgress(activity);
        // The service carries the user token held by the application object, and the request
        // passes the app language read from preferences.
        ApiInterface apiService = ApiClient.createService(ApiInterface.class, myApplication.getUserToken());
        Log.d("getWishList_USERTOKEN", "getWishList");
        Call<CurrencyResponse> getWishList = apiService.GetCurrencyList(new PrefManager().getAppLanguage(activity));
        getWishList.enqueue(new Callback<CurrencyResponse>() {
            @Override
            public void onResponse(@NonNull Call<CurrencyResponse> call, @NonNull Response<CurrencyResponse> response) {
                Log.d("onResponse", "" + response.code());
                // The spinner is filled only for a 200 response with a body; any other response
                // leaves it as it was, and the progress indicator is cancelled in both cases.
                if (response.body() != null) {
                    if (response.code() == 200) {
                        currencyResponses = response.body();

                        currencyAdapter = new CurrencyAdapter(activity, currencyResponses);
                        spinnerCurrency.setAdapter(currencyAdapter);
                        Toast.makeText(myApplication, "success", Toast.LENGTH_SHORT).show();

                    }
                }
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<CurrencyResponse> call, @NonNull Throwable t) {
                // The error message is shown only when the activity is set, but the progress
                // started in getCurrencyList is cancelled either way.
                if (activity != null) {
                    Utility.alertDialog(activity, t.getMessage(), false);
                }
                Utility.cancelProgress();

            }
        });
    }

    /**
     * Must run after setContentView, since both views are looked up in the dialog's layout; OK
     * clicks are routed to this dialog's onClick.
     */
    public void initView() {
        spinnerCurrency = findViewById(R.id.spinnerCurrency);
        txtOK = findViewById(R.id.txtOK);
        txtOK.setOnClickListener(this);
    }
}
