/*
 * Drives the afternoon-tea flow from the main screen. After CatalogSteps.enter logs in and picks a
 * compound, the "hightea" link opens the offer list, and a click on its first entry opens that
 * offer's detail. On the detail, each product row is scrolled into view, its texts are checked and
 * its add button is tapped. The UserCache cart count is awaited after each tap.
 */
package com.vellanor.catalog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.afternoon.AfternoonActivity;
import com.vellanor.ui.afternoon.AfternoonDetailActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Afternoon tea and buying from an offer. */
@RunWith(RobolectricTestRunner.class)
public class AfternoonTest {
    @After
    public void close() {
        // Runs even after a failed assertion, so no screen started by this test is still open in
        // the next one.
        CatalogSteps.closeAll();
    }

    @Test
    public void browsesAfternoonTeaAndBuysFromAnOffer() {
        CatalogSteps.enter("13900020031");
        TabMainActivity main = CatalogSteps.main();
        Util.gotoNextActivityByUrl(main, "hightea");
        AfternoonActivity tea = CatalogSteps.open(AfternoonActivity.class);
        ListView offers = (ListView) tea.findViewById(R.id.listView);
        // The click needs both offers in the adapter, so the test waits for the count to reach 2
        // first.
        TestSupport.waitUntil(() -> offers.getAdapter().getCount() == 2);
        shadowOf(offers).performItemClick(0);

        AfternoonDetailActivity offer = CatalogSteps.open(AfternoonDetailActivity.class);
        View page = offer.getWindow().getDecorView();
        TestSupport.waitUntil(() -> CatalogSteps.find(offer, "下午茶时段下单，当日送达") != null);
        assertTrue(TestSupport.shows(offer, "午后水果时光"));
        View apple = CatalogSteps.rowOf(CatalogSteps.scrollTo(page, "红富士苹果"));
        List<String> texts = TestSupport.texts(apple);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("脆甜苹果", "切块即食", "红富士苹果", "￥6.80")));
        apple.findViewById(R.id.addToCartBtn).performClick();
        // The awaited counts, 1 here and 2 after the orange, show that each row's button adds one
        // item. Waiting after this tap keeps the two adds in order.
        TestSupport.waitUntil(() -> UserCache.getInstance().getNdaCartDealCount() == 1);

        View orange = CatalogSteps.rowOf(CatalogSteps.scrollTo(page, "赣南脐橙"));
        assertTrue(TestSupport.texts(orange).contains("榨汁首选"));
        orange.findViewById(R.id.addToCartBtn).performClick();
        TestSupport.waitUntil(() -> UserCache.getInstance().getNdaCartDealCount() == 2);
    }
}
