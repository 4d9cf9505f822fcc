/*
 * Runs keyword search, suggestion lookup and fallback recommendations for SearchResultActivity. A
 * search that returns no products chains straight into loading page 1 of recommended deals, so one
 * call gives the activity either search results or recommendations. Each request subscribes on the
 * io scheduler, observes on the main thread, and is registered with the base presenter under its
 * own id. It is started at once and stopped from both of its callbacks.
 */
package com.vellanor.ui.search.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.zzz.GetListRecommendDealResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.search.SearchResultActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPresenter extends BasePresenter<SearchResultActivity> {
    /**
     * Separate ids let the chained recommendation request be registered and started from inside
     * the search callback, and each callback stops only its own id.
     */
    static final private int REQUEST_SEARCH_DATA = 10001;
    static final private int REQUEST_RECOMMEND_DATA = 10006;
    static final private int REQUEST_LENOVE_DATA = 10007;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * pageIndex is sent to the deal service as given, while the fallback below always asks for
     * page 1.
     */
    private Observable searchObservable(String searchKey, int pageIndex) {
        return HttpProvider.getInstance().getDealService()
                .searchProduct(searchKey, pageIndex);
    }

    private Observable searchLenoveObservable(String searchKey) {
        return HttpProvider.getInstance().getDealService()
                .getLenoveResult(searchKey);
    }


    /**
     * The second argument is fixed at 0 for every recommendation request.
     */
    private Observable loadRecommendListDataObservable(int pageIndex) {
        return HttpProvider.getInstance().getDealService()
                .loadRecommendListData(pageIndex,0);
    }

    public void requestSearchData(String searchKey, int pageIndex) {
        restartableLatestCache(REQUEST_SEARCH_DATA,
                searchObservable(searchKey,pageIndex)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SearchResultActivity, GetListResult<Product>>() {
                    @Override
                    public void accept(SearchResultActivity activity, GetListResult<Product> result) {
                        // A null result, null data and an empty page all count as no results and
                        // switch to recommendations. In that case the loading view stays up until
                        // the recommendation request finishes.
                        if (result != null && result.getData() != null && result.getData().size()>0) {
                            activity.hideLoadingView();
                            activity.showSearchData(result);
                        } else {
                            // Example: a key with no matches returns an empty page 1, so
                            // recommendation page 1 is loaded. Asking for page 3 beyond the last
                            // match also returns an empty page and falls back to recommendation
                            // page 1 the same way.
                            loadRecommendListData(1);
                        }
                        stop(REQUEST_SEARCH_DATA);
                    }
                },
                new BiConsumer<SearchResultActivity, Throwable>() {
                    @Override
                    public void accept(SearchResultActivity activity, Throwable throwable) {
                        activity.hideLoadingView();
                        stop(REQUEST_SEARCH_DATA);
                    }
                });
        start(REQUEST_SEARCH_DATA);

    }

    public void loadLenoveListData(String searchKey) {
        restartableLatestCache(REQUEST_LENOVE_DATA,
                searchLenoveObservable(searchKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SearchResultActivity, List<String>>() {
                    @Override
                    public void accept(SearchResultActivity activity, List<String> list) {
                        // A null or empty suggestion list is ignored. Success leaves the loading
                        // view as it is; only the error path hides it.
                        if (list != null && list.size() > 0) {
                            activity.showLenoveData(list);
                        }
                        stop(REQUEST_LENOVE_DATA);
                    }
                },
                new BiConsumer<SearchResultActivity, Throwable>() {
                    @Override
                    public void accept(SearchResultActivity activity, Throwable throwable) {
                        activity.hideLoadingView();
                        stop(REQUEST_LENOVE_DATA);
                    }
                });
        start(REQUEST_LENOVE_DATA);

    }


    public void loadRecommendListData(int pageIndex) {
        restartableLatestCache(REQUEST_RECOMMEND_DATA,
                loadRecommendListDataObservable(pageIndex)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SearchResultActivity, GetListRecommendDealResult<Deal>>() {
                    @Override
                    public void accept(SearchResultActivity activity, GetListRecommendDealResult<Deal>
                            getListRecommendDealResult) {
                        activity.hideLoadingView();
                        // An empty or missing recommendation list is still reported, as a new
                        // empty ArrayList. On success the activity is therefore always called and
                        // never receives null.
                        if (getListRecommendDealResult != null && getListRecommendDealResult.getData()!=null &&
                                getListRecommendDealResult.getData().size() > 0) {
                            activity.showRecomendData(getListRecommendDealResult.getData());
                        }else{
                            activity.showRecomendData(new ArrayList<Deal>());
                        }
                        stop(REQUEST_RECOMMEND_DATA);
                    }
                },
                new BiConsumer<SearchResultActivity, Throwable>() {
                    @Override
                    public void accept(SearchResultActivity activity, Throwable e) {
                        // An error only hides the loading view and makes no data call, so the
                        // activity keeps whatever it showed before.
                        activity.hideLoadingView();
                        stop(REQUEST_RECOMMEND_DATA);
                    }
                });
        start(REQUEST_RECOMMEND_DATA);
    }

}
