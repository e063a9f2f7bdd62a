/*
 * Declares one positive-click callback that receives an address string.
 */
package com.lanroza.catelmanjoes.Interface;

public interface OnDialogClickaddress {
    void onDialogPositiveClick(String address);
}
