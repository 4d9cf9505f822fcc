package com.vellanor.checkout;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.order.Order;
import com.vellanor.cart.CartSteps;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.home.fragment.CartFragment;
import com.vellanor.ui.order.NdaOrderEnsureActivity;

import org.robolectric.Robolectric;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the checkout tests: addresses and orders on the server, moving between screens. */
final class OrderSteps {
    private OrderSteps() {
    }

    private static <T> T call(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).blockingFirst();
    }

    /** Saves a delivery address for the logged-in user, as the address form does. */
    static Address addAddress(String contact) {
        Address a = new Address();
        a.setContact(contact);
        a.setPhone("13900030299");
        a.setAddressNaviId(101);
        a.setBuilding("1幢1单元");
        a.setRoom("301");
        BaseResult<Address> r = call(HttpProvider.getInstance().getUserService().submitAddr(a));
        if (!r.isSuccess()) throw new AssertionError(r.getMsg());
        return r.getData();
    }

    static void deleteAddress(int id) {
        call(HttpProvider.getInstance().getUserService().deleteAddr(id));
    }

    /** The same account checks out again elsewhere, which gives the checkout a new token. */
    static void settleElsewhere() {
        call(HttpProvider.getInstance().getDealService().getNdaCartOrder("try"));
    }

    static Order order(int id) {
        return call(HttpProvider.getInstance().getUserService().loadOrderDetail("" + id)).getData();
    }

    /** Puts the products (pairs of product and spec id) in the cart and checks out from the cart tab. */
    static NdaOrderEnsureActivity checkout(int... specs) {
        for (int i = 0; i < specs.length; i += 2) CartSteps.add(specs[i], specs[i + 1]);
        CartFragment f = CartSteps.openCartTab();
        CartSteps.tap(f.getView().findViewById(R.id.btn_commit));
        return next(f.getActivity(), NdaOrderEnsureActivity.class);
    }

    /** Waits until from starts an activity of that type, then starts it as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        T a = TestSupport.startNext(from, type);
        CartSteps.idle();
        return a;
    }

    /** The intent from last started, without taking it. */
    static Intent started(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void returnTo(Activity from, Intent request, Activity child) {
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        CartSteps.idle();
    }

    /** Taps the list row (a RecyclerView item) that shows the text. */
    static void tapRow(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no row " + text + " in " + TestSupport.texts(a.getWindow().getDecorView()));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        CartSteps.tap(v);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Builds a screen from an intent, as the system would. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        CartSteps.idle();
        return a;
    }
}
