/*
 * Click handler for the OK button of the second closed-shop dialog built in
 * DeliveryFragmentResponseCallback. It re-arms the countalert latch by setting it to 1, sets
 * selectedDate to the day after today, empties the time field, closes the dialog and passes a new
 * HomeFragment, tagged home_fragment, to FragmentHelper.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.app.Dialog;
import android.view.View;

import com.lanroza.catelmanjoes.utility.FragmentHelper;

import org.threeten.bp.LocalDate;

class DeliveryFragmentPastClosingClickListener implements View.OnClickListener {
    final DeliveryFragmentResponseCallback callback;
    final Dialog dialog;

    DeliveryFragmentPastClosingClickListener(DeliveryFragmentResponseCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DeliveryFragment.countalert = 1;
        callback.fragment.selectedDate = LocalDate.now().plusDays(1);
        callback.fragment.edtTime.setText("");
        dialog.dismiss();
        new FragmentHelper().fragmentRemoveAllThenReplace(callback.fragment.getActivity(), new HomeFragment(), "home_fragment");
    }
}
