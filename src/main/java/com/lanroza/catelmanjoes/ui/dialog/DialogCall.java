/*
 * Shows a title-less prompt on a transparent background with call and cancel actions. Call closes
 * the prompt and opens the phone dialer with the store phone number from PrefManager filled in. If
 * no number is stored, it shows a message instead. The hosting activity is kept so it can start
 * the dialer and look up strings.
 */
package com.lanroza.catelmanjoes.ui.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.Utility;

public class DialogCall extends Dialog {
    private AppCompatActivity activity;

    public DialogCall(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_call);
        // Order matters here: setCanceledOnTouchOutside(true) also makes the dialog cancelable, so
        // setCancelable(false) must come after it to stop back presses from closing it.
        setCanceledOnTouchOutside(true);
        setCancelable(false);

        TextViewCustom call = findViewById(R.id.dialog_call_call);
        TextViewCustom cancel = findViewById(R.id.dialog_call_cancel);

        call.setOnClickListener((v) -> {
            dismiss();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String phone = new PrefManager().getStorePhone(activity);
            // A null number and an empty number both take the message branch. ACTION_DIAL only
            // fills in the number, and the user still has to place the call.
            if (phone != null && !phone.isEmpty()) {
                intent.setData(Uri.parse("tel:" + phone));
                activity.startActivity(intent);
            } else
                Utility.displayMessage(activity, activity.getString(R.string.store_phone_not_found));
        });
        cancel.setOnClickListener((v) -> dismiss());
    }
}
