/*
 * Drives a CategoryFragment by loading the category tree and pages of products for a chosen
 * category. The tree is either the whole catalogue or one store's categories. A dealerId of 0
 * means no store; any other value switches both the category call and the product call to the
 * dealer service. The dealer service's Deals are mapped to Products, so the fragment always
 * receives the same type. Every request runs on the io scheduler, reaches the view on the main
 * thread, and is registered under one of two ids before start, and its callbacks call stop with
 * the same id. First-page and load-more product requests share one id.
 */
package com.vellanor.ui.home.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.Spec;
import com.vellanor.bean.other.Category;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.home.fragment.CategoryFragment;
import com.vellanor.util.Logger;
import com.vellanor.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类的Presenter
 *
 */
public class CategoryPresenter extends BasePresenter<CategoryFragment> {
    private final String TAG=getClass().getSimpleName();
    /**
     * Keys for the category request and the product request; requestCategoryContentData and
     * loadMoreCategoryyContentData both use REQUEST_CATEGORY_CONTENT_DATA.
     */
    private static final int REQUEST_CATEGORY_DATA =20001;
    private static final int REQUEST_CATEGORY_CONTENT_DATA = 20002;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
    /**
     * Full catalogue categories from the deal service.
     */
    private Observable getCategoryObservable() {
        return HttpProvider.getInstance().getDealService().loadAllCategories();
    }

    /**
     * Store categories come from the dealer service as one Category, and requestCategoryData
     * treats that Category as empty unless it has children.
     */
    private Observable getCategoryObservable(int dealer_id) {
        return HttpProvider.getInstance().getDealerService().loadDealerCategories(dealer_id);
    }
    /**
     * Catalogue products by child category id and page number.
     */
    private Observable getCategoryContentObservable(int childCategoryId,final int pageNo) {
        return HttpProvider.getInstance().getDealService().loadProductList(childCategoryId,pageNo);
    }

    /**
     * A store page (dealerId != 0) loads the store's own products of the parent and child category
     * (child 0: the whole parent) through the call declared for it: product/category/{child} names
     * no store, and a store page starts on child 0. They come as Deals; the list shows Products, so
     * each row's fields are carried over.
     */
    private Observable getCategoryContentObservable(int dealerId, int parentCategoryId, int childCategoryId, final int pageNo) {
        // With no store, parentCategoryId is not used and the list comes straight from
        // loadProductList by child id.
        if (dealerId == 0) return getCategoryContentObservable(childCategoryId, pageNo);
        return HttpProvider.getInstance().getDealerService().loadProductsByDealerId(dealerId, parentCategoryId, childCategoryId, pageNo)
                .map(new Function<BaseResult<GetListResult<Deal>>, GetListResult<Product>>() {
                    @Override
                    public GetListResult<Product> apply(BaseResult<GetListResult<Deal>> result) {
                        GetListResult<Product> products = new GetListResult<>();
                        products.setData(new ArrayList<Product>());
                        // A missing page or a missing list yields an empty product list, and
                        // hasNext is not set.
                        if (result.getData() == null || result.getData().getData() == null) return products;
                        products.setHasNext(result.getData().isHasNext());
                        // Each Deal becomes one Product in the same order; for example, a page of
                        // 3 deals with 2 specs each gives 3 products with 2 Product.Spec entries
                        // apiece.
                        for (Deal deal : result.getData().getData()) {
                            Product product = new Product();
                            product.productId = deal.getDeal_id();
                            product.name = deal.getName();
                            product.imgUrl = deal.getImg();
                            product.statusImg = deal.getDealStatusImg();
                            product.comm = deal.getComm();
                            product.origin = deal.getOrigin();
                            product.pauseBuy = deal.isPauseBuy();
                            product.dealerId = deal.getDealerId();
                            product.activityId = deal.getActivity_id();
                            // The rule status is copied only when the deal has a rule; otherwise
                            // productRule is not set here.
                            if (deal.getDealRule() != null) {
                                product.setProductRule(new Product.ProductRule());
                                product.getProductRule().status = deal.getDealRule().getStatus();
                            }
                            product.specs = new ArrayList<>();
                            // A deal without specs keeps an empty list, as the row allows.
                            for (Spec dealSpec : deal.getSpecs() == null ? new ArrayList<Spec>() : deal.getSpecs()) {
                                Product.Spec spec = new Product.Spec();
                                spec.specId = dealSpec.getId();
                                spec.desc = dealSpec.getDesc();
                                spec.stock = dealSpec.getStock();
                                // The spec's price is the one charged now (the sale price only while the session runs).
                                spec.price = spec.originPrice = spec.activityPrice = Util.getTwoPointNum(dealSpec.getPrice());
                                // linePrice is the deal's market unit price, the same for every
                                // spec of that deal, while the three price fields set above hold
                                // one equal value.
                                spec.linePrice = deal.getMarketUnitPrice();
                                product.specs.add(spec);
                            }
                            products.getData().add(product);
                        }
                        return products;
                    }
                });
    }

    /**
     *  获取商品分类列表
     * @param dealerId
     */
    public void requestCategoryData(int dealerId,final boolean isChangeDealer) {
        Logger.d(TAG,"requestCategoryData() dealerId="+dealerId);
        Observable observable;
        // A non-zero dealerId loads that store's categories, and 0 loads the full catalogue in the
        // else branch.
        if (dealerId!=0){
            observable = getCategoryObservable(dealerId).
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // The callback types differ by branch: a single BaseResult<Category> here and a
            // BaseResult<List<Category>> below.
            restartableLatestCache(REQUEST_CATEGORY_DATA, observable, new BiConsumer<CategoryFragment, BaseResult<Category>>() {
                @Override
                public void accept(CategoryFragment view, BaseResult<Category> result) {
                    view.getBaseActivity().hideLoadingView(view.getView());
                    // The store view counts as empty when the response, its Category or its
                    // children list is missing, or when the children list has no entries.
                    if (result!=null&&result.getData()!=null&&result.getData().getChildren()!=null&&result.getData().getChildren().size()!=0){
                        view.getBaseActivity().hideEmptyView();
                        // isChangeDealer is passed to the view unchanged.
                        view.showCategoryData(result,isChangeDealer);
                    }else{
                        view.hideCategoryyContentView();
                        view.getBaseActivity().showEmptyView(view.getView());
                    }
                    // On both paths, stop runs before endRefresh.
                    stop(REQUEST_CATEGORY_DATA);
                    view.endRefresh();
                }
            }, new BiConsumer<CategoryFragment, Throwable>() {
                @Override
                public void accept(CategoryFragment view, Throwable throwable) {
                    // An error hides the loading view, reports the throwable, and hides the
                    // category content.
                    view.getBaseActivity().hideLoadingView(view.getView());
                    view.getBaseActivity().onError(throwable, view.getView());
                    view.hideCategoryyContentView();
                    stop(REQUEST_CATEGORY_DATA);
                    view.endRefresh();
                }
            });
        }else{
            // The catalogue comes as a List<Category> rather than as one Category.
            observable = getCategoryObservable().
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            restartableLatestCache(REQUEST_CATEGORY_DATA, observable, new BiConsumer<CategoryFragment, BaseResult<List<Category>>>() {
                @Override
                public void accept(CategoryFragment view, BaseResult<List<Category>> categories) {
                    List<Category> result = categories.getData();
                    view.getBaseActivity().hideLoadingView(view.getView());
                    if (result!=null&&result.size()!=0){
                        view.getBaseActivity().hideEmptyView(view.getView());
                        view.showCategoryData(result,isChangeDealer);
                    }else{
                        view.hideCategoryyContentView();
                        view.getBaseActivity().showEmptyView(view.getView());
                    }
                    stop(REQUEST_CATEGORY_DATA);
                    view.endRefresh();
                }
            }, new BiConsumer<CategoryFragment, Throwable>() {
                // Like the dealer branch, this error path calls stop and ends the refresh.
                @Override
                public void accept(CategoryFragment view, Throwable throwable) {
                    view.getBaseActivity().hideLoadingView(view.getView());
                    view.getBaseActivity().onError(throwable, view.getView());
                    view.hideCategoryyContentView();
                    stop(REQUEST_CATEGORY_DATA);
                    view.endRefresh();
                }
            });
        }
        start(REQUEST_CATEGORY_DATA);
    }
    /**
     * position is the parent category id. An empty result hides the content and shows the empty
     * view.
     */
    public void requestCategoryContentData(final int dealerId,int position,final int childCategoryId,final int pageNo ) {
        Logger.d(TAG,"requestCategoryContentData() dealerId="+dealerId);
        // The source is built the same way as in loadMoreCategoryyContentData, so dealerId decides
        // between the store product call and the catalogue product call.
        Observable observable = getCategoryContentObservable(dealerId,position,childCategoryId,pageNo).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        restartableLatestCache(REQUEST_CATEGORY_CONTENT_DATA, observable, new BiConsumer<CategoryFragment, GetListResult<Product>>() {
            @Override
            public void accept(CategoryFragment view, GetListResult<Product> result) {
                view.getBaseActivity().hideLoadingView(view.getView());
                if (result.getData()!=null&&result.getData().size()!=0){
                    view.showCategoryyContentData(result);
                }else{
                    view.hideCategoryyContentView();
                    view.getBaseActivity().showEmptyView(view.getView());
                }
                // The refresh ends and the request stops on both the data path and the error path.
                view.endRefresh();
                stop(REQUEST_CATEGORY_CONTENT_DATA);
            }
        }, new BiConsumer<CategoryFragment, Throwable>() {
            @Override
            public void accept(CategoryFragment view, Throwable throwable) {
                // On error the content is hidden before onError reports the failure.
                view.getBaseActivity().hideLoadingView(view.getView());
                view.hideCategoryyContentView();
                view.getBaseActivity().onError(throwable, view.getView());
                view.endRefresh();
                stop(REQUEST_CATEGORY_CONTENT_DATA);

            }
        });
        start(REQUEST_CATEGORY_CONTENT_DATA);

    }

    /**
     * Fetches a further page from the same source as requestCategoryContentData, but appends it
     * through showLoadMoreCategoryyContentData. It leaves the loading view, the empty view and the
     * refresh state alone.
     */
    public void loadMoreCategoryyContentData(final int dealerId,int position,final int childCategoryId,final int pageNo ) {
        Logger.d(TAG,"loadMoreCategoryyContentData() childCategoryId="+childCategoryId+" pageNo="+pageNo +" dealerId="+dealerId);
        Observable observable = getCategoryContentObservable(dealerId,position,childCategoryId,pageNo).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        restartableLatestCache(REQUEST_CATEGORY_CONTENT_DATA, observable, new BiConsumer<CategoryFragment, GetListResult<Product>>() {
            @Override
            public void accept(CategoryFragment view, GetListResult<Product> result) {
                    // An empty further page changes nothing on screen, and the request still
                    // stops.
                    if (result.getData()!=null&&result.getData().size()>0){
                        view.showLoadMoreCategoryyContentData(result);
                    }
                    stop(REQUEST_CATEGORY_CONTENT_DATA);
            }
        }, new BiConsumer<CategoryFragment, Throwable>() {
            @Override
            public void accept(CategoryFragment view, Throwable throwable) {
                // A failed page is reported through onError only, and nothing is hidden.
                view.getBaseActivity().onError(throwable, view.getView());
                stop(REQUEST_CATEGORY_CONTENT_DATA);
            }
        });
        start(REQUEST_CATEGORY_CONTENT_DATA);
    }
}
