/*
 * Rewrites the street and region of the saved shipping request, saves it back, and posts it using
 * the customer token. On a 200 reply with a body, the reply is saved, and its base grand total,
 * when present, is saved as the grand price. Results go only to PrefManager: the method returns
 * before the call completes, and failures reach only the log. Callers must have saved a shipping
 * request first, or nothing happens.
 */
package com.lanroza.catelmanjoes.utility;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.lanroza.catelmanjoes.model.request.ReqRegion;
import com.lanroza.catelmanjoes.model.request.ShippingInformationRequest;
import com.lanroza.catelmanjoes.model.response.ShippingInformationResponse;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the saved shipping request (SHIPPING_INFO_REQUEST) with a new street and region to the
 * cart's shipping-information route, the same call DeliveryFragment and MainActivity make, and
 * keeps the reply: the shipping information and its grand total.
 */
public class GetGrandPriceHandler {

    private static final String TAG = "GetGrandPriceHandler";

    public void addShippingAddressToCartGetTotalGrandPrice(AppCompatActivity activity, String street, String region, MyApplication myApp, ReqRegion reqRegion, Boolean isRefresh) {
        final ShippingInformationRequest request = new PrefManager().getShippingInfoRequest(activity);
        // Nothing to send before the delivery screen has built a shipping request.
        if (request == null || request.getAddressinformation() == null) {
            Log.d(TAG, "no shipping request saved");
            return;
        }
        Log.d(TAG, "addShippingAddressToCartGetTotalGrandPrice: " + region + " refresh " + isRefresh);

        // One street line replaces whatever lines were saved; a saved two-line street becomes just
        // [street]. The same list object is set on both addresses.
        ArrayList<String> streetLines = new ArrayList<>();
        streetLines.add(street);
        ShippingInformationRequest.ShippingAddressEntity shippingAddress = request.getAddressinformation().getShippingAddress();
        // Either address may be absent, and each one present gets the same street and region.
        if (shippingAddress != null) {
            shippingAddress.setStreet(streetLines);
            shippingAddress.setRegion(region);
        }
        ShippingInformationRequest.BillingAddressEntity billingAddress = request.getAddressinformation().getBillingAddress();
        if (billingAddress != null) {
            billingAddress.setStreet(streetLines);
            billingAddress.setRegion(region);
        }
        // Saved before sending, so the stored request carries the new street and region even if
        // the call then fails.
        new PrefManager().setShippingInfoRequest(activity, request);

        ApiInterface apiService = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        // The app language from preferences goes with the request.
        Call<ShippingInformationResponse> call = apiService.callGetShippingInformation(request, new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ShippingInformationResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShippingInformationResponse> call, @NonNull Response<ShippingInformationResponse> response) {
                Log.d(TAG, "onResponse: " + response.code());
                if (response.code() == 200 && response.body() != null) {
                    ShippingInformationResponse shippingInformationResponse = response.body();
                    new PrefManager().setShippingInfoResponse(activity, shippingInformationResponse);
                    // The grand price is only overwritten when totals and the base grand total
                    // both exist. Otherwise the earlier saved price stays.
                    if (shippingInformationResponse.getTotals() != null && shippingInformationResponse.getTotals().getBaseGrandTotal() != null) {
                        new PrefManager().setGrandPrice(activity, shippingInformationResponse.getTotals().getBaseGrandTotal());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShippingInformationResponse> call, @NonNull Throwable t) {
                // Nothing is saved on failure, so preferences keep the previous response and grand
                // price.
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }
}
