/*
 * Loads the signed-in customer's billing history from the API and shows it in a list, or shows a
 * no-data panel when nothing comes back. A reload runs each time the fragment becomes
 * menu-visible, on every resume, and whenever a REFRESH_HISTORY_DATA broadcast arrives while the
 * fragment is resumed. getHistory does the network call, and its callback passes the body to
 * setRecyclerView. setRecyclerView picks between the list and the no-data panel and binds a
 * HistoryAdapter. The receiver is registered in onResume and unregistered in onPause, so those two
 * calls must stay paired.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.BillingHistory;
import com.lanroza.catelmanjoes.model.response.BillingHistoryItem;
import com.lanroza.catelmanjoes.model.response.ProfileInfo;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.HistoryAdapter;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosted only by MainActivity: several methods cast getActivity() to it to read or set the current
 * top-fragment tag.
 */
public class HistoryFragment extends Fragment {
    MyApplication myApp;
    View view;

    RecyclerView mRecyclerView;
    /**
     * Panel shown in place of the list when there is nothing to show or the request failed.
     */
    private RelativeLayout relNoData;
    /**
     * Flat list of every item across all returned billing groups, used only to decide whether
     * anything is shown.
     */
    ArrayList<BillingHistoryItem> orderListItem = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_billing_history, container, false);

        initObjects();
        Log.d("clickhere", "clickhere_onresume");
        return view;
    }

    /**
     * Binds the views and reads the application object, then may jump straight to the order detail
     * screen.
     */
    private void initObjects() {
        mRecyclerView = view.findViewById(R.id.fragment_billing_history_recycler_view);
        relNoData = view.findViewById(R.id.relNoData);

        myApp = (MyApplication) getActivity().getApplicationContext();
        // The redirect is skipped when the detail screen is already on top, so returning to this
        // fragment does not open it again.
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentTopFragment() != null) {
            if (!((MainActivity) getActivity()).getCurrentTopFragment().equalsIgnoreCase(Constants.PAST_ORDER_DETAIL_FRAGMENT)) {
                // A stored flag says the app was opened from a notification, and in that case
                // PastOrderDetailFragment replaces this fragment.
                if (new PrefManager().getIsFromNotification(requireContext())) {
                    FragmentHelper fragmentHelper = new FragmentHelper();
                    fragmentHelper.fragmentReplacer(getActivity(),
                            new PastOrderDetailFragment(),
                            Constants.PAST_ORDER_DETAIL_FRAGMENT);
                }
            }
        }


    }

    /**
     * A pager or host calls this with true when the page becomes visible, so each time it is shown
     * it refetches the history.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            getHistory();
        }
    }


    /**
     * Shows a progress indicator, then requests the history asynchronously with the user's token
     * and the saved app language; every callback path cancels the progress.
     */
    public void getHistory() {
        Utility.showProgress(requireContext());
        ApiInterface apiInterface =
                ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        final Call<ArrayList<BillingHistory>> call = apiInterface.GetHistory(new PrefManager().getAppLanguage(requireContext()));
        call.enqueue(new Callback<ArrayList<BillingHistory>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<BillingHistory>> call,
                                   @NonNull Response<ArrayList<BillingHistory>> response) {
                Log.d("getHistory", "" + response.code());
                Utility.cancelProgress();

                // Only HTTP 200 fills the list; a 200 with a null body changes no views.
                if (response.code() == 200) {
                    ArrayList<BillingHistory> profileInfos = response.body();

                    // Each element is one billing group that holds its own list of items.
                    if (profileInfos != null) {
                        setRecyclerView(profileInfos);
                    }
                } else {
                    // The view fields are checked for null because they are assigned only once
                    // onCreateView has run.
                    if (relNoData!=null) {
                        relNoData.setVisibility(View.VISIBLE);
                    }

                    if (mRecyclerView!=null) {
                        mRecyclerView.setVisibility(View.GONE);
                    }

                }


            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<BillingHistory>> call,
                                  @NonNull Throwable t) {
                // On a network or parse failure the throwable's message is shown in an alert, and
                // the no-data panel replaces the list.
                Utility.cancelProgress();
                Utility.alertDialog(getActivity(), t.getMessage(), false);
                if (relNoData!=null) {
                    relNoData.setVisibility(View.VISIBLE);
                }

                if (mRecyclerView!=null) {
                    mRecyclerView.setVisibility(View.GONE);
                }


            }
        });
    }
    /**
     * Flattens the items of every group to test for emptiness, but the adapter is given the
     * grouped list. For example, two groups with 0 and 3 items give 3 flattened items, so the list
     * is shown.
     */
    private void setRecyclerView(ArrayList<BillingHistory> billingHistories) {
        if (mRecyclerView!=null && billingHistories!=null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            for (int i = 0; i < billingHistories.size(); i++) {
                orderListItem.addAll(billingHistories.get(i).getItems());
            }

            // Groups that exist but hold no items still count as empty and show the no-data panel.
            if (orderListItem == null || orderListItem.isEmpty()) {
                relNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }else {
                relNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

            }

            // The adapter is bound in both branches, even when the list itself is hidden.
            HistoryAdapter adapter =
                    new HistoryAdapter((AppCompatActivity) getActivity(), billingHistories);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Marks this fragment as the top one in MainActivity, reloads the history, and starts
     * listening for refresh broadcasts.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("clickhere", "clickhere_onresume");
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setCurrentTopFragment("history_fragment");
            getHistory();
            // The registration lasts until onPause removes it, so a refresh broadcast only reloads
            // history while the fragment is resumed.
            requireActivity().registerReceiver(mMessageReceiver, new IntentFilter(Constants.REFRESH_HISTORY_DATA));


        }
    }

    // handler for received intents
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Any REFRESH_HISTORY_DATA broadcast triggers a full reload of the history.
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra(Constants.HISTORY_ORDER);
            getHistory();

        }
    };

    /**
     * Balances the registration made in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Unregister since the activity is not visible
        getActivity().unregisterReceiver(mMessageReceiver);
    }


    /**
     * Fetches the customer profile and, when a body comes back, reloads the history. Any non-200
     * response shows its raw error body in a warning dialog.
     */
    private void getCustomerId() {

        ApiInterface apiInterface =
                ApiClient.createService(ApiInterface.class, myApp.getUserToken());

        final Call<ProfileInfo> call = apiInterface.GetCustomerInfo(new PrefManager().getAppLanguage(getActivity()));
        call.enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfo> call, @NonNull Response<ProfileInfo> response) {
                Log.d("getCustomerId", "" + response.code());

                if (response.code() == 200) {
                    ProfileInfo profileInfos = response.body();

                    if (profileInfos != null) {
                        getHistory();

                    }

                } else {
                    // Reading errorBody().string() can throw IOException, which is only logged.
                    try {
                        new DialogWarning((AppCompatActivity) getActivity(),
                                response.errorBody().string()).show();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfo> call, @NonNull Throwable t) {
                Utility.alertDialog(getActivity(), t.getMessage(), false);
            }
        });
    }


}
