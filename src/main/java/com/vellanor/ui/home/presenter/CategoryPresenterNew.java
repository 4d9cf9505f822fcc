/*
 * Loads the full category list for a CategoryFragmentNew, running the request on the io scheduler
 * and delivering it on the main thread. A filter drops null responses before either callback sees
 * them. A non-empty list is handed to the view together with isChangeRegion, while an empty list
 * or an error hides the content view. The request is registered under REQUEST_CATEGORY_DATA, then
 * started, and is stopped by whichever callback runs.
 */
package com.vellanor.ui.home.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.other.Category;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.home.fragment.CategoryFragmentNew;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 分类的Presenter
 *
 */
public class CategoryPresenterNew extends BasePresenter<CategoryFragmentNew> {
    private final String TAG=getClass().getSimpleName();
    private static final int REQUEST_CATEGORY_DATA =20001;
    private static final int REQUEST_CATEGORY_CONTENT_DATA = 20002;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
    private Observable getCategoryObservable() {
        return HttpProvider.getInstance().getDealService().loadAllCategories();
    }

    /**
     *  获取商品分类列表
     * @param isChangeRegion
     */
    public void requestCategoryData(final boolean isChangeRegion) {
        Observable observable;
            observable = getCategoryObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Predicate() {
                        @Override
                        public boolean test(@NonNull Object o) throws Exception {
                            if (o!=null){
                                return true;
                            }
                            return false;
                        }
                    });
            restartableLatestCache(REQUEST_CATEGORY_DATA, observable, new BiConsumer<CategoryFragmentNew, BaseResult<List<Category>>>() {
                @Override
                public void accept(CategoryFragmentNew view, BaseResult<List<Category>> result) {
                    view.getBaseActivity().hideLoadingView(view.getView());
                    List<Category> data = result.getData();
                    // Non-empty data shows the content view, hides the empty view and passes
                    // isChangeRegion through with the list. An empty or missing list hides the
                    // content and shows the empty view.
                    if (data!=null&&data.size()!=0){
                        view.showCategoryyContentView(true);
                        view.getBaseActivity().hideEmptyView(view.getView());
                        view.showOneCategoryData(data,isChangeRegion);
                    }else{
                        view.showCategoryyContentView(false);
                        view.getBaseActivity().showEmptyView(view.getView());
                    }
                    stop(REQUEST_CATEGORY_DATA);
                }
            }, new BiConsumer<CategoryFragmentNew, Throwable>() {
                @Override
                public void accept(CategoryFragmentNew view, Throwable throwable) {
                    // This error path does not touch the empty view.
                    view.getBaseActivity().hideLoadingView(view.getView());
                    view.getBaseActivity().onError(throwable, view.getView());
                    view.showCategoryyContentView(false);
                    stop(REQUEST_CATEGORY_DATA);
                }
            });
        start(REQUEST_CATEGORY_DATA);
    }

}
