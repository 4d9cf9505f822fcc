/*
 * Runs a paged keyword search over cookbooks for CookSearchResultActivity. requestSearchData
 * builds the search Observable, registers it under REQUEST_LIST_DATA and starts it. The success
 * callback either hands the page to the activity or shows the empty views, and the error callback
 * reports the error. Both callbacks stop the request.
 */
package com.vellanor.ui.cookbook.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cook.CookMenu;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.cookbook.CookSearchResultActivity;
import com.vellanor.ui.cookbook.model.CookService;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class CookSearchResultPresenter extends BasePresenter<CookSearchResultActivity> {

    private static final int REQUEST_LIST_DATA = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Returned raw; the callback below fixes the element type to GetListResult<CookMenu>.
     */
    private Observable getCookSearchDataObservable(String key,int page) {
        return HttpProvider.getInstance().create(CookService.class).getCookSearchData(key,page);
    }


    /**
     * page is final because the anonymous success callback reads it to decide whether an empty
     * result counts as data.
     */
    public void requestSearchData(String key,final int page) {
        Logger.d(TAG, "freshHomeData()");
        restartableLatestCache(REQUEST_LIST_DATA, getCookSearchDataObservable(key,page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new BiConsumer<CookSearchResultActivity, GetListResult<CookMenu>>() {
            @Override
            public void accept(CookSearchResultActivity activity, GetListResult<CookMenu> result) {
                activity.hideLoadingView();
                // A null result, or an empty page 1, shows the empty views after a toast. An empty
                // later page is handed to the activity as list data, which ends pagination.
                if (result != null && result.getData() != null && (result.getData().size() > 0 || page > 1)) {
                    // For example, page 1 with 20 items and page 3 with 0 items both land here,
                    // but page 1 with 0 items does not.
                    activity.handleListData(result);
                }else{
                    Toast.toastResult(result);
                    activity.showEmptyViews();
                }
                stop(REQUEST_LIST_DATA);
            }
        }, new BiConsumer<CookSearchResultActivity, Throwable>() {
            @Override
            public void accept(CookSearchResultActivity activity, Throwable error) {
                // Errors hide loading and go to the activity without showing the empty views.
                activity.hideLoadingView();
                activity.onError(error);
                stop(REQUEST_LIST_DATA);
            }
        });

        start(REQUEST_LIST_DATA);
    }
}
