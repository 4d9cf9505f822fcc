/*
 * Backs the main group-buy screen with two requests: a map of ad groups keyed by string, fetched
 * from the deal service with the mark "group", and red-packet bonus data from the user service.
 * onCreate only registers both requests under their ids. Nothing is fetched until the view calls
 * startGroupData or startRedCash. Each callback updates the view on the main thread and then stops
 * its own id.
 */
package com.vellanor.ui.group.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.group.GroupBonus;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.group.GroupMainActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class GroupMainPresenter extends BasePresenter<GroupMainActivity> {

    private static final int REQUEST_GROUP_DATA = 0x02;
    private static final int REQUEST_RED_CASH_DATA = 0x04;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Both requests are built once here, the ad-group one with the fixed "group" mark. The
        // public start methods reuse these registrations rather than building new requests.
        loadGroupData();
        loadRedCashData();
    }

    private Observable loadGroupObservable(String mark) {
        return HttpProvider.getInstance().getDealService().loadAdGroups(mark);
    }

    private Observable loadRedCashObservable() {
        return HttpProvider.getInstance().getUserService().getRedPack();
    }

    /**
     * Runs the ad-group request that onCreate registered under this id. The view must call it for
     * the data to load.
     */
    public void startGroupData(){
        start(REQUEST_GROUP_DATA);
    }

    public void startRedCash(){
        start(REQUEST_RED_CASH_DATA);
    }

    private void loadGroupData(){
        restartableLatestCache(REQUEST_GROUP_DATA,
                loadGroupObservable("group").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GroupMainActivity, Map<String,AdGroup>>() {
                    @Override
                    public void accept(GroupMainActivity view, Map<String,AdGroup> maps) throws Exception {
                        // A null or empty map shows the empty view. completeRefresh is called on
                        // every outcome: content, empty and error alike.
                        if(maps != null && maps.size() > 0){
                            view.showGroupView(maps);
                        }else{
                            view.showEmptyView();
                        }
                        view.completeRefresh();
                        stop(REQUEST_GROUP_DATA);
                    }
                },new BiConsumer<GroupMainActivity, Throwable>() {
                    @Override
                    public void accept(GroupMainActivity view, Throwable throwable) throws Exception {
                        view.showErrorView(throwable);
                        view.completeRefresh();
                        stop(REQUEST_GROUP_DATA);
                    }
                });
    }

    private void loadRedCashData(){
        restartableLatestCache(REQUEST_RED_CASH_DATA,
                loadRedCashObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GroupMainActivity, BaseResult<GroupBonus>>() {
                    @Override
                    public void accept(GroupMainActivity view, BaseResult<GroupBonus> maps) throws Exception {
                        // The bonus result is passed on whole whenever it is non-null, without
                        // checking its status, so the view has to inspect it.
                        if(maps != null ){
                            view.showRedCashView(maps);
                        }
                        stop(REQUEST_RED_CASH_DATA);
                    }
                },new BiConsumer<GroupMainActivity,Throwable>(){
                    @Override
                    public void accept(GroupMainActivity view, Throwable throwable) throws Exception {
                        view.onError(throwable);
                        stop(REQUEST_RED_CASH_DATA);
                    }
                });
    }
}
