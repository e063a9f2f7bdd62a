/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase Instance ID, not served by the
 * registries): the result of FirebaseInstanceId.getInstanceId().
 */
package com.google.firebase.iid;

import android.support.annotation.NonNull;

/**
 * Holds the registration token of this app instance.
 */
public interface InstanceIdResult {

    @NonNull
    String getToken();
}
