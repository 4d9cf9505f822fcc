/*
 * Drives the seckill landing screen with two independent requests: the list of time-limit rules
 * and the seckill banner ad group. Each one is registered with restartableLatestCache under its
 * own id, run on the io scheduler, delivered on the main thread, and stopped in both of its
 * callbacks. The ad group response is narrowed to one named group. That group's advertisements are
 * flattened from a map into a list sorted by ad position before they reach the activity.
 */
package com.vellanor.ui.secondkill.presenter;

import com.vellanor.bean.deal.DealRule;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.bean.home.Advertisement;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.secondkill.SecondKillActivity;
import com.vellanor.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecondKillPresenter extends BasePresenter<SecondKillActivity> {
    private final String TAG = getClass().getSimpleName();

    /**
     * Restartable ids for the rules request and the ad group request.
     */
    private static final int REQUEST_DATA = 20001;
    private static final int REQUEST_OLDADGROUP_DATA = 20003;


    private Observable getGroupRulesObservable() {
        return HttpProvider.getInstance().getDealService().loadTimeLimitRules();
    }

    private Observable loadOldAdgroupObservable(){
        // Requests the ad groups under the seckill key; the callback below then picks one group
        // out of the returned map.
        return HttpProvider.getInstance().getDealService().loadAdGroups("seckill");
    }

    /**
     * Loads the time-limit rules. A null or empty list shows the empty view, a non-empty one is
     * passed to showDealRules, and an error shows the error view.
     */
    public void getSecondRulesData() {
        restartableLatestCache(REQUEST_DATA, getGroupRulesObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SecondKillActivity, List<DealRule>>() {
                    @Override
                    public void accept(SecondKillActivity secondKillActivity, List<DealRule> dealRules) throws Exception {
                        // Loading and refresh are ended in both callbacks before the result is
                        // shown.
                        secondKillActivity.hideLoadingView();
                        secondKillActivity.endRefresh();
                        if (dealRules == null || dealRules.size() == 0) {
                            secondKillActivity.showEmptyView();
                        } else {
                            secondKillActivity.showDealRules(dealRules);
                        }
                        stop(REQUEST_DATA);
                    }
                }, new BiConsumer<SecondKillActivity, Throwable>() {
                    @Override
                    public void accept(SecondKillActivity secondKillActivity, Throwable throwable) throws Exception {
                        secondKillActivity.hideLoadingView();
                        secondKillActivity.endRefresh();
                        secondKillActivity.showErrorView(throwable);
                        stop(REQUEST_DATA);
                    }
                });
        start(REQUEST_DATA);
    }


    /**
     * Loads the banner ads. Ad failures are only logged and never replace the screen with an error
     * view.
     */
    public void getSkillAdGroupData() {
        restartableLatestCache(REQUEST_OLDADGROUP_DATA, loadOldAdgroupObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SecondKillActivity, Map<String, AdGroup>>() {

                    @Override
                    public void accept(SecondKillActivity activity, Map<String, AdGroup> adgroupMap) throws Exception {
                        Logger.d(TAG, "adGroup=" + adgroupMap.toString());
                        if (adgroupMap != null && adgroupMap.size() > 0) {
                            // Only the group stored under this exact key is used; other groups in
                            // the map are ignored.
                            AdGroup seckillAdGroup = adgroupMap.get("adgroup_Seckill_banner");
                            // If the map has entries but not this key, showBannerAds is not
                            // called, so the banner keeps whatever it showed before.
                            if (seckillAdGroup != null) {
                                List<Advertisement> advertisementList = getAdvertisement(seckillAdGroup);
                                if (advertisementList != null && advertisementList.size() > 0) {
                                    activity.showBannerAds(advertisementList);
                                } else {
                                    // Passing null signals that there are no ads to show; an empty
                                    // or null map gets the same call below.
                                    activity.showBannerAds(null);
                                }
                            }
                        } else {
                            activity.showBannerAds(null);
                        }
                        stop(REQUEST_OLDADGROUP_DATA);
                    }
                }, new BiConsumer<SecondKillActivity, Throwable>() {
                    @Override
                    public void accept(SecondKillActivity secondKillActivity, Throwable throwable) throws Exception {
                        // An error only logs its message; the banner stays as it was.
                        Logger.d(TAG, "adGroup=" + throwable.getMessage());
                        stop(REQUEST_OLDADGROUP_DATA);
                    }
                });
        start(REQUEST_OLDADGROUP_DATA);
    }


    /**
     * Copies the group's advertisements out of their map into a list and sorts them ascending by
     * getAdPosition. For example, positions 3, 1, 2 come out as 1, 2, 3.
     */
    private List<Advertisement> getAdvertisement(AdGroup adGroup) {
        List<Advertisement> advertisementList = new ArrayList<>();
        Map<String, Advertisement> advertisementMap = adGroup.getAdvertisementMap();
        if (advertisementMap == null || advertisementMap.isEmpty()) {
            // A null or empty map returns an empty list rather than null, so the caller's size
            // check sends it to showBannerAds(null).
            return advertisementList;
        }
        Set<String> keys = advertisementMap.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Advertisement advertisement = advertisementMap.get(key);
            advertisementList.add(advertisement);
        }

        // The sort is needed because the map's iteration order sets the list's order before
        // sorting.
        Collections.sort(advertisementList, new Comparator<Advertisement>() {
            @Override
            public int compare(Advertisement o1, Advertisement o2) {
                return o1.getAdPosition().compareTo(o2.getAdPosition());
            }
        });

        return advertisementList;
    }

}
