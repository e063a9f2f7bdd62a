/*
 * Fetches this device's notification list from the notification service and shows it in a
 * RecyclerView, or shows a no-data text when nothing usable comes back. onCreateView binds the
 * views before getNotifications runs, because the callbacks write to mRecyclerView and txtNoData.
 * The request is made only when Utility reports a network; otherwise a no-internet dialog appears
 * and nothing is loaded. Both Retrofit callbacks end the progress indicator and then check for an
 * attached activity before touching any view. onResume records the screen as MainActivity's top
 * fragment.
 */
package com.lanroza.catelmanjoes.ui.fragments.notification;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.Notifications;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.retrofit.ServiceGenerator;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.NotificationsAdapter;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The notification inbox of this device, from the notification service; a tap on a row opens
 * InboxNotificationDetailsFragment (NotificationsAdapter).
 */
public class InboxNotificationFragment extends Fragment {

    private static final String TAG = "InboxNotification";

    private View view;
    private RecyclerView mRecyclerView;
    private TextViewCustom txtNoData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inbox_notification, container, false);
        mRecyclerView = view.findViewById(R.id.inbox_notification_recycler_view);
        txtNoData = view.findViewById(R.id.inbox_notification_no_data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (Utility.isNetworkAvailable(requireContext())) {
            getNotifications();
        } else {
            // With no network, no request is made. The empty callback adds nothing when the dialog
            // closes, so both views keep their layout state until the screen is created again.
            Utility.nointernetAlertDialog(getActivity(), getString(R.string.no_internet), false, () -> {
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a MainActivity, or this cast throws ClassCastException.
        if (getActivity() != null)
            ((MainActivity) getActivity()).setCurrentTopFragment("inbox_notification_fragment");
    }

    @SuppressLint("HardwareIds")
    private void getNotifications() {
        Utility.showProgress(requireContext());
        // ANDROID_ID is sent as the device identifier. Reading it is what the HardwareIds
        // suppression on this method covers.
        String deviceSerial = Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<ArrayList<Notifications>> call = ServiceGenerator.createService(ApiInterface.class).getNotifications(1, deviceSerial,
                Constants.AX_API_key, Constants.APP_ID, Constants.PLATFORM_ID);
        call.enqueue(new Callback<ArrayList<Notifications>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Notifications>> call, @NonNull Response<ArrayList<Notifications>> response) {
                Log.d(TAG, "getNotifications " + response.code());
                // The indicator started above ends first, even when the fragment has since lost
                // its activity and the early return follows.
                Utility.cancelProgress();
                // The reply can arrive after the fragment is detached. Without this check, the
                // AppCompatActivity cast and the dialog would get a null activity.
                if (getActivity() == null)
                    return;
                // Only a 200 with a non-empty list fills the list. A 200 with an empty list, a
                // null body or any other code, such as 404, shows the no-data text instead.
                if (response.code() == 200 && response.body() != null && !response.body().isEmpty()) {
                    txtNoData.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is built for each successful load, holding the reply's own
                    // list.
                    mRecyclerView.setAdapter(new NotificationsAdapter((AppCompatActivity) getActivity(), response.body()));
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Notifications>> call, @NonNull Throwable t) {
                Log.d(TAG, "getNotifications " + t.getMessage());
                Utility.cancelProgress();
                if (getActivity() == null)
                    return;
                mRecyclerView.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
                // On failure the throwable's message is shown in a dialog, on top of the no-data
                // text.
                Utility.alertDialog(getActivity(), t.getMessage(), false);
            }
        });
    }
}
