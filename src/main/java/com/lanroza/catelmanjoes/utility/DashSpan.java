package com.lanroza.catelmanjoes.utility;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * Draws the character it covers followed by a dash, without changing the text: a card number
 * "4111111111111111" with a span on every fourth digit reads "4111-1111-1111-1111".
 */
public class DashSpan extends ReplacementSpan {

    private static final String DASH = "-";

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Fills fm with the paint's own metrics, so lines holding the span keep the height of
            // plain text.
            paint.getFontMetricsInt(fm);
        }
        // The width is the covered text plus one dash, rounded up. For "1" at 10.2 px and "-" at
        // 5.1 px, that is 16 px.
        return (int) Math.ceil(paint.measureText(text, start, end) + paint.measureText(DASH));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The dash is only drawn and never inserted, so getText() still holds the digits alone.
        canvas.drawText(text.subSequence(start, end) + DASH, x, y, paint);
    }
}
