/*
 * A notification passed through the two-argument constructor is shown at once from its own message
 * and date. With the network up, two independent requests then follow. The details request
 * replaces each shown field that it returns non-empty. The status request reports this device's
 * ANDROID_ID with the notification id and only logs the result. With no notification, as after the
 * no-argument constructor, the view stays as the layout has it and nothing is requested.
 */
package com.lanroza.catelmanjoes.ui.fragments.notification;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.NotiDetailsAuto;
import com.lanroza.catelmanjoes.model.Notifications;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.retrofit.ServiceGenerator;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.NotificationsAdapter;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One notification of the inbox: shows its message, fetches its details from the notification
 * service and marks it read there. Opened by NotificationsAdapter.
 */
public class InboxNotificationDetailsFragment extends Fragment {

    private static final String TAG = "InboxNotificationDetail";

    private Notifications notification;
    private AppCompatActivity activity;
    private View view;
    private TextViewCustomBold txtTitle;
    private TextViewCustom txtDate, txtMessage;

    /**
     * The framework recreates fragments through this constructor; notification then stays null, so
     * onCreateView shows the plain layout and sends no request.
     */
    public InboxNotificationDetailsFragment() {
    }

    /**
     * Neither argument goes into the arguments Bundle, so both live only in this instance.
     */
    public InboxNotificationDetailsFragment(Notifications notification, AppCompatActivity activity) {
        this.notification = notification;
        this.activity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inbox_notification_details, container, false);
        // Falls back to the hosting activity when none was passed in.
        if (activity == null)
            activity = (AppCompatActivity) getActivity();
        txtTitle = view.findViewById(R.id.inbox_notification_detail_title);
        txtDate = view.findViewById(R.id.inbox_notification_detail_date);
        txtMessage = view.findViewById(R.id.inbox_notification_detail_message);

        if (notification != null) {
            txtMessage.setText(notification.getMessage());
            txtDate.setText(notification.getCreated_on());
            // The two requests do not wait for each other; only the details call shows the
            // progress indicator.
            if (Utility.isNetworkAvailable(activity)) {
                getNotificationDetails();
                markAsRead();
            } else {
                Utility.nointernetAlertDialog(activity, getString(R.string.no_internet), false, () -> {
                });
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host has to be MainActivity, or this cast throws; the tag tells it which fragment is
        // on top.
        if (getActivity() != null)
            ((MainActivity) getActivity()).setCurrentTopFragment("inbox_notification_detail_fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets NotificationsAdapter open a details screen again
        NotificationsAdapter.count_notification = 0;
    }

    private void getNotificationDetails() {
        Utility.showProgress(activity);
        // The request is identified by the notification id and authenticated with the notification
        // service's key, app id and platform id constants.
        Call<NotiDetailsAuto> call = ServiceGenerator.createService(ApiInterface.class).getNotificationDetailsByID(notification.getId(),
                Constants.AX_API_key, Constants.APP_ID, Constants.PLATFORM_ID);
        call.enqueue(new Callback<NotiDetailsAuto>() {
            @Override
            public void onResponse(@NonNull Call<NotiDetailsAuto> call, @NonNull Response<NotiDetailsAuto> response) {
                Log.d(TAG, "getNotificationDetailsByID " + response.code());
                Utility.cancelProgress();
                NotiDetailsAuto details = response.body();
                // A response that arrives after the fragment is no longer attached to an activity
                // is ignored.
                if (response.code() == 200 && details != null && getActivity() != null) {
                    // The title view becomes visible only when the details carry a non-empty
                    // title; otherwise it keeps the layout's visibility.
                    if (!Utility.isStringNull(details.getTitle())) {
                        txtTitle.setText(details.getTitle());
                        txtTitle.setVisibility(View.VISIBLE);
                    }
                    if (!Utility.isStringNull(details.getMessage()))
                        txtMessage.setText(details.getMessage());
                    if (!Utility.isStringNull(details.getCreated_on()))
                        txtDate.setText(details.getCreated_on());
                }
            }

            @Override
            public void onFailure(@NonNull Call<NotiDetailsAuto> call, @NonNull Throwable t) {
                Log.d(TAG, "getNotificationDetailsByID " + t.getMessage());
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    @SuppressLint("HardwareIds")
    private void markAsRead() {
        // The device is identified by Settings.Secure.ANDROID_ID, which is why the HardwareIds
        // lint warning is suppressed.
        String deviceSerial = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<ResponseBody> call = ServiceGenerator.createService(ApiInterface.class).getNotificationStatus(deviceSerial, notification.getId(),
                Constants.AX_API_key, Constants.APP_ID, Constants.PLATFORM_ID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Log.d(TAG, "getNotificationStatus " + response.code());
                // Only the status is logged; the unread body is closed to release its connection.
                if (response.body() != null)
                    response.body().close();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A failed status report is only logged, and the user sees nothing.
                Log.d(TAG, "getNotificationStatus " + t.getMessage());
            }
        });
    }
}
