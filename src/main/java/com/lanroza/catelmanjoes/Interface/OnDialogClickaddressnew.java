/*
 * Declares one callback, onDialogPositiveClicknew, that receives an address string.
 */
package com.lanroza.catelmanjoes.Interface;

public interface OnDialogClickaddressnew {
    void onDialogPositiveClicknew(String address);
}
