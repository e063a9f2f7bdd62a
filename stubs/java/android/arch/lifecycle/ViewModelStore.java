/*
 * Stand-in for android.arch.lifecycle.ViewModelStore (android.arch.lifecycle:viewmodel 1.1.1, not
 * served by the registries). Part of the small working replacement for the eight classes that the
 * support library 28.0.0 needs (FragmentActivity and Fragment create and clear their stores).
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds ViewModels by key.
 */
public class ViewModelStore {

    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    final void put(String key, ViewModel viewModel) {
        ViewModel oldViewModel = mMap.put(key, viewModel);
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
    }

    final ViewModel get(String key) {
        return mMap.get(key);
    }

    /**
     * Clears every ViewModel in the store, calling its onCleared.
     */
    public final void clear() {
        List<ViewModel> viewModels = new ArrayList<>(mMap.values());
        mMap.clear();
        for (ViewModel viewModel : viewModels) {
            viewModel.onCleared();
        }
    }
}
