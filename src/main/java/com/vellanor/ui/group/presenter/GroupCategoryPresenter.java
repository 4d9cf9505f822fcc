/*
 * Loads two things for a group-buy category screen from the deal service: an ad for a deal and a
 * list of deals for an id and count. Each public load method builds a request that runs on the io
 * scheduler and delivers on the Android main thread. It registers that request with the base
 * presenter under its own id, together with callbacks that receive the view, and then starts it.
 * The callbacks pass results to the view and stop the same id.
 */
package com.vellanor.ui.group.presenter;

import android.os.Bundle;

import com.vellanor.bean.group.GroupDealAdResult;
import com.vellanor.bean.group.PostResultTuan;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.group.GroupCategoryActivity;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class GroupCategoryPresenter extends BasePresenter<GroupCategoryActivity> {

    /**
     * The ids differ, so the ad request and the list request can be registered, started and
     * stopped independently.
     */
    private static final int REQUEST_ADD_DATA = 0x02;
    private static final int REQUEST_CATEGORY_DATA = 0x04;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    private Observable  loadAddObservable(int dealId){
        return HttpProvider.getInstance().getDealService().getGroupDealAd(dealId);
    }

    private Observable loadCategoryObservable(int id,int count){
        return HttpProvider.getInstance().getDealService().loadGroupDealList(id,count);
    }

    //    商品广告
    public void loadAddData(int dealId){
        // Only a success callback is passed for the ad request, unlike the list request below,
        // which also passes an error callback.
        simpleRestartableLatestCache(REQUEST_ADD_DATA,
                loadAddObservable(dealId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GroupCategoryActivity, GroupDealAdResult>() {
                    @Override
                    public void accept(GroupCategoryActivity view, GroupDealAdResult result) throws Exception {
                        // Status code 0 is the success case; any other code shows the server's
                        // message as a short toast instead of updating the view.
                        if (result != null && result.getStatusCode() == 0) {
                            view.showAddView(result);
                        }else{
                            Toast.toastShort(result.getMsg());
                        }
                        // The id is stopped once the result has been handled, whichever branch
                        // ran.
                        stop(REQUEST_ADD_DATA);
                    }
                });
        start(REQUEST_ADD_DATA);
    }

//    商品列表
    public void loadCategoryData(int id,int count){

        restartableLatestCache(REQUEST_CATEGORY_DATA,
                loadCategoryObservable(id,count).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GroupCategoryActivity, PostResultTuan>() {
                    @Override
                    public void accept(GroupCategoryActivity view, PostResultTuan result) throws Exception {
                        if (result != null && result.getStatusCode() == 0) {
                            // A successful response still counts as empty when its data is missing
                            // or its total is not above 0. For example, total 0 shows the empty
                            // view rather than an empty list.
                            if(result.getData() != null && result.getData().getTotal()>0){
                                view.showCategoryView(result.getData());
                            }else{
                                view.showEmptyView();
                            }
                        }else{
                            view.showEmptyView();
                        }
                        stop(REQUEST_CATEGORY_DATA);
                    }
                },new BiConsumer<GroupCategoryActivity, Throwable>() {
                    @Override
                    public void accept(GroupCategoryActivity view, Throwable throwable) throws Exception {
                        // Request failures arrive here instead of in the success callback. The
                        // view shows its error state, and the id is stopped as on success.
                        view.showOnErrorView(throwable);
                        stop(REQUEST_CATEGORY_DATA);
                    }
                });
        start(REQUEST_CATEGORY_DATA);
    }
}
