package com.vellanor.checkout;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.cart.CartSteps;
import com.vellanor.pay.PayUtil;
import com.vellanor.ui.home.TabMainActivity;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.vellanor.checkout.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Paying for an order and its result. The pay gateway is a
 * billing stand-in that answers unpaid; one test switches it to paid (StubServers.setPaid).
 * Alipay is left out: its PayTask.payV2 waits for the Alipay app, which Robolectric lacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PayTest {
    @Before
    public void startServers() {
        TestSupport.servers();
    }

    /** Places a 19.30 home-delivery order from the cart and opens the pay screen the app goes to. */
    private static OrderPayActivity placeOrder(String phone) {
        TestSupport.login(phone);
        OrderSteps.addAddress("吴九");
        NdaOrderEnsureActivity a = OrderSteps.checkout(1001, 10011, 1007, 10071);
        CartSteps.tap(a.findViewById(R.id.btn_commit));
        return OrderSteps.next(a, OrderPayActivity.class);
    }

    private static int status(OrderPayActivity pay) {
        return OrderSteps.order(Integer.parseInt(pay.getIntent().getStringExtra("orderId"))).getStatus();
    }

    /** Balance (the default when it covers the amount); the gateway answers unpaid, leaving shows "not paid". */
    @Test
    public void paysByBalanceAndSeesNotPaid() {
        OrderPayActivity pay = placeOrder("13900030211");
        assertEquals("¥19.30", text(pay, R.id.tv_pay_amount));
        assertEquals("(¥50.00)", text(pay, R.id.tv_balance_num));
        CartSteps.tap(pay.findViewById(R.id.btn_pay));
        assertEquals("支付未完成，请稍后查询", ShadowToast.getTextOfLatestToast());
        assertNull(OrderSteps.started(pay));

        pay.onBackPressed();
        PayResultActivity result = OrderSteps.next(pay, PayResultActivity.class);
        assertEquals("订单尚未支付", text(result, R.id.tv_pay_result));
        assertEquals("重新支付", text(result, R.id.tv_left));
        assertEquals(7, status(pay));
    }

    /** With the gateway set to pay: the balance pays, the result shows paid with recommendations. */
    @Test
    public void paysByBalanceWhenTheGatewayPays() {
        OrderPayActivity pay = placeOrder("13900030212");
        TestSupport.servers().setPaid(true);
        try {
            CartSteps.tap(pay.findViewById(R.id.btn_pay));
        } finally {
            TestSupport.servers().setPaid(false);
        }
        PayResultActivity result = OrderSteps.next(pay, PayResultActivity.class);
        assertEquals("支付成功", text(result, R.id.tv_pay_result));
        assertEquals("回到首页", text(result, R.id.tv_left));
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_like_cont).getVisibility());
        assertTrue(((RecyclerView) result.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        assertEquals(4, status(pay));

        CartSteps.tap(result.findViewById(R.id.tv_left));
        assertEquals(TabMainActivity.class.getName(), OrderSteps.started(result).getComponent().getClassName());
    }

    /** WeChat is not installed here; WeChat pay gets its prepay data and the app stays on the pay screen. */
    @Test
    public void paysByWechatWithoutTheApp() {
        OrderPayActivity pay = placeOrder("13900030213");
        CartSteps.tap(pay.findViewById(R.id.rl_weixin_layout));
        CartSteps.tap(pay.findViewById(R.id.btn_pay));
        assertNull(OrderSteps.started(pay));
        assertFalse(pay.isFinishing());
        assertEquals(7, status(pay));
    }

    /** "重新支付" opens the pay screen again with the server's pay info; "订单详情" opens the order. */
    @Test
    public void resultOffersPayAgainAndOrderDetail() {
        OrderPayActivity pay = placeOrder("13900030214");
        String orderId = pay.getIntent().getStringExtra("orderId");
        pay.onBackPressed();
        PayResultActivity result = OrderSteps.next(pay, PayResultActivity.class);
        assertEquals(result.getString(R.string.pay_fail), text(result, R.id.tv_pay_result));

        CartSteps.tap(result.findViewById(R.id.tv_left));
        Intent again = OrderSteps.started(result);
        assertEquals(OrderPayActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(orderId, again.getStringExtra("orderId"));
        assertEquals("19.30", again.getStringExtra("payAmount"));
        assertEquals("1", again.getStringExtra("isShow"));
        org.robolectric.Shadows.shadowOf(result).getNextStartedActivity();

        CartSteps.tap(result.findViewById(R.id.tv_order_detail));
        Intent detail = OrderSteps.started(result);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Integer.parseInt(orderId), detail.getIntExtra("order_id", 0));
    }

    /** Rule: when the pay time runs out the screen says so and the pay button stops working. */
    @Test
    public void payTimeRunsOut() {
        OrderPayActivity placed = placeOrder("13900030215");
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 3000));
        PayUtil.startOrderPayActivity(placed, placed.getIntent().getStringExtra("orderId"), "19.30", soon, "1");
        OrderPayActivity pay = OrderSteps.next(placed, OrderPayActivity.class);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_timeout_cont).getVisibility());
        assertTrue(TestSupport.texts(pay.findViewById(R.id.ll_timeout_cont)).get(0).startsWith("剩余支付时间"));
        TestSupport.advance(4000);
        assertEquals("该订单超时,请重新购买", text(pay, R.id.tv_timeout_desc));
        assertFalse(pay.findViewById(R.id.btn_pay).isEnabled());
    }
}
