/*
 * Shows one deal's comments, filtered by an evaluation type, as a paged list with pull-to-refresh.
 * newInstance stores the deal id and type in the arguments; onViewCreatedFinished reads them and
 * either shows the empty view or sets up refresh and the list, and initData shows loading and
 * requests page 1. Refresh resets pageNo to 1 while load-more increments it, and both pass the
 * same type to the presenter. The public show and endRefresh methods take the results and update
 * this fragment's view, with the empty message chosen by the type.
 */
package com.vellanor.ui.deal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import butterknife.Bind;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.deal.presenter.CommenListFragmentPresenter;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CommenListFragmentPresenter.class)
public class CommentListFragment extends BaseFragment<CommenListFragmentPresenter> {

    @Bind(R.id.content_container)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.comment_recyclerView)
    BaseRecyclerView recyclerView;

    private BaseRecyclerViewAdapter adapter;

    private String dealId;
    private static final String EVALUATE_TYPE = "evaluateType";

    /**
     * 0 by default; 1, 2 and 3 select the good, medium and bad empty messages in getEmptyText and
     * are passed to every presenter request.
     */
    private int currentEvaluateType = 0;

    private int pageNo = 1;

    public static CommentListFragment newInstance(String dealId, int evaluateType) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EVALUATE_TYPE, evaluateType);
        // Stored under a literal key that onViewCreatedFinished reads back with the same literal.
        bundle.putString("dealId", dealId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int inflater() {
        return R.layout.fragment_all_comments;
    }

    @Override
    public void onViewCreatedFinished(View view, Bundle savedInstanceState) {
        // With no arguments at all, dealId stays null and setup still runs.
        if (getArguments() != null) {
            currentEvaluateType = getArguments().getInt(EVALUATE_TYPE, 0);
            dealId = getArguments().getString("dealId");
            // An empty or null id shows the empty view and skips setup of refresh and the list.
            if (TextUtils.isEmpty(dealId)) {
                getBaseActivity().showEmptyView(getView());
                return;
            }
        }
        initPtrFrame();
        initRecyclerView();
    }

    @Override
    public void initData() {
        getBaseActivity().showLoadingView(getView());
        // Always page 1 with the refresh flag false; pull-to-refresh uses the same call with true.
        getPresenter().requestCommentsData(dealId, pageNo, currentEvaluateType, false);
    }


    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getPresenter().requestCommentsData(dealId, pageNo, currentEvaluateType, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void initRecyclerView() {
        // Items bind inline: an optional reply line, the user's name, avatar, time, text and
        // rating.
        adapter = new BaseRecyclerViewAdapter<OrderComment>(getBaseActivity()) {
            @Override
            protected void bindData(BaseRecyclerViewHolder holder, int position, OrderComment data) {
                //客服回复
                holder.setVisibility(R.id.tv_reply_info, TextUtils.isEmpty(data.getReplyDesc()) ? View.GONE : View.VISIBLE);
                // The text is only set when there is a reply, since the line is hidden otherwise.
                if (!TextUtils.isEmpty(data.getReplyDesc())) {
                    Spanned spanned = Html.fromHtml("<font color='#619bdf'>客服回复</font>:" + data.getReplyDesc());
                    holder.getTextView(R.id.tv_reply_info).setText(spanned);
                }
                holder.setText(R.id.userName, data.getUsername());
                holder.setImageView(R.id.userImg, data.getUserImg());
                holder.setText(R.id.submitTime, data.getTime());
                holder.setText(R.id.comments, data.getC());
                RatingBar ratingBar = (RatingBar) holder.getView(R.id.headratingbar);
                // intValue drops any fraction, so a score of 4.5 shows 4 stars.
                ratingBar.setRating(data.getScore().intValue());
            }

            @Override
            public int inflaterItemLayout(int position) {
                return R.layout.comments_item;
            }

            // Empty: tapping an item does nothing.
            @Override
            public void onItemClickListener(View view, int position, OrderComment comment) {

            }
        };
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increments before the request, so after page 1 the first load-more asks for page
                // 2.
                pageNo = pageNo + 1;
                getPresenter().loadMoreCommentsData(dealId, pageNo, currentEvaluateType);
            }
        });
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity()).
                drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void endRefresh() {
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked inside run because the binder's unbind can null the field between
                // posting and running.
                if (ptrFrame != null)
                    ptrFrame.refreshComplete();
            }
        }, 0);
    }

    public void showCommentsData(GetListResult<OrderComment> data) {
        // Clears any empty or loading state shown in this fragment's view before showing the list,
        // e.g. after an earlier empty result.
        getBaseActivity().hideEmptyView(getView());
        getBaseActivity().hideLoadingView(getView());
        ptrFrame.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setDatas(data.getData());
        recyclerView.setAdapter(adapter, data.isHasNext());
    }

    /**
     * Appends a later page; hasNext false stops further load-more.
     */
    public void showLoadMoreCommentsData(GetListResult<OrderComment> data) {
        recyclerView.loadMoreData(adapter, data.isHasNext(), data.getData());
    }

    public void showEmptyView() {
        getBaseActivity().showTipsView(R.mipmap.tips, getEmptyText(), getView());
    }

    private String getEmptyText() {
        String message = "该商品暂无评价";
        // Type 2 gives "暂无中评"; 0 or any value outside 1 to 3 keeps the general message.
        switch (currentEvaluateType) {
            case 1:
                message = "暂无好评";
                break;
            case 2:
                message = "暂无中评";
                break;
            case 3:
                message = "暂无差评";
                break;
        }
        return message;
    }
}
