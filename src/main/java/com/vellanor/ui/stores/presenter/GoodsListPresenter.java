/*
 * Drives the goods list screen with two independent requests: one for the dealer categories, and
 * one for the dealers in a category, filtered and sorted by the caller's arguments. Each request
 * runs on the io scheduler and is delivered on the main thread. It hands its data or error to the
 * screen and then stops itself by its id.
 */
package com.vellanor.ui.stores.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.bean.dealer.DealerCategory;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.stores.GoodsListActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GoodsListPresenter extends BasePresenter<GoodsListActivity> {
    /**
     * These are request ids; the two must differ so that the category and dealer requests can be
     * registered side by side.
     */
    private static final int REQUEST_DEALER_LIST = 2;
    private static final int REQUEST_DEALER_CATEGORY = 4;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }



    private Observable loadDealerCategoryObservable(){
        return HttpProvider.getInstance().getDealerService().getDealerCategory();
    }

    private Observable loadDealerObservable(int categoryId, int sortType, String cityCode, String cLng, String cLat) {
        // Besides the caller's arguments, the dealer query passes 20 and true in fixed positions.
        return HttpProvider.getInstance().getDealerService().getDealerCategorys(categoryId, sortType, 20, cityCode, true, cLng, cLat);
    }

    public void loadDealerCategoryData(){
        restartableLatestCache(REQUEST_DEALER_CATEGORY, loadDealerCategoryObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GoodsListActivity, List<DealerCategory>>() {
                    @Override public void accept(GoodsListActivity goodsListActivity, List<DealerCategory> results) {
                        // A null category list leaves the screen unchanged, and the request is
                        // stopped either way.
                        if (results != null) {
                            goodsListActivity.showDealerCategoryView(results);
                        }
                        stop(REQUEST_DEALER_CATEGORY);
                    }
                }, new BiConsumer<GoodsListActivity, Throwable>() {
                    @Override public void accept(GoodsListActivity goodsListActivity, Throwable throwable) {
                        goodsListActivity.showOnErrorView(throwable);
                        stop(REQUEST_DEALER_CATEGORY);
                    }
                });
        start(REQUEST_DEALER_CATEGORY);
    }

    /**
     * The sort type, city code and coordinate strings are passed through unchanged. A non-null
     * result goes to showDealerView, a null one shows the empty view, and an error shows the error
     * view.
     */
    public void loadDealerData(int categoryId, int sortType, String cityCode, String cLng, String cLat) {
        restartableLatestCache(REQUEST_DEALER_LIST, loadDealerObservable(categoryId, sortType, cityCode, cLng, cLat).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GoodsListActivity, GetListResult<Dealer>>() {
                    @Override public void accept(GoodsListActivity goodsListActivity, GetListResult<Dealer> result) {
                        if (result != null) {
                            goodsListActivity.showDealerView(result);
                        } else {
                            goodsListActivity.showEmptyView();
                        }
                        stop(REQUEST_DEALER_LIST);
                    }
                }, new BiConsumer<GoodsListActivity, Throwable>() {
                    @Override public void accept(GoodsListActivity goodsListActivity, Throwable throwable) {
                        goodsListActivity.showOnErrorView(throwable);
                        stop(REQUEST_DEALER_LIST);
                    }
                });
        start(REQUEST_DEALER_LIST);

    }
}
