/*
 * Stand-in for android.arch.lifecycle.Observer (android.arch.lifecycle:common 1.1.1, not served by
 * the registries). Part of the small working replacement for the eight classes that the support
 * library 28.0.0 needs from android.arch.lifecycle livedata/viewmodel 1.1.1.
 */
package android.arch.lifecycle;

import android.support.annotation.Nullable;

/**
 * Receives the values that a LiveData dispatches.
 */
public interface Observer<T> {

    void onChanged(@Nullable T t);
}
