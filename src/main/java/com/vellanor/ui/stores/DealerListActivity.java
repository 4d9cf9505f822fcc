/*
 * Shows a paged list of dealers fetched through ReqOperater, with pull-to-refresh and load-more.
 * Every load goes through flushData: a refresh or a tap on the tips button resets pageNo to 1 and
 * passes true, while load-more increments pageNo first and passes false. The callback then either
 * installs the list and ends the refresh animation, or appends the new page; on an empty result or
 * an error it shows a tips view or a network-error view instead.
 */
package com.vellanor.ui.stores;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.stores.adapter.DealerListAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class DealerListActivity extends BaseActivity {
    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;

    BaseRecyclerViewAdapter adapter;

    /**
     * Page sent by the next flushData call; it only goes back to 1 on a refresh, so after pages 1
     * and 2 have loaded it holds 2.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        setToolbarTitle("金牌商家");

        initPtrFrame();
        initRecyclerView();

        // The first load runs as a refresh so the callback installs the adapter instead of
        // appending.
        flushData(true);
    }

    @OnClick(R.id.tips_btn)
    public void tips_btn(){
        pageNo = 1;
        flushData(true);
    }

    private void initRecyclerView() {
        adapter = new DealerListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter moves before the request, so after page 1 the next scroll to the end
                // asks for page 2.
                pageNo++;
                flushData(false);
            }
        });
    }

    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                flushData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void flushData(final boolean isRefresh) {
        showLoadingView();
        ReqOperater.instance().getDealerList(
                new ReqDataCallBack<GetListResult<Dealer>>() {
                    @Override
                    public void onNext(GetListResult<Dealer> result) {
                        super.onNext(result);
                        hideLoadingView();
                        // A null or empty page ends any refresh animation and shows the tips view
                        // in place of the list.
                        if (result == null || result.getData().isEmpty()) {
                            if (isRefresh) {
                                ptrFrame.refreshComplete();
                            }
                            showTipsView(R.mipmap.tips, "您暂时还没有消息哦!");
                            return;
                        }
                        List<Dealer> data = result.getData();
                        // A refresh installs the adapter with this page's items, while a load-more
                        // hands them to loadMoreData; both pass the server's has-next flag.
                        if (isRefresh) {
                            adapter.setDatas(data);
                            recyclerView.setAdapter(adapter, result.isHasNext());
                            ptrFrame.refreshComplete();
                        } else {
                            recyclerView.loadMoreData(adapter, result.isHasNext(), result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                        // The pull animation is only closed for refresh calls; a failed load-more
                        // just shows the error view.
                        if (isRefresh) {
                            ptrFrame.refreshComplete();
                        }
                        showNetworkErrView();
                    }
                }, pageNo
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
