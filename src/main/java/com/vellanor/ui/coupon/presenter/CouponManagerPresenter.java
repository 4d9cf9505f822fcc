/*
 * Fetches one page of the user's valid coupons and updates CouponManagerActivity with either the
 * list or an empty-state tip. getCouponList registers the request under REQUEST_INIT_DATA, then
 * starts it, with network work on the io scheduler and delivery on the main thread. Each callback
 * stops the id after it has updated the view.
 */
package com.vellanor.ui.coupon.presenter;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.coupon.MyCoupon;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.coupon.CouponManagerActivity;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 类：我的优惠券页面
 */

public class CouponManagerPresenter extends BasePresenter<CouponManagerActivity> {

    private static final int REQUEST_INIT_DATA = 10001;

    private Observable loadEffectiveCouponsObservable(int page, int size) {
        return HttpProvider.getInstance().getUserService().loadEffectiveCoupons(page, size);
    }

    public void getCouponList(int page, int size) {
        restartableLatestCache(REQUEST_INIT_DATA,
                loadEffectiveCouponsObservable(page, size).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new BiConsumer<CouponManagerActivity, GetListResult<MyCoupon>>() {
                    @Override
                    public void accept(CouponManagerActivity view, GetListResult<MyCoupon> result) throws Exception {
                        view.showUnableCoupon(true);
                        view.hideLoadingView();
                        // A null result, null data or an empty list all take the empty branch;
                        // only a list with at least one coupon is passed to handleListData.
                        if (null != result && null != result.getData() && result.getData().size() > 0) {
                            view.handleListData(result);
                        } else {
                            // The result, possibly null, is still passed to the toast helper
                            // before the fixed "no coupons yet" tip is shown with the tips image.
                            Toast.toastResult(result);
                            view.showTipsView(R.mipmap.tips, "您暂时还没有优惠券");
                        }
                        stop(REQUEST_INIT_DATA);
                    }
                }, new BiConsumer<CouponManagerActivity, Throwable>() {
                    @Override
                    public void accept(CouponManagerActivity view, Throwable throwable) throws Exception {
                        view.hideLoadingView();
                        // Only the error path ends the pull-to-refresh here; the success path does
                        // not call endRefresh.
                        view.endRefresh();
                        view.showUnableCoupon(false);
                        // A NullPointerException is dropped without showing an error; every other
                        // throwable goes to the activity's onError.
                        if (!(throwable instanceof NullPointerException)) {//非空指针才走
                            view.onError(throwable);
                        }
                        stop(REQUEST_INIT_DATA);
                    }
                });
        start(REQUEST_INIT_DATA);
    }
}
