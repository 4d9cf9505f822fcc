/*
 * Drives the new-user deal screen under Robolectric. newUserPage opens the screen from the main
 * tab through a link and waits until the apple row has been scrolled into view. Each test then
 * taps that row's buy control. A logged-in user lands on the order confirmation, which waitForNext
 * opens only after the application has recorded a started activity. A guest instead reaches the
 * login screen and nothing further starts. The @After step closes the screens the steps opened.
 */
package com.vellanor.catalog;

import android.app.Activity;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.newuser.NewUserActivity;
import com.vellanor.ui.order.NdaOrderEnsureActivity;
import com.vellanor.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a new-user deal through to the order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest {
    @After
    public void close() {
        CatalogSteps.closeAll();
    }

    private static NewUserActivity newUserPage() {
        TabMainActivity main = CatalogSteps.main();
        Util.gotoNextActivityByUrl(main, "newUserActivity:1");
        NewUserActivity page = CatalogSteps.open(NewUserActivity.class);
        // The rows load after the screen opens, so the row is waited for and scrolled into view
        // before any test looks it up and taps it.
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(page.getWindow().getDecorView(), "红富士苹果") != null);
        return page;
    }

    @Test
    public void buysANewUserDealThroughToOrderConfirmation() {
        CatalogSteps.enter("13900020041");
        NewUserActivity page = newUserPage();
        assertTrue(TestSupport.shows(page, "新人专享"));
        assertTrue(TestSupport.shows(page, "新人专享价:¥6.8"));
        CatalogSteps.rowOf(CatalogSteps.find(page, "红富士苹果")).findViewById(R.id.iv_buy).performClick();

        NdaOrderEnsureActivity order = waitForNext(NdaOrderEnsureActivity.class);
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(order.getWindow().getDecorView(), "红富士苹果") != null);
        assertTrue(TestSupport.shows(order, "订单确认"));
        // One unit of the chosen spec: the buy check before it adds nothing.
        assertTrue(TestSupport.shows(order, "500gX1"));
    }

    @Test
    public void aGuestIsSentToLoginFirst() {
        TestSupport.servers();
        NewUserActivity page = newUserPage();
        CatalogSteps.rowOf(CatalogSteps.find(page, "红富士苹果")).findViewById(R.id.iv_buy).performClick();
        CatalogSteps.open(LoginActivity.class);
        TestSupport.advance(1000);
        // Even after one simulated second, nothing beyond the login screen has been started, so
        // the buy tap does not go on to the order screen for a guest.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static <T extends Activity> T waitForNext(Class<T> type) {
        // A peek leaves the intent in the application's queue instead of removing it.
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return CatalogSteps.open(type);
    }
}
