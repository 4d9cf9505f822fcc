package com.vellanor.account.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.home.HomeSteps;
import com.vellanor.orders.OrderSteps;
import com.vellanor.bean.address.Address;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.award.AwardConfirmActivity;
import com.vellanor.ui.award.AwardListActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.order.OrderActivity;
import com.vellanor.ui.order.pay.OrderPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Redeem a prize from the home page's button: the prize list, the prize, the address check and pick,
 * the prize order (free, or its express fee paid with WeChat: none here, so it stays unpaid), the prize then shown as taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AwardTest {

    private static View find(View v, String text) {
        View hit = OrderSteps.find(v, text);
        if (hit == null) {
            throw new AssertionError("no " + text + " in " + TestSupport.texts(v));
        }
        return hit;
    }

    /** The prize list, opened by the home page's 幸运兑奖 button. */
    private static AwardListActivity prizes(TabMainActivity main) {
        HomeSteps.rowOf(HomeSteps.scrollTo(main, "幸运兑奖")).performClick();
        AwardListActivity list = TestSupport.startNext(main, AwardListActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(list, "土鸡蛋") && TestSupport.shows(list, "土豆"));
        return list;
    }

    /** The prize's "马上兑换" button (or "已兑换" once taken). */
    private static TextView exchange(AwardListActivity list, String prize) {
        return HomeSteps.rowOf(find(list.getWindow().getDecorView(), prize)).findViewById(R.id.tvExchange);
    }

    /** Picks the saved address on the address screen the confirm screen opens. */
    private static void pickAddress(AwardConfirmActivity confirm) {
        confirm.findViewById(R.id.llAddress).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(AddrManagementActivity.class.getName(), pick.getComponent().getClassName());
        AddrManagementActivity addresses = Robolectric.buildActivity(AddrManagementActivity.class, pick).setup().get();
        RecyclerView rv = addresses.findViewById(R.id.addrs_recyclerView);
        TestSupport.waitUntil(() -> WalletSteps.shows(rv, "张三"));
        rv.getChildAt(0).performClick();
        TestSupport.waitUntil(addresses::isFinishing);
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertTrue(TestSupport.texts(confirm.getWindow().getDecorView()).toString(), TestSupport.shows(confirm, "春晓花园"));
    }

    /** Confirms: the prize order is placed and its express fee paid with WeChat, which is not installed here. */
    private static void confirm(AwardConfirmActivity confirm) {
        confirm.findViewById(R.id.tvConfirm).performClick();
        TestSupport.waitUntil(() -> confirm.getString(R.string.check_pay).equals(OrderSteps.toast()));
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void redeemsTwoPrizesFromTheHomePage() {
        TabMainActivity main = HomeSteps.start();
        HomeSteps.pickCompound(main, "春晓花园");
        TestSupport.login("13900050071");
        Address home = new Address();
        home.setContact("张三");
        home.setPhone("13900050071");
        home.setAddressNaviId(101);
        home.setAddressBuildingId(1011);
        home.setBuilding("1幢1单元");
        home.setRoom1("101");
        home.setVillage("春晓花园");
        home.setRegionId(1);
        HttpProvider.getInstance().getUserService().submitAddr(home).blockingFirst();

        AwardListActivity list = prizes(main);
        assertTrue(TestSupport.shows(list, "幸运奖品"));
        exchange(list, "土鸡蛋").performClick();
        AwardConfirmActivity eggs = TestSupport.startNext(list, AwardConfirmActivity.class);
        assertTrue(TestSupport.texts(eggs.getWindow().getDecorView()).toString(), TestSupport.shows(eggs, "土鸡蛋"));
        assertEquals(View.INVISIBLE, eggs.findViewById(R.id.payLayout).getVisibility());
        eggs.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请选择地址", OrderSteps.toast());
        pickAddress(eggs);
        eggs.findViewById(R.id.tvConfirm).performClick();
        // 土鸡蛋's store delivers free, so nothing is due and the screen closes.
        TestSupport.waitUntil(eggs::isFinishing);

        list = prizes(main);
        assertEquals("已兑换", exchange(list, "土鸡蛋").getText().toString());
        exchange(list, "土豆").performClick();
        AwardConfirmActivity potatoes = TestSupport.startNext(list, AwardConfirmActivity.class);
        assertTrue(TestSupport.texts(potatoes.findViewById(R.id.payLayout)).containsAll(Arrays.asList("微信支付", "支付宝支付")));
        pickAddress(potatoes);
        confirm(potatoes);

        list = prizes(main);
        assertEquals("已兑换", exchange(list, "土鸡蛋").getText().toString());
        assertEquals("已兑换", exchange(list, "土豆").getText().toString());
        assertFalse(exchange(list, "土豆").isEnabled());

        // The unpaid prize order is one of the user's orders: under 待付款, 去支付 opens the pay screen for its fee.
        TabMainActivity me = OrderSteps.meTab("13900050071");
        OrderActivity orders = OrderSteps.open(me, R.id.rl_needPay, OrderActivity.class);
        TestSupport.waitUntil(() -> OrderSteps.find(OrderSteps.tab(orders, "waitpay").getView(), "¥4.00") != null);
        // Its fee is paid online, as an app order's is.
        assertEquals("在线支付", ((TextView) OrderSteps.openOrder(orders, "waitpay", "¥4.00").findViewById(R.id.tv_medth)).getText().toString());
        OrderSteps.click(OrderSteps.tab(orders, "waitpay").getView(), "去支付");
        TestSupport.waitUntil(() -> shadowOf(orders).peekNextStartedActivity().getComponent().getClassName().endsWith("OrderPayActivity"));
        OrderPayActivity pay = TestSupport.startNext(orders, OrderPayActivity.class);
        assertEquals("¥4.00", ((TextView) pay.findViewById(R.id.tv_pay_amount)).getText().toString());
        // The gateway takes the fee's payment and, as billing here always does, answers unpaid.
        TestSupport.waitUntil(() -> TestSupport.shows(pay, "(¥50.00)")); // the balance, the default way, covers it
        pay.findViewById(R.id.btn_pay).performClick();
        TestSupport.waitUntil(() -> "支付未完成，请稍后查询".equals(OrderSteps.toast()));
    }

    @Test
    public void closesWithoutAPrize() {
        TabMainActivity main = OrderSteps.meTab("13900050072");
        AwardConfirmActivity empty = Robolectric.buildActivity(AwardConfirmActivity.class,
                new Intent(main, AwardConfirmActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals("兑奖商品数据为空", OrderSteps.toast());
    }
}
