/*
 * Declares only the context-and-attributes constructor that layout inflation uses and adds no
 * behaviour to AppCompatEditText.
 */
package com.lanroza.catelmanjoes.utility;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's EditText, used in layouts.
 */
public class EditTextCustom extends AppCompatEditText {

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
