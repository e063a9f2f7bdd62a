/*
 * Handles the working-hours response for DeliveryFragment and writes the results straight into
 * that fragment's fields and views. From the first entry of the list it takes the opening and
 * closing times, preparation time, restaurant name and country, and updates the opening-hours
 * note. It then either shows a closed-on-date warning, or places a map marker and parses the
 * times. The parsed times decide among a one-shot closed-shop dialog, a suggested earliest time
 * and date for today, a before-opening warning, or a plain current time. The static latches
 * countalert and count on DeliveryFragment limit each warning to one showing until its OK button
 * resets the latch.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.WorkingHoursResponse;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeliveryFragmentResponseCallback implements Callback<ArrayList<WorkingHoursResponse>> {
    /**
     * The fragment's fields are read and changed directly, and the click listeners created here
     * reach the fragment through this field.
     */
    final DeliveryFragment fragment;

    DeliveryFragmentResponseCallback(DeliveryFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint({"StringFormatInvalid", "SetTextI18n"})
    @Override
    public void onResponse(@NonNull Call<ArrayList<WorkingHoursResponse>> call, @NonNull Response<ArrayList<WorkingHoursResponse>> response) {
        Log.d("Constraints", "onResponse: " + call.toString());
        // Only a 200 code is processed; for any other code the response message is shown, and only
        // when it has text.
        if (response.code() == 200) {
            if (response.body() != null && !response.body().isEmpty()) {
                // Only the first entry of the list is used; any later entries are ignored.
                fragment.workingHoursResponse = response.body().get(0);
                if (fragment.workingHoursResponse != null) {
                    // The times are trimmed because they are parsed further down by fixed
                    // character positions, where a leading space would shift the hour digits.
                    fragment.to = fragment.workingHoursResponse.getTo().trim();
                    fragment.from = fragment.workingHoursResponse.getFrom().trim();
                    fragment.preparationTime = fragment.workingHoursResponse.getPreparationTime();
                    fragment.restaurantName = fragment.workingHoursResponse.getRestaurantName();
                    // The note and its divider follow the static isDeliveryTimeVisible flag read
                    // from CartFragment.
                    if (CartFragment.isDeliveryTimeVisible) {
                        fragment.txtNote.setVisibility(View.VISIBLE);
                        fragment.viewTxtNote.setVisibility(View.VISIBLE);
                    } else {
                        fragment.txtNote.setVisibility(View.GONE);
                        fragment.viewTxtNote.setVisibility(View.GONE);
                    }
                    // A country id that is missing, empty or the literal text null in any case
                    // falls back to the currency selected in the app, and the phone lookup then
                    // runs with whichever value was chosen.
                    if (response.body().get(0).getCountryId() != null &&
                            !response.body().get(0).getCountryId().equalsIgnoreCase("") &&
                            !response.body().get(0).getCountryId().equalsIgnoreCase("null")) {
                        DeliveryFragment.countryCode = response.body().get(0).getCountryId();
                    } else {
                        DeliveryFragment.countryCode = Utility.getSelectedCurrency(fragment.activity);
                    }
                    fragment.callGetCountryPhoneByAbreviation1();
                    // With localized strings this reads, for example, as opening hours 10:00 -
                    // 22:00, then a new line with a preparation time of 30 minutes.
                    fragment.txtNote.setText(fragment.activity.getString(R.string.opening_hours_are) + " "
                            + fragment.from + " - "
                            + fragment.to + ","
                            + "\n" + fragment.activity.getString(R.string.order_preparation_time_is)
                            + " " + fragment.preparationTime + " "
                            + fragment.activity.getString(R.string.minutes));
                    // A state equal to Constants.CLOSED after lowercasing shows a DialogWarning
                    // whose OK goes to the fragment, and it skips the pickup address, the map and
                    // every time check below.
                    if (fragment.workingHoursResponse.getState() != null && !fragment.workingHoursResponse.getState().isEmpty() && fragment.workingHoursResponse.getState().toLowerCase().equals(Constants.CLOSED))
                    {
                        DialogWarning dialogWarning = new DialogWarning((AppCompatActivity) fragment.activity, fragment.activity.getString(R.string.the_restaurant_is_closed_on_the_selected_date_please_select_a_different_date_for_delivery), Constants.OPENING_HOUR, false);
                        dialogWarning.setOnOkClick(fragment);
                        dialogWarning.show();
                    } else {
                        Log.d("Constraints", "onResponse: " + String.valueOf(response.body()));
                        // The pickup address is written only when present; an empty one leaves
                        // preferences untouched.
                        if (fragment.workingHoursResponse.getAddress() != null && !fragment.workingHoursResponse.getAddress().isEmpty())
                            new PrefManager().setPickUpAddress(fragment.activity,fragment.workingHoursResponse.getAddress());
                        // Any failure in this block is caught and logged, whether a coordinate
                        // that will not parse or a map or location object that is not ready, so
                        // the time parsing below still runs.
                        try {
                            fragment.prLat = Double.parseDouble(fragment.workingHoursResponse.getLatitude());
                            fragment.prLng = Double.parseDouble(fragment.workingHoursResponse.getLongitude());
                            if (fragment.workingHoursResponse.getLatitude() == null || fragment.workingHoursResponse.getLatitude().equalsIgnoreCase("")) {
                                fragment.workingHoursResponse.setLatitude("0.0");

                            }
                            if (fragment.workingHoursResponse.getLongitude() == null || fragment.workingHoursResponse.getLongitude().equalsIgnoreCase("")) {
                                fragment.workingHoursResponse.setLongitude("0.0");
                            }
                            LatLng latLng = new LatLng(Double.parseDouble(fragment.workingHoursResponse.getLatitude()), Double.parseDouble(fragment.workingHoursResponse.getLongitude()));
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);
                            fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                            fragment.googleMap.getUiSettings().setMapToolbarEnabled(false);
                            fragment.googleMap.getUiSettings().setZoomControlsEnabled(false);
                            fragment.googleMap.getUiSettings().setCompassEnabled(false);
                            fragment.googleMap.setOnMarkerClickListener(null);
                            fragment.googleMap.addMarker(markerOptions);
                            // After the marker is placed on the restaurant coordinates, the view
                            // is moved to the device location from gpsTracker at zoom level 14.
                            fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(fragment.gpsTracker.getLatitude(), fragment.gpsTracker.getLongitude()), 14));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The first two characters are read as the hour and everything after
                            // the colon as the minutes, so 22:30 gives 22:30, while 9:30 fails on
                            // "9:" and lands in the catch. maxTime comes from the closing time,
                            // and minTime and minTimeForDisplayInto from the opening time.
                            fragment.maxTime = LocalTime.of(
                                    Integer.parseInt(fragment.to.substring(0, 2)),
                                    Integer.parseInt(fragment.to.substring((fragment.to.indexOf(":") + 1))));
                            fragment.minTime = LocalTime.of(
                                    Integer.parseInt(fragment.from.substring(0, 2)),
                                    Integer.parseInt(fragment.from.substring((fragment.from.indexOf(":") + 1))));

                            fragment.minTimeForDisplayInto = LocalTime.of(
                                    Integer.parseInt(fragment.from.substring(0, 2)),
                                    Integer.parseInt(fragment.from.substring((fragment.from.indexOf(":") + 1))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A closing time that failed to parse leaves maxTime null and skips both
                        // closing checks.
                        if (fragment.maxTime != null && LocalTime.now().isAfter(fragment.maxTime)) {
                            // countalert acts as a one-shot latch: the dialog appears only while
                            // it is 1 and is bumped at once, so repeated responses do not stack
                            // dialogs until an OK handler sets it back to 1.
                            if (DeliveryFragment.countalert == 1) {
                                DeliveryFragment.countalert++;
                                final Dialog dialog = new Dialog(fragment.activity);
                                dialog.setContentView(R.layout.dialog_warning);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                fragment.yes_button = dialog.findViewById(R.id.btnokWarning);
                                fragment.ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                fragment.txtTitle = dialog.findViewById(R.id.txt_warning);
                                fragment.txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                fragment.txtTitle.setText(fragment.activity.getString(R.string.msg_shopclosed, fragment.from, fragment.to));
                                // The time field loses its click listener and the dialog cannot be
                                // cancelled, so OK, which navigates home, is the only way out.
                                fragment.edtTime.setOnClickListener(null);
                                fragment.yes_button.setOnClickListener(new DeliveryFragmentAfterCloseClickListener(this, dialog));
                                dialog.show();
                            }
                        } else if (fragment.maxTime != null && Duration.between(fragment.maxTime, LocalTime.now()).toMinutes() > 0) {
                            if (DeliveryFragment.countalert == 1) {
                                DeliveryFragment.countalert++;
                                final Dialog dialog = new Dialog(fragment.activity);
                                dialog.setContentView(R.layout.dialog_warning);
                                fragment.yes_button = dialog.findViewById(R.id.btnokWarning);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                fragment.ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                fragment.txtTitle = dialog.findViewById(R.id.txt_warning);
                                fragment.txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                fragment.txtTitle.setText(fragment.activity.getString(R.string.msg_shopclosed, fragment.from, fragment.to));
                                fragment.edtTime.setOnClickListener(null);
                                fragment.yes_button.setOnClickListener(new DeliveryFragmentPastClosingClickListener(this, dialog));
                                dialog.show();
                            }
                        } else {
                            if (fragment.minTimeForDisplayInto != null) {
                                // Today after opening, the earliest time shown is the current time
                                // truncated to the minute plus the preparation time; for example,
                                // 12:40 with 30 minutes gives 13:10. A blank or zero preparation
                                // time keeps the opening time instead. For any date other than
                                // today, neither branch runs and the fields keep their text.
                                if (LocalTime.now().isAfter(fragment.minTimeForDisplayInto) && fragment.selectedDate.equals(LocalDate.now())) {
                                    if (!Utility.isStringNull(fragment.preparationTime) && (Integer.parseInt(fragment.preparationTime) > 0)) {
                                        fragment.minTimeForDisplayInto = LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute()).plusMinutes(Long.parseLong(fragment.preparationTime));
                                    }
                                    fragment.edtTime.setText(String.valueOf(fragment.minTimeForDisplayInto));
                                    long timestep = System.currentTimeMillis();
                                    // A blank preparation time counts as 0 minutes.
                                    long preparationMillis = TimeUnit.MINUTES.toMillis(Utility.isStringNull(fragment.preparationTime) ? 0 : Long.parseLong(fragment.preparationTime));
                                    Log.d("timestepnew", "timestepnew" + timestep + preparationMillis);
                                    // The date is derived from epoch millis plus the preparation
                                    // time, so near midnight it rolls forward; for example, 23:50
                                    // plus 30 minutes shows the next day's date.
                                    long timestepfinal = timestep + preparationMillis;
                                    String now = DeliveryFragment.getDate(timestepfinal, "dd/MM/yyyy");
                                    now = DeliveryFragment.getDate(timestepfinal, "dd/MM/yyyy");
                                    Log.d("timenewnewnew", "timenewnewnew" + now);
                                    fragment.edtDate.setText(now);

                                } else if (fragment.selectedDate.equals(LocalDate.now())) {
                                    // Today before opening. count acts as a separate one-shot
                                    // latch for the warning; the OK handler below resets it to 1.
                                    if (DeliveryFragment.count == 1) {
                                        DeliveryFragment.count++;
                                        final Dialog dialog = new Dialog(fragment.activity);
                                        dialog.setContentView(R.layout.dialog_warning);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        fragment.yes_button = dialog.findViewById(R.id.btnokWarning);
                                        fragment.ivDialogue = dialog.findViewById(R.id.ivDialogue);
                                        fragment.txtTitle = dialog.findViewById(R.id.txt_warning);
                                        fragment.txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        fragment.txtTitle.setText(fragment.activity.getString(R.string.msg_shopclosed, fragment.from, fragment.to));
                                        fragment.edtTime.setOnClickListener(null);
                                        fragment.yes_button.setOnClickListener(view1 -> {
                                            fragment.edtTime.setText("");
                                            DeliveryFragment.count = 1;
                                            dialog.dismiss();
                                            new FragmentHelper().fragmentRemoveAllThenReplace(fragment.getActivity(), new HomeFragment(), "home_fragment");

                                        });
                                        dialog.show();
                                    }
                                }
                            } else {
                                // With no parsed opening time, the time field simply shows the
                                // current hour and minute.
                                fragment.minTimeForDisplayInto = (LocalTime.of(LocalTime.now().getHour(), LocalTime.now().getMinute()));
                                fragment.edtTime.setText(String.valueOf(fragment.minTimeForDisplayInto));
                            }
                        }
                    }
                }
            } else {
                // An empty or missing list hides only the note; every other field keeps its
                // previous value.
                fragment.txtNote.setVisibility(View.GONE);
            }
        } else {
            if (response.message() != null && !response.message().isEmpty()) {
                Utility.displayMessage(fragment.activity, response.message());

            }
        }
    }

    /**
     * A transport failure cancels the progress indicator and shows the throwable's message in an
     * alert.
     */
    @Override
    public void onFailure(@NonNull Call<ArrayList<WorkingHoursResponse>> call, @NonNull Throwable t) {
        Utility.cancelProgress();
        Utility.alertDialog(fragment.activity, t.getMessage(), false);
    }
}
