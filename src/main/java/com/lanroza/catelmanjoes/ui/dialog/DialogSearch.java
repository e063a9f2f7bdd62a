/*
 * Full-screen search dialog: submitting text in the SearchView sends the query to the product
 * search API, with a loading dialog shown until the reply arrives. It then writes the result count
 * and the query text into two labels. initObject binds the views and wires the listener from
 * onCreate, so getSearch can only run once the dialog has been created. The last list received is
 * kept in searchProduct, and a null body or a network failure shows a count of 0 with an error
 * alert.
 */
package com.lanroza.catelmanjoes.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.ProductsListByCategory;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogSearch extends Dialog {
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private DialogLoading dialogLoading;
    private SearchView    mSearchView;
    private TextViewCustom mTextViewCustom;
    private TextViewCustomBold mTextViewCustomBold;
    private MyApplication mMyApplication;
    /**
     * Holds the latest search result, replaced on each response and null when the body was null.
     */
    private ArrayList<ProductsListByCategory> searchProduct;

    public DialogSearch(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.fragment_search);
        setCanceledOnTouchOutside(false);
        // Stretches the window to the full screen width and height instead of the default dialog
        // size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initObject();
    }

    private void initObject() {

        mRecyclerView = findViewById(R.id.search_recycler_view);
        mSearchView = findViewById(R.id.search_searchview);

        mTextViewCustom = findViewById(R.id.search_tv);
        mTextViewCustomBold = findViewById(R.id.search_tv_bold);
        dialogLoading = new DialogLoading(mActivity);
        // This cast holds only if the running Application object is a MyApplication, and its admin
        // token authenticates the search call.
        mMyApplication = (MyApplication) mActivity.getApplicationContext();


        // Expanding the SearchView at once lets the user type without tapping the search icon
        // first.
        mSearchView.setIconified(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getSearch(query);
                // Returning false leaves the SearchView free to run its default submit handling.
                // Typing alone, through onQueryTextChange, never starts a search.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

    }

    private void getSearch(String query) {
        dialogLoading.show();
        ApiInterface apiService = ApiClient.createService(ApiInterface.class, mMyApplication.getAdminToken());
        // Only an exact match with Constants.EN sends English; any other device language, for
        // example French, falls back to Constants.AR.
        String lang = Locale.getDefault().getLanguage().equals(Constants.EN) ? Constants.EN : Constants.AR;
        Call<ArrayList<ProductsListByCategory>> call = apiService.GetProductsListSearch(lang, query);
        call.enqueue(new Callback<ArrayList<ProductsListByCategory>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ProductsListByCategory>> call, @NonNull Response<ArrayList<ProductsListByCategory>> response) {
                Log.d("hytjnry", response.code() + "");
                // body() is null on a non-2xx response: shown as the failure below shows it.
                searchProduct = response.body();
                mSearchView.clearFocus();
                // The loading dialog is dismissed inside this branch because the early return
                // skips the dismiss that follows setRecyclerView.
                if (searchProduct == null) {
                    dialogLoading.dismiss();
                    mTextViewCustom.setText(" 0 ");
                    mTextViewCustomBold.setText(mSearchView.getQuery());
                    Utility.alertDialog(mActivity, mActivity.getString(R.string.general_error), false);
                    return;
                }
                // A list of 3 products shows "3" next to the submitted query. An empty list shows
                // "0" without the error alert.
                setRecyclerView(searchProduct);
                dialogLoading.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ProductsListByCategory>> call, @NonNull Throwable t) {
                // Network or parsing failures end up here with the same 0 count and query echo as
                // a null body, but the alert shows the exception message instead of the general
                // error text.
                dialogLoading.dismiss();
                mTextViewCustom.setText(" 0 ");
                mTextViewCustomBold.setText(mSearchView.getQuery());
                Log.d("hytjnry", "" + t.getMessage());
                Utility.alertDialog(mActivity, t.getMessage(), false);
            }
        });

    }


    private void setRecyclerView(ArrayList<ProductsListByCategory> productList) {
        // A new layout manager and item animator are installed on every search, replacing those
        // from earlier queries.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTextViewCustom.setText(productList.size() + "");
        mTextViewCustomBold.setText(mSearchView.getQuery());
    }
}
