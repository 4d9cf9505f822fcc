/*
 * Shows the user's points on a three-page ViewPager. Page 0 lists exchangeable gifts through
 * GiftsMainAdapter, and pages 1 and 2 list monthly point records of types 0 and 1 through
 * recordAdapters. loadAll sends the presenter's gift and settlement requests plus two direct
 * ReqOperater record requests, and each record answer updates the current-point text and its own
 * page. An exchange on page 0 stores the new settlement and reloads both record lists; coming back
 * from another activity reloads the settlement and the type-1 records. One pull-to-refresh frame
 * covers all pages and checks the list on the page shown.
 */
package com.vellanor.ui.gifts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.gift.CartGiftInfo;
import com.vellanor.bean.gift.GiftData;
import com.vellanor.bean.gift.MonthPoint;
import com.vellanor.bean.gift.MyIntegralData;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.gifts.adapter.GiftsMainAdapter;
import com.vellanor.ui.gifts.adapter.MyIntegralAdapter;
import com.vellanor.ui.gifts.presenter.MyIntegralPresenter;
import com.vellanor.ui.gifts.wiget.IntegralIndicatorLayout;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * 我的积分: the current points and three pages: the gifts they can be exchanged for, the points
 * obtained (record type 0) and the points exchanged (record type 1), month by month.
 */
@RequiresPresenter(MyIntegralPresenter.class)
public class MyIntegralActivity extends BaseActivity<MyIntegralPresenter> {
    /**
     * Page 0 holds the gifts and pages 1 and 2 hold record types 0 and 1, so page = type + 1.
     */
    private static final int PAGE_COUNT = 3;

    private PtrClassicFrameLayout ptrFrame;
    private TextView tvCurrentPoint;
    private ViewPager viewPager;
    /**
     * Built once in onCreate and handed out by the PagerAdapter, so each page view and its list
     * are reused rather than re-inflated.
     */
    private final View[] pages = new View[PAGE_COUNT];
    private GiftsMainAdapter giftsAdapter;
    /**
     * Index = record type (0 obtained, 1 exchanged); shown on pages 1 and 2.
     */
    private final MyIntegralAdapter[] recordAdapters = new MyIntegralAdapter[2];
    private CartGiftInfo.CartCountAndPoint currCartCountAndPoint = new CartGiftInfo.CartCountAndPoint(0, 0, 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        setToolbarTitle("我的积分");
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.content_container);
        tvCurrentPoint = (TextView) findViewById(R.id.tv_current_point);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        giftsAdapter = new GiftsMainAdapter(this, GiftsMainAdapter.ActivityType.MY_INTEGRAL);
        giftsAdapter.setOnGiftBuyCallBack(new GiftsMainAdapter.OnGiftBuyCallBack() {
            @Override
            public void onGiftBuy(CartGiftInfo.CartCountAndPoint cartCountAndPoint) {
                handleGiftSettlement(cartCountAndPoint);
                // Both record types reload after an exchange, and each answer also refreshes the
                // current-point text.
                loadRecords(0);
                loadRecords(1);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < PAGE_COUNT; i++) {
            // attachToRoot is false because the PagerAdapter adds the page to the pager itself in
            // instantiateItem.
            pages[i] = inflater.inflate(R.layout.view_integral_page, viewPager, false);
            BaseRecyclerView list = (BaseRecyclerView) pages[i].findViewById(R.id.recycler_view);
            list.setLayoutManager(new LinearLayoutManager(this));
            // Page 0 gets its adapter later in handleGiftData; pages 1 and 2 get a record adapter
            // of type i - 1 now, e.g. page 2 shows type 1.
            if (i > 0) {
                recordAdapters[i - 1] = new MyIntegralAdapter(this, i - 1);
                list.setAdapter(recordAdapters[i - 1]);
            }
        }
        // A limit of 2 keeps all three pages alive, so their lists keep their data and scroll
        // position while the user swipes.
        viewPager.setOffscreenPageLimit(PAGE_COUNT - 1);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COUNT;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is also its own key, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ((IntegralIndicatorLayout) findViewById(R.id.indicator)).setViewPager(viewPager);
        // Horizontal swipes go to the ViewPager instead of starting a refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadAll();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Only the list on the visible page decides whether the pull may begin.
                View list = pages[viewPager.getCurrentItem()].findViewById(R.id.recycler_view);
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list, header);
            }
        });
        findViewById(R.id.tips_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        initData();
    }

    public void initData() {
        showLoadingView();
        loadAll();
    }

    /**
     * Fires four independent requests: gifts, settlement, and both record types.
     */
    private void loadAll() {
        getPresenter().getGiftDealInfo();
        getPresenter().getGiftSettlementInfo();
        loadRecords(0);
        loadRecords(1);
    }

    /**
     * Calls the server directly instead of going through the presenter, with type choosing the
     * record kind. A result that is not a success, or that has no data, passes null on, so the
     * page shows as empty.
     */
    private void loadRecords(final int type) {
        ReqOperater.instance().getMyPointInfoS(new ReqDataCallBack<BaseResult<MyIntegralData>>() {
            @Override
            public void onNext(BaseResult<MyIntegralData> result) {
                super.onNext(result);
                List<MonthPoint> months = null;
                if (result.isSuccess() && result.getData() != null) {
                    tvCurrentPoint.setText(result.getData().getCurrentPoint() + "");
                    months = result.getData().getPointItems();
                }
                showRecords(type, months);
            }
        }, type);
    }

    private void showRecords(int type, List<MonthPoint> months) {
        // Null becomes an empty list, so the adapter never holds null. The empty text on page type
        // + 1 shows for null or for no months; e.g. type 0 with no months shows it on page 1.
        recordAdapters[type].setDatas(months != null ? months : new ArrayList<MonthPoint>());
        recordAdapters[type].notifyDataSetChanged();
        pages[type + 1].findViewById(R.id.tv_empty).setVisibility(months == null || months.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public CartGiftInfo.CartCountAndPoint getCurrCartCountAndPoint() {
        return currCartCountAndPoint;
    }

    /**
     * The banner row (id -10) leads when there are images, and the wish row (id -1) ends the list.
     */
    public void handleGiftData(GiftData giftData) {
        List<GiftData.GiftGroupInfo> rows = new ArrayList<>();
        if (giftData.imgs != null && giftData.imgs.size() > 0) {
            rows.add(new GiftData.GiftGroupInfo(-10));
        }
        rows.addAll(giftData.giftGroupInfos);
        rows.add(new GiftData.GiftGroupInfo(-1));
        giftsAdapter.setGiftData(giftData);
        giftsAdapter.setDatas(rows);
        ((BaseRecyclerView) pages[0].findViewById(R.id.recycler_view)).setAdapter(giftsAdapter);
        giftsAdapter.notifyDataSetChanged();
    }

    public void handleGiftSettlement(CartGiftInfo.CartCountAndPoint cartCountAndPoint) {
        // Stores the settlement only; this screen has no cart badge, and the point text comes from
        // the record requests.
        currCartCountAndPoint = cartCountAndPoint;
    }

    public void endRefresh() {
        ptrFrame.refreshComplete();
    }

    /**
     * Back from a gift's detail, where points may have been spent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().getGiftSettlementInfo();
        // Only the type-1 list reloads, and the type-0 list keeps what it showed; neither the
        // request code nor the result code is checked.
        loadRecords(1);
    }
}
