/*
 * Lists the deals of one promotion type in a single-column list with pull-to-refresh and paging.
 * getDataByHttp asks LoadPmTypeDealPresenter for promotionType and pageNo, and setListData takes a
 * page result to fill or extend the list. The activity subscribes to ShoppingCarEvent on EventBus
 * from onCreate until onDestroy to update the cart badge. rect holds the cart bar's on-screen
 * bounds, measured at several points and handed to the adapter.
 */
package com.vellanor.ui.deal;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.thirdframework.eventbus.ShoppingCarEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.presenter.LoadPmTypeDealPresenter;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.adapter.ProductAdapter;
import com.vellanor.util.Logger;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(LoadPmTypeDealPresenter.class)
public class LoadPmTypeDealActivity extends BaseActivity<LoadPmTypeDealPresenter> {

    private RelativeLayout car_layout;
    private BaseRecyclerView mListView;
    private TextView countText;
    private int pageNo = 1;
    /**
     * This holds only the most recently received page, not the whole list.
     */
    private List<Deal> listdeal;
    private ProductAdapter productListAdapter;
    private LinearLayout emptyView;
    /**
     * This is -1 when the extra is absent. That selects the "more recommended" title, and -1 is
     * still passed to the presenter.
     */
    private int promotionType;
    /**
     * The same Rect instance is refilled in place by getGlobalVisibleRect and handed to the
     * adapter.
     */
    private Rect rect = new Rect();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bounds are measured again here because in onCreate the views have not been laid out
        // yet. Once the window has focus they have.
        car_layout.getGlobalVisibleRect(rect);
    }

    private PtrClassicFrameLayout mPFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadpromotiondeal);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        promotionType = getIntent().getIntExtra("promotionType", -1);
        if (-1 != promotionType) {
            // Types 4 and 6 share one title. Any other value besides -1 falls to the generic
            // promotion title.
            switch (promotionType) {
                case 1:
                    setToolbarTitle("满减促销商品");
                    break;
                case 2:
                    setToolbarTitle("满加促销商品");
                    break;
                case 3:
                    setToolbarTitle("满赠促销商品");
                    break;
                case 4:
                    setToolbarTitle("买赠促销商品");
                    break;
                case 5:
                    setToolbarTitle("满折促销商品");
                    break;
                case 6:
                    setToolbarTitle("买赠促销商品");
                    break;
                default:
                    setToolbarTitle("促销商品");
                    break;
            }
        } else {
            setToolbarTitle("更多推荐商品");
        }
        mPFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mListView = (BaseRecyclerView) findViewById(R.id.listView);
        car_layout = (RelativeLayout) findViewById(R.id.car_layout);
        emptyView = (LinearLayout) findViewById(android.R.id.empty);
        countText = (TextView) findViewById(R.id.productCount);
        // Tapping the empty view retries from page 1.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNo = 1;
                getDataByHttp();
            }
        });
        // The adapter is given the activity and the cart-bounds rect. rect is measured and set
        // again right after.
        productListAdapter = new ProductAdapter(this, LoadPmTypeDealActivity.this,rect);
        car_layout.getGlobalVisibleRect(rect);
        productListAdapter.setRect(rect);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request, so after page 1 the next scroll-end
                // asks for page 2.
                pageNo++;
                getDataByHttp();
            }
        });
        mPFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getDataByHttp();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when mListView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        initFloatingActionButton(this);
        getDataByHttp();
    }

    private void getDataByHttp() {
        // The request uses the pageNo in effect at call time. The same field later decides how
        // setListData applies the result.
        getPresenter().getData(promotionType, pageNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onRefreshComplete() {
        // A zero-delay post still defers refreshComplete to a later pass of the main thread's
        // message queue.
        mPFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPFrameLayout != null) {
                    mPFrameLayout.refreshComplete();
                }

            }
        }, 0);
    }

    /**
     * 设置请求结果并刷新适配器
     *
     * @param result
     */
    public void setListData(GetListResult<Deal> result) {
        onRefreshComplete();
        // On page 1 an empty result hides the list frame and shows the empty view. On later pages
        // nothing changes.
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            if (emptyView != null && pageNo == 1) {
                mPFrameLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // The cart bounds are measured again before new items are shown.
            car_layout.getGlobalVisibleRect(rect);
            initFloatingActionButton(this);
            mPFrameLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listdeal = result.getData();
            // Page 1 replaces the adapter's data. Later pages append listdeal, for example page
            // 2's items after page 1's.
            if (pageNo == 1) {
                productListAdapter.setDatas(listdeal);
                mListView.setAdapter(productListAdapter, result.isHasNext());
            } else {
                mListView.loadMoreData(productListAdapter, result.isHasNext(), listdeal);
            }
        }
    }

    /**
     * With POSTING the handler runs on the poster's thread. It touches views, so events must be
     * posted from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(ShoppingCarEvent event) {
        // The count is shown as plain text, and then the cart bounds given to the adapter are
        // refreshed.
        countText.setText(event.count + "");
        initFloatingActionButton(this);
        car_layout.getGlobalVisibleRect(rect);
        productListAdapter.setRect(rect);
    }


    @Override
    public void initFloatingActionButton(Activity activity) {
        Logger.d(TAG, "initFloatingActionButton()");
        // car_layout stays null until onCreate looks it up, so calls before then do nothing.
        if (car_layout == null) {
            return;
        } else {
            car_layout.setVisibility(View.VISIBLE);
            TextView shoppingCount = (TextView) findViewById(R.id.productCount);
            // Each call replaces the click listener. A tap opens CartActivity from the activity
            // passed in.
            car_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.openActivity(activity, CartActivity.class);
                }
            });
        }

    }

}
