/*
 * Fetches a deal's comments for CommentListActivity, with the image filter given directly as a
 * boolean. Each public method registers a request under REQUEST_COMMEN_DATA with success and error
 * callbacks, starts it, and lets the callbacks stop that id. Requests run on the IO scheduler and
 * results arrive on the Android main thread, where they drive the activity's views directly.
 */
package com.vellanor.ui.deal.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.deal.CommentListActivity;
import com.vellanor.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class CommenListPresenter extends BasePresenter<CommentListActivity> {

    private final String TAG = getClass().getSimpleName();
    private static final int REQUEST_COMMEN_DATA = 10001;
    private static final int REQUEST_SUMMARY_DATA = 10002;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }


    /**
     * isImg goes straight to getDealComments. Because the Observable is raw, the result type the
     * callbacks expect is not checked at compile time.
     */
    private Observable loadCommentsObservable(String dealId, int pageNo, boolean isImg) {
        return HttpProvider.getInstance().getDealService().getDealComments(dealId, pageNo, isImg);
    }

    /**
     * isPullRefresh decides whether endRefresh runs after the response, on both the success path
     * and the error path.
     */
    public void requestCommentsData(String barcode, int pageNo, boolean isImg, final boolean isPullRefresh) {
        Logger.d(TAG, "requestCommentsData() barcode=" + barcode);
        restartableLatestCache(REQUEST_COMMEN_DATA,
                loadCommentsObservable(barcode, pageNo, isImg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<CommentListActivity, GetListResult<OrderComment>>() {
                    @Override
                    public void accept(CommentListActivity commentActivity, GetListResult<OrderComment> getCommentResult) {
                        // Null or empty data shows the empty view; any other result goes whole to
                        // showCommentsData. For example, a result with three comments is shown,
                        // while one with zero comments shows the empty view.
                        if (getCommentResult.getData() == null || getCommentResult.getData().size() == 0) {
                            commentActivity.showEmptyView();
                        } else {
                            commentActivity.showCommentsData(getCommentResult);
                        }
                        if (isPullRefresh) {
                            commentActivity.endRefresh();
                        }
                        stop(REQUEST_COMMEN_DATA);
                    }
                }, new BiConsumer<CommentListActivity, Throwable>() {
                    @Override
                    public void accept(CommentListActivity commentActivity, Throwable throwable) {
                        // Errors go to the activity's own onError. The id is then stopped and, for
                        // a pull refresh, the refresh is ended.
                        commentActivity.onError(throwable);
                        stop(REQUEST_COMMEN_DATA);
                        if (isPullRefresh) {
                            commentActivity.endRefresh();
                        }
                    }
                });
        start(REQUEST_COMMEN_DATA);
    }

    /**
     * Loads a later page under the same id as requestCommentsData, with no refresh handling.
     */
    public void loadMoreCommentsData(String barcode, int pageNo, boolean isImg) {
        Logger.d(TAG, "loadMoreCommentsData() dealId=" + barcode + " pageNo=" + pageNo);
        restartableLatestCache(REQUEST_COMMEN_DATA,
                loadCommentsObservable(barcode, pageNo, isImg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<CommentListActivity, GetListResult<OrderComment>>() {
                    @Override
                    public void accept(CommentListActivity commentActivity, GetListResult<OrderComment> getCommentResult) {
                        // Empty or null pages are dropped, so the list on screen stays unchanged
                        // and no empty view appears.
                        if (getCommentResult.getData() != null && getCommentResult.getData().size() > 0) {
                            commentActivity.showLoadMoreCommentsData(getCommentResult);
                        }
                        stop(REQUEST_COMMEN_DATA);
                    }
                }, new BiConsumer<CommentListActivity, Throwable>() {
                    @Override
                    public void accept(CommentListActivity commentActivity, Throwable throwable) {
                        commentActivity.onError(throwable);
                        stop(REQUEST_COMMEN_DATA);
                    }
                });
        // The id is started only after restartableLatestCache has registered it with both
        // callbacks.
        start(REQUEST_COMMEN_DATA);
    }

}
