/*
 * Lists the items of a past order, each as a rounded quantity, an "x" and the item name, beside
 * its base row total formatted as a price. setData swaps in a new list and redraws every row.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.BillingHistoryItem;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;

import java.util.List;

public class PastOrderItemListAdapter extends RecyclerView.Adapter<PastOrderItemListAdapter.MyViewHolder> {

    /**
     * Public and replaced as a whole by setData; the adapter reads it directly for the item count
     * and for binding.
     */
    public List<BillingHistoryItem> itemList;
    private Activity activity;

    public PastOrderItemListAdapter(List<BillingHistoryItem> itemList, Activity activity) {
        this.itemList = itemList;
        this.activity = activity;
    }

    public void setData(List<BillingHistoryItem> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_past_orders, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BillingHistoryItem item = itemList.get(position);

        try {

            // The quantity arrives as a string and is rounded to a whole number: "2.0000" shows as
            // "2 x Name" and "1.5" as "2 x Name". An unparseable quantity throws before either
            // text is set, so the row keeps whatever it showed when last bound.
            holder.txtItemName.setText(Math.round(Float.parseFloat(item.getQtyOrdered())) + " x " + item.getName());
            // Runs only once the quantity has parsed. The total is turned into a string before
            // MyHelper.PriceFormatter formats it with the activity.
            holder.txtItemPrice.setText(MyHelper.PriceFormatter(String.valueOf(item.getBaseRowTotal()), activity));

        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        private TextViewCustomBold txtItemName;
        private TextViewCustomBold txtItemPrice;

        public MyViewHolder(View view) {
            super(view);
            txtItemName = view.findViewById(R.id.txtItemName);
            txtItemPrice = view.findViewById(R.id.txtItemPrice);
        }
    }
}
