/*
 * Declares two no-argument callbacks, okClick and cancelClick, for implementers to handle.
 */
package com.lanroza.catelmanjoes.Interface;

public interface AlertDialogCallbackTwoButton {
    void okClick();
    void cancelClick();
}
