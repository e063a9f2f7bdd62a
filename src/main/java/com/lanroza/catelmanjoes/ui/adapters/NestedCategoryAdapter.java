/*
 * Lists child categories as tiles, each with a title and a Glide-loaded image. Tapping a tile's
 * image waits 500 ms and then calls the OnclickCallback. A category with no children goes to
 * onProductListApi; any other goes to onclickCallback with its child list. refresh swaps the list
 * and rebinds every row.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.ChildernListModel;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NestedCategoryAdapter extends RecyclerView.Adapter<NestedCategoryAdapter.MyViewHolder> {
    List<ChildernListModel> categoryLists;
    Context context;
    public static int count = 0;
    OnclickCallback onclickCallback;


    public NestedCategoryAdapter(Context context, List<ChildernListModel> categoryLists, OnclickCallback onclickCallback) {
        this.onclickCallback = onclickCallback;
        this.context = context;
        this.categoryLists = categoryLists;

    }

    /**
     * This constructor leaves onclickCallback unset.
     */
    public NestedCategoryAdapter(Context context, List<ChildernListModel> childrenListModels) {
        this.context = context;
        this.categoryLists = childrenListModels;

    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cutom_layout_nested_category, parent, false);
        return new MyViewHolder(itemView);
    }

    public void refresh(List<ChildernListModel> categoryLists) {
        this.categoryLists = categoryLists;
        // Every row is rebound, so each click listener captures its row's new category.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.list_item_shopping_tv_title.setText(categoryLists.get(position).getExplore_title());
        // Load failures show the navigation logo, and a circular progress drawable is shown while
        // loading; DiskCacheStrategy.ALL keeps both the original and the resized image on disk.
        Glide.with(context)
                .load(categoryLists.get(position).getResized_image())
                .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                .apply(new RequestOptions().placeholder(Utility.getCircularProgressDrawable(context)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivSubcategory);
        // The click opens the category the row was bound with, even if the list changes before the
        // delayed action runs.
        final ChildernListModel category = categoryLists.get(position);
        // Only the image is clickable, not the whole row.
        holder.ivSubcategory.setOnClickListener(v -> {
            // The handler runs on the main thread, where the click arrives, so the callback also
            // runs there 500 ms later.
            new Handler().postDelayed(() -> {

                // Leaf categories load their products, others open their children
                if (category.getChildren_data().size() == 0) {
                    // The position passed is the position from bind time, and it can be out of
                    // date if the list changes before the tap.
                    onclickCallback.onProductListApi(position, category.getId(), category.getResized_image(), category.getName(), category, category.getCategory_description());
                } else {
                    onclickCallback.onclickCallback(position, category.getChildren_data(), category.getResized_image(), category.getName(), category.getCategory_description());
                }
            }, 500);
        });
    }

    @Override
    public int getItemCount() {
        return categoryLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextViewCustomBold list_item_shopping_tv_title;
        ImageView ivSubcategory;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivSubcategory = itemView.findViewById(R.id.ivSubcategory);
            list_item_shopping_tv_title = itemView.findViewById(R.id.list_item_shopping_tv_title);
        }
    }

    public interface OnclickCallback {
        /**
         * Receives the tapped category's children along with its image, name and description so
         * the next level can be shown.
         */
        void onclickCallback(int position, List<ChildernListModel> childerModel, String resizedImage, String name, String category_description);

        /**
         * Receives the id and the full model of a leaf category so its products can be loaded.
         */
        public void onProductListApi(int position, String id, String resizedImage, String name, ChildernListModel category, String category_description);

    }
}
