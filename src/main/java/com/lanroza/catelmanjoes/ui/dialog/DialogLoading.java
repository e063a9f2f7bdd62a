/*
 * The whole view is built in onCreate: no title, a transparent window, and one indeterminate
 * ProgressBar as the content. Back and outside touches are both disabled, so the code that shows
 * it has to dismiss it.
 */
package com.lanroza.catelmanjoes.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading indicator: a spinning ProgressBar on a transparent, non-cancelable dialog.
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the title is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
