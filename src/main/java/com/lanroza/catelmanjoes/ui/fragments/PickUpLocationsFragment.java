/*
 * Inflates the pick-up locations layout as this fragment's view and adds no behaviour or data
 * handling of its own.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanroza.catelmanjoes.R;

public class PickUpLocationsFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pick_up_locations, container, false);

    }
}
