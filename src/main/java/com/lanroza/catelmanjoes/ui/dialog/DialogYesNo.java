/*
 * Asks a yes/no question. No only dismisses, while yes dismisses and then acts on the type given
 * to the constructor: -1 finishes the activity, 9009 runs the registered OnOkClick, 956647 places
 * a cash-on-delivery order and 6 adds the change-password fragment. placeOrder posts the order
 * with the user token and the app language. On HTTP 200 it refreshes through MainActivity.getList,
 * clears the stored grand price and shows a DialogWarning of type 7001, which returns to the home
 * fragment. Any other reply shows a warning whose OK only closes it.
 */
package com.lanroza.catelmanjoes.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.request.ReqPaymentMethod;
import com.lanroza.catelmanjoes.model.request.ReqPlaceOrder;
import com.lanroza.catelmanjoes.retrofit.ApiClient;
import com.lanroza.catelmanjoes.retrofit.ApiInterface;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.fragments.ChangePasswordFragment;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.Utility;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogYesNo extends Dialog {


    private String errString = "";
    /**
     * Empty strings mean onCreate keeps the button labels from the layout.
     */
    private String yes_btn = "", no_btn = "";
    private int type;
    AppCompatActivity activity;

    private OnOkClick onOkClick;

    public DialogYesNo(AppCompatActivity activity, String errString, int type) {
        super(activity);
        this.errString = errString;
        this.type = type;
        this.activity = activity;
    }


    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_yes_no);
        setCanceledOnTouchOutside(true);

        TextViewCustom tvMessage = findViewById(R.id.txt_warning_yes_no);
        tvMessage.setText(errString);

        TextViewCustom yes_button = findViewById(R.id.dialog_yes_no_btn_ok);
        TextViewCustom no_button = findViewById(R.id.dialog_yes_no_btn_cancel);

        if (!yes_btn.isEmpty())
            yes_button.setText(this.yes_btn);
        if (!no_btn.isEmpty())
            no_button.setText(this.no_btn);

        yes_button.setOnClickListener((v) -> {
            dismiss();
            // -1 is tested before the switch, and any type not listed, for example 5, only
            // dismisses.
            if (type == -1)
                activity.finish();
            else
                switch (type) {
                    case 9009:
                        if (onOkClick != null) {
                            // Without an earlier setOnOkClick call, type 9009 only dismisses.
                            onOkClick.onOkClick();
                        }
                        break;
                    case 956647:
                        placeOrder();
                        break;

                    case 6:
                        FragmentHelper fh = new FragmentHelper();
                        fh.addFragment(activity, new ChangePasswordFragment(), "change_password_fragment");
                        break;

                }


        });
        no_button.setOnClickListener((v) -> {
            dismiss();
        });

    }

    private void placeOrder() {
        MyApplication myApp = ((MyApplication) activity.getApplicationContext());
        // A separate loading dialog is created on the activity because this dialog was already
        // dismissed before placeOrder ran.
        DialogLoading dialogLoading = new DialogLoading(activity);
        dialogLoading.show();

        ReqPlaceOrder reqPlaceOrder = new ReqPlaceOrder();
        ReqPaymentMethod reqPaymentMethod = new ReqPaymentMethod();
        // The payment method is the only field set on the request, fixed to cashondelivery.
        reqPaymentMethod.setMethod("cashondelivery");
        reqPlaceOrder.setPaymentMethod(reqPaymentMethod);

        ApiInterface apiInterface = ApiClient.createService(ApiInterface.class, myApp.getUserToken());
        Call<ResponseBody> call = apiInterface.PlaceOrder(new PrefManager().getAppLanguage(activity), reqPlaceOrder);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                dialogLoading.dismiss();
                // Only an exact 200 counts as success; a 201 or any error code, for example 400,
                // takes the else branch.
                if (response.code() == 200) {
                    MainActivity.getList(activity, myApp.getUserToken());
                    DialogWarning warning = new DialogWarning(activity, "" + activity.getString(R.string.thank_order), 7001);
                    warning.show();
                    PrefManager prefManager = new PrefManager();
                    // The grand price is reset to "0" after the thank-you warning is shown,
                    // clearing the stored total for the placed cart.
                    prefManager.setGrandPrice(activity, "0");
                } else {
                    // Built without a type, so it keeps -1 and its OK button only dismisses.
                    new DialogWarning(activity, "" + activity.getString(R.string.lbl_select_date_location)).show();
                }
                Log.d("ergepoejrpogjpeor", response.code() + "");
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                dialogLoading.dismiss();
                // On failure, the exception message is shown after the loading dialog has been
                // dismissed.
                Utility.alertDialog(activity, t.getMessage(), false);
                Log.d("ergepoejrpogjpeor", "" + t.getMessage());
            }
        });


    }

    public interface OnOkClick {
        void onOkClick();
    }

}
