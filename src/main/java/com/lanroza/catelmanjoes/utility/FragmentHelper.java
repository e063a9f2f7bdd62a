package com.lanroza.catelmanjoes.utility;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;

/**
 * Fragment transactions on the one container of MainActivity (R.id.container). Every screen is
 * put there under its tag, so findFragmentByTag finds it, and goes onto the back stack under the
 * same name. MainActivity reads a back stack of one entry as the home screen being the root.
 * The tag is recorded as MainActivity's top screen at once, as the screens' onCreateView expects
 * (NestedCategoryFragment tells a first open from a return by it).
 */
public class FragmentHelper {

    /**
     * Replaces the shown screen with fragment and pushes it onto the back stack.
     */
    public void fragmentReplacer(FragmentActivity activity, Fragment fragment, String tag) {
        replace(activity, fragment, tag);
    }

    /**
     * With keepCurrent true this is fragmentReplacer. With false, the shown screen is popped
     * first, so fragment takes its place on the back stack and Back skips it.
     */
    public void fragmentReplacer(FragmentActivity activity, Fragment fragment, boolean keepCurrent, String tag) {
        if (!keepCurrent) {
            // The pop and the following commit are both queued, and they run in that order.
            activity.getSupportFragmentManager().popBackStack();
        }
        replace(activity, fragment, tag);
    }

    /**
     * fragmentReplacer with the arguments set first (a null bundle leaves them unchanged).
     */
    public void fragmentReplacerWithBundle(FragmentActivity activity, Fragment fragment, Bundle bundle, String tag) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        replace(activity, fragment, tag);
    }

    /**
     * Adds fragment over the shown screen (which stays underneath), with the arguments set first.
     */
    public void fragmentAdderWithBundle(FragmentActivity activity, Fragment fragment, Bundle bundle, String tag) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        add(activity, fragment, tag);
    }

    /**
     * Adds fragment over the shown screen, which stays underneath.
     */
    public void addFragment(FragmentActivity activity, Fragment fragment, String tag) {
        add(activity, fragment, tag);
    }

    /**
     * Empties the back stack and shows fragment as the only entry.
     */
    public void fragmentRemoveAllThenReplace(FragmentActivity activity, Fragment fragment, String tag) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        replace(activity, fragment, tag);
    }

    /**
     * Shows fragment, a fresh instance, in place of the screen on top of the back stack, under
     * that entry's name.
     */
    public void fragmentRefresher(FragmentActivity activity, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // With an empty back stack the tag stays null. The fragment is then put in with no tag and
        // pushed under a null name.
        String tag = null;
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            // The name is read before the pop, which removes the entry.
            tag = fragmentManager.getBackStackEntryAt(count - 1).getName();
            fragmentManager.popBackStack();
        }
        replace(activity, fragment, tag);
    }

    private void replace(FragmentActivity activity, Fragment fragment, String tag) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setCurrentTopFragment(tag);
        }
        // commitAllowingStateLoss does not throw after the activity has saved its state. The
        // transaction may then be missing after a state restore.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    private void add(FragmentActivity activity, Fragment fragment, String tag) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setCurrentTopFragment(tag);
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }
}
