/*
 * Keeps a fixed list of fragments attached in one container and shows one at a time by hiding the
 * rest, so switching never recreates a fragment. The constructor adds every fragment hidden and
 * then shows index 0. Later showFragment calls toggle visibility and record the index that
 * getCurrentIndex and getCurrentFragment read.
 */
package com.ixtetia.oolagongyi.main.recycle.view.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Describe: fragment切换辅助类
 */
public class FragmentSwitcher {

    private FragmentManager fragmentManager;
    private int containerId;
    private ArrayList<Fragment> fragments;
    private int currentIndex;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId,
        ArrayList<Fragment> fragments) {
        super();
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        addAllFragments();
    }

    /**
     * Each fragment is added and hidden in its own transaction before index 0 is shown. With an
     * empty list nothing is shown, yet currentIndex becomes 0, so getCurrentFragment would throw
     * IndexOutOfBoundsException.
     */
    private void addAllFragments() {
        for (Fragment fragment : fragments) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, fragment).hide(fragment).commit();
        }
        showFragment(0);

    }

    /**
     * 方法的参数是ArrayList<Fragment>里的索引值
     */
    public void showFragment(int position) {
        // One transaction is committed per fragment. A position outside 0..size-1 hides every
        // fragment while currentIndex still takes that value.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        // 更新索引值
        currentIndex = position;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

}
