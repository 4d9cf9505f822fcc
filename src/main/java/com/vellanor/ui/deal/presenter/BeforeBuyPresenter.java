/*
 * Loads deal lists and group-buy rules for BeforeBuyActivity through the deal service, and hands
 * each result or error to the activity through callbacks. getData fetches one page of products for
 * a group-buy rule, and getAllData fetches one page from loadAllPreDeals. Both stop id 0 once a
 * page or an error has been delivered. getGroupRules registers under id 1, so its callback stops a
 * different id from the page loads.
 */
package com.vellanor.ui.deal.presenter;

import android.os.Bundle;

import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealRule;
import com.vellanor.bean.zzz.GetListRecommendDealResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.deal.BeforeBuyActivity;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public class BeforeBuyPresenter extends BasePresenter<BeforeBuyActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Each call builds a new request for ruleId and pageNo. The GetListRecommendDealResult goes to
     * setListData as it arrives, with no empty check in this presenter.
     */
    public void getData(int ruleId, final int pageNo) {
        simpleRestartableLatestCache(HttpProvider.getInstance().getDealService().loadProductListByGroupBuyRule(ruleId, pageNo),
                new BiConsumer<BeforeBuyActivity, GetListRecommendDealResult<Deal>>() {
                    @Override
                    public void accept(BeforeBuyActivity beforeBuyActivity, GetListRecommendDealResult<Deal> dealGetListResult) {
                        beforeBuyActivity.setListData(dealGetListResult);

                        // As in getAllData, the page is delivered before id 0 is stopped.
                        stop(0);
                    }
                }, new BiConsumer<BeforeBuyActivity, Throwable>() {
                    @Override
                    public void accept(BeforeBuyActivity beforeBuyActivity, Throwable throwable) {
                        // On failure the error is reported and onRefreshComplete is still called,
                        // because setListData never runs for this page.
                        beforeBuyActivity.onError(throwable);
                        beforeBuyActivity.onRefreshComplete();
                        stop(0);
                    }
                });
    }

    /**
     * Same flow as getData, but the caller chooses pageSize and no rule id is sent.
     */
    public void getAllData(final int pageNo, int pageSize) {
        simpleRestartableLatestCache(HttpProvider.getInstance().getDealService().loadAllPreDeals(pageNo, pageSize),
                new BiConsumer<BeforeBuyActivity, GetListRecommendDealResult<Deal>>() {
                    @Override
                    public void accept(BeforeBuyActivity beforeBuyActivity, GetListRecommendDealResult<Deal> dealGetListResult) {
                        beforeBuyActivity.setListData(dealGetListResult);

                        stop(0);
                    }
                }, new BiConsumer<BeforeBuyActivity, Throwable>() {
                    @Override
                    public void accept(BeforeBuyActivity beforeBuyActivity, Throwable throwable) {
                        beforeBuyActivity.onError(throwable);
                        beforeBuyActivity.onRefreshComplete();
                        stop(0);
                    }
                });
    }

    public void getGroupRules() {
        // The explicit id 1 keeps this request apart from the id 0 used by both page loads, so
        // each callback stops only its own id.
        simpleRestartableLatestCache(1, HttpProvider.getInstance().getDealService().loadGroupBuyRules(),
                new BiConsumer<BeforeBuyActivity, List<DealRule>>() {
                    @Override
                    public void accept(BeforeBuyActivity beforeBuyActivity, List<DealRule> dealGetListResult) {
                        // The list of rules is passed on as received.
                        beforeBuyActivity.handlerGroupRules(dealGetListResult);
                        stop(1);
                    }
                });
    }

}
