/*
 * Lists saved shipping addresses with a radio button per row, with at most one row selected. The
 * selection starts from a position stored in preferences when data is set, and it changes when a
 * row or its radio button is tapped. Only the selected row shows its group of extra views. Taps on
 * the row, the radio button and the delete, deliver and edit buttons all go to one callback with
 * the clicked view and position, so the callback tells them apart by view.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.request.ReqAddress;
import com.lanroza.catelmanjoes.utility.PrefManager;
import com.lanroza.catelmanjoes.utility.TextViewCustom;

import java.util.List;

public class ShippingAddressAdapter extends RecyclerView.Adapter<ShippingAddressAdapter.MyViewHolder> {

    /**
     * list on which we are creating the adapter.
     */
    public List<ReqAddress> itemList;
    private OnItemClick onItemClick;
    /**
     * -1 matches no row, so no address shows as selected until setData or a tap changes it.
     */
    private int selectedItem = -1;

    public ShippingAddressAdapter(List<ReqAddress> itemList, OnItemClick onItemClick) {
        this.itemList = itemList;
        this.onItemClick = onItemClick;
    }

    public void setData(List<ReqAddress> data, Context context) {
        this.itemList = data;
        // The stored position is used as is; if it is not below the list size, no row matches it
        // and nothing appears selected.
        selectedItem = new PrefManager().getDeliveryAddressPosition(context);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShippingAddressAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shipping_address, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ShippingAddressAdapter.MyViewHolder holder, int position) {
        ReqAddress address = itemList.get(position);
        holder.txtUserName.setText(address.getFirstname() + " " + address.getLastname());
        // Street lines are joined with single spaces and followed by ", " and the region. For
        // example, streets "12 Oak Rd" and "Flat 3" with region "Central" give "12 Oak Rd Flat 3,
        // Central". With no streets the text starts with ", ".
        StringBuilder addressLine = new StringBuilder();
        if (address.getStreet() != null && !address.getStreet().isEmpty()) {
            for (int i = 0; i < address.getStreet().size(); i++) {
                if (i == 0) {
                    addressLine.append(address.getStreet().get(i));
                } else {
                    addressLine.append(" ").append(address.getStreet().get(i));
                }
            }
        }
        // getRegion() must be non-null here, or binding throws NullPointerException.
        holder.txtAddress.setText(addressLine + ", " + address.getRegion().getRegion());
        holder.rbShippingAddress.setChecked(position == selectedItem);
        // Both the drawable and the group visibility are set in each branch, because recycled
        // holders would otherwise keep the previous row's state.
        if (position == selectedItem) {
            holder.rbShippingAddress.setButtonDrawable(R.drawable.ic_radio_selected);
            holder.group.setVisibility(View.VISIBLE);
        } else{
            holder.rbShippingAddress.setButtonDrawable(R.drawable.ic_radio_deselected);
            holder.group.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * MyViewHolder class for referencing the view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RadioButton rbShippingAddress;
        public TextViewCustom txtUserName;
        public TextViewCustom txtAddress;
        public AppCompatButton btnDeliverToThisAddress;
        public AppCompatButton btnDelete;
        public AppCompatButton btnEdit;
        public Group group;
        public ConstraintLayout clMain;

        public MyViewHolder(View view) {
            super(view);

            rbShippingAddress = view.findViewById(R.id.rbShippingAddress);
            txtUserName = view.findViewById(R.id.txtUserName);
            txtAddress = view.findViewById(R.id.txtAddress);
            btnDeliverToThisAddress = view.findViewById(R.id.btnDeliverToThisAddress);
            btnDelete = view.findViewById(R.id.btnDelete);
            btnEdit = view.findViewById(R.id.btnEdit);
            group = view.findViewById(R.id.group);
            clMain = view.findViewById(R.id.clMain);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row is refreshed because the previously selected position is not kept,
                    // so the old row must be redrawn unchecked and with its group hidden.
                    selectedItem = getAdapterPosition();
                    notifyItemRangeChanged(0, itemList.size());
                    if (onItemClick != null)
                        onItemClick.onItemClick(v, getAdapterPosition());
                }
            };
            itemView.setOnClickListener(clickListener);
            // The buttons only forward the click to the callback and leave the selection
            // unchanged.
            View.OnClickListener clickListener2 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null)
                        onItemClick.onItemClick(v, getAdapterPosition());
                }
            };
            btnDelete.setOnClickListener(clickListener2);
            btnDeliverToThisAddress.setOnClickListener(clickListener2);
            btnEdit.setOnClickListener(clickListener2);
            rbShippingAddress.setOnClickListener(clickListener);
        }
    }

    public interface OnItemClick {
        public void onItemClick(View view, int position);
    }
}
