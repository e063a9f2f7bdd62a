/*
 * Stand-in for android.arch.lifecycle.ViewModelProvider (android.arch.lifecycle:viewmodel 1.1.1,
 * not served by the registries). Part of the small working replacement for the eight classes that
 * the support library 28.0.0 needs (support-fragment's loader calls the (ViewModelStore, Factory)
 * constructor and get(Class), and implements Factory).
 */
package android.arch.lifecycle;

import android.support.annotation.NonNull;

/**
 * Finds the ViewModel of a class in a store; the first time, the factory makes it and the store
 * keeps it under the class's name.
 */
public class ViewModelProvider {

    /**
     * Makes a ViewModel of the class asked for.
     */
    public interface Factory {

        @NonNull
        <T extends ViewModel> T create(@NonNull Class<T> modelClass);
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(@NonNull ViewModelStore store, @NonNull Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    @NonNull
    public <T extends ViewModel> T get(@NonNull Class<T> modelClass) {
        // Keyed by the bare class name, unlike ViewModelProvider's prefixed canonical-name key.
        ViewModel kept = store.get(modelClass.getName());
        if (modelClass.isInstance(kept)) {
            return modelClass.cast(kept);
        }
        T made = factory.create(modelClass);
        store.put(modelClass.getName(), made);
        return made;
    }
}
