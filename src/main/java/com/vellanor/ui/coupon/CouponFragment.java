/*
 * Lists the user's coupons of one type in a paged recycler view. The arguments set in newInstance
 * are read in onViewCreatedFinished. initData and load-more then ask the presenter for page
 * pageNo, and handleCouponData renders a page of results. Page 1 replaces the adapter data and
 * later pages append to it. Choosing a coupon sends useMyCoupon for it. Coupon counts from each
 * result go to an optional OnGetCouponNumberListener.
 */
package com.vellanor.ui.coupon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.vellanor.R;
import com.vellanor.bean.cart.CartMyCoupon;
import com.vellanor.bean.cart.CartResult;
import com.vellanor.bean.coupon.GetListCouponResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.coupon.adapter.CouponSelectAdapter;
import com.vellanor.ui.coupon.presenter.CouponFragmentPresenter;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * Ties this fragment to CouponFragmentPresenter, which getPresenter returns.
 */
@RequiresPresenter(CouponFragmentPresenter.class)
public class CouponFragment extends BaseFragment<CouponFragmentPresenter> {

    /**
     * Argument keys shared between newInstance and onViewCreatedFinished.
     */
    private static final String COUPON_TYPE = "couponType";
    public static final String TAG_FROM_PRESALE = "isFromPresale";

    @Bind(R.id.comment_recyclerView)
    BaseRecyclerView recyclerView;
    private CouponSelectAdapter adapter;

    /**
     * Stays 0 when the fragment has no arguments. It becomes 1 when arguments exist but lack the
     * type key. It also selects the empty-view text.
     */
    private int couponType = 0;
    private boolean isFromPresale;

    /**
     * Starts at 1 and is only ever incremented here, by load-more. It decides whether
     * handleCouponData replaces or appends.
     */
    private int pageNo = 1;
    private OnGetCouponNumberListener mListener;

    /**
     * Values go into the arguments Bundle so they are read back in onViewCreatedFinished.
     */
    public static CouponFragment newInstance(int couponType,boolean isFromPresale) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putInt(COUPON_TYPE, couponType);
        args.putBoolean(TAG_FROM_PRESALE, isFromPresale);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreatedFinished(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            couponType = getArguments().getInt(COUPON_TYPE, 1);
            isFromPresale = getArguments().getBoolean(TAG_FROM_PRESALE,false);
        }
        initRecyclerView();

    }

    @Override
    public void initData() {
        getBaseActivity().showLoadingView(getView());
        getPresenter().getMyCouponData(couponType, pageNo,isFromPresale);
    }

    public void handleCouponData(GetListCouponResult<CartMyCoupon> result) {
        List<CartMyCoupon> datas;
        // Any null or empty page shows the empty view, including a later page: if page 3 returns
        // no items, showEmptyView runs.
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            datas = result.getData();
            if (pageNo == 1) {
                adapter.setDatas(datas);
                // The hasNext flag tells the recycler view whether to offer loading another page.
                recyclerView.setAdapter(adapter, result.isHasNext());
            } else {
                recyclerView.loadMoreData(adapter, result.isHasNext(), result.getData());
            }
        } else {
            showEmptyView();
        }
        // Counts are forwarded whenever the result is non-null, even if its list is empty.
        if (mListener != null && result != null) {
            mListener.getCouponNum(couponType, result.getActiveCouponCount(), result.getUnActiveCouponCount(), result.isUseCoupon());
        }
    }


    private void initRecyclerView() {
        adapter = new CouponSelectAdapter(getBaseActivity(), 2);
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, so handleCouponData sees a value
                // above 1 and appends.
                pageNo++;
                getPresenter().getMyCouponData(couponType, pageNo,isFromPresale);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        adapter.setOnSelectUseCouponListener(new CouponSelectAdapter.OnSelectUseCouponListener() {
            @Override
            public void selectUseCoupon(CartMyCoupon cartMyCoupon, int pos) {
                // The coupon's id is sent with useMyCoupon while the host activity shows its
                // loading view over this fragment.
                getBaseActivity().showLoadingView(getView());
                ReqOperater.instance().useMyCoupon(new ReqDataCallBack<CartResult>() {

                    @Override
                    public void onNext(CartResult cartResult) {
                        super.onNext(cartResult);
                        getBaseActivity().hideLoadingView(getView());
                        // The server's message is shown, and the hosting activity closes once it
                        // accepts the coupon. On error only the loader is hidden.
                        if (!TextUtils.isEmpty(cartResult.getMsg())) Toast.toastCenter(cartResult.getMsg());
                        if (cartResult.isSuccess()) getBaseActivity().finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getBaseActivity().hideLoadingView(getView());
                    }
                }, cartMyCoupon.getMyCoupon().getId(), "");
            }
        });
    }

    public void showEmptyView() {
        getBaseActivity().showTipsView(R.mipmap.tips, getEmptyText(), getView());
    }

    /**
     * Type 0 gives "no unusable coupons", type 1 gives "no usable coupons", and any other type
     * keeps the general "no coupons" text.
     */
    private String getEmptyText() {
        String emptyText = "你没有优惠券";
        switch (couponType) {
            case 0:
                emptyText = "你没有不可用优惠券";
                break;
            case 1:
                emptyText = "你没有可用优惠券";
                break;
        }
        return emptyText;
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnGetCouponNumberListener(OnGetCouponNumberListener listener) {
        mListener = listener;
    }

    /**
     * Receives the coupon type, the active and inactive counts, and whether a coupon is in use.
     */
    interface OnGetCouponNumberListener {
        void getCouponNum(int couponType, int numActive, int numDeactive, boolean isUsedCounpon);
    }

    @Override
    public int inflater() {
        return R.layout.fragment_coupon;
    }


}
