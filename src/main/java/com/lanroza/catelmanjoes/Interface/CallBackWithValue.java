/*
 * Declares add and remove callbacks, each passing a Value, a Boolean flag and an int position.
 */
package com.lanroza.catelmanjoes.Interface;

import com.lanroza.catelmanjoes.model.response.Value;

public interface CallBackWithValue {
    void addValue(Value value, Boolean type, int position);

    void removeValue(Value value, Boolean type, int position);
}
