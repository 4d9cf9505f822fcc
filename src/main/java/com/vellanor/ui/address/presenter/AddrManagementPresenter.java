/*
 * Loads, deletes and selects the user's addresses for AddrManagementActivity through the user
 * service. Each public method registers an io-scheduler request with restartableLatestCache under
 * its own id and then starts it, and the callbacks run on the main thread against the activity.
 * When the list is shown from the shopping cart or in edit mode, addresses are split by whether
 * their region matches the region id held in UserCache: usable ones come first, and the rest are
 * marked unusable and placed after a blank separator entry.
 */
package com.vellanor.ui.address.presenter;

import android.os.Bundle;

import com.vellanor.R;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddrManagementPresenter extends BasePresenter<AddrManagementActivity> {
    private final String TAG = getClass().getSimpleName();

    /**
     * Ids under which the three requests are registered, started and stopped.
     */
    private static final int REQUEST_ADDR_DATA = 10001;
    private static final int REQUEST_ADDR_DELETE = 10002;
    private static final int REQUEST_SELECT_WEBVIEW = 10003;


    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    private Observable getAddrataObservable() {
        return HttpProvider.getInstance().getUserService().loadAddresses();
    }

    private Observable deleteAddrObservable(int addrId) {
        return HttpProvider.getInstance().getUserService().deleteAddr(addrId);
    }

    /**
     * The id is sent wrapped in an AddressId object that holds it as a decimal string, so 42
     * becomes "42".
     */
    private Observable commitSelectAddressObservable(int addressId) {
        return HttpProvider.getInstance().getUserService().commitSelectAddress(new AddressId("" + addressId));
    }

    public void requestAddrsData() {
        Logger.d(TAG, "requestAddrsData()");
        restartableLatestCache(REQUEST_ADDR_DATA,
                getAddrataObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<AddrManagementActivity, List<Address>>() {
                    @Override
                    public void accept(AddrManagementActivity baseActivity, List<Address> addrs) throws Exception {
                        baseActivity.hideLoadingView();
                        // A null or empty list hides the address list and shows the empty-address
                        // tip instead.
                        if (addrs != null && addrs.size() != 0) {
                            if (baseActivity.isFromShoppingCar() || baseActivity.isEditMode()) {
                                List<Address> addrsFront = new ArrayList<>();
                                List<Address> addrsBehine = new ArrayList<>();
                                for (int i = 0; i < addrs.size(); i++) {
                                    Address addr = addrs.get(i);
                                    // Region ids are compared as strings, so each address's region
                                    // id is turned into text before it is matched against the
                                    // cached value.
                                    if (UserCache.getInstance().getRegionId().equals("" + addr.getRegionId())) {
                                        addr.setCanUse(true);
                                        addrsFront.add(addr);
                                    } else {
                                        addr.setCanUse(false);
                                        addrsBehine.add(addr);
                                    }
                                }
                                // A blank Address is added only when unusable entries exist, and
                                // it divides the two groups. For example, cached region "5" and
                                // addresses in regions 5, 7, 5 give [first, third, blank, second],
                                // with the first two marked usable.
                                if (addrsBehine.size() > 0) {
                                    addrsFront.add(new Address());
                                }
                                addrsFront.addAll(addrsBehine);
                                baseActivity.showAddrsData(addrsFront);
                            } else {
                                baseActivity.showAddrsData(addrs);
                            }
                        } else {
                            baseActivity.hideAddrsView();
                            baseActivity.showTipsView(R.mipmap.tips, baseActivity.getString(R.string.empty_address));
                        }
                        // endRefresh runs for both the filled and the empty list, so the refresh
                        // state ends whichever branch ran.
                        baseActivity.endRefresh();
                    }
                }, new BiConsumer<AddrManagementActivity, Throwable>() {
                    @Override
                    public void accept(AddrManagementActivity baseActivity, Throwable throwable) throws Exception {
                        baseActivity.hideLoadingView();
                        // On failure the error goes to the activity and the list is hidden;
                        // loading and refresh are ended just as on success.
                        baseActivity.onError(throwable);
                        baseActivity.hideAddrsView();
                        baseActivity.endRefresh();
                        stop(REQUEST_ADDR_DATA);
                    }
                });
        start(REQUEST_ADDR_DATA);
    }


    public void deleteAddrById(int id) {
        Logger.d(TAG, "deleteAddrById()" + id);
        restartableLatestCache(REQUEST_ADDR_DELETE,
                deleteAddrObservable(id).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<AddrManagementActivity, SupperResult>() {
                    @Override
                    public void accept(AddrManagementActivity baseActivity, SupperResult supperResult) throws Exception {
                        // On success the activity's initData is called again after the deletion;
                        // either outcome is reported with a toast.
                        if (supperResult.isSuccess()) {
                            Toast.toastShort("删除成功");
                            baseActivity.initData();
                        } else {
                            Toast.toastShort("删除失败");
                        }
                        stop(REQUEST_ADDR_DELETE);
                    }
                }, new BiConsumer<AddrManagementActivity, Throwable>() {
                    @Override
                    public void accept(AddrManagementActivity baseActivity, Throwable throwable) throws Exception {
                        Toast.toastShort("删除失败");
                        stop(REQUEST_ADDR_DELETE);
                    }
                });
        start(REQUEST_ADDR_DELETE);
    }

    /**
     * Sends the chosen address to the server and then closes the activity whether the call
     * succeeds, fails or errors; success only adds a log line.
     */
    public void commitSelectAddress(int addressId) {
        Logger.d(TAG, "commitSelectAddress()" + addressId);
        restartableLatestCache(REQUEST_SELECT_WEBVIEW,
                commitSelectAddressObservable(addressId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<AddrManagementActivity, SupperResult>() {
                    @Override
                    public void accept(AddrManagementActivity baseActivity, SupperResult supperResult) throws Exception {
                        if (supperResult.isSuccess()) {
                            Logger.d(TAG, "webview 界面选择地址成功");
                        }
                        baseActivity.finish();
                        stop(REQUEST_SELECT_WEBVIEW);
                    }
                }, new BiConsumer<AddrManagementActivity, Throwable>() {
                    @Override
                    public void accept(AddrManagementActivity baseActivity, Throwable throwable) throws Exception {
                        baseActivity.finish();
                        stop(REQUEST_SELECT_WEBVIEW);
                    }
                });
        start(REQUEST_SELECT_WEBVIEW);
    }

    /**
     * Request object holding the address id as a string; its field is set only through the
     * constructor.
     */
    class AddressId {
        private String addressId;

        public AddressId(String addressId) {
            this.addressId = addressId;
        }
    }

}
