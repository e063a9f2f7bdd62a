/*
 * Searches products on the server as the user types and lists the results under a two-colour
 * summary line. The view is inflated and wired only once and kept in a field, so returning to this
 * fragment reuses the existing view and its last results instead of rebuilding them. Query changes
 * and submissions both pass the same length check before callLiveSearch, whose response replaces
 * the adapter's list and rewrites the summary text.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.pagination.Product;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.SearchProductAdapter;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.Truss;
import com.lanroza.catelmanjoes.utility.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchProductFragment extends Fragment{

    private SearchView searchView;
    private AppCompatTextView txtTypeLetters;
    private ProgressBar searchProgress;
    private RecyclerView rvProducts;
    private View view;
    private SearchProductAdapter searchProductAdapter;
    private MyApplication myApp;


    /**
     * Tells MainActivity which fragment is on top each time this one starts, using a fixed tag
     * string.
     */
    @Override
    public void onStart() {
        super.onStart();
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.setCurrentTopFragment("PRODUCT_SEARCH_FRAGMENT");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when the cached view is null; later calls return the same view, so
        // initView and the cart flag reset run once per fragment instance.
        if (Utility.isValueNull(view)) {
            view = inflater.inflate(R.layout.fragment_search_product, container, false);
            initView(view);
            CartFragment.isfromcart=0;
        }
        return view;
    }

    private void initView(View view) {
        searchView=view.findViewById(R.id.searchView);
        txtTypeLetters=view.findViewById(R.id.txtTypeLetters);
        searchProgress=view.findViewById(R.id.searchProgress);
        rvProducts=view.findViewById(R.id.rvProducts);
        myApp = (MyApplication) getActivity().getApplicationContext();
        Utility.hideKeyboard(requireActivity());
        // Starts with an empty list so the recycler has an adapter before the first search
        // returns.
        initRecyclerView(new ArrayList<>(),requireActivity());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A request is sent only when the trimmed query has more than two characters: "ab
                // " trims to "ab" and sends nothing, while "abc" sends one. Returning false leaves
                // SearchView's default submit handling in place.
                if(!query.isEmpty()) {
                    if (query.trim().length() > 2)
                        callLiveSearch(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Same rule as on submit, so every keystroke past two trimmed characters starts a
                // new request.
                if(!query.isEmpty()) {
                    if (query.trim().length() > 2)
                        callLiveSearch(query);
                }
                return false;
            }
        });
    }

    /**
     *
     * @param name search query
     */
    private void callLiveSearch(String name) {
        searchProgress.setVisibility(View.VISIBLE);
        // Uses the admin token as stored, together with the app's current language.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<ArrayList<Product>> call = apiInterface.callLiveSearch(new PrefManager().getAppLanguage(requireContext()), name);
        call.enqueue(new Callback<ArrayList<Product>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Product>> call, @NonNull Response<ArrayList<Product>> response) {
                if (response.code() == 200 && response.body() != null) {
                    // Results are dropped once the fragment has no activity, since the span needs
                    // a context for colours and strings.
                    if (getActivity() != null) {
                        searchProductAdapter.setProductsListByCategories(response.body());
                        try {
                            // The showing text, the result count and the results-for text are
                            // drawn in gray, then the query in black; for 4 results the count 4
                            // sits between the two strings.
                            CharSequence span = new Truss()
                                    .pushSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray)))
                                    .append(requireContext().getString(R.string.showing)+" "+ response.body().size() + " "+requireContext().getString(R.string.results_for)+" ")
                                    .popSpan()
                                    .pushSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.black)))
                                    .append(name)
                                    .popSpan()
                                    .build();

                            txtTypeLetters.setText(span);
                            searchProgress.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (getActivity() != null) {
                    // A non-200 status or missing body hides the spinner and shows the generic
                    // error while the previous results stay listed.
                    searchProgress.setVisibility(View.GONE);
                    Utility.alertDialog(getActivity(), getString(R.string.general_error), false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Product>> call, @NonNull Throwable t) {
                t.printStackTrace();
                searchProgress.setVisibility(View.GONE);
                Utility.alertDialog(getActivity(), t.getMessage(), false);
            }
        });
    }

    /**
     * initialize recycler
     */
    private void initRecyclerView(ArrayList<Product> productsList, FragmentActivity fragmentActivity) {
        // The adapter is created only here, at first inflation; later searches update it through
        // setProductsListByCategories.
        searchProductAdapter = new SearchProductAdapter(productsList,fragmentActivity);
        rvProducts.setHasFixedSize(true);
        rvProducts.setAdapter(searchProductAdapter);
    }
}
