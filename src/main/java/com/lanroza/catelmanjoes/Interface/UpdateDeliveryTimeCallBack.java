/*
 * Declares one callback, setText, that receives a single string value.
 */
package com.lanroza.catelmanjoes.Interface;

public interface UpdateDeliveryTimeCallBack {
    void setText(String s);
}
