/*
 * Loads the data behind DealDetailActivity: the deal itself by product id, its share content, and
 * one page of comments. Each is a separate request with its own id. Every request runs on the IO
 * scheduler, delivers on the Android main thread, and is started right after its callbacks are
 * registered. Deal and share failures go to the activity's onError, and a deal failure also hides
 * the share button. Comment failures produce no message.
 */
package com.vellanor.ui.deal.presenter;

import android.os.Bundle;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.deal.NewDeal;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.bean.other.ShareContent;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class DealDetailPresenter extends BasePresenter<DealDetailActivity> {

    private final String TAG = getClass().getSimpleName();
    /**
     * There are three distinct ids, one per request, and each callback stops only its own id.
     */
    private static final int REQUEST_DEAL_DATA = 10001;
    private static final int REQUEST_SHARECONTENT_DATA = 10002;
    private static final int REQUEST_COMMEN_DATA = 10003;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * The int id is turned into a string by concatenation, so 42 is sent as "42", together with
     * Constant.Share.DEAL.
     */
    private Observable getShareContentObservable(int dealId){
        return HttpProvider.getInstance().getUserService().getShareContent(Constant.Share.DEAL, ""+dealId);
    }

    private Observable loadDealObservable(int productId){
        return HttpProvider.getInstance().getDealService().loadNewDealById(productId);
    }

    private Observable loadCommentsObservable(String dealId, int pageNo, boolean isImg) {
        return HttpProvider.getInstance().getDealService().getDealComments(dealId, pageNo, isImg);
    }

    /**
     * Requests the deal for productId and chooses between the detail view and an empty-state tip.
     */
    public void requestDealData(int productId) {
        Logger.d(TAG, "requestDealData() dealId=" + productId);
        restartableLatestCache(REQUEST_DEAL_DATA,
                loadDealObservable(productId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<DealDetailActivity, BaseResult<NewDeal>>() {
                    @Override
                    public void accept(DealDetailActivity dealDetailActivity, BaseResult<NewDeal> dealDetailResult) {
                        // Both the data and its product must be present. A result whose product is
                        // null is treated the same as missing data.
                        if (dealDetailResult.getData() != null && dealDetailResult.getData().getProduct() != null) {
                            dealDetailActivity.showDealData(dealDetailResult.getData());
                            stop(REQUEST_DEAL_DATA);
                        } else {
                            // With no deal, a tip using the tips_sad image and the empty_deal text
                            // is shown, and the share button is hidden, as on the error path.
                            dealDetailActivity.showTipsView(R.mipmap.tips_sad, dealDetailActivity.getResources().getString(R.string.empty_deal));
                            dealDetailActivity.hideShareBtn();
                        }
                    }
                }, new BiConsumer<DealDetailActivity, Throwable>() {
                    @Override
                    public void accept(DealDetailActivity dealDetailActivity, Throwable throwable) {
                        dealDetailActivity.onError(throwable);
                        dealDetailActivity.hideShareBtn();
                        stop(REQUEST_DEAL_DATA);
                    }
                });
        start(REQUEST_DEAL_DATA);
    }

    public void requestShareContentData(int productId) {
        Logger.d(TAG, "requestShareContentData() dealId=" + productId);
        restartableLatestCache(REQUEST_SHARECONTENT_DATA,
                getShareContentObservable(productId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<DealDetailActivity, BaseResult<ShareContent>>() {
                    @Override
                    public void accept(DealDetailActivity dealDetailActivity, BaseResult<ShareContent> shareContentResult) {
                        // A null result stops the request without calling shareToFriend. A
                        // non-null result passes its data on as given.
                        if (shareContentResult == null) {
                            stop(REQUEST_SHARECONTENT_DATA);
                            return;
                        }
                        dealDetailActivity.shareToFriend(shareContentResult.getData());
                        stop(REQUEST_SHARECONTENT_DATA);
                    }
                }, new BiConsumer<DealDetailActivity, Throwable>() {
                    @Override
                    public void accept(DealDetailActivity dealDetailActivity, Throwable throwable) {
                        dealDetailActivity.onError(throwable);
                        stop(REQUEST_SHARECONTENT_DATA);
                    }
                });
        start(REQUEST_SHARECONTENT_DATA);
    }

    /**
     * Loads one page of comments for the detail view. isImg picks the comment filter passed to
     * getDealComments.
     */
    public void requestCommentsData(String barcode, int pageNo, boolean isImg) {
        Logger.d(TAG, "requestCommentsData() barcode=" + barcode);
        restartableLatestCache(REQUEST_COMMEN_DATA,
                loadCommentsObservable(barcode, pageNo, isImg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<DealDetailActivity, GetListResult<OrderComment>>() {
                    @Override
                    public void accept(DealDetailActivity dealDetailActivity, GetListResult<OrderComment> getCommentResult) {
                        // A null result, null data and an empty list all skip addCommentListView,
                        // so the detail screen adds a comment list only when there is at least one
                        // comment.
                        if (getCommentResult != null && getCommentResult.getData() != null && getCommentResult.getData().size() > 0) {
                            dealDetailActivity.addCommentListView(getCommentResult);
                        }
                        stop(REQUEST_COMMEN_DATA);

                    }
                }, new BiConsumer<DealDetailActivity, Throwable>() {
                    @Override
                    public void accept(DealDetailActivity dealDetailActivity, Throwable throwable) {
                        // A failed comment load only stops the id; no error is shown, and the rest
                        // of the detail screen is left as it is.
                        stop(REQUEST_COMMEN_DATA);
                    }
                });
        start(REQUEST_COMMEN_DATA);
    }

}
