/*
 * Shows a product's options as RecyclerView rows and restores earlier choices into them. Each row
 * has a title, a required or optional label, and either a text field for "area" options or an
 * arrow with a summary of chosen values. On each bind, the row matches its Option against the
 * custom-option list by option id. It splits the stored comma-separated value ids, marks the
 * matching Value objects selected, and shows their titles joined by commas. Typed text goes back
 * into the Option through a per-holder TextWatcher, and row clicks go to OnItemClick with the
 * shared options list.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.itemdataModel;
import com.lanroza.catelmanjoes.model.response.Option;
import com.lanroza.catelmanjoes.model.response.Value;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductDetailAdapter extends RecyclerView.Adapter<ProductDetailAdapter.MyViewHolder> {
    /**
     * Static, so every instance of this adapter shares one list; the constructor and setData
     * overwrite it, and getItemCount and onBindViewHolder read it.
     */
    public static List<Option> options;
    /**
     * Static and reassigned on every bind to the bound row's values, so between binds it holds the
     * values of whichever row was bound last.
     */
    public static List<Value> valueList;
    /**
     * Stored custom options; each pairs an option id with an option value, which the list types
     * read as comma-separated value type ids and "area" rows use as the text itself.
     */
    public List<itemdataModel.ProductOption.ExtensionAttributes.CustomOption> optionlistnew;
    /**
     * Assigned in onCreateViewHolder before any holder is built, because the MyViewHolder
     * constructor reads it to look up the app language.
     */
    private Context context;
    /**
     * Scratch list of selected titles, shared across binds; each typed branch clears it before
     * collecting titles for the current row.
     */
    ArrayList<String> listnew;
    private OnItemClick onItemClick;
    /**
     * A MainActivity instance made with new in the constructor; the restore branches pass matched
     * values and titles to it.
     */
    MainActivity mainActivity;

    /**
     * The options argument goes into the static field, replacing the list any other instance was
     * showing.
     */
    public ProductDetailAdapter(List<Option> optionsDetailsList, OnItemClick onItemClick, List<itemdataModel.ProductOption.ExtensionAttributes.CustomOption> custionList) {
        this.options = optionsDetailsList;
        this.onItemClick = onItemClick;
        this.optionlistnew = custionList;
        valueList = new ArrayList<>();
        mainActivity = new MainActivity();
        listnew = new ArrayList<String>();
    }


    @Override
    @NonNull
    public ProductDetailAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Must happen before new MyViewHolder below, since the holder constructor uses this
        // context.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_items, viewGroup, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int i) {
        final Option ops = options.get(i);
        // Both ops and valueList refer to row i from here on; the restore loops mutate these Value
        // objects in place.
        valueList = options.get(i).getValues();
        // Only the exact string "1" marks a required option. Both inner branches set the same
        // gray, so the label looks the same whether or not a selection exists.
        if (ops.getIsRequire().equals("1")) {
            holder.txtRequired.setText(context.getString(R.string.required));
            if (ops.getSelectedData() == null || (ops.getSelectedData() != null && ops.getSelectedData().isEmpty())) {
                holder.txtRequired.setTextColor(ContextCompat.getColor(context, R.color.gray_a5a5a5));
            } else {
                holder.txtRequired.setTextColor(ContextCompat.getColor(context, R.color.gray_a5a5a5));
            }
        } else {
            holder.txtRequired.setText(context.getString(R.string.optional_));
            holder.txtRequired.setTextColor(ContextCompat.getColor(context, R.color.gray_a5a5a5));
        }
        // The "area" type is matched case-insensitively here as well as below; only it gets an
        // editable field, while all other types get the arrow and rely on the click callback.
        if (ops.getType().toLowerCase().equals("area")) {
            holder.edtData.setVisibility(View.VISIBLE);
            holder.imgRightArrow.setVisibility(View.GONE);
        } else {
            holder.edtData.setVisibility(View.GONE);
            holder.imgRightArrow.setVisibility(View.VISIBLE);
        }
        // With no selection the text is cleared, so a recycled holder does not keep the previous
        // row's selected text unless one of the restore branches below overwrites it.
        if (ops.getSelectedData() != null && !ops.getSelectedData().isEmpty()) {
            holder.txtItemSelectedData.setText(ops.getSelectedData());
            holder.txtItemSelectedData.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            holder.txtItemSelectedData.setText("");
        }


        // Each bind replaces the holder's watcher, so a recycled EditText writes only into the
        // Option it is bound with now.
        holder.edtData.removeTextChangedListener(holder.watcher);
        // The watcher captures this bind's ops and copies the whole current text into selectedData
        // on every change. Any non-null selectedData, even an empty string, later makes the
        // restore loops skip this Option.
        holder.watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Stores the full text, not just the changed span, so selectedData always equals
                // what the field shows.
                ops.setSelectedData(s.toString());

            }
        };
        // The watcher is attached before the stored text is written below. The restored text
        // therefore also lands in ops.selectedData through onTextChanged.
        holder.edtData.addTextChangedListener(holder.watcher);
        holder.txtItemName.setText(ops.getTitle());
        // Fills the text field for "area" rows from the custom option with the same id (ignoring
        // case). If several entries share that id, the last one's value stays.
        for (int j = 0; j < optionlistnew.size(); j++) {
            if (options.get(i).getOptionId().equalsIgnoreCase(optionlistnew.get(j).getOptionId()) && ops.getType().equalsIgnoreCase("area")) {
                holder.edtData.setText(optionlistnew.get(j).getOptionValue());

            }
        }
        // Every typed branch runs the same restore, but only while selectedData is null and the
        // row has values. For each value x and each custom option k with the same option id, k's
        // value is split on commas, and x is marked selected when its option type id equals a
        // piece. Example: stored "12,15" and values with type ids 12, 13, 15 titled Small, Medium,
        // Large selects Small and Large and shows "Small,Large". Pieces are not trimmed, so " 15"
        // would not match "15".
        if (ops.getType().equalsIgnoreCase("OPTIONS_ITEMS")) {
            // Cleared per bind so titles from the previously bound row do not leak into this row's
            // summary.
            listnew.clear();
            if (valueList != null && valueList.size() != 0) {
                // A selection set later by the user (non-null selectedData) wins over the stored
                // custom options, and the text then comes from the earlier selectedData branch
                // instead.
                if (ops.getSelectedData() == null) {
                    for (int x = 0; x < valueList.size(); x++) {
                        for (int k = 0; k < optionlistnew.size(); k++) {
                            if (valueList.get(x).getOptionId().equalsIgnoreCase(optionlistnew.get(k).getOptionId())) {
                                Log.d("valuelistcheckcheck", "valuelistcheckcheck" + optionlistnew.get(k).getOptionValue());
                                String selectedvalue = optionlistnew.get(k).getOptionValue();

                                ArrayList<String> listone = new ArrayList(Arrays.asList(selectedvalue.split(",")));
                                for (int y = 0; y < listone.size(); y++) {
                                    Log.d("valuelistcheckcheck", "valuelistcheckcheck" + listone.get(y));
                                    if (valueList.get(x).getOptionTypeId().equalsIgnoreCase(listone.get(y))) {
                                        Log.d("checknewthing", "checknewthing" + valueList.get(x).getTitle());
                                        // Keeps each title once, even when the same id appears
                                        // twice in the stored string or in two custom options with
                                        // the same id.
                                        if (!listnew.contains(valueList.get(x).getTitle())) {
                                            listnew.add(valueList.get(x).getTitle());
                                        }
                                        // Flags the shared Value object itself, so the selection
                                        // stays on the Option's values after this bind returns.
                                        valueList.get(x).setSelected(true);
                                        Log.d("valuelist", "valuelistnewewewew" + valueList.get(x).getTitle());
                                        Log.d("typenew", "typenew" + ops.getType());
                                        // Hands over the whole value list, not just the matched
                                        // item, once per matching id.
                                        mainActivity.setOptionArray(valueList);
                                    }
                                }
                                Log.d("checknewthing", "checknewthing" + listnew);
                                // Runs after each custom option whose id matches, even if none of
                                // its pieces matched. It shows whatever listnew holds so far,
                                // possibly an empty string.
                                holder.txtItemSelectedData.setText(TextUtils.join(",", listnew));
                                holder.txtItemSelectedData.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                            }
                        }
                    }

                }
            }

        } else if (ops.getType().equalsIgnoreCase("OPTIONS_ITEMS_SELECTED")) {
            listnew.clear();
            if (valueList != null && valueList.size() != 0) {
                if (ops.getSelectedData() == null) {
                    for (int x = 0; x < valueList.size(); x++) {
                        for (int k = 0; k < optionlistnew.size(); k++) {
                            if (valueList.get(x).getOptionId().equalsIgnoreCase(optionlistnew.get(k).getOptionId())) {
                                Log.d("valuelistcheckcheck", "valuelistcheckcheck" + optionlistnew.get(k).getOptionValue());
                                String selectedvalue = optionlistnew.get(k).getOptionValue();

                                ArrayList<String> listone = new ArrayList(Arrays.asList(selectedvalue.split(",")));
                                for (int y = 0; y < listone.size(); y++) {
                                    Log.d("valuelistcheckcheck", "valuelistcheckcheck" + listone.get(y));
                                    if (valueList.get(x).getOptionTypeId().equalsIgnoreCase(listone.get(y))) {
                                        Log.d("checknewthing", "checknewthing" + valueList.get(x).getTitle());
                                        if (!listnew.contains(valueList.get(x).getTitle())) {
                                            listnew.add(valueList.get(x).getTitle());
                                        }
                                        valueList.get(x).setSelected(true);
                                        Log.d("valuelist", "valuelistnewewewew" + valueList.get(x).getTitle());
                                        Log.d("typenew", "typenew" + ops.getType());
                                        mainActivity.setOptionArray(valueList);
                                    }
                                }
                                Log.d("checknewthing", "checknewthing" + listnew);
                                holder.txtItemSelectedData.setText(TextUtils.join(",", listnew));
                                holder.txtItemSelectedData.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                            }
                        }
                    }

                }
            }
        } else if (ops.getType().equalsIgnoreCase("OPTIONS_ITEMS_PRODUCT_DETAILS")) {
            listnew.clear();
            if (valueList != null && valueList.size() != 0) {
                if (ops.getSelectedData() == null) {
                    for (int x = 0; x < valueList.size(); x++) {
                        for (int k = 0; k < optionlistnew.size(); k++) {
                            if (valueList.get(x).getOptionId().equalsIgnoreCase(optionlistnew.get(k).getOptionId())) {
                                Log.d("valuelistcheckcheck", "valuelistcheckcheck" + optionlistnew.get(k).getOptionValue());
                                String selectedvalue = optionlistnew.get(k).getOptionValue();

                                ArrayList<String> listone = new ArrayList(Arrays.asList(selectedvalue.split(",")));
                                for (int y = 0; y < listone.size(); y++) {
                                    Log.d("valuelistcheckcheck", "valuelistcheckcheck" + listone.get(y));
                                    if (valueList.get(x).getOptionTypeId().equalsIgnoreCase(listone.get(y))) {
                                        Log.d("checknewthing", "checknewthing" + valueList.get(x).getTitle());
                                        if (!listnew.contains(valueList.get(x).getTitle())) {
                                            listnew.add(valueList.get(x).getTitle());
                                        }
                                        valueList.get(x).setSelected(true);
                                        Log.d("valuelist", "valuelistnewewewew" + valueList.get(x).getTitle());
                                        Log.d("typenew", "typenew" + ops.getType());
                                        holder.txtItemSelectedData.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                    }
                                }
                                Log.d("checknewthing", "checknewthing" + listnew);
                                holder.txtItemSelectedData.setText(TextUtils.join(",", listnew));
                                holder.txtItemSelectedData.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                            }
                        }
                    }

                }
            }
        } else if (ops.getType().equalsIgnoreCase("drop_down")) {
            listnew.clear();
            if (valueList != null && valueList.size() != 0) {
                if (ops.getSelectedData() == null) {
                    for (int x = 0; x < valueList.size(); x++) {
                        for (int k = 0; k < optionlistnew.size(); k++) {
                            if (valueList.get(x).getOptionId().equalsIgnoreCase(optionlistnew.get(k).getOptionId())) {
                                Log.d("valuelistcheckcheck", "valuelistcheckcheck" + optionlistnew.get(k).getOptionValue());
                                String selectedvalue = optionlistnew.get(k).getOptionValue();

                                ArrayList<String> listone = new ArrayList(Arrays.asList(selectedvalue.split(",")));
                                for (int y = 0; y < listone.size(); y++) {
                                    Log.d("valuelistcheckcheck", "valuelistcheckcheck" + listone.get(y));
                                    if (valueList.get(x).getOptionTypeId().equalsIgnoreCase(listone.get(y))) {
                                        Log.d("checknewthing", "checknewthing" + valueList.get(x).getTitle());
                                        if (!listnew.contains(valueList.get(x).getTitle())) {
                                            listnew.add(valueList.get(x).getTitle());
                                        }
                                        valueList.get(x).setSelected(true);
                                        Log.d("valuelist", "valuelistnewewewew" + valueList.get(x).getTitle());
                                        Log.d("typenew", "typenew" + ops.getType());
                                        // Called once per matching stored id, so the last matched
                                        // title is the last value passed on.
                                        mainActivity.setRadioButtonValue(valueList.get(x).getTitle());
                                        ops.setSelectedData(valueList.get(x).getTitle());

                                    }
                                }
                                Log.d("checknewthing", "checknewthing" + listnew);
                                holder.txtItemSelectedData.setText(TextUtils.join(",", listnew));
                                holder.txtItemSelectedData.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                            }
                        }
                    }

                }
            }
        } else if (ops.getType().equalsIgnoreCase("checkbox")) {
            listnew.clear();
            Log.d("valuelist", "checkcheck");
            if (valueList != null && valueList.size() != 0) {
                if (ops.getSelectedData() == null) {
                    for (int x = 0; x < valueList.size(); x++) {
                        for (int k = 0; k < optionlistnew.size(); k++) {
                            if (valueList.get(x).getOptionId().equalsIgnoreCase(optionlistnew.get(k).getOptionId())) {
                                Log.d("valuelistcheckcheck", "valuelistcheckcheck" + optionlistnew.get(k).getOptionValue());
                                String selectedvalue = optionlistnew.get(k).getOptionValue();

                                ArrayList<String> listone = new ArrayList(Arrays.asList(selectedvalue.split(",")));
                                for (int y = 0; y < listone.size(); y++) {
                                    Log.d("valuelistcheckcheck", "valuelistcheckcheck" + listone.get(y));
                                    if (valueList.get(x).getOptionTypeId().equalsIgnoreCase(listone.get(y))) {
                                        Log.d("checknewthing", "checknewthing" + valueList.get(x).getTitle());

                                        valueList.get(x).setSelected(true);
                                        if (!listnew.contains(valueList.get(x).getTitle())) {
                                            listnew.add(valueList.get(x).getTitle());
                                        }
                                        mainActivity.setCheckBoxValues(valueList.get(x).getTitle());
                                        valueList.get(x).setSelected(true);


                                    }
                                }
                                Log.d("checknewthing", "checknewthing" + listnew);
                                holder.txtItemSelectedData.setText(TextUtils.join(",", listnew));
                                holder.txtItemSelectedData.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                            }
                        }
                    }

                }
            }

        } else if (ops.getType().equalsIgnoreCase("area")) {
            listnew.clear();
            if (valueList != null && valueList.size() != 0) {
                if (ops.getSelectedData() == null) {
                    for (int x = 0; x < valueList.size(); x++) {
                        for (int k = 0; k < optionlistnew.size(); k++) {
                            if (valueList.get(x).getOptionId().equalsIgnoreCase(optionlistnew.get(k).getOptionId())) {
                                Log.d("valuelistcheckcheck", "valuelistcheckcheck" + optionlistnew.get(k).getOptionValue());
                                String selectedvalue = optionlistnew.get(k).getOptionValue();

                                ArrayList<String> listone = new ArrayList(Arrays.asList(selectedvalue.split(",")));
                                for (int y = 0; y < listone.size(); y++) {
                                    Log.d("valuelistcheckcheck", "valuelistcheckcheck" + listone.get(y));
                                    if (valueList.get(x).getOptionTypeId().equalsIgnoreCase(listone.get(y))) {
                                        Log.d("checknewthing", "checknewthing" + valueList.get(x).getTitle());
                                        if (!listnew.contains(valueList.get(x).getTitle())) {
                                            listnew.add(valueList.get(x).getTitle());
                                        }
                                        valueList.get(x).setSelected(true);
                                        Log.d("valuelist", "valuelistnewewewew" + valueList.get(x).getTitle());
                                        Log.d("typenew", "typenew" + ops.getType());


                                    }
                                }
                                Log.d("checknewthing", "checknewthing" + listnew);
                                holder.txtItemSelectedData.setText(TextUtils.join(",", listnew));
                                holder.txtItemSelectedData.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                            }
                        }
                    }

                }
            }

        } else if (ops.getType().equalsIgnoreCase("radio")) {
            listnew.clear();


            if (valueList != null && valueList.size() != 0) {
                if (ops.getSelectedData() == null) {
                    for (int x = 0; x < valueList.size(); x++) {
                        for (int k = 0; k < optionlistnew.size(); k++) {
                            if (valueList.get(x).getOptionId().equalsIgnoreCase(optionlistnew.get(k).getOptionId())) {
                                Log.d("valuelistcheckcheck", "valuelistcheckcheck" + optionlistnew.get(k).getOptionValue());
                                String selectedvalue = optionlistnew.get(k).getOptionValue();

                                ArrayList<String> listone = new ArrayList(Arrays.asList(selectedvalue.split(",")));
                                for (int y = 0; y < listone.size(); y++) {
                                    Log.d("valuelistcheckcheck", "valuelistcheckcheck" + listone.get(y));
                                    if (valueList.get(x).getOptionTypeId().equalsIgnoreCase(listone.get(y))) {
                                        Log.d("checknewthing", "checknewthing" + valueList.get(x).getTitle());
                                        valueList.get(x).setSelected(true);
                                        if (!listnew.contains(valueList.get(x).getTitle())) {
                                            listnew.add(valueList.get(x).getTitle());
                                        }
                                        mainActivity.setRadioButtonValue(valueList.get(x).getTitle());
                                        ops.setSelectedData(valueList.get(x).getTitle());

                                    }
                                }
                                Log.d("checknewthing", "checknewthing" + listnew);
                                holder.txtItemSelectedData.setText(TextUtils.join(",", listnew));
                                holder.txtItemSelectedData.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                            }
                        }
                    }

                }
            }
        } else if (ops.getType().equalsIgnoreCase("OPTIONS_ITEMS_TYPE")) {
            listnew.clear();
            if (valueList != null && valueList.size() != 0) {
                if (ops.getSelectedData() == null) {


                    for (int x = 0; x < valueList.size(); x++) {
                        for (int k = 0; k < optionlistnew.size(); k++) {
                            if (valueList.get(x).getOptionId().equalsIgnoreCase(optionlistnew.get(k).getOptionId())) {
                                Log.d("valuelistcheckcheck", "valuelistcheckcheck" + optionlistnew.get(k).getOptionValue());
                                String selectedvalue = optionlistnew.get(k).getOptionValue();

                                ArrayList<String> listone = new ArrayList(Arrays.asList(selectedvalue.split(",")));
                                for (int y = 0; y < listone.size(); y++) {
                                    Log.d("valuelistcheckcheck", "valuelistcheckcheck" + listone.get(y));
                                    if (valueList.get(x).getOptionTypeId().equalsIgnoreCase(listone.get(y))) {
                                        Log.d("checknewthing", "checknewthing" + valueList.get(x).getTitle());
                                        valueList.get(x).setSelected(true);
                                        if (!listnew.contains(valueList.get(x).getTitle())) {
                                            listnew.add(valueList.get(x).getTitle());
                                        }
                                        valueList.get(x).setSelected(true);

                                    }
                                }
                                Log.d("checknewthing", "checknewthing" + listnew);
                                holder.txtItemSelectedData.setText(TextUtils.join(",", listnew));
                                holder.txtItemSelectedData.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                            }
                        }
                    }
                }
            }
        }

        // The holder is its own click listener and forwards to onItemClick, so no new listener is
        // allocated per bind.
        holder.itemView.setOnClickListener(holder);
    }

    @Override
    public int getItemCount() {
        // Counts the static shared list, so it reflects whichever list was assigned last by any
        // instance.
        return options.size();
    }

    /**
     * Receives the adapter position, the full options list and the clicked view, letting the
     * caller edit that Option and hand the list back through setData.
     */
    public interface OnItemClick {
        void onItemClick(int pos, List<Option> list, View view);
    }

    /**
     * Replaces the shared list but redraws only row pos; other visible rows keep their current
     * views until they are rebound.
     */
    public void setData(List<Option> optionsDetailsList, int pos) {
        options = optionsDetailsList;
        notifyItemChanged(pos);
    }

    /**
     * Replaces the stored custom options and rebinds every row, which reruns the restore for each
     * Option whose selectedData is still null.
     */
    public void getdata(List<itemdataModel.ProductOption.ExtensionAttributes.CustomOption> customOption) {
        this.optionlistnew = customOption;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView imgRightArrow;
        private AppCompatTextView txtItemName;
        private AppCompatTextView txtRequired;
        private AppCompatTextView txtItemSelectedData;
        private AppCompatEditText edtData;
        /**
         * The watcher now attached to edtData, kept so the next bind can detach it before
         * attaching its own.
         */
        private TextWatcher watcher;


        MyViewHolder(View itemView) {
            super(itemView);
            txtItemName = itemView.findViewById(R.id.txtItemName);
            imgRightArrow = itemView.findViewById(R.id.imgRightArrow);
            txtRequired = itemView.findViewById(R.id.txtRequired);
            txtItemSelectedData = itemView.findViewById(R.id.txtItemSelectedData);
            edtData = itemView.findViewById(R.id.edtData);
            // Reads the adapter's context, which onCreateViewHolder sets before calling this
            // constructor. A language containing Constants.AR gets notification_arrow; any other
            // gets notification_arrow_left.
            String lang = new PrefManager().getAppLanguage(context);
            if (lang.contains(Constants.AR)) {
                imgRightArrow.setImageResource(R.mipmap.notification_arrow);
            } else {
                imgRightArrow.setImageResource(R.mipmap.notification_arrow_left);
            }


        }


        @Override
        public void onClick(View v) {
            if (onItemClick != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while the row is being
                // removed or re-laid out, and that value is passed through unchanged.
                onItemClick.onItemClick(getAdapterPosition(), options, v);
            }
        }
    }
}
