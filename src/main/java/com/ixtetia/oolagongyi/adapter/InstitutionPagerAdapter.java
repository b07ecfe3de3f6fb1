/*
 * Serves a fixed list of fragments and their tab titles to a ViewPager. The page count comes from
 * the titles list, so the fragment list needs at least as many entries as there are titles.
 */
package com.ixtetia.oolagongyi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 机构页的viewpager适配器
 */

public class InstitutionPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public InstitutionPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Driven by titles, not fragments.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions stay below getCount, so the modulo leaves them unchanged; with 3 titles,
        // position 2 gives index 2.
        return titles.get(position % titles.size());
    }
}
