/*
 * Lists option values, each as a title with its formatted price and a checkbox. Checks and
 * unchecks go to the owning OptionsExtrasFragment through addValue and removeValue. When the
 * adapter's type is "checkbox", values whose title matches one in the previously selected list are
 * shown checked on bind; for any other type every row binds unchecked. delete removes a row from
 * the backing list and animates its removal.
 */
package com.lanroza.catelmanjoes.ui.adapters;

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
import com.lanroza.catelmanjoes.ui.fragments.OptionsExtrasFragment;
import com.lanroza.catelmanjoes.utility.MyHelper;

import java.util.List;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.MyViewHolder> {
    List<Value> studentAttendances;
    String type;
    private Context context;
    private LayoutInflater inflater;
    private OptionsExtrasFragment optionsExtrasFragment;
    List<Value> studentAttendancesSelected;

    public int mSelectedItem = -1;

    /**
     * studentAttendancesSelected may be null, in which case nothing is restored as checked.
     * context is cast to Activity for price formatting, so it must be one.
     */
    public OptionsAdapter(Context context, List<Value> studentAttendances, OptionsExtrasFragment optionsExtrasFragment, String type, List<Value> studentAttendancesSelected) {
        this.context = context;
        this.studentAttendances = studentAttendances;
        this.studentAttendancesSelected = studentAttendancesSelected;
        this.optionsExtrasFragment = optionsExtrasFragment;
        this.type = type;
    }

    /**
     * position must be a valid index into the list, or remove throws IndexOutOfBoundsException.
     */
    public void delete(int position) {
        studentAttendances.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public OptionsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_options, parent, false);
        OptionsAdapter.MyViewHolder holder = new OptionsAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OptionsAdapter.MyViewHolder holder, final int position) {

        final Value value = studentAttendances.get(position);
        // The price text comes from MyHelper.PriceFormatter, which needs the context to be an
        // Activity; the result sits in brackets after the title.
        holder.title.setText(value.getTitle()+ " ("+ MyHelper.PriceFormatter(value.getPrice(), (Activity) context)+")");

        // A recycled holder starts unchecked, without telling its previous value's listener.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(false);
        // The value is captured for each bind, so a recycled holder reports the value it now
        // shows, not the one it showed before.
        holder.mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                optionsExtrasFragment.addValue(value, false);
            } else {
                optionsExtrasFragment.removeValue(value, false);

            }
        });
        // Restore the checked state of values that were already selected
        if(type.equals("checkbox")){
        // Matching is by title, so two values with the same title both appear checked.
        if(studentAttendancesSelected!=null){
            // Because the listener is already attached, checking the box here also calls
            // addValue(value, false) for a matching value each time its row is bound.
            for(int i = 0; i<studentAttendancesSelected.size();i++) {
                if (studentAttendancesSelected.get(i).getTitle().equals(value.getTitle())) {
                    holder.mCheckBox.setChecked(true);
                }
            }
        }
        }
    }

    @Override
    public int getItemCount() {
        return studentAttendances.size();
    }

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
