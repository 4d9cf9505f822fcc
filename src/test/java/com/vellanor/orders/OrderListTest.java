/*
 * Drives the order list under Robolectric on a tall portrait screen. Each test signs in its own
 * account through OrderSteps and opens the list from the Me tab. It then reads the current tab's
 * fragment, found by its "order" argument. Checks run on the texts shown in that fragment's view,
 * after waiting for an expected text to appear. Row buttons are tapped by their exact text, and
 * dialogs are answered by button text.
 */
package com.vellanor.orders;

import android.view.View;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.order.OrderActivity;
import com.vellanor.ui.order.OrderDetailActivity;
import com.vellanor.ui.order.OrdersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders and the row buttons: cancel, buy again, confirm receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderListTest {

    private static List<String> texts(OrdersFragment f) {
        return TestSupport.texts(f.getView());
    }

    @Test
    public void browsesOrdersByStatusTab() {
        TabMainActivity main = OrderSteps.meTab("13900050001");
        OrderActivity orders = OrderSteps.open(main, R.id.showAllOrder, OrderActivity.class);
        OrdersFragment all = OrderSteps.tab(orders, "all");
        // "已发货" only appears once the all-orders list has filled, so the combined check below runs
        // on loaded rows.
        TestSupport.waitUntil(() -> texts(all).contains("已发货"));
        List<String> t = texts(all);
        assertTrue(t.toString(), t.contains("已收货") && t.contains("评价晒图") && t.contains("确认收货") && t.contains("配送状态"));

        ((android.support.design.widget.TabLayout) orders.findViewById(R.id.tl_tabs)).getTabAt(3).select();
        // Tab index 3 is paired with the "waitreceiving" filter, and index 1 with "waitpay". tab()
        // only returns a resumed fragment, so time advances by 10 before the lookup; a changed tab
        // order breaks these pairings.
        TestSupport.advance(10);
        OrdersFragment receiving = OrderSteps.tab(orders, "waitreceiving");
        TestSupport.waitUntil(() -> texts(receiving).contains("确认收货"));
        assertFalse(texts(receiving).contains("已收货"));

        ((android.support.design.widget.TabLayout) orders.findViewById(R.id.tl_tabs)).getTabAt(1).select();
        TestSupport.advance(10);
        OrdersFragment waitpay = OrderSteps.tab(orders, "waitpay");
        TestSupport.waitUntil(() -> texts(waitpay).contains("您现在还没有待付款订单哦!"));
        assertTrue(texts(waitpay).contains("去逛逛"));

        // Taps "配送状态" in the list kept from the receiving tab, although the screen has since moved
        // on to the unpaid tab.
        OrderSteps.click(receiving.getView(), "配送状态");
        OrderDetailActivity detail = TestSupport.startNext(orders, OrderDetailActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(detail, "赣南脐橙"));
    }

    @Test
    public void cancelsAnUnpaidOrderFromTheList() {
        TabMainActivity main = OrderSteps.meTab("13900050002");
        int id = OrderSteps.placeOrder(1001);
        OrderActivity orders = OrderSteps.open(main, R.id.rl_needPay, OrderActivity.class);
        OrdersFragment waitpay = OrderSteps.tab(orders, "waitpay");
        // The order number shows as one whole text; for example, id 57 gives "订单号：57".
        TestSupport.waitUntil(() -> texts(waitpay).contains("订单号：" + id));
        assertTrue(texts(waitpay).toString(), texts(waitpay).contains("待付款") && texts(waitpay).contains("去支付"));
        // The deadline needs two-digit hours and minutes: "请在09:30前完成支付" matches, but
        // "请在9:30前完成支付" does not.
        assertTrue(texts(waitpay).stream().anyMatch(t -> t.matches("请在\\d\\d:\\d\\d前完成支付")));

        // Declining the first confirmation with "取消" must leave the order in place. Only the
        // second try, answered "确定", cancels it, after which the account must have no unpaid order
        // left.
        OrderSteps.click(waitpay.getView(), "取消订单");
        OrderSteps.answer("取消");
        OrderSteps.click(waitpay.getView(), "取消订单");
        OrderSteps.answer("确定");
        TestSupport.waitUntil(() -> texts(waitpay).contains("您现在还没有待付款订单哦!"));
        OrderActivity again = OrderSteps.open(main, R.id.showAllOrder, OrderActivity.class);
        TestSupport.waitUntil(() -> texts(OrderSteps.tab(again, "all")).contains("已取消"));
    }

    @Test
    public void buysAgainAndConfirmsReceiptFromTheList() {
        TabMainActivity main = OrderSteps.meTab("13900050003");
        OrderActivity orders = OrderSteps.open(main, R.id.showAllOrder, OrderActivity.class);
        OrdersFragment all = OrderSteps.tab(orders, "all");
        TestSupport.waitUntil(() -> texts(all).contains("再次购买"));
        OrderSteps.click(all.getView(), "再次购买");
        TestSupport.waitUntil(() -> "加入购物车成功".equals(OrderSteps.toast()));

        OrderSteps.click(all.getView(), "确认收货");
        OrderSteps.answer("确认");
        // The detail screen is asked for only once the receipt confirmation is handled, so the
        // test waits for a started activity before taking it.
        TestSupport.waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        OrderDetailActivity detail = TestSupport.startNext(orders, OrderDetailActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(detail, "去评价"));
    }
}
