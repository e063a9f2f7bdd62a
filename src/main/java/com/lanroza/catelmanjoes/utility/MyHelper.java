/*
 * Static helpers for an Android shop app: locale setup, price text, date reordering, keyboard
 * hiding and Retrofit login calls that fill tokens held in MyApplication and PrefManager.
 * getAdminToken stores the admin token, which getUserTokenFromSplash and callSendNotificationData
 * use to build their clients. getUserToken logs a customer in and saves the credentials. On first
 * success it runs callGetCustomerInfo, which stores the profile and passes its id to
 * callSendNotificationData. Static counters on MainActivity stop some of these calls from
 * repeating, and mDeliveryTime is one static value shared by every caller.
 */
package com.lanroza.catelmanjoes.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.request.ReqCustomerToken;
import com.lanroza.catelmanjoes.model.request.ReqSocialLogin;
import com.lanroza.catelmanjoes.model.request.SendNotificationDataRequest;
import com.lanroza.catelmanjoes.model.response.ProfileInfo;
import com.lanroza.catelmanjoes.model.response.RegistrationResponse;
import com.lanroza.catelmanjoes.model.response.SendNotificationsDataResponse;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.retrofit.ServiceGenerator;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.fragments.HomeFragment;

import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHelper {

    /**
     * Shared by all callers through the static getter and setter; it is null until setDeliveryTime
     * is first called.
     */
    private static String mDeliveryTime;

    MyApplication myApp;

    /* For Clear Memory */

    static void ClearMemory() {
        // Asks the VM to collect garbage and run pending finalizers; any exception is caught so
        // callers never see one.
        try {

            System.gc();
            System.runFinalization();

        } catch (Exception e) {

            e.getLocalizedMessage();

        }

    }

    /**
     * Builds a device id from build properties only, so the same device gives the same string on
     * every call.
     */
    private static String getUniquePhoneIdentity() {

        // The text "35" is followed by seven digits, each the last digit of one build string's
        // length; a BOARD of length 7 adds "7" and one of length 12 adds "2".
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;

        String serial;
        try {
            // SERIAL is read through reflection; if the lookup or read throws, the literal
            // "serial" is used so hashCode below still has a value.
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception exception) {
            //String needs to be initialized
            serial = "serial";
        }

        // The two hash codes become the high and low 64 bits of the UUID, and the result is
        // prefixed with "android-".
        return "android-" + new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Any stored language containing the Arabic code becomes that code and anything else, empty
     * included, becomes English; the normalized value is saved back before it is applied.
     */
    public static void setLocale(AppCompatActivity context, String screen) {
        String lang;
        if (new PrefManager().getAppLanguage(context).contains(Constants.AR)) {
            lang = Constants.AR;
        } else {
            lang = Constants.EN;
        }
        new PrefManager().setAppLanguage(context, lang);
        // The screen argument is used only in this log line.
        Log.d("setLocale: ", screen);
        Locale locale = new Locale(lang);
        // The JVM default locale changes too, so later Locale.getDefault() formatting, as in
        // PriceFormatterNew, follows the chosen language.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        // From API 24 the locale goes through setLocale; older versions write the locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // The fresh Configuration carries only the locale, and it is applied to this activity's
        // resources with no display metrics.
        context.getResources().updateConfiguration(configuration, null);
    }

    /**
     * A null or empty price gives zero formatted to two decimals, two spaces and the selected
     * currency; other values go to Utility.setPriceCurrencyWise, and if that throws the raw price
     * is returned.
     */
    public static String PriceFormatter(String price, Activity activity) {
        try {
            if (price == null || price.equalsIgnoreCase("")) {
                // The root locale keeps the zero as "0.00" whatever the app's language is.
                return String.format(new Locale(""), "%.2f", 0.00) + "  " + Utility.getSelectedCurrency(activity);
            } else {
                return Utility.setPriceCurrencyWise(activity, price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return price;
    }

    /**
     * The total is (price + attributePrice) * qty to two decimals; price 10, attribute 2.5 and qty
     * 3 give "37.50", which is then passed to the currency formatter.
     */
    public static String PriceFormatterNew(double price, int qty, double attributePrice, Activity activity) {
        String pricezz = String.format(Locale.getDefault(), "%.2f", (price + attributePrice) * qty);
        // A total that rounds to zero, such as 0.004, shows as an empty string instead of a price.
        if (pricezz.equalsIgnoreCase("0.00")) {
            return "";
        } else {
            return Utility.setPriceCurrencyWise(activity, String.format(Locale.getDefault(), "%.2f", (price + attributePrice) * qty));
        }
    }

    /**
     * Does nothing for users who signed in socially; otherwise it shows progress and requests a
     * customer token.
     */
    public static void getUserToken(FragmentActivity activity, String username, String password, MyApplication app, boolean backScreen) {
        if (new PrefManager().getIsFromSocial(activity)) {
            return;
        }

        Utility.showProgress(activity);

        ApiInterface apiInterface = ApiClient.createServiceNew(ApiInterface.class);
        // Starts from the saved credentials object, so its other fields are kept and only the
        // customer and password are replaced.
        final ReqCustomerToken reqCustomerToken = new PrefManager().getUsernameAndPasswordLOGIN(activity);
        reqCustomerToken.setCustomer(username);
        reqCustomerToken.setPassword(password);

        Call<String> call = apiInterface.CustomerToken(new PrefManager().getAppLanguage(app), reqCustomerToken, Constants.APP_JSON);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Only status 200 counts as success; any other code marks the user logged out and
                // shows the invalid-password alert.
                if (response.code() == 200) {
                    Log.d("onResponsenewwww", "" + response.code());
                    app.setUserToken("" + response.body());
                    // Sends the stored push token to the server again now that the user has a
                    // customer token.
                    sendRegistrationToServer(activity, new PrefManager().getToken(activity));
                    new PrefManager().setUsernameAndPasswordLOGIN(activity, reqCustomerToken);
                    new PrefManager().setIsLogedin(activity, true);
                    // SaveLogin sets the app login flag, which the checks below depend on.
                    new MyHelper().SaveLogin(activity, reqCustomerToken, app);
                    // The static countmain guard runs the profile fetch only while that counter is
                    // still zero.
                    if (app.getIsLogin() && MainActivity.countmain == 0) {
                        MainActivity.countmain++;
                        callGetCustomerInfo(app, activity);
                    }
                    Utility.cancelProgress();
                    // When backScreen is false the fragment stack is replaced by HomeFragment and
                    // the cast needs the caller to be a MainActivity; otherwise a new MainActivity
                    // is started.
                    if (!backScreen) {
                        new FragmentHelper().fragmentRemoveAllThenReplace(activity, new HomeFragment(), "home_fragment");
                        ((MainActivity) activity).setLoginLogOutText();
                        // The count guard works like countmain and loads MainActivity's list with
                        // the new customer token only once.
                        if (app.getIsLogin() && MainActivity.count == 0) {
                            MainActivity.count++;
                            MainActivity.getList(activity, app.getUserToken());
                        }
                    } else {
                        activity.startActivity(new Intent(activity, MainActivity.class));
                    }
                } else {
                    new PrefManager().setIsLogedin(activity, false);
                    Utility.openAlertDialog(activity, activity.getString(R.string.lbl_error_password_is_invalid), 201, true);
                }
                // Runs for every response, so the progress indicator is dismissed on the error
                // path as well.
                Utility.cancelProgress();
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A network failure shows the message and leaves the saved login state unchanged.
                Log.d("onFailure", "" + t.getMessage());
                Utility.alertDialog(activity, t.getMessage(), false);
                Utility.cancelProgress();
            }
        });

    }


    /**
     * Uses the customer token; the stored profile's id is then sent by callSendNotificationData.
     */
    private static void callGetCustomerInfo(MyApplication app, FragmentActivity activity) {
        Log.d("<<<<<<<<", "callGetCustomerInfo: ");
        ApiInterface apiService =
                ApiClient.createService(ApiInterface.class, app.getUserToken());

        Call<ProfileInfo> call = apiService.GetCustomerInfo(new PrefManager().getAppLanguage(activity));
        call.enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfo> call, @NonNull Response<ProfileInfo> response) {
                // If the body is null it is still stored, then getId throws and the catch skips
                // the notification call.
                try {
                    ProfileInfo profileInfo = response.body();
                    new PrefManager().setProfileInfo(activity, response.body());
                    //Call Send Notification Data API
                    callSendNotificationData(activity, app, String.valueOf(profileInfo.getId()));

                } catch (Exception e) {
                    e.printStackTrace();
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
     * Sends the push token together with the Android id, which fills two parameters, plus the
     * platform id, app id and API key; the response is only logged.
     */
    public static void sendRegistrationToServer(final Context context, final String token) {
        Call<RegistrationResponse> call = ServiceGenerator.createService(ApiInterface.class).sendRegTokenToServer(token,
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID), Constants.PLATFORM_ID, Constants.APP_ID, Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID), Constants.AX_API_key);
        call.enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {

                int statusCode = response.code();
                RegistrationResponse registrationResponse = response.body();
                Log.d("Constraints", "onResponse: sendRegistrationToServer" + statusCode);
                Log.d("Constraints", "onResponse: sendRegistrationToServer" + String.valueOf(registrationResponse));

            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                t.printStackTrace();

                Log.d("Constraints", "onResponseneww: sendRegistrationToServer onFailure");

                // The cast means callers must pass an Activity as the context.
                Utility.alertDialog((Activity) context, t.getMessage(), false);

            }
        });
        // The token is saved right after the call is queued, before and whatever the server
        // replies.
        new PrefManager().setToken(context, token);
    }

    //Logged-in customer name, or the device's Android id when none is saved
    private static String getIdentityKey(Context context) {
        return new PrefManager().getUsernameAndPasswordLOGIN(context).getCustomer().isEmpty() ? Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID) : new PrefManager().getUsernameAndPasswordLOGIN(context).getCustomer();
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void hideKeyboardOutsideClick(final FragmentActivity mainActivity, View view) {
        // The listener sits on the mainLayout view inside the given view and hides the keyboard of
        // whichever view has focus.
        view.findViewById(R.id.mainLayout).setOnTouchListener((v, event) -> {
            View currentFocus = mainActivity.getCurrentFocus();
            if (currentFocus != null) {
                ((InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            // Returning false leaves the touch unconsumed, so normal touch handling still runs.
            return false;
        });
    }

    /**
     * Splash variant: the client uses the admin token, and there is no progress indicator and no
     * social-login check.
     */
    public static void getUserTokenFromSplash(Activity activity, String username, String password, MyApplication app) {

        final ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, app.getAdminToken());
        ReqCustomerToken requestToken = new PrefManager().getUsernameAndPasswordLOGIN(activity);
        requestToken.setCustomer(username);
        requestToken.setPassword(password);
        Call<String> call = apiInterface.CustomerToken(new PrefManager().getAppLanguage(app), requestToken, Constants.APP_JSON);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("onResponse", "" + response.code());
                if (response.code() == 200) {
                    app.setUserToken("" + response.body());
                    goMainActivity(activity);
                } else {
                    // As getUserToken does: signed out with its message, then on as a guest
                    new PrefManager().setIsLogedin(activity, false);
                    // The cast needs an AppCompatActivity; navigation happens only from the
                    // dialog's callback.
                    Utility.alertDialogwithCallBack((AppCompatActivity) activity, activity.getString(R.string.lbl_error_password_is_invalid), false, () -> goMainActivity(activity));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // On a network failure the alert is shown and the splash does not navigate.
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });

    }

    /**
     * After a 2000 ms delay it opens MainActivity on the home screen and finishes the current
     * activity so it leaves the back stack; the Handler uses the calling thread's looper.
     */
    private static void goMainActivity(Activity activity) {
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("SCREEN_ID", "SCREEN_HOME");
            activity.startActivity(intent);
            activity.finish();
        }, 2000L);
    }

    /**
     * Splits on "/" and reverses the first three parts, so "a/b/c" becomes "c-b-a"; fewer than
     * three parts throws ArrayIndexOutOfBoundsException and extra parts are dropped.
     */
    public static String changeFormat(String s) {
        String oldstring = s;
        String[] separated = oldstring.split("/");
        return separated[2] + "-" + separated[1] + "-" + separated[0];
    }

    public static String getDeliveryTime() {
        return mDeliveryTime;
    }

    public static void setDeliveryTime(String mDeliveryTime) {
        MyHelper.mDeliveryTime = mDeliveryTime;
    }

    /**
     * Relies on the admin token that getAdminToken must already have stored in app; the response
     * code is only logged.
     */
    public static void callSendNotificationData(FragmentActivity activity, MyApplication app, String customerId) {

        ApiInterface apiService =
                ApiClient.createService(ApiInterface.class, app.getAdminToken());

        Call<SendNotificationsDataResponse> sendNotificationsDataResponseCall =
                apiService.callSendNotificationData(new PrefManager().getAppLanguage(activity), sendNotificationDataRequest(customerId, activity));
        sendNotificationsDataResponseCall.enqueue(new Callback<SendNotificationsDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<SendNotificationsDataResponse> call, @NonNull Response<SendNotificationsDataResponse> response) {
                Log.d("pjoijo", "" + response.code());
                response.code();
            }

            @Override
            public void onFailure(@NonNull Call<SendNotificationsDataResponse> call, @NonNull Throwable t) {
                Log.d("pjoijo", "" + t.getMessage());
                // Failure also dismisses any progress indicator that is still showing before it
                // shows the alert.
                Utility.cancelProgress();
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });

    }

    @SuppressLint("HardwareIds")
    private static SendNotificationDataRequest sendNotificationDataRequest(String customer_id, FragmentActivity activity) {
        SendNotificationDataRequest sendNotificationDataRequest = new SendNotificationDataRequest();
        sendNotificationDataRequest.setCustomer_id(customer_id);
        sendNotificationDataRequest.setPlatfor_id(Constants.PLATFORM_ID);
        sendNotificationDataRequest.setStore_code("cattleman_joes_".concat(new PrefManager().getAppLanguage(activity)));
        sendNotificationDataRequest.setVender_id(Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        return sendNotificationDataRequest;
    }


    /**
     * Sets the in-memory login flag and saves the credentials to preferences.
     */
    private void SaveLogin(FragmentActivity activity, ReqCustomerToken userToken, MyApplication app) {
        app.setIsLogin(true);
        new PrefManager().setUsernameAndPasswordLOGIN(activity, userToken);
    }

    public void callActivity(AppCompatActivity compatActivity, Class<?> myclass) {

        Intent i = new Intent(compatActivity, myclass);
        compatActivity.startActivity(i);

    }

    /**
     * Social-login counterpart of SaveLogin that saves the social request instead.
     */
    public void SaveLoginSocial(AppCompatActivity context, ReqSocialLogin item, MyApplication app) {
        app.setIsLogin(true);
        new PrefManager().setUsernameAndPasswordLoginSocial(context, item);
    }

    /**
     * Skipped for social logins; otherwise it reuses the saved credentials object with the admin
     * name and password set on it.
     */
    public void getAdminToken(final AppCompatActivity activity, final MyApplication myapp) {

        if (new PrefManager().getIsFromSocial(activity)) {
            return;
        }

        final ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myapp.getAdminToken());
        ReqCustomerToken auth = new PrefManager().getUsernameAndPasswordLOGIN(activity);
        auth.setCustomer("api_admin");
        auth.setPassword("YOUR_ADMIN_PASSWORD");
        Call<String> call = apiInterface.AdminToken(new PrefManager().getAppLanguage(myapp), auth, Constants.CONTENT_TYPE);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d("onResponse", "" + response.code());
                // The body is stored whatever the status code is, and a null body becomes the text
                // "null".
                myapp.setAdminToken("" + response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.d("onFailure", "" + t.getMessage());
                Utility.alertDialog(activity, t.getMessage(), false);
            }
        });

    }
}
