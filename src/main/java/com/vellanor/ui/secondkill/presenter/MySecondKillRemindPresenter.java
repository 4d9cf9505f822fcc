/*
 * Loads the user's seckill reminders and sets or cancels a reminder on one deal, passing each
 * result to MySecondKilRemindlActivity. Each public method follows the same order. It registers a
 * deal-service Observable with restartableLatestCache under its own id, subscribed on the io
 * scheduler and observed on the Android main thread. It then calls start for that id, and both the
 * success and the error callback end by calling stop for the same id. A set or cancel result
 * changes the remind flag on a deal inside the adapter's nested group data and then redraws the
 * whole list.
 */
package com.vellanor.ui.secondkill.presenter;

import android.os.Bundle;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealRuleWithDeals;
import com.vellanor.bean.secondkill.SeckillRemindInfo;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.secondkill.MySecondKilRemindlActivity;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MySecondKillRemindPresenter extends BasePresenter<MySecondKilRemindlActivity> {

    private final String TAG = getClass().getSimpleName();

    /**
     * One id per request kind, used for restartableLatestCache, start and stop; the list, set and
     * cancel requests each use their own.
     */
    private static final int REQUEST_DATA = 20006;
    private static final int POST_SETREMIND = 20007;
    private static final int POST_CANCLEREMIND = 20008;


    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }


    //设置提醒
    private Observable setSecKillRemind(SeckillRemindInfo seckillRemindInfo) {
        // Returns the raw service Observable; the public methods add the io and main-thread
        // schedulers.
        return HttpProvider.getInstance().getDealService().setSecKillRemindForMe(seckillRemindInfo);
    }

    private Observable cancleSecKillRemind(SeckillRemindInfo seckillRemindInfo) {
        return HttpProvider.getInstance().getDealService().cancleSecKillRemindForMe(seckillRemindInfo);
    }

    private Observable getRemindList() {
        return HttpProvider.getInstance().getDealService().getMyRemindData();
    }

    /**
     * Requests the remind list. Only a thrown error shows the network error view; a null or
     * unsuccessful result is shown as the empty state instead.
     */
    public void getRemindListData() {
        restartableLatestCache(REQUEST_DATA, getRemindList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<MySecondKilRemindlActivity, BaseResult<List<DealRuleWithDeals>>>() {

                    @Override
                    public void accept(MySecondKilRemindlActivity activity, BaseResult<List<DealRuleWithDeals>> getListResult) throws Exception {
                        // Loading and refresh indicators are cleared before the branch, so they
                        // end whichever way the result goes.
                        activity.hideLoadingView();
                        activity.endRefresh();
                        // A result with isSuccess true shows its data and the cart icon; a null or
                        // failed result hides the icon and shows the empty-reminder prompt.
                        if (getListResult != null && getListResult.isSuccess() == true) {
                            activity.showProductList(getListResult.getData());
                            activity.showCarIcon(true);
                        } else {
                            activity.showCarIcon(false);
                            activity.showEmptyView("您还未设置提醒,快去设置提醒吧!");
                        }
                        stop(REQUEST_DATA);
                    }
                }, new BiConsumer<MySecondKilRemindlActivity, Throwable>() {
                    @Override
                    public void accept(MySecondKilRemindlActivity activity, Throwable throwable) throws Exception {
                        // The error path ends the refresh and shows the network error view; it
                        // does not call hideLoadingView.
                        activity.endRefresh();
                        activity.showNetworkErrView();
                        stop(REQUEST_DATA);
                    }
                });
        // Runs the request that was registered just above under this id.
        start(REQUEST_DATA);
    }

    /**
     * containPosition indexes the adapter's outer list, and realPosition indexes that entry's
     * getDeals list; for example, 1 and 2 select the third deal of the second group. Both indexes
     * must still be in range when the response arrives.
     */
    public void setSecKillRemindData(SeckillRemindInfo seckillRemindInfo, final int containPosition, final int realPosition) {
        restartableLatestCache(POST_SETREMIND,
                setSecKillRemind(seckillRemindInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<MySecondKilRemindlActivity, SupperResult>() {

                    @Override
                    public void accept(MySecondKilRemindlActivity activity, SupperResult supperResult) throws Exception {
                        // Only a successful result changes the flag. A failed result or a thrown
                        // error leaves the list as it is and shows nothing.
                        if (supperResult != null && supperResult.isSuccess() == true) {
                            //更新列表上的设置状态
                            activity.getAdapter().getRealDatas().get(containPosition).getDeals().get(realPosition).setIssetRemind(true);
                            // notifyDataSetChanged redraws every row rather than only the changed
                            // deal.
                            activity.getAdapter().notifyDataSetChanged();
                        }
                        stop(POST_SETREMIND);
                    }
                }, new BiConsumer<MySecondKilRemindlActivity, Throwable>() {
                    @Override
                    public void accept(MySecondKilRemindlActivity activity, Throwable throwable) throws Exception {
                        stop(POST_SETREMIND);
                    }
                });
        start(POST_SETREMIND);
    }

    /**
     * Same flow as setSecKillRemindData with the same two indexes. On success it clears the flag
     * and also shows the cancel toast with its warning image.
     */
    public void cancleSecKillRemindData(SeckillRemindInfo seckillRemindInfo, final int containPosition, final int realPosition) {
        restartableLatestCache(POST_CANCLEREMIND,
                cancleSecKillRemind(seckillRemindInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<MySecondKilRemindlActivity, SupperResult>() {
                    @Override
                    public void accept(MySecondKilRemindlActivity activity, SupperResult supperResult) throws Exception {
                        if (supperResult != null && supperResult.isSuccess() == true) {
                            //更新列表上的设置状态
                            activity.getAdapter().getRealDatas().get(containPosition).getDeals().get(realPosition).setIssetRemind(false);
                            Toast.toastShortCenterWithImg(activity.getString(R.string.cancel_remind_desc), R.mipmap.ic_remind_cancel_warn);
                            activity.getAdapter().notifyDataSetChanged();
                        }
                        stop(POST_CANCLEREMIND);
                    }
                }, new BiConsumer<MySecondKilRemindlActivity, Throwable>() {
                    @Override
                    public void accept(MySecondKilRemindlActivity activity, Throwable throwable) throws Exception {
                        // Errors are dropped silently; only the restartable id is stopped.
                        stop(POST_CANCLEREMIND);
                    }
                });
        start(POST_CANCLEREMIND);
    }

}
