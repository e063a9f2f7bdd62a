/*
 * Declares one no-argument callback, okClick, for implementers to handle.
 */
package com.lanroza.catelmanjoes.Interface;

public interface AlertDialogCallback {
    void okClick();
}
