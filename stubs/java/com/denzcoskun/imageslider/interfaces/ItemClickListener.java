/*
 * Stand-in for com.denzcoskun.imageslider.interfaces.ItemClickListener (ImageSlideshow, not served
 * by the registries): told the position of a tapped slide. Part of a small working replacement.
 */
package com.denzcoskun.imageslider.interfaces;

/**
 * Told which slide was tapped.
 */
public interface ItemClickListener {

    void onItemSelected(int position);
}
