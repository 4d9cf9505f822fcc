/*
 * Drives a screen for choosing a residential district: it locates the device through a Baidu
 * location client, lists or keyword-searches nearby districts from the app's HTTP service,
 * searches Baidu POIs around a point, and commits the chosen district. Each request is registered
 * with restartableLatestCache under an integer id and fired with start, and its callbacks run on
 * the main thread against the SelectRegionActivity view. Location fixes and POI results arrive
 * through SDK listeners and are rewrapped as one-shot observables. onCreate must run before any
 * POI search, and destroy releases both SDK clients.
 */
package com.vellanor.ui.address.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.vellanor.OoApp;
import com.vellanor.bean.address.District;
import com.vellanor.bean.address.LbsChangeResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.baidumap.BaiduLocalClient;
import com.vellanor.thirdframework.baidumap.LocTypeCode;
import com.vellanor.ui.address.SelectRegionActivity;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Every callback in this class receives this view type as its first argument.
 */
public class SelectRegionPresenter extends BasePresenter<SelectRegionActivity> {

    private final String TAG = getClass().getSimpleName();

    /**
     * These ids key each registered request. getNearRegions and searchNearRegion both use
     * REQUEST_DISTRICTS_DATA, so those two register under one id rather than two.
     */
    private static final int REQUEST_DISTRICTS_DATA = 10001;
    private static final int REQUEST_REGION_ID_DATA = 10003;
    private static final int REQUEST_LOCATED_DATA = 10004;
    private static final int REQUEST_POI_DATA = 10005;

    /**
     * 百度 POI搜索
     */
    private PoiSearch mPoiSearch = null;
    /**
     * Built lazily by startLocal and reused afterwards. locationData calls stopLocal on it, so
     * startLocal must have run before locationData is called.
     */
    private BaiduLocalClient baiduLocalClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The PoiSearch instance and its listener are created here, so searchNearByRegion only
        // works after onCreate and before destroy.
        initPoiConfi();
    }

    /**
     * 以当前缓存的城市请求小区对应的LBS信息
     */
    private Observable getDistrictForLBS(District district) {
        // Overwrites the district's city with the cached user city before sending. The passed
        // object is changed in place, so any city the caller set is replaced.
        district.setCity(UserCache.getInstance().getCity());
        return HttpProvider.getInstance().getUserService().getDistrictForLBS(district);
    }

    private void initPoiConfi() {
        // The Baidu map SDK is initialized with the application context before
        // PoiSearch.newInstance is called.
        SDKInitializer.initialize(OoApp.app);
        mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult response) {
                Logger.d(TAG, "PoiResult：error=" + response.error);
                // Only plain POI results are forwarded to poiResultData. Detail and indoor results
                // reach this listener but are dropped.
                poiResultData(response);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
    }

    public void startLocal(Context content) {
        // One client is created per presenter and reused on later calls. The listener passed here
        // is the only place where location fixes arrive.
        if (baiduLocalClient == null) {
            baiduLocalClient = new BaiduLocalClient(content, new MyBDLocationListener());
        }
        baiduLocalClient.startLocal();
    }


    /**
     * Logs each fix and stops the client after the first fix it receives, then hands the fix to
     * locationData.
     */
    private class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            sb.append("\ncity : ");
            sb.append(location.getCity());

            Logger.d("BaiduLocationApiDem", sb.toString());
            baiduLocalClient.stopLocal();
            locationData(location);
        }
    }

    private Observable locatedObservable(BDLocation location) {
        // Wraps an already received fix in an observable that emits it once and then completes.
        // This lets SDK callback data go through the same cached, main-thread delivery as the
        // network requests.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter emitter) throws Exception {
                emitter.onNext(location);
                emitter.onComplete();
            }
        });
    }

    public void locationData(BDLocation location) {
        // Stopped here as well because locationData is public and may be called without going
        // through the listener.
        baiduLocalClient.stopLocal();
        Logger.d(TAG, "locationData()");
        restartableLatestCache(REQUEST_LOCATED_DATA,
                locatedObservable(location)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SelectRegionActivity, BDLocation>() {
                    @Override
                    public void accept(SelectRegionActivity activity, BDLocation bdLocation) throws Exception {
                        // A fix counts as usable only if it names a city. An empty or missing city
                        // shows the error view and a toast built from the fix's location type
                        // code.
                        if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getCity())) {
                            activity.hasBDLocation(bdLocation);
                        } else {
                            activity.showLocatedErrorView();
                            Toast.toastLong(LocTypeCode.getStatusMsg(location.getLocType()));
                        }
                        // Called in both branches and in the error callback, so the view is always
                        // updated before stop runs on this id.
                        stop(REQUEST_LOCATED_DATA);
                    }
                },
                new BiConsumer<SelectRegionActivity, Throwable>() {
                    @Override
                    public void accept(SelectRegionActivity activity, Throwable throwable) throws Exception {
                        activity.onError(throwable);
                        Toast.toastLong(LocTypeCode.getStatusMsg(location.getLocType()));
                        stop(REQUEST_LOCATED_DATA);
                    }
                }
        );
        start(REQUEST_LOCATED_DATA);
    }

    /**
     * Maps a Baidu POI page into the app's list result, copying the counts and paging fields so
     * the view can handle POIs the same way as server lists.
     */
    private GetListResult<PoiInfo> converToGetListResult(PoiResult response) {
        GetListResult<PoiInfo> getListResult = new GetListResult<>();
        getListResult.setCount(response.getTotalPoiNum());
        getListResult.setCurrPage(response.getCurrentPageNum());
        getListResult.setData(response.getAllPoi());
        Logger.d(TAG, "--getTotalPoiNum--" + response.getTotalPoiNum());
        Logger.d(TAG, "--getAllPoi--" + response.getAllPoi().size());
        // hasNext compares the total page count with the current page plus one. With 3 total
        // pages, current page 1 gives 3 > 2, which is true, and current page 2 gives 3 > 3, which
        // is false.
        getListResult.setHasNext(response.getTotalPageNum() > response.getCurrentPageNum() + 1);
        getListResult.setTotal(response.getTotalPoiNum());
        getListResult.setTotalpage(response.getTotalPageNum());
        return getListResult;
    }

    private Observable getNearRegionsObservable(boolean locationLocal, int pageNo, double latitude, double longitude, boolean loadMore) {
        // The flag chooses between two server endpoints that take identical arguments. Both
        // receive the same page, coordinates and loadMore value.
        if (locationLocal) {
            //当前定位在本地
            return HttpProvider.getInstance().getUserService().localDistrict(pageNo, latitude, longitude,loadMore);
        }
        //当前定位不是本地
        return HttpProvider.getInstance().getUserService().getNearRegions(pageNo, latitude, longitude, loadMore);
    }

    private Observable searchNearRegionByKeysObservable(String key, int pageNo, double latitude, double longitude) {
        // Keyword search always passes false for the trailing flag that getNearRegions forwards as
        // loadMore.
        return HttpProvider.getInstance().getUserService().searchNearRegionByKey(key, pageNo, latitude, longitude, false);
    }

    public void getNearRegions(boolean locationLocal, int pageNo, double latitude, double longitude, boolean loadMore) {
        Logger.d(TAG, "getNearRegions()-pageNo:" + pageNo + ",latitude:" + latitude + ",longitude:" + longitude);
        // The loading view is hidden on both success and error. A null or empty list shows the
        // no-nearby-regions state rather than being treated as an error.
        restartableLatestCache(REQUEST_DISTRICTS_DATA,
                getNearRegionsObservable(locationLocal, pageNo, latitude, longitude, loadMore)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SelectRegionActivity, GetListResult<District>>() {
                    @Override
                    public void accept(SelectRegionActivity activity, GetListResult<District> getListResult) throws Exception {
                        activity.hideLoadingView();
                        if (getListResult != null && getListResult.getData() != null && getListResult.getData().size() > 0) {
                            activity.showNearRegionsData(getListResult);
                        } else {
                            activity.showNoRegionNear();  //显示空
                        }
                        stop(REQUEST_DISTRICTS_DATA);
                    }
                },
                new BiConsumer<SelectRegionActivity, Throwable>() {
                    @Override
                    public void accept(SelectRegionActivity activity, Throwable throwable) throws Exception {
                        activity.hideLoadingView();
                        activity.onError(throwable);
                        stop(REQUEST_DISTRICTS_DATA);
                    }
                }
        );
        start(REQUEST_DISTRICTS_DATA);
    }

    /**
     * 按关键字搜索附近小区
     */
    public void searchNearRegion(String searchKey, double latitude, double longitude, int pageNo) {
        Logger.d(TAG, "loadMoreLocalDistricts()");
        // Shares the district request id with getNearRegions, and its results reach the same
        // showNearRegionsData view method.
        restartableLatestCache(REQUEST_DISTRICTS_DATA,
                searchNearRegionByKeysObservable(searchKey, pageNo, latitude, longitude)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SelectRegionActivity, GetListResult<District>>() {
                    @Override
                    public void accept(SelectRegionActivity activity, GetListResult<District> getListResult) throws Exception {
                        activity.hideLoadingView();
                        // Unlike getNearRegions, this checks the server's success flag first. A
                        // failed response shows a toast with its message, and only a successful
                        // response with no items shows the empty search view.
                        if (getListResult.isSuccess()) {
                            if (getListResult != null && getListResult.getData() != null && getListResult.getData().size() > 0) {
                                activity.showNearRegionsData(getListResult);
                            } else {
                                activity.showNoSearchNearRegion();
                            }
                        } else {
                            Toast.toastCenter(getListResult.getMsg());
                        }

                        stop(REQUEST_DISTRICTS_DATA);
                    }
                },
                new BiConsumer<SelectRegionActivity, Throwable>() {
                    @Override
                    public void accept(SelectRegionActivity activity, Throwable throwable) throws Exception {
                        activity.onError(throwable);
                        stop(REQUEST_DISTRICTS_DATA);
                    }
                }
        );
        start(REQUEST_DISTRICTS_DATA);
    }

    /**
     * 请求所选小区的LBS信息，成功后缓存经纬度和addressNaviId并跳转首页
     */

    public void changeRegionForLBS(District district) {
        // The chosen district is first sent to the server together with the cached city. Local
        // state changes only after the server answers with success.
        restartableLatestCache(REQUEST_REGION_ID_DATA,
                getDistrictForLBS(district)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SelectRegionActivity, LbsChangeResult>() {
                    @Override
                    public void accept(SelectRegionActivity activity, LbsChangeResult response) throws Exception {
                        // On success, the district's coordinates and addressNaviId are written to
                        // the user cache as strings before navigating home with the server's
                        // region id. For example, a latitude of 31.2 is stored as "31.2". On
                        // failure, only a toast is shown and the cache is left unchanged.
                        if (response.isSuccess()) {
                            //-----刷新请求数据的接口公共参数 lat  lng
                            UserCache.getInstance().setLatitude("" + district.getLatitude());
                            UserCache.getInstance().setLongitue("" + district.getLongitude());

                            UserCache.getInstance().setCommunityId("" + district.getAddressNaviId());
                            Logger.d(TAG, "地址选择--item点击--latitude:" + district.getLatitude() + "--longitude:" + district.getLongitude());
                            activity.gotoHomeActivity(response.getRegionId(), district);
                            stop(REQUEST_REGION_ID_DATA);
                        } else {
                            Toast.toastCenter(response.getMsg());
                            stop(REQUEST_REGION_ID_DATA);
                        }
                    }
                },
                new BiConsumer<SelectRegionActivity, Throwable>() {
                    @Override
                    public void accept(SelectRegionActivity activity, Throwable throwable) throws Exception {
                        activity.onError(throwable);
                        stop(REQUEST_REGION_ID_DATA);
                    }
                }
        );
        start(REQUEST_REGION_ID_DATA);
    }


    private Observable poiResultObservable(PoiResult response) {
        // Uses the same one-shot wrapping as locatedObservable to bring a POI listener result onto
        // the main thread under the POI request id.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter emitter) throws Exception {
                emitter.onNext(response);
                emitter.onComplete();
            }
        });
    }

    public void poiResultData(PoiResult response) {
        Logger.d(TAG, "poiResultData()");
        restartableLatestCache(REQUEST_POI_DATA,
                poiResultObservable(response)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SelectRegionActivity, PoiResult>() {
                    @Override
                    public void accept(SelectRegionActivity activity, PoiResult poiResult) throws Exception {
                        activity.hideLoadingView();
                        // A result with at least one POI is converted to a list result. Any other
                        // result shows the Baidu empty view.
                        if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                            Logger.d(TAG, "response.getAllPoi().size()=" + poiResult.getAllPoi().size());
                            GetListResult<PoiInfo> getListResult = converToGetListResult(poiResult);
                            Logger.d(TAG, "getListResult.getCurrPage()=" + getListResult.getCurrPage());
                            // Page 1 replaces the list through showPoiData. Any other page number,
                            // including 0, is appended through showMorePoiData.
                            if (getListResult.getCurrPage() == 1) {
                                activity.showPoiData(getListResult);
                            } else {
                                activity.showMorePoiData(getListResult);
                            }
                        } else {
                            Logger.d(TAG, "--getCurrentPageNum--" + poiResult.getCurrentPageNum());
                            activity.showBaiduSearchEmptyView();
                        }
                        stop(REQUEST_POI_DATA);
                    }
                },
                new BiConsumer<SelectRegionActivity, Throwable>() {
                    @Override
                    public void accept(SelectRegionActivity activity, Throwable throwable) throws Exception {
                        activity.onError(throwable);
                        stop(REQUEST_POI_DATA);
                    }
                }
        );
        start(REQUEST_POI_DATA);
    }

    /**
     * 根据keyword，latitude，longitude，pageNo 在周边搜索POI
     */
    public void searchNearByRegion(String city, String keyword, double latitude, double longitude, int pageNo) {
        // Searches for the keyword and page within a radius of 10000 around the given point.
        // Results come back asynchronously through the listener set in initPoiConfi rather than as
        // a return value.
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword(keyword)
                .location(new LatLng(latitude, longitude))
                .radius(10000)
                .pageNum(pageNo));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Each SDK client is released and its field set to null. A second destroy therefore does
        // nothing, and a later startLocal builds a new location client.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        if (baiduLocalClient != null) {
            baiduLocalClient.stopLocal();
            baiduLocalClient.destory();
            baiduLocalClient = null;
        }

    }
}
