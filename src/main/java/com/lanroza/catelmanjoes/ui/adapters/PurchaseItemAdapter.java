/*
 * Lists cart lines in a RecyclerView, each as quantity, " x ", and name, next to a price formatted
 * by MyHelper.PriceFormatter with the given activity. setData swaps the list and redraws every
 * row.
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
import com.lanroza.catelmanjoes.model.response.Cart;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.TextViewCustom;

import java.util.List;

public class PurchaseItemAdapter extends RecyclerView.Adapter<PurchaseItemAdapter.MyViewHolder> {

    public List<Cart> itemList;
    private Activity activity;

    public PurchaseItemAdapter(List<Cart> itemList, Activity activity) {
        this.itemList = itemList;
        this.activity = activity;
    }

    public void setData(List<Cart> itemList1) {
        this.itemList = itemList1;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public PurchaseItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_restaurant_item, viewGroup, false);
        return new PurchaseItemAdapter.MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PurchaseItemAdapter.MyViewHolder holder, int i) {
        Cart cartItem = itemList.get(i);
        // String concatenation builds the label, e.g. quantity 2 and name "Tea" give "2 x Tea".
        holder.txtItemName.setText(cartItem.getQty() + " x " + cartItem.getName());
        // The price is turned into a string before formatting, since PriceFormatter takes a String
        // and the activity.
        holder.txtItemPrice.setText(MyHelper.PriceFormatter(String.valueOf(cartItem.getPrice()), activity));
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so it must not be null.
        return itemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextViewCustom txtItemName, txtItemPrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtItemName = itemView.findViewById(R.id.txtItemName);
            txtItemPrice = itemView.findViewById(R.id.txtItemPrice);
        }
    }
}
