/*
 * Loads one page of deals for LoadPmTypeDealActivity. It loads the products of a promotion rule,
 * or the recommended deals when the rule id is -1. The chosen request goes to
 * simpleRestartableLatestCache with callbacks that pass the page or the error to the activity and
 * then stop id 0.
 */
package com.vellanor.ui.deal.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.deal.LoadPmTypeDealActivity;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class LoadPmTypeDealPresenter extends BasePresenter<LoadPmTypeDealActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void getData(int promotionRuleId, final int pageNo) {
        // The Observable is raw so that either service call can be assigned to it; both results
        // are read as GetListResult<Deal>.
        Observable observable;
        // -1 loads the recommended deals instead of a promotion rule's products
        if (promotionRuleId == -1){
            observable = HttpProvider.getInstance().getDealService().loadRecommendDeal(pageNo);
        }else {
            // Any other id, for example 7, loads that promotion rule's products for pageNo.
            observable = HttpProvider.getInstance().getDealService().loadProductListByPromotionRule(promotionRuleId, pageNo);
        }
        simpleRestartableLatestCache(observable,
                new BiConsumer<LoadPmTypeDealActivity, GetListResult<Deal>>() {
                    @Override
                    public void accept(LoadPmTypeDealActivity loadPmTypeDealActivity, GetListResult<Deal> dealGetListResult) {
                        loadPmTypeDealActivity.setListData(dealGetListResult);
                        stop(0);
                    }
                }, new BiConsumer<LoadPmTypeDealActivity, Throwable>() {
                    @Override
                    public void accept(LoadPmTypeDealActivity loadPmTypeDealActivity, Throwable throwable) {
                        // After an error, the activity is still told the refresh is complete,
                        // because setListData is not called for this page.
                        loadPmTypeDealActivity.onError(throwable);
                        loadPmTypeDealActivity.onRefreshComplete();
                        stop(0);
                    }
                });
    }

}
