/*
 * Tests the category tab of the main screen under Robolectric at a fixed 360x760dp size. It covers
 * loading a category, switching sub-categories, adding from a row, and where the cart badge sits
 * among the bottom tabs. Other tests follow a flash-sale price through the category rows, the cart
 * and a store page as the session limit is reached, freed and reached again. They also check a
 * sold-out row. The last test checks that a buy tap without login starts the login screen. Screens
 * are opened through CatalogSteps so the @After method can destroy them.
 */
package com.vellanor.catalog;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.cart.CartSteps;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.search.SearchResultActivity;
import com.vellanor.ui.stores.DealerHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browsing by category and adding to the cart from a category row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class CategoryTest {
    @After
    public void close() {
        CatalogSteps.closeAll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void browsesACategoryAndAddsToTheCart() {
        CatalogSteps.enter("13900020001");
        TabMainActivity main = CatalogSteps.main();
        // A product row appearing is the sign that the category data has loaded; until then the
        // text list below would be incomplete.
        TestSupport.waitUntil(() -> CatalogSteps.find(main, "红富士苹果") != null);
        List<String> texts = TestSupport.texts(main.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("水果", "蔬菜", "肉禽蛋", "国产水果", "进口水果",
                "脆甜多汁", "¥6.80", "¥8.80", "山东烟台")));

        // The click goes to the row holding the sub-category name, not to the TextView itself. The
        // apple row must then be gone, so the product list is replaced rather than extended.
        CatalogSteps.rowOf(CatalogSteps.find(main, "进口水果")).performClick();
        TestSupport.waitUntil(() -> CatalogSteps.find(main, "智利车厘子") != null);
        assertNull(CatalogSteps.find(main, "红富士苹果"));

        TestSupport.touch(CatalogSteps.rowOf(CatalogSteps.find(main, "智利车厘子")).findViewById(R.id.addToCartBtn));
        TextView badge = (TextView) main.findViewById(R.id.tv_count);
        TestSupport.waitUntil(() -> "1".equals(badge.getText().toString()));
        // The count stands by 购物车 (on one line, its tab as tall as the rest): no other tab is nearer to it.
        TextView cart = (TextView) main.findViewById(R.id.btn_tab4);
        assertEquals(1, cart.getLineCount());
        assertEquals(main.findViewById(R.id.btn_tab1).getHeight(), cart.getHeight());
        for (int tab : new int[]{R.id.btn_tab1, R.id.btn_tab2, R.id.btn_tab3, R.id.btn_tab5}) {
            // gap compares horizontal centres only, so the badge must be nearer in x to the cart
            // tab than to each of the four other tabs.
            assertTrue(gap(main.findViewById(R.id.btn_tab4), badge) < gap(main.findViewById(tab), badge));
        }
    }

    @Test
    public void limitedPriceUntilTheLimitAndSoldOutRows() {
        CatalogSteps.enter("13900020002");
        TabMainActivity main = CatalogSteps.main();
        // 麒麟西瓜 (¥9.90 instead of ¥19.90) and 菠菜 (¥1.90 instead of ¥4.20) share a running flash
        // session, two units in all per user; each row shows what the cart charges once it is added.
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(main.getWindow().getDecorView(), "麒麟西瓜") != null);
        assertEquals("¥9.90", price(main, "麒麟西瓜"));
        TextView badge = (TextView) main.findViewById(R.id.tv_count);
        // layout_click is the row's buy control; one tap adds one unit, which is why the badge is
        // awaited at "1".
        CatalogSteps.rowOf(CatalogSteps.find(main, "麒麟西瓜")).findViewById(R.id.layout_click).performClick();
        TestSupport.waitUntil(() -> "1".equals(badge.getText().toString()));
        // One of the two session units is used, so the next add is still at the session price and
        // the row keeps showing ¥9.90.
        assertEquals("¥9.90", price(main, "麒麟西瓜"));
        assertEquals("¥9.90", CartSteps.charged("麒麟西瓜"));
        CartSteps.add(1008, 10081); // 菠菜 from its product page: the session's limit is reached
        assertEquals("¥1.90", CartSteps.charged("菠菜"));
        // A new main screen is started rather than reusing main. The && in the wait calls price
        // only after scrollTo has found the row, because price throws on a missing row. The wait
        // passes only once the row reads ¥19.90, as the limit is now reached.
        TabMainActivity again = CatalogSteps.main();
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(again.getWindow().getDecorView(), "麒麟西瓜") != null
                && "¥19.90".equals(price(again, "麒麟西瓜")));
        // 菠菜 leaves the cart in 购物车 (minus at one, confirmed); 分类 shown again reads the session price and
        // charges it, until an add reaches the limit again.
        CartSteps.tap(again.findViewById(R.id.btn_tab4));
        CartSteps.tap(CartSteps.line(CartSteps.fragment(again), "菠菜").findViewById(R.id.btn_deal_decrease));
        // Confirms the removal dialog that the minus tap at one opens; without it the spinach line
        // would stay in the cart.
        CartSteps.press(DialogInterface.BUTTON_POSITIVE);
        CartSteps.tap(again.findViewById(R.id.btn_tab2));
        // Removing the spinach frees one session unit, so after switching back to the category tab
        // the melon row returns to ¥9.90.
        TestSupport.waitUntil(() -> "¥9.90".equals(price(again, "麒麟西瓜")));
        CatalogSteps.rowOf(CatalogSteps.find(again, "麒麟西瓜")).findViewById(R.id.layout_click).performClick();
        // Melon 1 plus spinach 1 made 2; the removal left 1, and this add makes 2 again.
        TestSupport.waitUntil(() -> "2".equals(((TextView) again.findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("¥9.90", CartSteps.charged("麒麟西瓜"));
        // Both session units are now used, so the row already shows the regular price for the next
        // add.
        assertEquals("¥19.90", price(again, "麒麟西瓜"));
        CatalogSteps.rowOf(CatalogSteps.find(again, "麒麟西瓜")).findViewById(R.id.layout_click).performClick();
        TestSupport.waitUntil(() -> "3".equals(((TextView) again.findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("¥19.90", price(again, "麒麟西瓜"));
        // The third melon is past the two-unit limit, so both the row and the cart's charge read
        // ¥19.90.
        assertEquals("¥19.90", CartSteps.charged("麒麟西瓜"));
        // The store page's row says the same.
        DealerHomeActivity store = CatalogSteps.start(DealerHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DealerHomeActivity.class).putExtra("selectedDealer", 1));
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(store.getWindow().getDecorView(), "麒麟西瓜") != null);
        View melon = CatalogSteps.rowOf(CatalogSteps.find(store, "麒麟西瓜"));
        assertEquals("¥19.90", ((TextView) melon.findViewById(R.id.price)).getText().toString());
        // Right after an add there too; the page shows one cart count, the one that follows the add.
        melon.findViewById(R.id.layout_click).performClick();
        // Four is the cart's total: three melons from the category tab plus this add on the store
        // page.
        TestSupport.waitUntil(() -> "4".equals(((TextView) store.findViewById(R.id.tv_cart_num)).getText().toString()));
        assertEquals("¥19.90", ((TextView) CatalogSteps.rowOf(CatalogSteps.find(store, "麒麟西瓜")).findViewById(R.id.price)).getText().toString());
        // texts holds whole strings, so this checks that no text on the store page is exactly "3",
        // meaning no count from before the add is left on screen.
        assertFalse(TestSupport.texts(store.getWindow().getDecorView()).contains("3"));

        // 鸭蛋 has no stock: "售罄" and no buy control.
        TabLayout tabs = (TabLayout) again.findViewById(R.id.tl_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        View page = again.getWindow().getDecorView();
        // exact is needed because "禽蛋" is also part of the tab title "肉禽蛋", which find would match
        // first.
        TestSupport.waitUntil(() -> CatalogSteps.exact(page, "禽蛋") != null);
        CatalogSteps.rowOf(CatalogSteps.exact(page, "禽蛋")).performClick();
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(again.getWindow().getDecorView(), "鸭蛋") != null);
        View row = CatalogSteps.rowOf(CatalogSteps.find(again, "鸭蛋"));
        assertTrue(CatalogSteps.find(row, "售罄") != null);
        // A sold-out row hides its buy control entirely (GONE), so it takes no space and cannot be
        // tapped.
        assertEquals(View.GONE, row.findViewById(R.id.layout_click).getVisibility());
    }

    @Test
    public void pageFirstShownAtTheLimitShowsTheRegularPrice() {
        CatalogSteps.enter("13900020003");
        // 麒麟西瓜 and 菠菜 from search rows: the flash session's limit (two units) is reached.
        for (String name : new String[]{"麒麟西瓜", "菠菜"}) {
            // Each product gets its own search screen, opened with the name as the query extra;
            // both stay open until @After.
            SearchResultActivity search = CatalogSteps.start(SearchResultActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("params1", name));
            TestSupport.waitUntil(() -> CatalogSteps.find(search, name) != null);
            CatalogSteps.rowOf(CatalogSteps.find(search, name)).findViewById(R.id.layout_click).performClick();
            // Waits for the cart to charge the item before the next search, so the two adds reach
            // the cart one after the other.
            TestSupport.waitUntil(() -> CartSteps.charged(name) != null);
        }
        TabMainActivity main = CatalogSteps.main();
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(main.getWindow().getDecorView(), "麒麟西瓜") != null
                && "¥19.90".equals(price(main, "麒麟西瓜")));
        // 蔬菜 chosen, its page shown for the first time.
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.tl_tabs)).getChildAt(0)).getChildAt(1).performClick();
        // The wait skips a stale ¥1.90 so the assertion sees the price the page settles on: the
        // regular ¥4.20, because the limit was already reached before the page was first shown.
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(main.getWindow().getDecorView(), "菠菜") != null
                && !"¥1.90".equals(price(main, "菠菜")));
        assertEquals("¥4.20", price(main, "菠菜"));
        CatalogSteps.rowOf(CatalogSteps.find(main, "菠菜")).findViewById(R.id.layout_click).performClick();
        // Two items from the searches plus this add give 3.
        TestSupport.waitUntil(() -> "3".equals(((TextView) main.findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("¥4.20", CartSteps.charged("菠菜"));
    }

    @Test
    public void loggedOutBuyOpensLogin() {
        // Only the servers are started; with no login the buy tap must not add anything.
        TestSupport.servers();
        TabMainActivity main = CatalogSteps.main();
        TestSupport.waitUntil(() -> CatalogSteps.find(main, "红富士苹果") != null);
        CatalogSteps.rowOf(CatalogSteps.find(main, "红富士苹果")).findViewById(R.id.layout_click).performClick();
        // open throws unless the next started intent names LoginActivity, so this call is the
        // test's assertion.
        CatalogSteps.open(LoginActivity.class);
    }

    /**
     * Absolute horizontal distance between the centres of a and b in window coordinates. For
     * example, a at x 270 with width 90 (centre 315) and b at x 300 with width 20 (centre 310)
     * give 5.
     */
    private static float gap(View a, View b) {
        int[] at = new int[2], bt = new int[2];
        a.getLocationInWindow(at);
        b.getLocationInWindow(bt);
        return Math.abs(at[0] + a.getWidth() / 2f - bt[0] - b.getWidth() / 2f);
    }

    private static String price(TabMainActivity a, String name) {
        // Throws a NullPointerException if no shown text contains name, because rowOf then starts
        // from null; callers first make sure the row is on screen.
        return ((TextView) CatalogSteps.rowOf(CatalogSteps.find(a, name)).findViewById(R.id.price)).getText().toString();
    }
}
