/*
 * Shows the signed-in customer's profile in an editable form and saves changes back through the
 * API. onAttach stores the host activity, and onCreateView then binds the views and starts
 * fetching the profile. The fetch callback caches the profile and fills the name, phone, gender,
 * email and birth date fields. On Save, validator splits the name into first and last parts and
 * checks each field, keeping the parts in fields that updateProfile then sends in a PUT request.
 * The spinner index and the API gender value differ by one in both directions.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.request.ReqUpdateProfileCustomerPutProfile;
import com.lanroza.catelmanjoes.model.request.ReqUpdateProfilePutProfile;
import com.lanroza.catelmanjoes.model.response.CustomAttribute;
import com.lanroza.catelmanjoes.model.response.ProfileInfo;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileFragment extends Fragment {
    View mView;
    EditText mName;
    EditText mEmail;
    EditText mPhone;
    TextViewCustom mSave;
    TextViewCustom mBirthDate;
    MyApplication myApp;
    /**
     * Holds the chosen birth date; the picker opens on this date, which is today until a date is
     * picked.
     */
    Calendar myCalendarFrom;
    Activity activity;
    TextViewCustom mCancel;
    Spinner mGender;
    /**
     * Set only by validator when every check passes, then read by updateProfile.
     */
    private String firstName = "";
    private String lastName = "";


    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        mView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // init must run first, because it sets myApp, which GetCustomerInfo needs for the user
        // token.
        init();
        GetCustomerInfo();
        return mView;
    }

    private void init() {
        mName = mView.findViewById(R.id.my_profile_fragment_name);
        mPhone = mView.findViewById(R.id.my_profile_fragment_phone);
        mEmail = mView.findViewById(R.id.my_profile_fragment_email);
        mSave = mView.findViewById(R.id.my_profile_fragment_save);
        mCancel = mView.findViewById(R.id.my_profile_fragment_cancel);
        mBirthDate = mView.findViewById(R.id.my_profile_fragment_birth_date);
        mGender = mView.findViewById(R.id.my_profile_fragment_gender);
        // activity was set in onAttach, which runs before onCreateView.
        myApp = (MyApplication) activity.getApplicationContext();

        // Index 0 is male and index 1 is female; this order must match the plus or minus one
        // gender mapping used when loading and saving.
        ArrayAdapter<String> myAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item_1line, new String[]{getString(R.string.male), getString(R.string.female)});
        mGender.setAdapter(myAdapter);

        //dateFrom listener
        myCalendarFrom = Calendar.getInstance();
        // The picker's month is zero-based, like Calendar.MONTH, so it is stored unchanged.
        dateFrom = (view, year, month, day) -> {
            myCalendarFrom.set(Calendar.YEAR, year);
            myCalendarFrom.set(Calendar.MONTH, month);
            myCalendarFrom.set(Calendar.DAY_OF_MONTH, day);

            Log.d("TAG11111!!", "init: month" + month);
            Log.d("TAG11111!!", "init: year" + year);
            Log.d("TAG11111!!", "init: day" + day);

            updateLabelFrom();
        };
        mBirthDate.setOnClickListener(v -> {

            // Opens on the last chosen date, or on today if none has been picked.
            DatePickerDialog dialog = new DatePickerDialog(activity, dateFrom,
                    myCalendarFrom.get(Calendar.YEAR),
                    myCalendarFrom.get(Calendar.MONTH), myCalendarFrom.get(Calendar.DAY_OF_MONTH));
            // Caps the selectable date at now, so a future birth date cannot be picked.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            Log.d("TAG111222!!", "init: month" + myCalendarFrom.get(Calendar.MONTH));
            Log.d("TAG1112222!!", "init: year" + myCalendarFrom.get(Calendar.YEAR));
            Log.d("TAG1112222!!", "init: day" + myCalendarFrom.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        });

        mSave.setOnClickListener(v -> {
            // Nothing is sent unless validation passes, and validation is what fills firstName and
            // lastName.
            if (validator()) {
                updateProfile();
            }
        });
        mCancel.setOnClickListener(v -> {
            activity.onBackPressed();
        });
    }

    /**
     * Keeps the context as an Activity for later calls; a context that is not an Activity would
     * throw ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;


    }

    /**
     * Requests the profile in the saved app language and fills the form when a body arrives; a
     * missing body leaves the form unchanged.
     */
    private void GetCustomerInfo() {

        ApiInterface apiInterface =
                ApiClient.createService(ApiInterface.class, myApp.getUserToken());

        final Call<ProfileInfo> call = apiInterface.GetCustomerInfo(new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfo> call, @NonNull Response<ProfileInfo> response) {
                // The status code is not checked; any response with a parsed body is used.
                ProfileInfo profileInfos = response.body();
                if (profileInfos != null) {
                    // Caches the fresh profile before the fields are filled.
                    new PrefManager().setProfileInfo(activity, profileInfos);

                    // Shows "first last" when both parts are present, only the first name when the
                    // last is missing, and otherwise falls back to the cached profile.
                    if (profileInfos.getFirstname() != null && profileInfos.getLastname() != null) {
                        mName.setText(profileInfos.getFirstname() + " " + profileInfos.getLastname());

                    } else if (profileInfos.getFirstname() != null) {
                        mName.setText(profileInfos.getFirstname());

                    } else if (new PrefManager().getProfileInfo(activity) != null &&
                            new PrefManager().getProfileInfo(activity).getFirstname() != null &&
                            new PrefManager().getProfileInfo(activity).getLastname() != null
                    ) {
                        mName.setText(new PrefManager().getProfileInfo(activity).getFirstname() + " " + new PrefManager().getProfileInfo(activity).getLastname());

                    } else if (new PrefManager().getProfileInfo(activity) != null &&
                            new PrefManager().getProfileInfo(activity).getFirstname() != null
                    ) {
                        mName.setText(new PrefManager().getProfileInfo(activity).getFirstname());

                    }

                    // The phone is the "customer_number" custom attribute; none leaves it empty.
                    String phone = "";
                    if (profileInfos.getCustomAttributes() != null) {
                        for (CustomAttribute customAttribute : profileInfos.getCustomAttributes()) {
                            // The attribute code is compared in lowercase, and a later matching
                            // attribute overwrites an earlier one.
                            if (customAttribute.getAttributeCode().toLowerCase().equals("customer_number") && !Utility.isValueNull(customAttribute.getValue())) {
                                phone = customAttribute.getValue();
                            }
                        }
                    }
                    mPhone.setText(phone);
                    // The API gender starts at 1, so 1 gives index 0 (male) and 2 gives index 1
                    // (female); a null gender selects index 0.
                    int gender;
                    if (profileInfos.getGender() == null) {
                        gender = 0;
                    } else {
                        gender = profileInfos.getGender() - 1;
                    }
                    mGender.setSelection(gender);

                    // A null or empty email or birth date is shown as an empty field.
                    mEmail.setText(Utility.isValueNull(profileInfos.getEmail()) ? "" : profileInfos.getEmail());
                    mBirthDate.setText(Utility.isValueNull(profileInfos.getDob()) ? "" : profileInfos.getDob());
                }

            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfo> call, @NonNull Throwable t) {
                t.printStackTrace();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });
    }

    /**
     * Set in init and used by every birth-date picker opened from the form.
     */
    DatePickerDialog.OnDateSetListener dateFrom;

    /**
     * Writes the date as yyyy-MM-dd with Locale.US so digits stay ASCII whatever the device
     * locale; 5 March 2000 (month 2) becomes "2000-03-05".
     */
    private void updateLabelFrom() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        mBirthDate.setText(sdf.format(myCalendarFrom.getTime()));
    }

    /**
     * Splits the trimmed name on runs of spaces into a first word and the rest. Checks run in
     * order: first name, last name, birth date, email present, then email format, and the first
     * failure shows its message and returns false.
     */
    private boolean validator() {
        String first = "";
        StringBuilder last = new StringBuilder();
        String str = mName.getText().toString().trim();
        // For example, "Ana  Maria Lopez" gives first "Ana" and last "Maria Lopez". A single word
        // leaves last empty, and an empty field gives first "".
        String[] value = str.split(" +");
        if (value != null && value.length >= 0) {
            first = value[0];
            for (int i = 1; i < value.length; i++) {
                if (last.toString().isEmpty()) {
                    last.append(value[i]);
                } else {
                    last.append(" ").append(value[i]);

                }
            }
        }

        // A single-word name passes this check but then fails the next one with the last-name
        // message.
        if (Utility.isValueNull(first)) {
            Utility.displayMessage(activity, activity.getString(R.string.enter_first_name));

            return false;
        } else if (Utility.isValueNull(last)) {
            Utility.displayMessage(activity, activity.getString(R.string.enter_last_name));

            return false;
        } else if (Utility.isValueNull(mBirthDate.getText().toString().trim())) {
            Utility.displayMessage(activity, activity.getString(R.string.enter_birth_date));

            return false;
        } else if (Utility.isValueNull(mEmail.getText().toString().trim())) {
            Utility.displayMessage(activity, getResources().getString(R.string.enter_email_address));

            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mEmail.getText().toString()).matches()) {

            // The format check uses the untrimmed text, so surrounding spaces that passed the
            // empty check make it fail here.
            Utility.displayMessage(activity, getResources().getString(R.string.enter_valid_email_address));
            return false;
        } else {
            // These are stored only on success, so a failed attempt keeps the values from the last
            // successful one.
            this.firstName = first;
            this.lastName = last.toString();
            return true;

        }
    }

    /**
     * Builds the customer request from the form and the stored website id, then sends it as a PUT
     * in the saved app language with the user token.
     */
    void updateProfile() {
        Utility.showProgress(activity);
        ReqUpdateProfilePutProfile request = new ReqUpdateProfilePutProfile();
        ReqUpdateProfileCustomerPutProfile customer = new ReqUpdateProfileCustomerPutProfile();
        customer.setEmail(mEmail.getText().toString());
        customer.setFirstname(firstName);
        customer.setLastname(lastName);
        // Integer.parseInt throws NumberFormatException if the stored website id is not a whole
        // number.
        customer.setWebsite_id(Integer.parseInt(new PrefManager().getWebsiteID(activity)));
        customer.setDob(mBirthDate.getText().toString());
        // Turns the spinner index back into the API value: index 0 sends 1 and index 1 sends 2.
        customer.setGender(mGender.getSelectedItemPosition() + 1);
        request.setCustomer(customer);
        ApiInterface apiInterface =
                ApiClient.createService(ApiInterface.class, myApp.getUserToken());

        final Call<okhttp3.ResponseBody> call = apiInterface.PutEditProfile(new PrefManager().getAppLanguage(activity), request);
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<okhttp3.ResponseBody> call, @NonNull Response<okhttp3.ResponseBody> response) {
                Utility.cancelProgress();
                // The reply can arrive after the fragment is detached, and getString below needs
                // an attached fragment; the progress is still cancelled first.
                if (!isAdded()) {
                    return;
                }
                Log.d("updateProfile", "onResponse: " + response.code());

                // Only HTTP 200 shows the success dialog; any other status shows nothing.
                if (response.code() == 200) {
                    new DialogWarning((AppCompatActivity) activity, getString(R.string.user_updated_successfully), 7001)
                            .show();
                }


            }

            @Override
            public void onFailure(@NonNull Call<okhttp3.ResponseBody> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);

                Log.d("updateProfile ", "onFailure " + t.getMessage());
            }
        });
    }

    /**
     * Records this fragment as the top one in MainActivity each time it resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            ((MainActivity) activity).setCurrentTopFragment("my_profile_fragment");

        }
    }
}
