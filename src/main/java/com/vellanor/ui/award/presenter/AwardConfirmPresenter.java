/*
 * Submits an award order from the deal's id and the address's id and hands the resulting
 * OrderPayResult to AwardConfirmActivity.handlerConfirmOrderData.
 */
package com.vellanor.ui.award.presenter;

import com.vellanor.bean.address.Address;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.order.OrderPayResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.award.AwardConfirmActivity;
import com.vellanor.ui.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class AwardConfirmPresenter extends BasePresenter<AwardConfirmActivity> {

    public void confirmOrder(final Deal deal, Address address) {
        Observable<OrderPayResult> observable = HttpProvider.getInstance().getDealService()
                .submitAwardOrder(deal.getDeal_deal_id(), address.getId());
        simpleRestartableLatestCache(observable, new BiConsumer<AwardConfirmActivity, OrderPayResult>() {
            @Override
            public void accept(AwardConfirmActivity awardConfirmActivity, OrderPayResult result) {
                awardConfirmActivity.handlerConfirmOrderData(result);
                // Calls stop(0) once the result has been passed to the activity.
                stop(0);
            }
        });
    }
}
