/*
 * Shows wishlist products with name, price and thumbnail, plus per-row controls to remove the
 * item, open its detail screen, change a quantity and add it to the cart. Quantities are kept in
 * the adapter in a list parallel to the product list, each starting at 1. The minus and plus
 * controls edit that list, and the cart control passes the current value to the callback. Removal
 * and cart actions go to the caller through the callback, while opening details stores the product
 * SKU in a shared static field and replaces the current fragment.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.Wishlist.ProductWishListResponse;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailFragment;
import com.lanroza.catelmanjoes.utility.Constants;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class WishListAdapter
        extends RecyclerView.Adapter<WishListAdapter.PromotionsViewHolder> {

    public AppCompatActivity activity;
    OnclickCallback onclickCallback;
    /**
     * Holds one quantity per product at the same index, filled with 1 for each product in the
     * constructor. It is not resized anywhere else, so it only matches the product list's size as
     * it was when the adapter was built.
     */
    ArrayList<Integer> arrayList = new ArrayList<>();
    ArrayList<ProductWishListResponse> productWishListResponseArrayList;
    private MyApplication myApp;

    public WishListAdapter(AppCompatActivity activity,
                           ArrayList<ProductWishListResponse> productWishListResponseArrayList, OnclickCallback onclickCallback) {
        this.activity = activity;
        this.myApp = (MyApplication) activity.getApplicationContext();
        this.productWishListResponseArrayList = productWishListResponseArrayList;
        this.onclickCallback = onclickCallback;
        for (int i = 0; i < productWishListResponseArrayList.size(); i++) {
            arrayList.add(1);
        }
    }


    @NonNull
    @Override
    public PromotionsViewHolder onCreateViewHolder(
            @NonNull final ViewGroup parent, final int position) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_wish_list, parent, false);
        return new PromotionsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final PromotionsViewHolder holder,
                                 final int position) {
        holder.title.setText(productWishListResponseArrayList.get(position).getProduct().getName());
        holder.price.setText(Utility.setPrice(
                productWishListResponseArrayList.get(position).getProduct().getPrice(), activity));
        Glide.with(activity).load(productWishListResponseArrayList.get(position).getProduct().getThumbnail()).placeholder(Utility.getCircularProgressDrawable(activity)).apply(new RequestOptions().error(R.mipmap.navigation_logo)).into(holder.cover);
        // The wishlist item id is parsed from a string, so a non-numeric id throws
        // NumberFormatException when remove is tapped.
        holder.remove.setOnClickListener(v -> onclickCallback.onDeleteApi(position, Integer.parseInt(productWishListResponseArrayList.get(position).getWishlistItemId())));

        holder.cvRoot.setOnClickListener(view -> {
            // The detail screen gets the product through the static Constants.sku rather than the
            // bundle, which carries only the FromWishList flag.
            Constants.sku = productWishListResponseArrayList.get(position).getProduct().getSku();
            Bundle i = new Bundle();
            i.putBoolean("FromWishList", true);
            new FragmentHelper().fragmentReplacerWithBundle(activity, new ProductDetailFragment(), i, "cartfragment");
        });

        holder.ivCart.setOnClickListener(view -> {
            onclickCallback.onCartClick(position, arrayList.get(position));
        });

        holder.mince.setOnClickListener(view -> {
            // The quantity never goes below 1: taps take 3 to 2, then to 1, and further taps at 1
            // do nothing.
            if (arrayList.get(position) != 1) {
                arrayList.set(position, arrayList.get(position) - 1);
                holder.counter.setText(String.valueOf(arrayList.get(position)));
            }
        });

        // Plus adds one with no upper limit, and the counter text is updated directly rather than
        // through a rebind.
        holder.plus.setOnClickListener(view -> {
            arrayList.set(position, arrayList.get(position) + 1);
            holder.counter.setText(String.valueOf(arrayList.get(position)));
        });
    }


    @Override
    public int getItemCount() {
        return productWishListResponseArrayList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position as the view type gives each position its own type, so
        // RecyclerView reuses a holder only for a row at that same position.
        return i;
    }

    public interface OnclickCallback {

        public void onDeleteApi(int position, int id);

        public void onCartClick(int position, int quantity);
    }

    public class PromotionsViewHolder extends RecyclerView.ViewHolder {

        ImageView cover, plus, mince;
        ProgressBar progressBarP, progressBarM, progressBarR;
        TextViewCustom title;
        TextViewCustomBold price;
        TextView remove;
        TextViewCustom counter;
        View view;
        ImageView ivCart;
        LinearLayout cvRoot;

        PromotionsViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.list_item_cart_thumb);
            title = itemView.findViewById(R.id.list_item_cart_tv_cart_name);
            price = itemView.findViewById(R.id.list_item_cart_tv_cart_price);
            counter = itemView.findViewById(R.id.list_item_cart_tv_counter);
            plus = itemView.findViewById(R.id.list_item_cart_iv_plus);
            mince = itemView.findViewById(R.id.list_item_cart_iv_mince);
            remove = itemView.findViewById(R.id.list_item_cart_iv_remove);
            progressBarP = itemView.findViewById(R.id.list_item_cart_progress_p);
            progressBarM = itemView.findViewById(R.id.list_item_cart_progress_m);
            progressBarR = itemView.findViewById(R.id.list_item_cart_progress_r);
            view = itemView.findViewById(R.id.list_item_cart_layout);
            ivCart = itemView.findViewById(R.id.ivCart);
            cvRoot = itemView.findViewById(R.id.cvRoot);
            // The cart icon is tinted with the primary color when the holder is created, using the
            // outer adapter's activity, which this inner class can reach.
            ivCart.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
