/*
 * Robolectric tests of the cart tab. Most tests log in their own phone number, fill the
 * server-side cart with CartSteps.add or addGift, and open the tab with CartSteps.openCartTab.
 * They tap through CartSteps.tap, which waits until requests and loading dialogs are done, then
 * check both the shown text and the server's cart from CartSteps.serverCart. Totals are compared
 * as shown strings built from the line prices used here: apple 6.80, orange 12.80, greens 3.50.
 * For example, apple plus greens gives 合计:¥10.30. Dialogs are read and answered through
 * CartSteps.dialog, dialogText and press, and toasts through ShadowToast.
 */
package com.vellanor.cart;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.cart.CartProduct;
import com.vellanor.bean.deal.NdaCartOrder;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.fragment.CartFragment;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.order.NdaOrderEnsureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.vellanor.cart.CartSteps.line;
import static com.vellanor.cart.CartSteps.tap;
import static com.vellanor.cart.CartSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart on the cart tab, against the stand-in shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CartTest {
    /**
     * Product names as shown in the rows. line() matches them exactly against tv_deal_name, so
     * they must equal the shop's names character for character.
     */
    private static final String APPLE = "红富士苹果", ORANGE = "赣南脐橙", GREENS = "上海青", DURIAN = "泰国金枕榴莲";

    /**
     * Runs before every test, so each test starts with TestSupport.servers() already called.
     */
    @Before
    public void startServers() {
        TestSupport.servers();
    }

    /**
     * The bottom total text, including its "合计:¥" prefix, so asserts compare whole strings.
     */
    private static String amount(CartFragment f) {
        return text(f.getView(), R.id.tv_amount);
    }

    /**
     * The count shown on a line's row. line() returns null when the row is not shown, and this
     * then fails with a NullPointerException rather than an assertion.
     */
    private static String count(CartFragment f, String name) {
        return text(line(f, name), R.id.cartCountEdit);
    }

    /** Each line under its own store, totals, the fee tip and its explanation; CartActivity shows it too. */
    @Test
    public void viewsTheCart() {
        TestSupport.login("13900030101");
        CartSteps.add(1001, 10011);
        CartSteps.add(1007, 10071);
        CartFragment f = CartSteps.openCartTab();

        // Map.equals ignores order, so this checks which store each product sits under, not the
        // order the stores are listed in.
        Map<String, List<String>> stores = new LinkedHashMap<>();
        stores.put("绿野蔬菜", Arrays.asList(GREENS));
        stores.put("鲜果坊", Arrays.asList(APPLE));
        assertEquals(stores, CartSteps.stores(f));
        View apple = line(f, APPLE);
        assertEquals("¥6.80", text(apple, R.id.tv_deal_price));
        assertEquals("规格: 500g", text(apple, R.id.tv_spec));
        assertEquals("1", text(apple, R.id.cartCountEdit));
        // 6.80 for the apple plus 3.50 for the greens, one of each, gives ¥10.30. The fee is shown
        // apart from this total.
        assertEquals("合计:¥10.30", amount(f));
        assertEquals("运费: ¥ 9.00", text(f.getView(), R.id.tv_integral));
        assertEquals("再买42.20元免运费", text(f.getView(), R.id.tv_bottom_tips_desc));
        assertTrue(f.getView().findViewById(R.id.btn_commit).isEnabled());

        // Tapping the fee tip opens a dialog with the fee rules, read through
        // CartSteps.dialogText.
        tap(f.getView().findViewById(R.id.tv_bottom_tips_desc));
        assertTrue(CartSteps.dialogText(), CartSteps.dialogText().contains("各店铺满额免运费，未满收取配送费"));

        // CartActivity is built separately and needs its own idle() before its text is checked,
        // because it loads the cart again.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        CartSteps.idle();
        assertTrue(TestSupport.shows(cart, GREENS) && TestSupport.shows(cart, "合计:¥10.30"));
    }

    /** Logged out the cart offers login; an empty cart offers the category tab. */
    @Test
    public void showsLoggedOutAndEmptyStates() {
        // No login happens before this, so the tab shows its logged-out state and its button leads
        // to LoginActivity.
        CartFragment f = CartSteps.openCartTab();
        assertTrue(TestSupport.shows(f.getActivity(), "您还没有登录,请登录后查看购物车"));
        Button button = f.getView().findViewById(R.id.tips_btn);
        assertEquals("登录/注册", button.getText().toString());
        tap(button);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("13900030102");
        CartFragment g = CartSteps.openCartTab();
        assertTrue(TestSupport.shows(g.getActivity(), "您的购物车还空空的哦"));
        button = g.getView().findViewById(R.id.tips_btn);
        assertEquals("去逛逛", button.getText().toString());
        tap(button);
        // The empty cart's button restarts TabMainActivity with an "index" extra naming the tab to
        // open, here btn_tab2.
        Intent next = shadowOf(g.getActivity()).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.btn_tab2, next.getIntExtra("index", 0));
    }

    /** "+", the count dialog and "−" change the line; "−" at one asks, then removes it. */
    @Test
    public void changesQuantity() {
        TestSupport.login("13900030103");
        CartSteps.add(1001, 10011);
        CartFragment f = CartSteps.openCartTab();

        // One "+" takes the line from 1 to 2: 2 × 6.80 = 13.60.
        tap(line(f, APPLE), R.id.btn_deal_increase);
        assertEquals("2", count(f, APPLE));
        assertEquals("合计:¥13.60", amount(f));
        // Through the count dialog, 5 × 6.80 = 34.00. Then "−" takes it to 4.
        typeCount(f, APPLE, "5");
        tap(((android.app.Dialog) CartSteps.dialog()).findViewById(R.id.tv_confirm));
        assertEquals("5", count(f, APPLE));
        assertEquals("合计:¥34.00", amount(f));
        tap(line(f, APPLE), R.id.btn_deal_decrease);
        assertEquals("4", count(f, APPLE));

        // The count is first set back to 1 so that the next "−" reaches the case at one, which
        // asks before removing.
        typeCount(f, APPLE, "1");
        tap(CartSteps.dialog().findViewById(R.id.tv_confirm));
        tap(line(f, APPLE), R.id.btn_deal_decrease);
        assertTrue(CartSteps.dialogText().contains("是否删除该商品?"));
        CartSteps.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TestSupport.shows(f.getActivity(), "您的购物车还空空的哦"));
        // Confirming removes the line on the server too, not only from the tab.
        assertTrue(CartSteps.lines(CartSteps.serverCart()).isEmpty());
    }

    /**
     * Opens the count dialog by tapping the line's count field and types a value without
     * confirming. Callers then tap confirm or one of the dialog's own buttons.
     */
    private static void typeCount(CartFragment f, String name, String value) {
        tap(line(f, name), R.id.cartCountEdit);
        ((EditText) CartSteps.dialog().findViewById(R.id.et_deal_count)).setText(value);
    }

    /** Rules: the count dialog's own checks, and the server's stock answer leaves "+" usable. */
    @Test
    public void countChecksAndStockLimit() {
        TestSupport.login("13900030104");
        CartSteps.add(1005, 10051);
        CartFragment f = CartSteps.openCartTab();

        // An empty count is refused by the dialog itself with a toast, and the dialog stays open
        // for the next step.
        typeCount(f, DURIAN, "");
        tap(CartSteps.dialog().findViewById(R.id.tv_confirm));
        assertEquals("请输入商品数量!", ShadowToast.getTextOfLatestToast());
        ((EditText) CartSteps.dialog().findViewById(R.id.et_deal_count)).setText("0");
        // "−" in the dialog at 0 would go negative, so it is refused with a toast.
        tap(CartSteps.dialog().findViewById(R.id.btn_deal_decrease));
        assertEquals("商品数量不能为负", ShadowToast.getTextOfLatestToast());
        // Confirming 0 asks to delete the line. The negative button keeps it at its old count of
        // 1.
        tap(CartSteps.dialog().findViewById(R.id.tv_confirm));
        assertTrue(CartSteps.dialogText().contains("是否删除该商品?"));
        CartSteps.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", count(f, DURIAN));

        // 15 is accepted, and one more "+" is refused by the server with a stock toast. The count
        // stays at 15, and the button must be enabled and clickable again after the refusal.
        typeCount(f, DURIAN, "15");
        tap(CartSteps.dialog().findViewById(R.id.tv_confirm));
        assertEquals("15", count(f, DURIAN));
        View plus = line(f, DURIAN).findViewById(R.id.btn_deal_increase);
        tap(plus);
        assertEquals("该商品库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("15", count(f, DURIAN));
        assertTrue("+ usable again", plus.isEnabled() && plus.isClickable());
    }

    /** A line, a store, everything; totals and "去结算" follow the server's selection. */
    @Test
    public void selectsLinesStoresAndAll() {
        // Every line starts selected, so the first tap below deselects. All three selected come to
        // 6.80 + 12.80 + 3.50 = 23.10.
        TestSupport.login("13900030105");
        CartSteps.add(1001, 10011);
        CartSteps.add(1002, 10021);
        CartSteps.add(1007, 10071);
        CartFragment f = CartSteps.openCartTab();
        View commit = f.getView().findViewById(R.id.btn_commit);

        tap(line(f, APPLE), R.id.rl_deal_select_container);
        // With the apple deselected, 12.80 + 3.50 = 16.30.
        assertEquals("合计:¥16.30", amount(f));
        tap(line(f, ORANGE), R.id.rl_deal_select_container);
        tap(line(f, GREENS), R.id.rl_deal_select_container);
        // Nothing selected gives 0.00 and disables checkout.
        assertEquals("合计:¥0.00", amount(f));
        assertFalse(commit.isEnabled());
        // The store header selects both of its lines, apple and orange: 6.80 + 12.80 = 19.60.
        tap(storeName(f, "鲜果坊"));
        assertEquals("合计:¥19.60", amount(f));
        assertTrue(commit.isEnabled());
        // The first select-all tap adds the greens back (23.10), and every server line must report
        // selected. The second tap clears them all.
        tap(f.getView().findViewById(R.id.tv_cart_select));
        assertEquals("合计:¥23.10", amount(f));
        for (CartProduct p : CartSteps.lines(CartSteps.serverCart())) assertTrue(p.selected);
        tap(f.getView().findViewById(R.id.tv_cart_select));
        assertEquals("合计:¥0.00", amount(f));
        assertFalse(commit.isEnabled());
    }

    /**
     * Finds a store header among the list's touchable views by its shown name. It throws, rather
     * than returning null, so that a missing store fails with its name.
     */
    private static View storeName(CartFragment f, String name) {
        for (View v : f.getView().findViewById(R.id.recycler_view).getTouchables()) {
            if (v.getId() == R.id.tv_dealer_name && name.equals(((TextView) v).getText().toString())) return v;
        }
        throw new AssertionError("no store " + name);
    }

    /** The gift group header selects or drops the gifts; the points part of the bottom line follows. */
    @Test
    public void selectsTheGiftGroup() {
        TestSupport.login("13900030106");
        CartSteps.add(1001, 10011);
        CartSteps.addGift(1019, 10191);
        CartFragment f = CartSteps.openCartTab();
        assertTrue(line(f, "不锈钢保温杯") != null);
        // With only the apple's store in the cart the fee is 5.00. The gift adds a points part of
        // -300 while it is selected.
        assertEquals("运费: ¥ 5.00 积分: -300", text(f.getView(), R.id.tv_integral));

        // Tapping the gift group header drops the gift from selection on the server, and the
        // points part disappears. A second tap brings it back.
        tap(f.getView().findViewById(R.id.tv_gift_name));
        assertEquals("运费: ¥ 5.00", text(f.getView(), R.id.tv_integral));
        assertFalse(CartSteps.serverCart().getCartGiftInfo().getCartProducts().get(0).selected);
        tap(f.getView().findViewById(R.id.tv_gift_name));
        assertEquals("运费: ¥ 5.00 积分: -300", text(f.getView(), R.id.tv_integral));
    }

    /** Edit mode selects locally and deletes after confirming; a long press deletes one line. */
    @Test
    public void removesLinesInEditModeAndByLongPress() {
        TestSupport.login("13900030107");
        CartSteps.add(1001, 10011);
        CartSteps.add(1002, 10021);
        CartSteps.add(1007, 10071);
        CartFragment f = CartSteps.openCartTab();
        Button commit = f.getView().findViewById(R.id.btn_commit);

        // Edit mode swaps the toolbar and commit labels and starts with nothing selected, so
        // "批量删除" is disabled until a line is picked.
        tap(f.getView().findViewById(R.id.toolbar_edit));
        assertEquals("完成", text(f.getView(), R.id.toolbar_edit));
        assertEquals("批量删除", commit.getText().toString());
        assertFalse(commit.isEnabled());
        tap(line(f, GREENS), R.id.rl_deal_select_container);
        assertTrue(commit.isEnabled());
        tap(commit);
        assertTrue(CartSteps.dialogText().contains("是否批量删除选中的商品?"));
        CartSteps.press(DialogInterface.BUTTON_POSITIVE);
        assertNull(line(f, GREENS));
        // Three lines minus the greens leaves two on the server.
        assertEquals(2, CartSteps.lines(CartSteps.serverCart()).size());

        // A long press deletes one line after its own confirmation, leaving one line.
        line(f, APPLE).performLongClick();
        assertTrue(CartSteps.dialogText().contains("是否删除该商品?"));
        CartSteps.press(DialogInterface.BUTTON_POSITIVE);
        assertNull(line(f, APPLE));
        assertEquals(1, CartSteps.lines(CartSteps.serverCart()).size());
    }

    /** In edit mode a store's check selects that store's lines only, for "批量删除". */
    @Test
    public void deletesOneStoresLinesInEditMode() {
        TestSupport.login("13900030216");
        CartSteps.add(1001, 10011);
        CartSteps.add(1007, 10071);
        CartFragment f = CartSteps.openCartTab();
        Button commit = f.getView().findViewById(R.id.btn_commit);

        // Trace: apple selected, then the greens store selected and deselected again, so commit
        // stays enabled by the apple alone. Then greens is selected and the apple deselected,
        // which leaves only greens to delete.
        tap(f.getView().findViewById(R.id.toolbar_edit));
        tap(line(f, APPLE), R.id.rl_deal_select_container);
        tap(storeName(f, "绿野蔬菜"));
        tap(storeName(f, "绿野蔬菜"));
        assertTrue(commit.isEnabled());
        tap(storeName(f, "绿野蔬菜"));
        tap(line(f, APPLE), R.id.rl_deal_select_container);
        tap(commit);
        CartSteps.press(DialogInterface.BUTTON_POSITIVE);
        assertNull(line(f, GREENS));
        // Only the apple line is left on the server.
        assertEquals(APPLE, CartSteps.lines(CartSteps.serverCart()).get(0).product.getName());
    }

    /** In edit mode, selecting only the gift of a one-store cart enables "批量删除". */
    @Test
    public void selectsOnlyTheGiftInEditMode() {
        TestSupport.login("13900030111");
        CartSteps.add(1001, 10011);
        CartSteps.addGift(1019, 10191);
        CartFragment f = CartSteps.openCartTab();
        Button commit = f.getView().findViewById(R.id.btn_commit);

        tap(f.getView().findViewById(R.id.toolbar_edit));
        assertFalse(commit.isEnabled());
        // The gift row is found by its shown name and toggled like any line.
        tap(line(f, "不锈钢保温杯"), R.id.rl_deal_select_container);
        assertEquals("批量删除", commit.getText().toString());
        assertTrue(commit.isEnabled());
    }

    /**
     * With lines that became unavailable: they can't be selected, checking out with one
     * selected shows the server's reason (and "继续" only toasts it), "删除" and "清空失效商品" remove them.
     */
    @Test
    public void handlesUnavailableLines() {
        String me = "13900030108", other = "13900030109";
        TestSupport.login(me);
        CartSteps.add(1001, 10011);
        CartSteps.add(1005, 10051);
        CartSteps.add(1004, 10042);
        // Another user buys up all 15 durians and 20 cherries, so these lines become unavailable
        // in this cart. buyUp leaves that user logged in, hence the login again below.
        int durianOrder = CartSteps.buyUp(other, 1005, 10051, 15);
        int cherryOrder = CartSteps.buyUp(other, 1004, 10042, 20);
        try {
            TestSupport.login(me);
            CartFragment f = CartSteps.openCartTab();
            View durian = line(f, DURIAN);
            // An unavailable row shows its delete button in place of the count controls.
            assertEquals(View.VISIBLE, durian.findViewById(R.id.btn_delete).getVisibility());
            assertEquals(View.GONE, durian.findViewById(R.id.cart_action).getVisibility());
            // Only the apple counts toward the total, 6.80, because unavailable lines are left
            // out.
            assertEquals("合计:¥6.80", amount(f));

            tap(durian, R.id.rl_deal_select_container);
            // After tapping, the server still reports the durian line as selected. That selection
            // is what makes checkout answer with the server's reason below.
            assertTrue(unavailable(DURIAN).selected);

            tap(f.getView().findViewById(R.id.btn_commit));
            TestSupport.waitUntil(() -> CartSteps.dialog() != null);
            assertTrue(CartSteps.dialogText(), CartSteps.dialogText().contains("库存不足或已暂停销售"));
            // The positive button only toasts the reason again, and no order screen is started.
            CartSteps.press(DialogInterface.BUTTON_POSITIVE);
            TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("库存不足或已暂停销售"));
            assertNull(shadowOf(f.getActivity()).getNextStartedActivity());

            // The durian's own delete button removes it. "清空失效商品" then removes the remaining
            // unavailable cherry line, leaving the apple alone on the server.
            tap(line(f, DURIAN), R.id.btn_delete);
            TestSupport.waitUntil(() -> line(f, DURIAN) == null);
            assertTrue(line(f, "智利车厘子") != null);
            tap(f.getView().findViewById(R.id.btn_clear));
            assertNull(line(f, "智利车厘子"));
            assertEquals(1, CartSteps.lines(CartSteps.serverCart()).size());
        } finally {
            // Cancelling the other user's orders in finally returns the stock even when an
            // assertion above fails.
            CartSteps.restock(other, durianOrder);
            CartSteps.restock(other, cherryOrder);
        }
    }

    /**
     * Looks the line up by name across all stores of the server cart, and fails with the name when
     * it is absent.
     */
    private static CartProduct unavailable(String name) {
        for (CartProduct p : CartSteps.lines(CartSteps.serverCart())) {
            if (p.product.getName().equals(name)) return p;
        }
        throw new AssertionError(name);
    }

    /** "去结算" settles the selected lines and opens order confirmation with the server's order. */
    @Test
    public void checksOut() {
        TestSupport.login("13900030110");
        CartSteps.add(1001, 10011);
        CartSteps.add(1007, 10071);
        CartFragment f = CartSteps.openCartTab();
        // Both lines are selected by default, so checkout settles both stores.
        tap(f.getView().findViewById(R.id.btn_commit));
        Activity a = f.getActivity();
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NdaOrderEnsureActivity.class.getName(), next.getComponent().getClassName());
        // The order confirmation screen receives the settle result as JSON in the "NdaCartOrder"
        // extra. It is parsed back to the same BaseResult type here.
        BaseResult<NdaCartOrder> order = new Gson().fromJson(next.getStringExtra("NdaCartOrder"),
                new TypeToken<BaseResult<NdaCartOrder>>() {}.getType());
        // Goods of 10.30 plus the 9.00 fee seen in viewsTheCart give a pay amount of 19.30 over
        // two stores.
        assertEquals("19.30", order.getData().getPayAmount());
        assertEquals(2, order.getData().getCartDealers().size());
    }
}
