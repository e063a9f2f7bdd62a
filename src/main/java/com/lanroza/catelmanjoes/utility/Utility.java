package com.lanroza.catelmanjoes.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanroza.catelmanjoes.Interface.AlertDialogCallback;
import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.ExchangeRate;
import com.lanroza.catelmanjoes.ui.dialog.DialogLoading;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Static helpers shared by the screens: the global progress dialog, message dialogs, toasts,
 * network and device checks, JSON lookups and price formatting in the chosen currency.
 */
public class Utility {

    private static final String TAG = "Utility";

    /**
     * The store's base currency: prices from the server are in it, and it is the currency shown
     * while the user has not chosen another one.
     */
    private static final String BASE_CURRENCY = "JOD";

    /**
     * The one progress dialog of the app; showProgress replaces it, cancelProgress closes it.
     */
    private static DialogLoading dialogLoading;

    public interface DisalogButtonInterface {
        void onClickABtton();
    }

    /*-------------------------      P r o g r e s s           ------------------------ */

    public static void showProgress(Context context) {
        // Without a context nothing shows and any earlier spinner stays up.
        if (context == null) {
            return;
        }
        try {
            // Only one spinner at a time: the one showing is closed before its replacement is kept
            // in dialogLoading.
            if (dialogLoading != null && dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
            dialogLoading = new DialogLoading(context);
            dialogLoading.show();
        } catch (Exception e) {
            // Errors are logged, not thrown, so a caller never fails because of the spinner.
            Log.d(TAG, "showProgress: " + e.getMessage());
        }
    }

    public static void cancelProgress() {
        try {
            if (dialogLoading != null && dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
        } catch (Exception e) {
            Log.d(TAG, "cancelProgress: " + e.getMessage());
        }
        // Cleared even when dismiss threw, so a broken dialog is not kept for the next call.
        dialogLoading = null;
    }

    /*-------------------------      D i a l o g s           ------------------------ */

    /**
     * Shows the message in the warning layout; OK only closes it.
     */
    public static void alertDialog(Activity activity, String message, boolean isCancelable) {
        showWarning(activity, message, isCancelable, null);
    }

    /**
     * Like alertDialog; OK closes the dialog and then calls the callback.
     */
    public static void alertDialogwithCallBack(AppCompatActivity activity, String message, boolean isCancelable, AlertDialogCallback callback) {
        // A null callback only closes the dialog.
        showWarning(activity, message, isCancelable, () -> {
            if (callback != null) {
                callback.okClick();
            }
        });
    }

    /**
     * The no-internet message; OK closes the dialog and then calls the callback.
     */
    public static void nointernetAlertDialog(Activity activity, String message, boolean isCancelable, DisalogButtonInterface buttonInterface) {
        showWarning(activity, message, isCancelable, () -> {
            if (buttonInterface != null) {
                buttonInterface.onClickABtton();
            }
        });
    }

    /**
     * Shows the message in the warning layout; code tells which request the message answers.
     */
    public static void openAlertDialog(FragmentActivity activity, String message, int code, boolean isCancelable) {
        // code is only logged; the dialog is the same for every code.
        Log.d(TAG, "openAlertDialog: " + code);
        showWarning(activity, message, isCancelable, null);
    }

    private static void showWarning(Activity activity, String message, boolean isCancelable, Runnable onOk) {
        // Showing a dialog on a finishing activity can fail with a window error, so nothing is
        // shown then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        // Must precede setContentView; window features are refused once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        if (dialog.getWindow() != null) {
            // Transparent window so only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(isCancelable);
        // One flag governs both Back and a touch outside.
        dialog.setCanceledOnTouchOutside(isCancelable);
        TextView txtMessage = dialog.findViewById(R.id.txt_warning);
        TextView btnOk = dialog.findViewById(R.id.btnokWarning);
        txtMessage.setText(message);
        btnOk.setOnClickListener(v -> {
            // Dismissed first, so a callback that opens another dialog or leaves the screen finds
            // this one closed.
            dialog.dismiss();
            if (onOk != null) {
                onOk.run();
            }
        });
        dialog.show();
    }

    /**
     * Shows the image at url in a dialog; a tap on the image closes it.
     */
    public static void PopupDialog(Activity activity, String url, boolean isCancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Full width, with the height following the image through setAdjustViewBounds.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(imageView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        imageView.setOnClickListener(v -> dialog.dismiss());
        // The spinner shows until Glide has the image.
        Glide.with(activity).load(url).placeholder(getCircularProgressDrawable(activity)).into(imageView);
        dialog.show();
    }

    public static void displayMessage(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /*-------------------------      C h e c k s           ------------------------ */

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Requires a connected network, not one still connecting; it says nothing about reaching
        // the store.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isTablet(Context context) {
        // The size values run small to xlarge, so large and xlarge screens both count.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True for null and for text that is empty after trimming.
     */
    public static boolean isStringNull(String value) {
        // Example: "  " counts as null, "0" does not.
        return value == null || value.trim().isEmpty();
    }

    /**
     * True for null and for text (String, StringBuilder, ...) that is empty after trimming; any
     * other object (a View, for example) counts as set.
     */
    public static boolean isValueNull(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return value.toString().trim().isEmpty();
        }
        return false;
    }

    /**
     * The value of key in the JSON object text, or "" when the text is no JSON object or the key
     * is missing or null.
     */
    public static String getValueFromKey(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                // getString turns other JSON values into text: a number 5 gives "5".
                return jsonObject.getString(key);
            }
        } catch (Exception e) {
            Log.d(TAG, "getValueFromKey: " + e.getMessage());
        }
        return "";
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Spinner used as Glide placeholder while an image loads.
     */
    public static CircularProgressDrawable getCircularProgressDrawable(Context context) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        // Stroke width and radius are raw pixels, not dp.
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        // Started here so it already spins when Glide shows it.
        circularProgressDrawable.start();
        return circularProgressDrawable;
    }

    /*-------------------------      C u r r e n c y           ------------------------ */

    /**
     * The code of the currency chosen in the currency dialog (GET_CURRENCY_EXCHANGERATE), or the
     * store's base currency when none was chosen.
     */
    public static String getSelectedCurrency(Context context) {
        // Looked up on each call, so a newly chosen currency shows on the next formatted price.
        ExchangeRate exchangeRate = new PrefManager().getCurrencyExchangeRate(context);
        if (exchangeRate != null && !isStringNull(exchangeRate.getCurrencyTo())) {
            return exchangeRate.getCurrencyTo();
        }
        return BASE_CURRENCY;
    }

    /**
     * The rate from the base currency to the chosen one; 1 when none was chosen.
     */
    private static double getSelectedRate(Context context) {
        ExchangeRate exchangeRate = new PrefManager().getCurrencyExchangeRate(context);
        // A blank or unparsable rate gives 1, while the label still comes from
        // getSelectedCurrency.
        if (exchangeRate != null && !isStringNull(exchangeRate.getRate())) {
            try {
                return Double.parseDouble(exchangeRate.getRate().trim());
            } catch (NumberFormatException e) {
                Log.d(TAG, "getSelectedRate: " + e.getMessage());
            }
        }
        return 1;
    }

    public static String setPrice(String price, Context context) {
        return setPriceCurrencyWise(context, price);
    }

    /**
     * A base-currency amount converted to the chosen currency, with two decimals and the currency
     * code: "12.5" gives "12.50  JOD". Null or empty counts as 0. Text that is no number (an
     * amount already formatted, for example) is returned as it is.
     */
    public static String setPriceCurrencyWise(Context context, String price) {
        double amount = 0;
        // The text "null", in any letter case, also counts as 0.
        if (!isStringNull(price) && !price.trim().equalsIgnoreCase("null")) {
            try {
                amount = Double.parseDouble(toLatinNumber(price.trim()));
            } catch (NumberFormatException e) {
                // Returned without conversion or currency code: "25.00  JOD" is no number and
                // comes back unchanged.
                return price;
            }
        }
        // Example: "12.5" at a rate of 2 gives 25.0, shown as "25.00", two spaces and the code.
        amount = amount * getSelectedRate(context);
        // The root locale always gives '.' as decimal point whatever the device language, and %.2f
        // rounds half up.
        return String.format(new Locale(""), "%.2f", amount) + "  " + getSelectedCurrency(context);
    }

    /**
     * Turns digits of any script into 0-9 and the Arabic decimal separator into '.', so that an
     * amount formatted in the Arabic locale parses.
     */
    private static String toLatinNumber(String number) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c)) {
                // Character.digit gives the value of any Unicode decimal digit: Arabic-Indic seven
                // gives 7.
                builder.append((char) ('0' + Character.digit(c, 10)));
            } else if (c == '\u066B') {
                builder.append('.');
            } else if (c != '\u066C') {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
