/*
 * Stand-in for com.denzcoskun.imageslider.ImageSlider (ImageSlideshow, not served by the
 * registries). A small working replacement: a horizontal pager of ImageViews that shows the given
 * slides (loaded with Glide) and tells its item click listener the position of a tapped slide.
 * It takes no custom XML attributes.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of images, one at a time, that the user swipes through.
 */
public class ImageSlider extends FrameLayout {

    private final ViewPager viewPager;
    private final SlideAdapter adapter = new SlideAdapter();
    private ItemClickListener itemClickListener;

    public ImageSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Shows no indicator dots, titles or auto-cycling, unlike the library's slider.
     */
    public ImageSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(adapter);
    }

    /**
     * Shows the given slides from the first one.
     *
     * @param centerCrop true to crop each image to fill the slider, false to fit it inside
     */
    public void setImageList(List<SlideModel> imageList, boolean centerCrop) {
        adapter.setSlides(imageList, centerCrop);
        viewPager.setCurrentItem(0, false);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class SlideAdapter extends PagerAdapter {

        private final List<SlideModel> slides = new ArrayList<>();
        private boolean centerCrop;

        void setSlides(List<SlideModel> newSlides, boolean centerCrop) {
            slides.clear();
            if (newSlides != null) {
                slides.addAll(newSlides);
            }
            this.centerCrop = centerCrop;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemSelected(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(container.getContext()).load(slides.get(position).getImageUrl()).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
