/*
 * Drives the cookbook detail screen: it loads one cookbook's detail and posts a list of products
 * for the follow-along purchase. Each public entry builds an Observable from CookService,
 * registers it with restartableLatestCache under a fixed id, then calls start with that id.
 * Callbacks receive the current CookbookDetailActivity on the main thread. Each callback hides the
 * loading view, updates the screen and calls stop with its id.
 */
package com.vellanor.ui.cookbook.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.IntegerResult;
import com.vellanor.bean.cook.BuyProductInfoList;
import com.vellanor.bean.cook.CookbookDetail;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.cookbook.CookbookDetailActivity;
import com.vellanor.ui.cookbook.model.CookService;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CookDetailPresenter extends BasePresenter<CookbookDetailActivity> {

    /**
     * Separate ids keep the detail load and the purchase request apart, so running one does not
     * replace the other.
     */
    private static final int REQUEST_COOK_DATA = 10001;
    private static final int REQUEST_BUY_TOGETHER = 10002;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }


    /**
     * Returned raw; getCookbookDetailData supplies the BaseResult<CookbookDetail> element type
     * through its callback.
     */
    public Observable getCookbookDetailDataObservable(String cookbookArticleId) {
        return HttpProvider.getInstance().create(CookService.class).getCookbookDetailData(cookbookArticleId);
    }


    public Observable<IntegerResult> buyTotherObservable(String type, List<BuyProductInfoList> infoLists) {
        return HttpProvider.getInstance().create(CookService.class).buyTother(type, infoLists);
    }

    /**
     * Calling this again re-registers REQUEST_COOK_DATA with a new Observable for the given id.
     */
    public void getCookbookDetailData(String cookbookArticleId) {
        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can touch views directly.
        restartableLatestCache(REQUEST_COOK_DATA, getCookbookDetailDataObservable(cookbookArticleId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new BiConsumer<CookbookDetailActivity, BaseResult<CookbookDetail>>() {
            @Override
            public void accept(CookbookDetailActivity activity, BaseResult<CookbookDetail> result) {
                activity.hideLoadingView();
                // A missing result or missing data shows the empty views instead of detail.
                if (result != null && result.getData() != null) {
                    activity.showCookDetailData(result.getData());
                } else {
                    activity.showEmptyViews();
                }
                // Both callbacks stop the id, so each call finishes after a single success or
                // error.
                stop(REQUEST_COOK_DATA);
            }
        }, new BiConsumer<CookbookDetailActivity, Throwable>() {
            @Override
            public void accept(CookbookDetailActivity activity, Throwable error) {
                activity.hideLoadingView();
                activity.onError(error);
                stop(REQUEST_COOK_DATA);
            }
        });

        // Registration must come first; start acts on the id registered just above.
        start(REQUEST_COOK_DATA);
    }

    /**
     * Sends the product list under the path type and reports the outcome on the same activity.
     */
    public void buyTogether(String type, List<BuyProductInfoList> list) {
        restartableLatestCache(REQUEST_BUY_TOGETHER, buyTotherObservable(type, list).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new BiConsumer<CookbookDetailActivity, IntegerResult>() {
            @Override
            public void accept(CookbookDetailActivity activity, IntegerResult result) {
                activity.hideLoadingView();
                // Outcomes are checked in order: success, status 2, status 9, then any other
                // status goes to a generic result toast.
                if (result.isSuccess()) {
                    // On success the integer data is passed to Util.sendDealCountMessage before
                    // the toast is shown.
                    Util.sendDealCountMessage(result.getData());
                    Toast.toastCenter("加入购物车成功");
                } else if (result.getStatusCode() == 2) {
                    // For status 2 the server message goes back to the activity to handle.
                    activity.handleBuyTogetherData(result.getMsg());
                } else if (result.getStatusCode() == 9) {
                    DialogUtil.showInviteDialog(activity, result.getMsg());
                } else {
                    Toast.toastResult(result);
                }
                stop(REQUEST_BUY_TOGETHER);
            }
        }, new BiConsumer<CookbookDetailActivity, Throwable>() {
            @Override
            public void accept(CookbookDetailActivity activity, Throwable error) {
                // A failure hides the loading view and passes the error to the activity.
                activity.hideLoadingView();
                activity.onError(error);
                stop(REQUEST_BUY_TOGETHER);
            }
        });

        start(REQUEST_BUY_TOGETHER);
    }
}
