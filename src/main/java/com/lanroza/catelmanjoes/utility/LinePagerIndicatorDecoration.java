/*
 * Paints a row of equal lines centred along the bottom of a RecyclerView after its items are
 * drawn, all translucent white. It then repaints the line of the first visible item in solid
 * white. Sizes are dp values multiplied by the system display density once, when the class loads.
 * Nothing is drawn with no adapter or fewer than two items. The highlight is skipped unless the
 * layout manager is a LinearLayoutManager showing an item.
 */
package com.lanroza.catelmanjoes.utility;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Draws one short line per item along the bottom of a horizontal pager-like list, the line of
 * the item in view highlighted.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    private final int colorActive = Color.WHITE;
    private final int colorInactive = 0x66FFFFFF;

    /**
     * Height of the indicator area, from the bottom of the list.
     */
    private final int indicatorHeight = (int) (DENSITY * 16);
    private final float indicatorStrokeWidth = DENSITY * 2;
    private final float indicatorItemLength = DENSITY * 16;
    private final float indicatorItemPadding = DENSITY * 4;

    private final Paint paint = new Paint();

    public LinePagerIndicatorDecoration() {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(indicatorStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (parent.getAdapter() == null) {
            return;
        }
        int itemCount = parent.getAdapter().getItemCount();
        if (itemCount < 2) {
            return;
        }

        // All lines plus the gaps between them. For example, with density 1 and 3 items: 16*3 +
        // 4*2 = 56, so a 200-wide list starts at (200 - 56) / 2 = 72.
        float totalLength = indicatorItemLength * itemCount + indicatorItemPadding * (itemCount - 1);
        float indicatorStartX = (parent.getWidth() - totalLength) / 2F;
        // The lines sit in the middle of the 16dp band above the bottom edge; a 300-high list at
        // density 1 draws at y 292.
        float indicatorPosY = parent.getHeight() - indicatorHeight / 2F;

        paint.setColor(colorInactive);
        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            canvas.drawLine(start, indicatorPosY, start + indicatorItemLength, indicatorPosY, paint);
            start += indicatorItemLength + indicatorItemPadding;
        }

        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // When two items are partly visible, the left one counts as active.
        int activePosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }
        paint.setColor(colorActive);
        // Steps one line plus one gap per position; position 2 in the example above starts at 72 +
        // 20*2 = 112.
        float activeStart = indicatorStartX + (indicatorItemLength + indicatorItemPadding) * activePosition;
        canvas.drawLine(activeStart, indicatorPosY, activeStart + indicatorItemLength, indicatorPosY, paint);
    }
}
