/*
 * Tests the product detail screen under Robolectric: its texts and review summary, the spec dialog
 * with its count buttons, adding from the dialog and from the page's own button, and the stock
 * limit. It also covers the flash-sale countdown, a product id with no product, the review list
 * and its picture filter, reviews reached from the trial pages, and sharing with and without
 * login. Most tests reach a detail through detailOf, which starts the main screen on the category
 * tab and taps a product row. Two tests start the detail by id with
 * DealDetailActivity.startAction.
 */
package com.vellanor.catalog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.deal.CommentListActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.freeuse.BeforeUsedAcitivity;
import com.vellanor.ui.freeuse.FreeUseActivity;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.stores.DealerHomeActivity;
import com.vellanor.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's detail, its reviews and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class DealDetailTest {
    @After
    public void close() {
        CatalogSteps.closeAll();
    }

    /** Taps a product row on the category tab, as the user does, and waits for its detail. */
    private static DealDetailActivity detailOf(String name) {
        TabMainActivity main = CatalogSteps.main();
        // scrollTo rather than find, because the product's row may lie below the first screen of
        // the list.
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(main.getWindow().getDecorView(), name) != null);
        CatalogSteps.rowOf(CatalogSteps.find(main, name)).performClick();
        // open fails unless the row click asked for DealDetailActivity, so a row that opens
        // nothing fails here rather than later.
        DealDetailActivity a = CatalogSteps.open(DealDetailActivity.class);
        // Checking the name text, not just the view, makes the helper return only after this
        // product's data has been bound to the page.
        TestSupport.waitUntil(() -> a.findViewById(R.id.productName) != null
                && name.equals(((TextView) a.findViewById(R.id.productName)).getText().toString()));
        return a;
    }

    @Test
    public void viewsAProductChoosesASpecAndCountAndAddsThemToTheCart() {
        CatalogSteps.enter("13900020011");
        DealDetailActivity a = detailOf("红富士苹果");
        // The reviews come with a request of their own.
        TestSupport.waitUntil(() -> TestSupport.shows(a, "王**"));
        List<String> texts = TestSupport.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("红富士苹果", "脆甜多汁", "¥6.80", "¥8.80",
                "500g", "山东烟台", "王**", "苹果很脆很甜，下次还买", "李**")));
        // The count in the heading, 2, matches the two reviews listed above.
        assertEquals("商品评价(2)", ((TextView) a.findViewById(R.id.tv_comment_num)).getText().toString());
        assertEquals("100%好评", ((TextView) a.findViewById(R.id.tv_comment_good)).getText().toString());

        a.findViewById(R.id.chooseDealSpec).performClick();
        Dialog specs = ShadowDialog.getLatestDialog();
        assertTrue(specs.isShowing());
        // The dialog fills its spec list after it opens, so the test waits for the second spec
        // before reading its texts.
        TestSupport.waitUntil(() -> CatalogSteps.find(specs.getWindow().getDecorView(), "2.5kg箱装") != null);
        List<String> specTexts = TestSupport.texts(specs.getWindow().getDecorView());
        assertTrue(specTexts.toString(), specTexts.containsAll(Arrays.asList("红富士苹果", "500g", "¥6.80", "2.5kg箱装", "¥29.90")));
        // The second spec, "−" at one (stays one), then "+": two of it.
        View box = CatalogSteps.rowOf(CatalogSteps.find(specs.getWindow().getDecorView(), "2.5kg箱装"));
        box.performClick();
        // Minus at a count of one leaves the count at one, so the following plus makes it two, not
        // one.
        box.findViewById(R.id.decreseBtn).performClick();
        box.findViewById(R.id.increseBtn).performClick();
        specs.findViewById(R.id.specsOkTv).performClick();
        // The OK tap both closes the dialog and adds the chosen spec and count.
        assertFalse(specs.isShowing());
        TextView count = (TextView) a.findViewById(R.id.cartNumber);
        TestSupport.waitUntil(() -> count.getVisibility() == View.VISIBLE && "2".equals(count.getText().toString()));
        // toast also reads toasts whose text sits in a custom view, so this works for either kind.
        assertEquals("加入购物车成功", CatalogSteps.toast());

        // The shown add button keeps to the first spec, one unit.
        TextView add = CatalogSteps.exact(a.getWindow().getDecorView(), "加入购物车");
        // A positive width shows the button is laid out, not just present in the tree, before it
        // is clicked.
        assertTrue(add.getWidth() > 0);
        add.performClick();
        // The earlier 2 units of the box plus one 500g unit give 3.
        TestSupport.waitUntil(() -> "3".equals(count.getText().toString()));
        assertNotNull(CatalogSteps.scrollTo(a.getWindow().getDecorView(), "赣南脐橙"));

        a.findViewById(R.id.cartTv).performClick();
        CartActivity cart = CatalogSteps.open(CartActivity.class);
        TestSupport.waitUntil(() -> CatalogSteps.find(cart, "规格: 2.5kg箱装") != null);
        // The cart keeps one line per spec: 2 of the box and, below, 1 of the 500g spec added by
        // the page button.
        assertEquals("2", ((TextView) CatalogSteps.rowOf(CatalogSteps.find(cart, "规格: 2.5kg箱装")).findViewById(R.id.cartCountEdit)).getText().toString());
        assertEquals("1", ((TextView) CatalogSteps.rowOf(CatalogSteps.find(cart, "规格: 500g")).findViewById(R.id.cartCountEdit)).getText().toString());
    }

    /** A count above the stock: the units in stock are added, the next is refused, and the cart number shows what the cart holds. */
    @Test
    public void aCountAboveTheStockLeavesTheCartNumberRight() {
        CatalogSteps.enter("13900020016");
        DealDetailActivity.startAction(CatalogSteps.main(), 1004); // 智利车厘子, as a product link opens it
        DealDetailActivity a = CatalogSteps.open(DealDetailActivity.class);
        TestSupport.waitUntil(() -> a.findViewById(R.id.productName) != null
                && "智利车厘子".equals(((TextView) a.findViewById(R.id.productName)).getText().toString()));
        a.findViewById(R.id.chooseDealSpec).performClick();
        Dialog specs = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> CatalogSteps.find(specs.getWindow().getDecorView(), "1kg礼盒") != null);
        View box = CatalogSteps.rowOf(CatalogSteps.find(specs.getWindow().getDecorView(), "1kg礼盒"));
        box.performClick();
        // Opening the spec dialog on 智利车厘子 here exercises the stock check from the dialog path.
        for (int i = 0; i < 20; i++) box.findViewById(R.id.increseBtn).performClick(); // 21, the stock is 20
        specs.findViewById(R.id.specsOkTv).performClick();
        // The refusal comes as a toast after the units in stock have been added.
        TestSupport.waitUntil(() -> "该商品库存不足".equals(CatalogSteps.toast()));
        TextView count = (TextView) a.findViewById(R.id.cartNumber);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The number shows what the cart actually holds, not the 21 requested.
        assertEquals("20", count.getText().toString());
    }

    @Test
    public void flashSaleCountdownAndAMissingProduct() {
        CatalogSteps.enter("13900020012");
        DealDetailActivity a = detailOf("麒麟西瓜");
        // The countdown block shows only on a flash-sale product; the orange below has it GONE.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_countdown_cont).getVisibility());
        assertEquals("秒杀距结束", ((TextView) a.findViewById(R.id.tv_second_desc)).getText().toString());
        assertEquals("¥9.90", ((TextView) a.findViewById(R.id.promotionPrice)).getText().toString()); // what the cart charges
        // Each detailOf call starts another main screen; the earlier screens stay open until
        // @After.
        DealDetailActivity plain = detailOf("赣南脐橙");
        assertEquals(View.GONE, plain.findViewById(R.id.ll_countdown_cont).getVisibility());

        // Id 9999 is one the servers have no product for, so the page must show its empty message.
        DealDetailActivity.startAction(plain, 9999);
        DealDetailActivity missing = CatalogSteps.open(DealDetailActivity.class);
        // The message is read from the app's resources, so the test does not depend on its
        // wording.
        String empty = missing.getString(R.string.empty_deal);
        TestSupport.waitUntil(() -> CatalogSteps.find(missing, empty) != null);
    }

    @Test
    public void readsAllReviewsOrOnlyThoseWithPictures() {
        CatalogSteps.enter("13900020013");
        DealDetailActivity a = detailOf("红富士苹果");
        // The list opens with the counts that the product page has loaded.
        TestSupport.waitUntil(() -> TestSupport.shows(a, "王**"));
        // The list is opened from the page, which passes the counts it has already loaded.
        a.findViewById(R.id.commentArea).performClick();
        CommentListActivity list = CatalogSteps.open(CommentListActivity.class);
        TestSupport.waitUntil(() -> CatalogSteps.find(list, "王**") != null);
        List<String> texts = TestSupport.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全部评价(2)", "好评度100%",
                "苹果很脆很甜，下次还买", "示例商家回复: 感谢支持")));
        // A review further down the list is reached by scrolling, so both reviews are present.
        assertNotNull(CatalogSteps.scrollTo(list.getWindow().getDecorView(), "个头均匀，包装好"));

        list.findViewById(R.id.cb_onlyImg).performClick();
        // The filter is applied once one reviewer is gone and the other is still shown.
        TestSupport.waitUntil(() -> CatalogSteps.find(list, "李**") == null && CatalogSteps.find(list, "王**") != null);
        // scrollTo walks the whole list, so this proves the filtered review is absent, not merely
        // off screen.
        assertNull(CatalogSteps.scrollTo(list.getWindow().getDecorView(), "李**"));

        // A product nobody has reviewed.
        DealDetailActivity other = detailOf("麒麟西瓜");
        // With no reviews, the rating field shows a placeholder instead of a percentage.
        assertEquals("暂无评价", ((TextView) other.findViewById(R.id.tv_comment_good)).getText().toString());
        other.findViewById(R.id.commentArea).performClick();
        CommentListActivity none = CatalogSteps.open(CommentListActivity.class);
        TestSupport.waitUntil(() -> CatalogSteps.find(none, "暂无评价") != null);
    }

    @Test
    public void readsTheReviewsOfAnEarlierTrialProduct() {
        CatalogSteps.enter("13900020015");
        TabMainActivity main = CatalogSteps.main();
        // The "freetrial:1" link opens the trial screen the same way any in-app link does.
        Util.gotoNextActivityByUrl(main, "freetrial:1");
        FreeUseActivity trial = CatalogSteps.open(FreeUseActivity.class);
        // The button is looked up after the layout is in place, so the test waits for the view to
        // exist.
        TestSupport.waitUntil(() -> trial.findViewById(R.id.tm_use_before) != null);
        trial.findViewById(R.id.tm_use_before).performClick();
        BeforeUsedAcitivity earlier = CatalogSteps.open(BeforeUsedAcitivity.class);
        TestSupport.waitUntil(() -> CatalogSteps.find(earlier, "赣南脐橙") != null);
        // The row's report button opens the review list for that earlier trial product.
        CatalogSteps.rowOf(CatalogSteps.find(earlier, "赣南脐橙")).findViewById(R.id.btn_report).performClick();
        CommentListActivity list = CatalogSteps.open(CommentListActivity.class);
        TestSupport.waitUntil(() -> CatalogSteps.find(list, "橙子汁多") != null);
    }

    @Test
    public void sharesAProductOnceLoggedIn() {
        // Only the servers are started, so the first detail is opened as a guest.
        TestSupport.servers();
        DealDetailActivity guest = detailOf("红富士苹果");
        // The share item exists for guests too; the login check happens on tap.
        assertNotNull(shadowOf(guest).getOptionsMenu().findItem(R.id.action_share));
        shadowOf(guest).clickMenuItem(R.id.action_share);
        assertEquals("请登录后进行分享操作!", CatalogSteps.toast());

        // Logging in within the same test changes what the share tap does on a new detail screen.
        CatalogSteps.enter("13900020014");
        DealDetailActivity a = detailOf("红富士苹果");
        shadowOf(a).clickMenuItem(R.id.action_share);
        // The share sheet stand-in never reports success; the app shows its failure toast.
        TestSupport.waitUntil(() -> "分享失败".equals(CatalogSteps.toast()));

        // The product's store, shared from its page.
        ShadowToast.reset();
        a.findViewById(R.id.dealerTv).performClick();
        // The store name link on the product page opens that product's store screen.
        DealerHomeActivity store = CatalogSteps.open(DealerHomeActivity.class);
        TestSupport.waitUntil(() -> CatalogSteps.find(store, "鲜果坊") != null);
        shadowOf(store).clickMenuItem(R.id.menu_dealer_share);
        TestSupport.waitUntil(() -> "分享失败".equals(CatalogSteps.toast()));
    }
}
