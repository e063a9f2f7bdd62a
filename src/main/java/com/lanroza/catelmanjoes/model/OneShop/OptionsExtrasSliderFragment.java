/*
 * Shows the values of one product option group and reports each choice to the
 * ProductSliderFragment given at construction. onCreateView inflates the layout, finds the
 * controls, then reads the arguments. For type "radio" it builds one RadioButton per value and
 * reports the checked one, preselecting a saved choice when one exists. Any other type fills the
 * RecyclerView with an OptionsSliderAdapter that calls addValue and removeValue here. Those
 * forward each change with the stored option position: true for radio picks, false for adapter
 * ones.
 */
package com.lanroza.catelmanjoes.model.OneShop;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanroza.catelmanjoes.Interface.CallBackWithValueAdapter;
import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.Value;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;

import java.util.ArrayList;

/**
 * The constructor takes an argument, so the system re-creates this fragment through the empty one,
 * without the fragment it reports to; the lint warning is suppressed.
 */
@SuppressLint("ValidFragment")
public class OptionsExtrasSliderFragment extends Fragment implements View.OnClickListener, CallBackWithValueAdapter {
    RecyclerView recyclerView;
    TextViewCustomBold btnAdd, mTitle;
    RadioGroup mRadioGroup;
    ProductDetail mProductsListByCategory;
    View mView;
    /**
     * Values added through the adapter; initControls creates a new list, so it starts empty each
     * time the view is created.
     */
    ArrayList<Value> addedValue;
    /**
     * Values already chosen for this group, taken from the arguments; the adapter receives this
     * same list and changes it in place.
     */
    ArrayList<Value> categoryListSelected;
    /**
     * Option group kind from the arguments: "radio" gives radio buttons, and any other value gives
     * the list.
     */
    String type;
    /**
     * Index of this option group, passed back unchanged with every callback to the product
     * fragment.
     */
    private int optionPosition;
    /**
     * Set only by the one-argument constructor.
     */
    ProductSliderFragment productDetailsFragment;

    public OptionsExtrasSliderFragment(ProductSliderFragment productDetailsFragment) {
        this.productDetailsFragment = productDetailsFragment;
    }

    public OptionsExtrasSliderFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_options, container, false);

        // The controls must be found before getArgs runs, because getArgs writes to mTitle and the
        // radio group.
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

    private void getArgs() {
        if (getArguments() != null) {
            // All setup is skipped unless OPTIONS_ITEMS is present; the other keys are then read
            // without checks.
            if (getArguments().getSerializable("OPTIONS_ITEMS") != null) {
                categoryListSelected = (ArrayList<Value>) getArguments().getSerializable("OPTIONS_ITEMS_SELECTED");
                mProductsListByCategory = (ProductDetail) getArguments().getSerializable("OPTIONS_ITEMS_PRODUCT_DETAILS");
                mTitle.setText(getArguments().getString("OPTIONS_ITEMS_PRODUCT_TITLE"));
                optionPosition = getArguments().getInt("option_position");
                type = getArguments().getString("OPTIONS_ITEMS_TYPE");
                // Precondition: OPTIONS_ITEMS_TYPE must be set whenever OPTIONS_ITEMS is, since
                // equals is called on it.
                if (type.equals("radio")) {
                    if (categoryListSelected != null) {

                        // A non-empty saved selection goes to the overload that also pre-checks
                        // it; a null or empty one uses the plain overload.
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
    }

    private void doRadio(ArrayList<Value> optionsList, ArrayList<Value> selectedOptions) {
        mRadioGroup.setVisibility(View.VISIBLE);

        if (optionsList != null && optionsList.size() > 0) {
            RadioButton rb[] = new RadioButton[optionsList.size()];
            mRadioGroup.setOrientation(RadioGroup.VERTICAL);
            for (int i = 0; i < optionsList.size(); i++) {
                rb[i] = new RadioButton(getActivity());

                rb[i].setText(optionsList.get(i).getTitle()
                        + " (" + MyHelper.PriceFormatter(optionsList.get(i).getPrice(), getActivity()) + " )");
                // Button ids equal list indexes, so checkedId maps straight back into optionsList:
                // for three values the ids are 0, 1 and 2.
                rb[i].setId(i);
                mRadioGroup.addView(rb[i]);
            }
            // Fires both for the user's pick and for the check calls below, so a restored choice
            // is reported to the product fragment again.
            mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                productDetailsFragment.addValue(optionsList.get(checkedId), true, optionPosition);
            });

        }

        // Only the first saved value is compared, by title; if several titles match, the last
        // matching button ends up checked.
        for (int i = 0; i < optionsList.size(); i++) {
            if (optionsList.get(i).getTitle().equals(selectedOptions.get(0).getTitle())) {
                mRadioGroup.check(i);
            }
        }
    }

    /**
     * Builds the same buttons and listener as the overload above, but preselects nothing.
     */
    private void doRadio(ArrayList<Value> optionsList) {
        mRadioGroup.setVisibility(View.VISIBLE);

        if (optionsList != null && optionsList.size() > 0) {
            RadioButton rb[] = new RadioButton[optionsList.size()];
            mRadioGroup.setOrientation(RadioGroup.VERTICAL);
            for (int i = 0; i < optionsList.size(); i++) {
                rb[i] = new RadioButton(getActivity());

                rb[i].setText(optionsList.get(i).getTitle()
                        + " (" + MyHelper.PriceFormatter(optionsList.get(i).getPrice(), getActivity()) + " )");
                rb[i].setId(i);
                mRadioGroup.addView(rb[i]);
            }
            mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                productDetailsFragment.addValue(optionsList.get(checkedId), true, optionPosition);
            });
        }
    }

    private void initAdapter(ArrayList<Value> optionsList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // categoryListSelected is passed as the same list object, so the adapter's additions and
        // removals show up here.
        recyclerView.setAdapter(new OptionsSliderAdapter(getActivity(), optionsList, this, type, categoryListSelected));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnAdd.getId()) {
            // Adding only closes this screen, because every choice was already reported as it
            // changed.
            getActivity().onBackPressed();
        }
    }


    @Override
    public void addValue(Value value, Boolean type) {
        // The type argument is ignored; adapter choices are always forwarded with false.
        addedValue.add(value);
        productDetailsFragment.addValue(value, false, optionPosition);
    }

    @Override
    public void removeValue(Value value, Boolean type) {
        // ArrayList.remove drops one entry equal to value, if there is one.
        addedValue.remove(value);
        productDetailsFragment.removeValue(value, false, optionPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen as MainActivity's current top fragment on each resume; the cast
        // requires the host to be MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setCurrentTopFragment("option_extras_fragment");
        }
    }
}
