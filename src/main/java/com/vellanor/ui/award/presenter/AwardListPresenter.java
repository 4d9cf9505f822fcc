/*
 * Loads the award list screen's data for AwardListActivity through two restartables: id 0 fetches
 * the ad groups for the "awardconverthome" key, and id 1 fetches the map of lucky deals. Each
 * request runs on the io scheduler and delivers on the main thread, and each public method
 * registers its restartable before starting it. The ad-group handler splits the banner group from
 * the rest, and every success and error callback ends the refresh and stops its own restartable
 * id.
 */
package com.vellanor.ui.award.presenter;

import android.os.Bundle;

import com.vellanor.bean.home.AdGroup;
import com.vellanor.bean.home.Advertisement;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.award.AwardListActivity;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AwardListPresenter extends BasePresenter<AwardListActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    private Observable getMyLuckyDeals(){
        return HttpProvider.getInstance().getDealService().getMyLuckyDeals();
    }

    private Observable loadAdGroups(){

        return HttpProvider.getInstance().getDealService().loadAdGroups("awardconverthome");
    }

    public void getAwardData(){

        // Registers restartable 0; start(0) below runs it, so the registration must come first.
        restartableLatestCache(0,
        loadAdGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<AwardListActivity, Map<String, AdGroup>>() {
                    @Override
                    public void accept(AwardListActivity view, Map<String, AdGroup> dataCache) throws Exception {
                        view.hideLoadingView();
                        // A null or empty map shows the empty view; a map holding only the banner
                        // group instead yields an empty list.
                        if(dataCache != null && dataCache.size() >0 ){
                            //get banner data
                            view.showBanner(dataCache.remove("adgroup_convertawardhome_banner"));
                            Collection<AdGroup> listValues = dataCache.values();

                            // The rows are copied into a list in the map's own iteration order.
                            ArrayList<AdGroup> list = new ArrayList<AdGroup>(listValues);
                            view.showAwardListData(list);
                        }else{
                            view.showEmptyView();
                        }
                        view.endRefresh();
                        // Stops restartable 0 once its result has been handled.
                        AwardListPresenter.this.stop(0);
                    }
                },
                new BiConsumer<AwardListActivity, Throwable>() {
                    @Override
                    public void accept(AwardListActivity view, Throwable throwable) throws Exception {
                        view.hideLoadingView();
                        view.onError(throwable);
                        view.endRefresh();
                        AwardListPresenter.this.stop(0);
                    }
                });

        start(0);

    }

    /**
     * Fetches which deals are redeemable under restartable 1, independently of the ad groups.
     */
    public void getLuckDeals(){
        Logger.d(TAG, "getLuckDeals()");
        restartableLatestCache(1,
                getMyLuckyDeals()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<AwardListActivity, Map<Integer, Boolean>>() {
                    @Override
                    public void accept(AwardListActivity view, Map<Integer, Boolean> dataCache) throws Exception {
                        view.showLuckDeals(dataCache);
                        view.endRefresh();
                        AwardListPresenter.this.stop(1);
                    }
                },
                new BiConsumer<AwardListActivity, Throwable>() {
                    @Override
                    public void accept(AwardListActivity view, Throwable throwable) throws Exception {
                        // On failure the view gets null in place of a map, and the error itself is
                        // not shown.
                        view.showLuckDeals(null);
                        view.endRefresh();
                        AwardListPresenter.this.stop(1);
                    }
                });

        start(1);

    }


    /**
     * Collects the group's ads and sorts them by ascending getAdPosition, so positions 3, 1, 2
     * come out as 1, 2, 3; a null or empty map returns an empty list after logging.
     */
    private List<Advertisement> getAdvertisement(AdGroup adgroup) {
        List<Advertisement> ads = new ArrayList<Advertisement>();
        Map<String, Advertisement> advertisementMap = adgroup.getAdvertisementMap();
        if (advertisementMap != null && !advertisementMap.isEmpty()) {
            for (String key : advertisementMap.keySet()) {
                ads.add(advertisementMap.get(key));
            }

            Collections.sort(ads, new Comparator<Advertisement>() {
                @Override
                public int compare(Advertisement o1, Advertisement o2) {
                    return o1.getAdPosition().compareTo(o2.getAdPosition());
                }
            });
        } else {
            Logger.d(TAG, "advertisementMap.isEmpty()");
        }

        return ads;
    }
}
