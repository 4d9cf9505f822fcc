package com.vellanor.search;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.stores.DealerHomeActivity;
import com.vellanor.ui.stores.DealerListActivity;
import com.vellanor.ui.stores.GoodsListActivity;
import com.vellanor.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visit a store, browse store lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
public class StoresTest {
    @Before
    public void setUp() {
        TestSupport.servers();
    }

    /** Runs what the last taps posted (ButterKnife re-enables clicks app-wide by a post). */
    @After
    public void tearDown() {
        TestSupport.waitUntil(() -> true);
    }

    /** From the top-stores list into a store: header, info dialog, categories, products, adding to the cart bar, cart. */
    @Test
    public void visitStore() {
        TestSupport.login("13900040021");
        DealerListActivity list = Steps.launch(DealerListActivity.class, a -> Util.openActivity(a, DealerListActivity.class));
        Steps.waitShows(list, "鲜果坊");
        assertTrue(TestSupport.shows(list, "金牌商家"));
        assertTrue(TestSupport.shows(list, "商家配送 | 共8件商品"));
        assertTrue(TestSupport.shows(list, "满49.00元免运费"));
        assertTrue(TestSupport.shows(list, "本店营业时间为08:00到22:00"));
        assertTrue(TestSupport.shows(list, "优品肉铺"));

        Steps.click(list, "鲜果坊");
        DealerHomeActivity store = TestSupport.startNext(list, DealerHomeActivity.class);
        Steps.waitShows(store, "水果/共8件商品/商家配送");
        assertTrue(TestSupport.shows(store, "鲜果坊"));
        assertTrue(TestSupport.shows(store, "满49.00元免运费"));
        assertFalse(TestSupport.shows(store, "休息中"));

        store.findViewById(R.id.iv_more).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        List<String> infoTexts = TestSupport.texts(info.getWindow().getDecorView());
        assertTrue(infoTexts.toString(), infoTexts.contains("滨江区江南大道88号"));
        info.dismiss();

        Steps.waitShows(store, "红富士苹果");
        Steps.click(store, "水果");
        Steps.click(store, "进口水果");
        Steps.waitShows(store, "智利车厘子");
        assertFalse(TestSupport.shows(store, "红富士苹果"));

        // The bar follows this store's part of the cart.
        assertEquals("¥0.00", text(store, R.id.tv_amount));
        assertEquals(View.GONE, store.findViewById(R.id.tv_cart_num).getVisibility());
        View row = TestSupport.find(store.getWindow().getDecorView(), "新西兰奇异果");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The user scrolls the list until the row is in view.
        ((RecyclerView) row.getParent()).scrollBy(0, row.getTop());
        TestSupport.waitUntil(() -> true);
        TestSupport.touch(row.findViewById(R.id.addToCartBtn));
        TestSupport.waitUntil(() -> text(store, R.id.tv_amount).equals("¥29.80"));
        assertEquals("本店铺再买19.20元免运费", text(store, R.id.tv_express_commit));
        assertEquals("1", text(store, R.id.tv_cart_num));

        store.findViewById(R.id.rl_cart_tag).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    /** The store list of the link dealer:0, filtered by kind and sorted by sales; a row opens the store. */
    @Test
    public void browseStoreLists() {
        GoodsListActivity list = Steps.launch(GoodsListActivity.class, a -> Util.gotoNextActivityByUrl(a, "dealer:0"));
        Steps.waitShows(list, "绿野蔬菜");
        assertTrue(TestSupport.shows(list, "营业时间 08:00-22:00"));
        assertTrue(TestSupport.shows(list, "优品肉铺"));

        list.findViewById(R.id.lny_category).performClick();
        pick("蔬菜");
        Steps.settle(() -> !TestSupport.shows(list, "鲜果坊"));
        assertTrue(TestSupport.shows(list, "绿野蔬菜"));
        assertFalse(TestSupport.shows(list, "优品肉铺"));

        list.findViewById(R.id.lny_category).performClick();
        pick("全部分类");
        Steps.settle(() -> TestSupport.shows(list, "鲜果坊"));
        list.findViewById(R.id.lny_sort).performClick();
        pick("销量最高");
        Steps.settle(() -> order(list).equals("绿野蔬菜,优品肉铺,鲜果坊"));

        // Each store lists its own products only. A finger on a store's stars leaves its score and opens the store.
        View meatRow = TestSupport.find(list.getWindow().getDecorView(), "优品肉铺");
        while (meatRow.findViewById(R.id.dealerRatingBar) == null) meatRow = (View) meatRow.getParent();
        RatingBar stars = meatRow.findViewById(R.id.dealerRatingBar);
        float score = stars.getRating();
        TestSupport.touch(stars);
        assertEquals(score, stars.getRating(), 0);
        ActivityController<DealerHomeActivity> meat = Robolectric.buildActivity(DealerHomeActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        DealerHomeActivity store = meat.get();
        Steps.waitShows(store, "本店铺免运费");
        assertTrue(TestSupport.shows(store, "肉禽蛋/共6件商品/商家配送"));
        Steps.waitShows(store, "猪五花肉");
        assertFalse(TestSupport.shows(store, "红富士苹果"));
        // 猪肋排's flash sale has not started: the row shows the price charged now, as the category tab does.
        Steps.waitShows(store, "猪肋排");
        View ribs = TestSupport.find(store.getWindow().getDecorView(), "猪肋排");
        while (!(ribs.getParent() instanceof RecyclerView)) ribs = (View) ribs.getParent();
        assertEquals("¥32.80", ((TextView) ribs.findViewById(R.id.price)).getText().toString());
        // Closed before the next store opens: with two store pages laid out at once the test's
        // main looper never goes idle.
        meat.pause().stop().destroy();
        Steps.click(list, "绿野蔬菜");
        DealerHomeActivity greens = TestSupport.startNext(list, DealerHomeActivity.class);
        Steps.waitShows(greens, "上海青");
        assertFalse(TestSupport.shows(greens, "红富士苹果") || TestSupport.shows(greens, "猪五花肉"));
    }

    /** Share tapped on a store's page while the store is still loading goes on to the share sheet. */
    @Test
    public void sharesAStoreStillLoading() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Util.gotoNextActivityByUrl(host, "dealer:1");
        // Created and resumed only: the main looper has not run since, so the store's answer is not handled yet.
        DealerHomeActivity store = Robolectric.buildActivity(DealerHomeActivity.class,
                shadowOf(host).getNextStartedActivity()).create().start().resume().get();
        shadowOf(store).clickMenuItem(R.id.menu_dealer_share);
        // The share sheet stand-in never reports success; the app shows its failure toast.
        TestSupport.waitUntil(() -> "分享失败".equals(Steps.toast()));
    }

    private static String text(DealerHomeActivity store, int id) {
        return ((TextView) store.findViewById(id)).getText().toString();
    }

    /** Picks an entry of the selector's open popup list. */
    private static void pick(String name) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView lv = popup.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (TestSupport.texts(row).contains(name)) {
                lv.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    private static String order(GoodsListActivity list) {
        StringBuilder sb = new StringBuilder();
        for (String t : TestSupport.texts(list.findViewById(R.id.listView))) {
            if (t.equals("鲜果坊") || t.equals("绿野蔬菜") || t.equals("优品肉铺")) {
                sb.append(sb.length() == 0 ? "" : ",").append(t);
            }
        }
        return sb.toString();
    }
}
