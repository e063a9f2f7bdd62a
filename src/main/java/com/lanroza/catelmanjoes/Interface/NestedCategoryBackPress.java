/*
 * Declares one no-argument callback, onBacPressed, for implementers to handle.
 */
package com.lanroza.catelmanjoes.Interface;

public interface NestedCategoryBackPress {
    void onBacPressed();
}
