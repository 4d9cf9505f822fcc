/*
 * Robolectric tests that drive the account tab's "more" entries against the stub servers. Each
 * test clicks through to a screen and catches what was started with TestSupport.startNext. For web
 * screens, a test checks both the address the WebView was told to load and, through
 * MoreSteps.fetch, that the stub server answers 200 at that address. Login state comes from
 * TestSupport.login. Several tests first check that a guest is sent to LoginActivity, then sign in
 * and repeat the same click. UserCache and the static Constant fields are state that both the app
 * and the assertions read.
 */
package com.vellanor.more;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.about.AboutActivity;
import com.vellanor.ui.about.FeedbackServiceActivity;
import com.vellanor.ui.about.RecommendActivity;
import com.vellanor.ui.about.SuggestionActivity;
import com.vellanor.ui.about.VersionActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.hx.ChatActivity;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.other.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "more" screen, feedback, web pages, recommending the app and the customer-service chat. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Test
    public void moreScreenShowsVersionClearsCacheAndOpensItsPages() throws Exception {
        // The file sits in the app's files dir. The cleaning must remove it, as the later
        // assertFalse(junk.exists()) checks.
        File junk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 3 × 512 × 1024 = 1,572,864 bytes, which is 1.5 × 1024 × 1024, the "1.5MB" the about
            // screen is expected to show.
            out.write(new byte[3 * 512 * 1024]);
        }
        TabMainActivity main = MoreSteps.accountTab();
        MoreSteps.click(main.findViewById(R.id.rl_more));
        AboutActivity about = TestSupport.startNext(main, AboutActivity.class);
        // The size is measured in the background and appears later, so the test polls instead of
        // asserting at once.
        TestSupport.waitUntil(() -> TestSupport.shows(about, "1.5MB"));
        // The version row holds more than one text. Index 1, the second text, is the version
        // value.
        assertEquals("1.0.0", TestSupport.texts(about.findViewById(R.id.version)).get(1));

        MoreSteps.click(about.findViewById(R.id.clean_cache));
        // Cleaning is also asynchronous: the shown size drops to 0MB only once it has finished.
        TestSupport.waitUntil(() -> TestSupport.shows(about, "0MB"));
        assertEquals("缓存清理完成!", ShadowToast.getTextOfLatestToast());
        assertFalse(junk.exists());

        MoreSteps.click(about.findViewById(R.id.about_us));
        WebViewActivity page = TestSupport.startNext(about, WebViewActivity.class);
        assertTrue(TestSupport.shows(page, "关于我们"));
        assertEquals(Constant.URL_ABOUT_US, MoreSteps.loadedUrl(page));
        // fetch throws unless the server answers 200, and the page body must name itself as
        // about_us.
        assertTrue(MoreSteps.fetch(MoreSteps.loadedUrl(page)).contains("about_us"));

        MoreSteps.click(about.findViewById(R.id.version));
        VersionActivity versions = TestSupport.startNext(about, VersionActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(versions, "首个版本"));
        assertTrue(TestSupport.shows(versions, "V1.0.0"));
        // The upgrade row is expected to open the same VersionActivity as the version row.
        MoreSteps.click(about.findViewById(R.id.upgrade_version));
        TestSupport.startNext(about, VersionActivity.class);

        // ACTION_CALL needs CALL_PHONE, so it is granted before the dialog's confirm button is
        // pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MoreSteps.click(about.findViewById(R.id.contact_us));
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(call.getWindow().getDecorView()).contains("400-000-0000"));
        // The confirm button's id is "cartain". The expected result is a direct ACTION_CALL to the
        // number the dialog shows.
        MoreSteps.click(call.findViewById(R.id.cartain));
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    /** The cache size and the cleaning may end after the screen has gone. */
    @Test
    public void leavingMoreWhileTheCacheIsMeasuredAndCleaned() throws Exception {
        // create() alone leaves the activity neither started nor resumed. It is destroyed right
        // after the click, while the measuring and cleaning are still running.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).create();
        about.get().findViewById(R.id.clean_cache).performClick();
        about.destroy();
        // The toast shows the cleaning still finished after the screen was destroyed.
        TestSupport.waitUntil(() -> "缓存清理完成!".equals(ShadowToast.getTextOfLatestToast()));
        // The real sleep gives the background work time to end. advance(0) then runs whatever it
        // posted to the main looper, so any late callback runs inside this test.
        Thread.sleep(500);
        TestSupport.advance(0);
    }

    @Test
    public void feedbackSendsASuggestionAndOpensTheCommonQuestions() throws Exception {
        TabMainActivity main = MoreSteps.accountTab();
        // Signing in after the tab is built still counts: the feedback entries are tapped only
        // after the login.
        TestSupport.login("13900060001");
        MoreSteps.click(main.findViewById(R.id.rl_suggestion));
        FeedbackServiceActivity feedback = TestSupport.startNext(main, FeedbackServiceActivity.class);

        MoreSteps.click(feedback.findViewById(R.id.rl_problem_cont));
        WebViewActivity questions = TestSupport.startNext(feedback, WebViewActivity.class);
        assertEquals(Constant.URL_NORMAL_QUESTION, MoreSteps.loadedUrl(questions));
        // Called only for its check: fetch fails the test unless the page answers 200.
        MoreSteps.fetch(Constant.URL_NORMAL_QUESTION);

        MoreSteps.click(feedback.findViewById(R.id.rl_feedback_cont));
        SuggestionActivity suggest = TestSupport.startNext(feedback, SuggestionActivity.class);
        TextView text = suggest.findViewById(R.id.et_suggest);
        text.setText("希望多上新鲜水果");
        // The counter shows typed characters over the limit: "希望多上新鲜水果" is 8 characters, so it
        // reads 8/200.
        assertTrue(TestSupport.shows(suggest, "8/200"));
        MoreSteps.click(suggest.findViewById(R.id.btn_commit));
        TestSupport.waitUntil(suggest::isFinishing);
        // The success toast appears once the screen has sent the text and finished.
        assertEquals(suggest.getString(R.string.suggestion_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suggestionNeedsLoginAndText() {
        TabMainActivity main = MoreSteps.accountTab();
        MoreSteps.click(main.findViewById(R.id.rl_suggestion));
        FeedbackServiceActivity feedback = TestSupport.startNext(main, FeedbackServiceActivity.class);
        // As a guest, the feedback row leads to LoginActivity instead of the suggestion screen.
        MoreSteps.click(feedback.findViewById(R.id.rl_feedback_cont));
        TestSupport.startNext(feedback, LoginActivity.class);

        TestSupport.login("13900060002");
        MoreSteps.click(feedback.findViewById(R.id.rl_feedback_cont));
        SuggestionActivity suggest = TestSupport.startNext(feedback, SuggestionActivity.class);
        TextView text = suggest.findViewById(R.id.et_suggest);
        // Text of spaces only keeps the commit button disabled. A single real character enables
        // it.
        text.setText("   ");
        assertFalse(suggest.findViewById(R.id.btn_commit).isEnabled());
        text.setText("好");
        assertTrue(suggest.findViewById(R.id.btn_commit).isEnabled());
    }

    @Test
    public void webPagesOpenFromLinksAndTheAgreement() throws Exception {
        TabMainActivity main = MoreSteps.accountTab();
        TestSupport.login("13900060003");
        // The token is read after the login so the expected URLs carry the same value the app
        // appends.
        String token = UserCache.getInstance().getUserToken();
        String link = "https://api.app.example/o2o_weixin/h5/activity.html";
        // The "url:" prefix makes the router open the rest as a web page.
        com.vellanor.util.Util.gotoNextActivityByUrl(main, "url:" + link);
        WebViewActivity page = TestSupport.startNext(main, WebViewActivity.class);
        // The page address gains webRegionId and webToken query parameters taken from UserCache.
        assertEquals(link + "?webRegionId=" + UserCache.getInstance().getRegionId() + "&webToken=" + token,
                MoreSteps.loadedUrl(page));
        assertTrue(MoreSteps.fetch(MoreSteps.loadedUrl(page)).contains("activity.html"));

        // an app link inside the page goes through the app's router; http links stay in the page
        WebView web = page.findViewById(R.id.web_view);
        // false means the WebView loads an http link itself. true means the app's router took the
        // "jihe:" link and started a new WebViewActivity.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jihe:recommend_list"));
        WebViewActivity list = TestSupport.startNext(page, WebViewActivity.class);
        // The routed list page gets the same two query parameters as the first page.
        assertEquals(Constant.URL_RECOMMEND_FRIEND_MORE + "?webRegionId=" + UserCache.getInstance().getRegionId()
                + "&webToken=" + token, MoreSteps.loadedUrl(list));
        MoreSteps.fetch(MoreSteps.loadedUrl(list));

        // a link missing its address opens nothing
        com.vellanor.util.Util.gotoNextActivityByUrl(main, "url:nothing");
        // Nothing is queued to start after a "url:" link whose remainder is not an address.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the agreement on the login screen
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        // withText returns the first visible TextView containing the text. Its first ClickableSpan
        // is the agreement link, clicked here directly as a tap would.
        TextView agreement = MoreSteps.withText(login.getWindow().getDecorView(), "用户协议");
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.getText().length(), ClickableSpan.class);
        spans[0].onClick(agreement);
        WebViewActivity protocol = TestSupport.startNext(login, WebViewActivity.class);
        assertEquals(Constant.URL_LOGIN_PROTOCOL, MoreSteps.loadedUrl(protocol));
        assertTrue(MoreSteps.fetch(Constant.URL_LOGIN_PROTOCOL).contains("用户协议"));
    }

    @Test
    public void recommendTheAppToFriends() throws Exception {
        TabMainActivity main = MoreSteps.accountTab();
        MoreSteps.click(main.findViewById(R.id.ll_invite));
        // A guest tapping invite is sent to login first.
        TestSupport.startNext(main, LoginActivity.class);

        TestSupport.login("13900060004");
        MoreSteps.click(main.findViewById(R.id.ll_invite));
        RecommendActivity recommend = TestSupport.startNext(main, RecommendActivity.class);
        assertTrue(TestSupport.shows(recommend, "推荐好友"));
        String url = MoreSteps.loadedUrl(recommend);
        // The recommendation page uses the same webRegionId and webToken suffix as the other web
        // pages.
        assertEquals(Constant.URL_RECOMMEND_FRIEND + "?webRegionId=" + UserCache.getInstance().getRegionId()
                + "&webToken=" + UserCache.getInstance().getUserToken(), url);
        MoreSteps.fetch(url);

        // the page's "share" link fetches the share text and hands it to the share stand-in
        WebView web = recommend.findViewById(R.id.web_view);
        // The return value is ignored. The test only waits for the share to end, which under test
        // is the "分享失败" toast.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jihe:share");
        TestSupport.waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void supportLinkFetchesTheChatOrderAndSignsInToChat() {
        TabMainActivity main = MoreSteps.accountTab();
        // Waits until the chat setup has set HX_INIT before the support link is followed.
        TestSupport.waitUntil(() -> Constant.HX_INIT);
        com.vellanor.util.Util.gotoNextActivityByUrl(main, "support");
        TestSupport.startNext(main, LoginActivity.class);

        TestSupport.login("13900060005");
        // Cleared so the next wait passes only once this support call has stored a new order id.
        Constant.HX_ORDERID = null;
        com.vellanor.util.Util.gotoNextActivityByUrl(main, "support");
        TestSupport.waitUntil(() -> Constant.HX_ORDERID != null);
        assertFalse(Constant.HX_ORDERID.isEmpty());
        ChatActivity chat = TestSupport.startNext(main, ChatActivity.class);
        // The chat screen names the order id the support call fetched.
        assertTrue(TestSupport.shows(chat, "咨询订单: " + Constant.HX_ORDERID));
    }
}
