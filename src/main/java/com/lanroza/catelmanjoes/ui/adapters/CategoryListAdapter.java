/*
 * Shows categories as tiles with a title and a resized image. A title tap first checks the
 * network, then opens a nested category screen if the category has children, or a sub-category
 * screen if not. The static processClick flag gates taps. Every bind sets it true, and every tap
 * sets it false at the end, so later taps are ignored until a row is rebound or the offline
 * dialog's callback sets it true again.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.response.CategoryList;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.fragments.NestedCategoryFragment;
import com.lanroza.catelmanjoes.ui.fragments.SubCategoryFragment;
import com.lanroza.catelmanjoes.utility.FragmentHelper;
import com.lanroza.catelmanjoes.utility.MyApplication;
import com.lanroza.catelmanjoes.utility.TextViewCustomBold;
import com.lanroza.catelmanjoes.utility.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.PromotionsViewHolder> {
    /**
     * The flag is static, so it is shared by every instance and every row. A bind anywhere
     * re-enables taps everywhere.
     */
    public static boolean processClick = true;
    private MyApplication myApp;
    private AppCompatActivity mActivity;
    private List<CategoryList> categoryLists;

    /**
     * myApp is set only when an activity is given, and the nested-category branch reads its user
     * token.
     */
    public CategoryListAdapter(AppCompatActivity mActivity, List<CategoryList> categoryLists) {
        this.categoryLists = categoryLists;
        this.mActivity = mActivity;
        if (this.mActivity != null) {
            this.myApp = (MyApplication) mActivity.getApplicationContext();
        }
    }

    static class PromotionsViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextViewCustomBold name;
        ImageView cover;

        PromotionsViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.list_item_shopping_image_thumb);
            name = view.findViewById(R.id.list_item_shopping_tv_title);
            this.view = view.findViewById(R.id.list_item_shopping_layout);
            // ScrollingMovementMethod lets a long title scroll inside its TextView.
            name.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    @Override
    @NonNull
    public CategoryListAdapter.PromotionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shopping, parent, false);
        return new CategoryListAdapter.PromotionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryListAdapter.PromotionsViewHolder holder, final int position) {
        processClick = true;
        String subcategoryTitle_;

        // A null explore title is shown as an empty string. Note that the bundles below pass
        // getName, not the explore title.
        if (categoryLists.get(holder.getAdapterPosition()).getExplore_title() != null) {
            subcategoryTitle_ = categoryLists.get(holder.getAdapterPosition()).getExplore_title();
            holder.name.setText(subcategoryTitle_);
        } else {
            subcategoryTitle_ = "";
            holder.name.setText(subcategoryTitle_);
        }

        // A circular progress drawable is the placeholder while loading, and the logo is shown on
        // error.
        Glide.with(mActivity).load(categoryLists.get(holder.getAdapterPosition()).getResized_image()).apply(new RequestOptions().error(R.mipmap.navigation_logo)).placeholder(Utility.getCircularProgressDrawable(mActivity)).into(holder.cover);

        holder.name.setOnClickListener(v -> {
            if (processClick) {
                if (Utility.isNetworkAvailable(mActivity)) {
                    // getChildren_data must be non-null here. Categories with children pass the
                    // whole CategoryList object, serialized, to NestedCategoryFragment.
                    if (categoryLists.get(position).getChildren_data().size() > 0) {
                        Bundle args = new Bundle();
                        args.putSerializable("category_Lists", categoryLists.get(position));
                        args.putString("Subcategory_thumb_url", categoryLists.get(position).getResized_image());
                        args.putString("Subcategory_title", categoryLists.get(position).getName());
                        args.putString("SUBCATEGORY_DESC", categoryLists.get(position).getCategory_description());
                        MainActivity.getList(mActivity, myApp.getUserToken());
                        // The nested screen replaces the current fragment, while the leaf branch
                        // below adds SubCategoryFragment on top.
                        new FragmentHelper().fragmentReplacerWithBundle(mActivity, new NestedCategoryFragment(), args, "NestedCategoryFragment");
                    } else {
                        Bundle args = new Bundle();
                        // The "SliderPos" key carries the category id rather than a slider
                        // position.
                        args.putSerializable("SliderPos", categoryLists.get(holder.getAdapterPosition()).getId());
                        args.putString("Subcategory_thumb_url", categoryLists.get(holder.getAdapterPosition()).getResized_image());
                        args.putString("Subcategory_title", categoryLists.get(holder.getAdapterPosition()).getName());
                        args.putString("SUBCATEGORY_DESC", categoryLists.get(holder.getAdapterPosition()).getCategory_description());
                        new FragmentHelper().fragmentAdderWithBundle(mActivity, new SubCategoryFragment(), args, "sub_category_fragment");
                    }
                } else {
                    // Offline, the general error dialog's callback is what sets processClick back
                    // to true, since the assignment after this block turns it off.
                    Utility.alertDialogwithCallBack(mActivity, mActivity.getString(R.string.general_error), false, () -> {
                        processClick = true;
                    });
                }

            }
            // This runs on every tap, including ignored taps and the offline path. The flag stays
            // false until a bind or the dialog callback resets it.
            processClick = false;
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (categoryLists != null) {
            return categoryLists.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Per-position view types stop holders from being reused across positions.
        return position;
    }
}
