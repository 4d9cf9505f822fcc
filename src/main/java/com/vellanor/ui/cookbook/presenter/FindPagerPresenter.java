/*
 * Loads the paged cookbook lists for FindPagerFragment, where type chooses between the handpicked
 * list and the attention list. getHandpickMenuList registers the chosen Observable under
 * REQUEST_LIST_DATA and starts it. Callbacks hide the loading view through the fragment's base
 * activity, then pass data to the fragment or show empty views. Both callbacks stop the request.
 */
package com.vellanor.ui.cookbook.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cook.CookMenu;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.cookbook.FindPagerFragment;
import com.vellanor.ui.cookbook.model.CookService;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class FindPagerPresenter extends BasePresenter<FindPagerFragment> {

    private static final int REQUEST_LIST_DATA = 20001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * type 0 selects the handpicked list; any other value, such as 1, selects the attention list.
     */
    private Observable getHandpickMenuListObservable(int type,int page) {
        if (type == 0) {
            return HttpProvider.getInstance().create(CookService.class).getHandpickMenuList(page);
        }
        return HttpProvider.getInstance().create(CookService.class).getFocusMenuList(page);
    }


    /**
     * page is read inside the callback to separate an empty first page from an empty later page.
     */
    public void getHandpickMenuList(int type,int page) {
        Logger.d(TAG, "freshHomeData()");
        restartableLatestCache(REQUEST_LIST_DATA, getHandpickMenuListObservable( type,page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new BiConsumer<FindPagerFragment, GetListResult<CookMenu>>() {
            @Override
            public void accept(FindPagerFragment fragment, GetListResult<CookMenu> result) {
                fragment.getBaseActivity().hideLoadingView(fragment.getView());
                // A non-empty page goes to the fragment. An empty page 1 toasts and shows the
                // empty views. An empty page 2 or later matches neither branch, so the fragment
                // gets nothing.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    fragment.handleListData(result);
                }else if(1 == page){
                    Toast.toastResult(result);
                    fragment.showEmptyViews();
                }
                stop(REQUEST_LIST_DATA);
            }
        }, new BiConsumer<FindPagerFragment, Throwable>() {
            @Override
            public void accept(FindPagerFragment fragment, Throwable error) {
                // Unlike the success path, an error shows the empty views whatever the page.
                fragment.getBaseActivity().hideLoadingView(fragment.getView());
                fragment.getBaseActivity().onError(error);
                fragment.showEmptyViews();
                stop(REQUEST_LIST_DATA);
            }
        });

        start(REQUEST_LIST_DATA);
    }


}
