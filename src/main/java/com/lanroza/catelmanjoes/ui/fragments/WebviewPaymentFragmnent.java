/*
 * Opens the payment page whose URL is in PurchaseFragment.transactionurl in a JavaScript-enabled
 * WebView and keeps every navigation inside it. When a finished page's URL contains the app
 * package name, it asks the fragment tagged "purchase_fragment" to check the payment status for
 * PurchaseFragment.checkoutId, then goes back. The static flags isfromwebview and countweb limit
 * this to one status check per created view.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.dialog.DialogLoading;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.Utility;

public class WebviewPaymentFragmnent extends Fragment {
    private WebView webView;
    private MyApplication myApp;
    private View view;
    /**
     * Set to 1 in onPageFinished just before it is tested, so a finished return URL always
     * triggers the back navigation.
     */
    public static int countweb = 0;

    boolean loadingFinished = true;
    boolean redirect = false;
    /**
     * Set to 1 when the view is first built and reset after the status check, so later return-URL
     * pages do not query the status again.
     */
    public static int isfromwebview = 0;

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) requireActivity()).setCurrentTopFragment("PRODUCT_SEARCH_FRAGMENT");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the page loaded only once per fragment instance; a recreated
        // view reuses it without reloading.
        if (Utility.isValueNull(view)) {
            view = inflater.inflate(R.layout.webviewpayment, container, false);
            webView = view.findViewById(R.id.webView1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new AppWebViewClients());
            webView.loadUrl(PurchaseFragment.transactionurl);
            isfromwebview = 1;
        }
        return view;
    }

    private void initView(View view) {
        myApp = (MyApplication) getActivity().getApplicationContext();
    }

    public class AppWebViewClients extends WebViewClient {


        /**
         * The loading dialog is created with the fragment's activity and shown as soon as this
         * client is constructed in onCreateView.
         */
        DialogLoading dialogLoading = new DialogLoading(getActivity());

        public AppWebViewClients() {
            dialogLoading.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the loading dialog after each page finishes, redirects included.
            dialogLoading.dismiss();
            dialogLoading.cancel();
            Log.d("nfinishnew", "nfinishnew" + url);
            Log.d("nfinishnew", "nfinishnew" + view);
            try {
                countweb = 1;
                // The payment gateway redirects back to a URL containing the app package when done
                if ((url != null && url.contains("com.lanroza.catelmanjoes"))) {
                    // If no fragment has this tag, the status call below throws and the catch only
                    // logs it.
                    PurchaseFragment purchaseFragment = (PurchaseFragment) getActivity().getSupportFragmentManager().findFragmentByTag("purchase_fragment");
                    if (isfromwebview == 1) {
                        Log.d("nfinishnewisfromwebview", "nfinishnewisfromwebview" + isfromwebview);
                        purchaseFragment.callGetPaymentStatus(PurchaseFragment.checkoutId);
                        isfromwebview = 0;
                    }
                    if (countweb == 1) {
                        countweb = 0;
                        getActivity().onBackPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
