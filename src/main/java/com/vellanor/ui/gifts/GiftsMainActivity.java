/*
 * Shows the gift exchange screen. onCreate wires a pull-to-refresh frame, a list driven by
 * GiftsMainAdapter and a cart button, then initData asks the presenter for the gift groups and for
 * the points and cart settlement. The public handleGiftData, handleGiftSettlement and endRefresh
 * methods take the results. The adapter reports an exchange through its buy callback, which feeds
 * the same handleGiftSettlement, so the header and getCurrCartCountAndPoint stay in step. Coming
 * back from any started activity requests only the settlement again, not the gift list.
 */
package com.vellanor.ui.gifts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.gift.CartGiftInfo;
import com.vellanor.bean.gift.GiftData;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.gifts.adapter.GiftsMainAdapter;
import com.vellanor.ui.gifts.presenter.GiftsMainPresenter;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * 兑换中心: the gift groups to exchange points for, the available points and the gift count in the
 * cart.
 */
@RequiresPresenter(GiftsMainPresenter.class)
public class GiftsMainActivity extends BaseActivity<GiftsMainPresenter> {
    private PtrClassicFrameLayout ptrFrame;
    private BaseRecyclerView recyclerView;
    private TextView tvPoint;
    private TextView tvCartCount;
    private GiftsMainAdapter adapter;
    /**
     * Points and cart state the adapter checks an exchange against; zero until the server's
     * arrive.
     */
    private CartGiftInfo.CartCountAndPoint currCartCountAndPoint = new CartGiftInfo.CartCountAndPoint(0, 0, 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifts_main);
        setToolbarTitle("兑换中心");
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.content_container);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        tvPoint = (TextView) findViewById(R.id.tv_available_point);
        tvCartCount = (TextView) findViewById(R.id.tv_cart_count);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GiftsMainAdapter(this, GiftsMainAdapter.ActivityType.GIFT_MAIN);
        // An exchange made from a row hands back the new points and count, which take the same
        // path as a server settlement.
        adapter.setOnGiftBuyCallBack(new GiftsMainAdapter.OnGiftBuyCallBack() {
            @Override
            public void onGiftBuy(CartGiftInfo.CartCountAndPoint cartCountAndPoint) {
                handleGiftSettlement(cartCountAndPoint);
            }
        });
        // Pull-to-refresh repeats both requests without the loading view; endRefresh closes the
        // header afterwards.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().getGiftDealInfo();
                getPresenter().getGiftSettlementInfo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may begin only when the list is at its top, so pulling down inside a
                // scrolled list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        findViewById(R.id.rl_gift_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartActivity.startActionForResult(GiftsMainActivity.this);
            }
        });
        // The tips panel button retries the full load, loading view included.
        findViewById(R.id.tips_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        initData();
    }

    /**
     * Shows the loading view, then fires both requests; they can arrive in either order, so each
     * handler updates only its own part of the screen.
     */
    public void initData() {
        showLoadingView();
        getPresenter().getGiftDealInfo();
        getPresenter().getGiftSettlementInfo();
    }

    public CartGiftInfo.CartCountAndPoint getCurrCartCountAndPoint() {
        return currCartCountAndPoint;
    }

    /**
     * The banner row (id -10) leads when there are images, and the wish row (id -1) ends the list.
     */
    public void handleGiftData(GiftData giftData) {
        recyclerView.setVisibility(View.VISIBLE);
        List<GiftData.GiftGroupInfo> rows = new ArrayList<>();
        if (giftData.imgs != null && giftData.imgs.size() > 0) {
            // Ids -10 and -1 mark rows that are not gift groups; e.g. two groups with images give
            // four rows: banner, group, group, wish.
            rows.add(new GiftData.GiftGroupInfo(-10));
        }
        rows.addAll(giftData.giftGroupInfos);
        rows.add(new GiftData.GiftGroupInfo(-1));
        adapter.setGiftData(giftData);
        adapter.setDatas(rows);
        // The adapter is attached only once data exists, so before the first result the list has
        // no adapter.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void handleGiftSettlement(CartGiftInfo.CartCountAndPoint cartCountAndPoint) {
        // Stores the state the adapter checks exchanges against, then updates the header; a count
        // of 0 hides the cart badge, and e.g. a count of 3 shows "3".
        currCartCountAndPoint = cartCountAndPoint;
        tvPoint.setText("可用积分: " + cartCountAndPoint.getPoint());
        tvCartCount.setVisibility(cartCountAndPoint.getCount() > 0 ? View.VISIBLE : View.GONE);
        tvCartCount.setText(cartCountAndPoint.getCount() + "");
    }

    public void endRefresh() {
        ptrFrame.refreshComplete();
    }

    /**
     * Back from a gift's detail or the cart, where points may have been spent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return refetches the settlement, since neither the request code nor the result code
        // is checked.
        getPresenter().getGiftSettlementInfo();
    }
}
