/*
 * Pager adapter with exactly two pages, each a FindPagerFragment built from its position, 0 or 1.
 * Because it is a state adapter, pages off screen may be destroyed and then rebuilt through
 * getItem.
 */
package com.vellanor.ui.cookbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vellanor.ui.cookbook.FindPagerFragment;

/**
 * 发现Fragment 适配器
 */

public class FindFragmentAdapter extends FragmentStatePagerAdapter  {

    public FindFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FindPagerFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
