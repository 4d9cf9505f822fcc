/*
 * Shows pre-sale deals as a paged, pull-to-refresh list, with a row of category tabs and a cart
 * button. getPresenter().getAllData loads pages, and setListData either replaces the list on page
 * 1 or appends to it. When handlerGroupRules gets the category rules, it sizes and builds the
 * tabs. Choosing a tab then calls getData for that rule. The on-screen bounds of the cart layout
 * are kept in rect, which is shared with the adapter and re-read after focus changes, new data and
 * cart events. pageNo and cindex are the paging state: load-more advances them, and refresh resets
 * them.
 */
package com.vellanor.ui.deal;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellanor.R;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealRule;
import com.vellanor.bean.zzz.GetListRecommendDealResult;
import com.vellanor.thirdframework.eventbus.ShoppingCarEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.presenter.BeforeBuyPresenter;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.adapter.ProductAdapter;
import com.vellanor.util.Util;
import com.vellanor.widget.component.SyncHorizontalScrollView;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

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

@RequiresPresenter(BeforeBuyPresenter.class)
public class BeforeBuyActivity extends BaseActivity<BeforeBuyPresenter> {
    private RelativeLayout rl_nav;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_indicator;
    private SyncHorizontalScrollView mHsv;

    private BaseRecyclerView mListView;
    private PtrClassicFrameLayout mPFrameLayout;
    private ProductAdapter productListAdapter;
    /**
     * Page number of the last request; 1 means the next result replaces the list instead of being
     * appended.
     */
    private int pageNo = 1;
    private View emptyView;
    /**
     * Indexed by radio button id, because tab ids are set to list positions in initTabRow.
     */
    private List<DealRule> listcategory = new ArrayList<>();
    private List<Deal> listdeal;

    private int currentDealruleId;
    /**
     * Rule id from the launching intent, 0 when absent; initTabRow pre-selects the tab with this
     * id.
     */
    private int dealrule_id;
    private RelativeLayout car_layout;
    private TextView countText;
    private int indicatorWidth;
    private int currentIndicatorLeft = 0;
    /**
     * One Rect instance is shared with the adapter and refilled in place by getGlobalVisibleRect,
     * so readers see the cart's latest screen bounds.
     */
    private Rect rect = new Rect();
    /**
     * Paging cursor returned by the server in setListData and sent back with the next getAllData
     * call; refresh resets it to 0.
     */
    private int cindex = 0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-reads the cart bounds here because during onCreate the layout has not run yet, so the
        // earlier read may not hold its final position.
        car_layout.getGlobalVisibleRect(rect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupbuy);
        // Registration is paired with the unregister in onDestroy; without it onMessageEvent never
        // receives cart updates.
        EventBus.getDefault().register(this);
        dealrule_id = getIntent().getIntExtra("DealRule_id", 0);
        setToolbarTitle("预购");
        findviews();
        emptyView = findViewById(android.R.id.empty);
        // The empty view comes from the layout under android.R.id.empty and must contain the hint
        // text and image ids used here.
        TextView tv = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
        tv.setText("数据为空");
        ImageView iv = (ImageView) emptyView.findViewById(R.id.iv_empty_img);
        iv.setBackgroundResource(R.mipmap.tips);
        productListAdapter = new ProductAdapter(BeforeBuyActivity.this, BeforeBuyActivity.this, rect);
        car_layout.getGlobalVisibleRect(rect);
        productListAdapter.setRect(rect);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the current cindex and only advances the page, so setListData
                // appends because pageNo is then above 1.
                pageNo = pageNo + 1;
                getPresenter().getAllData(pageNo, cindex);
            }
        });
        mListView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.spacer_horizontal_list).showLastDivider()
                        .build());

        mPFrameLayout.setPtrHandler(
                new PtrHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // A refresh restarts paging from the first page with a zero cursor, so the
                        // result replaces the list.
                        pageNo = 1;
                        cindex = 0;
                        getPresenter().getAllData(pageNo, cindex);
                    }

                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headcontent) {
                        // Refresh is allowed only when the list is scrolled to its top.
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, headcontent);
                    }
                });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the last request with the current page and cursor unchanged.
                getPresenter().getAllData(pageNo, cindex);
            }
        });

        initFloatingActionButton(BeforeBuyActivity.this);
        // First load: page 1, cursor 0.
        getPresenter().getAllData(pageNo, cindex);
    }

    private void findviews() {
        mListView = (BaseRecyclerView) findViewById(R.id.listView);
        mPFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
        iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
        countText = (TextView) findViewById(R.id.productCount);
        car_layout = (RelativeLayout) findViewById(R.id.car_layout);
        // Gives the scroll view the nav row and the two arrow images.
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, BeforeBuyActivity.this);

        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Tab ids equal their positions, so checkedId works both as a child index and as
                // an index into listcategory; an id with no matching child is ignored.
                if (rg_nav_content.getChildAt(checkedId) != null) {

                    // The indicator slides from its last left edge to the newly checked tab's left
                    // edge, and the new edge is saved as the next start.
                    iv_nav_indicator.startAnimation(setTranslateAnimation(currentIndicatorLeft,
                            rg_nav_content.getChildAt(checkedId).getLeft()));
                    currentIndicatorLeft = rg_nav_content.getChildAt(checkedId).getLeft();
                    currentDealruleId = listcategory.get(checkedId).getId();
                    // The chosen tab's rule id is requested with page 1.
                    getPresenter().getData(currentDealruleId, 1);
                }
            }
        });
    }

    /**
     * Despite the parameter name, the second argument is the target X offset, not a width; the
     * animation moves horizontally only, taking 100 ms at constant speed.
     */
    private TranslateAnimation setTranslateAnimation(int left, int width) {
        // 每次移动后下标的位置
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(left, width, 0f,
                0f);// 平移动画
        LinearInterpolator lir = new LinearInterpolator();
        mTranslateAnimation.setInterpolator(lir);
        mTranslateAnimation.setDuration(100);
        mTranslateAnimation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
        return mTranslateAnimation;
    }

    public void getGroupRules() {
        getPresenter().getGroupRules();
    }

    /**
     * Tab width is the screen width divided by the tab count, capped at four. With a 1080 px
     * screen, 3 rules give 360 px each and 6 rules give 270 px each. Callers must pass a non-empty
     * list; handlerGroupRules checks this.
     */
    private void initScroll(List<DealRule> list) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (list.size() <= 4) {
            indicatorWidth = dm.widthPixels / list.size();
        } else {
            indicatorWidth = dm.widthPixels / 4;
        }

        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
        iv_nav_indicator.setLayoutParams(cursor_Params);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTabRow(List<DealRule> list) {
        LayoutInflater inflater = getLayoutInflater();
        // Clearing first lets repeated rule loads rebuild the row without duplicate tabs.
        rg_nav_content.removeAllViews();

        iv_nav_left.setVisibility(View.GONE);
        iv_nav_right.setVisibility(View.GONE);
        int b = 0;
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
            // Using the position as the view id is what lets the check listener map a checked id
            // back to a rule and a child view.
            rb.setId(i);
            rb.setText(list.get(i).getDesc());
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rb.setChecked(false);
            rg_nav_content.addView(rb);
            // If several rules share dealrule_id, the last one wins; if none match, b stays 0 and
            // the first tab is checked without setting currentDealruleId.
            if (list.get(i).getId() == dealrule_id) {
                b = i;
                currentDealruleId = dealrule_id;
                rb.setChecked(true);
            }
        }

        ((RadioButton) rg_nav_content.getChildAt(b)).setChecked(true);
        // The indicator starts under the selected tab: for b = 2 and 360 px tabs it moves from 0
        // to 720 px.
        currentIndicatorLeft = b * indicatorWidth;
        iv_nav_indicator.startAnimation(setTranslateAnimation(0, currentIndicatorLeft));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void setListData(GetListRecommendDealResult<Deal> result) {
        // The cursor is taken from every response before the empty check, so the next load-more
        // continues from the server's value.
        cindex=result.getCindex();
        onRefreshComplete();
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            // An empty later page leaves the shown list as it is; only an empty first page swaps
            // the list for the empty view.
            if (emptyView != null && pageNo == 1) {
                mPFrameLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            mPFrameLayout.setVisibility(View.VISIBLE);
            car_layout.getGlobalVisibleRect(rect);
            initFloatingActionButton(BeforeBuyActivity.this);
            emptyView.setVisibility(View.GONE);
            listdeal = result.getData();
            // Page 1 sets the adapter data and attaches the adapter; later pages append through
            // loadMoreData, and isHasNext decides whether more can be loaded.
            if (pageNo == 1) {
                productListAdapter.setDatas(listdeal);
                mListView.setAdapter(productListAdapter, result.isHasNext());
            } else {
                mListView.loadMoreData(productListAdapter, result.isHasNext(), listdeal);
            }
        }
    }

    public void onRefreshComplete() {
        // Posting with zero delay runs refreshComplete on a later pass of the frame layout's
        // message queue, after the current callback returns.
        mPFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPFrameLayout != null) {
                    mPFrameLayout.refreshComplete();
                }
            }
        }, 0);
    }

    public void handlerGroupRules(List<DealRule> result) {
        if (result != null && result.size() != 0) {
            // The list is stored before the tabs are built because the check listener reads rules
            // from listcategory by tab id.
            listcategory = result;
            // initScroll must run before initTabRow, since the tabs are laid out with the
            // indicatorWidth computed there.
            initScroll(result);
            initTabRow(result);
            if (mHsv != null) {
                mHsv.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(BeforeBuyActivity.this, "没有预购分类", Toast.LENGTH_LONG).show();
            if (mHsv != null) {
                mHsv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * POSTING runs this on the poster's thread, so events must be posted from the main thread for
     * the text update to be valid.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(ShoppingCarEvent event) {
        countText.setText(event.count + "");
        initFloatingActionButton(BeforeBuyActivity.this);
        car_layout.getGlobalVisibleRect(rect);
        // The adapter is given the same shared rect again after it has been refilled with the
        // cart's current bounds.
        productListAdapter.setRect(rect);
    }

    @Override
    public void initFloatingActionButton(final Activity activity) {
        // The cart layout becomes visible and opens CartActivity on click; the local countText
        // found here is not used.
        if (car_layout != null) {
            car_layout.setVisibility(View.VISIBLE);
            TextView countText = (TextView) findViewById(R.id.productCount);
            car_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.openActivity(activity, CartActivity.class);
                }
            });
        }
    }

}
