/*
 * Shows a product's option values as single-choice radio rows when the type is "drop_down" or
 * "radio" in any case, and as multi-choice checkbox rows otherwise. Each choice is written back
 * into the Value's selected flag and reported through OnCheckBoxItemClick. Both holders label a
 * row with its title and add the currency-formatted price only when it is not zero to two
 * decimals. Radio state is driven by lastSelectedPosition and isSelected. Before any tap, a
 * flagged value stays checked, and the first row is chosen when none is flagged unless isSelected
 * was passed true. After a tap, every flag is cleared and all rows are rebound so only the tapped
 * position is checked.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.Value;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.utility.Utility;

import java.util.List;
import java.util.Locale;

public class OptionsSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnCheckBoxItemClick onCheckBoxItemClick;
    private List<Value> values;
    private String type;
    private Context context;
    /**
     * -1 until a radio row is tapped; afterwards the adapter position of the last tapped row.
     */
    private int lastSelectedPosition = -1;
    /**
     * Changed only in the radio checked-change listener, which passes it to MainActivity.
     */
    private Double radioButtonPrice = 0.0;
    /**
     * When true, the first radio row is not selected by default; any radio tap also sets it true.
     */
    Boolean isSelected = false;

    public OptionsSelectionAdapter(Context context, List<Value> values,
                                   String type, OnCheckBoxItemClick onCheckBoxItemClick,Boolean isSelected) {
        this.context = context;
        this.values = values;
        this.type = type;
        this.onCheckBoxItemClick = onCheckBoxItemClick;
        this.isSelected=isSelected;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_radio,
                    parent, false);
            return new RadioViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_checkbox,
                    parent, false);
            return new CheckBoxViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            ((RadioViewHolder) holder).setRadioData(values.get(position));

        } else {
            ((CheckBoxViewHolder) holder).setCheckBoxData(values.get(position));
        }
    }

    /**
     * The type depends only on the adapter-wide type string, never on position, so all rows share
     * one layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (type.toLowerCase().equals("drop_down") || type.toLowerCase().equals("radio")) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    class CheckBoxViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvName;
        private AppCompatCheckBox chkSelected;

        CheckBoxViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            chkSelected = view.findViewById(R.id.chkSelected);
        }

        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        public void setCheckBoxData(final Value value) {

            // The root locale keeps a dot as the decimal mark for the comparison below. For
            // example "0.004" formats to "0.00" and the row shows only the title, while "2.5"
            // gives "2.50" and the price is appended. getPrice must hold a parseable number, or
            // parseFloat throws.
            String price = String.format(new Locale(""), "%.2f", Float.parseFloat(value.getPrice()));
            if (price.equalsIgnoreCase("0.00")) {
                tvName.setText(value.getTitle());
            } else {
                tvName.setText(value.getTitle() + "  + (" + Utility.setPriceCurrencyWise(context, value.getPrice()) + ")");
            }

            // The previous row's listener is removed first, so it does not fire for this change on
            // a recycled holder.
            chkSelected.setOnCheckedChangeListener(null);
            chkSelected.setChecked(value.getSelected() != null && value.getSelected());

            // A tap anywhere on the row toggles both the flag and the box. The box change then
            // fires the listener below, which reports the item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chkSelected.isChecked()) {
                        value.setSelected(false);
                        chkSelected.setChecked(false);
                    } else {
                        value.setSelected(true);
                        chkSelected.setChecked(true);
                    }
                }
            });

            chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Keeps the flag in step when the box itself is tapped, so the callback
                    // receives the value with its flag already updated.
                    value.setSelected(isChecked);
                    chkSelected.setChecked(isChecked);
                    if (onCheckBoxItemClick != null) {
                        onCheckBoxItemClick.onItemClick(value, getAdapterPosition(), "checkbox");
                    }
                }
            });
        }
    }

    class RadioViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvName;
        private AppCompatRadioButton rbSelected;

        RadioViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            rbSelected = view.findViewById(R.id.rbSelected);
        }

        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        public void setRadioData(final Value value) {

            String price = String.format(new Locale(""), "%.2f", Float.parseFloat(value.getPrice()));
            if (price.equalsIgnoreCase("0.00")) {
                tvName.setText(value.getTitle());
            } else {
                tvName.setText(value.getTitle() + "  + (" + Utility.setPriceCurrencyWise(context, value.getPrice()) + ")");
            }

            // Before any tap, a value already flagged selected keeps its radio checked.
            if (lastSelectedPosition == -1 && value.getSelected() != null && value.getSelected()) {
                rbSelected.setChecked(value.getSelected());
                value.setSelected(value.getSelected());
            }

            else {
                if(!isSelected){

                    // Select the first item by default when nothing is selected yet
                    boolean itemFoud = false;
                    for (int j = 0; j < values.size(); j++) {
                        if (values.get(j).getSelected() != null && values.get(j).getSelected()) {
                            itemFoud = true;
                            break;
                        }
                    }
                    // With three unflagged values, binding row 0 finds no flag, so it checks and
                    // flags row 0. Binding row 1 then finds row 0's flag and, with
                    // lastSelectedPosition still -1, leaves row 1 unchecked.
                    if (getAdapterPosition() == 0 && !itemFoud) {
                        rbSelected.setChecked(true);
                        value.setSelected(true);
                    }
                    else {
                        rbSelected.setChecked(lastSelectedPosition == getAdapterPosition());
                        value.setSelected(lastSelectedPosition == getAdapterPosition());
                    }
                }
                else {
                    // Once isSelected is true, only the row at lastSelectedPosition is checked and
                    // flagged. Before any tap that is no row, since -1 matches no position.
                    rbSelected.setChecked(lastSelectedPosition == getAdapterPosition());
                    value.setSelected(lastSelectedPosition == getAdapterPosition());
                }

            }

            // Clearing every flag before notifyDataSetChanged lets the rebinding check and flag
            // only the tapped row. The callback gets the tapped value and position with type
            // "radio".
            itemView.setOnClickListener(view -> {
                isSelected=true;
                for (int i = 0; i < values.size(); i++) {
                    values.get(i).setSelected(false);
                }

                lastSelectedPosition = getAdapterPosition();
                notifyDataSetChanged();
                if (onCheckBoxItemClick != null) {
                    onCheckBoxItemClick.onItemClick(value, getAdapterPosition(), "radio");
                }
            });

            // Runs whenever this radio's checked state changes, including through setChecked in a
            // later bind. It subtracts each flagged value's price from radioButtonPrice and passes
            // the result to MainActivity, but only while radioButtonPrice is above 0. A null or
            // empty price is first stored as "0.00", and context must be a MainActivity for the
            // cast.
            rbSelected.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                isSelected=true;

                for (int i = 0; i < values.size(); i++) {

                    if (values.get(i).getSelected() != null && values.get(i).getSelected()
                            && radioButtonPrice > 0.0) {
                        if (values.get(i).getPrice() == null || values.get(i).getPrice().equalsIgnoreCase("")) {
                            values.get(i).setPrice("0.00");

                        }
                        radioButtonPrice = radioButtonPrice - Double.parseDouble(values.get(i).getPrice());
                        Log.d("=========", "onRadioButtonItemClick: " + String.valueOf(radioButtonPrice));
                        ((MainActivity) context).setRadioButtonFinalPrice(radioButtonPrice);
                    }
                }


            });
            // Does the same as the row click, so tapping the button itself also selects only this
            // row.
            rbSelected.setOnClickListener( view-> {
                isSelected=true;
                for (int i = 0; i < values.size(); i++) {
                    values.get(i).setSelected(false);
                }

                lastSelectedPosition = getAdapterPosition();
                notifyDataSetChanged();
                if (onCheckBoxItemClick != null) {
                    onCheckBoxItemClick.onItemClick(value, getAdapterPosition(), "radio");
                }
            });
        }
    }

    /**
     * type is "checkbox" or "radio" depending on which holder reports. position is the holder's
     * adapter position at the time of the event.
     */
    public interface OnCheckBoxItemClick {
        void onItemClick(Value value, int position, String type);
    }
}
