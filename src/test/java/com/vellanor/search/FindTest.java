/*
 * Covers the recipe screens reached from the Find tab or launched directly. It tests the tab's
 * lists, recipe and video details, and recipe search with hot words and history. It also tests
 * likes, follows and buying ingredients into the cart. Servers are started before each test, and
 * tests that need an account log in before opening screens. Steps opens the main activity on a
 * tab, launches screens and waits for texts. Pages inside FindFragment are told apart by their
 * "type" argument: 0 for the handpicked list and 1 for followed recipes.
 */
package com.vellanor.search;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.cookbook.CookSearchResultActivity;
import com.vellanor.ui.cookbook.CookVideoActivity;
import com.vellanor.ui.cookbook.CookbookDetailActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.fragment.FindFragment;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Find tab: browse, search recipes, read and watch, like and follow, buy ingredients. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class FindTest {
    @Before
    public void setUp() {
        TestSupport.servers();
    }

    /** Runs what the last taps posted (ButterKnife re-enables clicks app-wide by a post). */
    @After
    public void tearDown() {
        TestSupport.waitUntil(() -> true);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The Find tab's page of followed recipes (FindPagerFragment type 1). */
    private static View followedPage(TabMainActivity main) {
        // Throws when no type-1 page exists among the Find tab's children. The page view itself is
        // returned, so callers can keep watching it change without looking it up again.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page.getArguments().getInt("type") == 1) {
                        return page.getView();
                    }
                }
            }
        }
        throw new AssertionError("no followed page");
    }

    /** Tab 3 shows the handpicked recipes; a recipe opens its article with ingredients, text and more recipes. */
    @Test
    public void browseFindTabAndReadRecipe() {
        TabMainActivity main = Steps.tab(R.id.btn_tab3);
        Steps.waitShows(main, "【红烧肉】");
        assertTrue(TestSupport.shows(main, "【番茄炒蛋视频】"));
        assertTrue(TestSupport.shows(main, "肥而不腻"));

        Steps.click(main, "【红烧肉】");
        CookbookDetailActivity detail = TestSupport.startNext(main, CookbookDetailActivity.class);
        Steps.waitShows(detail, "经典家常菜");
        for (String t : new String[]{"红烧肉", "肥而不腻", "五花肉", "500g", "土豆", "2个"}) {
            assertTrue(t, TestSupport.shows(detail, t));
        }
        WebView web = detail.findViewById(R.id.web_view);
        // The article body is loaded into the WebView as data, so its text is checked on the
        // shadow's last loaded data, not on views.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("炒糖色"));
        // Below the article (one screen high at least): the ingredients' products and more recipes.
        ((RecyclerView) detail.findViewById(R.id.recycler_view)).scrollToPosition(4);
        // A RecyclerView only lays out rows near its viewport, so the products and more-recipes
        // rows become findable only after the scroll to position 4.
        Steps.waitShows(detail, "【清炒上海青】");
        assertTrue(TestSupport.shows(detail, "猪五花肉"));

        Steps.click(detail, "【清炒上海青】");
        CookbookDetailActivity next = TestSupport.startNext(detail, CookbookDetailActivity.class);
        Steps.waitShows(next, "五分钟快手菜");
    }

    /** A video recipe opens the video screen: the video from the recipe's file, its ingredients and actions. */
    @Test
    public void watchRecipeVideo() {
        TabMainActivity main = Steps.tab(R.id.btn_tab3);
        Steps.waitShows(main, "【番茄炒蛋视频】");
        Steps.click(main, "【番茄炒蛋视频】");
        CookVideoActivity video = TestSupport.startNext(main, CookVideoActivity.class);
        Steps.waitShows(video, "土鸡蛋");
        VideoView player = video.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The shadow records the URI and state set on the VideoView, so this checks that playback
        // was started without any real decoding.
        assertEquals("https://api.app.example/o2o_weixin/video/203.mp4", shadowOf(player).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        assertTrue(TestSupport.shows(video, "一学就会"));
        // The duck eggs are out of stock: their buy button is off, the eggs' is on.
        assertTrue(TestSupport.shows(video, "鸭蛋"));
        // Each ingredient row is taken as the direct parent of its name text, and that row's own
        // iv_buy is checked. If the name moves deeper in the row layout, this lookup breaks.
        View duckRow = (View) TestSupport.find(video.getWindow().getDecorView(), "鸭蛋").getParent();
        assertFalse(duckRow.findViewById(R.id.iv_buy).isEnabled());
        View eggRow = (View) TestSupport.find(video.getWindow().getDecorView(), "土鸡蛋").getParent();
        assertTrue(eggRow.findViewById(R.id.iv_buy).isEnabled());
    }

    /** Recipe search from the Find tab's search bar: hot words, results, history. */
    @Test
    public void searchRecipes() {
        TestSupport.login("13900040011");
        TabMainActivity main = Steps.tab(R.id.btn_tab3);
        main.findViewById(R.id.rl_search_container).performClick();
        SearchActivity search = TestSupport.startNext(main, SearchActivity.class);
        Steps.waitShows(search, "快手菜");
        assertEquals("搜索菜谱、文章", ((TextView) search.findViewById(R.id.et_search)).getHint().toString());
        Steps.click(search, "快手菜");
        CookSearchResultActivity result = TestSupport.startNext(search, CookSearchResultActivity.class);
        Steps.waitShows(result, "【清炒上海青】");
        assertFalse(TestSupport.shows(result, "【红烧肉】"));

        // Returning from the results is simulated by feeding the results activity's intent back to
        // the search screen. The history block must then become visible and hold the word just
        // searched.
        shadowOf(search).receiveResult(result.getIntent(), Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> search.findViewById(R.id.rl_clean_container).getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.texts(search.findViewById(R.id.recycler_view)).contains("快手菜"));
    }

    /** Like counts once; follow needs login, flips the button and fills the Find tab's followed page. */
    @Test
    public void likeAndFollowRecipe() {
        // No login call precedes this step, so tapping follow must send the guest to the login
        // screen.
        CookbookDetailActivity guest = Steps.launch(CookbookDetailActivity.class,
                a -> CookbookDetailActivity.startAction(a, "202", 1));
        Steps.waitShows(guest, "+ 关注");
        guest.findViewById(R.id.tv_attention).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("13900040012");
        TabMainActivity main = Steps.tab(R.id.btn_tab3);
        Steps.waitShows(main, "【红烧肉】");
        CookbookDetailActivity detail = Steps.launch(CookbookDetailActivity.class,
                a -> CookbookDetailActivity.startAction(a, "201", 1));
        Steps.waitShows(detail, "+ 关注");
        String likes = text(detail, R.id.tv_like_num);
        detail.findViewById(R.id.tv_like_num).performClick();
        // The like count is parsed before tapping; for example, "12" must become "13". A second
        // tap must leave it at "13", so a like counts once.
        String plusOne = String.valueOf(Integer.parseInt(likes) + 1);
        TestSupport.waitUntil(() -> text(detail, R.id.tv_like_num).equals(plusOne));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_lick_add).getVisibility());
        detail.findViewById(R.id.tv_like_num).performClick();
        // A condition that holds at once just lets queued work run, so any effect of the second
        // tap shows before the check.
        TestSupport.waitUntil(() -> true);
        assertEquals(plusOne, text(detail, R.id.tv_like_num));

        detail.findViewById(R.id.tv_attention).performClick();
        Steps.waitShows(detail, "已关注");
        // Tapping "关注" on the main screen must switch the Find pager to item 1, the followed page.
        Steps.click(main, "关注");
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_viewpager)).getCurrentItem());
        View followed = followedPage(main);
        TestSupport.waitUntil(() -> TestSupport.texts(followed).contains("【红烧肉】"));
        assertFalse(TestSupport.texts(followed).contains("【番茄炒蛋视频】"));

        // A new launch must still show the follow and the raised like count. Unfollowing then
        // empties the followed page, which updates without reopening the tab.
        CookbookDetailActivity again = Steps.launch(CookbookDetailActivity.class,
                a -> CookbookDetailActivity.startAction(a, "201", 1));
        Steps.waitShows(again, "已关注");
        assertEquals(plusOne, text(again, R.id.tv_like_num));
        again.findViewById(R.id.tv_attention).performClick();
        Steps.waitShows(again, "+ 关注");
        TestSupport.waitUntil(() -> !TestSupport.texts(followed).contains("【红烧肉】"));
        assertTrue(TestSupport.texts(followed).contains("暂无数据"));
    }

    /** One ingredient, then all that can be bought, go into the cart; the badge count follows. */
    @Test
    public void buyRecipeIngredients() {
        TestSupport.login("13900040013");
        CookbookDetailActivity detail = Steps.launch(CookbookDetailActivity.class,
                a -> CookbookDetailActivity.startAction(a, "201", 1));
        Steps.waitShows(detail, "五花肉");
        View meatRow = (View) TestSupport.find(detail.getWindow().getDecorView(), "五花肉").getParent();
        meatRow.findViewById(R.id.iv_buy).performClick();
        TestSupport.waitUntil(() -> "加入购物车成功".equals(Steps.toast()));
        // The cart count is read from UserCache and must go 1, then 3 after buying together, then
        // 4 after the video recipe's buy-together.
        assertEquals(1, UserCache.getInstance().getNdaCartDealCount());

        detail.findViewById(R.id.tv_buy_together).performClick();
        TestSupport.waitUntil(() -> UserCache.getInstance().getNdaCartDealCount() == 3);
        assertEquals("加入购物车成功", Steps.toast());

        CookVideoActivity video = Steps.launch(CookVideoActivity.class, a -> CookVideoActivity.startAction(a, "203"));
        Steps.waitShows(video, "土鸡蛋");
        video.findViewById(R.id.tv_buy_together).performClick();
        TestSupport.waitUntil(() -> UserCache.getInstance().getNdaCartDealCount() == 4);
    }

    /** Scrolls a list down to its end until it holds more than count rows (the next page came). */
    private static void scrollPast(RecyclerView list, int count) {
        // Each poll scrolls 20000 px down to reach the end. With count 20, the list of 21 items
        // must grow to at least 22.
        TestSupport.waitUntil(() -> {
            list.scrollBy(0, 20000);
            return list.getAdapter().getItemCount() > count + 1;
        });
    }

    /** Both the Find tab's handpicked list and a recipe search load their next page at the end of the list. */
    @Test
    public void recipeListsPageOn() {
        TabMainActivity main = Steps.tab(R.id.btn_tab3);
        Steps.waitShows(main, "【红烧肉】");
        // Looks for the type-0 handpicked page's list and stays null if none exists. The copy in
        // first is needed because a lambda can only capture an effectively final local.
        RecyclerView handpicked = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page.getArguments().getInt("type") == 0) {
                        handpicked = page.getView().findViewById(R.id.recycler_view);
                    }
                }
            }
        }
        RecyclerView first = handpicked;
        TestSupport.waitUntil(() -> first.getAdapter() != null);
        // The first page gives 21 adapter items. After paging, the handpicked list ends at 25 and
        // the search results at 22.
        assertEquals(21, first.getAdapter().getItemCount());
        scrollPast(first, 20);
        TestSupport.waitUntil(() -> TestSupport.texts(first).contains("【家常小炒二十二】"));
        assertEquals(25, first.getAdapter().getItemCount());

        CookSearchResultActivity result = Steps.launch(CookSearchResultActivity.class,
                a -> CookSearchResultActivity.startAction(a, "家常"));
        Steps.waitShows(result, "【家常小炒一】");
        RecyclerView hits = result.findViewById(R.id.recycler_view);
        assertEquals(21, hits.getAdapter().getItemCount());
        scrollPast(hits, 20);
        TestSupport.waitUntil(() -> TestSupport.texts(hits).contains("【家常小炒二十二】"));
        assertEquals(22, hits.getAdapter().getItemCount());
    }

    /** A recipe search without hits and a missing recipe end on the empty view, the search with the server's word. */
    @Test
    public void noRecipeFound() {
        // A word without hits must end on "暂无数据", with the server's toast and the list hidden.
        CookSearchResultActivity result = Steps.launch(CookSearchResultActivity.class,
                a -> CookSearchResultActivity.startAction(a, "火星菜"));
        Steps.waitShows(result, "暂无数据");
        assertEquals("没有找到相关的菜谱", Steps.toast());
        assertEquals(View.GONE, result.findViewById(R.id.recycler_view).getVisibility());

        // Id 999 yields no recipe: the empty view shows, the list is hidden, and buying together
        // starts no activity.
        CookbookDetailActivity missing = Steps.launch(CookbookDetailActivity.class,
                a -> CookbookDetailActivity.startAction(a, "999", 1));
        Steps.waitShows(missing, "暂无数据");
        assertEquals(View.GONE, missing.findViewById(R.id.recycler_view).getVisibility());
        missing.findViewById(R.id.tv_buy_together).performClick();
        assertEquals(null, shadowOf(missing).getNextStartedActivity());
    }
}
