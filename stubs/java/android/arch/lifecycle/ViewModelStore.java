/*
 * Stand-in for android.arch.lifecycle.ViewModelStore (android.arch.lifecycle:viewmodel 1.1.1, not
 * served by the registries). Part of the small working replacement for the eight classes that the
 * support library 28.0.0 needs (FragmentActivity and Fragment create and clear their stores;
 * ViewModelProvider reads and fills them).
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ViewModels of one activity or fragment, by name.
 */
public class ViewModelStore {

    private final Map<String, ViewModel> models = new HashMap<>();

    ViewModel get(String name) {
        return models.get(name);
    }

    void put(String name, ViewModel model) {
        // A replaced model gets no onCleared here, unlike the library.
        models.put(name, model);
    }

    /**
     * Forgets every ViewModel, telling each through onCleared.
     */
    public final void clear() {
        List<ViewModel> cleared = new ArrayList<>(models.values());
        models.clear();
        for (ViewModel model : cleared) {
            model.onCleared();
        }
    }
}
