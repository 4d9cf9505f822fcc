/*
 * Robolectric tests of the coupon screens. The first test opens my coupons from the Me tab and
 * checks which coupons are listed, then taps each row's use button and follows where it leads, and
 * finally opens the expired-coupon list. The second test opens one coupon's page through a coupon
 * link, takes the coupon twice and then finds it in my list. Each test logs in with its own phone
 * number through OrderSteps.meTab. Rows are looked up by their visible text.
 */
package com.vellanor.account.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.orders.OrderSteps;
import com.vellanor.ui.coupon.CouponDetailActivity;
import com.vellanor.ui.coupon.CouponManagerActivity;
import com.vellanor.ui.coupon.CouponUnableActivity;
import com.vellanor.ui.deal.CouponDealListActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons and expired coupons, "use"; a coupon's page from a coupon link, taking it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CouponTest {

    /**
     * Scans only the RecyclerView's current child views, not the adapter's items, so a row that is
     * not laid out is never found. A miss fails the test with every text the list shows, which
     * makes the failure readable.
     */
    private static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (WalletSteps.shows(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + TestSupport.texts(rv));
    }

    @Test
    public void seesMyCouponsAndUsesOne() {
        TabMainActivity main = OrderSteps.meTab("13900050041");
        CouponManagerActivity coupons = OrderSteps.open(main, R.id.rl_account_coupon, CouponManagerActivity.class);
        View root = coupons.getWindow().getDecorView();
        // The wait on one coupon's text comes before the assertions, which would otherwise run
        // against a list that has not loaded yet.
        TestSupport.waitUntil(() -> WalletSteps.shows(root, "指定水果满20减5"));
        assertTrue(TestSupport.texts(root).toString(), WalletSteps.shows(root, "满50元减") && WalletSteps.shows(root, "满50减10")
                && WalletSteps.shows(root, "查看失效券"));
        // Expired coupons must not appear among my usable coupons; they are checked on the
        // separate expired screen below.
        assertFalse(WalletSteps.shows(root, "已过期"));

        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        // The coupon limited to certain fruit opens a deal list of just those goods, so two fruits
        // are expected and a third must be absent.
        row(list, "指定水果满20减5").findViewById(R.id.tv_touse).performClick();
        CouponDealListActivity deals = TestSupport.startNext(coupons, CouponDealListActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(deals, "红富士苹果"));
        assertTrue(TestSupport.shows(deals, "赣南脐橙"));
        assertFalse(TestSupport.shows(deals, "麒麟西瓜"));

        // The general spend-50 coupon starts TabMainActivity with the index extra set to the
        // btn_tab2 id. The intent is only read from the shadow, so the test stays on the coupon
        // screen for the next tap.
        row(list, "满50减10").findViewById(R.id.tv_touse).performClick();
        Intent category = shadowOf(coupons).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(R.id.btn_tab2, category.getIntExtra("index", 0));

        // The expired screen must list the spend-30 coupon marked as expired and must not list the
        // still-valid spend-50 coupon.
        coupons.findViewById(R.id.tv_coupon_unable).performClick();
        CouponUnableActivity expired = TestSupport.startNext(coupons, CouponUnableActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(expired, "满30减3(已过期)"));
        assertTrue(TestSupport.shows(expired, "已过期"));
        assertFalse(TestSupport.shows(expired, "满50减10"));
    }

    @Test
    public void takesACouponFromItsPage() {
        TabMainActivity main = OrderSteps.meTab("13900050042");
        // Util.gotoNextActivityByUrl routes the link "coupon:4" from the main tab to
        // CouponDetailActivity.
        Util.gotoNextActivityByUrl(main, "coupon:4");
        CouponDetailActivity page = TestSupport.startNext(main, CouponDetailActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(page, "买满100元可使用"));
        assertTrue(TestSupport.shows(page, "满100减25") && TestSupport.shows(page, "限购1"));
        // The first tap on buyNow takes the coupon and shows the success toast. The second tap is
        // refused with the already-taken toast, matching the limit of 1 shown on the page.
        page.findViewById(R.id.buyNow).performClick();
        TestSupport.waitUntil(() -> "领取成功".equals(OrderSteps.toast()));
        page.findViewById(R.id.buyNow).performClick();
        TestSupport.waitUntil(() -> "您已领取过该优惠券".equals(OrderSteps.toast()));

        CouponManagerActivity coupons = OrderSteps.open(main, R.id.rl_account_coupon, CouponManagerActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        // The taken coupon joins three others, making four items. The list scrolls to index 3 so
        // that this last row is laid out before its text is checked.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        list.scrollToPosition(3);
        TestSupport.waitUntil(() -> TestSupport.shows(coupons, "满100减25"));
    }
}
