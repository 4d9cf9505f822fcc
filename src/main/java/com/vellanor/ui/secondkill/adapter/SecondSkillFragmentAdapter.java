/*
 * Pages through a list of deal rules with one fragment per rule, built by
 * SecondSkillPagerFragment.newInstance from that rule. The page count is the list size, and the
 * list is stored by reference, not copied.
 */
package com.vellanor.ui.secondkill.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vellanor.bean.deal.DealRule;
import com.vellanor.ui.secondkill.SecondSkillPagerFragment;

import java.util.List;

public class SecondSkillFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<DealRule> mDealRules;

    public SecondSkillFragmentAdapter(FragmentManager fm, List<DealRule> dealRules) {
        super(fm);
        mDealRules = dealRules;
    }

    @Override
    public Fragment getItem(int position) {
        return SecondSkillPagerFragment.newInstance(mDealRules.get(position));
    }

    @Override
    public int getCount() {
        return mDealRules.size();
    }

}
