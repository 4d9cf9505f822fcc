/*
 * Exercises after-sales on a received order's line. The form is reached through the order list and
 * the order detail, and a cause is picked on a wheel dialog. A photo comes back from a faked
 * gallery pick, and submitting leads to the progress screen. The withdrawal test files its refund
 * through the user service instead of the form. It then follows and withdraws that refund, opening
 * the refund list again after each change to see the new state.
 */
package com.vellanor.orders;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.order.Order;
import com.vellanor.bean.order.OrderDeal;
import com.vellanor.bean.order.OrderSpec;
import com.vellanor.bean.refund.RefundInfo;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.order.OrderActivity;
import com.vellanor.ui.order.OrderDetailActivity;
import com.vellanor.ui.refund.ImagePagerActivity;
import com.vellanor.ui.refund.RefundActivity;
import com.vellanor.ui.refund.RefundListActivity;
import com.vellanor.ui.refund.RefundProgressActivity;
import com.vellanor.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sales: ask for a refund on one line, see my refunds, follow one, withdraw it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RefundTest {

    /** The refund form of the received order's only line, reached from its detail. */
    private static RefundActivity refundForm(TabMainActivity main) {
        // Opens the first order whose row shows "已收货" and asks for after-sales from its detail;
        // the form counts as ready once the line's price "¥2.90" is shown.
        OrderActivity orders = OrderSteps.open(main, R.id.showAllOrder, OrderActivity.class);
        OrderDetailActivity detail = OrderSteps.openOrder(orders, "all", "已收货");
        OrderSteps.click(detail.getWindow().getDecorView(), "申请售后");
        RefundActivity form = TestSupport.startNext(detail, RefundActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(form, "¥2.90"));
        return form;
    }

    private static void pickCause(RefundActivity form, int index) {
        View cause = form.findViewById(R.id.tv_refund_cause_value);
        // performClick also works on a hidden or unmeasured view, so this guard checks that the
        // cause field is really on screen before it is tapped.
        assertTrue(cause.isShown() && cause.getWidth() > 0);
        cause.performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wheel sits somewhere in the cause dialog's view tree and is set by index; index 2
        // yields "质量问题" in the first test.
        WheelView wheel = (WheelView) find(root, WheelView.class);
        wheel.setCurrentItem(index);
        OrderSteps.click(root, "确定");
    }

    /**
     * Depth-first search that returns the first view of the given type, root included, or null.
     * Unlike OrderSteps.find, it does not skip invisible views.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void asksForARefundWithAPhotoAndFollowsIt() throws Exception {
        TabMainActivity main = OrderSteps.meTab("13900050031");
        RefundActivity form = refundForm(main);
        pickCause(form, 2);
        assertTrue(TestSupport.shows(form, "质量问题"));
        ((EditText) form.findViewById(R.id.edt_refund_describe_value)).setText("有两个坏了");

        // A gallery app on the device answers the pick with a photo file.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Registering a handler for this exact pick intent lets a package-manager lookup for it
        // succeed, where Robolectric otherwise resolves no activity.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        // A real 8×8 RGB PNG is written to a temp file, and its file Uri is handed back as the
        // pick's result.
        File photo = File.createTempFile("broken", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        ViewGroup grid = form.findViewById(R.id.img_grid);
        form.findViewById(R.id.iv_add).performClick();
        OrderSteps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // The gallery is never launched: the request the form started is taken from its shadow and
        // answered with RESULT_OK directly.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestSupport.waitUntil(() -> grid.findViewById(R.id.img) != null);
        ((View) grid.findViewById(R.id.img).getParent()).performClick();
        // Tapping the thumbnail's parent opened the viewer, which must page over exactly the one
        // picked photo.
        ImagePagerActivity viewer = TestSupport.startNext(form, ImagePagerActivity.class);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager_page)).getAdapter().getCount());

        // The typed description must survive the trip to the viewer and back before submitting.
        assertEquals("有两个坏了", ((EditText) form.findViewById(R.id.edt_refund_describe_value)).getText().toString());
        form.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes the form and starts the progress screen. One of that
        // screen's texts must hold both the cause and the description.
        TestSupport.waitUntil(form::isFinishing);
        RefundProgressActivity progress = TestSupport.startNext(form, RefundProgressActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(progress, "等待商家处理"));
        assertTrue(TestSupport.shows(progress, "提交售后申请"));
        assertTrue(TestSupport.texts(progress.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("原因: 质量问题") && t.contains("有两个坏了")));
    }

    @Test
    public void refundFormChecksItsInput() {
        TabMainActivity main = OrderSteps.meTab("13900050032");
        RefundActivity form = refundForm(main);
        // Each toast names the first failing check, and the checks run in this order: cause, then
        // count, then description.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择退款原因", OrderSteps.toast());
        pickCause(form, 0);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写退款说明", OrderSteps.toast());
        EditText count = form.findViewById(R.id.edt_refund_count_value);
        count.setText("2");
        // A count above the line's quantity of one is rejected as it is typed: the toast appears
        // and the field resets to "1".
        assertEquals("输入的数量必须大于0且少于等于1", OrderSteps.toast());
        assertEquals("1", count.getText().toString());
        // An empty count shows the amount "¥ 0.00", with a space unlike the line price. Submitting
        // then reports the missing count although the description is still empty, so the count
        // check precedes the description check.
        count.setText("");
        assertTrue(TestSupport.shows(form, "¥ 0.00"));
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入退款数量", OrderSteps.toast());
    }

    @Test
    public void listsFollowsAndWithdrawsARefund() {
        TabMainActivity main = OrderSteps.meTab("13900050033");
        RefundListActivity empty = OrderSteps.open(main, R.id.rl_refund, RefundListActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(empty, "您现在还没有退款订单哦!"));

        // Files a refund for the first line of the first order on page 1 of the
        // awaiting-evaluation list, with count 1 and no photo URLs.
        Order received = HttpProvider.getInstance().getDealService().loadAllOrderOfWaitevaluate(1, null)
                .blockingFirst().getData().getData().get(0);
        OrderDeal deal = received.getOrderDeals().get(0);
        OrderSpec line = deal.getDealSpec4OrderDetails().get(0);
        RefundInfo info = new RefundInfo();
        info.setOrderId(received.getId());
        info.setOrderItemId(line.getOrderItemId());
        info.setProductId(deal.getDealId());
        info.setSpecId(line.getSpecId());
        info.setCount(1);
        info.setCause("商品破损");
        info.setDescription("破了");
        info.setUrls(Collections.emptyList());
        HttpProvider.getInstance().getUserService().uploadRefund(info).blockingFirst();

        // Each visit opens a new list activity, so the rows reflect the refund's state after the
        // last change.
        RefundListActivity list = OrderSteps.open(main, R.id.rl_refund, RefundListActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(list, "商家处理中"));
        assertTrue(TestSupport.texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("胡萝卜", "X1", "500g")));
        list.findViewById(R.id.rl_deal_container).performClick();
        RefundProgressActivity progress = TestSupport.startNext(list, RefundProgressActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(progress, "等待商家处理"));
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) progress.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.menu_cancel));
        // Withdrawing asks for confirmation: "取消" keeps the screen open, while "确定" closes it with
        // a toast.
        menu.performIdentifierAction(R.id.menu_cancel, 0);
        OrderSteps.answer("取消");
        assertFalse(progress.isFinishing());
        menu.performIdentifierAction(R.id.menu_cancel, 0);
        OrderSteps.answer("确定");
        TestSupport.waitUntil(progress::isFinishing);
        assertEquals("撤销成功", OrderSteps.toast());

        RefundListActivity after = OrderSteps.open(main, R.id.rl_refund, RefundListActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(after, "售后已撤消"));
        after.findViewById(R.id.rl_deal_container).performClick();
        RefundProgressActivity done = TestSupport.startNext(after, RefundProgressActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(done, "用户撤销了售后申请"));
        // Once withdrawn, the refund's progress screen no longer offers the cancel item in its
        // toolbar menu.
        assertNull(((android.support.v7.widget.Toolbar) done.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_cancel));
    }
}
