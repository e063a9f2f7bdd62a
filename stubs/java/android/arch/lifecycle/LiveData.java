/*
 * Stand-in for android.arch.lifecycle.LiveData (android.arch.lifecycle:livedata-core 1.1.1, not
 * served by the registries). Part of the small working replacement for the eight classes that the
 * support library 28.0.0 needs. Written from its callers, support-fragment's LoaderInfo and
 * Fragment: observe, removeObserver, setValue, postValue, getValue, hasActiveObservers, and the
 * onActive and onInactive hooks that LoaderInfo overrides.
 */
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A value that observers watch while their owner's lifecycle is started or resumed. Each observer
 * gets every value once, the latest one when it becomes active; it is dropped when its owner is
 * destroyed. setValue runs on the main thread; postValue hands the value to the main thread.
 */
public abstract class LiveData<T> {

    private final Map<Observer<? super T>, Watch> watches = new LinkedHashMap<>();
    private T value;
    /** Counts the values set; 0 while none has been set. */
    private int valueCount;
    private int activeWatches;

    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // An observer already added is ignored here even with another owner; LiveData throws
        // IllegalArgumentException then.
        if (watches.containsKey(observer)) {
            return;
        }
        Watch watch = new Watch(owner, observer);
        watches.put(observer, watch);
        owner.getLifecycle().addObserver(watch);
    }

    public void removeObserver(@NonNull Observer<? super T> observer) {
        Watch watch = watches.remove(observer);
        if (watch != null) {
            watch.owner.getLifecycle().removeObserver(watch);
            setActive(watch, false);
        }
    }

    protected void postValue(final T newValue) {
        // Each post sets its own value; LiveData keeps only the latest post still pending.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(newValue);
            }
        });
    }

    /**
     * No main-thread check here; LiveData's setValue throws off the main thread.
     */
    protected void setValue(T newValue) {
        value = newValue;
        valueCount++;
        for (Watch watch : new ArrayList<>(watches.values())) {
            if (watches.get(watch.observer) == watch) {
                hand(watch);
            }
        }
    }

    @Nullable
    public T getValue() {
        return value;
    }

    public boolean hasActiveObservers() {
        return activeWatches > 0;
    }

    /**
     * Called when the first observer becomes active.
     */
    protected void onActive() {
    }

    /**
     * Called when the last active observer becomes inactive.
     */
    protected void onInactive() {
    }

    /** Gives the current value to an active observer that has not had it yet. */
    private void hand(Watch watch) {
        if (watch.active && watch.seen < valueCount) {
            watch.seen = valueCount;
            watch.observer.onChanged(value);
        }
    }

    private void setActive(Watch watch, boolean active) {
        if (watch.active == active) {
            return;
        }
        watch.active = active;
        activeWatches += active ? 1 : -1;
        if (active && activeWatches == 1) {
            onActive();
        } else if (!active && activeWatches == 0) {
            onInactive();
        }
        hand(watch);
    }

    /**
     * One observer with the owner whose lifecycle decides when it is active.
     */
    private class Watch implements GenericLifecycleObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        boolean active;
        /** The valueCount of the last value this observer got. */
        int seen;

        Watch(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = owner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
            } else {
                setActive(this, state.isAtLeast(Lifecycle.State.STARTED));
            }
        }
    }
}
