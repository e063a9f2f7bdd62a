/*
 * Start-up runs as a chain of callbacks. loadStartData checks the network, then either goes
 * straight to the one-shot request for a social login, or clears and re-requests the admin token
 * and polls MyApplication until it appears. callOneShotApi stores the response and the values
 * taken from it, and only on success calls getCategories, whose response leads to openMain. A
 * failed one-shot request, or a network failure at either request, shows a dialog and ends the
 * chain there; the no-internet dialog instead reruns loadStartData.
 */
package com.lanroza.catelmanjoes.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.OneShop.OneShotModel;
import com.lanroza.catelmanjoes.model.response.CategoryList;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Fetches what MainActivity and HomeFragment read at once, in this order: the admin
 * token (MyHelper.getAdminToken), the one-shot settings with the slider, store phone and privacy
 * url taken from them, and the categories. Then a guest goes to MainActivity from here, and a
 * saved login goes through MyHelper.getUserTokenFromSplash, which starts MainActivity itself.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    // MyHelper.getAdminToken gives no callback; its result is awaited in MyApplication (30 s at most)
    private static final long ADMIN_TOKEN_POLL_MS = 100L;
    /**
     * Together with the 100 ms interval this gives 300 × 100 ms = 30,000 ms; each poll is a posted
     * message, never a blocking wait.
     */
    private static final int ADMIN_TOKEN_MAX_POLLS = 300;

    private MyApplication myApp;
    /**
     * Created while the activity is constructed on the main thread, so each poll runs there and
     * can start requests; onDestroy removes everything it has queued.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyHelper.setLocale(this, new PrefManager().getAppLanguage(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        myApp = (MyApplication) getApplicationContext();
        loadStartData();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending polls keeps a destroyed splash from going on to request the
        // one-shot settings.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadStartData() {
        if (!Utility.isNetworkAvailable(this)) {
            // The retry callback reruns this whole method, so the network is checked again before
            // anything is requested.
            Utility.nointernetAlertDialog(this, getString(R.string.no_internet), false, this::loadStartData);
            return;
        }
        if (new PrefManager().getIsFromSocial(this)) {
            // getAdminToken fetches nothing for a social login
            callOneShotApi();
            return;
        }
        // Clearing the token first makes the poll wait for a fresh one instead of accepting a
        // token left over from an earlier run.
        myApp.setAdminToken(null);
        new MyHelper().getAdminToken(this, myApp);
        // The first check happens at once with count 0, before any delay.
        waitForAdminToken(0);
    }

    private void waitForAdminToken(int polls) {
        String adminToken = myApp.getAdminToken();
        // Both null and an empty string count as not yet received.
        if (adminToken != null && !adminToken.isEmpty()) {
            Log.d(TAG, "admin token received");
            callOneShotApi();
        } else if (polls < ADMIN_TOKEN_MAX_POLLS) {
            // Each retry is posted 100 ms later with the count raised by one; for example, a token
            // that arrives at 250 ms is seen by the poll with count 3, at about 300 ms.
            handler.postDelayed(() -> waitForAdminToken(polls + 1), ADMIN_TOKEN_POLL_MS);
        } else {
            // getAdminToken has shown its failure message by then
            Log.d(TAG, "no admin token");
        }
    }

    /**
     * The same request HomeFragment makes on refresh, stored in the same PrefManager entries.
     */
    private void callOneShotApi() {
        // Today's date in dd-MM-yyyy, formatted with the default locale, goes with the request.
        String date_n = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<OneShotModel> modelCall = apiInterface.callget_oneshotapi(new PrefManager().getAppLanguage(this), date_n);
        modelCall.enqueue(new Callback<OneShotModel>() {
            @Override
            public void onResponse(@NonNull Call<OneShotModel> call, @NonNull Response<OneShotModel> response) {
                Log.d(TAG, "oneshotapi " + response.code());
                // Everything below runs only for status 200 with a body; otherwise the general
                // error dialog ends the chain here.
                if (response.code() == 200 && response.body() != null) {
                    OneShotModel oneShotModel = response.body();
                    new PrefManager().setOneSlotResponse(SplashActivity.this, oneShotModel);
                    // A response without a slider leaves the earlier slider entries in PrefManager
                    // as they were.
                    if (oneShotModel.getSliderInfo() != null) {
                        new PrefManager().setSliderId(SplashActivity.this, oneShotModel.getSliderInfo().getId());
                        new PrefManager().setSliderResponse(SplashActivity.this, oneShotModel.getSliderInfo());
                    }
                    // Phone and privacy url are written on every success, as an empty string when
                    // absent, so a value from an earlier run does not linger.
                    if (oneShotModel.getStorePhone() != null && oneShotModel.getStorePhone().getPhone() != null)
                        new PrefManager().setStorePhone(SplashActivity.this, oneShotModel.getStorePhone().getPhone());
                    else
                        new PrefManager().setStorePhone(SplashActivity.this, "");

                    if (oneShotModel.getStorePhone() != null && oneShotModel.getStorePhone().getPrivacyUrl() != null)
                        new PrefManager().setPrivacyUrl(SplashActivity.this, oneShotModel.getStorePhone().getPrivacyUrl());
                    else
                        new PrefManager().setPrivacyUrl(SplashActivity.this, "");
                    // Categories are requested only after the settings are stored.
                    getCategories();
                } else {
                    Utility.alertDialog(SplashActivity.this, getString(R.string.general_error), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<OneShotModel> call, @NonNull Throwable t) {
                Log.d(TAG, "oneshotapi " + t.getMessage());
                Utility.alertDialog(SplashActivity.this, t.getMessage(), false);
            }
        });
    }

    /**
     * The same request HomeFragment makes on refresh; HomeFragment starts from this cache.
     */
    private void getCategories() {
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, "YOUR_API_TOKEN");
        Call<ArrayList<CategoryList>> arrayListCall = apiInterface.GetCategoriesList(new PrefManager().getAppLanguage(this));
        arrayListCall.enqueue(new Callback<ArrayList<CategoryList>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<CategoryList>> call, @NonNull Response<ArrayList<CategoryList>> response) {
                Log.d(TAG, "allcategoriestree " + response.code());
                // A status other than 200 skips the cache write but still goes on to openMain;
                // only a network failure stops here.
                if (response.code() == 200) {
                    new PrefManager().setAllCategoriesResponse(SplashActivity.this, response.body());
                }
                openMain();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<CategoryList>> call, @NonNull Throwable t) {
                Log.d(TAG, "allcategoriestree " + t.getMessage());
                Utility.alertDialog(SplashActivity.this, t.getMessage(), false);
            }
        });
    }

    /**
     * A saved login gets its customer token from MyHelper.getUserTokenFromSplash, which then starts
     * MainActivity (extra SCREEN_ID) and finishes this screen. A guest is sent on from here.
     */
    private void openMain() {
        // On this path the saved customer and password go to MyHelper.getUserTokenFromSplash, and
        // this method neither starts MainActivity nor finishes the screen itself.
        if (new PrefManager().getIsLogedin(this)) {
            MyHelper.getUserTokenFromSplash(this, new PrefManager().getUsernameAndPasswordLOGIN(this).getCustomer(),
                    new PrefManager().getUsernameAndPasswordLOGIN(this).getPassword(), myApp);
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // MainActivity receives the home screen id and the FROM_SPASLH flag.
            intent.putExtra("SCREEN_ID", "SCREEN_HOME");
            intent.putExtra("FROM_SPASLH", true);
            startActivity(intent);
            // Finishing removes the splash, so Back from MainActivity does not return to it.
            finish();
        }
    }
}
