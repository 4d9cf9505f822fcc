/*
 * Fetches red-packet bonus data from the user service for the red-packet detail screen and hands
 * the response straight to the view. loadRedData registers the request under its id with a single
 * success callback run on the main thread, then starts it.
 */
package com.vellanor.ui.group.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.group.GroupBonus;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.group.RedPacketDetailActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class RedPacketDetailPresenter extends BasePresenter<RedPacketDetailActivity> {

    private static final int REQUEST_RED_DATA = 0x02;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

    private Observable loadRedObservable() {
        return HttpProvider.getInstance().getUserService().getRedPack();
    }

    public void loadRedData(){
        // Only a success callback is given for this request, and that callback does not call stop
        // for this id.
        simpleRestartableLatestCache(REQUEST_RED_DATA,
                loadRedObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<RedPacketDetailActivity, BaseResult<GroupBonus>>() {
                    @Override
                    public void accept(RedPacketDetailActivity view, BaseResult<GroupBonus> response) throws Exception {
                        // The response is passed on unchecked, whatever its status, so initData
                        // has to handle every case.
                        view.initData(response);
                    }
                });
        start(REQUEST_RED_DATA);
    }
}
