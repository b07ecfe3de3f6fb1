/*
 * Supplies a ViewPager with LanLoadBaseFragment pages, one per FragmentBundle descriptor in the
 * list passed to the constructor. The list is kept by reference, not copied. FragmentPagerAdapter
 * calls getItem only when its FragmentManager has no fragment for a position. getItem then builds
 * the fragment from the bundle's class and arguments, records it in the position map and tells the
 * optional creation listener.
 */
package com.ixtetia.oolagongyi.comm.adapters;

import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.beans.FragmentBundle;

import java.util.List;

/**
 * 基于FragmentPagerAdapter的多Fragment封装
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<FragmentBundle> bundles;
    private OnFragmentCreateSuccessListener fragmentCreateListener;
    /**
     * Maps page position to fragment and is filled only by getItem. A fragment re-created for the
     * same position overwrites the old entry, and nothing removes entries.
     */
    private ArrayMap<Integer, LanLoadBaseFragment> fragments = new ArrayMap<>();

    public ArrayMap<Integer, LanLoadBaseFragment> getFragments() {
        return fragments;
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, List<FragmentBundle> b) {
        super(fm);
        bundles = b;
    }

    @Override
    public int getCount() {
        return bundles == null ? 0 : bundles.size();
    }

    @Override
    public Fragment getItem(int position) {
        FragmentBundle bundle = bundles.get(position);
        // The cast requires every bundle's class to be a LanLoadBaseFragment; any other fragment
        // type throws ClassCastException here.
        LanLoadBaseFragment fragment = (LanLoadBaseFragment) LanLoadBaseFragment.createFragment(bundle.clazz, bundle.bundle);
        fragments.put(position, fragment);
        if (fragmentCreateListener != null) {
            fragmentCreateListener.onFragmentCreated(fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);

        return f;
    }

    public interface OnFragmentCreateSuccessListener {
        void onFragmentCreated(LanLoadBaseFragment fragment);
    }

    public void setOnFragmentCreateSuccessListener(OnFragmentCreateSuccessListener listener) {
        this.fragmentCreateListener = listener;
    }

}
