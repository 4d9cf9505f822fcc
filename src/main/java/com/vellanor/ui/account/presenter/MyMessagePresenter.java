/*
 * Loads message pages and marks messages read for MyMessageActivity, running each HTTP observable
 * on the io scheduler and delivering results on the main thread. Each public method registers its
 * request under a fixed id with restartableLatestCache and starts it at once. The success and
 * error consumers get the activity that is attached at delivery time, update it, then stop the id
 * so the cached result is not delivered again.
 */
package com.vellanor.ui.account.presenter;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.other.PushMessage;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.account.MyMessageActivity;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class MyMessagePresenter extends BasePresenter<MyMessageActivity> {

    /**
     * One id for the list load and one for the read request, and each is stopped by its own
     * consumers after a single delivery.
     */
    private static final int REQUEST_INIT_DATA = 10001;
    private static final int REQUEST_MESSAGE_READED = 10002;


    private Observable getMessageListObservable(int pageNo) {
        return HttpProvider.getInstance().getUserService().getMessageList(pageNo);
    }

    private Observable readMessageByIdObservable(int id) {
        return HttpProvider.getInstance().getUserService().setMessageReaded(id);
    }

    public void getMessageList(int pageNo) {
        // The observable is built here from this call's pageNo, so the registered request fetches
        // exactly that page.
        restartableLatestCache(REQUEST_INIT_DATA, getMessageListObservable(pageNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<MyMessageActivity, GetListResult<PushMessage>>() {
                    @Override
                    public void accept(MyMessageActivity myMessageActivity, GetListResult<PushMessage> getListResult) {
                        // The loading view and the pull-to-refresh indicator end on every outcome,
                        // success or failure.
                        myMessageActivity.hideLoadingView();
                        myMessageActivity.endRefresh();
                        // Only a non-null result with at least one item reaches handleListData; a
                        // null result, null data or an empty list shows the toast for that result
                        // and the empty-state tips view.
                        if (getListResult != null && getListResult.getData() != null && getListResult.getData().size() > 0) {
                            myMessageActivity.handleListData(getListResult);
                        } else {
                            Toast.toastResult(getListResult);
                            myMessageActivity.showTipsView(R.mipmap.tips, "您暂时还没有消息哦!");
                        }
                        MyMessagePresenter.this.stop(REQUEST_INIT_DATA);
                    }
                },
                new BiConsumer<MyMessageActivity, Throwable>() {
                    @Override
                    public void accept(MyMessageActivity myMessageActivity, Throwable throwable) {
                        myMessageActivity.hideLoadingView();
                        myMessageActivity.endRefresh();
                        // A NullPointerException ends the indicators without being passed to
                        // onError; every other error is passed on.
                        if (!(throwable instanceof NullPointerException)) {
                            myMessageActivity.onError(throwable);
                        }
                        MyMessagePresenter.this.stop(REQUEST_INIT_DATA);
                    }
                });
        start(REQUEST_INIT_DATA);
    }

    /**
     * 将消息设为已读
     *
     * @param id
     */
    public void readMessageById(int id) {
        restartableLatestCache(REQUEST_MESSAGE_READED, readMessageByIdObservable(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<MyMessageActivity, SupperResult>() {
                    @Override
                    public void accept(MyMessageActivity myMessageActivity, SupperResult baseResult) {
                        myMessageActivity.hideLoadingView();
                        // Only a successful result reloads the list through initData; a failed one
                        // just hides the loading view and shows no message.
                        if (baseResult.isSuccess()) {
                            myMessageActivity.initData();
                        }
                        MyMessagePresenter.this.stop(REQUEST_MESSAGE_READED);
                    }
                },
                new BiConsumer<MyMessageActivity, Throwable>() {
                    @Override
                    public void accept(MyMessageActivity myMessageActivity, Throwable throwable) {
                        myMessageActivity.hideLoadingView();
                        MyMessagePresenter.this.stop(REQUEST_MESSAGE_READED);
                    }
                });
        start(REQUEST_MESSAGE_READED);
    }

}
