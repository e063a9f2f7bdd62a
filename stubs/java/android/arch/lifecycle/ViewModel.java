/*
 * Stand-in for android.arch.lifecycle.ViewModel (android.arch.lifecycle:viewmodel 1.1.1, not served
 * by the registries). Part of the small working replacement for the eight classes that the support
 * library 28.0.0 needs; support-fragment's loader keeps its loaders in a ViewModel.
 */
package android.arch.lifecycle;

/**
 * Object kept in a ViewModelStore; onCleared is called when the store is cleared.
 */
public abstract class ViewModel {

    /**
     * Called when the owning ViewModelStore is cleared or the model is replaced in it.
     */
    protected void onCleared() {
    }
}
