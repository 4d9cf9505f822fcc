/*
 * Robolectric tests that drive the app's product and recipe search screens the way a user would.
 * They type into et_search, tap tv_search and wait for texts to appear, going from SearchActivity
 * to SearchResultActivity or CookSearchResultActivity through TestSupport.startNext. Screens open
 * through Steps.launch or Steps.tab, and three of the four tests sign in first, each with a
 * different phone number. The private helpers type, row and price fill in or read views found by
 * id or by their shown text.
 */
package com.vellanor.search;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.cart.CartSteps;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.cookbook.CookSearchResultActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.search.SearchActivity;
import com.vellanor.ui.search.SearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search products, clear search history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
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
     * Focuses the box, sets the text, then drains the looper so work posted in reaction to the new
     * text runs before the caller's next step.
     */
    private static void type(android.app.Activity a, String text) {
        EditText et = a.findViewById(R.id.et_search);
        et.requestFocus();
        et.setText(text);
        TestSupport.waitUntil(() -> true);
    }

    /** Search from the product search screen, find results, fall back to recommendations, see history. */
    @Test
    public void searchProducts() {
        TestSupport.login("13900040001");
        TabMainActivity main = Steps.tab(R.id.btn_tab1);
        main.findViewById(R.id.tv_search).performClick();
        SearchActivity search = TestSupport.startNext(main, SearchActivity.class);
        // 车厘子 showing means the screen has loaded, so the 五花肉 check can run at once without
        // waiting.
        Steps.waitShows(search, "车厘子");
        assertTrue(TestSupport.shows(search, "五花肉"));

        // One character is enough to list 赣南脐橙 as a suggestion, and tapping it copies the whole
        // name into the box, as the next assertion checks.
        type(search, "脐");
        Steps.waitShows(search, "赣南脐橙");
        Steps.click(search, "赣南脐橙");
        assertEquals("赣南脐橙", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        search.findViewById(R.id.tv_search).performClick();
        SearchResultActivity result = TestSupport.startNext(search, SearchResultActivity.class);
        Steps.waitShows(result, "赣南脐橙");
        // The result list is narrowed to the keyword, so an unrelated product such as 红富士苹果 must
        // not appear.
        assertFalse(TestSupport.shows(result, "红富士苹果"));

        // A keyword with no match is searched again on the same result screen, with no new
        // activity; 智利车厘子 showing confirms the screen fell back to other products.
        type(result, "火星土豆泥");
        result.findViewById(R.id.tv_search).performClick();
        Steps.waitShows(result, "智利车厘子");

        // Hands the result screen's return to the search screen as RESULT_OK, so it shows its
        // history again, now holding both keywords with the clean bar visible.
        shadowOf(search).receiveResult(result.getIntent(), android.app.Activity.RESULT_OK, null);
        Steps.waitShows(search, "火星土豆泥");
        assertTrue(TestSupport.shows(search, "赣南脐橙"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_clean_container).getVisibility());
    }

    /** 菠菜 and 麒麟西瓜 share a running flash session, two units per user: a search row shows what its next unit is charged. */
    @Test
    public void flashSessionRowPrices() {
        TestSupport.login("13900040003");
        // The category tab loads each session's limit state first, as a user would see it.
        Steps.waitShows(Steps.tab(R.id.btn_tab2), "红富士苹果");
        SearchResultActivity first = Steps.launch(SearchResultActivity.class, a -> SearchResultActivity.startActionForResult(a, "菠菜"));
        Steps.waitShows(first, "菠菜");
        // The first unit of the two-unit session is charged the flash price.
        assertEquals("¥1.90", price(first));
        row(first).findViewById(R.id.layout_click).performClick();
        TestSupport.waitUntil(() -> UserCache.getInstance().getNdaCartDealCount() == 1);
        // Only one of the two units is used, so the next 菠菜 unit is still charged ¥1.90.
        assertEquals("¥1.90", price(first));
        CartSteps.add(1003, 10031); // 麒麟西瓜 from its product page: the session's limit is reached

        SearchResultActivity again = Steps.launch(SearchResultActivity.class, a -> SearchResultActivity.startActionForResult(a, "菠菜"));
        Steps.waitShows(again, "菠菜");
        // Now that 菠菜 and 麒麟西瓜 together hold both units, a new search shows ¥4.20 for the next
        // unit; after the tap the cart count reaches 3.
        assertEquals("¥4.20", price(again));
        row(again).findViewById(R.id.layout_click).performClick();
        TestSupport.waitUntil(() -> UserCache.getInstance().getNdaCartDealCount() == 3);
        assertEquals("¥4.20", price(again));
        assertEquals("¥4.20", CartSteps.charged("菠菜"));
    }

    /**
     * Climbs from the view showing 菠菜 up to the first ancestor that contains a price view, which
     * is the row item.
     */
    private static View row(SearchResultActivity a) {
        View row = TestSupport.find(a.findViewById(R.id.recycler_view), "菠菜");
        while (row.findViewById(R.id.price) == null) row = (View) row.getParent();
        return row;
    }

    /**
     * Found again on each call, so the text reflects the row as bound after a cart change.
     */
    private static String price(SearchResultActivity a) {
        return ((TextView) row(a).findViewById(R.id.price)).getText().toString();
    }

    /** One history entry deleted after confirming, then all cleared. */
    @Test
    public void clearSearchHistory() {
        TestSupport.login("13900040002");
        for (String kw : new String[]{"土豆", "菠菜", "香菇"}) {
            SearchActivity s = Steps.launch(SearchActivity.class, SearchActivity::startActionToDealSearch);
            type(s, kw);
            s.findViewById(R.id.tv_search).performClick();
            SearchResultActivity r = TestSupport.startNext(s, SearchResultActivity.class);
            // The keyword alone would already show in the search box, so the test also waits for
            // the result list to become visible before it opens the next search.
            TestSupport.waitUntil(() -> TestSupport.shows(r, kw) && r.findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE);
        }
        SearchActivity search = Steps.launch(SearchActivity.class, SearchActivity::startActionToDealSearch);
        Steps.waitShows(search, "菠菜");
        // A long press on a history entry asks for confirmation before anything is deleted.
        Steps.longClick(search, "菠菜");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("确定删除该记录吗？"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> !TestSupport.shows(search, "菠菜"));
        // Only the confirmed entry goes away; the other entries stay.
        assertTrue(TestSupport.shows(search, "香菇"));

        search.findViewById(R.id.tv_clean_histroysearch).performClick();
        // Clearing all history hides the clean container, the same signal that searchProducts
        // checks as visible.
        TestSupport.waitUntil(() -> search.findViewById(R.id.rl_clean_container).getVisibility() == View.GONE);
        assertFalse(TestSupport.shows(search, "香菇"));

        // The recipe search keeps its own history, cleared through its own call.
        SearchActivity cook = Steps.launch(SearchActivity.class, SearchActivity::startActionToCookSearch);
        type(cook, "番茄");
        cook.findViewById(R.id.tv_search).performClick();
        Steps.waitShows(TestSupport.startNext(cook, CookSearchResultActivity.class), "【番茄炒蛋视频】");
        SearchActivity cookAgain = Steps.launch(SearchActivity.class, SearchActivity::startActionToCookSearch);
        Steps.waitShows(cookAgain, "番茄");
        assertFalse(TestSupport.shows(cookAgain, "香菇"));
        cookAgain.findViewById(R.id.tv_clean_histroysearch).performClick();
        TestSupport.waitUntil(() -> cookAgain.findViewById(R.id.rl_clean_container).getVisibility() == View.GONE);
        // Checks only the list, because the recipe history has its own entries and clearing it
        // must remove 番茄.
        assertFalse(TestSupport.texts(cookAgain.findViewById(R.id.recycler_view)).contains("番茄"));
    }

    /** Each search screen refuses an empty or blank keyword with its toast and sends nothing. */
    @Test
    public void emptyKeywordIsRefused() {
        // No sign-in here: each refusal happens on screen before any request is made.
        SearchActivity search = Steps.launch(SearchActivity.class, SearchActivity::startActionToDealSearch);
        type(search, "   ");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请先输入搜索关键字", Steps.toast());
        // A null result means the blank keyword started no result screen.
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        SearchResultActivity result = Steps.launch(SearchResultActivity.class, a -> SearchResultActivity.startActionForResult(a, "土豆"));
        Steps.waitShows(result, "黄心");
        // Resets the toast record so the next assertion cannot pass on the toast from the earlier
        // refusal.
        org.robolectric.shadows.ShadowToast.reset();
        type(result, "");
        result.findViewById(R.id.tv_search).performClick();
        assertEquals("请先输入搜索关键字", Steps.toast());
        // The earlier 土豆 results stay on screen after the refused search.
        assertTrue(TestSupport.shows(result, "黄心"));

        CookSearchResultActivity cook = Steps.launch(CookSearchResultActivity.class, a -> CookSearchResultActivity.startAction(a, "红烧肉"));
        Steps.waitShows(cook, "【红烧肉】");
        org.robolectric.shadows.ShadowToast.reset();
        // A single space covers the blank case on the recipe screen, as an empty string did on the
        // product result screen.
        type(cook, " ");
        cook.findViewById(R.id.tv_search).performClick();
        assertEquals("请先输入搜索关键字", Steps.toast());
        assertTrue(TestSupport.shows(cook, "【红烧肉】"));
    }
}
