/*
 * Loads a page of the user's used trial deals for MyUsedDealActivity through the user service's
 * getDealsimple call. The request is registered with simpleRestartableLatestCache under id 0. The
 * list result goes to the view, or on error the refresh is ended and the error reported.
 */
package com.vellanor.ui.freeuse.presenter;

import android.os.Bundle;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.deal.DealSimple;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.freeuse.MyUsedDealActivity;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class MyUsedDealPresenter extends BasePresenter<MyUsedDealActivity> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void getDealSimple(int from,int count){
        // Asks for a page of count items starting at from.
        Observable<GetListResult<DealSimple>> observable = HttpProvider.getInstance().getUserService().getDealsimple(from,count);
        // The same id 0 is stopped in both callbacks once the result or error has been delivered.
        simpleRestartableLatestCache(0, observable, new BiConsumer<MyUsedDealActivity, GetListResult<DealSimple>>() {
                     @Override
                     public void accept(MyUsedDealActivity myUsedDealActivity, GetListResult<DealSimple> dealSimpleGetListResult) {
                        myUsedDealActivity.setListData(dealSimpleGetListResult);
                         stop(0);
                     }
                 },
                new BiConsumer<MyUsedDealActivity, Throwable>() {
                    @Override
                    public void accept(MyUsedDealActivity myUsedDealActivity, Throwable throwable) {
                        // The refresh indicator is ended only on the error path here. A
                        // NullPointerException, which RxJava 2 raises for a null item, shows the
                        // not-started tip instead of reaching onError.
                        myUsedDealActivity.onRefreshComplete();
                      if(throwable instanceof NullPointerException){
                          myUsedDealActivity.showTipsView(R.mipmap.tips, "该活动尚未开始");
                      }else
                          myUsedDealActivity.onError(throwable);
                        stop(0);
                    }
                });
    }
}
