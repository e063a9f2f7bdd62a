/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging,
 * not served by the registries). A push service, so a plain stand-in: no push connection is made.
 * A run hands a message to a service instance by calling onMessageReceived(RemoteMessage) with a
 * message built through the public RemoteMessage constructor.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base class of a service that receives push messages.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called for each message that reaches the app. The base class does nothing.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
