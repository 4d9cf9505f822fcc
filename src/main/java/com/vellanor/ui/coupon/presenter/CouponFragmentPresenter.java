/*
 * Loads one page of the user's coupons, choosing between the pre-sale and the regular coupon list,
 * and hands the result to CouponFragment. getMyCouponData registers the request under
 * REQUEST_COUPON_DATA with the base presenter, then starts it. The response is read on the main
 * thread. Both the success and the error callback hide the loading view and then stop the same id.
 */
package com.vellanor.ui.coupon.presenter;

import android.os.Bundle;

import com.vellanor.bean.cart.CartMyCoupon;
import com.vellanor.bean.coupon.GetListCouponResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.coupon.CouponFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class CouponFragmentPresenter extends BasePresenter<CouponFragment> {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Id that ties the restartable registration, start and stop calls together for the coupon
     * request.
     */
    private static final int REQUEST_COUPON_DATA = 10001;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

    /**
     * 获取我的卡券数据Observable
     *
     * @param isPreSale 是否是预售券
     */
    private Observable getMyCouponDataObservable(int pageNum, int pageSize, boolean isPreSale) {
        // The flag only picks the endpoint; both calls take the same paging arguments and return
        // an untyped Observable that getMyCouponData subscribes on the io scheduler.
        if (isPreSale) {
            return HttpProvider.getInstance().getDealService().getMyPreSaleCouponData(pageNum, pageSize);
        }
        return HttpProvider.getInstance().getDealService().getMyCouponData(pageNum, pageSize);
    }

    public void getMyCouponData(int pageNum, int pageSize, boolean isPreSale) {
        // Registration alone does not fire the request; it runs only once start is called below
        // with the same id.
        restartableLatestCache(REQUEST_COUPON_DATA,
                getMyCouponDataObservable(pageNum, pageSize, isPreSale).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new BiConsumer<CouponFragment, GetListCouponResult<CartMyCoupon>>() {
                    @Override
                    public void accept(CouponFragment view, GetListCouponResult<CartMyCoupon> result) throws Exception {
                        // The loading view is hidden before the data is handled, so
                        // handleCouponData runs with the spinner already gone.
                        view.getBaseActivity().hideLoadingView(view.getView());
                        view.handleCouponData(result);
                        // Stopping the id after delivery ends this request, so the cached result
                        // is not handed to the view again.
                        stop(REQUEST_COUPON_DATA);
                    }
                }, new BiConsumer<CouponFragment, Throwable>() {
                    @Override
                    public void accept(CouponFragment view, Throwable throwable) throws Exception {
                        view.getBaseActivity().hideLoadingView(view.getView());
                        view.getBaseActivity().onError(throwable);
                        stop(REQUEST_COUPON_DATA);
                    }
                });
        // Must follow the registration above, because start looks the request up by the id
        // registered there.
        start(REQUEST_COUPON_DATA);
    }

}
