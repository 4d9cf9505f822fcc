/*
 * Drives the flash-sale screens through Robolectric. Every test opens its screen from the app's
 * main screen with Steps.launch, using the screen's own starter or a link. Tests then wait for
 * shown text or button labels that change once async work is done. The tests cover a running
 * session's deals, its countdown and buying into the cart; setting and cancelling a reminder,
 * logged out and logged in; the my-reminders screen; and the reminder pop-up. Clocks are moved
 * with TestSupport.advance so countdowns tick, pop-ups close and sessions end without real
 * waiting.
 */
package com.vellanor.flashsale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.cart.CartSteps;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.secondkill.MySecondKilRemindlActivity;
import com.vellanor.ui.secondkill.RemindDialogActivity;
import com.vellanor.ui.secondkill.SecondKillActivity;
import com.vellanor.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse and buy flash sales, reminders, my reminders, the reminder pop-up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
public class FlashSaleTest {
    @Before
    public void setUp() {
        TestSupport.servers();
    }

    /** Runs what the last taps posted (ButterKnife re-enables clicks app-wide by a post). */
    @After
    public void tearDown() {
        TestSupport.waitUntil(() -> true);
    }

    /**
     * Casts the view to TextView, so an id that is missing or not a text view fails here with a
     * NullPointerException or ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Selecting the page alone is not enough: the posted work that follows a page change has to
     * run before the caller waits for that page's rows.
     */
    private static void openTab(SecondKillActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.vp_viewpager)).setCurrentItem(index);
        TestSupport.waitUntil(() -> true);
    }

    /** Sessions as tabs, the running one's deals with stock and countdown; buying fills the cart; the end reloads. */
    @Test
    public void browseAndBuyFlashSale() {
        TestSupport.login("13900040031");
        // The link string goes through the app's own link handling in Util.gotoNextActivityByUrl,
        // so this checks that the link reaches SecondKillActivity as well as the screen itself.
        SecondKillActivity sale = Steps.launch(SecondKillActivity.class, a -> Util.gotoNextActivityByUrl(a, "dealRuleSeckill:1"));
        Steps.waitShows(sale, "麒麟西瓜");
        assertTrue(TestSupport.shows(sale, "疯抢中"));
        assertTrue(TestSupport.shows(sale, "即将开始"));
        assertTrue(TestSupport.shows(sale, "限时限量疯抢"));
        assertTrue(TestSupport.shows(sale, "距结束"));
        // The running session's tab (chosen, in red words) reads on what lies behind it.
        View running = ((TabLayout) sale.findViewById(R.id.tl_tabs)).getTabAt(0).getCustomView();
        // Walks up the parents until one has a plain colour background. The loop needs such an
        // ancestor to exist, because it has no stop at the root.
        View behind = running;
        while (!(behind.getBackground() instanceof ColorDrawable)) behind = (View) behind.getParent();
        int words = ((TextView) running.findViewById(R.id.tv_state)).getCurrentTextColor();
        // A contrast ratio above 3 between the state text and that background colour means the
        // chosen tab's words stay readable.
        assertTrue(ColorUtils.calculateContrast(words, ((ColorDrawable) behind.getBackground()).getColor()) > 3);
        assertEquals("限量62件,已售12件", ((TextView) Steps.inRow(sale, "麒麟西瓜", R.id.tv_limit_desc)).getText().toString());
        assertEquals("¥9.90", ((TextView) Steps.inRow(sale, "麒麟西瓜", R.id.tv_price)).getText().toString());
        // The hours field is zero-padded to two digits.
        assertEquals("02", text(sale, R.id.hoursTv));
        String seconds = text(sale, R.id.secondsTv);
        // After one simulated second the seconds field must have changed, which shows the
        // countdown runs off the looper clock the test controls.
        TestSupport.advance(1000);
        assertTrue(!seconds.equals(text(sale, R.id.secondsTv)));

        Button buy = Steps.inRow(sale, "麒麟西瓜", R.id.btn_buy);
        assertEquals("立即抢购", buy.getText().toString());
        Steps.tap(buy);
        // Buying is asynchronous, so the test waits for the cached cart deal count before it reads
        // the badge.
        TestSupport.waitUntil(() -> UserCache.getInstance().getNdaCartDealCount() == 1);
        assertEquals("1", text(sale, R.id.tv_deal_count));
        // The cart line shows the sale price it is charged at.
        Activity cart = CartSteps.openCartTab().getActivity();
        assertEquals("¥9.90", ((TextView) Steps.inRow(cart, "麒麟西瓜", R.id.tv_deal_price)).getText().toString());

        // When the session's countdown runs out the screen loads the sessions again.
        Object pages = ((ViewPager) sale.findViewById(R.id.vp_viewpager)).getAdapter();
        // Rebuilds the seconds left from the three countdown fields. For example, 02:15:30 gives
        // 2*3600 + 15*60 + 30 = 8130, and the test then advances (8130 + 2) * 1000 ms, two seconds
        // past the end.
        long left = Long.parseLong(text(sale, R.id.hoursTv)) * 3600 + Long.parseLong(text(sale, R.id.minutesTv)) * 60
                + Long.parseLong(text(sale, R.id.secondsTv));
        TestSupport.advance((left + 2) * 1000);
        // The reload is detected by identity: the wait passes only once the ViewPager holds a
        // different adapter object than the one saved before the advance.
        TestSupport.waitUntil(() -> ((ViewPager) sale.findViewById(R.id.vp_viewpager)).getAdapter() != pages);
        Steps.waitShows(sale, "麒麟西瓜");
    }

    /** A coming session's deal: remind me (pop-up), then cancel; logged out it asks for login first. */
    @Test
    public void setAndCancelReminder() {
        // Nobody is logged in yet, so this instance is the guest case.
        SecondKillActivity guest = Steps.launch(SecondKillActivity.class, SecondKillActivity::startAction);
        Steps.waitShows(guest, "即将开始");
        openTab(guest, 1);
        Steps.waitShows(guest, "新西兰奇异果");
        // When logged out, the deal's button starts LoginActivity instead of setting a reminder.
        Steps.tap(Steps.inRow(guest, "新西兰奇异果", R.id.btn_buy));
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        TestSupport.login("13900040032");
        // A fresh screen is opened after login, this time through the two-argument starter, so the
        // guest screen above is not reused.
        SecondKillActivity sale = Steps.launch(SecondKillActivity.class, a -> SecondKillActivity.startAction(a, 2));
        Steps.waitShows(sale, "新西兰奇异果");
        assertTrue(TestSupport.shows(sale, "距开始"));
        Button remind = Steps.inRow(sale, "新西兰奇异果", R.id.btn_buy);
        assertEquals("提醒我", remind.getText().toString());
        Steps.tap(remind);
        // The reminder request is asynchronous, so the label flip to "取消提醒" is what marks it as
        // done.
        TestSupport.waitUntil(() -> "取消提醒".equals(((Button) Steps.inRow(sale, "新西兰奇异果", R.id.btn_buy)).getText().toString()));
        // The pop-up is fetched from the application shadow, which keeps the latest PopupWindow
        // shown anywhere in the app.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // After 2100 ms of simulated time the pop-up must have closed on its own, with no tap.
        TestSupport.advance(2100);
        assertTrue(!popup.isShowing());

        // A second tap on the same row button cancels the reminder, and the label returns to
        // "提醒我".
        Steps.tap(Steps.inRow(sale, "新西兰奇异果", R.id.btn_buy));
        TestSupport.waitUntil(() -> "提醒我".equals(((Button) Steps.inRow(sale, "新西兰奇异果", R.id.btn_buy)).getText().toString()));
    }

    /** The reminders screen from the menu: groups per session with countdown; cancelling the last empties it. */
    @Test
    public void seeMyReminders() {
        TestSupport.login("13900040033");
        SecondKillActivity sale = Steps.launch(SecondKillActivity.class, a -> SecondKillActivity.startAction(a, 2));
        Steps.waitShows(sale, "猪肋排");
        Steps.tap(Steps.inRow(sale, "猪肋排", R.id.btn_buy));
        TestSupport.waitUntil(() -> "取消提醒".equals(((Button) Steps.inRow(sale, "猪肋排", R.id.btn_buy)).getText().toString()));

        // Uses the options-menu item, not a view, to reach the reminders screen.
        shadowOf(sale).clickMenuItem(R.id.menu_to_remind);
        MySecondKilRemindlActivity mine = TestSupport.startNext(sale, MySecondKilRemindlActivity.class);
        Steps.waitShows(mine, "猪肋排");
        assertTrue(TestSupport.shows(mine, "距开始"));
        assertTrue(TestSupport.shows(mine, "场"));
        // This screen's countdown must tick with simulated time too.
        String seconds = text(mine, R.id.secondsTv);
        TestSupport.advance(1000);
        assertTrue(!seconds.equals(text(mine, R.id.secondsTv)));

        // The screen's cart badge follows the cart count while it is open (here a buy on the
        // flash-sale screen below it; its own rows can only be bought once the session runs).
        openTab(sale, 0);
        // The flash-sale screen stays alive under the reminders screen, so buying there is what
        // changes the cart count here.
        Steps.waitShows(sale, "麒麟西瓜");
        Steps.tap(Steps.inRow(sale, "麒麟西瓜", R.id.btn_buy));
        TestSupport.waitUntil(() -> UserCache.getInstance().getNdaCartDealCount() == 1);
        // The badge is read on the reminders screen, not on the sale screen where the buy
        // happened.
        assertEquals("1", text(mine, R.id.tv_deal_count));

        // Cancelling from this screen works on the same reminder set earlier from the sale screen.
        Steps.tap(Steps.inRow(mine, "猪肋排", R.id.btn_buy));
        TestSupport.waitUntil(() -> "提醒我".equals(((Button) Steps.inRow(mine, "猪肋排", R.id.btn_buy)).getText().toString()));
        mine.findViewById(R.id.tips_btn).performClick();
        // Once the only reminder is cancelled, the list shows its empty notice.
        Steps.waitShows(mine, "您还未设置提醒,快去设置提醒吧!");
    }

    /** The pop-up a reminder opens: its message; 去购买 opens that session, 放弃 closes. */
    @Test
    public void reminderPopup() {
        // Starts the pop-up with a session link and a message, the same two values the tests below
        // reuse.
        RemindDialogActivity popup = Steps.launch(RemindDialogActivity.class,
                a -> RemindDialogActivity.startAction(a, "dealRuleSeckill:2", "您关注的秒杀即将开始"));
        assertTrue(TestSupport.shows(popup, "您关注的秒杀即将开始"));
        // 去购买 both finishes the pop-up and starts the flash-sale screen for the linked session.
        popup.findViewById(R.id.bt_go_to_buy).performClick();
        assertTrue(popup.isFinishing());
        SecondKillActivity sale = TestSupport.startNext(popup, SecondKillActivity.class);
        Steps.waitShows(sale, "新西兰奇异果");
        // The linked session opens on the second page, index 1, not on the first.
        assertEquals(1, ((ViewPager) sale.findViewById(R.id.vp_viewpager)).getCurrentItem());

        RemindDialogActivity again = Steps.launch(RemindDialogActivity.class,
                a -> RemindDialogActivity.startAction(a, "dealRuleSeckill:2", "您关注的秒杀即将开始"));
        // 放弃 only finishes: no screen is queued to start.
        again.findViewById(R.id.bt_give_up).performClick();
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
