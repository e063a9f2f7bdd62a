/*
 * Keeps a time picker's value between optional bounds, held as minutes since midnight. setMin and
 * setMax store the bounds. show clamps the starting time before the dialog appears, and
 * onTimeChanged clamps each later change by moving the picker with updateTime. Set the bounds
 * before show if they should affect the starting time.
 */
package com.lanroza.catelmanjoes.utility;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A TimePickerDialog that keeps the time between a minimum and a maximum: a time before the
 * minimum or after the maximum is set back to that limit (the minimum wins if the two cross).
 */
public class RangeTimePickerDialog extends TimePickerDialog {

    /**
     * -1 means no bound; clamp skips any negative limit.
     */
    private int minTime = -1;
    private int maxTime = -1;
    private int currentHour;
    private int currentMinute;

    public RangeTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
        currentHour = hourOfDay;
        currentMinute = minute;
    }

    public void setMin(int hour, int minute) {
        // Minutes since midnight, so 9:30 gives 570.
        minTime = hour * 60 + minute;
    }

    public void setMax(int hour, int minute) {
        maxTime = hour * 60 + minute;
    }

    @Override
    public void show() {
        // With a minimum of 540 (9:00) and a start of 8:15 (495), target is 540, so the picker
        // opens at 9:00.
        int target = clamp(currentHour * 60 + currentMinute);
        if (target != currentHour * 60 + currentMinute) {
            currentHour = target / 60;
            currentMinute = target % 60;
            updateTime(currentHour, currentMinute);
        }
        super.show();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        currentHour = hourOfDay;
        currentMinute = minute;
        int time = hourOfDay * 60 + minute;
        int target = clamp(time);
        if (target != time) {
            updateTime(target / 60, target % 60);
        }
    }

    private int clamp(int time) {
        int target = time;
        if (maxTime >= 0 && target > maxTime) {
            target = maxTime;
        }
        if (minTime >= 0 && target < minTime) {
            target = minTime;
        }
        return target;
    }
}
