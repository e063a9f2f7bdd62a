/*
 * Single-method callback through which received message text reaches its implementer.
 */
package com.lanroza.catelmanjoes.utility;

public interface SmsListener {
    public void messageReceived(String messageText);
}
