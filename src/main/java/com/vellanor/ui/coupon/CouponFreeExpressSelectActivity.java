/*
 * Lets the user pick a free-shipping coupon or stop using the current one. Pull-to-refresh,
 * load-more and the tips button all run initData, which fetches page pageNo with
 * loadFreeExpressCouponList. Page 1 replaces the list and later pages append. Picking a coupon
 * calls useExpressFreeCoupon, and tapping the no-use container calls cancelUseFreeExpressCoupon;
 * either call closes the activity when the server reports success. Views are bound in onCreate and
 * unbound in onDestroy, so network callbacks check ptrFrame for null.
 */
package com.vellanor.ui.coupon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.cart.CartMyCoupon;
import com.vellanor.bean.coupon.GetListCouponResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.coupon.adapter.CouponSelectAdapter;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class CouponFreeExpressSelectActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by ButterKnife.unbind in
     * onDestroy.
     */
    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;
    @Bind(R.id.iv_coupon_nouse_tag)
    ImageView couponNouseTag;
    @Bind(R.id.ll_coupon_nouse_container)
    LinearLayout couponNouseContainer;

    private CouponSelectAdapter adapter;
    /**
     * Reset to 1 by pull-to-refresh and incremented by load-more. initData always requests this
     * value.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_free_express_select);
        // Binding must follow setContentView and come before the init calls, which all use the
        // bound fields.
        ButterKnife.bind(this);
        setToolbarTitle("选择免邮券");
        initPtrFrame();
        initRecyclerView();
        initData();
    }

    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the answer replace the adapter data instead of appending.
                pageNo = 1;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is checked against the recycler view rather than the content view
                // passed in, so refresh starts only when the list cannot scroll further up.
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Ties the header's last-update time record to this activity.
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    /**
     * Retries with the current pageNo unchanged: if loading page 3 failed, this requests page 3
     * again.
     */
    @OnClick(R.id.tips_btn)
    public void tips_btn() {
        initData();
    }

    private void showNouseCoupon(boolean show) {
        couponNouseContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called with the result's isUseCoupon. True shows the noselect icon on the no-use row; false
     * shows the select icon.
     */
    private void nouseCouponTag(boolean mce_noUseCoupon) {
        couponNouseTag.setImageResource(mce_noUseCoupon ? R.mipmap.ic_coupon_noselect : R.mipmap.ic_coupon_select);
    }

    private void initRecyclerView() {
        adapter = new CouponSelectAdapter(this, 4);
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before initData, so the answer is appended as the next page.
                pageNo++;
                initData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnSelectUseCouponListener(new CouponSelectAdapter.OnSelectUseCouponListener() {
            @Override
            public void selectUseCoupon(CartMyCoupon cartMyCoupon, int pos) {
                // The request carries the picked coupon's id. On success the activity closes; on
                // error only the loader is hidden.
                showLoadingView();
                ReqOperater.instance().useExpressFreeCoupon(new ReqDataCallBack<SupperResult>() {
                    @Override
                    public void onNext(SupperResult cartResult) {
                        super.onNext(cartResult);
                        hideLoadingView();
                        if (!TextUtils.isEmpty(cartResult.getMsg())) Toast.toastCenter(cartResult.getMsg());
                        if (cartResult.isSuccess()) finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                    }
                }, cartMyCoupon.getMyCoupon().getId());
            }
        });
    }

    /**
     * Shows the loader on every call and fetches whatever page pageNo holds at that moment.
     */
    public void initData() {
        showLoadingView();
        ReqOperater.instance().loadFreeExpressCouponList(new ReqDataCallBack<GetListCouponResult<CartMyCoupon>>() {
            @Override
            public void onNext(GetListCouponResult<CartMyCoupon> result) {
                super.onNext(result);
                hideLoadingView();
                // An answer that comes after onDestroy has unbound the views is dropped.
                if (ptrFrame == null) return;
                endRefresh();
                // A non-null result must carry a non-null list, which is dereferenced here. An
                // empty list shows the tips view and hides the no-use row.
                if (result == null || result.getData().isEmpty()) {
                    showTipsView(R.mipmap.tips, "您还没有免邮券哦!");
                    showNouseCoupon(false);
                } else {
                    List<CartMyCoupon> datas = result.getData();
                    boolean useCoupon = result.isUseCoupon();
                    nouseCouponTag(useCoupon);
                    showNouseCoupon(true);
                    // Page 1 installs the data and hasNext flag fresh; later pages go through
                    // loadMoreData to append.
                    if (pageNo == 1) {
                        adapter.setDatas(datas);
                        recyclerView.setAdapter(adapter, result.isHasNext());
                    } else {
                        recyclerView.loadMoreData(adapter, result.isHasNext(), result.getData());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error path stops the refresh header and shows the network error view,
                // leaving pageNo as it was.
                super.onError(e);
                hideLoadingView();
                endRefresh();
                showNetworkErrView();
            }
        }, pageNo);
    }

    public void endRefresh() {
        // Posting defers completion to a later message loop pass. The null check covers onDestroy
        // having unbound ptrFrame before this call or before the post runs.
        if (ptrFrame == null) return;
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null) ptrFrame.refreshComplete();
            }
        }, 0);

    }

    /**
     * Click entry from the view binder; it hands off to the private overload.
     */
    @OnClick(R.id.ll_coupon_nouse_container)
    public void noUseCoupon(View view) {
        noUseCoupon();
    }

    /**
     * Cancels the current free-shipping coupon choice. The server's message is toasted when not
     * empty, and the activity closes on success.
     */
    private void noUseCoupon() {
        showLoadingView();
        ReqOperater.instance().cancelUseFreeExpressCoupon(new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult result) {
                super.onNext(result);
                hideLoadingView();
                if (!TextUtils.isEmpty(result.getMsg())) Toast.toastCenter(result.getMsg());
                if (result.isSuccess()) finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // After unbind the view fields are null, which network answers arriving later detect
        // through ptrFrame.
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
