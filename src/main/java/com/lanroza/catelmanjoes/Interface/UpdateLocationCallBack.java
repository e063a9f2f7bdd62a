/*
 * Declares one callback, setLocationText, that receives a string named type.
 */
package com.lanroza.catelmanjoes.Interface;

public interface UpdateLocationCallBack {
    void setLocationText(String type);
}
