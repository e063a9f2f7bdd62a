/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID, not served by the
 * registries). A push service, so a plain stand-in: no push server is contacted. getInstanceId()
 * returns an already completed com.google.android.gms.tasks.Task (play-services-tasks, served)
 * whose result carries a token made on this device once per process; its listeners run on the
 * main looper as the real task's do.
 */
package com.google.firebase.iid;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Gives the identity of this app instance.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId(String token) {
        this.token = token;
    }

    /**
     * Needs no FirebaseApp here; the real one throws without it.
     */
    @NonNull
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(UUID.randomUUID().toString().replace("-", ""));
        }
        return instance;
    }

    @NonNull
    public Task<InstanceIdResult> getInstanceId() {
        final String result = token;
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @NonNull
            @Override
            public String getToken() {
                return result;
            }
        });
    }
}
