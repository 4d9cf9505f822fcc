/*
 * Drives the free-trial screens: the trial page opened by its link, liking, its rules, applying
 * with an address, earlier rounds, my trials and the review form. loginWithAddress fills UserCache
 * with a street, region and compound, then saves one address through ReqOperater. It must run
 * before applied() so the address picker has a row to choose. applied() chains the apply button,
 * the address picker and the picker's result back into the trial page. The test passes results
 * between screens by hand with receiveResult.
 */
package com.vellanor.flashsale;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.other.WebViewActivity;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.freeuse.BeforeUsedAcitivity;
import com.vellanor.ui.freeuse.CommentSubmitActivity;
import com.vellanor.ui.freeuse.FreeUseActivity;
import com.vellanor.ui.freeuse.MyUsedDealActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View, like and apply for a free trial, earlier rounds, my trials and their review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
public class TrialTest {
    @Before
    public void setUp() {
        TestSupport.servers();
    }

    /** Runs what the last taps posted (ButterKnife re-enables clicks app-wide by a post). */
    @After
    public void tearDown() {
        TestSupport.waitUntil(() -> true);
    }

    /** Logs in with the compound of region 1 chosen (as picking it caches it) and one address there. */
    private static void loginWithAddress(String phone) {
        TestSupport.login(phone);
        UserCache.getInstance().setDefaultStreet("春晓花园");
        UserCache.getInstance().setRegionId("1");
        UserCache.getInstance().setCommunityId("101");
        // The address navigation id is the same value as the community id cached above.
        Address a = new Address();
        a.setContact("李四");
        a.setPhone("13900040999");
        a.setAddressNaviId(101);
        a.setBuilding("2幢");
        a.setRoom1("502");
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but still needs to report back.
        final boolean[] saved = new boolean[1];
        // Only onNext is overridden. The flag turns true only when the server's result is a
        // success.
        ReqOperater.instance().submitAddr(new ReqDataCallBack<BaseResult<Address>>() {
            @Override
            public void onNext(BaseResult<Address> result) {
                saved[0] = result.isSuccess();
            }
        }, a);
        // A failed save leaves the flag false, so this wait does not pass.
        TestSupport.waitUntil(() -> saved[0]);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Applies for trial 1 with the saved address, as the apply button and address picker do. */
    private static FreeUseActivity applied() {
        FreeUseActivity trial = Steps.launch(FreeUseActivity.class, a -> Util.gotoNextActivityByUrl(a, "freetrial:1"));
        Steps.waitShows(trial, "申请试用");
        // With no address chosen yet, tapping apply opens the address picker rather than applying.
        Steps.tap(trial.findViewById(R.id.btn_apply));
        AddrManagementActivity pick = TestSupport.startNext(trial, AddrManagementActivity.class);
        Steps.waitShows(pick, "13900040999");
        // Steps.click walks up from the phone number text to the nearest clickable view, so the
        // whole address row gets the tap.
        Steps.click(pick, "13900040999");
        // The picker finishes itself after a choice. Its result code and intent are then handed to
        // the trial page together with the picker's starting intent.
        TestSupport.waitUntil(pick::isFinishing);
        shadowOf(trial).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // "已申请" on the button is what marks the application as accepted.
        TestSupport.waitUntil(() -> "已申请".equals(text(trial, R.id.btn_apply)));
        return trial;
    }

    /** The trial page from its link: round, product, like once, rules, apply with an address. */
    @Test
    public void viewLikeAndApplyForTrial() {
        loginWithAddress("13900040041");
        FreeUseActivity trial = Steps.launch(FreeUseActivity.class, a -> Util.gotoNextActivityByUrl(a, "freetrial:1"));
        Steps.waitShows(trial, "智利车厘子");
        assertTrue(TestSupport.shows(trial, "免费试用第(12)期"));
        assertTrue(TestSupport.shows(trial, "￥ 0.00"));
        Button apply = trial.findViewById(R.id.btn_apply);
        assertEquals("申请试用", apply.getText().toString());
        assertTrue(apply.isEnabled());

        // The like count loads asynchronously. Parsing before it is filled would throw on the
        // empty string.
        TestSupport.waitUntil(() -> !text(trial, R.id.tv_collect).isEmpty());
        String likes = text(trial, R.id.tv_collect);
        // For example, a count of "7" makes the expected text "8".
        String plusOne = String.valueOf(Integer.parseInt(likes) + 1);
        Steps.tap(trial.findViewById(R.id.tv_collect));
        TestSupport.waitUntil(() -> plusOne.equals(text(trial, R.id.tv_collect)));
        // The second like is refused with a toast, and the count must stay at the first increment.
        Steps.tap(trial.findViewById(R.id.tv_collect));
        TestSupport.waitUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(plusOne, text(trial, R.id.tv_collect));

        Steps.tap(trial.findViewById(R.id.tm_rule));
        // The rules page is only checked by the intent it queues, so no web page loads.
        Intent rule = shadowOf(trial).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rule.getComponent().getClassName());
        // This page is finished before applied() opens a fresh trial page from the link.
        trial.finish();

        FreeUseActivity done = applied();
        assertEquals("申请试用成功", ShadowToast.getTextOfLatestToast());
        assertFalse(done.findViewById(R.id.btn_apply).isEnabled());
    }

    /** 往期试用 lists the trial's earlier rounds with their sizes. */
    @Test
    public void seeEarlierRounds() {
        TestSupport.login("13900040042");
        FreeUseActivity trial = Steps.launch(FreeUseActivity.class, a -> Util.gotoNextActivityByUrl(a, "freetrial:1"));
        Steps.waitShows(trial, "智利车厘子");
        Steps.tap(trial.findViewById(R.id.tm_use_before));
        BeforeUsedAcitivity rounds = TestSupport.startNext(trial, BeforeUsedAcitivity.class);
        Steps.waitShows(rounds, "第11期");
        // Each text is also the assertion message, so a failure names the missing one.
        for (String t : new String[]{"往期试用", "赣南脐橙", "共20份", "第10期", "土鸡蛋", "共30份"}) {
            assertTrue(t, TestSupport.shows(rounds, t));
        }
    }

    /** My trials from the Me tab; a granted one is reviewed: empty text refused, then saved and shown as 已评. */
    @Test
    public void myTrialsAndReview() {
        loginWithAddress("13900040043");
        // The application is made first, so the trial appears under my trials.
        applied().finish();
        TabMainActivity main = Steps.main(R.id.btn_tab5);
        Steps.tap(main.findViewById(R.id.mytry));
        MyUsedDealActivity mine = TestSupport.startNext(main, MyUsedDealActivity.class);
        Steps.waitShows(mine, "智利车厘子");
        assertTrue(TestSupport.shows(mine, "第12期"));
        // The action button sits in the same row as the trial name. Its label depends on whether a
        // review exists.
        Button review = Steps.inRow(mine, "智利车厘子", R.id.button);
        assertEquals("评价", review.getText().toString());
        Steps.tap(review);
        CommentSubmitActivity form = TestSupport.startNext(mine, CommentSubmitActivity.class);
        assertTrue(TestSupport.shows(form, "智利车厘子"));
        // Submitting with an empty comment only shows a toast and stays on the form.
        Steps.tap(form.findViewById(R.id.submitBtn));
        assertEquals("请输入您的评论", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.commentText)).setText("果子很甜");
        // The counter must read 60 once the four-character text is typed.
        assertEquals("60", text(form, R.id.tv_content_count));
        Steps.tap(form.findViewById(R.id.submitBtn));
        TestSupport.waitUntil(form::isFinishing);
        assertEquals("评论提交成功", ShadowToast.getTextOfLatestToast());
        // Handing the form's result back is what makes the list refresh to "已评".
        shadowOf(mine).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TestSupport.waitUntil(() -> "已评".equals(((Button) Steps.inRow(mine, "智利车厘子", R.id.button)).getText().toString()));

        Steps.tap(Steps.inRow(mine, "智利车厘子", R.id.button));
        CommentSubmitActivity saved = TestSupport.startNext(mine, CommentSubmitActivity.class);
        // Reopening a reviewed trial loads the saved text into a disabled field, so the review
        // cannot be edited.
        TestSupport.waitUntil(() -> "果子很甜".equals(text(saved, R.id.commentText)));
        assertFalse(saved.findViewById(R.id.commentText).isEnabled());
    }

    /** Without applications my trials shows its empty notice. */
    @Test
    public void noTrialsYet() {
        TestSupport.login("13900040044");
        TabMainActivity main = Steps.main(R.id.btn_tab5);
        Steps.tap(main.findViewById(R.id.mytry));
        MyUsedDealActivity mine = TestSupport.startNext(main, MyUsedDealActivity.class);
        // This account never applied, so the list shows only its empty notice.
        Steps.waitShows(mine, "您暂时还没有试用哦!");
    }
}
