/*
 * Shows product search results as a scrolling list, where each row loads the product thumbnail
 * with Glide and shows the name and formatted price. Tapping a row opens a product detail screen
 * once its ripple animation completes, with that product passed in a bundle, unless a product
 * detail screen is already on top. The whole list can be swapped through the setter, which redraws
 * every row.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.pagination.Product;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.fragments.ProductDetailFragment;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyHelper;
import com.lanroza.catelmanjoes.utility.TextViewCustom;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SearchProductAdapter extends RecyclerView.Adapter<SearchProductAdapter.MyViewHolder> {
    /**
     * Backing list for the rows; setProductsListByCategories replaces it whole rather than editing
     * it in place.
     */
    private ArrayList<Product> productsListByCategories;
    private FragmentActivity fragmentActivity;
    /**
     * Taken from the parent in onCreateViewHolder, so it is already set before any
     * onBindViewHolder call uses it for Glide and the placeholder drawable.
     */
    private Context context;

    public SearchProductAdapter(ArrayList<Product> productListByCategories, FragmentActivity fragmentActivity) {
        this.productsListByCategories = productListByCategories;
        this.fragmentActivity = fragmentActivity;
    }

    public void setProductsListByCategories(ArrayList<Product> productsListByCategories) {
        this.productsListByCategories = productsListByCategories;
        // Redraws all rows, since any position may hold a different product in the new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchProductAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_product, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SearchProductAdapter.MyViewHolder holder, int position) {
        // A circular progress drawable shows while the thumbnail loads, and the navigation logo
        // shows if loading fails; the image is scaled to fit center.
        Glide.with(context)
                .load(productsListByCategories.get(position).getThumbImage())
                .placeholder(Utility.getCircularProgressDrawable(context))
                .error(R.mipmap.navigation_logo)
                .apply(new RequestOptions().fitCenter())
                .apply(new RequestOptions()).into(holder.imgProduct);

        holder.txtProductName.setText(productsListByCategories.get(position).getName());
        holder.txtProductPrice.setText(MyHelper.PriceFormatter(productsListByCategories.get(position).getPrice(), fragmentActivity));

        holder.ripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Navigation runs only when the ripple finishes and the view is no longer held
                // pressed.
                if (!rippleView.isPressed()) {
                    Bundle i = new Bundle();
                    // The position is read at tap time, not bind time, so a row that moved after
                    // binding still opens its current product.
                    i.putSerializable("product_details", productsListByCategories.get(holder.getAdapterPosition()));
                    // Checking the top fragment's tag keeps a second detail screen from being
                    // pushed over an existing one. The cast requires the adapter to be built with
                    // a MainActivity, otherwise it throws ClassCastException.
                    if (!((MainActivity) fragmentActivity).getCurrentTopFragment().equalsIgnoreCase("product_details_fragment")) {
                        ((MainActivity) fragmentActivity).resetProductData();
                        // The tag passed here is the same string checked above, so the two must
                        // stay identical for the duplicate check to work.
                        new FragmentHelper().fragmentReplacerWithBundle(fragmentActivity, new ProductDetailFragment(), i, "product_details_fragment");
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productsListByCategories.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgProduct = itemView.findViewById(R.id.imgProduct);
        private TextViewCustom txtProductName = itemView.findViewById(R.id.txtProductName);
        private TextViewCustomBold txtProductPrice = itemView.findViewById(R.id.txtProductPrice);
        private RippleView ripple = itemView.findViewById(R.id.ripple);

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
