/*
 * Drives the balance screen end to end. Each test logs a different phone number into the me tab,
 * opens the top-up screen, and then either pays through a simulated WeChat answer or reads the
 * balance history. The helpers run in order: balance waits for the plans and the starting 50.00,
 * payForThe300Plan picks a plan and waits out the prepay request, and weChatAnswers delivers the
 * result. The stub servers' paid flag decides whether the gateway reports a top-up as paid, and
 * the tests that raise it lower it again in finally.
 */
package com.vellanor.account.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.orders.OrderSteps;
import com.vellanor.bean.balance.RechargeOrder;
import com.vellanor.http.cache.UserCache;
import com.vellanor.stubserver.StubServers;
import com.vellanor.ui.balance.BalanceDetailsActivity;
import com.vellanor.ui.balance.BalanceRechargeActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.order.pay.model.PayRetrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My balance and its top-up through the pay gateway, the balance history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BalanceTest {

    private static BalanceRechargeActivity balance(TabMainActivity main) {
        BalanceRechargeActivity a = OrderSteps.open(main, R.id.rl_account_balance, BalanceRechargeActivity.class);
        // The plan list and the balance both load in the background, so both texts must show
        // before the screen is used.
        TestSupport.waitUntil(() -> TestSupport.shows(a, "充300送30") && TestSupport.shows(a, "50.00"));
        return a;
    }

    /** Picks the 300 plan and pays with WeChat (the dialog's default); returns the pay dialog's root. */
    private static View payForThe300Plan(BalanceRechargeActivity a) {
        RecyclerView plans = a.findViewById(R.id.rv_balance_recharge_plan);
        // Adapter position 1 is the 300 plan, the second row of the list.
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        a.findViewById(R.id.bt_balance_recharge_instant).performClick();
        // The pay dialog is the latest dialog shown, and its decor view is searched for the amount
        // and the pay button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(WalletSteps.shows(dialog, "￥300"));
        dialog.findViewById(R.id.bt_dialog_balance_recharge_pay).performClick();
        // The loading view stays up until the gateway has answered the WeChat prepay.
        TestSupport.waitUntil(() -> a.findViewById(R.id.tips).getVisibility() != View.VISIBLE);
        return dialog;
    }

    /** WeChat (not on this device) answers through WXPayEntryActivity's broadcast. */
    private static void weChatAnswers(BalanceRechargeActivity a, int errCode) {
        // setPackage keeps the broadcast inside this app, where the screen's receiver reads the
        // code: 0 leads to the success toast and -2 to the cancel toast.
        a.sendBroadcast(new Intent(Constant.Pay.ACTION_WXPAY_RESULT).putExtra(Constant.Pay.WX_PAY_RESULT, errCode)
                .setPackage(a.getPackageName()));
        // This lets the main looper deliver the broadcast and run the work it posts.
        TestSupport.advance(10);
    }

    @Test
    public void topsUpTheBalance() {
        TabMainActivity main = OrderSteps.meTab("13900050051");
        StubServers servers = TestSupport.servers();
        servers.setPaid(true);
        try {
            BalanceRechargeActivity a = balance(main);
            assertTrue(TestSupport.shows(a, "号码：13900050051"));
            payForThe300Plan(a);
            weChatAnswers(a, 0);
            assertEquals("支付成功", OrderSteps.toast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The starting 50.00, plus the 300 paid, plus the 30 bonus, gives 380.00.
            TestSupport.waitUntil(() -> TestSupport.shows(a, "380.00"));
        } finally {
            servers.setPaid(false);
        }
    }

    @Test
    public void anUnpaidTopUpLeavesTheBalance() {
        TabMainActivity main = OrderSteps.meTab("13900050052");
        BalanceRechargeActivity a = balance(main);
        payForThe300Plan(a);
        weChatAnswers(a, -2);
        assertEquals("取消支付", OrderSteps.toast());
        TestSupport.waitUntil(() -> TestSupport.shows(a, "50.00"));
    }

    @Test
    public void showsTheBalanceHistory() {
        TabMainActivity main = OrderSteps.meTab("13900050053");
        BalanceRechargeActivity a = balance(main);
        Toolbar bar = a.findViewById(R.id.toolbar);
        // This fires the toolbar's menu item as a tap would, which starts the history screen.
        bar.getMenu().performIdentifierAction(R.id.menu_balance_recharge, 0);
        BalanceDetailsActivity empty = TestSupport.startNext(a, BalanceDetailsActivity.class);
        // A freshly logged-in user has no history yet, so the empty-data text shows.
        TestSupport.waitUntil(() -> TestSupport.shows(empty, empty.getString(R.string.empty_data)));

        // A paid top-up of the 100 plan, made through the gateway's own calls.
        StubServers servers = TestSupport.servers();
        servers.setPaid(true);
        try {
            String token = UserCache.getInstance().getUserToken();
            // The order is created and paid through the gateway calls directly, without the
            // screen; the plan argument 1 is the 100 plan.
            RechargeOrder order = PayRetrofit.getPayRetrofit().getDealService().recharge(token, "jhsq", 1).blockingFirst().getData();
            PayRetrofit.getPayRetrofit().getDealService().getPayOrderByWX("wx", "YOUR_PAY_APP_ID", "recharge",
                    order.rechargeOrderNo, order.payAmount + "", token, null).blockingFirst();
        } finally {
            servers.setPaid(false);
        }
        bar.getMenu().performIdentifierAction(R.id.menu_balance_recharge, 0);
        // startNext reads the newest started intent, so this is a fresh history screen. It must
        // show the new entry: 50.00 plus the 105.00 credited gives 155.00.
        BalanceDetailsActivity history = TestSupport.startNext(a, BalanceDetailsActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(history, "余额充值"));
        assertTrue(TestSupport.texts(history.getWindow().getDecorView()).toString(),
                TestSupport.shows(history, "+￥105.00") && TestSupport.shows(history, "余额￥155.00"));
    }
}
