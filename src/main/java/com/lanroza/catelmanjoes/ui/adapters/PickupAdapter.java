package com.lanroza.catelmanjoes.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanroza.catelmanjoes.Interface.OnDialogClickaddress;
import com.lanroza.catelmanjoes.model.response.StoreLocationsModel;

import java.util.ArrayList;

/**
 * The store locations: one row per store with its name and address. On the pick-up / dine-in
 * screen (whichScreen 0) a row can be chosen; the choice is kept in the statics address and
 * pickupid for the delivery screen. The drawer's store list (whichScreen 1) only shows them.
 */
public class PickupAdapter extends RecyclerView.Adapter<PickupAdapter.ViewHolder> {

    /**
     * Address of the chosen store; "" while none is chosen.
     */
    public static String address = "";

    /**
     * Id of the chosen store, sent as the pick-up store of the order.
     */
    public static String pickupid = "";

    private final FragmentActivity activity;
    private ArrayList<StoreLocationsModel> locations;
    private final int whichScreen;
    private final OnPickupClick onPickupClick;
    private OnDialogClickaddress onDialogClickaddress;

    public PickupAdapter(FragmentActivity activity, ArrayList<StoreLocationsModel> locations, int whichScreen, OnPickupClick onPickupClick) {
        this.activity = activity;
        this.locations = locations;
        this.whichScreen = whichScreen;
        this.onPickupClick = onPickupClick;
    }

    /**
     * Shows the given stores.
     */
    public void pickuplocation(ArrayList<StoreLocationsModel> locations) {
        this.locations = locations;
        notifyDataSetChanged();
    }

    public void onClickaddress(OnDialogClickaddress onDialogClickaddress) {
        this.onDialogClickaddress = onDialogClickaddress;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows for whichScreen 0 are RadioButtons and all others are plain TextViews. The
        // instanceof check in onBindViewHolder relies on this to decide which rows can be chosen.
        TextView row = whichScreen == 0 ? new RadioButton(activity) : new TextView(activity);
        // This is 12 dp in pixels; at density 2.0 it gives 24 px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StoreLocationsModel location = locations.get(position);
        String name = location.getName() == null ? "" : location.getName();
        String storeAddress = location.getAddress() == null ? "" : location.getAddress();
        // A store with no name shows only its address. Otherwise the name is on the first line and
        // the address below it.
        holder.row.setText(name.isEmpty() ? storeAddress : name + "\n" + storeAddress);

        if (holder.row instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) holder.row;
            // The statics outlive the adapter, so a store chosen earlier shows as checked when the
            // list is built again.
            radioButton.setChecked(address != null && !address.isEmpty()
                    && String.valueOf(location.getId()).equals(pickupid));
            radioButton.setOnClickListener(v -> {
                // The position is read at click time because the row may have moved since binding.
                // It is NO_POSITION while the row is being removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                StoreLocationsModel chosen = locations.get(pos);
                address = chosen.getAddress() == null ? "" : chosen.getAddress();
                pickupid = String.valueOf(chosen.getId());
                if (onPickupClick != null) {
                    onPickupClick.onPickupClick(pos, address);
                }
                if (onDialogClickaddress != null) {
                    onDialogClickaddress.onDialogPositiveClick(address);
                }
                // RadioButtons outside a RadioGroup do not clear one another. A full rebind
                // unchecks the store chosen before.
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return locations == null ? 0 : locations.size();
    }

    /**
     * Told the position and address of the store chosen.
     */
    public interface OnPickupClick {
        void onPickupClick(int pos, String address);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView row;

        ViewHolder(TextView row) {
            super(row);
            this.row = row;
        }
    }
}
