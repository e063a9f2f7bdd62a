package com.lanroza.catelmanjoes.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's TextView, used in layouts and created in code.
 */
public class TextViewCustom extends AppCompatTextView {

    public TextViewCustom(Context context) {
        super(context);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Switches the current font to the given style (Typeface.BOLD, Typeface.NORMAL, ...).
     */
    public void setTypeface(int style) {
        // Typeface.create keeps the family of the current typeface and swaps only the style; a
        // null current typeface means the default family.
        setTypeface(Typeface.create(getTypeface(), style));
    }
}
