/*
 * Shows the flash-sale screen: one tab and pager page per deal rule, an ad banner above, a cart
 * badge and a pull-to-refresh frame. onCreate reads an optional deal rule id and a push flag from
 * the intent, binds views, links tabs and pager, registers with EventBus and asks the presenter
 * for the rules and the ad group. The public methods showDealRules, showBannerAds, showErrorView
 * and endRefresh take those results and update the views. Pulling down and the retry button both
 * rerun the same two requests. When opened from a push, back and up go to the home tab, and the
 * cart badge is refreshed on resume and on each UpdateDealDetailEvent.
 */
package com.vellanor.ui.secondkill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.deal.DealRule;
import com.vellanor.bean.home.Advertisement;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.UpdateDealDetailEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.gifts.adapter.AdViewHolderView;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.secondkill.adapter.SecondSkillFragmentAdapter;
import com.vellanor.ui.secondkill.presenter.SecondKillPresenter;
import com.vellanor.util.DateUtil;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.Logger;
import com.vellanor.util.Util;
import com.vellanor.widget.component.ad.banner.ConvenientBanner;
import com.vellanor.widget.component.ad.banner.PageIndicatorAlign;
import com.vellanor.widget.component.ad.banner.holder.CBViewHolderCreator;
import com.vellanor.widget.component.ad.banner.listener.OnItemClickListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 限时限量购 秒杀专场
 */
@RequiresPresenter(SecondKillPresenter.class)
public class SecondKillActivity extends BaseActivity<SecondKillPresenter> {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.anchor)
    View anchor;

    /**
     * No rule id is put in the intent, so onCreate falls back to -1 and no tab is preselected by
     * id.
     */
    public static void startAction(Activity context) {
        context.startActivity(new Intent(context, SecondKillActivity.class));
    }

    /**
     * The id later picks the tab whose deal rule has the same id once the rules arrive.
     */
    public static void startAction(Activity context, int dealRuleId) {
        Intent intent = new Intent(context, SecondKillActivity.class);
        intent.putExtra(KEY_DEAL_RULE_ID, dealRuleId);
        context.startActivity(intent);
    }

    private static final String KEY_FROM_JPUSH = "fromJpush";
    private static final String KEY_DEAL_RULE_ID = "dealRuleId";
    /**
     * Read from the intent in onCreate; when true, both the back key and the up button send the
     * user to the home tab.
     */
    private boolean isFromJpush;
    /**
     * 从极光推送进入秒杀专场，dealRuleId=XXX 取到对应的秒杀列表
     */
    public static void startActionFromJPush(Context context, int dealRuleId) {
        Intent intent = new Intent(context, SecondKillActivity.class);
        // NEW_TASK is required because the caller may pass a non-Activity context; CLEAR_TOP
        // reuses an existing instance in the task by clearing activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_DEAL_RULE_ID, dealRuleId);
        intent.putExtra(KEY_FROM_JPUSH, true);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_second_to_remind, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_to_remind) {
            Util.startLoginActivity(this, MySecondKilRemindlActivity.class);
            return true;
        } else if (id == android.R.id.home) {
            if (isFromJpush) {
                goBackTabMainActivity();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFromJpush) {
                goBackTabMainActivity();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the home tab first and then finishes, so this screen does not stay under it on the
     * back stack.
     */
    private void goBackTabMainActivity() {
        TabMainActivity.startHomeTab(this);
        finish();
    }

    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.appbar_layout)
    AppBarLayout appBarLayout;

    @Bind(R.id.ll_banner_cont)
    LinearLayout mLlBannerCont;
    @Bind(R.id.tl_tabs)
    TabLayout mTabs;
    @Bind(R.id.vp_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.banner_skill)
    ConvenientBanner mTopBanner;


    @Bind(R.id.tv_deal_count)
    TextView mDealCount;

    /**
     * -1 means no rule was requested; showDealRules compares each rule's id against this value.
     */
    private int mDealRuleId = -1;
    private SecondSkillFragmentAdapter mSecondKillFragmentAdapter;
    private List<DealRule> mDealRules;
    /**
     * Index of the tab to show; the tab listener updates it on every selection, so a refresh with
     * no id match keeps the last chosen tab.
     */
    private int currPagerIndex = 0;
    int[] position = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("secondKill x:onCreate");
        setContentView(R.layout.activity_second_killed);
        mDealRuleId = getIntent().getIntExtra(KEY_DEAL_RULE_ID, -1);
        isFromJpush = getIntent().getBooleanExtra(KEY_FROM_JPUSH, false);
        // Must run before initPtrFrame and initView, which use the bound fields.
        ButterKnife.bind(this);
        setToolbarTitle("");
        initPtrFrame();
        initView();
        showLoadingView();
        EventBus.getDefault().register(this);
        initData();
    }

    private void initView() {
        // Links both ways: swiping the pager moves the tab indicator, and tapping a tab moves the
        // pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        mTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    private void initPtrFrame() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the app bar is fully expanded and negative once collapsed,
                // so refresh is only allowed at the top and the title appears only when the banner
                // has scrolled away.
                if (i >= 0) {
                    ptrFrame.setEnabled(true);
                    toolbarTitle.setText("");
                } else {
                    ptrFrame.setEnabled(false);
                    toolbarTitle.setText("秒杀专场");
                }
            }
        });
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                freshDeata();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Checks whether the coordinator layout can still scroll up, instead of the
                // frame's own content view; a pull starts only when it cannot.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, coordinatorLayout, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    /**
     * The tab listener is detached here and showDealRules adds the same instance back once new
     * rules arrive.
     */
    public void freshDeata() {
        initData();
        mTabs.removeOnTabSelectedListener(tabSelectedListener);
    }

    public void endRefresh() {
        // Completion is posted rather than called directly; the null check covers the activity
        // being unbound before the post runs.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
            }
        }, 0);
    }

    private void initData() {
        // The rules and the banner ads are requested separately, so each result updates its own
        // part of the screen.
        getPresenter().getSecondRulesData();
        getPresenter().getSkillAdGroupData();
    }


    @Override
    public void onResume() {
        super.onResume();
        setCartNumber();
    }

    /**
     * Hides all content and shows the network error view, whose tips button retries.
     */
    public void showErrorView(Throwable e) {
        coordinatorLayout.setVisibility(View.GONE);
        showNetworkErrView();
    }

    @OnClick(R.id.tips_btn)
    public void tips_btn(View v) { //响应按钮事件
        // Retry shows the loading view again and reruns both requests.
        showLoadingView();
        initData();
    }

    public void showDealRules(List<DealRule> dealRules) {
        coordinatorLayout.setVisibility(View.VISIBLE);
        mDealRules = dealRules;
        int len = dealRules.size();
        mTabs.removeAllTabs();
        // More than three rounds scroll horizontally; three or fewer share the width. For example,
        // 4 rules give scrollable tabs and 3 give fixed tabs.
        if (len > 3) {
            mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabs.setTabMode(TabLayout.MODE_FIXED);
        }
        // Keeps every page alive: with 5 rules, up to 5 pages on each side stay in memory, so
        // switching tabs does not rebuild fragments.
        mViewPager.setOffscreenPageLimit(len);
        for (int i = 0; i < len; i++) {
            // This text is replaced by the custom view set in the second loop.
            mTabs.addTab(mTabs.newTab().setText("疯抢中"));
            // The last rule whose id equals the requested id sets the starting index; with no
            // match the previous index stays.
            if (mDealRuleId != -1 && mDealRuleId == mDealRules.get(i).getId()) {
                currPagerIndex = i;
            }
        }
        // Custom views are set in a second pass, after every tab exists.
        for (int i = 0; i < len; i++) {
            TabLayout.Tab tab = mTabs.getTabAt(i);
            if (tab != null) {
                View view = getCustomView(mDealRules.get(i), i);
                tab.setCustomView(view);
            }
        }
        mSecondKillFragmentAdapter = new SecondSkillFragmentAdapter(getSupportFragmentManager(), mDealRules);
        mViewPager.setAdapter(mSecondKillFragmentAdapter);

        // Created only once, so the same instance can be removed in freshDeata and added back
        // here.
        if (tabSelectedListener == null) {
            tabSelectedListener = new CountDownTabSelectedListener();
        }
        mTabs.addOnTabSelectedListener(tabSelectedListener);
        // Index 0 needs no move because the first tab is selected by default and getCustomView
        // already highlights position 0.
        if (currPagerIndex != 0) {
            mTabs.setScrollPosition(currPagerIndex, 0f, true);
            mViewPager.setCurrentItem(currPagerIndex);
        }
    }

    private CountDownTabSelectedListener tabSelectedListener;

    /**
     * Recolors the time and state labels so only the selected tab uses the topic color, and
     * records the selected index.
     */
    private class CountDownTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            currPagerIndex = tab.getPosition();
            View view = tab.getCustomView();
            // Relies on every tab having the custom view set in showDealRules.
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            TextView state = (TextView) view.findViewById(R.id.tv_state);
            time.setTextColor(getResources().getColor(R.color.topic));
            state.setTextColor(getResources().getColor(R.color.topic));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            TextView state = (TextView) view.findViewById(R.id.tv_state);
            time.setTextColor(getResources().getColor(R.color.T_66));
            state.setTextColor(getResources().getColor(R.color.T_66));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }


    /**
     * Inflates one tab label: status 0 shows the start time as upcoming, status 1 as in progress,
     * and any other status leaves both labels as the layout sets them. Position 0 starts
     * highlighted to match the default selection.
     */
    private View getCustomView(DealRule dealRule, int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_second_tabitem, null);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        TextView state = (TextView) view.findViewById(R.id.tv_state);
        String startTime = dealRule.getStartTime();
        if (dealRule.getStatus() == 0) {
            time.setText(DateUtil.getHourAndMinute(startTime));
            state.setText("即将开始");
        } else if (dealRule.getStatus() == 1) {
            time.setText(DateUtil.getHourAndMinute(startTime));
            state.setText("疯抢中");
        }

        if (position == 0) {
            time.setTextColor(getResources().getColor(R.color.topic));
            state.setTextColor(getResources().getColor(R.color.topic));
        } else {
            time.setTextColor(getResources().getColor(R.color.T_66));
            state.setTextColor(getResources().getColor(R.color.T_66));
        }
        return view;
    }

    public void showBannerAds(final List<Advertisement> advertisementList) {
        // Only the first ad's image decides the layout: with one, the banner area is 180dp tall;
        // with no ads or no image it shrinks to 49dp.
        if (advertisementList != null && advertisementList.size() > 0) {
            Advertisement advertisement = advertisementList.get(0);
            if (advertisement != null && !TextUtils.isEmpty(advertisement.getImage())) {
                updateBanner(advertisementList, mTopBanner);
                ViewGroup.LayoutParams params = mLlBannerCont.getLayoutParams();
                params.height = DensityUtils.dp2px(this, 180);
                mLlBannerCont.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = mLlBannerCont.getLayoutParams();
                params.height = DensityUtils.dp2px(this, 49);
                mLlBannerCont.setLayoutParams(params);
            }
        } else {
            ViewGroup.LayoutParams params = mLlBannerCont.getLayoutParams();
            params.height = DensityUtils.dp2px(this, 49);
            mLlBannerCont.setLayoutParams(params);
        }
    }

    private void updateBanner(final List<Advertisement> advertisementList, ConvenientBanner banner) {
        Logger.d(TAG, "updateBanner() ads.size=" + advertisementList.size());
        List<String> images = new ArrayList<>();
        for (Advertisement advertisement : advertisementList) {
            images.add(advertisement.getImage());
        }
        // Looping and the indicator dots are enabled only when there is more than one image; a
        // single ad stays still with no dots.
        banner.setCanLoop(images.size() > 1);
        banner
                .setPages(
                        new CBViewHolderCreator<AdViewHolderView>() {
                            @Override
                            public AdViewHolderView createHolder() {
                                return new AdViewHolderView();
                            }
                        }, images)
                .setPageIndicator(
                        new int[]{R.mipmap.dot_normal, R.mipmap.dot_focused}).setPointViewVisible(images.size() > 1)
                .setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The clicked position indexes advertisementList directly because images
                        // were built in the same order; ads with an empty url do nothing.
                        if (!TextUtils.isEmpty(advertisementList.get(position).getUrl())) {
                            Util.gotoNextActivityByUrl(SecondKillActivity.this, advertisementList.get(position).getUrl());
                        }
                    }
                });
    }

    private PopupWindow popupWindow;

    /**
     * Does nothing if the window is already showing, builds it lazily, shows it under the anchor
     * view and schedules its dismissal after 2000 ms.
     */
    public void showRemindPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) return;
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            View contView = LayoutInflater.from(this).inflate(R.layout.popupwindow_second_remind, null);
            popupWindow.setContentView(contView); // 设置弹框的layout

            popupWindow.setAnimationStyle(R.style.DialogTop2Bottom);
            // 设置透明背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        popupWindow.showAsDropDown(anchor, 0, 0);
        anchor.postDelayed(runnable, 2000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps the popup from outliving the visible activity.
        dismissPopupWindow();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dismissPopupWindow();
        }
    };

    /**
     * The window is dropped after dismissal, so the next show builds a new one; the pending
     * auto-dismiss is removed only when a window was showing.
     */
    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            anchor.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which the null check in endRefresh relies on.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    @OnClick(R.id.rl_cart_layout)
    public void openCartActivity() {
        // Request code 100 identifies the cart screen's result.
        CartActivity.startActionForResult(this, 100);
    }

    /**
     * Shows the cart count with a cap: 5 shows "5", 150 shows "99", and 0 or less hides the badge.
     */
    private void setCartNumber() {
        int ndaDealCount = UserCache.getInstance().getNdaCartDealCount();
        Logger.d(TAG, "--setmTvDealNum--" + ndaDealCount);
        if (ndaDealCount > 0) {
            mDealCount.setVisibility(View.VISIBLE);
            if (ndaDealCount > 99) {
                mDealCount.setText("99");
            } else {
                mDealCount.setText(ndaDealCount + "");
            }
        } else {
            mDealCount.setVisibility(View.GONE);
        }
    }

    /**
     * POSTING runs the handler on the thread that posted the event, and the handler updates a
     * view.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(UpdateDealDetailEvent event) {
        Logger.d(TAG, "======DealDetailActivity--onMessageEvent() event=" + event.count);
        setCartNumber();
    }
}
