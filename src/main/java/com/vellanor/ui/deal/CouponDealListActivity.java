/*
 * Shows the deals that belong to one coupon in a two-column grid, with pull-to-refresh and paging.
 * The coupon id comes in through an intent extra set by startCouponDealListActivity. loadData
 * requests page pageNo for that coupon, and its callback replaces the adapter's data on page 1 or
 * appends on later pages. Pull-down and the error-tip button reset pageNo to 1, while load-more
 * increments it first. Cart updates from the adapter switch the adapter's price mode and redraw
 * the list.
 */
package com.vellanor.ui.deal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.NdaBuyResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.coupon.adapter.GridDealListAdapter;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.listener.OnNdaCartCountUpdateListener;
import com.vellanor.util.Logger;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 特定优惠券的商品
 */

public class CouponDealListActivity extends BaseActivity {

    private static final String KEY_COUPON_ID = "coupon_id";
    private int couponId;


    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;

    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;
    private GridDealListAdapter adapter;


    /**
     * This is 1-based. The response callback reads it when the reply arrives, so it decides
     * whether the result replaces or appends.
     */
    private int pageNo = 1;
    private Rect rect = new Rect();

    public static void startCouponDealListActivity(Context context, int couponId) {
        Intent intent = new Intent(context, CouponDealListActivity.class);
        intent.putExtra(KEY_COUPON_ID, couponId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_deal_list);
        // This must follow setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        setToolbarTitle("指定商品");
        // This yields -1 when the activity is started without the extra, and -1 is still sent with
        // the request.
        couponId = getIntent().getIntExtra(KEY_COUPON_ID, -1);
        initRecyclerView();
        initPtrFrame();
        // The adapter is created before loadData, because the response callback writes into it.
        loadData();
    }

    private void initRecyclerView() {
        adapter = new GridDealListAdapter(this,rect);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request. For example, after page 1 the next
                // scroll-end asks for page 2.
                pageNo++;
                loadData();
            }
        });
        adapter.setOnNdaCartCountUpdateListener(new OnNdaCartCountUpdateListener() {
            @Override
            public void getCartCount(NdaBuyResult.NdaBuyData ndaBuyData) {
                // The floating cart button is refreshed on every cart change, even when the price
                // mode stays the same.
                initFloatingActionButton(CouponDealListActivity.this);
                // The upper bound is the last item, so the redraw range covers every item from 0.
                lastVisibleItemPosition = adapter.getItemCount() - 1;
                // The adapter is told to redraw only when the mode actually flips. Repeated
                // updates with the same flag redraw nothing. With 10 items the range is start 0
                // and count 10.
                if (ndaBuyData.isLimitFlag()) {
                    if (!adapter.isNdaPrice()) {
                        adapter.setNdaPrice(true);
                        adapter.notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition - firstVisibleItemPosition + 1);
                    }
                } else {
                    if (adapter.isNdaPrice()) {
                        adapter.setNdaPrice(false);
                        adapter.notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition - firstVisibleItemPosition + 1);
                    }
                }
            }
        });
    }

    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 1 makes the response replace the list instead of appending to
                // it.
                pageNo = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull test runs against recyclerView rather than the content view passed in.
                // A pull is allowed only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // The header's "last updated" time is keyed to this activity instance.
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }


    @OnClick({R.id.tips_btn})
    public void onErrorClick(View view) {
        // A retry from the error tip always starts over at page 1.
        pageNo = 1;
        loadData();
    }

    @Bind(R.id.tv_tag)
    TextView mToptag;

    public void showTopTag(boolean isShow) {
        // The null check is needed because unbind clears mToptag in onDestroy, and a late response
        // can still call this.
        if (mToptag != null) {
            mToptag.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


    private void loadData() {
        showLoadingView();
        ReqOperater.instance().loadDealListByCouponId(new ReqDataCallBack<GetListResult<Deal>>() {
            @Override
            public void onNext(GetListResult<Deal> result) {
                super.onNext(result);
                hideLoadingView();
                endRefresh();
                // This branch covers a null or empty result, or views already unbound. On page 1
                // it shows the empty tip and hides the tag. On later pages it leaves the list as
                // it is.
                if (null == result || null == result.getData() || 0 >= result.getData().size() || null == recyclerView) {
                    if (pageNo == 1) {
                        showTipsView(R.mipmap.tips, "暂无对应商品");
                        showTopTag(false);
                    }
                    return;
                }
                if (pageNo == 1) {
                    List<Deal> datas = result.getData();
                    adapter.setDatas(datas);
                    // hasNext tells the list whether to keep offering load-more at the bottom.
                    recyclerView.setAdapter(adapter, result.isHasNext());
                    ptrFrame.refreshComplete();
                } else {
                    // This appends the new page's items and updates whether more pages exist.
                    recyclerView.loadMoreData(adapter, result.isHasNext(), result.getData());
                }
                showTopTag(true);
            }

            @Override
            public void onError(Throwable e) {
                // Any failure shows the network error view, whose tips button leads back to
                // onErrorClick.
                super.onError(e);
                hideLoadingView();
                endRefresh();
                showTopTag(false);
                showNetworkErrView();

            }
        }, couponId, pageNo);

    }

    public void endRefresh() {
        if (ptrFrame != null) {
            // Stopping the refresh header is posted with a 50 ms delay, not run at once.
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // views may have been unbound by onDestroy in the meantime
                    if (ptrFrame != null) {
                        ptrFrame.refreshComplete();
                    }
                }
            }, 50);

        }
    }

    @OnClick({R.id.rl_cart_layout})
    public void bottomCart(View view) {
        // The cart is started for a result, and onActivityResult handles the reply.
        CartActivity.startActionForResult(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult :requestCode:" + requestCode);
        // Only request code 111 does anything beyond logging; it refreshes the floating cart
        // button.
        switch (requestCode) {
            case 111:
                initFloatingActionButton(this);
                break;
        }
    }

    /**
     * Range redrawn when the price mode flips. The first position always stays 0, and the last is
     * set from the item count on each cart update.
     */
    private int firstVisibleItemPosition = 0;
    private int lastVisibleItemPosition = firstVisibleItemPosition + 4;

    @Override
    public void onResume() {
        super.onResume();
        // The button is rebuilt each time the activity comes back to the front.
        initFloatingActionButton(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound fields are null, which is why showTopTag, endRefresh and the
        // response callback check for null.
        ButterKnife.unbind(this);
    }
}
