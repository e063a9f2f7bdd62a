/*
 * Gson model for a JSON object with the keys "0", "1" and "msg", all strings. A Java field cannot
 * be named 0 or 1, so @SerializedName maps those two keys onto _0 and _1, which are read through
 * get0 and get1.
 */
package com.lanroza.catelmanjoes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotAddedProduct {

    @SerializedName("0")
    @Expose
    private String _0;
    @SerializedName("1")
    @Expose
    private String _1;
    @SerializedName("msg")
    @Expose
    private String msg;

    public String get0() {
        return _0;
    }

    public void set0(String _0) {
        this._0 = _0;
    }

    public String get1() {
        return _1;
    }

    public void set1(String _1) {
        this._1 = _1;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
