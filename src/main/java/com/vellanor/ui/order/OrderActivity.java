/*
 * Shows the user's orders as five swipeable tabs, from all orders through awaiting review. Each
 * tab is an OrdersFragment created for its page index. The ViewPager and TabLayout are wired to
 * follow each other. The starting tab is chosen from the "order" string in the launching intent's
 * extras. ButterKnife binds the two views after the layout is set and unbinds them in onDestroy.
 */
package com.vellanor.ui.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.ui.base.BaseActivity;

public class OrderActivity extends BaseActivity {
    @Bind(R.id.tl_tabs)
    TabLayout mTabs;
    @Bind(R.id.vp_viewpager)
    ViewPager mViewPager;

    private OrderPagerAdapter orderPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Binding must follow setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);
        setToolbarTitle("我的订单");
        initView();
    }

    private void initView() {
        orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(orderPagerAdapter);
        // Page swipes update the selected tab, and tab taps move the pager, so the two stay in
        // step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        mTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // Maps the "order" extra to a tab index: all 0, waitpay 1, waitdeliver 2, waitreceiving 3,
        // waitevaluate 4. Any other value also opens tab 0.
        String status = getIntent().getExtras().getString("order");
        if (status.equals("all")) {//全部
            mViewPager.setCurrentItem(0);
        } else if (status.equals("waitpay")) {
            mViewPager.setCurrentItem(1);
        } else if (status.equals("waitdeliver")) {
            mViewPager.setCurrentItem(2);
        } else if (status.equals("waitreceiving")) {
            mViewPager.setCurrentItem(3);
        } else if (status.equals("waitevaluate")) {
            mViewPager.setCurrentItem(4);
        } else {
            mViewPager.setCurrentItem(0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Each pager position becomes an OrdersFragment built with that index, titled from tabTitles
     * at the same index.
     */
    static class OrderPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The page count must stay equal to the length of tabTitles, which has five entries, or
         * getPageTitle would index past the array.
         */
        public static final int COUPON_TYPE_COUNT = 5;
        private String tabTitles[] = new String[]{
                "全部",
                "待付款",
                "待发货",
                "待收货",
                "待评价",
        };

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is created each time the pager asks for a page at this position.
            Fragment fragment = OrdersFragment.newInstance(position);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return COUPON_TYPE_COUNT;
        }
    }
}
