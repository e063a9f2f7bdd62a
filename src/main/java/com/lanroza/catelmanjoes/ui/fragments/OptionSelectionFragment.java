/*
 * Shows the values of one product option in a list and keeps the running option prices held by
 * MainActivity in step with the user's picks. onCreate copies the radio and checkbox totals from
 * the activity, and initAdapter builds the list from the fragment arguments. Checkbox clicks
 * arrive through onItemClick and change the checkbox total at once. onButtonSaveClick writes the
 * chosen title or titles and the radio total back, then calls the OnSaveClick listener. The radio
 * total is first reduced by the price of the preselected entry, so that saving can add the price
 * of whichever entry is selected then.
 */
package com.lanroza.catelmanjoes.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.Value;
import com.lanroza.catelmanjoes.pagination.Product;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.adapters.OptionsSelectionAdapter;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;

import java.util.ArrayList;

public class OptionSelectionFragment extends Fragment implements View.OnClickListener, OptionsSelectionAdapter.OnCheckBoxItemClick {
    View rootView;
    private RecyclerView rvOptions;
    String require;
    private Product mProductsListByCategory;
    private TextViewCustomBold txtTitle;
    private AppCompatButton btnSave;
    private OnSaveClick onSaveClick;
    /**
     * These are local copies of the totals kept on MainActivity; each change made here is written
     * back through the matching setter, so the activity holds the latest figure.
     */
    private Double checkBoxFinalPrice;
    private Double radioButtonFinalPrice;
    private int optionPosition = -1;
    private RadioGroup radioGroup;
    private String type = "";
    /**
     * list holds the entries from the arguments; list1 holds the same entries behind a leading
     * "none" row and serves only as adapter data for optional radio or drop-down options.
     */
    private ArrayList<Value> list = new ArrayList<>();
    private ArrayList<Value> list1 = new ArrayList<>();

    public void setOnSaveClick(OnSaveClick onSaveClick) {
        this.onSaveClick = onSaveClick;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) requireActivity()).setCurrentTopFragment("OPTION_SELECTION_FRAGMENT");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The static flag on ProductDetailFragment is cleared here, so it is false once this
            // screen's view is gone.
            ProductDetailFragment.isVisible4 = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The totals are read in onCreate, before any view exists, so initAdapter (run from
        // onViewCreated) already has them when it adjusts the radio total.
        checkBoxFinalPrice = ((MainActivity) requireActivity()).getCheckBoxFinalPrice();
        radioButtonFinalPrice = ((MainActivity) requireActivity()).getRadioButtonFinalPrice();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_option_selection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initView(view);
        getArgs();

    }

    private void initView(View view) {
        rvOptions = view.findViewById(R.id.rvOptions);
        radioGroup = view.findViewById(R.id.radioGroup);
        txtTitle = view.findViewById(R.id.txtTitle);
        btnSave = view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    private void getArgs() {
        // Every read depends on the "OPTIONS_ITEMS" list being present; without it no adapter is
        // set and type stays "", so onButtonSaveClick would take its checkbox branch.
        if (getArguments() != null && getArguments().getSerializable("OPTIONS_ITEMS") != null) {
            mProductsListByCategory = (Product) getArguments().getSerializable("OPTIONS_ITEMS_PRODUCT_DETAILS");
            txtTitle.setText(getArguments().getString("OPTIONS_ITEMS_PRODUCT_TITLE"));
            optionPosition = getArguments().getInt("option_position");
            type = getArguments().getString("OPTIONS_ITEMS_TYPE");
            // A value of "1" makes initAdapter skip the "none" row and pass false as the adapter's
            // last argument.
            require = getArguments().getString("require");

            ArrayList<Value> list = (ArrayList<Value>) getArguments().getSerializable("OPTIONS_ITEMS");
            initAdapter(list, type);
        }
    }

    private void initAdapter(ArrayList<Value> list, String type) {
        this.list = list;
        radioGroup.setVisibility(View.GONE);
        rvOptions.setVisibility(View.VISIBLE);

        rvOptions.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Takes the price of each already-selected entry off the radio total, because
        // onButtonSaveClick adds the selected entry's price again. For example, a total of 12.50
        // with a selected entry priced 2.00 becomes 10.50 here, and saving with that same entry
        // still selected brings it back to 12.50. The subtraction is skipped while the total is
        // not above zero.
        if (type.equals("radio") || type.equals("drop_down")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSelected() != null && list.get(i).getSelected() && radioButtonFinalPrice > 0) {
                    if (this.list.get(i).getPrice() != null && !this.list.get(i).getPrice().equalsIgnoreCase("")) {
                        radioButtonFinalPrice = radioButtonFinalPrice - Double.parseDouble(this.list.get(i).getPrice());
                    } else {
                        radioButtonFinalPrice = radioButtonFinalPrice - 0.0;
                    }
                    Log.d("=========", "onRadioButtonItemClick: " + radioButtonFinalPrice);
                    ((MainActivity) requireActivity()).setRadioButtonFinalPrice(radioButtonFinalPrice);
                }
            }
        }

        if (!require.equals("1")) {
            if (type.toLowerCase().equals("drop_down") || type.toLowerCase().equals("radio")) {

                list1 = new ArrayList<>();

                boolean isSelected = false;

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSelected() != null && list.get(i).getSelected()) {
                        isSelected = true;
                        break;
                    }
                }

                // optional single choice: prepend a "none" entry, selected when nothing else is
                if (isSelected) {
                    list1.add(new Value("0", "0", "", "", getActivity().getString(R.string.none), "", getActivity().getString(R.string.none), "0.00", "", "0.00", "", "0.00", "", false, 1));
                } else {
                    list1.add(new Value("0", "0", "", "", getActivity().getString(R.string.none), "", getActivity().getString(R.string.none), "0.00", "", "0.00", "", "0.00", "", true, 1));
                }

                // list1 holds the same Value objects as list, so any selection flag set through
                // the adapter is what onButtonSaveClick later reads from list; the "none" row
                // shifts adapter positions by one.
                list1.addAll(list);
                rvOptions.setAdapter(new OptionsSelectionAdapter(getActivity(), list1, type, this, true));
            } else {
                rvOptions.setAdapter(new OptionsSelectionAdapter(getActivity(), list, type, this, true));
            }
        } else {
            rvOptions.setAdapter(new OptionsSelectionAdapter(getActivity(), list, type, this, false));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // The button only goes back; the titles and totals are written by
                // onButtonSaveClick, which this class does not call itself.
                requireActivity().onBackPressed();
                break;
        }
    }

    public void onButtonSaveClick() {

        ((MainActivity) requireActivity()).setCurrentTopFragment("OPTION_SELECTION_FRAGMENT");

        String rdoValue = "";

        // Reads list rather than list1, so the "none" row never counts: if it is the one selected,
        // rdoValue stays "" and nothing is added. If several entries are selected, rdoValue ends
        // as the last title and every price is added.
        if (type.equals("radio") || type.equals("drop_down")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSelected() != null && list.get(i).getSelected()) {
                    rdoValue = list.get(i).getTitle();

                    if (list.get(i).getPrice() != null && !list.get(i).getPrice().equalsIgnoreCase("")) {
                        radioButtonFinalPrice = radioButtonFinalPrice + Double.parseDouble(list.get(i).getPrice());
                    } else {
                        radioButtonFinalPrice = radioButtonFinalPrice + 0.0;
                    }
                }
            }
            Log.d("=========", "onRadioButtonItemClick: " + radioButtonFinalPrice);
            ((MainActivity) requireActivity()).setRadioButtonFinalPrice(radioButtonFinalPrice);
            ((MainActivity) requireActivity()).setRadioButtonValue(rdoValue);
        } else {
            StringBuilder sb = null;
            try {
                sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSelected() != null && list.get(i).getSelected()) {
                        sb.append(list.get(i).getTitle());
                        sb.append(", ");
                        sb.trimToSize();
                    }
                }
                if (sb.length() > 1) {
                    // Removes the last comma: "A, B, " (length 6) loses index 4 and becomes "A, B
                    // ". With nothing selected the builder stays empty and the stored value is "".
                    sb.deleteCharAt(sb.length() - 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((MainActivity) requireActivity()).setOptionArray(list);
            ((MainActivity) requireActivity()).setCheckBoxValues(sb.toString());
        }

        if (onSaveClick != null) {
            // The listener receives the option type, which tells it whether the radio or the
            // checkbox fields were just updated.
            onSaveClick.onSaveClick(type);
        }
    }

    /**
     * Only a checkbox with a non-empty price changes the total: selecting it adds the price and
     * clearing it takes the price off.
     */
    @Override
    public void onItemClick(Value value, int position, String type) {
        if (type.equals("checkbox")) {
            if (value != null && value.getSelected() && value.getPrice() != null && !value.getPrice().isEmpty()) {
                checkBoxFinalPrice = checkBoxFinalPrice + Double.parseDouble(value.getPrice());
                ((MainActivity) requireActivity()).setCheckBoxFinalPrice(checkBoxFinalPrice);
                Log.d("=========", "checkBoxFinalPrice: " + checkBoxFinalPrice);
            } else {
                // This branch covers a cleared checkbox and also a null or priceless value, where
                // 0.0 is subtracted and the total stays unchanged.
                checkBoxFinalPrice = checkBoxFinalPrice - (value != null && value.getPrice() != null && !value.getPrice().isEmpty() ? Double.parseDouble(value.getPrice()) : 0.0);
                ((MainActivity) requireActivity()).setCheckBoxFinalPrice(checkBoxFinalPrice);
                Log.d("=========", "checkBoxFinalPrice: " + checkBoxFinalPrice);
            }
        }
    }

    public interface OnSaveClick {
        void onSaveClick(String type);
    }
}
