/*
 * Runs the shopping-cart screen, acting for the fragment, which is its view. Each public request
 * method builds a call to the cart or deal service and runs it on the io scheduler. The result
 * comes back on the Android main thread to CartFragment, and the request is then stopped under its
 * integer id. Replies that carry a Cart pass through handlerCartDataResult, which ends loading and
 * picks the error, empty or data view. Selection changes take one of two paths. In normal mode
 * they are sent to the server as "selected" or "unselected" with a list of product ids. In EM
 * mode, flags on the fragment's own Cart are changed locally and the cart is handed back to the
 * fragment with no request. requestTisData leads into judgeToNextActivity, which reads the cart
 * again before opening the order confirmation screen.
 */
package com.vellanor.ui.home.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.ID;
import com.vellanor.bean.cart.Cart;
import com.vellanor.bean.cart.CartDealer;
import com.vellanor.bean.cart.CartGiftInfoNew;
import com.vellanor.bean.cart.CartProduct;
import com.vellanor.bean.cart.ModifyCartProduct;
import com.vellanor.bean.deal.NdaCartOrder;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.home.fragment.CartFragment;
import com.vellanor.ui.home.model.CartService;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The type argument ties this presenter to CartFragment, so each callback gets the fragment as its
 * first argument, and getView() returns it in the local EM-mode paths.
 */
public class CartPresenter extends BasePresenter<CartFragment> {

    /**
     * Request ids passed to restartableLatestCache, start and stop; getCartData and
     * judgeToNextActivity share REQUEST_CART_DATA, and both delete methods share
     * REQUEST_DELETE_CART_DEAL.
     */
    private static final int REQUEST_CART_DATA = 10001;
    private static final int REQUEST_SWITCH_STATE = 10002;
    private static final int REQUEST_UPDATE_CART_DEAL = 10003;
    private static final int REQUEST_DELETE_CART_DEAL = 10004;
    private static final int REQUEST_CLEAN_UNAVAILABLE_DEAL = 10006;
    private static final int REQUEST_TIS_DATA = 10007;



    /**
     * Adds nothing to the base setup; no request starts here, and requests begin only when one of
     * the public methods below is called.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Each helper creates a CartService proxy from the shared HttpProvider and returns the
     * Observable without subscribing; callers add the io and main-thread schedulers and hand it to
     * restartableLatestCache.
     */
    private Observable getCartDataObservable() {
        return HttpProvider.getInstance().create(CartService.class).getCartData();
    }

    /**
     * The ModifyCartProduct body is passed to the service unchanged; modifyCartProduct builds no
     * fields of its own.
     */
    private Observable modifyCartProductObservable(ModifyCartProduct modifyCartProduct) {
        return HttpProvider.getInstance().create(CartService.class).modifyCartProduct(modifyCartProduct);
    }

    /**
     * The ids list may be empty when nothing is selected, and the request is still built from it.
     */
    private Observable batchDeleteCartProductObservable(List<ID> ids) {
        return HttpProvider.getInstance().create(CartService.class)
                .batchDeleteCartProduct(ids);
    }

    /**
     * ids is typed Object; the selection methods pass the List<ID> they built, and state is the
     * literal "selected" or "unselected" they chose.
     */
    private Observable switchCartStateObservable(Object ids, String state) {
        return HttpProvider.getInstance().create(CartService.class).changeCartDealSelectState(ids, state);
    }

    /**
     * No product ids go with this request; the only argument is a fixed empty string.
     */
    private Observable cleanSaleStopCartProductObservable() {
        return HttpProvider.getInstance().create(CartService.class).cleanSaleStopCartProduct("");
    }

    /**
     * Uses the deal service instead of CartService; deliverType is passed through unchanged and
     * also picks the success rule in requestTisData.
     */
    private Observable getTisCommit(String deliverType) {
        return HttpProvider.getInstance().getDealService().getNdaCartOrder(deliverType);
    }


    /**
     * Asks for the order data for the chosen delivery type; on acceptance it stores the reply in
     * the fragment and then calls judgeToNextActivity, which reads the cart again before leaving
     * the screen.
     */
    public void requestTisData(final String deliverType){
        restartableLatestCache(REQUEST_TIS_DATA, getTisCommit(deliverType).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()), new BiConsumer<CartFragment, BaseResult<NdaCartOrder>>() {
            @Override
            public void accept(CartFragment cartFragment, BaseResult<NdaCartOrder> result) throws Exception {
                // For the "try" type, isSuccess decides and a refusal is shown as a dialog; every
                // other type is judged by status code 0 and a refusal is a centred toast.
                // deliverType must be non-null, or equals throws inside the callback.
                if(deliverType.equals("try")){
                    if (result.isSuccess()){
                        cartFragment.saveNextData(result);
                        judgeToNextActivity();
                    } else{
                        // A null or empty message shows no dialog at all; otherwise HTML break
                        // tags are turned into newline characters before display.
                        if(!TextUtils.isEmpty(result.getMsg()))
                            cartFragment.showHasPreBuyTipsDialog(result.getMsg().replace("<br />", "\n"));
                    }
                }else{
                    if(result.getStatusCode() == 0){
                        cartFragment.saveNextData(result);
                        judgeToNextActivity();
                    }else{
                        Toast.toastCenter(result.getMsg());
                    }

                }
                // The result callback and the error callback both call stop, so each start of
                // REQUEST_TIS_DATA is matched by one stop once a reply or an error arrives.
                stop(REQUEST_TIS_DATA);

            }
        }, new BiConsumer<CartFragment, Throwable>() {
            @Override
            public void accept(CartFragment cartFragment, Throwable throwable) throws Exception {
                handerErrorResult(cartFragment,throwable);
                stop(REQUEST_TIS_DATA);
            }
        });
        // The observable built for this deliverType is registered under the id first and only then
        // started under that same id.
        start(REQUEST_TIS_DATA);
    }

    /**
     * 获取购物车数据
     */
    public void getCartData() {
        // A refused reply only ends loading and refresh and keeps whatever view is already
        // showing, while a network error goes to handerErrorResult and shows the error view.
        restartableLatestCache(REQUEST_CART_DATA, getCartDataObservable().subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()), new BiConsumer<CartFragment,
                BaseResult<Cart>>() {
            @Override
            public void accept(CartFragment cartFragment, BaseResult<Cart>
                    cartBaseResult) throws Exception {
                // Logs only the reply's success flag.
                Logger.d("购物车",""+"购物车:"+cartBaseResult.isSuccess());
                if (cartBaseResult.isSuccess())
                    handlerCartDataResult(cartFragment, cartBaseResult);
                else {
                    // Both loading and pull-to-refresh are ended on this path, as on the success
                    // path, so neither indicator is left running.
                    cartFragment.hideLoadingView();
                    cartFragment.endRefresh();
                }

                // Called after either branch, so the request id is released whether or not the
                // reply succeeded.
                stop(REQUEST_CART_DATA);
            }
        }, new BiConsumer<CartFragment, Throwable>() {
            @Override
            public void accept(CartFragment cartFragment, Throwable throwable) throws Exception {
                handerErrorResult(cartFragment, throwable);
                stop(REQUEST_CART_DATA);
            }
        });

        // Started only after its callbacks have been registered under REQUEST_CART_DATA.
        start(REQUEST_CART_DATA);
    }


    /**
     * Used by every request that returns a Cart, including deletions, selection switches and the
     * stopped-sale clean-up. It first ends loading and refresh in every case, then chooses one of
     * three views. The error view is used when the reply is null, unsuccessful or has no data. The
     * empty view is used when there are no dealers and no gift products. Otherwise the cart data
     * is set and the dialog check runs. Example: a successful reply with one dealer holding three
     * products goes to setCartData and then handlerCartDialog.
     */
    private void handlerCartDataResult(CartFragment cartFragment, BaseResult<Cart> cartBaseResult) {
        cartFragment.hideLoadingView();
        cartFragment.endRefresh();

        // The null reply is tested before isSuccess, so the delete, switch and clean-up callbacks
        // can pass a reply here without checking it.
        if (cartBaseResult == null || !cartBaseResult.isSuccess() || cartBaseResult.getData() ==
                null) {
            cartFragment.showErrorView();
        } else {
           // The alert toast is shown before the view is chosen and does not stop the cart from
           // being shown; 500 is passed as the toast's second argument.
           if (!TextUtils.isEmpty(cartBaseResult.getData().getAlertMsg())){ //购物车有提示
               Toast.toastCenter(cartBaseResult.getData().getAlertMsg(),500);
           }
            // cartDealers is read as a field while the gift info comes through its getter; both
            // come from the same data object.
            Cart data = cartBaseResult.getData();
            List<CartDealer> cartDealers = data.cartDealers;
            CartGiftInfoNew cartGiftInfo = data.getCartGiftInfo();

            // Empty means no dealers and no gift products. Gift info is read only when the dealer
            // list is null or empty, and a null gift info then counts as empty. Example: 0 dealers
            // with 2 gift products still counts as non-empty.
            if ((cartDealers == null || cartDealers.size() <= 0) && (cartGiftInfo == null || cartGiftInfo.getCartProducts() == null || cartGiftInfo
                    .getCartProducts().size() <= 0)) {

                // Sends a deal count of 0 through Util, so the empty cart is reported as well as
                // shown.
                Util.sendDealCountMessage(0);
                cartFragment.showCartEmptyView();
            } else {

                // setCartData gets only the Cart, while handlerCartDialog gets the whole reply, so
                // it can read more than the data.
                cartFragment.setCartData(cartBaseResult.getData());
                cartFragment.handlerCartDialog(cartBaseResult);
            }
        }
    }


    /**
     * The throwable is not inspected, so every error gives the same error view once loading and
     * refresh have ended.
     */
    private void handerErrorResult(CartFragment cartFragment, Throwable throwable) {
        cartFragment.hideLoadingView();
        cartFragment.endRefresh();

        cartFragment.showErrorView();
    }

    /**
     * 修改商品数量
     */
    public void modifyCartProduct(final ModifyCartProduct modifyCartProduct, final BaseRecyclerViewHolder viewHolder) {

        // The view holder is kept so its increase and decrease buttons can be made clickable again
        // once a reply or an error arrives, whatever the outcome.
        restartableLatestCache(REQUEST_UPDATE_CART_DEAL, modifyCartProductObservable
                (modifyCartProduct).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()), new BiConsumer<CartFragment, BaseResult<Cart>>() {
            @Override
            public void accept(CartFragment cartFragment, BaseResult<Cart> cartBaseResult)
                    throws Exception {

                // A successful reply redraws the cart from the server's result; a refused one
                // keeps the old cart and shows the server message as a centred toast.
                if (cartBaseResult.isSuccess()){
                    handlerCartDataResult(cartFragment,cartBaseResult);
                }
                else {
                    cartFragment.hideLoadingView();
                    Toast.toastCenter(cartBaseResult.getMsg());

                }
                // Runs after both branches, so the count buttons come back even when the server
                // refuses the change.
                setEditCountStatus(viewHolder);
                stop(REQUEST_UPDATE_CART_DEAL);
            }
        }, new BiConsumer<CartFragment, Throwable>() {
            @Override
            public void accept(CartFragment cartFragment, Throwable throwable) throws
                    Exception {
                // An error only hides loading and shows no error view, so the cart stays on screen
                // with its earlier quantities.
                cartFragment.hideLoadingView();
                setEditCountStatus(viewHolder);

                stop(REQUEST_UPDATE_CART_DEAL);
            }
        });

        start(REQUEST_UPDATE_CART_DEAL);
    }


    /**
     * 删除多个商品
     */
    public void batchDeleteCartProduct(Cart cart, boolean isEm) {
            // Collects the ids of selected products from every dealer and then from the gift
            // group. Normal mode uses the server-side selected field; when isEm is true the local
            // EM flag is used. Example: dealer A has product 1 selected and product 2 not, and
            // gift product 9 is selected; normal mode gives ids [1, 9].
            List<ID> ids = new ArrayList<ID>();
            if (cart.getCartDealers() != null) {
                for (CartDealer cartDealer : cart.getCartDealers()) {
                    List<CartProduct> cartProducts = cartDealer.getCartProducts();
                    if (cartProducts != null && cartProducts.size() > 0) {
                        for (CartProduct cartProduct : cartProducts) {
                            // The isEm test is made for each product, but its value does not
                            // change inside the loop, so every product is judged by the same flag.
                            if (!isEm){
                                if (cartProduct.selected) {
                                    ids.add(new ID(cartProduct.id));
                                }
                            }else {
                                if (cartProduct.isSelectedEM()) {
                                    ids.add(new ID(cartProduct.id));
                                }
                            }

                        }
                    }
                }
            }
            // Gift products are scanned after the dealer products, so their ids come last in the
            // list; a null gift info or a null list adds nothing.
            if (cart.getCartGiftInfo() != null && cart.getCartGiftInfo().getCartProducts() != null) {
                List<CartProduct> cartProducts = cart.getCartGiftInfo().getCartProducts();
                if (cartProducts != null && cartProducts.size() > 0) {
                    for (CartProduct cartProduct : cartProducts) {
                        if (!isEm){
                            if (cartProduct.selected) {
                                ids.add(new ID(cartProduct.id));
                            }
                        }else {
                            if (cartProduct.isSelectedEM()) {
                                ids.add(new ID(cartProduct.id));
                            }
                        }
                    }
                }
            }

        // On a reply, the whole cart is redrawn from the server's result; on an error, only
        // loading is hidden and the cart on screen stays as it was.
        restartableLatestCache(REQUEST_DELETE_CART_DEAL, batchDeleteCartProductObservable(ids)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new
                BiConsumer<CartFragment, BaseResult<Cart>>() {
                    @Override
                    public void accept(CartFragment cartFragment, BaseResult<Cart>
                            cartBaseResult) throws Exception {

                        // The reply goes straight to handlerCartDataResult, which treats a null or
                        // refused reply as the error view.
                        handlerCartDataResult(cartFragment, cartBaseResult);
                        stop(REQUEST_DELETE_CART_DEAL);
                    }
                }, new BiConsumer<CartFragment, Throwable>() {
                    @Override
                    public void accept(CartFragment cartFragment, Throwable throwable)
                            throws Exception {
                        cartFragment.hideLoadingView();

                        stop(REQUEST_DELETE_CART_DEAL);
                    }
                });

        start(REQUEST_DELETE_CART_DEAL);
    }

    /**
     * 删除单个或多个商品
     */
    public void deleteOneProduct(List<ID> ids) {
        // Takes ids built by the caller instead of scanning the cart. It uses the same id and the
        // same callbacks as batchDeleteCartProduct, so both deletions end the same way.
        restartableLatestCache(REQUEST_DELETE_CART_DEAL, batchDeleteCartProductObservable(ids)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new
                BiConsumer<CartFragment, BaseResult<Cart>>() {
                    @Override
                    public void accept(CartFragment cartFragment, BaseResult<Cart>
                            cartBaseResult) throws Exception {
                        handlerCartDataResult(cartFragment, cartBaseResult);

                        stop(REQUEST_DELETE_CART_DEAL);
                    }
                }, new BiConsumer<CartFragment, Throwable>() {
                    @Override
                    public void accept(CartFragment cartFragment, Throwable throwable)
                            throws Exception {
                        cartFragment.hideLoadingView();
                        stop(REQUEST_DELETE_CART_DEAL);
                    }
                });
        start(REQUEST_DELETE_CART_DEAL);
    }

    /**
     * 选择某一个进销商
     */
    public void switchCartDealerSelectState(CartDealer cartDealer, boolean isEm,Cart cart,BaseRecyclerViewHolder viewHolder) {
        // Normal mode asks the server to set every product under the dealer to the opposite of the
        // dealer's allSelected flag. Example: allSelected true with products 4 and 7 sends ids [4,
        // 7] with "unselected". The dealer's product list must be non-null, or the loop throws.
        if (!isEm) {
            String state = cartDealer.allSelected ? "unselected" : "selected";
            List<ID> ids = new ArrayList<ID>();
            // Every product of the dealer is listed, selected or not, because the whole dealer is
            // switched to one state.
            for (CartProduct cartProduct : cartDealer.getCartProducts()) {
                ids.add(new ID(cartProduct.id));
            }

            switchCartState(ids, state,viewHolder);
        }else {
            // EM mode changes the passed Cart in place and sends no request; hasGiftGroup is
            // cleared before the flags are worked out again.
            cart.hasGiftGroup = false;
            List<ID> ids = new ArrayList<ID>();
            if (cart.getCartDealers() != null) {
                List<CartDealer> cartDealers = cart.getCartDealers();

                // This toggles the tapped dealer's flag. The loop below then gives that dealer's
                // products the new value; other dealers' products keep theirs.
                if (cartDealer.isAllSelectedEM()) {
                    cartDealer.setAllSelectedEM(false);
                } else {
                    cartDealer.setAllSelectedEM(true);
                }
                for (CartDealer dealer : cartDealers) {
                    List<CartProduct> cartProducts = dealer.getCartProducts();
                    // The dealer is matched by object identity, so only the very CartDealer
                    // instance that was tapped is changed in this pass.
                    if (dealer == cartDealer && cartProducts != null && cartProducts.size() > 0) {
                        for (CartProduct cartProduct : cartProducts) {
                            if (cartDealer.isAllSelectedEM()) {
                                cartProduct.setSelectedEM(true);
                                ids.add(new ID(cartProduct.id));

                            } else {
                                cartProduct.setSelectedEM(false);
                            }
                            // The cart-level flags are recomputed for every product, but each pass
                            // gives the same result. hasProductSelectedEM ends as the tapped
                            // dealer's flag OR the gift group's all-selected flag. allSelectedEM
                            // ends as the dealer flag AND (the gift group is all-selected OR its
                            // list is null or empty). Example: dealer on, 2 gift products not all
                            // selected gives has true and all false. getCartGiftInfo() must be
                            // non-null. The pass after this loop adds the other dealers' products.
                            if(cartDealer.isAllSelectedEM() && cart.getCartGiftInfo().isAllSelectedEM()){
                                cart.setAllSelectedEM(true);
                                cart.setHasProductSelectedEM(true);
                            }else{
                                cart.setAllSelectedEM(false);
                                cart.setHasProductSelectedEM(false);
                            }

                            if(cartDealer.isAllSelectedEM()){
                                cart.setHasProductSelectedEM(true);
                            }
                            if(cart.getCartGiftInfo().isAllSelectedEM()){
                                cart.setHasProductSelectedEM(true);
                            }
                            if(cart.getCartGiftInfo().getCartProducts() != null && cart.getCartGiftInfo().getCartProducts().size() >0 && !cart.getCartGiftInfo().isAllSelectedEM()){

                            }else{
                                if(cartDealer.isAllSelectedEM()){
                                    cart.setAllSelectedEM(true);
                                }

                            }
                        }
                    }
                }
                // Other dealers keep their own choice: a selected product anywhere enables the
                // delete, and an unselected one clears the cart-wide check.
                for (CartDealer dealer : cartDealers) {
                    if (dealer.getCartProducts() != null) {
                        for (CartProduct cartProduct : dealer.getCartProducts()) {
                            if (cartProduct.isSelectedEM()) {
                                cart.setHasProductSelectedEM(true);
                            } else {
                                cart.setAllSelectedEM(false);
                            }
                        }
                    }
                }
            }
            (getView()).setCartData(cart);
        }

    }

    /**
     * 选择某一个商品
     */
    public void switchCartDealSelectState(CartProduct cartProduct, boolean isEm, Cart oldCart, BaseRecyclerViewHolder viewHolder) {

        //非Em模式下直接请求服务端切换选中状态
        if (!isEm) {
            // Normal mode sends only this product's id, with the state opposite to its server-side
            // selected field.
            String state = cartProduct.selected ? "unselected" : "selected";
            List<ID> ids = new ArrayList<ID>();
            // A one-element list, so the server's reply reflects a change to this single product.
            ids.add(new ID(cartProduct.id));
            switchCartState(ids, state,viewHolder);
        } else {
            // EM mode does not use oldCart and works on the fragment's Cart from getmCart().
            // cartProduct's flag is flipped in place, and the later passes read the cart's own
            // lists. So the change only shows up there when cartProduct belongs to that cart.
            Cart cart = (getView()).getmCart();
            if (cartProduct.isSelectedEM()){
                cartProduct.setSelectedEM(false);
            }else {
                // Selecting turns hasProductSelectedEM on at once; deselecting leaves it for the
                // passes below to work out again.
                cartProduct.setSelectedEM(true);
                cart.setHasProductSelectedEM(true);
            }

            // The gift list's size is read right after only the gift info is null-checked, so a
            // non-null gift info must carry a non-null list here and in the later gift passes.
            if (cart.getCartGiftInfo() != null && cart.getCartGiftInfo().getCartProducts().size() > 0) {
                cart.hasGiftGroup = false;
            }
                // Pass 1 sets each dealer's all-selected flag to true only when every product is
                // selected. The loop stops at the first unselected product and sets true on
                // reaching the last index. Example: flags [true, false, true] set false at index
                // 1, and [true, true] sets true at index 1. A dealer with a null or empty list
                // keeps its old flag. cartDealers must be non-null.
                List<CartDealer> cartDealers = cart.getCartDealers();
                for (CartDealer dealer : cartDealers) {
                    if(dealer.getCartProducts() != null && dealer.getCartProducts().size() > 0){
                        List<CartProduct> cartProducts = dealer.getCartProducts();
                        if (cartProducts != null && cartProducts.size() > 0) {
                            for (int i = 0;i < cartProducts.size();i++) {
                                // The break ends the scan at the first unselected product, so the
                                // last-index check below is reached only when every earlier
                                // product was selected.
                                if (!cartProducts.get(i).isSelectedEM()){
                                    dealer.setAllSelectedEM(false);
                                    break;
                                }
                                if(i == cartProducts.size() -1){
                                    dealer.setAllSelectedEM(true);
                                }
                            }
                        }
                    }
                }



            // Pass 2 works out the gift group's all-selected flag in the same way. First, any gift
            // product with the same id as the tapped product is given the tapped product's flag,
            // so both stay in step.
            if (cart.getCartGiftInfo() != null && cart.getCartGiftInfo().getCartProducts().size() > 0) {
                List<CartProduct> cartProducts = cart.getCartGiftInfo().getCartProducts();
                if (cartProducts != null && cartProducts.size() > 0) {
                    for (int i = 0;i < cartProducts.size();i++) {
                        CartProduct product = cartProducts.get(i);
                        if (product.id == cartProduct.id){
                            product.setSelectedEM(cartProduct.isSelectedEM());
                        }
                        if (!product.isSelectedEM()){
                            cart.getCartGiftInfo().setAllSelectedEM(false);
                            break;
                        }
                        if(i == cartProducts.size() -1){
                            cart.getCartGiftInfo().setAllSelectedEM(true);
                        }
                    }
                }
            }
            /* 计算出0级标题的allselect */
            //计算出每个进销商里面的是否有商品被选中
            for (CartDealer dealer : cartDealers){
                // Pass 3 sets hasProductSelectedEM to true at a dealer's first selected product,
                // and to false when that dealer's last product is unselected, so the dealer
                // visited last decides. Example: dealer A has a selected product and dealer B has
                // none; after B the flag is false.
                if(dealer.getCartProducts() != null && dealer.getCartProducts().size() > 0){
                    List<CartProduct> cartProducts = dealer.getCartProducts();
                    if (cartProducts != null && cartProducts.size() > 0) {
                        for (int i = 0;i < cartProducts.size();i++) {
                            if (cartProducts.get(i).isSelectedEM()){
                                cart.setHasProductSelectedEM(true);
                                break;
                            }
                            if (i == cartProducts.size()-1){
                                cart.setHasProductSelectedEM(false);
                            }
                        }
                    }
            }

            }

            // Pass 4 sets hasProductSelectedEM to true when any gift product is selected; if none
            // is, the value from pass 3 stays.
            if (cart.getCartGiftInfo() != null && cart.getCartGiftInfo().getCartProducts().size() > 0) {
                List<CartProduct> cartProducts = cart.getCartGiftInfo().getCartProducts();
                if (cartProducts != null && cartProducts.size() > 0) {
                    for(int i = 0;i < cartProducts.size();i++){
                        if (cartProducts.get(i).isSelectedEM()){
                            if (!cart.isHasProductSelectedEM()){
                                cart.setHasProductSelectedEM(true);
                            }
                            cart.setHasProductSelectedEM(true);
                            break;
                        }
                        if (i == cartProducts.size()-1 && cart.isHasProductSelectedEM()){
                            cart.setHasProductSelectedEM(true);
                        }

                    }
                }
            }

            //计算出进销商有没有选中
            for (CartDealer dealer : cartDealers){
                // Pass 5 works out the cart-wide flags again for each dealer. For a dealer with a
                // list, allSelectedEM ends true when the dealer is all-selected and the gift group
                // is all-selected or its list is null or empty. hasProductSelectedEM is raised
                // when either of the two is all-selected. Each dealer overwrites allSelectedEM, so
                // the last dealer with a list decides it. getCartGiftInfo() must be non-null.
                if(dealer.getCartProducts() != null ){
                    if(dealer.isAllSelectedEM() && cart.getCartGiftInfo().isAllSelectedEM()){
                        cart.setAllSelectedEM(true);
                        cart.setHasProductSelectedEM(true);
                    }else{
                        cart.setAllSelectedEM(false);
                    }
                    //扩大allselect的判定范围，即有一个条件成立，就执行，然后再对范围缩小
                    if(dealer.isAllSelectedEM()){
                        cart.setHasProductSelectedEM(true);
                    }
                    if(cart.getCartGiftInfo().isAllSelectedEM()){
                        cart.setHasProductSelectedEM(true);
                    }
                    if(cart.getCartGiftInfo().getCartProducts() != null && cart.getCartGiftInfo().getCartProducts().size() > 0 && !cart.getCartGiftInfo().isAllSelectedEM()){

                    }else{
                        if(dealer.isAllSelectedEM()){
                            cart.setAllSelectedEM(true);
                        }

                    }

                }else{
                    // A dealer whose product list is null takes this branch, which works from the
                    // gift products. Each unselected gift product clears allSelectedEM. A selected
                    // one raises hasProductSelectedEM, and at the last index it settles
                    // allSelectedEM from the group and dealer flags. cartGiftInfo.cartProducts
                    // must be non-null, because its size is read before the null check.
                    for(int i =0; i< cart.cartGiftInfo.cartProducts.size() ; i++){
                        if(cart.cartGiftInfo.getCartProducts() != null){
                            if(cart.cartGiftInfo.cartProducts.get(i).isSelectedEM()){
                                cart.setHasProductSelectedEM(true);
                                if(i==cart.cartGiftInfo.cartProducts.size()-1){
                                    // Example: one dealer in the list, its flag set, and all gift
                                    // products selected; the dealer count of 1 is above 0, so
                                    // allSelectedEM becomes false.
                                    if(cart.getCartGiftInfo().isAllSelectedEM() && dealer.isAllSelectedEM()){
                                        if(cart.getCartDealers().size() > 0){
                                            cart.setAllSelectedEM(false);
                                        }else{
                                            cart.setAllSelectedEM(true);
                                        }

                                    }else if(cart.getCartDealers().size() <= 0){
                                        if(cart.getCartGiftInfo().isAllSelectedEM()){
                                            cart.setAllSelectedEM(true);
                                        }
                                    }else if(cart.getCartGiftInfo().isAllSelectedEM()){
                                        // The gift group is all-selected but this dealer is not,
                                        // so the dealers are scanned. The first all-selected
                                        // dealer sets allSelectedEM and ends the scan; otherwise
                                        // each unselected product clears it.
                                        if(cart.getCartDealers().size() > 0 && cart.getCartDealers().get(0).getCartProducts() !=null){
                                            for (int j=0 ; j< cart.getCartDealers().size(); j++){
                                                if(cart.getCartDealers().get(j).isAllSelectedEM()){
                                                    cart.setAllSelectedEM(true);
                                                    break;
                                                }else{
                                                    for(int k=0 ; k< (cart.getCartDealers().get(j).getCartProducts() != null ? cart.getCartDealers().get(j).getCartProducts().size() : 0);k++){
                                                        if(cart.getCartDealers().get(j).getCartProducts() != null){
                                                            if(!cart.getCartDealers().get(j).getCartProducts().get(k).isSelectedEM()){
                                                                cart.setAllSelectedEM(false);
                                                            }else{
                                                                if(j== cart.getCartDealers().get(j).getCartProducts().size()-1){
                                                                    cart.setAllSelectedEM(true);
                                                                }
                                                            }

                                                        }

                                                    }
                                                }

                                            }
                                        }else{
                                            // Reached when the dealer list is empty or its first
                                            // dealer has a null list; the gift group's flag then
                                            // sets allSelectedEM.
                                            if(cart.getCartGiftInfo().isAllSelectedEM()){
                                                cart.setAllSelectedEM(true);
                                            }else{
                                                cart.setAllSelectedEM(false);
                                            }
                                        }
                                    }else{
                                        cart.setAllSelectedEM(false);
                                    }
                                }
                            }else{
                                cart.setAllSelectedEM(false);
                            }
                        }
                    }
                }

                // Still inside the dealer loop. When no gift product is selected,
                // hasProductSelectedEM comes from the first dealer's all-selected flag, or else
                // from whether this dealer has any selected product. Example: no gift products
                // selected, the first dealer not all-selected, and this dealer with products
                // [false, true] sets it true.
                for(int i =0; i< cart.cartGiftInfo.cartProducts.size() ; i++) {
                    if (cart.cartGiftInfo.getCartProducts() != null) {
                        if (cart.cartGiftInfo.cartProducts.get(i).isSelectedEM()) {
                            break;
                        }else{
                            if(i == cart.cartGiftInfo.cartProducts.size()-1){
                                if(cart.getCartDealers().size() >0 && cart.getCartDealers().get(0).isAllSelectedEM()){
                                    cart.setHasProductSelectedEM(true);
                                }else{
                                    if(dealer.getCartProducts() !=null){
                                        for(int j=0;j< dealer.getCartProducts().size();j++){
                                            if(dealer.getCartProducts().get(j).isSelectedEM()){
                                                cart.setHasProductSelectedEM(true);
                                                break;
                                            }else{
                                                if(j == dealer.getCartProducts().size()-1) {
                                                    cart.setHasProductSelectedEM(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // When the first dealer has a null list, this overrides the earlier result.
                // hasProductSelectedEM becomes true at the first selected gift product and false
                // when the last gift product is unselected.
                if(cart.getCartDealers().size() > 0 && cart.getCartDealers().get(0).getCartProducts() == null){
                    for(int i=0 ; i< cart.getCartGiftInfo().getCartProducts().size();i++){
                        if(cart.getCartGiftInfo().getCartProducts().get(i).isSelectedEM()){
                            cart.setHasProductSelectedEM(true);
                            break;
                        }else{
                            if(i==cart.getCartGiftInfo().getCartProducts().size()-1){
                                cart.setHasProductSelectedEM(false);
                            }
                        }
                    }
                }

            }
            (getView()).setCartData(cart);
        }


    }

    /*
     *  选择进销商分组的赠品分组
     */
    public void switchCartGiftSelectState(CartGiftInfoNew cartGiftInfo, boolean isEm,Cart oldCart,BaseRecyclerViewHolder viewHolder) {

        // Normal mode sends every gift product's id with the state opposite to the group's
        // server-side allSelected flag, and the server's reply redraws the cart.
        String state = cartGiftInfo.allSelected ? "unselected" : "selected";
        List<ID> ids = new ArrayList<ID>();
        //商品选中和全选状态改成"selected" "unselected";
        if (!isEm) {
            // The gift product list must be non-null here and in the EM loop, or the loop throws.
            for (CartProduct cartProduct : cartGiftInfo.getCartProducts()) {
                ids.add(new ID(cartProduct.id));
            }
            switchCartState(ids, state,viewHolder);

        } else {
            // EM mode flips the local flag of the passed gift group and copies it onto every one
            // of its products, then works out the cart-wide flags from the fragment's Cart.
            Cart cart = (getView()).getmCart();
            cart.hasGiftGroup = false;
                if(cartGiftInfo.isAllSelectedEM()){
                    cartGiftInfo.setAllSelectedEM(false);
                }else{
                    cartGiftInfo.setAllSelectedEM(true);
                    cart.setHasProductSelectedEM(true);

                }
                // Every gift product takes the group's new flag, so after this loop the group and
                // its products agree.
                for (CartProduct cartProduct : cartGiftInfo.getCartProducts()) {
                        ids.add(new ID(cartProduct.id));
                    if(cartGiftInfo.isAllSelectedEM()){
                        cartProduct.setSelectedEM(true);
                    }else{
                        cartProduct.setSelectedEM(false);
                    }

                }
            List<CartDealer> cartDealers = cart.getCartDealers();
                // With more than one dealer, the loop stops at size - 1, and each dealer it visits
                // overwrites the cart-wide flags, so the dealer before the last decides them.
                // Example: three dealers means indexes 0 and 1 are examined. cartDealers must be
                // non-null.
                if(cartDealers.size()>1){
                    //如果标题数量超过一个的话，执行循环，判断全选状态
                    for(int i=0; i < cartDealers.size()-1;i++){
                        // For a dealer with a list, allSelectedEM is true only when this dealer
                        // and the gift group are both all-selected; hasProductSelectedEM is true
                        // when either one is.
                        if(cartDealers.get(i).getCartProducts()!=null){
                            if(cartDealers.get(i).isAllSelectedEM() && cart.getCartGiftInfo().isAllSelectedEM()){
                                cart.setAllSelectedEM(true);
                                cart.setHasProductSelectedEM(true);
                            }else{
                                cart.setAllSelectedEM(false);
                                cart.setHasProductSelectedEM(false);
                            }

                            if(cartDealers.get(i).isAllSelectedEM()){
                                cart.setHasProductSelectedEM(true);
                            }
                            if(cart.getCartGiftInfo().isAllSelectedEM()){
                                cart.setHasProductSelectedEM(true);
                            }
                        }else{
                            // For a dealer with a null list, an all-selected gift group raises
                            // hasProductSelectedEM. It sets allSelectedEM when this dealer is
                            // all-selected, or when the first dealer has a null list and the
                            // passed group is all-selected. An unselected gift group clears
                            // allSelectedEM and takes hasProductSelectedEM from the first dealer's
                            // flag.
                            if(cart.getCartGiftInfo().isAllSelectedEM()){
                                cart.setHasProductSelectedEM(true);
                                if(cartDealers.get(i).isAllSelectedEM()){
                                    cart.setAllSelectedEM(true);
                                }else if(cart.getCartDealers().size() >0 && cart.getCartDealers().get(0).getCartProducts()== null && cartGiftInfo.isAllSelectedEM()){
                                    cart.setAllSelectedEM(true);
                                }else if(cartDealers.get(i).isAllSelectedEM() && cartGiftInfo.isAllSelectedEM()){
                                    cart.setAllSelectedEM(true);
                                }else{
                                    cart.setAllSelectedEM(false);
                                }
                            }else{
                                if(cart.getCartDealers().size() >0){
                                    if(cart.getCartDealers().get(0).isAllSelectedEM()){
                                        cart.setHasProductSelectedEM(true);
                                    }else{
                                        cart.setHasProductSelectedEM(false);
                                    }
                                }
                                cart.setAllSelectedEM(false);
                            }
                        }
                    }

                }else{
                    // With one dealer or none, allSelectedEM just follows the gift group's new
                    // flag; deselecting the group also clears hasProductSelectedEM.
                    if(cartGiftInfo.isAllSelectedEM ()){
                        cart.setAllSelectedEM(true);
                    }else{
                        cart.setAllSelectedEM(false);
                        cart.setHasProductSelectedEM(false);
                    }
                }
            (getView()).setCartData(cart);
            }
        }


    /*
     *  选择整个购物车（全选）
     */
    public void switchCartSelectState(Cart cart, boolean isEm,BaseRecyclerViewHolder viewHolder) {
        // Normal mode sends every dealer product id and gift product id with the state opposite to
        // the cart's server-side allSelected flag. Dealer products get selected = true locally
        // before the request, and the reply then replaces the cart through handlerCartDataResult.
        String state = cart.allSelected ? "unselected" : "selected";
        List<ID> ids = new ArrayList<ID>();
        if (!isEm) {
            if (cart.getCartDealers() != null) {
                List<CartDealer> cartDealers = cart.getCartDealers();

                // Dealers with a null or empty product list add no ids.
                for (CartDealer dealer : cartDealers) {
                    List<CartProduct> cartProducts = dealer.getCartProducts();
                    if (cartProducts != null && cartProducts.size() > 0) {
                        for (CartProduct cartProduct : cartProducts) {
                            ids.add(new ID(cartProduct.id));
                            cartProduct.selected = true;
                        }
                    }
                }
            }

            if (cart.getCartGiftInfo() != null && cart.getCartGiftInfo().getCartProducts() != null) {
                List<CartProduct> cartProducts = cart.getCartGiftInfo().getCartProducts();
                if (cartProducts != null && cartProducts.size() > 0) {
                    for (CartProduct cartProduct : cartProducts) {
                        ids.add(new ID(cartProduct.id));
                    }
                }
            }

            switchCartState(ids, state,viewHolder);
        } else {
            // EM mode does not use the passed cart and flips the fragment's own Cart.
            // allSelectedEM, hasProductSelectedEM and the gift group's flag all become the
            // opposite of the old allSelectedEM, and then each dealer and its products copy the
            // new value. Example: allSelectedEM true turns everything false. getCartGiftInfo()
            // must be non-null whenever the dealer list is non-null.
            Cart oldCart = (getView()).getmCart();
                if(oldCart.getCartDealers() != null){
                    List<CartDealer> cartDealers = oldCart.getCartDealers();
                    if(oldCart.isAllSelectedEM()){
                        oldCart.setAllSelectedEM(false);
                        oldCart.setHasProductSelectedEM(false);
                        oldCart.getCartGiftInfo().setAllSelectedEM(false);
                    }else{
                        oldCart.setAllSelectedEM(true);
                        oldCart.setHasProductSelectedEM(true);
                        oldCart.getCartGiftInfo().setAllSelectedEM(true);
                    }
                    // Dealer flags are set from inside the product loop, so a dealer with a null
                    // or empty list keeps its old flag.
                    for (CartDealer dealer : cartDealers) {
                        List<CartProduct> cartProducts = dealer.getCartProducts();
                        if (cartProducts != null && cartProducts.size() > 0) {
                            for (CartProduct cartProduct : cartProducts) {
                                ids.add(new ID(cartProduct.id));
                                if(oldCart.isAllSelectedEM()){
                                    dealer.setAllSelectedEM(true);
                                    cartProduct.setSelectedEM(true);
                                }else{
                                    cartProduct.setSelectedEM(false);
                                    dealer.setAllSelectedEM(false);
                                }

                            }
                        }
                    }
                }

            // Gift products copy the gift group's flag. That flag was set above only when the
            // dealer list is non-null; with a null dealer list they copy whatever it already held.
            if(oldCart.getCartGiftInfo() != null && oldCart.getCartGiftInfo().getCartProducts() != null){
                oldCart.hasGiftGroup = false;
                List<CartProduct> cartProducts = oldCart.getCartGiftInfo().getCartProducts();
                if (cartProducts != null && cartProducts.size() > 0) {
                    for(int i=0;i< cartProducts.size();i++){
                        ids.add(new ID(cartProducts.get(i).id));
                        if(oldCart.getCartGiftInfo().isAllSelectedEM()){
                            cartProducts.get(i).setSelectedEM(true);
                        }else{
                            cartProducts.get(i).setSelectedEM(false);
                        }

                    }

                }
            }
            (getView()).setCartData(oldCart);
        }

    }

    /**
     * 切换某一个商品，赠品，进销商或者是赠品分组的选中状态
     */
    public void switchCartState(List<ID> ids, String state,BaseRecyclerViewHolder viewHolder) {
        // Used by every normal-mode selection method. The reply is the updated cart and is drawn
        // through handlerCartDataResult; an error only hides loading, so the earlier selection
        // stays on screen.
        restartableLatestCache(REQUEST_SWITCH_STATE, switchCartStateObservable(ids, state)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new
                BiConsumer<CartFragment, BaseResult<Cart>>() {
                    @Override
                    public void accept(CartFragment cartFragment, BaseResult<Cart>
                            cartBaseResult) throws Exception {
                        handlerCartDataResult(cartFragment, cartBaseResult);
                        stop(REQUEST_SWITCH_STATE);
                    }
                }, new BiConsumer<CartFragment, Throwable>() {
                    @Override
                    public void accept(CartFragment cartFragment, Throwable throwable)
                            throws Exception {
                        cartFragment.hideLoadingView();
                        stop(REQUEST_SWITCH_STATE);
                    }
                });
        start(REQUEST_SWITCH_STATE);
    }

    /**
     * 清空失效商品
     */
    public void cleanSaleStopCartProduct() {
        // As with the delete requests, a reply redraws the cart and an error only hides loading.
        restartableLatestCache(REQUEST_CLEAN_UNAVAILABLE_DEAL, cleanSaleStopCartProductObservable
                ().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new
                BiConsumer<CartFragment, BaseResult<Cart>>() {
                    @Override
                    public void accept(CartFragment cartFragment, BaseResult<Cart>
                            cartBaseResult) throws Exception {
                        handlerCartDataResult(cartFragment, cartBaseResult);
                        stop(REQUEST_CLEAN_UNAVAILABLE_DEAL);
                    }
                }, new BiConsumer<CartFragment, Throwable>() {
                    @Override
                    public void accept(CartFragment cartFragment, Throwable throwable)
                            throws Exception {
                        cartFragment.hideLoadingView();
                        stop(REQUEST_CLEAN_UNAVAILABLE_DEAL);
                    }
                });

        start(REQUEST_CLEAN_UNAVAILABLE_DEAL);
    }

    /**
     * 判断跳转到支付界面，请求购物车http
     */
    public void judgeToNextActivity() {

        // Reads the cart again under REQUEST_CART_DATA, the id getCartData also uses. It opens the
        // order confirmation screen only when the cart still holds dealers or gift products;
        // otherwise it shows the empty view and sends a count of 0.
        restartableLatestCache(REQUEST_CART_DATA, getCartDataObservable().subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()), new BiConsumer<CartFragment,
                BaseResult<Cart>>() {
            @Override
            public void accept(CartFragment cartFragment, BaseResult<Cart>
                    cartBaseResult) throws Exception {

                // Only loading is ended here; refresh is not, and isSuccess is not checked before
                // the data is read.
                cartFragment.hideLoadingView();
                Cart data = cartBaseResult.getData();

                if (cartBaseResult == null || data == null) {
                    cartFragment.showErrorView();
                } else {
                    List<CartDealer> cartDealers = data.cartDealers;
                    // Empty means no dealers and no gift products, as in handlerCartDataResult,
                    // but a non-null gift info must carry a non-null product list here.
                    if ((cartDealers == null || cartDealers.size() <= 0) && (data.getCartGiftInfo() == null || data.getCartGiftInfo()
                            .getCartProducts().size() <= 0)) {

                        Util.sendDealCountMessage(0);
                        cartFragment.showCartEmptyView();
                    } else {
                        // Leaving the screen is decided by the cart's content alone, after
                        // requestTisData has already saved the order data in the fragment.
                        cartFragment.gotoOrderEnsureActivity();

                    }
                }
                stop(REQUEST_CART_DATA);

            }
        }, new BiConsumer<CartFragment, Throwable>() {
            @Override
            public void accept(CartFragment cartFragment, Throwable throwable) throws
                    Exception {

                // Any error shows the error view instead of moving on to payment.
                cartFragment.hideLoadingView();
                cartFragment.showErrorView();
                stop(REQUEST_CART_DATA);
            }
        });
        start(REQUEST_CART_DATA);

    }

    /**
     * 恢复购物车商品数量加减按钮的可点击状态.
     */
    private void setEditCountStatus(BaseRecyclerViewHolder viewHolder) {
        // Both buttons are looked up by resource id and both must exist; if the holder is null or
        // either button is missing, neither becomes clickable again.
        if (viewHolder != null && viewHolder.getButton(R.id.btn_deal_increase) != null && viewHolder.getButton(R.id.btn_deal_decrease) != null) {
            viewHolder.getButton(R.id.btn_deal_increase).setClickable(true);
            viewHolder.getButton(R.id.btn_deal_decrease).setClickable(true);
        }
    }



}
