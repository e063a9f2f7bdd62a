/*
 * A yes/no confirmation on the shared dialog_yes_no layout. The constructor keeps the message and
 * both labels, and onCreate writes them into the views and wires the buttons. The texts are
 * applied only in onCreate, so they must be passed to the constructor. The listener only needs to
 * be set before Yes is tapped.
 */
package com.lanroza.catelmanjoes.utility;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.TextView;

import com.lanroza.catelmanjoes.R;

/**
 * Asks to confirm closing the app; Yes closes the dialog and calls OnExitClick, No only closes
 * it.
 */
public class DialogExitApp extends Dialog {

    private String message;
    private String yes;
    private String no;
    private OnExitClick onExitClick;

    public DialogExitApp(AppCompatActivity activity, String message, String yes, String no) {
        super(activity);
        this.message = message;
        this.yes = yes;
        this.no = no;
    }

    public void setOnOkClick(OnExitClick onExitClick) {
        this.onExitClick = onExitClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView; Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yes_no);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A touch outside closes the dialog like No, without calling OnExitClick.
        setCanceledOnTouchOutside(true);

        TextView tvMessage = findViewById(R.id.txt_warning_yes_no);
        TextView yesButton = findViewById(R.id.dialog_yes_no_btn_ok);
        TextView noButton = findViewById(R.id.dialog_yes_no_btn_cancel);
        tvMessage.setText(message);
        yesButton.setText(yes);
        noButton.setText(no);

        yesButton.setOnClickListener(v -> {
            // The dialog closes before the callback runs. With no listener set, Yes only closes
            // it.
            dismiss();
            if (onExitClick != null) {
                onExitClick.onExitClick();
            }
        });
        noButton.setOnClickListener(v -> dismiss());
    }

    public interface OnExitClick {
        void onExitClick();
    }
}
