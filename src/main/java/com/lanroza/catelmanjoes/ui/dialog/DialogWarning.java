/*
 * Shows a message with one button; a click closes the dialog and then acts on the integer type
 * given at construction. Depending on the type, it opens login, resets to the home fragment, goes
 * back, finishes the activity, calls a registered OnOkClick or relaunches the app. Types with no
 * branch, including the default -1, only dismiss. The stored activity drives most of these
 * actions, and setOnOkClick must be called before the click for the opening-hour type to do
 * anything.
 */
package com.lanroza.catelmanjoes.ui.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ImageView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.ui.activities.LoginSignupActivity;
import com.lanroza.catelmanjoes.ui.fragments.HomeFragment;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailFragment;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.TextViewCustom;

public class DialogWarning extends Dialog {



    private TextViewCustom yes_button,txtTitle;
    private ImageView ivDialogue;
    private String errString = "";
    /**
     * -1 means no action. The Context-only constructor keeps it, along with an empty message.
     */
    private int type = -1;
    /**
     * Controls only whether a touch outside closes the dialog; it is never passed to
     * setCancelable.
     */
    private boolean cancelable=true;
    private OnOkClick onOkClick;
    private AppCompatActivity activity;

    public DialogWarning(Context context) {
        super(context);
    }

    public DialogWarning(AppCompatActivity activity, String errString) {
        super(activity);
        this.activity = activity;
        this.errString = errString;

    }

    public DialogWarning(AppCompatActivity activity, String errString, int type) {
        super(activity);
        this.activity = activity;
        this.errString = errString;
        this.type = type;

    }

    public DialogWarning(AppCompatActivity activity, String errString, int type, boolean cancelable) {
        super(activity);
        this.activity = activity;
        this.errString = errString;
        this.type = type;
        this.cancelable=cancelable;
    }

    public void setOnOkClick(OnOkClick onOkClick){
        this.onOkClick=onOkClick;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_warning);
        setCanceledOnTouchOutside(cancelable);

        yes_button = findViewById(R.id.btnokWarning);
        ivDialogue = findViewById(R.id.ivDialogue);
        txtTitle=findViewById(R.id.txt_warning);
        txtTitle.setText(errString);

        // Type 10 is the only type that relabels the button, to the try-again text, which matches
        // the relaunch branch below.
        if(type == 10) {
            yes_button.setText(activity.getString(R.string.tryagain));
        }
        yes_button.setOnClickListener((v)->{
            dismiss();
            // Branches are tried in order and the first equal value wins. The dialog is already
            // dismissed before any of them runs.
            if(type==6) {

                Intent intent = new Intent(activity, LoginSignupActivity.class);
                // The static cart flag is set before login opens with NEW_TASK and CLEAR_TASK,
                // which drops every existing activity in the task.
                ProductDetailFragment.mFirstItemOnCart=true;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }else if(type == 7001){
                FragmentHelper fragmentHelper= new FragmentHelper();
                // Clears the fragment stack and shows a fresh HomeFragment under the tag
                // home_fragment. DialogYesNo uses this type after an order is placed.
                fragmentHelper.fragmentRemoveAllThenReplace(activity, new HomeFragment(), "home_fragment");
            }else if(type == Constants.NOT_USER){
                activity.startActivity(new Intent(activity,LoginSignupActivity.class));
                // finishAffinity closes this activity and those below it in the same task, so
                // pressing back from login does not return here.
                activity.finishAffinity();
            }else if(type == 0){
                activity.onBackPressed();
            }else if(type == 1005){
                if(activity != null){
                    activity.finish();
                }
            }else if(type == Constants.OPENING_HOUR){
                if(onOkClick!=null){
                    onOkClick.onOkClick();
                }
            }else if (type == 10){
                // Relaunch the app from scratch and kill the current process
                Intent mStartActivity = activity.getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage( activity.getBaseContext().getPackageName() );
                mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(mStartActivity);
                // The relaunch intent is started first; killing the process and calling
                // System.exit then end the running instance, so the app restarts from its launch
                // activity.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

        });




    }


    public interface OnOkClick{
        void onOkClick();
    }

}
