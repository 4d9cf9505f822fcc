/*
 * Serves a fixed set of four comment-list pages for one deal. Each page is a CommentListFragment
 * built with the deal id and its page index. FragmentPagerAdapter asks getItem only for pages it
 * does not already hold.
 */
package com.vellanor.ui.deal.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vellanor.ui.deal.CommentListFragment;

public class CommentListFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 4;
    private Context context;
    private String dealId;

    public CommentListFragmentPagerAdapter(FragmentManager fm, Context context, String dealId) {
        super(fm);
        this.context = context;
        this.dealId = dealId;
    }

    @Override
    public Fragment getItem(int position) {
        return CommentListFragment.newInstance(dealId, position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
