/*
 * Feeds a pager with one fragment per page, which subclasses supply through getItem. Page
 * additions and removals from instantiateItem and destroyItem gather in one pending transaction
 * that finishUpdate commits and runs. Two position-indexed lists hold the state: fragments keeps
 * live page fragments, null where a page is not instantiated, and savedStates keeps the instance
 * state captured when a page was destroyed. saveState and restoreState carry both lists through a
 * Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.Fragment.SavedState;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Implementation of {@link PagerAdapter} that represents each page as a {@link Fragment}.
 * When a page is destroyed its fragment is removed and only its saved state is kept,
 * so that it can be restored when the page is created again.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentStatePagerAdapter";

    private final FragmentManager fragmentManager;
    /**
     * Opened lazily by the first add or remove in an update pass and set back to null once
     * committed.
     */
    private FragmentTransaction fragmentTransaction = null;
    private ArrayList<SavedState> savedStates = new ArrayList<SavedState>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The page whose fragment currently has menu visibility and the user-visible hint switched on.
     */
    private Fragment currentPrimary = null;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.  This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        // A fresh fragment receives any state saved when this position was last destroyed, before
        // it is added.
        Fragment newFragment = getItem(position);
        if (savedStates.size() > position) {
            SavedState fss = savedStates.get(position);
            if (fss != null) {
                newFragment.setInitialSavedState(fss);
            }
        }
        // Pads with nulls so set(position) works beyond the list end; for position 4 with size 2
        // this adds three nulls.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start with menu and user-visible hint off; setPrimaryItem switches them on for
        // the current page.
        newFragment.setMenuVisibility(false);
        newFragment.setUserVisibleHint(false);
        fragments.set(position, newFragment);
        fragmentTransaction.add(container.getId(), newFragment);

        return newFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // State is captured before the remove is queued, and the slot is nulled so instantiateItem
        // rebuilds the fragment from this saved state.
        savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
        fragments.set(position, null);

        fragmentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only when the primary page changes: the old page is switched off before the new one
        // is switched on.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {

                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (fragmentTransaction != null) {
            // commitAllowingStateLoss lets the commit go ahead even after the host has saved its
            // state; executePendingTransactions then runs it at once rather than on a later pass.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a page view to its fragment by identity with the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // Returns null when there are neither saved states nor added fragments; otherwise saved
        // states go under "states" and each added fragment under "f" plus its position, such as
        // "f2" for position 2.
        if (savedStates.size() > 0) {
            state = new Bundle();
            SavedState[] fss = new SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment currentFragment = fragments.get(i);
            if (currentFragment != null && currentFragment.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, currentFragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are cleared before rebuilding, so the restored bundle fully replaces the
            // current state.
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((SavedState) fss[i]);
                }
            }
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                // Every key beginning with "f" is taken as a page key and its suffix parsed as the
                // position; "f3" fills slot 3, padding earlier slots with null.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    } else {
                        // A key whose fragment cannot be found is logged and its slot stays empty.
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }
}
