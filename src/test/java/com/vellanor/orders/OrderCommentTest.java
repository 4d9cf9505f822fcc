/*
 * Robolectric tests of receiving and rating an order. The first test confirms receipt on the
 * detail screen, which then opens the rating list. It fills the bars and a comment, uploads a
 * photo through the presenter, and submits. It then opens the review from the all-orders tab. The
 * second test opens the rating screen for an order that fails to load and expects the reload view.
 * The tall w360dp-h1600dp screen gives the RecyclerView room to lay out the rows row() reads.
 */
package com.vellanor.orders;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.order.OrderActivity;
import com.vellanor.ui.order.OrderDealCommentListActivity;
import com.vellanor.ui.order.OrderDetailActivity;
import com.vellanor.ui.order.OrdersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Confirm receipt from the detail and rate the order with a photo, then read the review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderCommentTest {

    /** Moves the bar by key presses, as a user would (the app only keeps user changes). */
    private static void rate(View row, int id, int stars) {
        // Each loop stops only when the rating reaches stars, so stars must be a value the bar can
        // step to by key presses.
        RatingBar bar = row.findViewById(id);
        while (bar.getRating() > stars) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        }
        while (bar.getRating() < stars) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
    }

    private static View row(OrderDealCommentListActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.content_recyclerView);
        // Lets pending adapter work and layout run first. findViewHolderForAdapterPosition returns
        // null for a row that is not laid out, and itemView would then throw.
        TestSupport.advance(10);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void confirmsReceiptThenRatesWithAPhoto() throws Exception {
        TabMainActivity main = OrderSteps.meTab("13900050021");
        OrderActivity orders = OrderSteps.open(main, R.id.rl_needReceiving, OrderActivity.class);
        OrderDetailActivity detail = OrderSteps.openOrder(orders, "waitreceiving", "已发货");
        OrderSteps.click(detail.getWindow().getDecorView(), "确认收货");
        // Answers the confirm dialog. The rating screen is started only after the server accepts
        // the receipt.
        OrderSteps.answer("确认");
        TestSupport.waitUntil(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        OrderDealCommentListActivity rate = TestSupport.startNext(detail, OrderDealCommentListActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(rate, "发表评价"));

        OrderSteps.click(rate.getWindow().getDecorView(), "发表评价");
        // Submitting with nothing rated is refused until speed and service are both rated. Row 0
        // carries those two bars, and row 1 the item's rating and comment.
        assertEquals("请对送货速度和配送服务进行评价", OrderSteps.toast());
        rate(row(rate, 0), R.id.ratebar, 4);
        rate(row(rate, 0), R.id.servicebar, 5);
        rate(row(rate, 1), R.id.ratebar, 3);
        EditText text = row(rate, 1).findViewById(R.id.et_comment);
        text.requestFocus();
        text.setText("很甜，下次还买");

        // The gallery stand-in picks nothing, so the picked photo is handed to the upload as the screen does.
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Index 1 is the item row. The upload fills that row's OrderComment imgUrls, which the
        // next wait checks before submitting.
        rate.getPresenter().uploadImages(1, Collections.singletonList(photo.getPath()));
        OrderComment item = (OrderComment) rate.getAdapter().getRealDatas().get(1);
        TestSupport.waitUntil(() -> item.getImgUrls() != null && !item.getImgUrls().isEmpty());

        OrderSteps.click(rate.getWindow().getDecorView(), "发表评价");
        TestSupport.waitUntil(rate::isFinishing);
        assertEquals("发表评论成功", OrderSteps.toast());

        OrderActivity again = OrderSteps.open(main, R.id.showAllOrder, OrderActivity.class);
        OrdersFragment all = OrderSteps.tab(again, "all");
        // The all tab shows "查看评价" once the order has a review.
        TestSupport.waitUntil(() -> TestSupport.texts(all.getView()).contains("查看评价"));
        OrderSteps.click(all.getView(), "查看评价");
        OrderDealCommentListActivity review = TestSupport.startNext(again, OrderDealCommentListActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(review, "很甜，下次还买"));
        assertTrue(TestSupport.shows(review, "评价详情"));
        View done = row(review, 0);
        // The three stars set on row 1 before submitting come back on the review's first row, with
        // its photo list shown.
        assertEquals(3f, ((RatingBar) done.findViewById(R.id.rb_comment)).getRating(), 0f);
        assertEquals(View.VISIBLE, done.findViewById(R.id.rv_comment_imgs).getVisibility());
        assertFalse(TestSupport.shows(review, "发表评价"));
    }

    @Test
    public void showsTheNetworkErrorWhenTheOrderCannotBeLoaded() {
        TabMainActivity main = OrderSteps.meTab("13900050022");
        // Starts the rating screen directly with arguments 1 and 2, for which the load is expected
        // to fail.
        OrderDealCommentListActivity.startAction(main, 1, 2);
        OrderDealCommentListActivity rate = TestSupport.startNext(main, OrderDealCommentListActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(rate, "重新加载"));
        // On failure the content stays GONE while the reload control shows.
        assertEquals(View.GONE, rate.findViewById(R.id.ll_content).getVisibility());
    }
}
