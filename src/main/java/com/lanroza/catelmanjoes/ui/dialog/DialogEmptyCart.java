/*
 * Shows a title-less notice on a transparent background with one OK button that only dismisses it,
 * and touches outside the notice do not close it.
 */
package com.lanroza.catelmanjoes.ui.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.utility.TextViewCustom;

public class DialogEmptyCart extends Dialog {
    private AppCompatActivity activity;

    public DialogEmptyCart(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why every dialog here
        // requests its feature first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_empty_cart);
        setCanceledOnTouchOutside(false);

        TextViewCustom ok = findViewById(R.id.dialog_empty_cart_ok);

        ok.setOnClickListener((v) -> dismiss());
    }
}
