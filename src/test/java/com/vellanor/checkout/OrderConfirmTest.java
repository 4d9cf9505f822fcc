/*
 * Checks the order confirmation screen end to end under Robolectric. The tall screen qualifier
 * leaves room for both stores' goods to be laid out. Before each test the servers are started;
 * each test then logs a different phone number in, may save addresses through OrderSteps, fills
 * the cart and checks out with OrderSteps.checkout, then drives the screen by taps. Screens
 * started for a result are built with OrderSteps.next, and their result goes back through returnTo
 * using the intent peeked with started before the child was built. On-screen amounts, toasts and
 * dialogs, and the order later fetched from the server, are compared with expected values.
 */
package com.vellanor.checkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.order.Order;
import com.vellanor.cart.CartSteps;
import com.vellanor.home.HomeSteps;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.address.AddrEditActivity;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.coupon.CouponFreeExpressSelectActivity;
import com.vellanor.ui.coupon.CouponSelectActivity;
import com.vellanor.ui.order.NdaOrderEnsureActivity;
import com.vellanor.ui.order.OrderDetailActivity;
import com.vellanor.ui.order.PayResultActivity;
import com.vellanor.ui.order.pay.OrderPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.vellanor.checkout.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Confirming an order from the cart against the stand-in shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderConfirmTest {
    @Before
    public void startServers() {
        TestSupport.servers();
    }

    /** Goods of two stores, delivery with the saved address, another day, a time slot, the arrival notice and a remark. */
    @Test
    public void confirmsAnOrder() {
        TestSupport.login("13900030201");
        OrderSteps.addAddress("王五");
        // The arguments are pairs of product and spec ids, here one product from each of the two
        // stores.
        NdaOrderEnsureActivity a = OrderSteps.checkout(1001, 10011, 1007, 10071);
        for (String shown : new String[]{"鲜果坊", "红富士苹果", "绿野蔬菜", "上海青"}) { // both stores' goods, with room
            TextView t = TestSupport.find(a.findViewById(R.id.lv_deal_info), shown);
            // A width above zero shows the row was actually laid out, not merely present in the
            // view tree.
            assertTrue(shown, t != null && t.getWidth() > 0);
        }
        assertTrue(text(a, R.id.tv_address_detail).startsWith("收货地址:"));
        // The same cart costs ¥10.30 for pickup, where the fee reads ¥0.00, so ¥9.00 of this
        // ¥19.30 is delivery.
        assertEquals("¥19.30", text(a, R.id.tv_pay_amount));

        CartSteps.tap(a.findViewById(R.id.rl_choose_date_time));
        RecyclerView days = CartSteps.dialog().findViewById(R.id.rv_display_date_time);
        // In the day picker the fourth child is a day whose delivery is full; tapping it must
        // leave it unselected.
        View full = days.getChildAt(3);
        assertEquals("当日配送已满", ((TextView) full.findViewById(R.id.rest_date_tv)).getText().toString());
        CartSteps.tap(full);
        assertEquals(View.GONE, full.findViewById(R.id.selected_iv).getVisibility());
        // The second day's label is read before it is tapped, so that it can be compared with what
        // the screen shows once the dialog is confirmed.
        String day = ((TextView) days.getChildAt(1).findViewById(R.id.send_time_tv)).getText().toString();
        CartSteps.tap(days.getChildAt(1));
        CartSteps.tap(CartSteps.dialog().findViewById(R.id.confirm_btn));
        assertEquals(day, text(a, R.id.choose_date_time_tv));
        // A store block shows no bare 运费 (its figure is in the foot); the notice the code sends untouched (短信通知我) is checked.
        assertFalse(TestSupport.texts(a.findViewById(R.id.lv_deal_info)).contains("运费"));
        assertTrue(((RadioButton) a.findViewById(R.id.rb_notice_message)).isChecked());
        assertEquals("短信通知我", text(a, R.id.tv_notice_tag));
        // tapSlot also checks that the tapped slot alone has its text colour.
        tapSlot(a, "14:00-18:00");
        // Switches the notice from the preselected message option to face-to-face signing, which
        // the stored order below records as 当面签收.
        CartSteps.tap(a.findViewById(R.id.rb_notice_face));
        ((EditText) a.findViewById(R.id.et_remark)).setText("放门口");
        CartSteps.tap(a.findViewById(R.id.btn_commit));

        Intent pay = OrderSteps.started(a);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // The amount travels as a plain decimal string, so ¥19.30 on screen arrives as 19.3.
        assertEquals("19.3", pay.getStringExtra("payAmount"));
        assertTrue(a.isFinishing());
        // The saved order is fetched from the server by the id in the pay intent, so the
        // assertions check what was stored rather than what the screen showed.
        Order o = OrderSteps.order(Integer.parseInt(pay.getStringExtra("orderId")));
        assertEquals("放门口", o.getRemark());
        assertEquals("14:00-18:00", o.getPsTime());
        assertEquals("当面签收", o.getServiceReminderFlag());
        // The stored deliver time joins the chosen day and slot with one space.
        assertEquals(day + " 14:00-18:00", o.getDeliverTime());
        assertEquals("王五", o.getAddress().getContact());
    }

    /** With no address home delivery is refused; pickup hides the address, drops the fee and needs none. */
    @Test
    public void picksUpAtTheStore() {
        TestSupport.login("13900030202");
        NdaOrderEnsureActivity a = OrderSteps.checkout(1001, 10011, 1007, 10071);
        assertEquals("您还没有收货地址信息,去添加吧!", text(a, R.id.tv_address_detail));
        CartSteps.tap(a.findViewById(R.id.btn_commit));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // The refused commit starts nothing, so no intent is queued.
        assertEquals(null, OrderSteps.started(a));

        CartSteps.tap(a.findViewById(R.id.rb_user_pick));
        assertEquals(View.GONE, a.findViewById(R.id.rv_address_layout).getVisibility());
        assertEquals("门店自提地址 : 滨江区江南大道100号春晓花园门卫室", text(a, R.id.tv_pickup_address));
        // With pickup the fee reads ¥0.00 and the total drops from ¥19.30 to ¥10.30.
        assertEquals("¥0.00", text(a, R.id.tv_express));
        assertEquals("¥10.30", text(a, R.id.tv_pay_amount));
        CartSteps.tap(a.findViewById(R.id.btn_commit));
        Intent pay = OrderSteps.started(a);
        assertEquals("10.3", pay.getStringExtra("payAmount"));
        // The stored order of a pickup carries deliver type 1.
        assertEquals(1, OrderSteps.order(Integer.parseInt(pay.getStringExtra("orderId"))).getDeliverType());
    }

    /** The address picker fills the address; an address the server no longer has leads to the new-address form. */
    @Test
    public void picksAnAddressThenOffersANewOne() {
        TestSupport.login("13900030203");
        UserCache.getInstance().setRegionId("1");
        NdaOrderEnsureActivity a = OrderSteps.checkout(1001, 10011);
        // The address is saved only after the screen has opened, so it appears on the screen only
        // once it is picked.
        Address home = OrderSteps.addAddress("李四");
        CartSteps.tap(a.findViewById(R.id.rv_address_layout));
        // The request intent is peeked before next builds the picker, because returnTo needs it to
        // deliver the picker's result to the confirmation screen.
        Intent request = OrderSteps.started(a);
        AddrManagementActivity picker = OrderSteps.next(a, AddrManagementActivity.class);
        OrderSteps.tapRow(picker, "李四先生");
        // Here the picker finishes at once on the tap.
        assertTrue(picker.isFinishing());
        OrderSteps.returnTo(a, request, picker);
        assertEquals("收货地址:杭州市春晓花园1幢1单元", text(a, R.id.tv_address_detail));

        // The picked address is deleted on the server while the screen still shows it, so the
        // commit finds it gone and offers the new-address form.
        OrderSteps.deleteAddress(home.getId());
        CartSteps.tap(a.findViewById(R.id.btn_commit));
        assertTrue(CartSteps.dialogText().contains("请添加收货地址"));
        CartSteps.press(DialogInterface.BUTTON_POSITIVE);
        Intent form = OrderSteps.started(a);
        assertEquals(AddrEditActivity.class.getName(), form.getComponent().getClassName());
        // The form learns it was opened from the order screen through the ComeFromOrder extra,
        // which holds that screen's class name.
        assertEquals(NdaOrderEnsureActivity.class.getName(), form.getStringExtra("ComeFromOrder"));
    }

    /** The address picked for the order is the shop's too: a reload of the order and the order placed keep it. */
    @Test
    public void aPickedAddressReachesTheOrder() {
        TestSupport.login("13900030208");
        UserCache.getInstance().setRegionId("1");
        OrderSteps.addAddress("王五");
        NdaOrderEnsureActivity a = OrderSteps.checkout(1001, 10011);
        // The saved address fills in on open, its contact shown with 先生 appended.
        assertEquals("王五先生", text(a, R.id.tv_username));
        OrderSteps.addAddress("李四");
        CartSteps.tap(a.findViewById(R.id.rv_address_layout));
        Intent request = OrderSteps.started(a);
        AddrManagementActivity picker = OrderSteps.next(a, AddrManagementActivity.class);
        HomeSteps.rowOf(HomeSteps.find(picker, "李四先生")).performClick();
        assertFalse(picker.isFinishing()); // it closes once the shop has answered the pick
        // Polls until the shop's answer arrives and the picker finishes itself.
        TestSupport.waitUntil(picker::isFinishing);
        OrderSteps.returnTo(a, request, picker);
        assertEquals("李四先生", text(a, R.id.tv_username));

        // A checkout elsewhere gives the checkout a new token, so this commit is refused with a
        // dialog; confirming it reloads the order.
        OrderSteps.settleElsewhere();
        CartSteps.tap(a.findViewById(R.id.btn_commit));
        CartSteps.press(DialogInterface.BUTTON_POSITIVE);
        // After the reload the name shown is still the one picked earlier, not the first saved
        // address.
        assertEquals("李四先生", text(a, R.id.tv_username));
        CartSteps.tap(a.findViewById(R.id.btn_commit));
        Intent pay = OrderSteps.started(a);
        // The stored order carries the picked contact, confirming the pick reached the server as
        // well as the screen.
        assertEquals("李四", OrderSteps.order(Integer.parseInt(pay.getStringExtra("orderId"))).getAddress().getContact());
    }

    /** When the order changed meanwhile (another checkout), the server's message shows and the order reloads. */
    @Test
    public void reloadsWhenTheOrderChanged() {
        TestSupport.login("13900030204");
        OrderSteps.addAddress("赵六");
        NdaOrderEnsureActivity a = OrderSteps.checkout(1001, 10011);
        OrderSteps.settleElsewhere();
        CartSteps.tap(a.findViewById(R.id.btn_commit));
        // The refused commit shows the server's message about the changed order in a dialog.
        assertTrue(CartSteps.dialogText().contains("订单信息已变化，请重新确认"));
        CartSteps.press(DialogInterface.BUTTON_POSITIVE);
        // The second commit uses the reloaded order and goes through to payment.
        CartSteps.tap(a.findViewById(R.id.btn_commit));
        assertEquals(OrderPayActivity.class.getName(), OrderSteps.started(a).getComponent().getClassName());
    }

    /** An order coupon is picked on its screen and dropped with "不使用"; the amounts follow. */
    @Test
    public void picksAndDropsTheOrderCoupon() {
        TestSupport.login("13900030205");
        OrderSteps.addAddress("孙七");
        NdaOrderEnsureActivity a = OrderSteps.checkout(1004, 10041, 1007, 10071);
        assertEquals("优惠券: 可用2张", text(a, R.id.tv_coupon_platform));
        // Before any coupon the total for this cart is ¥57.40.
        assertEquals("¥57.40", text(a, R.id.tv_pay_amount));

        CartSteps.tap(a.findViewById(R.id.tv_coupon_platform));
        Intent request = OrderSteps.started(a);
        CouponSelectActivity coupons = OrderSteps.next(a, CouponSelectActivity.class);
        OrderSteps.tapRow(coupons, "满50减10");
        assertTrue(coupons.isFinishing());
        OrderSteps.returnTo(a, request, coupons);
        // ¥57.40 less this coupon's ¥10.00 gives ¥47.40.
        assertEquals("-¥10.00", text(a, R.id.tv_coupon_amount));
        assertEquals("¥47.40", text(a, R.id.tv_pay_amount));

        CartSteps.tap(a.findViewById(R.id.tv_coupon_platform));
        request = OrderSteps.started(a);
        coupons = OrderSteps.next(a, CouponSelectActivity.class);
        // The no-use container drops the coupon, closes the screen and returns a result, after
        // which the discount reads -¥0.00 and the total is back at ¥57.40.
        CartSteps.tap(coupons.findViewById(R.id.ll_coupon_nouse_container));
        assertTrue(coupons.isFinishing());
        OrderSteps.returnTo(a, request, coupons);
        assertEquals("-¥0.00", text(a, R.id.tv_coupon_amount));
        assertEquals("¥57.40", text(a, R.id.tv_pay_amount));
    }

    /** The free-shipping coupon is picked and dropped the same way; the fee part follows. */
    @Test
    public void picksAndDropsTheFreeShippingCoupon() {
        TestSupport.login("13900030206");
        OrderSteps.addAddress("周八");
        NdaOrderEnsureActivity a = OrderSteps.checkout(1004, 10041, 1007, 10071);
        assertEquals("免邮优惠券: 可用1张", text(a, R.id.tv_coupon_delivery));

        CartSteps.tap(a.findViewById(R.id.tv_coupon_delivery));
        Intent request = OrderSteps.started(a);
        CouponFreeExpressSelectActivity coupons = OrderSteps.next(a, CouponFreeExpressSelectActivity.class);
        OrderSteps.tapRow(coupons, "全场通用");
        assertTrue(coupons.isFinishing());
        OrderSteps.returnTo(a, request, coupons);
        // The free-shipping coupon takes ¥4.00 off the fee part: ¥57.40 − ¥4.00 = ¥53.40.
        assertEquals("免邮优惠券: -¥4.00", text(a, R.id.tv_coupon_delivery));
        assertEquals("¥53.40", text(a, R.id.tv_pay_amount));

        CartSteps.tap(a.findViewById(R.id.tv_coupon_delivery));
        request = OrderSteps.started(a);
        coupons = OrderSteps.next(a, CouponFreeExpressSelectActivity.class);
        CartSteps.tap(coupons.findViewById(R.id.ll_coupon_nouse_container));
        assertTrue(coupons.isFinishing());
        OrderSteps.returnTo(a, request, coupons);
        // Dropping it brings back the count label in place of the discount, and the full ¥57.40.
        assertEquals("免邮优惠券: 可用1张", text(a, R.id.tv_coupon_delivery));
        assertEquals("¥57.40", text(a, R.id.tv_pay_amount));
    }

    /** An order to pay online with both coupons shows its pay way and each coupon on its page. */
    @Test
    public void showsThePayWayAndCouponsOfTheOrder() {
        TestSupport.login("13900030207");
        OrderSteps.addAddress("郑十");
        NdaOrderEnsureActivity a = OrderSteps.checkout(1004, 10041, 1007, 10071);
        CartSteps.tap(a.findViewById(R.id.tv_coupon_platform));
        Intent request = OrderSteps.started(a);
        CouponSelectActivity coupons = OrderSteps.next(a, CouponSelectActivity.class);
        OrderSteps.tapRow(coupons, "满50减10");
        OrderSteps.returnTo(a, request, coupons);
        CartSteps.tap(a.findViewById(R.id.tv_coupon_delivery));
        request = OrderSteps.started(a);
        CouponFreeExpressSelectActivity free = OrderSteps.next(a, CouponFreeExpressSelectActivity.class);
        OrderSteps.tapRow(free, "全场通用");
        OrderSteps.returnTo(a, request, free);
        // Both coupons together: ¥57.40 − ¥10.00 − ¥4.00 = ¥43.40.
        assertEquals("¥43.40", text(a, R.id.tv_pay_amount));

        CartSteps.tap(a.findViewById(R.id.btn_commit));
        OrderPayActivity pay = OrderSteps.next(a, OrderPayActivity.class);
        // Backing out of payment leads to the pay result screen, from which the order detail
        // opens.
        pay.onBackPressed();
        PayResultActivity result = OrderSteps.next(pay, PayResultActivity.class);
        CartSteps.tap(result.findViewById(R.id.tv_order_detail));
        OrderDetailActivity detail = OrderSteps.next(result, OrderDetailActivity.class);
        // The detail loads asynchronously; polling until the order number has text makes the later
        // fields safe to read.
        TestSupport.waitUntil(() -> detail.findViewById(R.id.tv_order_no) != null && text(detail, R.id.tv_order_no).length() > 0);
        assertEquals("在线支付", text(detail, R.id.tv_medth));
        assertEquals("- ¥10.00", text(detail, R.id.tv_coupon));
        assertEquals("- ¥4.00", text(detail, R.id.tv_coupon_delivery));
    }

    /**
     * Only touchables inside the slot container are searched, so a matching label elsewhere on the
     * screen cannot be tapped, and an unknown slot fails the test instead of passing silently.
     */
    private static void tapSlot(NdaOrderEnsureActivity a, String slot) {
        for (View v : a.findViewById(R.id.fl_timer).getTouchables()) {
            if (v instanceof TextView && slot.equals(((TextView) v).getText().toString())) {
                CartSteps.tap(v);
                // The chosen slot looks chosen: its colour is no other slot's.
                for (View o : a.findViewById(R.id.fl_timer).getTouchables()) {
                    // Each touchable in the container is cast to TextView. The comparison must be
                    // true for the tapped slot and false for every other one.
                    assertEquals(o == v, ((TextView) o).getCurrentTextColor() == ((TextView) v).getCurrentTextColor());
                }
                return;
            }
        }
        // Reached only when no touchable slot's text equals the one asked for.
        throw new AssertionError("no slot " + slot);
    }
}
