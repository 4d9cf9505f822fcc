/*
 * Shows a tab with a collapsing header that holds an image banner above a tab strip and view
 * pager, all wrapped in a pull-to-refresh frame. initData and freshData ask the FindPresenter for
 * banner data, and the public handlerData and endRefresh take back the result and close the
 * refresh animation. handlerData rebuilds the pager and sizes the banner area by whether any
 * banners arrived. Pulling to refresh is allowed only while the app bar is fully expanded. A
 * banner tap parses its page string into an id, records the click through StscService and
 * StscConfig, and opens a video or detail screen.
 */
package com.vellanor.ui.home.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.android.stsclibrary.StscConfig;
import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.android.stsclibrary.util.ContentType;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.cook.FindBanner;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.cookbook.CookVideoActivity;
import com.vellanor.ui.cookbook.CookbookDetailActivity;
import com.vellanor.ui.cookbook.adapter.FindFragmentAdapter;
import com.vellanor.ui.gifts.adapter.AdViewHolderView;
import com.vellanor.ui.home.presenter.FindPresenter;
import com.vellanor.ui.search.SearchActivity;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.component.ad.banner.ConvenientBanner;
import com.vellanor.widget.component.ad.banner.PageIndicatorAlign;
import com.vellanor.widget.component.ad.banner.holder.CBViewHolderCreator;
import com.vellanor.widget.component.ad.banner.listener.OnItemClickListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHTFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(FindPresenter.class)
public class FindFragment extends BaseFragment<FindPresenter> {

    @Bind(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.rotate_header_web_view_frame)
    PtrHTFrameLayout ptrFrame;
    @Bind(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.rl_top_bg)
    RelativeLayout mRlTopBackground;
    @Bind(R.id.ll_banner_cont)
    LinearLayout mLlBannerCont;
    @Bind(R.id.banner)
    ConvenientBanner mTopBanner;
    @Bind(R.id.tl_tabs)
    TabLayout mTabs;
    @Bind(R.id.vp_viewpager)
    ViewPager mViewPager;
    private FindFragmentAdapter findFragmentAdapter;
    /**
     * Last selected pager page, starting at 0; it outlives each initView rebuild, so a fresh
     * adapter reopens on the same tab.
     */
    private int mCurrPagePosition;

    public static FindFragment newInstance() {
        FindFragment findFragment = new FindFragment();
        return findFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreatedFinished(View view, Bundle savedInstanceState) {
        initPtrFrame();
    }

    private void initPtrFrame() {
        // Starts disabled; only the app bar offset listener below turns it on.
        ptrFrame.setEnabled(false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and negative values while collapsing,
                // so an offset of -120 disables pulling and a return to 0 re-enables it.
                if (verticalOffset >= 0) {
                    ptrFrame.setEnabled(true);
                } else {
                    ptrFrame.setEnabled(false);
                }
            }
        });
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                freshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests coordinatorLayout rather than the passed content view, so a pull starts
                // only when the whole coordinator cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, coordinatorLayout, header);
            }
        });
        ptrFrame.setViewPager(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.getHeader().setPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                Logger.d(TAG, "onUIReset()");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                Logger.d(TAG, "onUIRefreshPrepare()");
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                Logger.d(TAG, "onUIRefreshBegin()");
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                Logger.d(TAG, "onUIRefreshComplete()");
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // A Y position of 0 means the header is fully hidden; the top background is shown
                // only at rest and hidden while the header is pulled. The isShown check avoids
                // repeating setVisibility on every position change.
                if (ptrIndicator.getCurrentPosY() == 0) {
                    mRlTopBackground.setVisibility(View.VISIBLE);
                } else {
                    if (mRlTopBackground.isShown()) {
                        mRlTopBackground.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Ends the pull animation after a 10 ms delay; ptrFrame is checked again inside run because
     * unbind can null it during the delay.
     */
    public void endRefresh() {
        if (ptrFrame != null)
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrFrame != null) {
                        ptrFrame.refreshComplete();
                    }
                }
            }, 10);
    }

    private void initView(){
        // initView runs on every handlerData call, so old listeners are cleared first; without
        // this each reload would stack another pair of sync listeners.
        mViewPager.clearOnPageChangeListeners();
        mTabs.clearOnTabSelectedListeners();
        // These two listeners keep tabs and pager in sync in both directions: swiping moves the
        // tab indicator and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        mTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // A new adapter is built on every call, using the child fragment manager because the pages
        // live inside this fragment.
        findFragmentAdapter = new FindFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(findFragmentAdapter);//给ViewPager设置适配器

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so the next rebuild can restore this page.
                mCurrPagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the remembered tab on the new adapter, page 0 on the first load.
        mViewPager.setCurrentItem(mCurrPagePosition);//设置当前显示标签

    }
    @Override
    public void initData() {
        // Unlike freshData, which the pull header triggers, this path covers the view with the
        // loading view before requesting data.
        getBaseActivity().showLoadingView(getView());
        getPresenter().getFindBannerData();
    }

    @Override
    public void freshData() {
        getPresenter().getFindBannerData();
    }

    public void handlerData(BaseResult<List<FindBanner>> result ) {
        // The frame is made visible and the pager rebuilt whether or not banners arrived; only the
        // banner area's height depends on the data.
        ptrFrame.setVisibility(View.VISIBLE);
        initView();

        // With at least one banner the images are loaded and the area is set to 275 dp; a null
        // result, null data or an empty list skips the banner and shrinks the area to 49 dp.
        if(result != null && result.getData() != null && result.getData().size() > 0){
            updateBanner(result.getData(),mTopBanner);
            ViewGroup.LayoutParams layoutParams = mLlBannerCont.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(getBaseActivity(),275);
            mLlBannerCont.setLayoutParams(layoutParams);
        }else{
            ViewGroup.LayoutParams layoutParams = mLlBannerCont.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(getBaseActivity(),49);
            mLlBannerCont.setLayoutParams(layoutParams);
        }
    }

    @OnClick({R.id.rl_search_container,R.id.tips_btn })
    public void findClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search_container:
                SearchActivity.startActionToCookSearch(getActivity());
                break;
            case R.id.tips_btn:
                // The tips button reruns the full initial load, loading view included.
                initData();
                break;
        }
    }
    private void updateBanner(final List<FindBanner> bannerList, ConvenientBanner banner) {
        Logger.d(TAG, "updateBanner() ads.size=" + bannerList.size());
        // URLs are collected in list order, so a banner page position is also the index into
        // bannerList that onBannerItemClick uses.
        List<String> imageUrls = new ArrayList<>();
        for (FindBanner findBanner : bannerList) {
            imageUrls.add(findBanner.image);
        }

        // With a single image the banner neither loops nor shows indicator dots; both need at
        // least two images.
        banner.setCanLoop(imageUrls.size() > 1);//设置是否循环播放
        //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
        banner.setPages(new CBViewHolderCreator<AdViewHolderView>() {

            @Override
            public AdViewHolderView createHolder() {
                return new AdViewHolderView();
            }
        }, imageUrls)
                .setPageIndicator(new int[]{R.mipmap.dot_normal, R.mipmap.dot_focused})//设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPointViewVisible(imageUrls.size() > 1)
                .setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        onBannerItemClick(bannerList, position);
                    }
                });

    }
    private void onBannerItemClick(List<FindBanner> bannerList, int pos) {
        // A null or empty page string makes the tap do nothing.
        if (TextUtils.isEmpty(bannerList.get(pos).page)) {
            return;
        }
        String parse =bannerList.get(pos).page;
        Logger.d(TAG, "onBannerItemClick:" + parse);
        String parseInsterId = "";
        // The id is the second ':'-separated piece: "x:123" gives "123", "x:1:2" gives "1", and a
        // page with no colon shows an error toast and stops.
        String [] temp = parse.split(":");
        if (temp.length > 1){
            parseInsterId = temp[1];
        }else if (temp.length == 1) {
            Toast.toastCenter("Banner配置出错!");
            return;
        }

        // Both branches set the StscConfig content id and type and record the title twice before
        // starting a screen. Video banners use the COOKBOOK type and open the video activity; the
        // rest use ARTICLES and open the detail screen with the banner's discoverType.
        if(bannerList.get(pos).isVideoType()){
            StscService.recordEntryCartType(bannerList.get(pos).title);
            StscService.recordUserActionLogger(bannerList.get(pos).title,"positionclicks");



            StscConfig.setContent_id(""+parseInsterId);
            StscConfig.setContent_type(""+ ContentType.COOKBOOK.getValue());
            CookVideoActivity.startAction(getBaseActivity(), ""+parseInsterId);
        }else{
            StscConfig.setContent_id(""+parseInsterId);
            StscConfig.setContent_type(""+ ContentType.ARTICLES.getValue());

            StscService.recordEntryCartType(bannerList.get(pos).title);
            StscService.recordUserActionLogger(bannerList.get(pos).title,"positionclicks");
            CookbookDetailActivity.startAction(getBaseActivity(), ""+parseInsterId,bannerList.get(pos).discoverType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Layout resource for this fragment; it must contain every view id bound above and the two
     * click ids.
     */
    @Override
    public int inflater() {
        return R.layout.fragment_find;
    }
}
