/*
 * Robolectric tests of the account flows against the stub servers reached through TestSupport.
 * They cover logging in again after an expired session on both error paths, and editing nick, sex,
 * birthday and avatar then logging out. They also cover the answers to a blank nick, refused
 * permissions and an empty gallery pick, and reading messages one at a time and all at once. Each
 * test logs in its own phone number. Screens started from others are captured as intents and built
 * with Robolectric.buildActivity, since Robolectric only records them. The helpers rowWith and
 * unread search only the rows the RecyclerView currently has laid out.
 */
package com.vellanor.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.bean.login.User;
import com.vellanor.stubserver.StubServers;
import com.vellanor.ui.account.MessageDetailActivity;
import com.vellanor.ui.account.MyMessageActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.hx.MessageHelper;
import com.vellanor.ui.user.ModifyUserActivity;
import com.vellanor.ui.user.MyAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

import static com.vellanor.login.LoginSteps.click;
import static com.vellanor.login.LoginSteps.toast;
import static com.vellanor.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** An expired session (HTTP 401) logs in again with the cached name and pass, on both error paths. */
    @Test
    public void staysLoggedInWhenTheSessionExpires() {
        StubServers srv = TestSupport.servers();
        String phone = "13900070005";
        TestSupport.login(phone);
        // The first token is kept so the wait can tell when a fresh login has replaced it.
        String first = UserCache.getInstance().getUserToken();

        // A callback call (ReqOperater -> ReqSubscriber.onError).
        srv.expireToken(phone);
        // A one-element array lets the anonymous callback hand the error back to the test.
        final Throwable[] failed = new Throwable[1];
        ReqOperater.instance().loadUserDetail(new ReqDataCallBack<User>() {
            @Override
            public void onError(Throwable e) {
                failed[0] = e;
            }
        });
        // Both must happen: the failed call still reaches onError, and the cached token changes
        // because the app logged in again with the cached name and pass.
        TestSupport.waitUntil(() -> failed[0] != null && !first.equals(UserCache.getInstance().getUserToken()));
        String second = UserCache.getInstance().getUserToken();
        assertTrue(UserCache.getInstance().isLogin());
        assertEquals(phone, UserCache.getInstance().getUserName());

        // A presenter screen (BaseActivity.onError).
        srv.expireToken(phone);
        // This first screen's request meets the expired token and sets off the login again; only
        // the token change is awaited, not its content.
        Robolectric.buildActivity(MyMessageActivity.class).setup();
        TestSupport.waitUntil(() -> !second.equals(UserCache.getInstance().getUserToken()));
        // A second screen, built after the new token is cached, loads its messages normally.
        MyMessageActivity again = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.shows(again, "欢迎加入"));
    }

    /** See the profile from the Account tab; change nick, sex, birthday and avatar; log out. */
    @Test
    public void editMyProfile() {
        // Called for its effect of setting up the stub servers; the returned value is unused.
        TestSupport.servers();
        String phone = "13900070006";
        TestSupport.login(phone);
        TabMainActivity main = LoginSteps.accountTab();
        LoginSteps.account(main).getView().findViewById(R.id.ll_account_edit).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The intent the tab entry started is built into the screen, since Robolectric records it
        // without launching it.
        ActivityController<MyAccountActivity> ctl = Robolectric.buildActivity(MyAccountActivity.class, open).setup();
        MyAccountActivity acct = ctl.get();
        assertTrue(TestSupport.shows(acct, "用户0006"));
        // The phone is shown with its middle four digits masked: 13900070006 becomes 1390****0006.
        assertTrue(TestSupport.shows(acct, "1390****0006"));
        assertTrue(TestSupport.texts(acct.getWindow().getDecorView()).containsAll(Arrays.asList("头像", "昵称", "性别", "生日")));

        // Nick.
        click(acct, R.id.nickll);
        ModifyUserActivity modify = TestSupport.startNext(acct, ModifyUserActivity.class);
        // On this screen the field with id newPass is where the nick is typed.
        type(modify, R.id.newPass, "小林");
        click(modify, R.id.submitBtn);
        TestSupport.waitUntil(modify::isFinishing);
        assertEquals("修改成功", toast());
        // Pausing and resuming the account screen lets it show the nick saved on the server.
        ctl.pause().resume();
        assertTrue(TestSupport.shows(acct, "小林"));

        // Sex: 男 is code 1, 女 code 0.
        String sexBefore = ((TextView) acct.findViewById(R.id.sexytv)).getText().toString();
        // toast() already returns "修改成功" from the nick step, so the wait also needs the sex label
        // to differ from sexBefore.
        click(acct, R.id.sexyll);
        View sexes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSupport.texts(sexes).contains("男"));
        TestSupport.find(sexes, "女").performClick();
        TestSupport.waitUntil(() -> "修改成功".equals(toast()) && !sexBefore.equals(
                ((TextView) acct.findViewById(R.id.sexytv)).getText().toString()));
        assertEquals("女", ((TextView) acct.findViewById(R.id.sexytv)).getText().toString());

        // Birthday.
        click(acct, R.id.birthll);
        Dialog bir = ShadowDialog.getLatestDialog();
        ((DatePicker) bir.findViewById(R.id.datepicker)).updateDate(1992, 2, 5);
        // DatePicker months are zero-based, so updateDate(1992, 2, 5) chose 5 March, expected as
        // 1992-03-05.
        bir.findViewById(R.id.done).performClick();
        TestSupport.waitUntil(() -> TestSupport.shows(acct, "1992-03-05"));

        // Avatar from the gallery, cropped, uploaded.
        click(acct, R.id.headerll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        // Robolectric records startActivityForResult; receiveResult then delivers a made-up answer
        // to the activity's result handling.
        ShadowActivity.IntentForResult pick = shadowOf(acct).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(acct).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The picked image's URI leads to a crop request, answered with a 320×320 bitmap in the
        // "data" extra.
        ShadowActivity.IntentForResult crop = shadowOf(acct).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(acct).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        TestSupport.waitUntil(() -> "上传成功".equals(toast()));
        // After the upload toast, the cached avatar URL must also point to the server's upload
        // path.
        TestSupport.waitUntil(() -> UserCache.getInstance().getHeadImg().contains("/upload/"));

        // The server kept every change.
        User saved = UserCache.getInstance().getUserProfile();
        assertEquals("小林", saved.getNick());
        assertEquals(0, saved.getSex());
        assertEquals("1992-03-05", saved.getBirth());

        // Log out; signed in to chat too, as LoginActivity does once the chat config arrived.
        TestSupport.waitUntil(() -> Constant.HX_INIT);
        // Chat login needs the chat config, hence the wait on HX_INIT first; it gives the logout a
        // chat session to end.
        MessageHelper.registHx2(acct);
        click(acct, R.id.logout);
        LoginSteps.confirm();
        assertTrue(acct.isFinishing());
        assertFalse(UserCache.getInstance().isLogin());
        // Logging out ends both the app session and the chat login.
        assertFalse(ChatClient.getInstance().isLoggedInBefore());
    }

    /** Checks: an empty nick, the camera permission refused, a gallery pick with no picture. */
    @Test
    public void profileChecksAnswerMistakes() {
        TestSupport.servers();
        TestSupport.login("13900070007");
        ModifyUserActivity modify = Robolectric.buildActivity(ModifyUserActivity.class).setup().get();
        // A nick of spaces only disables the submit button.
        type(modify, R.id.newPass, "  ");
        assertFalse(modify.findViewById(R.id.submitBtn).isEnabled());
        type(modify, R.id.newPass, "");
        // With the field empty, the tap gives the prompt to enter a nick.
        click(modify, R.id.submitBtn);
        assertEquals("请输入昵称", toast());

        MyAccountActivity acct = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // Camera is denied before the tap, so taking a photo has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(acct, R.id.headerll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(acct).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED: the user refuses the request.
        acct.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{-1});
        assertEquals("没有权限拍照,请赋予权限", toast());

        click(acct, R.id.headerll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(acct).getNextStartedActivityForResult();
        // A result intent with no data URI takes the error path of the gallery pick.
        shadowOf(acct).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals("选择图片文件出错", toast());
    }

    /** With the camera allowed, refusing storage for a photo says photos can't be saved and asks no more. */
    @Test
    public void takingAPhotoWithStorageRefusedSaysSo() {
        TestSupport.servers();
        TestSupport.login("13900070009");
        MyAccountActivity acct = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // A card is in, the camera is allowed, storage not yet (the app asks the package manager,
        // which here grants whatever the manifest lists).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The package info is edited in place, so removing storage from requestedPermissions
        // leaves it ungranted.
        PackageInfo app = shadowOf(acct.getPackageManager()).getInternalMutablePackageInfo(acct.getPackageName());
        app.requestedPermissions = Arrays.stream(app.requestedPermissions)
                .filter(p -> !Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)).toArray(String[]::new);

        click(acct, R.id.headerll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(acct).getLastRequestedPermission();
        // Only storage is requested, because the camera is already granted.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(ask.requestedPermissions));
        acct.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{-1});
        assertEquals("没有权限存储照片,请赋予权限", toast());
        // The same request object means the refusal caused no new permission request.
        assertTrue("asked again", ask == shadowOf(acct).getLastRequestedPermission());
    }

    /** Read my messages from the Account tab: open one (read), then mark all read. */
    @Test
    public void readMyMessages() {
        TestSupport.servers();
        TestSupport.login("13900070008");
        TabMainActivity main = LoginSteps.accountTab();
        LoginSteps.account(main).getView().findViewById(R.id.tm_message).performClick();
        ActivityController<MyMessageActivity> ctl = Robolectric.buildActivity(MyMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MyMessageActivity list = ctl.get();
        TestSupport.waitUntil(() -> TestSupport.shows(list, "欢迎加入") && TestSupport.shows(list, "优惠提醒"));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Unread rows are those whose red point is visible.
        assertEquals(2, unread(rv));

        View row = rowWith(rv, "优惠提醒");
        row.performClick();
        MessageDetailActivity detail = TestSupport.startNext(list, MessageDetailActivity.class);
        assertTrue(TestSupport.shows(detail, "满50减10优惠券30天内有效"));
        // Back on the list after the detail, pausing and resuming refreshes it, and the advance
        // lets the rows redraw.
        ctl.pause().resume();
        TestSupport.advance(100);
        assertEquals(1, unread(rv));

        // The server kept it: a fresh list shows that one read.
        MyMessageActivity fresh = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        RecyclerView rv2 = fresh.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> TestSupport.shows(fresh, "优惠提醒") && unread(rv2) == 1);

        // The action_reader menu item marks every message read on the server; the wait then
        // expects no red points.
        shadowOf(fresh).clickMenuItem(R.id.action_reader);
        TestSupport.waitUntil(() -> TestSupport.shows(fresh, "优惠提醒") && unread(rv2) == 0);
    }

    /**
     * Returns the first laid-out row whose texts contain the given text, and throws an
     * AssertionError naming it if no row does.
     */
    private static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (TestSupport.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Counts visible red points among the current children only; rows scrolled off screen are not
     * counted.
     */
    private static int unread(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.red_point).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }
}
