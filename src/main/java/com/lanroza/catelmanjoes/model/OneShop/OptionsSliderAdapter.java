/*
 * Binds option values to checkbox rows for OptionsExtrasSliderFragment. Each row shows the title
 * and the formatted price. Ticking or unticking a row updates the shared selectedValues list and
 * calls the fragment's addValue or removeValue. For type "checkbox", binding ticks each row whose
 * title matches a saved selection, and that also reports the value to the fragment.
 */
package com.lanroza.catelmanjoes.model.OneShop;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.Value;
import com.lanroza.catelmanjoes.utility.MyHelper;

import java.util.List;

public class OptionsSliderAdapter extends RecyclerView.Adapter<OptionsSliderAdapter.MyViewHolder> {
    List<Value> values;
    List<Value> selectedValues;
    public int mSelectedItem = -1;
    private LayoutInflater inflater;
    private Context context;
    private OptionsExtrasSliderFragment optionsExtrasFragment;
    String type;

    public OptionsSliderAdapter(Context context, List<Value> values, OptionsExtrasSliderFragment optionsExtrasFragment, String type, List<Value> selectedValues) {
        this.context = context;
        this.values = values;
        this.selectedValues = selectedValues;
        this.optionsExtrasFragment = optionsExtrasFragment;
        this.type = type;
    }

    /**
     * Removes the row at position and animates only that removal; position must be a valid index
     * in values.
     */
    public void delete(int position) { //removes the row
        values.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_options, parent, false);

        return new OptionsSliderAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Value value = values.get(position);
        // The cast requires the context given to the constructor to be an Activity.
        holder.title.setText(value.getTitle() + " (" + MyHelper.PriceFormatter(value.getPrice(), (Activity) context) + ")");

        // A recycled row starts unchecked, without telling the fragment.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(false);
        // Attached before setChecked below, so restoring a saved selection also calls addValue
        // again. Each change is kept in selectedValues, so a row bound again shows it.
        holder.mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The contains check keeps duplicates out when a row is ticked again, for example
                // by the restore during binding.
                if (selectedValues != null && !selectedValues.contains(value))
                    selectedValues.add(value);
                optionsExtrasFragment.addValue(value, false);
            } else {
                if (selectedValues != null)
                    selectedValues.remove(value);
                optionsExtrasFragment.removeValue(value, false);

            }
        });

        // Other types never pre-tick rows, although ticking a row still reports the change.
        if (type.equals("checkbox")) {
            if (selectedValues != null) {

                for (int j = 0; j < selectedValues.size(); j++) {
                    // Matching is by title, not by Value identity, so a value whose title equals a
                    // saved one shows ticked.
                    if (selectedValues.get(j).getTitle().equals(value.getTitle())) {
                        holder.mCheckBox.setChecked(true);
                    }
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows values, so delete keeps the count in step with the list.
        return values.size();
    }


    /**
     * Holds the title text and the checkbox, found once per inflated row and reused on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        CheckBox mCheckBox;


        MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvName);
            mCheckBox = view.findViewById(R.id.chkSelected);
        }
    }

}
