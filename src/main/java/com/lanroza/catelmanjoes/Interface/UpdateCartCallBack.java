/*
 * Declares one callback, updateMyCartShopping, that receives an int type code.
 */
package com.lanroza.catelmanjoes.Interface;

public interface UpdateCartCallBack {
    void updateMyCartShopping(int type);
}
