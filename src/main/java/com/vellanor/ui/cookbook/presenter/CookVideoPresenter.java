/*
 * Drives the cookbook video screen with the same two flows as the detail presenter: loading a
 * cookbook's detail and posting products for the follow-along purchase. Each public method builds
 * an Observable from CookService, registers it with restartableLatestCache under its id and then
 * starts it. Callbacks receive the current CookVideoActivity on the main thread. Each callback
 * hides the loading view, updates the screen and stops its id.
 */
package com.vellanor.ui.cookbook.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.IntegerResult;
import com.vellanor.bean.cook.BuyProductInfoList;
import com.vellanor.bean.cook.CookbookDetail;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.cookbook.CookVideoActivity;
import com.vellanor.ui.cookbook.model.CookService;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CookVideoPresenter extends BasePresenter<CookVideoActivity> {

    /**
     * Detail loading and purchase posting use distinct ids so they can run independently.
     */
    private static final int REQUEST_COOK_DATA = 10001;
    private static final int REQUEST_BUY_TOGETHER = 10002;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }


    /**
     * Raw Observable; the detail callback declares BaseResult<CookbookDetail> as the element type.
     */
    public Observable getCookbookDetailDataObservable(String cookbookArticleId) {
        return HttpProvider.getInstance().create(CookService.class).getCookbookDetailData(cookbookArticleId);
    }


    public Observable<IntegerResult> buyTotherObservable(String type, List<BuyProductInfoList> infoLists) {
        return HttpProvider.getInstance().create(CookService.class).buyTother(type, infoLists);
    }

    /**
     * Running this again re-registers REQUEST_COOK_DATA with an Observable built for the new id.
     */
    public void getCookbookDetailData(String cookbookArticleId) {
        // Work is subscribed on the IO scheduler and delivered on the main thread for view
        // updates.
        restartableLatestCache(REQUEST_COOK_DATA, getCookbookDetailDataObservable(cookbookArticleId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new BiConsumer<CookVideoActivity, BaseResult<CookbookDetail>>() {
            @Override
            public void accept(CookVideoActivity activity, BaseResult<CookbookDetail> result) {
                activity.hideLoadingView();
                // Detail is shown only when both the result and its data are present; otherwise
                // the empty views appear.
                if (result != null && result.getData() != null) {
                    activity.showCookDetailData(result.getData());
                } else {
                    activity.showEmptyViews();
                }
                // Stopping after handling means one call yields one delivery.
                stop(REQUEST_COOK_DATA);
            }
        }, new BiConsumer<CookVideoActivity, Throwable>() {
            @Override
            public void accept(CookVideoActivity activity, Throwable error) {
                activity.hideLoadingView();
                activity.onError(error);
                stop(REQUEST_COOK_DATA);
            }
        });

        // start must follow the registration above, which it triggers under the same id.
        start(REQUEST_COOK_DATA);
    }

    /**
     * Posts the product list under the given path type and shows the outcome on the video
     * activity.
     */
    public void buyTogether(String type, List<BuyProductInfoList> list) {
        restartableLatestCache(REQUEST_BUY_TOGETHER, buyTotherObservable(type, list).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new BiConsumer<CookVideoActivity, IntegerResult>() {
            @Override
            public void accept(CookVideoActivity activity, IntegerResult result) {
                activity.hideLoadingView();
                // Success first, then status 2, then status 9; any remaining status is shown
                // through Toast.toastResult.
                if (result.isSuccess()) {
                    // The integer data of a successful result is forwarded to
                    // Util.sendDealCountMessage.
                    Util.sendDealCountMessage(result.getData());
                    Toast.toastCenter("加入购物车成功");
                } else if (result.getStatusCode() == 2) {
                    activity.handleBuyTogetherData(result.getMsg());
                } else if (result.getStatusCode() == 9) {
                    // For status 9 the server message is shown in the invite dialog over this
                    // activity.
                    DialogUtil.showInviteDialog(activity, result.getMsg());
                } else {
                    Toast.toastResult(result);
                }
                stop(REQUEST_BUY_TOGETHER);
            }
        }, new BiConsumer<CookVideoActivity, Throwable>() {
            @Override
            public void accept(CookVideoActivity activity, Throwable error) {
                // The error path hides the loading view and reports the error.
                activity.hideLoadingView();
                activity.onError(error);
                stop(REQUEST_BUY_TOGETHER);
            }
        });

        start(REQUEST_BUY_TOGETHER);
    }
}
