/*
 * Stand-in for com.denzcoskun.imageslider.models.SlideModel (ImageSlideshow, not served by the
 * registries): one slide of an ImageSlider, given by its image URL. Part of a small working
 * replacement.
 */
package com.denzcoskun.imageslider.models;

/**
 * One image of an ImageSlider.
 */
public class SlideModel {

    private String imageUrl;

    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
