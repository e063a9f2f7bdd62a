/*
 * Binds a list of region entries to a spinner, one inflated row per entry showing its display
 * name. Entries may be plain strings or either of two region entity types, and a flag picks which
 * entity type the non-string entries are cast to. A second flag shows or hides a divider view in
 * every row.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.country.ClsCountry;
import com.lanroza.catelmanjoes.model.response.country.ClsCountryAbreviationResponse;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.PrefManager;

import java.util.ArrayList;

public class RegionSpinnerAdapter extends BaseAdapter {

    /**
     * When true, non-string entries are read as ClsCountry.AvailableRegionsEntity; when false, as
     * ClsCountryAbreviationResponse.AvailableRegionsEntity.
     */
    Boolean isCls = false;
    boolean showLines = false;
    private Context context;
    private ArrayList<?> regionList;

    /**
     * Leaves showLines at false, so rows built through this constructor always hide the divider.
     */
    public RegionSpinnerAdapter(Context applicationContext, ArrayList<Object> regionList) {
        this.context = applicationContext;
        this.regionList = regionList;
        this.isCls = false;
    }

    public RegionSpinnerAdapter(Context applicationContext, ArrayList<?> regionList, Boolean isCls, boolean showLines) {

        this.context = applicationContext;
        this.regionList = regionList;
        this.isCls = isCls;
        this.showLines = showLines;
    }

    @Override
    public int getCount() {
        return regionList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call, and the recycled view passed in is not reused.
        view = inflater.inflate(R.layout.spinner_country, null);
        TextView txtSpinnerCountry = view.findViewById(R.id.txtSpinnerCountry);
        View viewLines = view.findViewById(R.id.viewLines);
        if (showLines) {
            viewLines.setVisibility(View.VISIBLE);
        } else {
            viewLines.setVisibility(View.GONE);
        }

        // Strings are checked first, so a String entry shows as is whatever isCls says. Any other
        // entry must be of the class chosen by isCls, or the cast throws ClassCastException.
        if (regionList.get(i) instanceof String) {
            txtSpinnerCountry.setText((String) regionList.get(i));
        } else if (isCls) {
            if (new PrefManager().getAppLanguage(context).contains(Constants.AR)) {
                txtSpinnerCountry.setText(((ClsCountry.AvailableRegionsEntity) regionList.get(i)).getName());
            } else {
                txtSpinnerCountry.setText(((ClsCountry.AvailableRegionsEntity) regionList.get(i)).getName());
            }
        } else {
            if (new PrefManager().getAppLanguage(context).contains(Constants.AR)) {
                txtSpinnerCountry.setText(((ClsCountryAbreviationResponse.AvailableRegionsEntity) regionList.get(i)).getName());
            } else {
                txtSpinnerCountry.setText(((ClsCountryAbreviationResponse.AvailableRegionsEntity) regionList.get(i)).getName());
            }
        }
        return view;
    }
}
