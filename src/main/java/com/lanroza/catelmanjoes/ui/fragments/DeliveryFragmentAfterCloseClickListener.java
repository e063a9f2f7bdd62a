/*
 * Handles OK on the closed-shop warning that DeliveryFragmentResponseCallback shows when the
 * current time is after closing. It sets countalert back to 1 so the warning can appear again,
 * moves the fragment's selected date to tomorrow, clears the time field, dismisses the dialog and
 * hands navigation to FragmentHelper with a new HomeFragment tagged home_fragment.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.app.Dialog;
import android.view.View;

import com.lanroza.catelmanjoes.utility.FragmentHelper;

import org.threeten.bp.LocalDate;

class DeliveryFragmentAfterCloseClickListener implements View.OnClickListener {
    final DeliveryFragmentResponseCallback callback;
    final Dialog dialog;

    DeliveryFragmentAfterCloseClickListener(DeliveryFragmentResponseCallback callback, Dialog dialog) {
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
