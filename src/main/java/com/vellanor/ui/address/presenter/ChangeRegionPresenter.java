/*
 * Fetches the user's service regions and deletes a region for ChangeRegionActivity, with one
 * restartableLatestCache id per request followed by start. When a region list arrives and no
 * default street is cached yet, the district the server marks as selected becomes the current
 * region: its name, ids and coordinates are written into UserCache, and a RegionIdChangeEvent is
 * posted on the default EventBus. The full list is then saved to UserCache and handed to the
 * activity.
 */
package com.vellanor.ui.address.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.vellanor.bean.address.District;
import com.vellanor.bean.base.SimpleListResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.RegionIdChangeEvent;
import com.vellanor.ui.address.ChangeRegionActivity;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeRegionPresenter extends BasePresenter<ChangeRegionActivity> {
    private final String TAG = getClass().getSimpleName();

    private static final int REQUEST_SERVER_REGIONS = 10006;
    private static final int REQUEST_DELETE_REGION = 10007;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    private Observable getMyRegionsObservable() {
        return HttpProvider.getInstance().getUserService().getMyRegions();
    }


    private Observable deleteRegionObservable(int regionId) {
        // Deletion goes through the deal service, while the region list comes from the user
        // service.
        return HttpProvider.getInstance().getDealService().deleteRegion(regionId);
    }

    /**
     * 获取城市服务信息
     */
    public void getRegionsFromServer() {
        Logger.d(TAG, "getRegionsFromServer()");
        restartableLatestCache(REQUEST_SERVER_REGIONS,
                getMyRegionsObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<ChangeRegionActivity, SimpleListResult<District>>() {
                    @Override
                    public void accept(ChangeRegionActivity baseActivity, SimpleListResult<District> listResult) throws Exception {
                        baseActivity.hideLoadingView();
                        // Only a non-empty list changes state; a null result, null data or an
                        // empty list just hides the loading view.
                        if (listResult != null && listResult.getData() != null && listResult.getData().size() > 0) {
                            List<District> districtList = listResult.getData();
                            if (TextUtils.isEmpty(UserCache.getInstance().getDefaultStreet())) {
                                for (District district : districtList) {
                                    // The emptiness check is repeated inside the loop so that,
                                    // once a selected district has set the default street, later
                                    // districts with selected == 1 do not replace it or post
                                    // another event.
                                    if (district.getSelected() == 1 && TextUtils.isEmpty(UserCache.getInstance().getDefaultStreet())) {
                                        UserCache.getInstance().setDefaultStreet(district.getName());
                                        // Ids and coordinates are stored as strings by appending
                                        // them to an empty string, so region 12 is saved as "12".
                                        UserCache.getInstance().setRegionId(district.getRegionId() + "");
                                        UserCache.getInstance().setCommunityId(district.getAddressNaviId() + "");
                                        UserCache.getInstance().setLatitude(district.getLatitude() + "");
                                        UserCache.getInstance().setLongitue(district.getLongitude() + "");
                                        EventBus.getDefault().post(new RegionIdChangeEvent(district.getRegionId()));
                                    }
                                }
                            }
                            // The list is saved and shown even when a default street was already
                            // cached; in that case only the default-selection step is skipped.
                            UserCache.getInstance().saveServerRegions(districtList);
                            baseActivity.setRegionListData(districtList);
                        }
                        stop(REQUEST_SERVER_REGIONS);
                    }
                }, new BiConsumer<ChangeRegionActivity, Throwable>() {
                    @Override
                    public void accept(ChangeRegionActivity baseActivity, Throwable e) throws Exception {
                        // A failed fetch leaves UserCache and the displayed list unchanged.
                        baseActivity.hideLoadingView();
                        stop(REQUEST_SERVER_REGIONS);
                    }
                });
        start(REQUEST_SERVER_REGIONS);
    }

    /**
     * position is the list index the activity updates once the server reports success; id is only
     * sent to the server.
     */
    public void deleteRegion(int id, final int position) {
        Logger.d(TAG, "deleteRegion--" + "id:" + id + ",position:" + position);
        restartableLatestCache(REQUEST_DELETE_REGION,
                deleteRegionObservable(id).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<ChangeRegionActivity, SupperResult>() {
                    @Override
                    public void accept(ChangeRegionActivity baseActivity, SupperResult simpleDataBaseResult) throws Exception {
                        // Any server message is shown, whether or not the deletion succeeded.
                        if (!TextUtils.isEmpty(simpleDataBaseResult.getMsg())) {
                            Toast.toastCenter(simpleDataBaseResult.getMsg());
                        }
                        if (simpleDataBaseResult.isSuccess()) {
                            baseActivity.updateRegionData(position);
                        }
                        stop(REQUEST_DELETE_REGION);
                    }
                }, new BiConsumer<ChangeRegionActivity, Throwable>() {
                    @Override
                    public void accept(ChangeRegionActivity baseActivity, Throwable throwable) throws Exception {
                        // On error nothing is shown, and the activity's list is left as it was.
                        stop(REQUEST_DELETE_REGION);
                    }
                });
        start(REQUEST_DELETE_REGION);
    }

}
