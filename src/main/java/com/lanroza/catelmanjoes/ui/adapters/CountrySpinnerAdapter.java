/*
 * Feeds a spinner from a mixed list. Each entry is either a plain String, shown as it is, or a
 * ClsCountry, shown by its locale full name or its English full name depending on the stored app
 * language. Every getView call inflates a new spinner_country row.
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
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.PrefManager;

import java.util.ArrayList;

public class CountrySpinnerAdapter extends BaseAdapter {
    /**
     * Entries must be Strings or ClsCountry objects; any other type fails the cast in getView.
     */
    private ArrayList<Object> clsCountryArrayList = new ArrayList<>();
    private Context context;
    public CountrySpinnerAdapter(Context context,  ArrayList<Object> clsCountryArrayList) {
        this.context = context;
        this.clsCountryArrayList = clsCountryArrayList;
    }
    @Override
    public int getCount() {
        return clsCountryArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new row with no parent.
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_country, null);
        TextView txtSpinnerCountry = view.findViewById(R.id.txtSpinnerCountry);
        if (clsCountryArrayList.get(position) instanceof String){
            String value_ = (String) clsCountryArrayList.get(position);
            txtSpinnerCountry.setText(value_);
        }else {
            // contains is used, so any stored language string that includes Constants.AR picks the
            // locale name.
            String strAppLanguageNar = new PrefManager().getAppLanguage(context);
            if (strAppLanguageNar.contains(Constants.AR)) {
                // This branch is reached only for non-String entries, so the ternaries here always
                // take the ClsCountry side.
                txtSpinnerCountry.setText(clsCountryArrayList.get(position) instanceof String ? (String) clsCountryArrayList.get(position) : ((ClsCountry) clsCountryArrayList.get(position)).getFullNameLocale());
            } else {
                txtSpinnerCountry.setText(clsCountryArrayList.get(position) instanceof String ? (String) clsCountryArrayList.get(position): ((ClsCountry) clsCountryArrayList.get(position)).getFullNameEnglish());
            }
        }
        return view;
    }
}
