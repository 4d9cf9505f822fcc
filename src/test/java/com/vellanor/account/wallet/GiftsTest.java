/*
 * Robolectric tests of the points shop. They cover exchanging points for a gift and for a coupon,
 * a gift's detail page with its gift cart, the points history, and the wish dialog at the end of
 * the shop list. Every user here starts with 500 points, and each exchange is checked against that
 * balance. A gift is found by walking up from its text to the row that is a direct child of a
 * RecyclerView. exchange taps that row's clickable area and then advances TestSupport by 10, so
 * the dialog or toast it causes is present for the caller.
 */
package com.vellanor.account.wallet;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.orders.OrderSteps;
import com.vellanor.ui.gifts.GiftDetailActivity;
import com.vellanor.ui.gifts.GiftsMainActivity;
import com.vellanor.ui.gifts.MyIntegralActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Points shop, a gift's page and the gift cart, my points history, the wish dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class GiftsTest {

    /** The gift centre, opened by the app's "gift" link. */
    private static GiftsMainActivity giftCentre(TabMainActivity main) {
        Util.gotoNextActivityByUrl(main, "gift");
        GiftsMainActivity a = TestSupport.startNext(main, GiftsMainActivity.class);
        // The centre counts as ready only when both a gift name and the starting balance of 500
        // are shown, because later assertions compare the balance against that start.
        TestSupport.waitUntil(() -> TestSupport.shows(a, "家用电饭煲") && TestSupport.shows(a, "可用积分: 500"));
        return a;
    }

    /** The row of the gift with that name, within its group's list. */
    private static View gift(View root, String name) {
        View v = OrderSteps.find(root, name);
        // Climbs parent by parent until the view whose parent is the RecyclerView, which is the
        // whole row rather than the text view inside it.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void exchange(View root, String name) {
        // rl_click_layout is the row's tappable area, not the row itself.
        gift(root, name).findViewById(R.id.rl_click_layout).performClick();
        TestSupport.advance(10);
    }

    @Test
    public void exchangesPointsForACouponAndAGift() {
        TabMainActivity main = OrderSteps.meTab("13900050061");
        GiftsMainActivity shop = giftCentre(main);
        View root = shop.getWindow().getDecorView();
        assertTrue(TestSupport.texts(root).containsAll(java.util.Arrays.asList("积分兑好物", "积分兑优惠券", "满减", "30天", "立即兑换")));

        // Keeps the latest dialog from before any exchange, so the end of the test can prove that
        // exchanges opened new dialogs.
        Dialog before = ShadowDialog.getLatestDialog();
        exchange(root, "不锈钢保温杯");
        OrderSteps.answer("确定");
        // The cup costs 300 points, so 500 − 300 leaves 200. The cup also lands in the gift cart,
        // whose count reads 1.
        TestSupport.waitUntil(() -> TestSupport.shows(shop, "可用积分: 200"));
        assertEquals("1", ((android.widget.TextView) shop.findViewById(R.id.tv_cart_count)).getText().toString());

        // The points a coupon leaves are those not held by the gift cart.
        exchange(root, "满50减10");
        // The confirm text names a price of 200, equal to the points left. Cancelling keeps the
        // balance, so the second attempt can be confirmed and brings 200 − 200 to 0.
        assertTrue(WalletSteps.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "亲,您将花费200积分兑换满50减10(注:积分兑换后将无法退还)"));
        OrderSteps.answer("取消");
        exchange(root, "满50减10");
        OrderSteps.answer("确定");
        TestSupport.waitUntil(() -> "兑换成功".equals(OrderSteps.toast()));
        assertTrue(TestSupport.shows(shop, "可用积分: 0"));

        // With 0 points, the rice cooker is refused by a toast alone. The latest dialog is still
        // the coupon's, and it differs from the one saved at the start.
        Dialog last = ShadowDialog.getLatestDialog();
        exchange(root, "家用电饭煲");
        assertEquals("没有足够的积分!", OrderSteps.toast());
        assertTrue(last == ShadowDialog.getLatestDialog() && before != last);
    }

    @Test
    public void viewsAGiftAndPutsItInTheGiftCart() {
        TabMainActivity main = OrderSteps.meTab("13900050062");
        GiftsMainActivity shop = giftCentre(main);
        // Tapping the cup's whole row, not its exchange area, opens the gift's detail page.
        gift(shop.getWindow().getDecorView(), "不锈钢保温杯").performClick();
        GiftDetailActivity page = TestSupport.startNext(shop, GiftDetailActivity.class);
        // The page's points load beside the gift; a late answer would overwrite the exchange's.
        TestSupport.waitUntil(() -> TestSupport.shows(page, "300积分")
                && "500".equals(((android.widget.TextView) page.findViewById(R.id.tv_integral_available)).getText().toString()));
        assertTrue(TestSupport.texts(page.getWindow().getDecorView()).toString(),
                TestSupport.shows(page, "不锈钢保温杯") && TestSupport.shows(page, "产品规格: "));
        // Exchanging from the page's bottom button drops the available points from 500 to 200, and
        // the page's own cart count reads 1.
        page.findViewById(R.id.tv_exchange_bottom).performClick();
        TestSupport.waitUntil(() -> TestSupport.shows(page, "200"));
        assertEquals("1", ((android.widget.TextView) page.findViewById(R.id.tv_deal_count)).getText().toString());
    }

    @Test
    public void seesMyPointsHistory() {
        TabMainActivity main = OrderSteps.meTab("13900050063");
        // The page shows the points history together with coupons that can be exchanged from it,
        // so the wait covers both the registration grant and a coupon row.
        MyIntegralActivity mine = OrderSteps.open(main, R.id.rl_my_integral, MyIntegralActivity.class);
        View root = mine.getWindow().getDecorView();
        TestSupport.waitUntil(() -> WalletSteps.shows(root, "注册赠送积分") && WalletSteps.shows(root, "满50减10"));
        assertTrue(WalletSteps.shows(root, "+500"));
        assertEquals("500", ((android.widget.TextView) mine.findViewById(R.id.tv_current_point)).getText().toString());

        // The free-shipping coupon costs 100 points. A spending row of −100 appears, and the
        // current points fall from 500 to 400.
        exchange(root, "免运费券");
        OrderSteps.answer("确定");
        TestSupport.waitUntil(() -> WalletSteps.shows(root, "兑换优惠券") && WalletSteps.shows(root, "-100"));
        assertEquals("400", ((android.widget.TextView) mine.findViewById(R.id.tv_current_point)).getText().toString());

        // A month row bound again (as when the list scrolls back to it) still has one header.
        ViewPager pager = mine.findViewById(R.id.view_pager);
        // Rebinds every row on the pager's second page. indexOf equals lastIndexOf only when the
        // header text appears at most once; both are −1 if it is absent.
        RecyclerView obtained = ((View) pager.getChildAt(1)).findViewById(R.id.recycler_view);
        obtained.getAdapter().notifyDataSetChanged();
        TestSupport.advance(10);
        List<String> texts = TestSupport.texts(obtained);
        assertEquals(texts.toString(), texts.indexOf("获取: "), texts.lastIndexOf("获取: "));
    }

    @Test
    public void tellsTheShopWhatToExchange() {
        TabMainActivity main = OrderSteps.meTab("13900050064");
        GiftsMainActivity shop = giftCentre(main);
        RecyclerView list = shop.findViewById(R.id.recycler_view);
        // The wish entry sits after the last item, so the list is scrolled there and laid out
        // before its text is clicked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.advance(10);
        OrderSteps.click(shop.getWindow().getDecorView(), "没有商品啦~告诉我你想兑换啥?");
        Dialog wish = ShadowDialog.getLatestDialog();
        View commit = wish.findViewById(R.id.btn_commit);
        EditText text = wish.findViewById(R.id.et_suggest);
        // Input of spaces only must leave commit disabled, while real text enables it. Committing
        // closes the dialog and toasts the suggestion_success string.
        text.setText("   ");
        assertFalse(commit.isEnabled());
        text.setText("想要酸奶机");
        assertTrue(commit.isEnabled());
        commit.performClick();
        TestSupport.waitUntil(() -> !wish.isShowing());
        assertEquals(shop.getString(R.string.suggestion_success), OrderSteps.toast());
    }
}
