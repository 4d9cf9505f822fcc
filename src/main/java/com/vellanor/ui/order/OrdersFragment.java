/*
 * Lists the signed-in user's orders page by page, filtered by the tab chosen in newInstance.
 * Pull-to-refresh, the empty-view button, the adapter's flushData, EventBus events and onResume
 * all restart from page 1 through requestOrderData, while scrolling to the end asks for the next
 * page. OrdersPresenter's results come back through showOrderData, which replaces the list, and
 * showLoadMoreOrderData, which appends to it. The fragment registers with EventBus when its view
 * is created and unregisters in onDestroy. Logged-out users get a login prompt instead of the
 * list.
 */
package com.vellanor.ui.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.order.Order;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.OrderCancelEvent;
import com.vellanor.thirdframework.eventbus.OrderFragmentRefreshEvent;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.presenter.OrdersPresenter;
import com.vellanor.ui.order.adapter.OrderAdapter;
import com.vellanor.util.Logger;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(OrdersPresenter.class)
public class OrdersFragment extends BaseFragment<OrdersPresenter> {
    private final int WAITPAY = 1;
    private final int ALL = 0;
    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;

    /**
     * Starts at 1. The load-more listener increments it, and every refresh path sets it back to 1.
     */
    private int pageNo = 1;
    private String keyword;
    /**
     * The filter sent to the presenter. It starts as "all" and is overwritten from the arguments
     * in requestOrderData.
     */
    private String order = "all";
    private BaseRecyclerViewAdapter adapter;

    /**
     * Mirrors setUserVisibleHint, so only the tab on screen reacts to OrderFragmentRefreshEvent.
     */
    private boolean isVisibleToUser;

    /**
     * Indices 0–4 map to the five filter strings. Any other index stores no "order" argument, so
     * requestOrderData keeps the current value of order.
     */
    public static OrdersFragment newInstance(int index) {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        switch (index) {
            case 0:
                args.putString("order", "all");
                break;
            case 1:
                args.putString("order", "waitpay");
                break;
            case 2:
                args.putString("order", "waitdeliver");
                break;
            case 3:
                args.putString("order", "waitreceiving");
                break;
            case 4:
                args.putString("order", "waitevaluate");
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int inflater() {
        return R.layout.fragment_all_orders;
    }

    @Override
    public void onViewCreatedFinished(View saveInstanceView, Bundle saveInstanceState) {
        initPtrFrame();
        initRecyclerView();

        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // When logged in, reloads from page 1. Otherwise, hides the list and shows the login
        // prompt.
        if (UserCache.getInstance().isLogin()) {
            //加载订单
            this.pageNo = 1;
            requestOrderData(pageNo, keyword);
        } else {
            this.hideContentView();
            showLoginView();
        }
    }

    /**
     * Re-reads the filter from the arguments on every call, keeping the previous value when it is
     * empty or absent. It shows the loading view only when a BaseActivity is attached.
     */
    private void requestOrderData(int pageNo, String keyword) {
        Bundle args = getArguments();
        String newOrder = args.getString("order");
        if (!TextUtils.isEmpty(newOrder)) {
            order = newOrder;
        }

        if (getBaseActivity() != null) {
            getBaseActivity().showLoadingView(getView());
        }

        getPresenter().requestOrderData(pageNo, keyword, order);
    }


    public void hideContentView() {
        ptrFrame.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }


    public void showContentView() {
        ptrFrame.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showLoginView() {
        hideContentView();
        getBaseActivity().showTipsView(R.mipmap.ic_pig_circle, "您还没有登录,请登录后查看订单", getView());
        // setOnClickListener replaces the listener that the view binder attached, so on this
        // screen the button opens login instead of calling tips_btn.
        Button button = (Button) getView().findViewById(R.id.tips_btn);
        if(button != null){
            button.setText("登录/注册");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    // Passes R.id.btn_tab3 under "index", together with the current activity's
                    // class, to Util.startLoginActivity.
                    extras.putInt("index", R.id.btn_tab3);
                    Util.startLoginActivity(getBaseActivity(), getBaseActivity().getClass(), extras, 0);
                }
            });
            button.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyView() {
        hideContentView();
        getBaseActivity().showTipsView(R.mipmap.tips, "您现在还没有订单哦", getView());
        // The message is chosen from the current filter string. Any value outside the five known
        // ones keeps the generic message set just above.
        if (order.equals("all")) {
            getBaseActivity().showTipsView(R.mipmap.tips, "您现在还没有订单哦!", getView());
        } else if (order.equals("waitpay")) {
            getBaseActivity().showTipsView(R.mipmap.tips, "您现在还没有待付款订单哦!", getView());
        } else if (order.equals("waitdeliver")) {
            getBaseActivity().showTipsView(R.mipmap.tips, "您现在还没有待发货订单哦!", getView());
        } else if (order.equals("waitreceiving")) {
            getBaseActivity().showTipsView(R.mipmap.tips, "您现在还没有待收货订单哦!", getView());
        } else if (order.equals("waitevaluate")) {
            getBaseActivity().showTipsView(R.mipmap.tips, "您现在还没有待评价订单哦!", getView());
        }
        Button button = (Button) getView().findViewById(R.id.tips_btn);

        if(button != null){
            button.setText("去逛逛");
            // This again replaces the binder's tips_btn listener, this time sending the user to
            // the category tab.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabMainActivity.startCategoryTab(getBaseActivity());
                }
            });
            button.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        getBaseActivity().hideTipsView(getView());
    }

    /**
     * 初始化PtrFrameLayout
     *
     */

    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {


                                   @Override
                                   public void onRefreshBegin(PtrFrameLayout frame) {
                                       freshData();
                                   }

                                   @Override
                                   public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                                       // Allows a pull only when recyclerView itself can't scroll
                                       // further up, so the gesture scrolls the list until it
                                       // reaches the top.
                                       return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
                                   }
                               }
        );
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }


    private void initRecyclerView() {

        // The adapter's flushData hook is routed to freshData, so the adapter can trigger a full
        // reload from page 1.
        adapter = new OrderAdapter(getActivity()) {
            @Override
            public void flushData() {
                freshData();

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before requesting, e.g. after page 1 is shown, the first
                // load-more asks for page 2.
                OrdersFragment.this.pageNo = pageNo + 1;
                loadMoreOrderData(pageNo, keyword);
            }
        });
        // Stays hidden until showContentView runs after the first successful load.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
    }

    private void loadMoreOrderData(int pageNo, String keyword) {
        Bundle args = getArguments();
        // Here the filter is read straight from the arguments, without the fallback that
        // requestOrderData applies.
        String order = args.getString("order");
        getPresenter().loadMoreOrderData(pageNo, keyword, order);
    }

    @Override
    public void freshData() {
        // Resets paging and clears any empty or login tips before reloading.
        pageNo = 1;
        hideEmptyView();
        requestOrderData(pageNo, keyword);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, so changes made on other screens appear when the user comes
        // back.
        pageNo = 1;
        requestOrderData(pageNo, keyword);
    }

    public void endRefresh() {
        if (ptrFrame != null) {
            // refreshComplete is posted to the view's message queue instead of being called
            // directly, and ptrFrame is checked again because unbind may null it before the
            // runnable runs.
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrFrame != null) {
                        ptrFrame.refreshComplete();
                    }
                }
            }, 0);

        }
    }

    public void showOrderData(GetListResult<Order> result) {
        hideEmptyView();
        getBaseActivity().hideLoadingView(getView());
        showContentView();
        adapter.setRealDatas(result.getData());
        // Passes hasNext along with the adapter, which tells the recycler view whether another
        // page can be loaded.
        recyclerView.setAdapter(adapter, result.isHasNext());
    }

    public void showLoadMoreOrderData(GetListResult<Order> result) {
        // Appends the next page to the adapter and passes hasNext for the following load-more.
        recyclerView.loadMoreData(adapter, result.isHasNext(), result.getData());
    }


    @OnClick(R.id.tips_btn)
    public void tips_btn() {
        freshData();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRefreshEvent(OrderFragmentRefreshEvent event) {
        Logger.d(TAG, "onRefreshEvent() OrderFragmentRefreshEvent=");
        // Refreshes only when this tab is on screen. Hidden tabs pick up the change on their next
        // refresh or resume.
        if (isVisibleToUser) {
            freshData();
        }
    }

    /**
     * POSTING mode runs this on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRefreshEvent(OrderCancelEvent event) {
        Logger.d(TAG, "onRefreshEvent() OrderFragmentRefreshEvent=");

        // A cancelled order affects the "waitpay" list, so only that tab reloads, whether or not
        // it is visible.
        if (order.equals("waitpay")) {
            freshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG, "setUserVisibleHint isVisible:" + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
