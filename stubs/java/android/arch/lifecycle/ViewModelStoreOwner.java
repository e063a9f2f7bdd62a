/*
 * Stand-in for android.arch.lifecycle.ViewModelStoreOwner (android.arch.lifecycle:viewmodel 1.1.1,
 * not served by the registries). Part of the small working replacement for the eight classes that
 * the support library 28.0.0 needs (FragmentActivity implements it).
 */
package android.arch.lifecycle;

import android.support.annotation.NonNull;

/**
 * A scope that owns a ViewModelStore.
 */
public interface ViewModelStoreOwner {

    @NonNull
    ViewModelStore getViewModelStore();
}
