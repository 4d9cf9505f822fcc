/*
 * Feeds link strings of the form kind or kind:value to Util.gotoNextActivityByUrl from the home
 * screen and checks which activity starts and with which extra. The helper follow first drains
 * intents started earlier, then follows one link and compares the next started component and, when
 * a key is given, the extra under it. One test covers a logged-in user, one a guest routed through
 * LoginActivity with the target kept in NEXT_ACTIVITY, and one a link into another installed app.
 */
package com.vellanor.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.about.RecommendActivity;
import com.vellanor.ui.address.AddrEditActivity;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.afternoon.AfternoonActivity;
import com.vellanor.ui.afternoon.AfternoonDetailActivity;
import com.vellanor.ui.community.CommunityDealActivity;
import com.vellanor.ui.deal.BeforeBuyActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.deal.LoadPmTypeDealActivity;
import com.vellanor.ui.freeuse.FreeUseActivity;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.fragment.CategoryFragmentNew;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.newuser.NewUserActivity;
import com.vellanor.ui.order.OrderActivity;
import com.vellanor.ui.other.WebViewActivity;
import com.vellanor.ui.secondkill.SecondKillActivity;
import com.vellanor.ui.stores.DealerHomeActivity;
import com.vellanor.ui.stores.GoodsListActivity;
import com.vellanor.ui.stores.GoodsShowActivity;
import com.vellanor.ui.user.MyAccountActivity;
import com.vellanor.util.Util;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Ad and banner links (Util.gotoNextActivityByUrl) and the login gates in front of screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LinksTest {
    /** Each link type opens its screen with the value it carries. */
    @Test
    public void linksOpenTheirScreens() throws Exception {
        TabMainActivity main = HomeSteps.start();
        // Logging in after the start lets links behind the login gate open their screens directly.
        TestSupport.login("13900010101");
        // menudiscovery targets the main screen itself and passes the tab id btn_tab3 under index.
        follow(main, "menudiscovery", TabMainActivity.class, "index", R.id.btn_tab3);
        follow(main, "dealPromotion:1", LoadPmTypeDealActivity.class, "promotionType", 1);
        // deals:recommend carries no number, so promotionType must be absent or null.
        follow(main, "deals:recommend", LoadPmTypeDealActivity.class, "promotionType", null);
        follow(main, "dealRulePrebuy:1", BeforeBuyActivity.class, "DealRule_id", 1);
        follow(main, "dealRuleSeckill:1", SecondKillActivity.class, "dealRuleId", 1);
        // dealer:0 opens the goods list, while a nonzero dealer id such as 2 opens that dealer's
        // home.
        follow(main, "dealer:0", GoodsListActivity.class, null, null);
        follow(main, "dealer:2", DealerHomeActivity.class, "selectedDealer", 2);
        // freetrial and promotionpage pass their ids on as strings, unlike the int ids above, so
        // an Integer expected here would fail assertEquals.
        follow(main, "freetrial:1", FreeUseActivity.class, "extral_id", "1");
        follow(main, "promotionpage:1", GoodsShowActivity.class, "goods_id", "1");
        follow(main, "hightea", AfternoonActivity.class, null, null);
        follow(main, "promotionPageTemplate_1:2", AfternoonDetailActivity.class, "promotion_item", "2");
        follow(main, "cart", CartActivity.class, null, null);
        follow(main, "newUserActivity:1", NewUserActivity.class, "new_user_active_id", "1");
        // regionPage passes the calling screen's class name, here TabMainActivity.
        follow(main, "regionPage", CommunityDealActivity.class, "ParentClassName", TabMainActivity.class.getName());
        follow(main, "account", MyAccountActivity.class, null, null);
        follow(main, "addressList", AddrManagementActivity.class, null, null);
        follow(main, "addAddress", AddrEditActivity.class, null, null);
        follow(main, "recommendToFriend", RecommendActivity.class, null, null);
        follow(main, "orderListWaitPay", OrderActivity.class, "order", "waitpay");
        Intent web = follow(main, "url:https://api.app.example/o2o_weixin/h5/a.html", WebViewActivity.class, null, null);
        // The url link appends webRegionId and webToken from UserCache to the address it carries,
        // after a "?" since the address has no query.
        assertEquals("https://api.app.example/o2o_weixin/h5/a.html?webRegionId=" + UserCache.getInstance().getRegionId()
                + "&webToken=" + UserCache.getInstance().getUserToken(), web.getStringExtra("url"));

        // A product opens after a short delay.
        Util.gotoNextActivityByUrl(main, "deal:1004");
        // deal:1004 starts nothing at once; only after 1000 ms of looper time does the product
        // screen start, with selectedProduct the Integer 1004.
        assertNull(shadowOf(main).getNextStartedActivity());
        TestSupport.advance(1000);
        assertEquals(Integer.valueOf(1004), shadowOf(main).getNextStartedActivity().getExtras().get("selectedProduct"));

        // A link of a kind this version doesn't know asks for an update.
        Util.gotoNextActivityByUrl(main, "lottery:3");
        // An unknown kind such as lottery starts nothing and only shows the update toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("请下载最新版本再试!", ShadowToast.getTextOfLatestToast());

        // A category link opens the category tab on that category. While the app runs the system hands it, as the
        // launch mode asks, to the one main screen; the app also starts from it.
        Intent category = follow(main, "category:20", TabMainActivity.class, "id", 20);
        // TabMainActivity is declared singleTask, so on a running app the system hands the intent
        // to the existing screen through onNewIntent, which is called directly here.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(category.getComponent(), 0).launchMode);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, category);
        TestSupport.waitUntil(() -> HomeSteps.fragment(main, CategoryFragmentNew.class) != null
                && HomeSteps.fragment(main, CategoryFragmentNew.class).getView() != null
                && HomeSteps.find(HomeSteps.fragment(main, CategoryFragmentNew.class).getView(), "蔬菜") != null);
        // Extra looper time lets the pager move after its categories arrive; category id 20 must
        // land on page 1.
        TestSupport.advance(100);
        View running = HomeSteps.fragment(main, CategoryFragmentNew.class).getView();
        assertEquals(1, ((ViewPager) running.findViewById(R.id.vp_viewpager)).getCurrentItem());
        // A main screen built fresh from the same intent must also open the category tab on page
        // 1.
        TabMainActivity opened = Robolectric.buildActivity(TabMainActivity.class, category).setup().get();
        CategoryFragmentNew categories = HomeSteps.fragment(opened, CategoryFragmentNew.class);
        TestSupport.waitUntil(() -> categories.getView() != null && HomeSteps.find(categories.getView(), "蔬菜") != null);
        TestSupport.advance(100);
        assertEquals(1, ((ViewPager) categories.getView().findViewById(R.id.vp_viewpager)).getCurrentItem());
    }

    /** Screens for signed-in users send a guest to the login screen, which then goes on to them. */
    @Test
    public void loginGatesSendGuestsToLogin() {
        TabMainActivity main = HomeSteps.start();
        // links and next are parallel arrays: each gated link must start LoginActivity carrying
        // the original target class, e.g. cart carries CartActivity.
        String[] links = {"freetrial:1", "cart", "account", "addressList", "orderListAll"};
        Class<?>[] next = {FreeUseActivity.class, CartActivity.class, MyAccountActivity.class, AddrManagementActivity.class,
                OrderActivity.class};
        for (int i = 0; i < links.length; i++) {
            Intent login = follow(main, links[i], LoginActivity.class, null, null);
            assertEquals(links[i], next[i], login.getSerializableExtra(LoginActivity.NEXT_ACTIVITY));
        }
        // support and recommendToFriend also go to login, without a target check; the login link
        // itself passes finish=true.
        follow(main, "support", LoginActivity.class, null, null);
        follow(main, "recommendToFriend", LoginActivity.class, null, null);
        follow(main, "login", LoginActivity.class, "finish", true);
        // share starts no screen for a guest, only the toast asking to log in.
        Util.gotoNextActivityByUrl(main, "share");
        assertEquals("请登录后重试!", ShadowToast.getTextOfLatestToast());
    }

    /** A link to another app opens that app when it is installed on the phone. */
    @Test
    public void appLinkOpensTheInstalledApp() throws Exception {
        TabMainActivity main = HomeSteps.start();
        ComponentName other = new ComponentName("com.example.other", "com.example.other.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launcher activity of another package with the shadow package manager so the
        // app: link can resolve to it.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(other, launcher);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops screens started before
        }
        Util.gotoNextActivityByUrl(main, "app:com.example.other");
        Intent started = shadowOf(main).getNextStartedActivity();
        // The null guard turns a missing start into an assertion failure instead of a
        // NullPointerException.
        assertEquals(other, started == null ? null : started.getComponent());
    }

    /**
     * Draining the queued intents first makes sure the intent read after the link is the one it
     * started; the link is the assertion message, so a failure names the link.
     */
    private static Intent follow(Activity from, String link, Class<?> screen, String key, Object value) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // drops screens started before
        }
        Util.gotoNextActivityByUrl(from, link);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(link, screen.getName(), started == null ? null : started.getComponent().getClassName());
        if (key != null) {
            // A null value passes when the extras are missing or lack the key.
            assertEquals(link, value, started.getExtras() == null ? null : started.getExtras().get(key));
        }
        return started;
    }
}
