/*
 * Adapts a fragment list to a ViewPager: getItem and getCount read that list, and getPageTitle
 * reads the titles array at the same position.
 */
package com.aries.common.base.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** ViewPager pages from a fixed fragment list, titled from titles (no titles when null). */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;
    private final List<? extends Fragment> mFragments;

    public CommonFragmentPagerAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        // This behavior makes the pager call setUserVisibleHint on its pages, which starts a lazy
        // CommonBaseFragment's first load.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mTitles = titles;
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Two titles over three fragments leave position 2 untitled rather than throwing.
        return mTitles == null || position >= mTitles.length ? null : mTitles[position];
    }
}
