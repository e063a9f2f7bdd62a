/*
 * Makes every instance bold: both constructors end in init, which passes the current typeface
 * (from attributes or the default) back with Typeface.BOLD.
 */
package com.lanroza.catelmanjoes.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's bold TextView, used in layouts and created in code.
 */
public class TextViewCustomBold extends AppCompatTextView {

    public TextViewCustomBold(Context context) {
        super(context);
        init();
    }

    public TextViewCustomBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
