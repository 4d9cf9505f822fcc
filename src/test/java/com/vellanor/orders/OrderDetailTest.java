/*
 * Robolectric tests of a single order's detail screen, reached from the me tab through OrderSteps.
 * Each test signs in with its own phone number. The tests check the detail texts and the status
 * timeline, the customer-service call, deleting a received order, and editing an unpaid order's
 * remark. The last test then moves the clock past the payment deadline until the screen shows the
 * automatic cancel.
 */
package com.vellanor.orders;

import android.content.Intent;
import android.view.View;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.order.OrderActivity;
import com.vellanor.ui.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One order's detail and timeline, its unpaid count-down, delete, remark, customer service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderDetailTest {

    /**
     * Collects the texts under the detail window, for containment and order checks.
     */
    private static List<String> texts(OrderDetailActivity a) {
        return TestSupport.texts(a.getWindow().getDecorView());
    }

    @Test
    public void showsDetailAndStatusTimeline() {
        TabMainActivity main = OrderSteps.meTab("13900050011");
        OrderActivity orders = OrderSteps.open(main, R.id.showAllOrder, OrderActivity.class);
        OrderDetailActivity detail = OrderSteps.openOrder(orders, "all", "已收货");
        List<String> t = texts(detail);
        // Passing t.toString() as the message prints every text found if any expected one is
        // missing.
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("胡萝卜", "X1", "规格：500g", "¥2.90", "微信支付",
                "春晓花园1幢1单元101", "送达提醒:  短信通知我", "再次购买", "联系客服", "删除订单", "去评价")));

        // The status tab loads the timeline asynchronously, hence the wait for "商家已发货".
        detail.findViewById(R.id.rb_order_status).performClick();
        TestSupport.waitUntil(() -> texts(detail).contains("商家已发货"));
        t = texts(detail);
        // The newer status "已收货" must be listed above "商家已发货".
        assertTrue(t.toString(), t.indexOf("已收货") < t.indexOf("商家已发货") && t.contains("订单已提交"));
    }

    @Test
    public void callsCustomerService() {
        TabMainActivity main = OrderSteps.meTab("13900050012");
        OrderActivity orders = OrderSteps.open(main, R.id.showAllOrder, OrderActivity.class);
        OrderDetailActivity detail = OrderSteps.openOrder(orders, "all", "已发货");
        OrderSteps.click(detail.getWindow().getDecorView(), "联系客服");
        Intent call = shadowOf(detail).getNextStartedActivity();
        // The dial intent's data is "tel:" followed by the service number from resources.
        assertEquals("tel:" + detail.getString(R.string.service_phone_number), String.valueOf(call.getData()));
    }

    @Test
    public void deletesAReceivedOrder() {
        TabMainActivity main = OrderSteps.meTab("13900050013");
        OrderActivity orders = OrderSteps.open(main, R.id.showAllOrder, OrderActivity.class);
        OrderDetailActivity detail = OrderSteps.openOrder(orders, "all", "已收货");
        OrderSteps.click(detail.getWindow().getDecorView(), "删除订单");
        // Answers the delete dialog. The screen finishes once the server confirms.
        OrderSteps.answer("确定");
        TestSupport.waitUntil(detail::isFinishing);
        assertEquals("订单删除成功!", OrderSteps.toast());
        OrderActivity again = OrderSteps.open(main, R.id.showAllOrder, OrderActivity.class);
        View all = OrderSteps.tab(again, "all").getView();
        // The remaining "已发货" order appearing shows the list has loaded. Only then does the
        // absence of "已收货" mean it was deleted.
        TestSupport.waitUntil(() -> TestSupport.texts(all).contains("已发货"));
        assertFalse(TestSupport.texts(all).contains("已收货"));
    }

    @Test
    public void editsTheRemarkOfAnUnpaidOrderAndCancelsItWhenTimeRunsOut() {
        TabMainActivity main = OrderSteps.meTab("13900050014");
        // Places a fresh unpaid order, so a "待付款" entry exists to open.
        OrderSteps.placeOrder(1002);
        OrderActivity orders = OrderSteps.open(main, R.id.rl_needPay, OrderActivity.class);
        OrderDetailActivity detail = OrderSteps.openOrder(orders, "waitpay", "待付款");
        // A freshly placed order shows between 50:00 and 59:59 left, e.g. "剩余59:58自动取消订单".
        assertTrue(texts(detail).stream().anyMatch(s -> s.matches("剩余5\\d:\\d\\d自动取消订单")));

        View root = detail.getWindow().getDecorView();
        OrderSteps.click(root, "点击修改");
        ((android.widget.EditText) detail.findViewById(R.id.tv_remark)).setText("放门口");
        OrderSteps.click(root, "点击保存");
        TestSupport.waitUntil(() -> texts(detail).contains("点击修改"));
        // Reopening reads the remark back, so the saved "放门口" must come from the stored order.
        OrderDetailActivity reopened = OrderSteps.openOrder(orders, "waitpay", "待付款");
        assertEquals("放门口", ((android.widget.EditText) reopened.findViewById(R.id.tv_remark)).getText().toString());

        // One hour (3,600,000 ms) is well past the count-down shown above.
        TestSupport.advance(3600_000);
        // The screen reloads one second after the cancel answer arrives.
        TestSupport.waitUntil(() -> {
            // Each poll moves the clock one more second, since the reload is posted one second
            // after the cancel answer.
            TestSupport.advance(1000);
            return texts(reopened).contains("超时未支付，自动取消订单");
        });
        assertTrue(texts(reopened).contains("删除订单"));
    }
}
