/*
 * Loads one page of a category's products and the purchase limit list, each as an RxJava request
 * run on the io scheduler and delivered on the main thread to the attached
 * CategoryDealPagerFragment. Each request is registered with restartableLatestCache under its own
 * id and then started, and each of its callbacks calls stop with that id after updating the view.
 * On the first page, when the caller passes a non-empty category list, the product list is padded
 * with placeholder Products whose productId is negative. The limit list goes to the view and is
 * also written to UserCache.
 */
package com.vellanor.ui.home.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.deal.OdLabelLimit;
import com.vellanor.bean.other.Category;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.home.fragment.CategoryDealPagerFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryDealPagerPresenter extends BasePresenter<CategoryDealPagerFragment> {
    private final String TAG=getClass().getSimpleName();
    /**
     * Ids that key the two requests; each method passes the same id to restartableLatestCache,
     * start and stop.
     */
    private static final int REQUEST_ODLABEL_DEAL_LIMIT = 20001;
    private static final int REQUEST_CATEGORY_CONTENT_DATA = 20002;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    protected void onDropView() {
        super.onDropView();

    }
    /**
     * The region_id from requestCategoryContentData arrives here as categoryId for
     * loadProductList.
     */
    private Observable getCategoryContentObservable(int categoryId, final int pageNo) {
        return HttpProvider.getInstance().getDealService().loadProductList(categoryId, pageNo);
    }
    private Observable getCategoryDealLimitInfoObservable() {
        return HttpProvider.getInstance().getDealService().getCategoryDealLimitInfo();
    }

    public void requestCategoryContentData(int region_id, final int pageNo, final List<Category> categoryList) {
        Observable observable = getCategoryContentObservable(region_id, pageNo).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        restartableLatestCache(REQUEST_CATEGORY_CONTENT_DATA, observable, new BiConsumer<CategoryDealPagerFragment, GetListResult<Product>>() {
            @Override
            public void accept(CategoryDealPagerFragment view, GetListResult<Product> result) {
                view.getBaseActivity().hideLoadingView(view.getView());
                // Only an empty first page takes this branch; an empty later page falls to the
                // else branch and goes to the view unchanged.
                if (pageNo == 1 && (result.getData() == null || result.getData().size() == 0)) {
                    if (categoryList != null && categoryList.size() > 0) {
                        //分类下没有商品时强制显示占位
                        GetListResult getListResult = new GetListResult();
                        // The two placeholder rows carry productId -1 and then -2, in that order.
                        List<Product> results = new ArrayList<>();
                        Product product = new Product();
                        product.productId = -1;
                        results.add(product);
                        Product product2 = new Product();
                        product2.productId = -2;
                        results.add(product2);
                        getListResult.setData(results);
                        view.showCategoryyContentData(getListResult);
                    } else {
                        view.getBaseActivity().showEmptyView(view.getView());
                    }
                } else {
                    // A non-empty first page gets one -1 placeholder at index 0, so 5 products
                    // become 6 rows with the placeholder first; later pages are not padded.
                    if (pageNo == 1 && categoryList != null && categoryList.size() > 0) {
                        Product product = new Product();
                        product.productId = -1;
                        result.getData().add(0, product);
                    }
                    view.showCategoryyContentData(result);
                }
                // endRefresh and stop run for every result, whether it is empty or not.
                view.endRefresh();
                stop(REQUEST_CATEGORY_CONTENT_DATA);
            }
        }, new BiConsumer<CategoryDealPagerFragment, Throwable>() {
            @Override
            public void accept(CategoryDealPagerFragment view, Throwable throwable) {
                // An error hides the loading view, reports the throwable through onError, ends the
                // refresh and stops the request, without handing any list to the view.
                view.getBaseActivity().hideLoadingView(view.getView());
                view.getBaseActivity().onError(throwable, view.getView());
                view.endRefresh();
                stop(REQUEST_CATEGORY_CONTENT_DATA);

            }
        });
        start(REQUEST_CATEGORY_CONTENT_DATA);

    }

    /**
     * 获取购买限制信息
     */
    public void getCategoryDealLimitInfo() {
        Observable observable = getCategoryDealLimitInfoObservable().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        restartableLatestCache(REQUEST_ODLABEL_DEAL_LIMIT, observable, new BiConsumer<CategoryDealPagerFragment, BaseResult<List<OdLabelLimit>>>() {
            @Override
            public void accept(CategoryDealPagerFragment view, BaseResult<List<OdLabelLimit>> result) {
                List<OdLabelLimit> odLabelLimits;
                // When data is present, the view gets the list before it is saved to UserCache.
                if (result.isSuccess() && result != null && result.getData() != null) {
                    odLabelLimits = result.getData();
                    view.handlerOdLabelLimit(odLabelLimits);
                    UserCache.getInstance().saveOdLabelList(odLabelLimits);
                } else {
                    // A response without data empties the cached list and hands the view null. A
                    // thrown error leaves both untouched.
                    UserCache.getInstance().saveOdLabelList(new ArrayList<OdLabelLimit>());
                    view.handlerOdLabelLimit(null);
                }
                stop(REQUEST_ODLABEL_DEAL_LIMIT);
            }
        }, new BiConsumer<CategoryDealPagerFragment, Throwable>() {
            @Override
            public void accept(CategoryDealPagerFragment view, Throwable throwable) {
                stop(REQUEST_ODLABEL_DEAL_LIMIT);
            }
        });
        start(REQUEST_ODLABEL_DEAL_LIMIT);
    }
}
