/*
 * Lets the user pick values for one product option and reports each pick, tagged with the option
 * position from the arguments, to the ProductDetailsFragment passed to the constructor. A "radio"
 * option is built as one RadioButton per value inside a RadioGroup. Any other type is shown
 * through OptionsAdapter, whose callbacks come back through addValue and removeValue. The add
 * button only leaves the screen, because each pick has already been forwarded when it was made.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanroza.catelmanjoes.Interface.CallBackWithValueAdapter;
import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.Value;
import com.lanroza.catelmanjoes.pagination.Product;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.OptionsAdapter;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class OptionsExtrasFragment extends Fragment implements View.OnClickListener, CallBackWithValueAdapter {

    View mView;
    TextViewCustomBold btnAdd;
    TextViewCustomBold mTitle;
    RecyclerView recyclerView;
    ArrayList<Value> addedValue;
    Product mProductsListByCategory;
    ArrayList<Value> categoryListSelected;
    RadioGroup mRadioGroup;
    ProductDetailsFragment productDetailsFragment;
    private int optionPosition;
    String type;

    /**
     * The no-argument constructor leaves productDetailsFragment null, while the radio listener,
     * addValue and removeValue all call it, so those paths need this constructor.
     */
    public OptionsExtrasFragment(ProductDetailsFragment mProductDetailsFragment) {
        productDetailsFragment = mProductDetailsFragment;
    }

    public OptionsExtrasFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_options, container, false);
        // initControls must run first, since getArgs fills the views it looks up from mView.
        initControls();
        getArgs();
        return mView;
    }

    private void initControls() {
        recyclerView = mView.findViewById(R.id.fragment_options_rv);
        btnAdd = mView.findViewById(R.id.fragment_options_add);
        mTitle = mView.findViewById(R.id.fragment_options_title);
        mRadioGroup = mView.findViewById(R.id.fragment_options_radio_group);
        btnAdd.setOnClickListener(this);
        addedValue = new ArrayList<>();
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    private void getArgs() {
        if (getArguments() != null && getArguments().getSerializable("OPTIONS_ITEMS") != null) {
            categoryListSelected = (ArrayList<Value>) getArguments().getSerializable("OPTIONS_ITEMS_SELECTED");
            mProductsListByCategory = (Product) getArguments().getSerializable("OPTIONS_ITEMS_PRODUCT_DETAILS");
            mTitle.setText(getArguments().getString("OPTIONS_ITEMS_PRODUCT_TITLE"));
            optionPosition = getArguments().getInt("option_position");
            type = getArguments().getString("OPTIONS_ITEMS_TYPE");
            // Only a "radio" option with a non-empty earlier selection goes to the overload that
            // restores a checked button; every other type uses the adapter.
            if (type.equals("radio")) {
                if (categoryListSelected != null) {
                    if (categoryListSelected.size() > 0) {
                        doRadio((ArrayList<Value>) getArguments().getSerializable("OPTIONS_ITEMS"), categoryListSelected);
                    } else {
                        doRadio((ArrayList<Value>) getArguments().getSerializable("OPTIONS_ITEMS"));
                    }
                } else {
                    doRadio((ArrayList<Value>) getArguments().getSerializable("OPTIONS_ITEMS"));
                }
            } else {
                initAdapter((ArrayList<Value>) getArguments().getSerializable("OPTIONS_ITEMS"));
            }
        }
    }

    private void doRadio(ArrayList<Value> options, ArrayList<Value> categoryListSelected) {
        RadioButton[] rb = null;
        mRadioGroup.setVisibility(View.VISIBLE);
        if (options != null && options.size() > 0) {
            rb = new RadioButton[options.size()];
            mRadioGroup.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < options.size(); i++) {
                rb[i] = new RadioButton(getActivity());
                rb[i].setText(options.get(i).getTitle() + " (" + MyHelper.PriceFormatter(options.get(i).getPrice(), getActivity()) + " )");

                // Each button's id is its index, so the checked id passed to the listener indexes
                // straight into options; the third button has id 2 and reports options.get(2).
                rb[i].setId(i);
                mRadioGroup.addView(rb[i]);
            }

            // Radio picks pass true as the second argument, while the adapter paths below pass
            // false.
            mRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> productDetailsFragment.addValue(options.get(i), true, optionPosition));
        }

        // pre-check the option that was selected before
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getTitle().equals(categoryListSelected.get(0).getTitle()))
                mRadioGroup.check(i);
        }
    }

    private void doRadio(ArrayList<Value> options) {
        RadioButton[] rb = null;
        mRadioGroup.setVisibility(View.VISIBLE);
        if (options != null && options.size() > 0) {
            rb = new RadioButton[options.size()];
            mRadioGroup.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < options.size(); i++) {
                rb[i] = new RadioButton(getActivity());
                rb[i].setText(options.get(i).getTitle() + " (" + MyHelper.PriceFormatter(options.get(i).getPrice(), getActivity()) + " )");
                rb[i].setId(i);
                mRadioGroup.addView(rb[i]);
            }

            mRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> productDetailsFragment.addValue(options.get(i), true, optionPosition));

        }
    }

    private void initAdapter(ArrayList<Value> options) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // categoryListSelected is passed as read from the arguments and may be null when that
        // argument is absent.
        recyclerView.setAdapter(new OptionsAdapter(getActivity(), options, this, type, categoryListSelected));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == btnAdd.getId()) {
            getActivity().onBackPressed();
        }
    }


    @Override
    public void addValue(Value value, Boolean clearOldValue) {
        // The clearOldValue argument is not forwarded; false is always passed on. addedValue only
        // records picks locally.
        addedValue.add(value);
        productDetailsFragment.addValue(value, false, optionPosition);
    }

    @Override
    public void removeValue(Value value, Boolean clearOldValue) {
        // ArrayList.remove(Object) drops the first element equal to value, leaving any later
        // duplicates.
        addedValue.remove(value);
        productDetailsFragment.removeValue(value, false, optionPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The top-fragment tag is set only while an activity is attached.
        if (getActivity() != null)
            ((MainActivity) getActivity()).setCurrentTopFragment("option_extras_fragment");
    }
}
