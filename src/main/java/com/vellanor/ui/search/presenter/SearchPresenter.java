/*
 * Loads and edits search keywords for SearchActivity over the network. Each request follows one
 * pattern: choose an Observable for the search type, subscribe on the io scheduler and observe on
 * the main thread, then register it with the base presenter under a fixed request id and start it.
 * The success and error callbacks both stop that same id when they finish. A successful delete
 * triggers a new history request, so the history list is reloaded after a removal.
 */
package com.vellanor.ui.search.presenter;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.search.HistorySearchBean;
import com.vellanor.bean.search.HotSearchBean;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.cookbook.model.CookService;
import com.vellanor.ui.search.SearchActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchActivity> {

    /**
     * Request ids keep the calls apart in the base presenter. Each callback must stop the same id
     * it was registered under.
     */
    static final private int REQUEST_HOT_SEARCH_DATA = 10002;
    static final private int REQUEST_HISTORY_SEARCH_DATA = 10003;
    static final private int REQUEST_DELETE_HISTORY_SEARCH = 10004;
    static final private int REQUEST_LENOVE_DATA = 10007;

    /**
     * 获取热搜词的Observable
     * @param searcherType 搜索类型 0 全部，1表示搜索菜谱
     */
    public Observable getSearchHotKeywordsObservable(int searcherType) {
        // searcherType 0 uses the deal service, and 1 uses the cookbook service, which is created
        // from HttpProvider on each call.
        Observable observable = null;
        switch (searcherType) {
            case 0:
                observable = HttpProvider.getInstance().getDealService().getHotKeywords();
                break;
            case 1:
                observable = HttpProvider.getInstance().create(CookService.class).getCookSearchHotKeywords();
                break;
            default:
                observable = HttpProvider.getInstance().getDealService().getHotKeywords();
                break;
        }
        return observable;
    }

    /**
     * 获取历史搜索词的Observable
     * @param searcherType 搜索类型 0 全部，1表示搜索菜谱
     */
    public Observable getSearchHistroryKeywordsObservable(int searcherType) {
        // Same type switch as for hot keywords: 0 asks the deal service for history and 1 asks the
        // cookbook service.
        Observable observable = null;
        switch (searcherType) {
            case 0:
                observable = HttpProvider.getInstance().getDealService().getHistoryKeywords();
                break;
            case 1:
                observable = HttpProvider.getInstance().create(CookService.class).getCookSearchHistroryKeywords();
                break;
            default:
                observable = HttpProvider.getInstance().getDealService().getHotKeywords();
                break;
        }
        return observable;
    }

    /**
     * 删除搜索历史
     * @param searcherType 搜索类型 0 全部，1表示搜索菜谱
     */
    public Observable deleteSearchRecordObservable(int searcherType, int id) {
        // Type 0 deletes by id alone, while type 1 also sends an empty string as a second argument
        // to the cookbook service.
        Observable observable = null;
        switch (searcherType) {
            case 0:
                observable = HttpProvider.getInstance().getDealService().deleteHistroyRecord(id);
                break;
            case 1:
                observable = HttpProvider.getInstance().create(CookService.class)
                        .deleteSearchRecord(id,"");
                break;
            default:
                observable = HttpProvider.getInstance().getDealService().getHotKeywords();
                break;
        }
        return observable;
    }

    /**
     * Suggestion lookup always goes to the deal service, whatever the search type.
     */
    private Observable searchLenoveObservable(String searchKey) {
        return HttpProvider.getInstance().getDealService()
                .getLenoveResult(searchKey);
    }

    /**
     * Starts a suggestion lookup for the given text, and any results reach the activity through
     * showLenoveData.
     */
    public void loadLenoveListData(String searchKey) {
        restartableLatestCache(REQUEST_LENOVE_DATA,
                searchLenoveObservable(searchKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SearchActivity, List<String>>() {
                    @Override
                    public void accept(SearchActivity activity, List<String> list) {
                        // A null or empty suggestion list is dropped, leaving whatever the
                        // activity already shows. Only the error path hides the loading view.
                        if (list != null && list.size() > 0) {
                            activity.showLenoveData(list);
                        }
                        stop(REQUEST_LENOVE_DATA);
                    }
                },
                new BiConsumer<SearchActivity, Throwable>() {
                    @Override
                    public void accept(SearchActivity activity, Throwable throwable) {
                        activity.hideLoadingView();
                        stop(REQUEST_LENOVE_DATA);
                    }
                });
        start(REQUEST_LENOVE_DATA);

    }

    /**
     * Fires both requests back to back without waiting. They finish independently and in either
     * order, and each updates its own section.
     */
    public void requestSearchData(int searcherType) {
        requestHotSearchData(searcherType);
        requestHistorySearchData(searcherType);
    }

    public void requestHotSearchData(final int searcherType) {
        restartableLatestCache(REQUEST_HOT_SEARCH_DATA,
                getSearchHotKeywordsObservable(searcherType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SearchActivity, BaseResult<List<HotSearchBean>>>() {
                    @Override
                    public void accept(SearchActivity activity, BaseResult<List<HotSearchBean>> baseListResult) {
                        // The loading view is hidden before the result is handed over. The
                        // BaseResult is passed on unchecked, so the activity decides how to treat
                        // an unsuccessful result.
                        activity.hideLoadingView();
                        activity.handleHotSearchData(baseListResult);
                        stop(REQUEST_HOT_SEARCH_DATA);
                    }
                },
                new BiConsumer<SearchActivity, Throwable>() {
                    @Override
                    public void accept(SearchActivity activity, Throwable throwable) {
                        activity.hideLoadingView();
                        stop(REQUEST_HOT_SEARCH_DATA);
                    }
                });
        start(REQUEST_HOT_SEARCH_DATA);
    }

    public void requestHistorySearchData(final int searcherType) {
        restartableLatestCache(REQUEST_HISTORY_SEARCH_DATA,
                getSearchHistroryKeywordsObservable(searcherType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SearchActivity, BaseResult<List<HistorySearchBean>>>() {
                    @Override
                    public void accept(SearchActivity activity, BaseResult<List<HistorySearchBean>> baseListResult) {
                        // Same order of steps as for hot keywords, but the result goes to the
                        // activity's history handler.
                        activity.hideLoadingView();
                        activity.handleHistroySearchData(baseListResult);
                        stop(REQUEST_HISTORY_SEARCH_DATA);
                    }
                },
                new BiConsumer<SearchActivity, Throwable>() {
                    @Override
                    public void accept(SearchActivity activity, Throwable throwable) {
                        activity.hideLoadingView();
                        stop(REQUEST_HISTORY_SEARCH_DATA);
                    }
                });
        start(REQUEST_HISTORY_SEARCH_DATA);
    }

    /**
     * searcherType is final because the success callback reuses it to reload history of the same
     * type.
     */
    public void deleteSearchHistroy(final int searcherType, int id) {
        restartableLatestCache(REQUEST_DELETE_HISTORY_SEARCH,
                deleteSearchRecordObservable(searcherType,id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<SearchActivity, BaseResult>() {
                    @Override
                    public void accept(SearchActivity activity, BaseResult baseListResult) {
                        activity.hideLoadingView();
                        // Only a successful result reloads history. A failed result or a network
                        // error leaves the list as it was.
                        if (baseListResult.isSuccess()) {
                            requestHistorySearchData(searcherType);
                        }
                        stop(REQUEST_DELETE_HISTORY_SEARCH);
                    }
                },
                new BiConsumer<SearchActivity, Throwable>() {
                    @Override
                    public void accept(SearchActivity activity, Throwable throwable) {
                        activity.hideLoadingView();
                        stop(REQUEST_DELETE_HISTORY_SEARCH);
                    }
                });
        start(REQUEST_DELETE_HISTORY_SEARCH);
    }
}
