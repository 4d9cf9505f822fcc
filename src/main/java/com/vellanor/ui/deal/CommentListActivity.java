/*
 * Shows a paged list of a deal's comments with pull-to-refresh, an "only with images" filter and a
 * scroll-to-top button. startAction packs the deal id, comment count and rating text into the
 * intent, and onCreate reads them back, shows the empty view for a missing id, or else sets up the
 * views and asks the presenter for page 1. pageNo and onlyImg are shared by the first load, the
 * filter checkbox, pull-to-refresh and load-more, and every path except load-more restarts at page
 * 1. The public show and endRefresh methods take the results and update the views.
 */
package com.vellanor.ui.deal;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.adapter.CommentAdapter;
import com.vellanor.ui.deal.presenter.CommenListPresenter;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CommenListPresenter.class)
public class CommentListActivity extends BaseActivity<CommenListPresenter> {

    @Bind(R.id.content_container)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.comment_recyclerView)
    BaseRecyclerView recyclerView;
    @Bind(R.id.ll_top)
    LinearLayout mLlTop;
    @Bind(R.id.tv_comment_num)
    TextView commentNum;
    @Bind(R.id.tv_comment_good)
    TextView commentgood;
    @Bind(R.id.cb_onlyImg)
    CheckBox cbOnlyImg;
    @Bind(R.id.goTop)
    ImageView goTop;

    /**
     * Page to request next: reset to 1 by the filter and by refresh, incremented before each
     * load-more.
     */
    private int pageNo = 1;
    private BaseRecyclerViewAdapter adapter;
    private String dealId;
    /**
     * Total comment count shown in the header; 0 when the caller's extra is absent.
     */
    private int commentNum1;
    private String commentGood;
    /**
     * Filter flag, false until the checkbox is clicked; refresh and load-more reuse it so pages
     * stay consistent with the filter.
     */
    private boolean onlyImg;

    private static final String TAG_DEAL_ID = "dealId";
    private static final String TAG_COMMENT_GOOD = "comment_good";
    private static final String TAG_COMMENT_NUMBER = "comment_number";


    public static void startAction(Activity activity, String dealId, int commentNumber, String commentGood) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        // A null dealId is stored as is, so onCreate reads it back as null and shows the empty
        // view.
        intent.putExtra(TAG_DEAL_ID, dealId);
        intent.putExtra(TAG_COMMENT_NUMBER, commentNumber);
        intent.putExtra(TAG_COMMENT_GOOD, commentGood);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        setToolbarTitle("商品评价");
        Intent intent = getIntent();
        dealId = intent.getStringExtra(TAG_DEAL_ID);
        commentNum1 = intent.getIntExtra(TAG_COMMENT_NUMBER, 0);
        commentGood = intent.getStringExtra(TAG_COMMENT_GOOD);
        // isEmpty covers both null and "", and the early return leaves the refresh handler,
        // adapter and scroll listener unset.
        if (TextUtils.isEmpty(dealId)) {
            showEmptyView();
            return;
        }
        initPtrFrame();
        initRecyclerView();
        showLoadingView();
        // Last argument is false here and for the filter; only pull-to-refresh passes true.
        getPresenter().requestCommentsData(dealId, pageNo, onlyImg, false);
    }


    private void initPtrFrame() {
        // Header stays hidden until showCommentsData makes it visible with the first data.
        mLlTop.setVisibility(View.GONE);
        cbOnlyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox state at click time and restarts at page 1 so the filtered
                // list replaces the old one instead of appending to it.
                boolean isChecked = cbOnlyImg.isChecked();
                onlyImg = isChecked;
                pageNo = 1;
                getPresenter().requestCommentsData(dealId, pageNo, isChecked, false);
            }
        });
        // The count is drawn in grey inside brackets; with commentNum1 = 12 the header reads
        // "全部评价(12)" with "(12)" in grey.
        Spanned spanned = Html.fromHtml("全部评价<font color='#999999'>(" + commentNum1 + ")</font>");
        commentNum.setText(spanned);
        // The rating text is appended as passed; a null extra appears as the text "null".
        commentgood.setText("好评度" + commentGood);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getPresenter().requestCommentsData(dealId, pageNo, onlyImg, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the recycler view rather than the content argument, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void initRecyclerView() {
        adapter = new CommentAdapter(this, true);
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increments before the request: after page 1 has been shown, the first load-more
                // asks for page 2.
                pageNo = pageNo + 1;
                getPresenter().loadMoreCommentsData(dealId, pageNo, onlyImg);
            }
        });
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Threshold of 500 px of scroll: at 620 the button fades in, at 300 it is hidden,
                // and exactly 500 changes nothing.
                int t = recyclerView.computeVerticalScrollOffset();
                if (t > 500) {
                    // The isShown guard makes the animation run only when the visibility actually
                    // changes, not on every scroll event.
                    if (!goTop.isShown()) {
                        goTop.setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(goTop, "alpha", 0f, 1f).setDuration(500).start();
                    }
                } else if (t < 500) {
                    if (goTop.isShown()) {
                        goTop.setVisibility(View.GONE);
                        ObjectAnimator.ofFloat(goTop, "alpha", 1f, 0f).setDuration(500).start();
                    }
                }

            }
        });
    }

    @OnClick(R.id.goTop)
    public void homeClick(View view) {
        // Only goTop is bound to this method; it jumps straight to the first item without a smooth
        // scroll.
        switch (view.getId()) {
            case R.id.goTop:
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    public void endRefresh() {
        // Returns once unbind has nulled the view fields.
        if (ptrFrame == null) {
            return;
        }
        // A zero delay still defers refreshComplete to a later message on the UI thread, after the
        // work in progress.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.refreshComplete();
            }
        }, 0);
    }

    /**
     * Used for every page-1 result (first load, filter, refresh): replaces the adapter's list and
     * lets hasNext decide whether load-more stays enabled.
     */
    public void showCommentsData(GetListResult<OrderComment> data) {
        hideLoadingView();
        mLlTop.setVisibility(View.VISIBLE);
        ptrFrame.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setDatas(data.getData());
        recyclerView.setAdapter(adapter, data.isHasNext());
    }

    public void showLoadMoreCommentsData(GetListResult<OrderComment> data) {
        // Appends a later page to the same adapter; hasNext false stops further load-more calls.
        recyclerView.loadMoreData(adapter, data.isHasNext(), data.getData());
    }

    public void showEmptyView() {
        showTipsView(R.mipmap.tips, "暂无评价");
        ptrFrame.setVisibility(View.GONE);
        // Keeps the header visible when the image filter produced no results, so the checkbox can
        // still be unchecked.
        mLlTop.setVisibility(onlyImg ? View.VISIBLE : View.GONE);
    }
}
