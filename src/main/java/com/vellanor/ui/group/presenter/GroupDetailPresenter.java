/*
 * Fetches the details of one group-buy deal by its id from the deal service and passes them to the
 * detail screen. loadDetailData registers the request under its id with a success callback and an
 * error callback, both run on the main thread with the view, and then starts it.
 */
package com.vellanor.ui.group.presenter;

import com.vellanor.bean.group.GroupDealInfoResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.group.GroupDetailActivity;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class GroupDetailPresenter extends BasePresenter<GroupDetailActivity> {

    private static final int REQUEST_GROUP_DETAIL_DATA = 0x02;

    private Observable loadDetailObservable(int groupBuyId) {
        return HttpProvider.getInstance().getDealService().getGroupDealDetail(groupBuyId);
    }

    public void loadDetailData(int groupBuyId){
        restartableLatestCache(REQUEST_GROUP_DETAIL_DATA,
                loadDetailObservable(groupBuyId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GroupDetailActivity, GroupDealInfoResult>() {
                    @Override
                    public void accept(GroupDetailActivity view, GroupDealInfoResult result) throws Exception {
                        // The loading indicator is hidden before anything else, so it disappears
                        // whatever the response holds.
                        view.hideLoadingView();
                        if(result != null) {
                            // Success needs both status code 0 and non-null data. Otherwise the
                            // server's message is toasted and the empty view is shown.
                            if (result.getStatusCode() == 0 && result.getData()!= null) {
                                view.setDetailDealData(result.getData());
                            }else{
                                Toast.toastShort(result.getMsg());
                                view.showEmptyView();
                            }
                            stop(REQUEST_GROUP_DETAIL_DATA);
                        }
                    }
                }, new BiConsumer<GroupDetailActivity, Throwable>() {
                    @Override
                    public void accept(GroupDetailActivity view, Throwable throwable) throws Exception {
                        // On failure the loading indicator is hidden as well. Then the throwable
                        // is handed to the view and the id is stopped.
                        view.hideLoadingView();
                        view.onError(throwable);
                        stop(REQUEST_GROUP_DETAIL_DATA);
                    }
                });
        start(REQUEST_GROUP_DETAIL_DATA);
    }

}
