/*
 * Drives the city-picking screen: it gets one device location fix from the Baidu location client
 * and loads the hot-city list from the user service, and hands both results to SelectCityActivity.
 * Each request is registered with restartableLatestCache under its own id, runs on the io
 * scheduler, is observed on the main thread, and is then launched with start(id). A location fix
 * passes from startLocal through the SDK listener into locationData, which wraps it in an
 * Observable so it goes through the same presenter pipeline as a network result. destroy()
 * releases the client that startLocal created.
 */
package com.vellanor.ui.address.cityselect;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.thirdframework.baidumap.BaiduLocalClient;
import com.vellanor.thirdframework.baidumap.LocTypeCode;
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

import java.util.List;

public class SelectCityPresenter extends BasePresenter<SelectCityActivity> {

    private final String TAG = getClass().getSimpleName();
    /**
     * Created by startLocal and released by destroy; it is null before the first startLocal and
     * after destroy.
     */
    private BaiduLocalClient baiduLocalClient;
    /**
     * Request ids passed to restartableLatestCache, start and stop; each one names one kind of
     * request within this presenter.
     */
    private static final int REQUEST_DISTRICTS_DATA = 10001;
    private static final int REQUEST_LOCATED_DATA = 10004;


    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void startLocal(Context context) {
        // The listener reads this field, which is assigned before startLocal() is called on it
        // below, so its stopLocal() reaches this same client.
        baiduLocalClient = new BaiduLocalClient(context, new BDLocationListener() {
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
                // Stopping right after the first callback means each startLocal yields a single
                // fix, which is then passed to locationData.
                baiduLocalClient.stopLocal();
                locationData(location);
            }
        });
        baiduLocalClient.startLocal();
    }

    /**
     * Emits the given fix once and completes, so the fix can go through restartableLatestCache
     * like a network result.
     */
    private Observable locatedObservable(final BDLocation bdLocation) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter e) throws Exception {
                e.onNext(bdLocation);
                e.onComplete();
            }
        });
    }

    public void locationData(final BDLocation bdLocation) {
        Logger.d(TAG, "locationData()");
        restartableLatestCache(REQUEST_LOCATED_DATA,
                locatedObservable(bdLocation).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SelectCityActivity, BDLocation>() {

                    @Override
                    public void accept(SelectCityActivity baseActivity, BDLocation location) {
                        // A fix with no city name counts as a failure: the activity receives null
                        // and the user sees the status text for the fix's location type code.
                        if (location == null || TextUtils.isEmpty(location.getCity())) {
                            baseActivity.hasBDLocation(null);
                            // The message comes from the captured bdLocation rather than the
                            // emitted value, so a type code is still available when location is
                            // null.
                            Toast.toastLong(LocTypeCode.getStatusMsg(bdLocation.getLocType()));
                            return;
                        }
                        baseActivity.hasBDLocation(location);
                    }
                }, new BiConsumer<SelectCityActivity, Throwable>() {

                    @Override
                    public void accept(SelectCityActivity baseActivity, Throwable throwable) throws Exception {
                        // An error in the pipeline is reported to the activity in the same way as
                        // a fix without a city.
                        baseActivity.hasBDLocation(null);
                        Toast.toastLong(LocTypeCode.getStatusMsg(bdLocation.getLocType()));
                        stop(REQUEST_LOCATED_DATA);
                    }
                });
        start(REQUEST_LOCATED_DATA);
    }


    private Observable getHotCitysObservable() {
        return HttpProvider.getInstance().getUserService().getHotCitys();
    }

    /**
     * The activity hides its loading view and then receives the data list, or null on error.
     */
    public void getHotCitys() {
        restartableLatestCache(REQUEST_DISTRICTS_DATA,
                getHotCitysObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SelectCityActivity, BaseResult<List<City>>>() {
                    @Override
                    public void accept(SelectCityActivity baseActivity, BaseResult<List<City>> baseResult) throws Exception {
                        baseActivity.hideLoadingView();
                        if (baseResult != null) {
                            baseActivity.showHotCitys(baseResult.getData());
                        }
                        stop(REQUEST_DISTRICTS_DATA);

                    }
                }, new BiConsumer<SelectCityActivity, Throwable>() {
                    @Override
                    public void accept(SelectCityActivity baseActivity, Throwable throwable) throws Exception {
                        baseActivity.hideLoadingView();
                        baseActivity.showHotCitys(null);
                        stop(REQUEST_DISTRICTS_DATA);
                    }
                });
        start(REQUEST_DISTRICTS_DATA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The null check makes repeated calls harmless; the client is stopped, then destroyed, then
     * dropped so that a later startLocal builds a fresh one.
     */
    @Override
    public void destroy() {
        if (baiduLocalClient != null) {
            baiduLocalClient.stopLocal();
            baiduLocalClient.destory();
            baiduLocalClient = null;
        }
    }
}
