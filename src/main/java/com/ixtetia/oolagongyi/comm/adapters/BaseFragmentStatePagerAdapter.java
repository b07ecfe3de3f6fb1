/*
 * Supplies a ViewPager from a mutable list of FragmentBundle descriptors and caches each created
 * fragment in a list indexed by page position, so pages can be added, removed or inserted while
 * the pager is shown. getItemPosition always returns POSITION_NONE, so notifyDataSetChanged
 * rebuilds every page rather than keeping fragments at shifted positions. The bundle list and the
 * cache must stay aligned by index. removeFragments and insertFragment shift both lists.
 * addFragments appends only bundles, because getItem grows the cache when a page is first
 * requested.
 */
package com.ixtetia.oolagongyi.comm.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.beans.FragmentBundle;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<FragmentBundle> bundles;
    private OnFragmentPagerCreateSuccessListener fragmentPagerCreateListener;
    private List<Fragment> fragments = new ArrayList<>();

    public BaseFragmentStatePagerAdapter(FragmentManager fm, List<FragmentBundle> b) {
        super(fm);
        bundles = b;
    }

    @Override
    public int getCount() {
        return bundles == null ? 0 : bundles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A cached fragment is reused when the cache reaches this position. Null slots, from
        // padding or from insertFragment, fall through and a new fragment is created.
        if (fragments != null &&
                fragments.size() > position) {
            fragment = fragments.get(position);
        }
        if (fragment == null) {
            FragmentBundle fragmentBundle = bundles.get(position);
            // A null bundle leaves fragment null and caches nothing, so null is returned.
            if (fragmentBundle != null) {
                fragment = LanLoadBaseFragment.createFragment(fragmentBundle.clazz, fragmentBundle.bundle);
                // Pads missing earlier positions with null so the index equals the page position.
                while (fragments.size() <= position) {
                    fragments.add(null);
                }
                fragments.set(position, fragment);
            }
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager destroy and re-create its items after
        // notifyDataSetChanged. Without this, a removed or inserted page would leave old fragments
        // showing at the wrong positions.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);

        return f;
    }

    public interface OnFragmentPagerCreateSuccessListener {
        void onFragmentCreated(LanLoadBaseFragment fragment);
    }

    //删除Fragment
    public void removeFragments(Integer... removeFragments) {
        if (removeFragments.length > 0) {
            // Positions are processed from the last argument to the first, so when they are given
            // in ascending order, removing a later page does not shift an earlier one. Example:
            // removing (1, 3) from pages [A,B,C,D] removes D and then B, leaving [A,C].
            for (int i = removeFragments.length - 1; i >= 0; i--) {
                // Unboxing to int makes the remove calls below remove by index, not by object.
                int position = removeFragments[i];
                bundles.remove(position);
                if (fragments.size() > position) {
                    fragments.remove(position);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setOnFragmentPagerCreateSuccessListener(OnFragmentPagerCreateSuccessListener listener) {
        this.fragmentPagerCreateListener = listener;
    }

    public void addFragments(FragmentBundle... addFragments) {
        if (addFragments.length > 0) {
            // Only the bundle list grows here; the cache is padded in getItem when the new
            // positions are first requested.
            for (int i = 0; i < addFragments.length; i++) {
                FragmentBundle bundle = addFragments[i];
                bundles.add(bundle);
            }
            notifyDataSetChanged();
        }
    }

    public void insertFragment(FragmentBundle bundle, int position) {
        if (bundle != null) {

            // For a position inside the list, the bundle is inserted, and if the cache already
            // covers that index a null slot is inserted too, so later cached fragments shift with
            // their bundles. Example: bundles [A,B,C] with cache [a,b,c], insert X at 1, gives
            // [A,X,B,C] and [a,null,b,c]. Any larger position appends. No notifyDataSetChanged
            // call is made here, so the caller must make one for the pager to show the change.
            if (position < bundles.size()) {
                bundles.add(position, bundle);
                if (position < fragments.size()) {
                    fragments.add(position, null);
                }
            } else {
                bundles.add(bundle);
            }
        }
    }

    /**
     * Returns the live cache list, which can contain null slots.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }
}
