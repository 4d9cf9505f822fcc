/*
 * Lists the user's reminders in a pull-to-refresh RecyclerView, keeps a cart badge in step with a
 * cached count, and runs a server-based clock that ticks once a second for the adapter. Every load
 * goes through the presenter's getRemindListData: on create, on pull and on the tips button. When
 * showProductList receives the list, it reads the server time from the first entry, starts the
 * clock and attaches the adapter. A Handler re-posts itself every second to advance
 * currServerMills and redraw the list. onDestroy removes the Handler's messages, the EventBus
 * registration and the view bindings.
 */
package com.vellanor.ui.secondkill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.deal.DealRuleWithDeals;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.UpdateDealDetailEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.secondkill.adapter.MyRemindAdapter;
import com.vellanor.ui.secondkill.presenter.MySecondKillRemindPresenter;
import com.vellanor.util.Logger;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.CustomLinearLayoutManager;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的提醒
 *
 */
@RequiresPresenter(MySecondKillRemindPresenter.class)
public class MySecondKilRemindlActivity extends BaseActivity<MySecondKillRemindPresenter> {


    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;


    @Bind(R.id.contentRecyclerView)
    BaseRecyclerView contentRecyclerView;
    @Bind(R.id.tv_deal_count)
    TextView mDealCount;

    @Bind(R.id.rl_cart_layout)
    RelativeLayout rlCartLayout;
    public MyRemindAdapter remindAdapter;

    /**
     * Server time in milliseconds. It is set from the parsed server timestamp, then advanced by
     * 1000 per handler tick and pushed to the adapter.
     */
    private long currServerMills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_killed_my_remind);
        // Binding must come after setContentView and before initPtrFrame and initRecyclerView,
        // because both of those dereference the bound views.
        ButterKnife.bind(this);
        this.setToolbarTitle("我的提醒");
        initPtrFrame();
        initRecyclerView();
        // Registered before the first load so that cart-count events arrive from the start; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        showLoadingView();
        initData();
    }


    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                                             final View header) {
                // Tests the RecyclerView rather than the content view passed in, so a pull starts
                // a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, contentRecyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }


    private void initRecyclerView() {

        contentRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.spacer_horizontal_list_10dp)
                .showLastDivider()
                .build());
        final CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setSpeedRatio(0.8);
        contentRecyclerView.setLayoutManager(layoutManager);
        // The adapter is created here but attached to the RecyclerView only in showProductList,
        // once there is data.
        remindAdapter = new MyRemindAdapter(this, getPresenter(), (int[]) OoApp.getInstance().getParam(OoApp.POSITION_LB_CART));

    }

    public void endRefresh() {
        // Posting, even with zero delay, defers refreshComplete to a later pass of the main loop.
        // The null check covers a run after onDestroy, because unbinding clears ptrFrame.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
            }
        }, 0);

    }

    /**
     * Retry action: shows the loading view and reloads in the same way as the first load in
     * onCreate.
     */
    @OnClick(R.id.tips_btn)
    public void tips_btn(View view) {
        showLoadingView();
        initData();
    }

    private void initData() {

        getPresenter().getRemindListData();

    }

    /**
     * GONE, unlike INVISIBLE, also removes the cart layout's space from the layout.
     */
    public void showCarIcon(boolean isShow) {
        if (isShow) {
            rlCartLayout.setVisibility(View.VISIBLE);
        } else {
            rlCartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The list must be non-empty, since the server time is read from its first element.
     */
    public void showProductList(List<DealRuleWithDeals> dealRuleWithDealsList) {
        contentRecyclerView.setVisibility(View.VISIBLE);
        startCountDownTime(dealRuleWithDealsList.get(0).getServerCurrentTime());
        remindAdapter.setDatas(dealRuleWithDealsList);
        contentRecyclerView.setAdapter(remindAdapter, false);
    }

    /**
     * Parses the server time and starts the one-second countdown tick.
     */
    private void startCountDownTime(String dateStr) {
        Logger.d(TAG, "getServerCurrentTime:" + dateStr);
        // Clears any pending tick first, so a reload restarts the clock from the new server time.
        // Without this, a second chain would run and add 2000 ms per real second.
        handler.removeCallbacksAndMessages(null);
        // Parsed in the device's default time zone. On a ParseException no tick is scheduled, so
        // the clock, already cleared above, stays stopped and the adapter keeps its previous time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt = sdf.parse(dateStr);

            currServerMills = dt.getTime();
            remindAdapter.setCurrServerMills(currServerMills);
            handler.sendEmptyMessageDelayed(0, 1000);
        } catch (ParseException l_obj_e) {
            l_obj_e.printStackTrace();
        }


    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * the main thread. Each message adds 1000 ms, redraws the whole list and queues the next
     * message. After three ticks the adapter sees the parsed time plus 3000 ms. The chain stops
     * only when its messages are removed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            currServerMills += 1000;
            remindAdapter.setCurrServerMills(currServerMills);
            remindAdapter.notifyDataSetChanged();
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };


    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume, so a count changed on another screen shows on return.
        setCartNumber();
    }

    /**
     * Reads the cart count from UserCache. Counts above 99 show as "99" (150 shows 99), and zero
     * or less hides the badge.
     */
    private void setCartNumber() {
        int num = UserCache.getInstance().getNdaCartDealCount();
        Logger.d(TAG, "--setmTvDealNum--" + num);
        if (num > 0) {
            mDealCount.setVisibility(View.VISIBLE);
            if (num > 99) {
                mDealCount.setText("99");
            } else {
                mDealCount.setText(num + "");
            }
        } else {
            mDealCount.setVisibility(View.GONE);
        }
    }


    /**
     * POSTING delivers on whichever thread posted the event, so the badge update runs on that
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(final UpdateDealDetailEvent event) {
        Logger.d(TAG, "======DealDetailActivity--onMessageEvent() event=" + event.count);
        setCartNumber();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Stops the tick chain so the handler no longer updates the adapter after destruction.
        handler.removeCallbacksAndMessages(null);
    }


    public MyRemindAdapter getAdapter() {
        return remindAdapter;
    }


    @OnClick(R.id.rl_cart_layout)
    public void openCartActivity() {
        CartActivity.startActionForResult(this, 100);
    }

}
