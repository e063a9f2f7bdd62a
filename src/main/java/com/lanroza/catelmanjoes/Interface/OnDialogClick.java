/*
 * Declares positive and negative click callbacks, each receiving an int position.
 */
package com.lanroza.catelmanjoes.Interface;

public interface OnDialogClick {
    void onDialogPositiveClick(int position);

    void onDialogNegativeClick(int position);
}
