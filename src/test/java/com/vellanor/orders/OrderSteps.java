package com.vellanor.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.deal.NdaDealAllowSimple;
import com.vellanor.bean.order.OrderSimple;
import com.vellanor.http.DealService;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.order.OrderActivity;
import com.vellanor.ui.order.OrderDetailActivity;
import com.vellanor.ui.order.OrdersFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the order tests (the wallet tests use them too): the Me tab of a fresh account, clicks, dialogs, a placed order. */
public final class OrderSteps {
    private OrderSteps() {
    }

    /** Logs the phone in and opens the main screen on the Me tab, as the tab bar does. */
    public static TabMainActivity meTab(String phone) {
        TestSupport.servers();
        TestSupport.login(phone);
        Intent intent = new Intent().putExtra("index", R.id.btn_tab5);
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> main.findViewById(R.id.showAllOrder) != null);
        return main;
    }

    /** Clicks the view and starts the activity the click asked for. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        return TestSupport.startNext(from, type);
    }

    /** Clicks the shown button (a Button or TextView) with that text under root. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + TestSupport.texts(root));
        }
        v.performClick();
        TestSupport.advance(10);
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Answers the dialog shown last with the button of that text (AlertDialog or the app's own dialogs). */
    public static void answer(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            AlertDialog a = (AlertDialog) d;
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                if (a.getButton(which) != null && button.contentEquals(a.getButton(which).getText())) {
                    a.getButton(which).performClick();
                    TestSupport.advance(10);
                    return;
                }
            }
        }
        click(d.getWindow().getDecorView(), button);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The tab fragment of the order screen that lists that "order" filter. */
    public static OrdersFragment tab(OrderActivity a, String order) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrdersFragment && order.equals(f.getArguments().getString("order")) && f.isResumed()) {
                return (OrdersFragment) f;
            }
        }
        throw new AssertionError("no tab " + order);
    }

    /** Opens the detail of the order whose row in the tab shows that text, by tapping the row. */
    public static OrderDetailActivity openOrder(OrderActivity orders, String order, String text) {
        View v = OrderSteps.tab(orders, order).getView();
        TestSupport.waitUntil(() -> find(v, text) != null);
        View row = find(v, text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        OrderDetailActivity detail = TestSupport.startNext(orders, OrderDetailActivity.class);
        TestSupport.waitUntil(() -> detail.findViewById(R.id.tv_order_no) != null
                && ((android.widget.TextView) detail.findViewById(R.id.tv_order_no)).length() > 0);
        return detail;
    }

    /** Places an unpaid pickup order for one unit of the product through the shop's own calls; returns its id. */
    static int placeOrder(int productId) {
        DealService deals = HttpProvider.getInstance().getDealService();
        NdaDealAllowSimple buy = new NdaDealAllowSimple();
        buy.setProductId(productId);
        buy.setDealCount(1);
        deals.judgeNdaDealBuy(buy).blockingFirst();
        OrderSimple order = new OrderSimple();
        order.setCartToken(deals.getNdaCartOrder("account").blockingFirst().getData().getCartToken());
        order.setDeliverType(1);
        order.setBuyWay(1);
        return deals.submitNdaOrder(order).blockingFirst().getId();
    }
}
