/*
 * Lets a logged-in user change their password. The save button runs valid, which checks the three
 * fields in a fixed order and stops at the first problem. If the network is up, changePassword
 * then sends the current and new password with the user's token and maps the HTTP status to a
 * DialogWarning. initControls binds the fields from onCreateView, so onClick relies on them being
 * set. onResume records "change_password_fragment" as MainActivity's top fragment.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.request.ReqChangePassword;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.dialog.DialogLoading;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.Utility;
import com.lanroza.catelmanjoes.utility.animations.ShakeAnimations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {
    View mView;
    EditText mCurPass, mNewPass, mConfirmPass;
    TextViewCustom mSaveButton;
    MyApplication mApp;
    DialogLoading mDL;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_change_password, container, false);
        initControls();
        return mView;
    }

    private void initControls() {
        mDL = new DialogLoading(getActivity());
        // getActivity is dereferenced directly, which requires the fragment to be attached when
        // onCreateView runs.
        mApp = (MyApplication) getActivity().getApplicationContext();
        mCurPass = mView.findViewById(R.id.change_pass_fragment_cur_pass);
        mNewPass = mView.findViewById(R.id.change_pass_fragment_new_pass);
        mConfirmPass = mView.findViewById(R.id.change_pass_fragment_renew_pass);
        mSaveButton = mView.findViewById(R.id.change_pass_fragment_save);
        mSaveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_pass_fragment_save:
                if (valid()) {
                    if (Utility.isNetworkAvailable(getActivity())) {
                        // The confirm field is sent as the new password; valid has already
                        // required it to equal the new-password field.
                        changePassword(mCurPass.getText().toString(), mConfirmPass.getText().toString());
                    } else {
                        Utility.nointernetAlertDialog(getActivity(), getActivity().getString(R.string.no_internet), false, () -> {

                        });
                    }
                }
                break;
        }
    }

    /**
     * Returns false at the first failure, in this order: current empty, new empty, new shorter
     * than six characters, confirm empty, new and confirm differing. Empty fields shake once for
     * 700 ms. The length and mismatch cases show a warning dialog instead.
     */
    private boolean valid() {
        if (Utility.isStringNull(mCurPass.getText().toString())) {
            ShakeAnimations.create().with(mCurPass)
                    .setDuration(700)
                    .setRepeatMode(ValueAnimator.RESTART)
                    .setRepeatCount(0)
                    .start();
            return false;
        } else if (Utility.isStringNull(mNewPass.getText().toString())) {
            ShakeAnimations.create().with(mNewPass)
                    .setDuration(700)
                    .setRepeatMode(ValueAnimator.RESTART)
                    .setRepeatCount(0)
                    .start();
            return false;
        } else if (mNewPass.getText().toString().trim().length() < 6) {
            new DialogWarning((AppCompatActivity) requireActivity(), requireActivity().getString(R.string.please_enter_atleast_six_digit_password)).show();
            return false;
        } else if (Utility.isStringNull(mConfirmPass.getText().toString())) {

            ShakeAnimations.create().with(mConfirmPass)
                    .setDuration(700)
                    .setRepeatMode(ValueAnimator.RESTART)
                    .setRepeatCount(0)
                    .start();
            return false;
        } else if (!mNewPass.getText().toString().equals(mConfirmPass.getText().toString())) {
            new DialogWarning((AppCompatActivity) getActivity(), getString(R.string.lbl_error_password_not_match)).show();

            return false;
        }

        return true;
    }

    private void changePassword(String currentPass, String newpap) {
        Utility.showProgress(requireContext());
        // The request carries the saved user token, and the call passes the app language from
        // PrefManager.
        ApiInterface api = ApiClient.createService(ApiInterface.class, mApp.getUserToken());
        ReqChangePassword changePassword = new ReqChangePassword();
        changePassword.setCurrentPassword(currentPass);
        changePassword.setNewPassword(newpap);
        Call<String> call = api.ChangePassword(changePassword, new PrefManager().getAppLanguage(getActivity()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Progress is cancelled before the isAdded check, so it is dismissed even when the
                // fragment has left. The check then keeps getString and getActivity from running
                // on a detached fragment.
                Utility.cancelProgress();
                if (!isAdded()) {
                    return;
                }
                // Only 401, 400 and 200 get a dialog. For any other status the progress simply
                // closes and nothing is shown.
                if (response.code() == 401){
                    new DialogWarning((AppCompatActivity) getActivity(), getString(R.string.lbl_error_password_invalid), 6).show();
                }
                else if (response.code() == 400) {
                    new DialogWarning((AppCompatActivity) getActivity(), getString(R.string.lbl_error_password_short_pass)).show();
                }
                else if (response.code() == 200){
                    new DialogWarning((AppCompatActivity) getActivity(), getString(R.string.lbl_error_password_changed), 7001).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Utility.cancelProgress();
                if (!isAdded()) {
                    return;
                }
                // Failure shows a general error dialog and then a second dialog with the
                // throwable's message.
                new DialogWarning((AppCompatActivity) getActivity(), getString(R.string.general_error)).show();
                Utility.alertDialog(getActivity(),t.getMessage(),false);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null)
            ((MainActivity) getActivity()).setCurrentTopFragment("change_password_fragment");
    }
}
