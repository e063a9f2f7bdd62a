/*
 * Checks a time picked in DeliveryFragment's time picker against the date already in the date
 * field, the current moment, and the opening time less the preparation time. The date text and the
 * picked time are combined into one Date, re-formatted, and split into date, time and AM/PM parts.
 * A valid pick writes these parts to the date and time fields at once. Otherwise a closed-shop
 * dialog that cannot be cancelled appears, and its OK writes either the picked time or, when the
 * pick was before opening, the opening time.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.TimePicker;

import com.lanroza.catelmanjoes.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

class DeliveryFragmentTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DeliveryFragment fragment;

    DeliveryFragmentTimeSetListener(DeliveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Nothing below runs until minTime has been parsed from a working-hours response; until
        // then only selectedTime is stored.
        fragment.selectedTime = LocalTime.of(hour, minute);
        if (fragment.selectedTime != null && fragment.minTime != null) {
            try {
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
                SimpleDateFormat parseFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm a", Locale.ENGLISH);
                displayFormat.format(new Date());
                // The picked time is rendered in 12-hour form, so 14:30 becomes 02:30 PM, and is
                // appended to the date text so that displayFormat can parse both together. Date
                // text that will not parse ends in the ParseException catch with no field changed.
                Date date = displayFormat.parse(fragment.edtDate.getText().toString() + " " + fragment.selectedTime.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)));
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                System.out.println("Time here " + displayFormat.format(c.getTime()));
                String timenew = displayFormat.format(c.getTime());
                // parseFormat uses HH, so its second token is the 24-hour time, for example 14:30,
                // which is what timenew1 keeps.
                fragment.timenew1 = parseFormat.format(c.getTime());
                // The display string has three space-separated tokens: the date, the hh:mm time
                // and the AM/PM marker.
                String timenewdate = timenew.split(" ")[0];
                String timenewtime = timenew.split(" ")[1];
                fragment.timenew1 = fragment.timenew1.split(" ")[1];
                String timenewa = timenew.split(" ")[2];
                System.out.println("Time here " + timenewdate + timenewtime);
                Log.d("Constraints", "onTimeSet: timenew1" + fragment.timenew1);
                // A blank preparation time is written back to the response as "0" so that the
                // parse below reads a number.
                if (fragment.workingHoursResponse.getPreparationTime() == null || fragment.workingHoursResponse.getPreparationTime().equalsIgnoreCase("")) {
                    fragment.workingHoursResponse.setPreparationTime("0");
                }
                // For example, an opening time of 10:00 with 30 minutes of preparation gives
                // 09:30, so a pick of 09:45 passes this part of the check.
                LocalTime localTime = fragment.minTime.minusMinutes(Long.parseLong(fragment.workingHoursResponse.getPreparationTime()));
                // Accepted only if the picked date and time is later than now and the time is after
                // that threshold.
                if (date.after(new Date()) && localTime.isBefore(fragment.selectedTime)) {
                    fragment.edtDate.setText(timenewdate);
                    fragment.edtTime.setText(timenewtime.concat(" ").concat(timenewa));
                } else {
                    final Dialog dialog = new Dialog(fragment.activity);
                    dialog.setContentView(R.layout.dialog_warning);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    fragment.yes_button = dialog.findViewById(R.id.btnokWarning);
                    fragment.ivDialogue = dialog.findViewById(R.id.ivDialogue);
                    fragment.txtTitle = dialog.findViewById(R.id.txt_warning);
                    fragment.txtTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    fragment.txtTitle.setText(fragment.activity.getString(R.string.msg_shopclosed, fragment.from, fragment.to));
                    fragment.yes_button.setOnClickListener(view1 -> {
                        // On confirmation, a time before opening is replaced with the opening time
                        // in HH:mm form; otherwise the time is kept as picked.
                        if (!fragment.selectedTime.isBefore(fragment.minTime)) {
                            fragment.edtDate.setText(timenewdate);
                            fragment.edtTime.setText(timenewtime.concat(" ").concat(timenewa));
                        } else {
                            fragment.edtDate.setText(timenewdate);
                            fragment.edtTime.setText(String.valueOf(fragment.minTime));
                        }

                        dialog.dismiss();
                    });
                    dialog.show();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }
}
