/*
 * Robolectric tests of the account tab inside TabMainActivity. One test logs a phone number in and
 * opens the tab. It checks the name, counts, badges and labels filled from that account, then taps
 * each entry and checks which screen starts and which "order" extra it carries. The other test
 * checks the guest view and that entries go through LoginActivity. The helpers share the tab's
 * root view and the activity's queue of started intents: opening the fifth tab, draining stale
 * intents before a tap, running the looper after a tap, and reading a TextView.
 */
package com.vellanor.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.about.AboutActivity;
import com.vellanor.ui.about.FeedbackServiceActivity;
import com.vellanor.ui.about.RecommendActivity;
import com.vellanor.ui.account.MyMessageActivity;
import com.vellanor.ui.balance.BalanceRechargeActivity;
import com.vellanor.ui.coupon.CouponManagerActivity;
import com.vellanor.ui.freeuse.MyUsedDealActivity;
import com.vellanor.ui.gifts.MyIntegralActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.fragment.AccountFragment;
import com.vellanor.ui.home.fragment.HomeFragment;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.order.OrderActivity;
import com.vellanor.ui.refund.RefundListActivity;
import com.vellanor.ui.stores.DealerListActivity;
import com.vellanor.ui.user.MyAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: the account at a glance and its entries to the other areas. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeTabTest {
    @Test
    public void showsTheAccountAndOpensItsEntries() {
        // The host starts before TestSupport.login, so the account values reach the tab only after
        // the login, from the server.
        TabMainActivity main = HomeSteps.start();
        TestSupport.login("13900010201");
        View me = openMeTab(main);
        // The points and balance texts are the signal that the account data has arrived; the
        // checks that follow rely on it being loaded.
        TestSupport.waitUntil(() -> "500".equals(text(me, R.id.tv_integral_count)) && "50.00".equals(text(me, R.id.tv_balance_count)));
        // The new account: one order to receive, one to review, two unread messages, three coupons.
        assertEquals("用户0201", text(me, R.id.tv_name));
        // Badges with nothing to count are hidden (GONE) rather than showing "0".
        assertEquals(View.GONE, me.findViewById(R.id.badge1).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.badge2).getVisibility());
        assertEquals("1", text(me, R.id.badge3));
        assertEquals("1", text(me, R.id.badge4));
        assertEquals("2", text(me, R.id.badge_message));
        assertEquals("3", text(me, R.id.tv_coupon_count));
        // containsAll checks only that each label is present somewhere under the tab, not their
        // order or how often they appear.
        assertTrue(TestSupport.texts(me).containsAll(Arrays.asList("查看全部订单", "待付款", "待发货", "待收货", "待评价",
                "我的积分", "退款/售后", "我的优惠券", "我的余额", "我的试用", "我的消息", "推荐好友", "地址管理")));

        // The last argument is the expected "order" extra; null skips that check for screens that
        // take none.
        opens(main, me, R.id.showAllOrder, OrderActivity.class, "all");
        opens(main, me, R.id.rl_needPay, OrderActivity.class, "waitpay");
        opens(main, me, R.id.rl_needReceiving, OrderActivity.class, "waitreceiving");
        opens(main, me, R.id.rl_my_integral, MyIntegralActivity.class, null);
        opens(main, me, R.id.rl_refund, RefundListActivity.class, null);
        opens(main, me, R.id.rl_account_coupon, CouponManagerActivity.class, null);
        opens(main, me, R.id.rl_account_balance, BalanceRechargeActivity.class, null);
        opens(main, me, R.id.tm_message, MyMessageActivity.class, null);
        opens(main, me, R.id.rl_suggestion, FeedbackServiceActivity.class, null);
        opens(main, me, R.id.rl_more, AboutActivity.class, null);
        opens(main, me, R.id.ll_invite, RecommendActivity.class, null);
        opens(main, me, R.id.ll_account_edit, MyAccountActivity.class, null);
        // Trials and stores are checked past the intent: the started screen is built and must show
        // what it loaded, an empty-list message for trials and a store name for the store list.
        click(me, R.id.mytry);
        MyUsedDealActivity trials = TestSupport.startNext(main, MyUsedDealActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(trials, "您暂时还没有试用哦!"));
        click(me, R.id.tm_dealer);
        DealerListActivity stores = TestSupport.startNext(main, DealerListActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(stores, "鲜果坊"));

        // Addresses belong to a compound: without one the home tab asks for it first.
        click(me, R.id.address_manager);
        // Without a compound the tap starts no address screen; it shows a toast and switches the
        // host to the home tab.
        assertEquals("请先选择小区再进行操作", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeSteps.fragment(main, HomeFragment.class).isVisible());
    }

    /** A guest sees "点击登录" with nothing counted, and every entry leads through the login screen. */
    @Test
    public void guestsAreSentToLogin() {
        // No login here, so the tab shows the guest defaults at once and nothing is waited for.
        TabMainActivity main = HomeSteps.start();
        View me = openMeTab(main);
        assertEquals("点击登录", text(me, R.id.tv_name));
        assertEquals("0.00", text(me, R.id.tv_balance_count));
        assertEquals("0", text(me, R.id.tv_coupon_count));
        assertEquals("0", text(me, R.id.tv_integral_count));
        assertEquals(View.GONE, me.findViewById(R.id.badge1).getVisibility());
        click(me, R.id.showAllOrder);
        // getNextStartedActivity removes the intent it returns, so the later tap's intent is the
        // next one read.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // NEXT_ACTIVITY carries the class the login screen should open afterwards, here the order
        // list.
        assertEquals(OrderActivity.class, login.getSerializableExtra(LoginActivity.NEXT_ACTIVITY));
        click(me, R.id.address_manager);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Taps the fifth button of the local tab bar (htl_local), then waits until AccountFragment
     * exists and has a view. Both may still be missing when performClick returns. The fragment's
     * root view is what the other helpers search.
     */
    private static View openMeTab(TabMainActivity main) {
        main.findViewById(R.id.htl_local).findViewById(R.id.btn_tab5).performClick();
        TestSupport.waitUntil(() -> HomeSteps.fragment(main, AccountFragment.class) != null
                && HomeSteps.fragment(main, AccountFragment.class).getView() != null);
        return HomeSteps.fragment(main, AccountFragment.class).getView();
    }

    private static void opens(TabMainActivity main, View me, int entry, Class<?> screen, String order) {
        // The loop body is empty: each call removes one queued intent, so the loop ends once the
        // queue is empty and only this tap's intent can follow.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops screens started before
        }
        click(me, entry);
        // If the tap started nothing, started is null and the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        if (order != null) {
            assertEquals(order, started.getStringExtra("order"));
        }
    }

    /** A tap; the looper then runs, which lets the screen take the next tap (ButterKnife debounce). */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestSupport.advance(10);
    }

    private static String text(View root, int id) {
        // The cast requires the id to name a TextView or subclass; badges are read through it as
        // well.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
