/*
 * Supplies a ViewPager with a fixed list of fragments and their tab titles, both held by reference
 * from the caller.
 */
package com.af.aq_chooseflie.adaper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SwitchTabAdapter  extends FragmentPagerAdapter {
    private List<Fragment> mListFragment;
    private List<String> mTitles;
    private FragmentManager mFm;

    public SwitchTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> mTitles) {
        super(fm);

        this.mFm = fm;
        this.mListFragment = fragments;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        return mListFragment.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mListFragment.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the title list when there are fewer titles than
        // fragments, e.g. 3 titles and position 4 give title 1.
        return mTitles.get(position % mTitles.size());

    }
}
