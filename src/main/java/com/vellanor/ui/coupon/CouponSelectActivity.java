/*
 * Lets the user pick a coupon from two pager tabs, available and unavailable, or choose to use
 * none. Each tab is a CouponFragment built by the inner pager adapter with a status code and the
 * isFromPresale flag from the launching intent. Each fragment reports its counts back through
 * getCouponNum, which writes them into the tab titles. Tapping the no-coupon container sends a
 * cancel request and closes the screen on success.
 */
package com.vellanor.ui.coupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Toast;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectActivity extends BaseActivity implements CouponFragment.OnGetCouponNumberListener {
    @Bind(R.id.tl_tabs)
    TabLayout mTabs;
    @Bind(R.id.vp_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.iv_coupon_nouse_tag)
    ImageView couponNouseTag;

    private CouponAdapter couponAdapter;
    private boolean isFromPresale;
    private List<String> stringList = new ArrayList<>();
    /**
     * Status codes passed to CouponFragment: page 0 gets COUPON_AVAILABLE and page 1 gets
     * COUPON_DISABLED.
     */
    private static final int COUPON_AVAILABLE = 1;
    private static final int COUPON_DISABLED = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);
        ButterKnife.bind(this);
        // Defaults to false when the launching intent has no such extra.
        isFromPresale = getIntent().getBooleanExtra("isFromPresale", false);
        setToolbarTitle("选择优惠券");
        initTabView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initTabView() {
        couponAdapter = new CouponAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(couponAdapter);
        // Tabs are added by hand in pager order. Tab 0 must stay the available page and tab 1 the
        // unavailable one, or getCouponNum's indexes will not match.
        mTabs.addTab(mTabs.newTab().setText("可用"));
        mTabs.addTab(mTabs.newTab().setText("不可用"));
        // These two listeners keep the pager and the tabs in step both ways: swiping selects the
        // tab, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        mTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    @Override
    public void getCouponNum(int type, int num, int invalid, boolean unUseChecked) {
        // Only an available report uses num and updates the no-coupon tag. Any other type uses
        // invalid for the second tab; for example, type 0 with invalid 3 sets the title 不可用(3).
        if (type == COUPON_AVAILABLE) {
            mTabs.getTabAt(0).setText("可用(" + num + ")");
            // unUseChecked true shows the noselect image, and false shows the select image.
            couponNouseTag.setImageResource(unUseChecked ? R.mipmap.ic_coupon_noselect
                    : R.mipmap.ic_coupon_select);
        } else {
            mTabs.getTabAt(1).setText("不可用(" + invalid + ")");
        }
        couponAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_coupon_nouse_container)
    public void noUseCoupon(View view) {
        noUseCoupon();
    }

    private void noUseCoupon() {
        showLoadingView();
        ReqOperater.instance().cancelUseCoupon(new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult data) {
                super.onNext(data);
                // The screen closes only on success, but any server message is toasted in both
                // cases, and the loading view is hidden either way.
                if (data.isSuccess()) {
                    finish();
                }
                if (!TextUtils.isEmpty(data.getMsg())) {
                    Toast.toastCenter(data.getMsg());
                }
                hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
            }
        });

    }

    class CouponAdapter extends FragmentStatePagerAdapter {
        /**
         * Matches the two tabs added in initTabView.
         */
        public static final int COUPON_TYPE_COUNT = 2;

        public CouponAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position maps to a status code, and every new fragment reports its counts back
            // to this activity.
            CouponFragment couponFragment = CouponFragment.newInstance(position == 0 ? COUPON_AVAILABLE : COUPON_DISABLED, isFromPresale);
            couponFragment.setOnGetCouponNumberListener(CouponSelectActivity.this);
            return couponFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return stringList.get(position);
        }

        @Override
        public int getCount() {
            return COUPON_TYPE_COUNT;
        }
    }
}
