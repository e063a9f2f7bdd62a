/*
 * Declares add and remove callbacks that pass a Value and a Boolean flag;
 * OptionsExtrasSliderFragment implements it.
 */
package com.lanroza.catelmanjoes.Interface;

import com.lanroza.catelmanjoes.model.response.Value;

public interface CallBackWithValueAdapter {

    void addValue(Value value, Boolean type);

    void removeValue(Value value, Boolean type);
}
