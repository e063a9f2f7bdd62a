/*
 * Binds a list of billing history orders to rows that show the order number, the grand total, a
 * status icon and label, and the creation time converted from UTC to the device zone.
 * onCreateViewHolder inflates each row, and PromotionsViewHolder looks up its views once.
 * onBindViewHolder then reads the order at the holder's adapter position and fills those views. A
 * tap on a row puts that order, plus the first pickup location's coordinates when there is one,
 * into a Bundle and adds PastOrderDetailFragment through FragmentHelper. The static
 * pastorder_count is shared by every instance and lets a tap open the detail only while it is 0.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.BillingHistory;
import com.lanroza.catelmanjoes.ui.fragments.PastOrderDetailFragment;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;

import java.util.ArrayList;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.PromotionsViewHolder> {

    AppCompatActivity mActivity;
    private ArrayList<BillingHistory> orderList;
    /**
     * Tap guard for the rows. The first accepted tap sets it to 1, and because it is static, taps
     * in any HistoryAdapter are then ignored while it stays nonzero.
     */
    public static int pastorder_count  = 0;

    /**
     * The list is stored by reference, so getItemCount and binding see later changes the caller
     * makes to it.
     */
    public HistoryAdapter(AppCompatActivity mActivity, ArrayList<BillingHistory> orderList) {
        this.mActivity = mActivity;
        this.orderList = orderList;
    }

    @NonNull
    @Override
    public PromotionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_billing_history, parent, false);
        return new PromotionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionsViewHolder holder, int position) {

        StringBuilder stringBuilder = new StringBuilder();
        int qty;
        String price = "";

        for (int i = 0; i < orderList.get(holder.getAdapterPosition()).getItems().size(); i++) {

            // The quantity arrives as a decimal string and the cast truncates it, so "2.0000"
            // becomes 2 and "1.5" becomes 1; a non-numeric string throws NumberFormatException.
            qty = (int) Double.parseDouble(orderList.get(holder.getAdapterPosition()).getItems().get(i).getQtyOrdered());
            stringBuilder.append(String.valueOf(qty));
            stringBuilder.append(" x ");
            stringBuilder.append(orderList.get(holder.getAdapterPosition()).getItems().get(i).getName());
            stringBuilder.append("\n");

            // The total comes from the order, not the item, so each pass yields the same string.
            // With no items the loop never runs and the total is shown as an empty string.
            price = MyHelper.PriceFormatter(String.valueOf(orderList.get(holder.getAdapterPosition()).getBaseGrandTotal()), mActivity);
        }

        // The status is lowercased before it is compared with the Constants values. A status that
        // matches none of the five leaves the icon and label as they were last set on this holder.
        if(orderList.get(holder.getAdapterPosition()).getStatus().toLowerCase().equals(Constants.APPROVED)){
            holder.imgStatus.setImageResource(R.drawable.approved);
            holder.txtStatus.setText(mActivity.getString(R.string.approved));
        }else if(orderList.get(holder.getAdapterPosition()).getStatus().toLowerCase().equals(Constants.PENDING))
        {
            holder.imgStatus.setImageResource(R.drawable.pending);
            holder.txtStatus.setText(mActivity.getString(R.string.pending));
        }

        else if(orderList.get(holder.getAdapterPosition()).getStatus().toLowerCase().equals(Constants.OUT_FOR_DELIVERY))
        {
            holder.imgStatus.setImageResource(R.drawable.out_delivery);
            holder.txtStatus.setText(mActivity.getString(R.string.out_for_deliverey));
        }

        else if(orderList.get(holder.getAdapterPosition()).getStatus().toLowerCase().equals(Constants.DELIVERED))
        {
            holder.imgStatus.setImageResource(R.drawable.delivered);
            holder.txtStatus.setText(mActivity.getString(R.string.delivered));
        }

        else if(orderList.get(holder.getAdapterPosition()).getStatus().toLowerCase().equals(Constants.CANCELED))
        {
            holder.imgStatus.setImageResource(R.drawable.cancelled);
            holder.txtStatus.setText(mActivity.getString(R.string.cancelled));
        }

        holder.name.setText(mActivity.getString(R.string.order_no) + " " + orderList.get(holder.getAdapterPosition()).getIncrementId());
        holder.total.setText(price);
        try {
            // createdAt must match "yyyy-MM-dd HH:mm:ss" and is read as UTC. For example, 22:30:00
            // UTC on a device in a UTC+2 zone is shown as 00:30 with the next day's date, in the
            // form HH:mm-dd/MM/yyyy.
            LocalDateTime localDateTime = LocalDateTime.parse(orderList.get(holder.getAdapterPosition()).getCreatedAt(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            OffsetDateTime offsetDateTime = localDateTime.atOffset(ZoneOffset.UTC);
            holder.date.setText(offsetDateTime.atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm-dd/MM/yyyy")));
        } catch (DateTimeException e) {
            e.printStackTrace();
            // If createdAt fails to parse or format, the raw updatedAt string is shown instead,
            // without any zone conversion.
            holder.date.setText(orderList.get(holder.getAdapterPosition()).getUpdatedAt());
        }

        // The listener uses the position captured at bind time, not getAdapterPosition as the
        // lines above do.
        holder.itemView.setOnClickListener(view -> {
            if(pastorder_count == 0) {
                pastorder_count++;
                Bundle bundle = new Bundle();
                if (orderList != null && !orderList.isEmpty() && position >= 0) {
                    bundle.putSerializable("PAST_ORDER_ITEM", orderList.get(position));

                    // Coordinates are added only when the order has at least one pickup location,
                    // and only the first location is used.
                    if (orderList.get(position).getPickupLocation() != null && orderList.get(position).getPickupLocation().size() > 0) {
                        bundle.putSerializable("Latitude", orderList.get(position).getPickupLocation().get(0).getLatitude());
                        bundle.putSerializable("Longitude", orderList.get(position).getPickupLocation().get(0).getLongitude());
                    }

                    FragmentHelper fragmentHelper = new FragmentHelper();
                    fragmentHelper.fragmentAdderWithBundle(mActivity, new PastOrderDetailFragment(), bundle, Constants.PAST_ORDER_DETAIL_FRAGMENT);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the
        // position it was created for.
        return position;
    }

    /**
     * Finds the row's views once, at creation, so binding does not search the layout again.
     */
    static class PromotionsViewHolder extends RecyclerView.ViewHolder {

        TextViewCustomBold name, qty, total;
        TextViewCustomBold date;
        TextViewCustom txtStatus;
        AppCompatImageView imgStatus;
        View view;

        PromotionsViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.list_item_billing_history_name);
            date = itemView.findViewById(R.id.list_item_billing_history_date);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            total = itemView.findViewById(R.id.list_item_billing_history_total);
            view = itemView.findViewById(R.id.list_item_billing_layout);
        }
    }
}
