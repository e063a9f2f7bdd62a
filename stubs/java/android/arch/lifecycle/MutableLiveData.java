/*
 * Stand-in for android.arch.lifecycle.MutableLiveData (android.arch.lifecycle:livedata 1.1.1, not
 * served by the registries). Part of the small working replacement for the eight classes that the
 * support library 28.0.0 needs (Fragment's view lifecycle owner and the loader's LoaderInfo).
 */
package android.arch.lifecycle;

/**
 * LiveData whose setValue is public: Fragment sets its view lifecycle owner through it.
 */
public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
