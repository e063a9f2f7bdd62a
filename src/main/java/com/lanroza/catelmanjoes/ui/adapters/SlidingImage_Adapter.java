/*
 * Supplies a ViewPager with one page per drawable resource id, each page an inflated image layout
 * showing that image. Each page's view is its own key object, which is why isViewFromObject
 * compares by identity and destroyItem removes the object directly.
 */
package com.lanroza.catelmanjoes.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanroza.catelmanjoes.R;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {

    ArrayList<Integer> images;
    Context context;
    LayoutInflater mLayoutInflater;

    public SlidingImage_Adapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
        mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.product_slider, container, false);

        ImageView imageView = itemView
                .findViewById(R.id.product_details_iv_product);
        imageView.setImageResource(images.get(position));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of the product_slider layout to be a LinearLayout, otherwise
        // removal throws ClassCastException.
        container.removeView((LinearLayout) object);
    }
}
