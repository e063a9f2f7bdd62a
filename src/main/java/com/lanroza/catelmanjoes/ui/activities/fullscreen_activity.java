/*
 * Shows one zoomable image or a slider of images full screen, and closes when the cancel icon is
 * tapped. If the intent carries a non-empty "imagename" extra, Glide loads that string into the
 * TouchImageView and the slider is hidden. Otherwise the shared Constants.IMAGES list is turned
 * into slide models for the slider, and the zoom view is hidden.
 */
package com.lanroza.catelmanjoes.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.utility.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.ortiz.touchview.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class fullscreen_activity extends AppCompatActivity {

    TouchImageView ivZoom;
    ImageView ivCancl;
    String imgsrc = "";
    List<String> imagelist;
    ImageSlider image_slider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_activity);


        ivZoom = findViewById(R.id.ivZoom);
        ivCancl = findViewById(R.id.ivCancle);
        image_slider = findViewById(R.id.image_slider);
        imagelist = new ArrayList();

        // getStringExtra gives null when the extra is absent, and the next check treats null like
        // an empty string, so both fall through to the slider branch.
        imgsrc = getIntent().getStringExtra("imagename");

        if (imgsrc != null && !imgsrc.equalsIgnoreCase("")) {
            image_slider.setVisibility(View.GONE);
            ivZoom.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(imgsrc)
                    .apply(new RequestOptions().error(R.mipmap.navigation_logo))
                    .apply(new RequestOptions().placeholder(R.mipmap.navigation_logo))
                    .into(ivZoom);
        } else {

            // When the extra and Constants.IMAGES are both null or empty, neither branch changes
            // visibility, so the layout's own defaults stay as they are.
            if (Constants.IMAGES != null && Constants.IMAGES.size() != 0) {

                // The paths are copied into a local list, so the loop below walks that snapshot
                // rather than the shared static list.
                imagelist.addAll(Constants.IMAGES);

                List<SlideModel> imageList = new ArrayList<>();
                if (imagelist.size() > 0) {
                    for (String imgPath : imagelist) {
                        imageList.add(new SlideModel(imgPath));
                    }

                    image_slider.setImageList(imageList, false);
                    image_slider.setVisibility(View.VISIBLE);
                    ivZoom.setVisibility(View.GONE);
                }

            }
        }

        // Tapping cancel only finishes the activity; nothing is returned to the caller.
        ivCancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
