/*
 * Exercises the promotion, promotion-type, pre-sale, community and coupon deal lists. Each test
 * logs a distinct phone number in with CatalogSteps.enter. It reaches a list through follow, which
 * feeds a link to Util.gotoNextActivityByUrl from the main tab, or, for coupons, through the
 * coupon manager screen, and then buys through buy. The shared state the tests check is the cart
 * deal count in UserCache. Within a test it grows by one per purchase, so the count passed to buy
 * must follow the order of purchases. closeAll after each test tears down the opened screens.
 */
package com.vellanor.catalog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.community.CommunityDealActivity;
import com.vellanor.ui.coupon.CouponManagerActivity;
import com.vellanor.ui.deal.BeforeBuyActivity;
import com.vellanor.ui.deal.CouponDealListActivity;
import com.vellanor.ui.deal.LoadPmTypeDealActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.stores.GoodsShowActivity;
import com.vellanor.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Promotion, promotion-type, pre-sale, coupon and community lists, and buying from them. */
@RunWith(RobolectricTestRunner.class)
public class PromotionListTest {
    @After
    public void close() {
        CatalogSteps.closeAll();
    }

    /** Follows an ad link from the main screen, as a tapped tile does. */
    private static <T extends Activity> T follow(String link, Class<T> type) {
        TabMainActivity main = CatalogSteps.main();
        Util.gotoNextActivityByUrl(main, link);
        return CatalogSteps.open(type);
    }

    /** Taps the control with id in the row that shows name, then waits for the badge count to be n. */
    private static void buy(Activity a, String name, int id, int n) {
        // Rows arrive late or sit below the visible area, so the row is scrolled into view before
        // it is looked up and its control tapped.
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(a.getWindow().getDecorView(), name) != null);
        CatalogSteps.rowOf(CatalogSteps.find(a, name)).findViewById(id).performClick();
        // The click updates the cart asynchronously, so the test waits on the cached count. In the
        // first test the durian brings it to 1 and the beef then to 2.
        TestSupport.waitUntil(() -> UserCache.getInstance().getNdaCartDealCount() == n);
    }

    @Test
    public void promotionPageAndPromotionTypeLists() {
        CatalogSteps.enter("13900020021");
        GoodsShowActivity show = follow("promotionpage:1", GoodsShowActivity.class);
        TestSupport.waitUntil(() -> CatalogSteps.find(show, "智利车厘子") != null);
        assertTrue(TestSupport.shows(show, "进口鲜果专场"));
        buy(show, "泰国金枕榴莲", R.id.ibtn_buy, 1);

        LoadPmTypeDealActivity type = follow("dealPromotion:1", LoadPmTypeDealActivity.class);
        assertTrue(TestSupport.shows(type, "满减促销商品"));
        buy(type, "澳洲牛腩", R.id.addToCartBtn, 2);
        // The promotion-type screen's own count view shows the same cart total as the cache, 2
        // after both purchases.
        assertEquals("2", ((TextView) type.findViewById(R.id.productCount)).getText().toString());

        LoadPmTypeDealActivity more = follow("deals:recommend", LoadPmTypeDealActivity.class);
        assertTrue(TestSupport.shows(more, "更多推荐商品"));
        TestSupport.waitUntil(() -> CatalogSteps.find(more, "红富士苹果") != null);

        // A promotion type with no deals shows the empty view.
        LoadPmTypeDealActivity none = follow("dealPromotion:2", LoadPmTypeDealActivity.class);
        // The standard android.R.id.empty view is polled because it turns visible only once the
        // empty result has arrived.
        TestSupport.waitUntil(() -> none.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void preSaleAndCommunityLists() {
        CatalogSteps.enter("13900020022");
        BeforeBuyActivity pre = follow("dealRulePrebuy:1", BeforeBuyActivity.class);
        assertTrue(TestSupport.shows(pre, "预购"));
        buy(pre, "香菇", R.id.addToCartBtn, 1);
        assertNotNull(CatalogSteps.scrollTo(pre.getWindow().getDecorView(), "泰国金枕榴莲"));

        CommunityDealActivity community = follow("regionPage", CommunityDealActivity.class);
        TestSupport.waitUntil(() -> CatalogSteps.find(community, "社区好物") != null);
        assertNotNull(CatalogSteps.scrollTo(community.getWindow().getDecorView(), "鲜果坊"));
        // The community row is bought through its purchase layout. The count reaches 2 because the
        // mushroom bought from the pre-sale list earlier in this test is already in the cart.
        buy(community, "土豆", R.id.rl_purchase_layout, 2);
    }

    @Test
    public void dealsACouponAppliesTo() {
        CatalogSteps.enter("13900020023");
        TabMainActivity main = CatalogSteps.main();
        main.startActivity(new Intent(main, CouponManagerActivity.class));
        CouponManagerActivity coupons = CatalogSteps.open(CouponManagerActivity.class);
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(coupons.getWindow().getDecorView(), "指定水果满20减5") != null);
        // The coupon row's use control opens the list of deals that this coupon applies to, which
        // is then built as the next screen.
        CatalogSteps.rowOf(CatalogSteps.find(coupons, "指定水果满20减5")).findViewById(R.id.tv_touse).performClick();
        CouponDealListActivity deals = CatalogSteps.open(CouponDealListActivity.class);
        assertTrue(TestSupport.shows(deals, "指定商品"));
        buy(deals, "赣南脐橙", R.id.iv_buy, 1);
        assertNotNull(CatalogSteps.scrollTo(deals.getWindow().getDecorView(), "智利车厘子"));
    }
}
