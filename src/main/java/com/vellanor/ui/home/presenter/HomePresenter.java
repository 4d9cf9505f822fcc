package com.vellanor.ui.home.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vellanor.R;
import com.vellanor.bean.address.District;
import com.vellanor.bean.address.LbsChangeResult;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.bean.home.MessageCountResult;
import com.vellanor.bean.secondkill.SecondKill;
import com.vellanor.bean.zzz.GetListRecommendDealResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.cache.CacheData;
import com.vellanor.http.cache.CacheUtil;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.RegionIdChangeEvent;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.home.fragment.HomeFragment;
import com.vellanor.util.Logger;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the home screen. Each request is registered with restartableLatestCache under its
 * own id, started with start, and every result or error handler calls stop with that same id once
 * it has handled the value.
 */
public class HomePresenter extends BasePresenter<HomeFragment> {
    /**
     * These ids must stay distinct within this class, because one id ties restartableLatestCache,
     * start and stop to a single request.
     */
    private static final int REQUEST_HOME_DATA = 10001;
    private static final int REQUEST_HOME_CACHE_DATA = 10002;
    private static final int REQUEST_REGIONID_DATA = 10004;
    private static final int REQUEST_RECOMMEND_DATA = 10005;
    private static final int REQUEST_REGION_CHANGE_LBS = 10008;
    private static final int REQUEST_UNREAD_MESSAGE_COUNT = 10009;

    private final String TAG = getClass().getSimpleName();

    private Observable getUnReadMessageCountObservable() {
        return HttpProvider.getInstance().getUserService().getUnReadMessageCount();
    }

    private Observable getDistrictForLBS(District d) {
        return HttpProvider.getInstance().getUserService().getDistrictForLBS(d);
    }

    /**
     * Fetches the unread count together with the server's current region for the user, then brings
     * UserCache in line with it. isInit only matters when the cached region and community already
     * match: home data is then refreshed only on the first call. A changed region always triggers
     * a refresh.
     */
    public void getUnReadMessageCountInit(final boolean isInit) {
        Logger.d(TAG, "getRegionsFromServer()");
        restartableLatestCache(REQUEST_UNREAD_MESSAGE_COUNT,
                getUnReadMessageCountObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<HomeFragment, BaseResult<MessageCountResult>>() {
                    @Override
                    public void accept(HomeFragment view, BaseResult<MessageCountResult> regionResult) throws Exception {

                        // The unread badge is updated only on a successful response with data.
                        // Failed or empty responses go to the outer else branch.
                        if (regionResult != null && regionResult.isSuccess() && regionResult.getData() != null) {
                            MessageCountResult result = regionResult.getData();
                            view.setUnReadMessageCount(result.getUnReadMessageCount());

                            District currentRegion = result.getCurrentUserRegion();
                            if (currentRegion != null) {
                                UserCache.getInstance().setCommunityId(currentRegion.getAddressNaviId() + "");
                                int regionId = currentRegion.getRegionId();
                                int communId = currentRegion.getAddressNaviId();
                                // The ids are compared as strings, so cached values must be stored
                                // in the same decimal form that regionId + "" produces; for
                                // example, 12 becomes "12".
                                if (UserCache.getInstance().getRegionId().equals(regionId + "")
                                        && UserCache.getInstance().getCommunityId().equals(communId + "")) {
                                    if (isInit) {
                                        freshHomeData();
                                    }
                                } else {
                                    // Every location field is written before freshHomeData,
                                    // because networkObservable reads the city and street from
                                    // UserCache when it is built.
                                    UserCache.getInstance().setDefaultStreet(currentRegion.getName());
                                    UserCache.getInstance().setRegionId(currentRegion.getRegionId() + "");
                                    UserCache.getInstance().setLatitude(currentRegion.getLatitude() + "");
                                    UserCache.getInstance().setLongitue(currentRegion.getLongitude() + "");
                                    UserCache.getInstance().setCommunityId(currentRegion.getAddressNaviId() + "");
                                    view.getBaseActivity().showLoadingView(view.getView());
                                    freshHomeData();
                                    // Posted after the refresh has started, so subscribers receive
                                    // the new region id.
                                    EventBus.getDefault().post(new RegionIdChangeEvent(currentRegion.getRegionId()));
                                }
                            } else {
                                // The server has no region for this user. A logged-in user must
                                // pick one and -1 is posted. A guest with a stored street keeps
                                // using it through the cache-first load.
                                if (UserCache.getInstance().isLogin()) {
                                    EventBus.getDefault().post(new RegionIdChangeEvent(-1));
                                    view.showSelectRegionView();
                                } else {
                                    if (!TextUtils.isEmpty(UserCache.getInstance().getDefaultStreet())) {
                                        requestHomeData();
                                    } else {
                                        view.showSelectRegionView();
                                    }
                                }
                            }
                        } else {
                            // For a logged-in user, the stored street, region and community are
                            // reset ("" and "-1") before the picker is shown. Guests fall back the
                            // same way as when the server returns no region.
                            if (UserCache.getInstance().isLogin()) {
                                // 请求数据错误
                                UserCache.getInstance().setDefaultStreet("");
                                UserCache.getInstance().setRegionId("-1");
                                UserCache.getInstance().setCommunityId("-1");
                                view.showSelectRegionView();
                                EventBus.getDefault().post(new RegionIdChangeEvent(-1));
                            } else {
                                if (!TextUtils.isEmpty(UserCache.getInstance().getDefaultStreet())) {
                                    requestHomeData();
                                } else {
                                    view.showSelectRegionView();
                                }
                            }
                        }
                        // Every branch above ends here, so the id is stopped whether or not the
                        // region changed.
                        stop(REQUEST_UNREAD_MESSAGE_COUNT);
                    }
                }, new BiConsumer<HomeFragment, Throwable>() {
                    @Override
                    public void accept(HomeFragment homeFragment, Throwable throwable) throws Exception {
                        stop(REQUEST_UNREAD_MESSAGE_COUNT);
                    }
                });
        start(REQUEST_UNREAD_MESSAGE_COUNT);
    }

    /**
     * Emits the stored "home" ad groups, or completes at once when nothing is stored, which lets
     * concat move on to the network source.
     */
    private Observable cacheObservable() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter emitter) throws Exception {
                // This read runs inside subscribe, so it happens on the io scheduler applied in
                // requestHomeData, not on the caller's thread.
                BaseResult<List<AdGroup>> adGroupResult = CacheData.getInstance().loadAdGroups("home");
                Logger.d(TAG, "CacheData load...");
                if (adGroupResult != null) { //数据库有数据
                    emitter.onNext(adGroupResult);
                } else {
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Unlike cacheObservable, the cache is read at call time on the calling thread. Returns an
     * empty Flowable when nothing is stored.
     */
    private Flowable<BaseResult<List<AdGroup>>> cacheFlowable() {
        BaseResult<List<AdGroup>> adGroupResult = CacheData.getInstance().loadAdGroups("home");
        if (adGroupResult == null) {
            return Flowable.empty();
        } else {
            return Flowable.just(adGroupResult);
        }
    }

    /**
     * City and default street are captured when this method is called, not when the observable is
     * subscribed, so UserCache must already hold the new values.
     */
    private Observable networkObservable() {
        String streetName = UserCache.getInstance().getCity();
        String region = UserCache.getInstance().getDefaultStreet();
        return HttpProvider.getInstance().getDealService().loadHomeAdgroupData("home", streetName, region)
                .doOnNext(new Consumer<BaseResult<List<AdGroup>>>() {
                    @Override
                    public void accept(BaseResult<List<AdGroup>> adGroupResult) throws Exception {
                        // The region id is read when the response arrives, so region "12" gives
                        // the key "home12". Every response is saved, including ones that report
                        // failure.
                        String cacheKey = "home" + UserCache.getInstance().getRegionId();
                        String homeCacheData = new Gson().toJson(adGroupResult);
                        CacheUtil.saveObject(homeCacheData, cacheKey);
                    }
                });
    }

    private Observable loadRecommendListDataObservable(int pageIndex, int pageSize) {
        return HttpProvider.getInstance().getDealService().loadRecommendListData(pageIndex, pageSize);
    }

    private Observable secondKillDataTaskObservable() {
        return HttpProvider.getInstance().getDealService().loadHomeTimeLimitDeals();
    }

    /**
     * Network-only reload with no cache step. A success with an empty list shows the tips view. A
     * failure with status code 1 marks the region offline. Any other failure only ends the
     * refresh. The loading view is hidden on every result.
     */
    public void freshHomeData() {
        Logger.d(TAG, "freshHomeData()");
        restartableLatestCache(REQUEST_HOME_DATA,
                networkObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<HomeFragment, BaseResult<List<AdGroup>>>() {
                    @Override
                    public void accept(HomeFragment view, BaseResult<List<AdGroup>> adGroupResult) throws Exception {
                        view.getBaseActivity().hideLoadingView(view.getView());
                        if (adGroupResult.isSuccess()) {
                            if (adGroupResult != null && adGroupResult.getData() != null && adGroupResult.getData().size() > 0) {
                                //请求数据正确
                                view.showContentContainer();
                                view.showAdGroup(adGroupResult, true);
                            } else {
                                view.hideContentContainer();
                                view.getBaseActivity().showTipsView(R.mipmap.tips, view.getString(R.string.home_empty_invalid_district), view.getView());
                            }
                        } else {
                            if (adGroupResult.getStatusCode() == 1) {
                                view.showCurrentRegionOffline();
                            }
                        }
                        view.endRefresh();
                        stop(REQUEST_HOME_DATA);
                    }
                },
                new BiConsumer<HomeFragment, Throwable>() {
                    @Override
                    public void accept(HomeFragment homeFragment, Throwable throwable) throws Exception {
                        homeFragment.getBaseActivity().hideLoadingView(homeFragment.getView());
                        homeFragment.hideContentContainer();
                        homeFragment.getBaseActivity().onError(throwable);
                        homeFragment.endRefresh();
                        stop(REQUEST_HOME_DATA);
                    }
                }
        );
        start(REQUEST_HOME_DATA);
    }

    /**
     * Same as requestHomeData(true): recommendations are loaded along with the ad groups.
     */
    public void requestHomeData() {
        requestHomeData(true);
    }

    /**
     * Cache first, then network: concat subscribes to the network source only after the cache
     * source completes. Unlike freshHomeData, isSuccess is not checked here, so any non-empty list
     * is shown. loadRecommend is passed on to showAdGroup.
     */
    public void requestHomeData(final boolean loadRecommend) {
        Logger.d(TAG, "requestHomeData()");
        restartableLatestCache(REQUEST_HOME_CACHE_DATA,
                Observable.concat(cacheObservable(), networkObservable())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<HomeFragment, BaseResult<List<AdGroup>>>() {
                    @Override
                    public void accept(HomeFragment view, BaseResult<List<AdGroup>> adGroupResult) throws Exception {
                        view.getBaseActivity().hideLoadingView(view.getView());
                        if (adGroupResult != null && adGroupResult.getData() != null && adGroupResult.getData().size() > 0) {
                            //请求数据正确
                            view.showContentContainer();
                            view.showAdGroup(adGroupResult, loadRecommend);
                        } else {
                            view.hideContentContainer();
                            view.getBaseActivity().showTipsView(R.mipmap.tips_happy, view.getString(R.string.home_empty_invalid_district), view.getView());
                        }
                        view.endRefresh();
                        stop(REQUEST_HOME_CACHE_DATA);
                    }
                },
                new BiConsumer<HomeFragment, Throwable>() {
                    @Override
                    public void accept(HomeFragment homeFragment, Throwable throwable) throws Exception {
                        homeFragment.getBaseActivity().hideLoadingView(homeFragment.getView());
                        homeFragment.hideContentContainer();
                        homeFragment.getBaseActivity().onError(throwable);
                        homeFragment.endRefresh();
                        stop(REQUEST_HOME_CACHE_DATA);
                    }
                });
        start(REQUEST_HOME_CACHE_DATA);
    }

    /**
     * pageIndex and pageSize go to the service unchanged. An error is only logged, so the
     * recommendation list stays as it was.
     */
    public void loadRecommendListData(int pageIndex, int pageSize) {
        Logger.d(TAG, "loadRecommendListData()");
        restartableLatestCache(REQUEST_RECOMMEND_DATA,
                loadRecommendListDataObservable(pageIndex, pageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<HomeFragment, GetListRecommendDealResult<Deal>>() {
                    @Override
                    public void accept(HomeFragment view, GetListRecommendDealResult<Deal> getListResult) throws Exception {
                        view.showRecommendListData(getListResult);
                        stop(REQUEST_RECOMMEND_DATA);
                    }
                },
                new BiConsumer<HomeFragment, Throwable>() {
                    @Override
                    public void accept(HomeFragment homeFragment, Throwable throwable) throws Exception {
                        Logger.d("猜你喜欢加载数据出错");
                        stop(REQUEST_RECOMMEND_DATA);
                    }
                });
        start(REQUEST_RECOMMEND_DATA);
    }

    /**
     * Runs under the REQUEST_REGIONID_DATA id. The payload is passed to the view whenever the
     * result is not null, without checking isSuccess.
     */
    public void loadSecondKillData() {
        Logger.d(TAG, "loadSecondKillData()");
        restartableLatestCache(REQUEST_REGIONID_DATA,
                secondKillDataTaskObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<HomeFragment, BaseResult<SecondKill>>() {
                    @Override
                    public void accept(HomeFragment view, BaseResult<SecondKill> secondKillResult) throws Exception {
                        if (secondKillResult != null) {
                            view.showSecondKillData(secondKillResult.getData());
                        }
                        stop(REQUEST_REGIONID_DATA);
                    }
                },
                new BiConsumer<HomeFragment, Throwable>() {
                    @Override
                    public void accept(HomeFragment homeFragment, Throwable throwable) throws Exception {
                        stop(REQUEST_REGIONID_DATA);
                    }
                });
        start(REQUEST_REGIONID_DATA);
    }

    /**
     * Sends the district to the server. Neither handler updates the view.
     */
    public void changeRegionForLBS(District district){
        restartableLatestCache(REQUEST_REGION_CHANGE_LBS,
                getDistrictForLBS(district)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<HomeFragment, LbsChangeResult>() {
                    @Override
                    public void accept(HomeFragment homeFragment, LbsChangeResult lbsChangeResult) throws Exception {
                        lbsChangeResult.isSuccess();
                        stop(REQUEST_REGION_CHANGE_LBS);
                    }
                },
                new BiConsumer<HomeFragment, Throwable>() {
                    @Override
                    public void accept(HomeFragment homeFragment, Throwable throwable) throws Exception {
                        stop(REQUEST_REGION_CHANGE_LBS);
                    }
                });
        start(REQUEST_REGION_CHANGE_LBS);
    }

}
