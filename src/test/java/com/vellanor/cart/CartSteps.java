package com.vellanor.cart;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.cart.Cart;
import com.vellanor.bean.cart.CartDealer;
import com.vellanor.bean.cart.CartProduct;
import com.vellanor.bean.cart.ModifyCartProduct;
import com.vellanor.bean.deal.NdaCartOrder;
import com.vellanor.bean.deal.NdaDealAllowSimple;
import com.vellanor.bean.order.OrderPayResult;
import com.vellanor.bean.order.OrderSimple;
import com.vellanor.http.HttpProvider;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.ui.gifts.model.GiftsService;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.fragment.CartFragment;
import com.vellanor.ui.home.model.CartService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Shared steps of the cart and checkout tests: the server-side cart, the cart tab, its rows and dialogs. */
public final class CartSteps {
    private CartSteps() {
    }

    private static <T> T call(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).blockingFirst();
    }

    private static void check(com.vellanor.bean.base.SupperResult r) {
        if (!r.isSuccess()) {
            throw new AssertionError("server said " + r.getStatusCode() + " " + r.getMsg());
        }
    }

    /** Puts one unit of a product spec in the logged-in user's cart, as the detail page's add does. */
    public static void add(int productId, int specId) {
        check(call(HttpProvider.getInstance().getDealService().judgeDealBuy(new DealBuySimple(productId, specId))));
    }

    /** Exchanges points for one gift into the cart, as the gift area does. */
    static void addGift(int productId, int specId) {
        NdaDealAllowSimple gift = new NdaDealAllowSimple();
        gift.setProductId(productId);
        gift.setSpecId(specId);
        gift.setDealCount(1);
        check(call(HttpProvider.getInstance().create(GiftsService.class).updateGiftDeal(gift)));
    }

    /** The logged-in user's cart as the server keeps it. */
    public static Cart serverCart() {
        return call(HttpProvider.getInstance().create(CartService.class).getCartData()).getData();
    }

    /**
     * Another user buys up the whole stock of a spec (stock units, picked up), so lines of it in
     * other carts become unavailable; returns the order to hand to restock. Logs that user in.
     */
    static int buyUp(String phone, int productId, int specId, int stock) {
        TestSupport.login(phone);
        add(productId, specId);
        CartProduct line = serverCart().getCartDealers().get(0).getCartProducts().get(0);
        check(call(HttpProvider.getInstance().create(CartService.class)
                .modifyCartProduct(new ModifyCartProduct(line.id, productId, specId, stock - 1))));
        BaseResult<NdaCartOrder> settle = call(HttpProvider.getInstance().getDealService().getNdaCartOrder("try"));
        check(settle);
        OrderSimple order = new OrderSimple();
        order.setCartToken(settle.getData().getCartToken());
        order.setDeliverType(1);
        order.setBuyWay(1);
        OrderPayResult placed = call(HttpProvider.getInstance().getDealService().submitNdaOrder(order));
        check(placed);
        return placed.getId();
    }

    /** The buyer of buyUp cancels that order, which puts the stock back. Logs that user in. */
    static void restock(String phone, int orderId) {
        TestSupport.login(phone);
        check(call(HttpProvider.getInstance().getDealService().cancelOrder("" + orderId, 1, "")));
    }

    /** Starts the main screen, taps the cart tab and waits for the cart to load. */
    public static CartFragment openCartTab() {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        main.findViewById(R.id.htl_local).findViewById(R.id.btn_tab4).performClick();
        TestSupport.waitUntil(() -> fragment(main) != null && fragment(main).getView() != null);
        idle();
        return fragment(main);
    }

    public static CartFragment fragment(TabMainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) return (CartFragment) f;
        }
        return null;
    }

    /** Whether a loading dialog (BaseActivity.showDialogLoading) is up. */
    private static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tips_icon) != null) return true;
        }
        return false;
    }

    /** Tasks the app has queued on the io scheduler (its requests) and not finished. */
    private static final AtomicInteger IO_WORK = new AtomicInteger();

    static {
        RxJavaPlugins.setIoSchedulerHandler(io -> new Scheduler() {
            @Override
            public Worker createWorker() {
                return new CountingWorker(io.createWorker());
            }
        });
    }

    /** Counts each task from scheduling until it has run or was dropped. */
    private static final class CountingWorker extends Scheduler.Worker {
        private final Scheduler.Worker worker;
        private final List<AtomicBoolean> pending = new ArrayList<>();

        CountingWorker(Scheduler.Worker worker) {
            this.worker = worker;
        }

        private static void done(AtomicBoolean flag) {
            if (flag.compareAndSet(false, true)) IO_WORK.decrementAndGet();
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            AtomicBoolean flag = new AtomicBoolean();
            IO_WORK.incrementAndGet();
            synchronized (pending) {
                pending.add(flag);
            }
            Disposable d = worker.schedule(() -> {
                try {
                    run.run();
                } finally {
                    done(flag);
                }
            }, delay, unit);
            return Disposables.fromAction(() -> {
                d.dispose();
                done(flag);
            });
        }

        @Override
        public void dispose() {
            worker.dispose();
            synchronized (pending) {
                for (AtomicBoolean flag : pending) done(flag);
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }
    }

    /**
     * Lets the app finish what it started: runs the main looper (and its clock) until no request
     * is under way and no loading dialog is up, three checks in a row.
     */
    public static void idle() {
        long end = System.currentTimeMillis() + 20000;
        for (int calm = 0; calm < 3; ) {
            TestSupport.advance(50);
            if (IO_WORK.get() == 0 && !busy()) {
                calm++;
            } else {
                calm = 0;
                if (System.currentTimeMillis() > end) throw new AssertionError("app still busy");
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Taps a view and waits for the answer. */
    public static void tap(View v) {
        v.performClick();
        idle();
    }

    static void tap(View row, int id) {
        tap(row.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown row of the cart line with that product name, or null. */
    public static View line(CartFragment f, String name) {
        for (View row : rows(f.getView())) {
            TextView t = row.findViewById(R.id.tv_deal_name);
            if (t != null && name.equals(t.getText().toString()) && row.isShown()) return row;
        }
        return null;
    }

    /** Store name to the product names shown under it. */
    static Map<String, List<String>> stores(CartFragment f) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        RecyclerView list = f.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View store = list.getChildAt(i);
            if (store.findViewById(R.id.tv_dealer_name) == null || !store.findViewById(R.id.tv_dealer_name).isShown()) continue;
            List<String> names = new ArrayList<>();
            for (View row : rows(store.findViewById(R.id.deal_recyclerView))) names.add(text(row, R.id.tv_deal_name));
            out.put(text(store, R.id.tv_dealer_name), names);
        }
        return out;
    }

    private static List<View> rows(View root) {
        List<View> out = new ArrayList<>();
        if (root.getId() == R.id.rl_deal_select_container) {
            out.add((View) root.getParent());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(rows(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The message of the alert dialog on top. */
    public static String dialogText() {
        return TestSupport.texts(dialog().getWindow().getDecorView()).toString();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the alert dialog on top and waits. */
    public static void press(int which) {
        tap(((android.support.v7.app.AlertDialog) dialog()).getButton(which));
    }

    /** Cart lines of a server cart, all stores. */
    public static List<CartProduct> lines(Cart c) {
        List<CartProduct> out = new ArrayList<>();
        for (CartDealer d : c.getCartDealers()) out.addAll(d.getCartProducts());
        return out;
    }

    /** The unit price the server's cart charges for that product's line. */
    public static String charged(String name) {
        for (CartProduct line : lines(serverCart())) {
            if (name.equals(line.product.name)) return "¥" + line.product.getSpecs().get(0).getPrice();
        }
        return null;
    }
}
