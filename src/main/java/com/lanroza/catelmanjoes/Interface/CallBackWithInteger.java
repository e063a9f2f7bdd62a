/*
 * Declares one callback that takes a ReqAddress and a Boolean refresh flag.
 */
package com.lanroza.catelmanjoes.Interface;

import com.lanroza.catelmanjoes.model.request.ReqAddress;

public interface CallBackWithInteger {
    void refreshPosition(ReqAddress address, Boolean refresh);
}
