/*
 * Shows a paged list of balance records with pull-to-refresh and load-more. onCreate binds the
 * views, installs the refresh handler and the load-more listener, then asks for page 1. Both
 * triggers call getBalanceDetails, which shares the pageNo counter with them. Its isRefresh flag
 * decides whether the answer replaces the list or is appended to it. Views are unbound in
 * onDestroy, so answers that arrive later check ptrFrame for null before touching any view.
 */
package com.vellanor.ui.balance;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.bean.balance.BalanceDetailsBean;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.balance.adatper.BalanceDetailsAdapter;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class BalanceDetailsActivity extends BaseActivity{
    private BalanceDetailsAdapter adapter;
    /**
     * One-based page index: refresh resets it to 1, load-more raises it before requesting, and a
     * failed load-more lowers it again.
     */
    private int pageNo = 1;

    @Bind(R.id.pcfl_balance_detail)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.brv_balance_detail)
    BaseRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_details);
        setToolbarTitle("余额明细");
        // Must run after setContentView and before initPtrFrame and initRecyclerView, because both
        // dereference the bound fields.
        ButterKnife.bind(this);
        initPtrFrame();
        initRecyclerView();
        showLoadingView();
        getBalanceDetails(true);
    }

    private void initPtrFrame(){
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getBalanceDetails(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list can no longer scroll up; the recyclerView
                // field is tested rather than the content argument.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void initRecyclerView(){
        adapter = new BalanceDetailsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. At page 2, a load-more asks for page 3;
                // if it fails, onError sets the counter back to 2, so the next attempt asks for
                // page 3 again.
                pageNo ++;
                getBalanceDetails(false);
            }
        });
    }

    private void getBalanceDetails(final boolean isRefresh){
        // Ten records are requested per page for the current pageNo, using the token held in the
        // user cache.
        ReqOperater.instance().getBalanceDetails(UserCache.getInstance().getUserToken(), "YOUR_APP_ID",
                99, pageNo,10, new ReqDataCallBack<BaseResult<GetListResult<BalanceDetailsBean>>>() {
            @Override
            public void onNext(BaseResult<GetListResult<BalanceDetailsBean>> data) {
                super.onNext(data);
                hideLoadingView();
                // An answer that comes after onDestroy has unbound the views is dropped.
                if (ptrFrame == null) return;
                GetListResult<BalanceDetailsBean> result = data.getData();
                // A missing list wrapper is treated the same as an empty page.
                List<BalanceDetailsBean> datas = result != null ? result.getData() : null;
                if (data.isSuccess() && datas != null && datas.size() > 0) {
                    if (isRefresh) {
                        adapter.setDatas(datas);
                        // On a refresh the new page replaces the adapter's data, and hasNext tells
                        // the recycler view whether to keep offering load-more.
                        recyclerView.setAdapter(adapter, result.isHasNext());
                        ptrFrame.refreshComplete();
                    } else {
                        // A later page is appended through the recycler view, which also gets
                        // hasNext.
                        recyclerView.loadMoreData(adapter, result.isHasNext(), datas);
                    }
                } else {
                    // An unsuccessful, missing or empty answer stops the refresh spinner if one is
                    // running and shows the empty view, whether it was a refresh or a later page.
                    if (isRefresh) {
                        ptrFrame.refreshComplete();
                    }
                    showEmptyView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                if (ptrFrame == null) return;
                // Only a refresh has a spinner to stop; a load-more rolls back the page it had
                // advanced instead.
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                } else {
                    pageNo --;
                }
                showNetworkErrView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
