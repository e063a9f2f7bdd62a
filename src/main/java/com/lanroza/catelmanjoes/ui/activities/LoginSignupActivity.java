/*
 * A single form serves three modes, held in the mode field. setMode shows and hides the fields and
 * relabels the title and button, and onClick sends the submit tap to the validator and then the
 * request of the current mode. Each validator stops at the first bad field, which invalid shakes
 * and explains in a warning. Log-in and a successful sign-up both set loginRequested before
 * calling MyHelper.getUserToken, and onStop finishes this screen only when that flag is set and
 * PrefManager reports a logged-in user.
 */
package com.lanroza.catelmanjoes.ui.activities;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.request.ClsForgotPasswordRequest;
import com.lanroza.catelmanjoes.model.request.ReqCreateAccount;
import com.lanroza.catelmanjoes.model.response.ClsForgotPasswordResponse;
import com.lanroza.catelmanjoes.model.response.CreateAccount;
import com.lanroza.catelmanjoes.model.response.CustomAttribute;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.EditTextCustom;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.lanroza.catelmanjoes.utility.animations.ShakeAnimations;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log in, create an account, or ask for a forgotten password: three modes of one form, switched by
 * the links under it. A log-in goes through MyHelper.getUserToken, which opens MainActivity.
 */
public class LoginSignupActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "LoginSignupActivity";
    private static final int MODE_LOGIN = 0;
    private static final int MODE_SIGNUP = 1;
    private static final int MODE_FORGOT = 2;

    /**
     * Current form mode, written only by setMode; onClick reads it to choose both the validator
     * and the request to send.
     */
    private int mode = MODE_LOGIN;
    /**
     * Set just before a token request starts and never cleared; onStop needs it so that leaving
     * the screen without any log-in attempt does not finish it.
     */
    private boolean loginRequested = false;
    private MyApplication myApp;
    private TextViewCustomBold txtTitle, btnSubmit;
    private EditTextCustom edtFirstName, edtLastName, edtPhone, edtEmail, edtPassword, edtConfirmPassword;
    private CheckBox chkRemember;
    private TextViewCustom txtForgot, txtCreate, txtBackToLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved app language is applied before super.onCreate and before the layout is
        // inflated, so the views and strings below are created after it takes effect.
        MyHelper.setLocale(this, new PrefManager().getAppLanguage(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signup);
        // The application object holds the admin token that the sign-up and forgot-password
        // requests send.
        myApp = (MyApplication) getApplicationContext();

        txtTitle = findViewById(R.id.login_signup_title);
        edtFirstName = findViewById(R.id.login_signup_first_name);
        edtLastName = findViewById(R.id.login_signup_last_name);
        edtPhone = findViewById(R.id.login_signup_phone);
        edtEmail = findViewById(R.id.login_signup_email);
        edtPassword = findViewById(R.id.login_signup_password);
        edtConfirmPassword = findViewById(R.id.login_signup_confirm_password);
        chkRemember = findViewById(R.id.login_signup_remember);
        btnSubmit = findViewById(R.id.login_signup_submit);
        txtForgot = findViewById(R.id.login_signup_forgot);
        txtCreate = findViewById(R.id.login_signup_create);
        txtBackToLogin = findViewById(R.id.login_signup_back_to_login);

        // This activity is the one listener for all four clickable views; onClick tells them apart
        // by view id.
        btnSubmit.setOnClickListener(this);
        txtForgot.setOnClickListener(this);
        txtCreate.setOnClickListener(this);
        txtBackToLogin.setOnClickListener(this);

        // A remembered email, stored by login() while the box was checked, prefills the field and
        // re-checks the box.
        String rememberedEmail = new PrefManager().getRememberEmail(this);
        if (!Utility.isStringNull(rememberedEmail)) {
            edtEmail.setText(rememberedEmail);
            chkRemember.setChecked(true);
        }
        // Called after the prefill, so the form always opens in log-in mode whatever was shown
        // before.
        setMode(MODE_LOGIN);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // MyHelper.getUserToken has opened MainActivity after a successful log-in
        if (loginRequested && new PrefManager().getIsLogedin(this)) {
            finish();
        }
    }

    /**
     * Field contents are never cleared here, so text typed in one mode is still there after
     * switching to another.
     */
    private void setMode(int mode) {
        this.mode = mode;
        // For example, with MODE_FORGOT both signup and login are GONE, so only the email field,
        // the back link and the submit button remain visible.
        int signup = mode == MODE_SIGNUP ? View.VISIBLE : View.GONE;
        int login = mode == MODE_LOGIN ? View.VISIBLE : View.GONE;
        edtFirstName.setVisibility(signup);
        edtLastName.setVisibility(signup);
        edtPhone.setVisibility(signup);
        edtConfirmPassword.setVisibility(signup);
        edtPassword.setVisibility(mode == MODE_FORGOT ? View.GONE : View.VISIBLE);
        chkRemember.setVisibility(login);
        txtForgot.setVisibility(login);
        txtCreate.setVisibility(login);
        txtBackToLogin.setVisibility(mode == MODE_LOGIN ? View.GONE : View.VISIBLE);

        // Any mode other than sign-up or forgot gets the log-in texts, where the title and the
        // button share one string.
        if (mode == MODE_SIGNUP) {
            txtTitle.setText(getString(R.string.login_create_account));
            btnSubmit.setText(getString(R.string.signup_button));
        } else if (mode == MODE_FORGOT) {
            txtTitle.setText(getString(R.string.forgot_title));
            btnSubmit.setText(getString(R.string.forgot_send));
        } else {
            txtTitle.setText(getString(R.string.login_button));
            btnSubmit.setText(getString(R.string.login_button));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_signup_submit:
                // The keyboard is hidden on every submit tap, whether or not validation passes.
                Utility.hideKeyboard(this);
                // The nested conditional picks the validator by mode: log-in checks email and
                // password, sign-up checks every shown field, and forgot checks only the email.
                // Because each validator stops at its first failure, one tap gives at most one
                // warning.
                if (mode == MODE_LOGIN ? validLogin() : mode == MODE_SIGNUP ? validSignUp() : validEmail()) {
                    // The network is checked only after validation, so an invalid form never
                    // reaches the no-internet dialog.
                    if (Utility.isNetworkAvailable(this)) {
                        if (mode == MODE_LOGIN)
                            login();
                        else if (mode == MODE_SIGNUP)
                            createAccount();
                        else
                            forgotPassword();
                    } else {
                        // The empty callback means closing the dialog does nothing more; the user
                        // has to tap submit again.
                        Utility.nointernetAlertDialog(this, getString(R.string.no_internet), false, () -> {
                        });
                    }
                }
                break;
            // The link taps only switch the mode; they neither validate nor send anything.
            case R.id.login_signup_forgot:
                setMode(MODE_FORGOT);
                break;
            case R.id.login_signup_create:
                setMode(MODE_SIGNUP);
                break;
            case R.id.login_signup_back_to_login:
                setMode(MODE_LOGIN);
                break;
        }
    }

    /*-------------------------      V a l i d a t i o n           ------------------------ */

    private boolean invalid(View field, int message) {
        // The method always returns false, so the validators can return its result directly. The
        // 700 ms shake with repeat count 0 runs once on the failing field, and then the warning
        // dialog shows the message resource.
        ShakeAnimations.create().with(field)
                .setDuration(700)
                .setRepeatMode(ValueAnimator.RESTART)
                .setRepeatCount(0)
                .start();
        new DialogWarning(this, getString(message)).show();
        return false;
    }

    private boolean validEmail() {
        // The email is trimmed, so surrounding spaces neither fail the EMAIL_ADDRESS pattern nor
        // reach any request, since login, sign-up and forgot all trim it the same way.
        String email = edtEmail.getText().toString().trim();
        if (Utility.isStringNull(email)) {
            return invalid(edtEmail, R.string.enter_email_address);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // An address that is present but fails the pattern gets its own message, separate from
            // the empty case.
            return invalid(edtEmail, R.string.enter_valid_email_address);
        }
        return true;
    }

    private boolean validLogin() {
        // The email is checked first, so with both fields empty the user is told only about the
        // email.
        if (!validEmail()) {
            return false;
        } else if (Utility.isStringNull(edtPassword.getText().toString())) {
            // At log-in only emptiness is checked; the six-character minimum applies to sign-up
            // alone.
            return invalid(edtPassword, R.string.login_enter_password);
        }
        return true;
    }

    private boolean validSignUp() {
        // Checks follow the form from top to bottom: first name, last name, phone, email,
        // password, length, confirmation; the first failure wins.
        if (Utility.isStringNull(edtFirstName.getText().toString())) {
            return invalid(edtFirstName, R.string.enter_first_name);
        } else if (Utility.isStringNull(edtLastName.getText().toString())) {
            return invalid(edtLastName, R.string.enter_last_name);
        } else if (Utility.isStringNull(edtPhone.getText().toString())) {
            return invalid(edtPhone, R.string.enter_phone);
        } else if (!validEmail()) {
            return false;
        } else if (Utility.isStringNull(edtPassword.getText().toString())) {
            return invalid(edtPassword, R.string.login_enter_password);
        } else if (edtPassword.getText().toString().trim().length() < 6) {
            return invalid(edtPassword, R.string.please_enter_atleast_six_digit_password);
        } else if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
            return invalid(edtConfirmPassword, R.string.lbl_error_password_not_match);
        }
        return true;
    }

    /*-------------------------      R e q u e s t s           ------------------------ */

    private void login() {
        // Trimmed as in validEmail, so the token request and the remembered value match what
        // passed validation.
        String email = edtEmail.getText().toString().trim();
        // Unchecking the box stores an empty string in place of any email remembered earlier.
        new PrefManager().setRememberEmail(this, chkRemember.isChecked() ? email : "");
        // Set before the request so that onStop can finish this screen once MyHelper.getUserToken
        // has opened MainActivity.
        loginRequested = true;
        MyHelper.getUserToken(this, email, edtPassword.getText().toString(), myApp, true);
    }

    private void createAccount() {
        // Final so the callback can reuse the same email and password for the log-in that follows
        // the sign-up.
        final String email = edtEmail.getText().toString().trim();
        final String password = edtPassword.getText().toString();
        ReqCreateAccount.Customer customer = new ReqCreateAccount.Customer();
        customer.setEmail(email);
        customer.setFirstname(edtFirstName.getText().toString().trim());
        customer.setLastname(edtLastName.getText().toString().trim());
        // The country, then the phone as "customer_number", the attribute the profile reads
        ArrayList<CustomAttribute> customAttributes = new ArrayList<>();
        // The country attribute is sent with a fixed value; nothing the user enters affects it.
        customAttributes.add(new CustomAttribute(Constants.CUSTOMER_COUNTRY, "JO"));
        customAttributes.add(new CustomAttribute("customer_number", edtPhone.getText().toString().trim()));
        customer.setCustomAttributes(customAttributes);
        ReqCreateAccount reqCreateAccount = new ReqCreateAccount();
        reqCreateAccount.setCustomer(customer);
        // The password goes beside the customer object in the request, not inside it.
        reqCreateAccount.setPassword(password);

        // The progress indicator shown here is cancelled in both callbacks, before any dialog
        // appears.
        Utility.showProgress(this);
        // The request is authorised with the admin token held in MyApplication, not with a
        // customer token.
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<CreateAccount> call = apiInterface.CreateAccount(new PrefManager().getAppLanguage(this), reqCreateAccount, Constants.APP_JSON);
        call.enqueue(new Callback<CreateAccount>() {
            @Override
            public void onResponse(@NonNull Call<CreateAccount> call, @NonNull Response<CreateAccount> response) {
                Log.d(TAG, "CreateAccount " + response.code());
                Utility.cancelProgress();
                // Success needs status 200 and a body; any other status, or an empty body, shows
                // the sign-up failure warning.
                if (response.code() == 200 && response.body() != null) {
                    // The returned account is stored as the current user before the token request,
                    // which reuses the email and password just submitted.
                    new PrefManager().setUser(LoginSignupActivity.this, response.body());
                    // The new account logs in at once
                    loginRequested = true;
                    MyHelper.getUserToken(LoginSignupActivity.this, email, password, myApp, true);
                } else {
                    new DialogWarning(LoginSignupActivity.this, getString(R.string.signup_failed)).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CreateAccount> call, @NonNull Throwable t) {
                Log.d(TAG, "CreateAccount " + t.getMessage());
                Utility.cancelProgress();
                // A network or parsing failure shows the exception message as it is.
                Utility.alertDialog(LoginSignupActivity.this, t.getMessage(), false);
            }
        });
    }

    /**
     * Only the trimmed email is sent, with the admin token and the app language; unlike sign-up,
     * no content-type constant is passed.
     */
    private void forgotPassword() {
        ClsForgotPasswordRequest forgotPasswordRequest = new ClsForgotPasswordRequest();
        forgotPasswordRequest.setEmail(edtEmail.getText().toString().trim());

        Utility.showProgress(this);
        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getAdminToken());
        Call<ClsForgotPasswordResponse> call = apiInterface.ForgotPassword(new PrefManager().getAppLanguage(this), forgotPasswordRequest);
        call.enqueue(new Callback<ClsForgotPasswordResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClsForgotPasswordResponse> call, @NonNull Response<ClsForgotPasswordResponse> response) {
                Log.d(TAG, "ForgotPassword " + response.code());
                Utility.cancelProgress();
                // Any status 200 counts as sent, whatever the body holds; the form returns to
                // log-in before the confirmation shows, and the typed email stays in the field.
                if (response.code() == 200) {
                    setMode(MODE_LOGIN);
                    new DialogWarning(LoginSignupActivity.this, getString(R.string.forgot_sent)).show();
                } else {
                    new DialogWarning(LoginSignupActivity.this, getString(R.string.general_error)).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClsForgotPasswordResponse> call, @NonNull Throwable t) {
                Log.d(TAG, "ForgotPassword " + t.getMessage());
                Utility.cancelProgress();
                Utility.alertDialog(LoginSignupActivity.this, t.getMessage(), false);
            }
        });
    }
}
