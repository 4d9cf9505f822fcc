/*
 * Fetches a deal's comments for CommentListFragment, either as a fresh first load or as a further
 * page. The request runs on the IO scheduler and its callbacks run on the Android main thread.
 * Both public methods register under REQUEST_COMMEN_DATA, call start, and stop that id from
 * whichever callback runs. Errors are reported through the fragment's host activity, not the
 * fragment itself.
 */
package com.vellanor.ui.deal.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.deal.CommentListFragment;
import com.vellanor.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class CommenListFragmentPresenter extends BasePresenter<CommentListFragment> {

    /**
     * The log tag is the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * A single id is shared by the first-page request and the load-more request.
     */
    private static final int REQUEST_COMMEN_DATA = 10001;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }


    /**
     * Maps the int filter to the service's boolean flag: imgOrAll 0 gives true, and any other
     * value, such as 1, gives false. The Observable is raw, so the callbacks'
     * GetListResult<OrderComment> type is not checked at compile time.
     */
    private Observable loadCommentsObservable(String dealId, int pageNo, int imgOrAll) {
        return HttpProvider.getInstance().getDealService().getDealComments(dealId, pageNo, imgOrAll == 0 ? true : false);
    }

    /**
     * isPullRefresh is final because the anonymous callbacks read it. When it is true, the refresh
     * is ended on both the success path and the error path.
     */
    public void requestCommentsData(String barcode, int pageNo, int imgOrAll, final boolean isPullRefresh) {
        Logger.d(TAG, "requestCommentsData() barcode=" + barcode);
        restartableLatestCache(REQUEST_COMMEN_DATA,
                loadCommentsObservable(barcode, pageNo, imgOrAll).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<CommentListFragment, GetListResult<OrderComment>>() {
                    @Override
                    public void accept(CommentListFragment fragment, GetListResult<OrderComment> getCommentResult) {
                        // A null or empty list shows the empty view instead of passing an empty
                        // result to showCommentsData.
                        if (getCommentResult.getData() == null || getCommentResult.getData().size() == 0) {
                            fragment.showEmptyView();
                        } else {
                            fragment.showCommentsData(getCommentResult);
                        }
                        if (isPullRefresh) {
                            fragment.endRefresh();
                        }
                        stop(REQUEST_COMMEN_DATA);
                    }
                }, new BiConsumer<CommentListFragment, Throwable>() {
                    @Override
                    public void accept(CommentListFragment commentListFragment, Throwable throwable) {
                        // onError is reached through getBaseActivity, so a failed load is shown at
                        // activity level.
                        commentListFragment.getBaseActivity().onError(throwable);
                        if (isPullRefresh) {
                            commentListFragment.endRefresh();
                        }
                        stop(REQUEST_COMMEN_DATA);
                    }
                });
        // start comes after restartableLatestCache, so the id is registered with its callbacks
        // before it is started.
        start(REQUEST_COMMEN_DATA);
    }

    /**
     * Makes the same request as requestCommentsData under the same id, but for a later page. It
     * has no refresh flag and no empty view.
     */
    public void loadMoreCommentsData(String barcode, int pageNo, int imgOrAll) {
        Logger.d(TAG, "loadMoreCommentsData() dealId=" + barcode + " pageNo=" + pageNo);
        restartableLatestCache(REQUEST_COMMEN_DATA,
                loadCommentsObservable(barcode, pageNo, imgOrAll).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<CommentListFragment, GetListResult<OrderComment>>() {
                    @Override
                    public void accept(CommentListFragment fragment, GetListResult<OrderComment> getCommentResult) {
                        // A null or empty page is ignored, so the comments already shown stay as
                        // they are. Only a non-empty page reaches showLoadMoreCommentsData.
                        if (getCommentResult.getData() != null && getCommentResult.getData().size() > 0) {
                            fragment.showLoadMoreCommentsData(getCommentResult);
                        }
                        stop(REQUEST_COMMEN_DATA);
                    }
                }, new BiConsumer<CommentListFragment, Throwable>() {
                    @Override
                    public void accept(CommentListFragment commentListFragment, Throwable throwable) {
                        commentListFragment.getBaseActivity().onError(throwable);
                        stop(REQUEST_COMMEN_DATA);
                    }
                });
        start(REQUEST_COMMEN_DATA);
    }

}
