package com.vellanor.login;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.home.HomeSteps;
import com.vellanor.http.cache.UserCache;
import com.vellanor.stubserver.StubServers;
import com.vellanor.ui.address.SelectRegionActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.fragment.HomeFragment;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.login.PhoneBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.vellanor.login.LoginSteps.click;
import static com.vellanor.login.LoginSteps.toast;
import static com.vellanor.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** From the Account tab, log in with phone and SMS code; the tab asked for comes back, showing the user. */
    @Test
    public void logInWithSmsCodeFromTheAccountTab() {
        StubServers srv = TestSupport.servers();
        String phone = "13900070001";
        TabMainActivity main = LoginSteps.accountTab();
        assertTrue(TestSupport.shows(main, "点击登录"));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before this click are not the ones asked for here
        }
        LoginSteps.account(main).getView().findViewById(R.id.ll_account_edit).performClick();
        LoginActivity login = TestSupport.startNext(main, LoginActivity.class);

        type(login, R.id.phoneEdit, phone);
        assertTrue(TestSupport.find(login.getWindow().getDecorView(), "获取验证码").getWidth() > 0);
        click(login, R.id.verifyBtn);
        TestSupport.waitUntil(() -> srv.smsCode(phone) != null && LoginSteps.countingDown(login));
        type(login, R.id.verifyCodeEdit, srv.smsCode(phone));
        assertFalse(login.findViewById(R.id.loginBtn).isEnabled());
        click(login, R.id.eulaCheckBox);
        assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
        click(login, R.id.loginBtn);
        TestSupport.waitUntil(login::isFinishing);

        assertEquals("登录成功", toast());
        assertTrue(UserCache.getInstance().isLogin());
        assertEquals(phone, UserCache.getInstance().getUserName());
        TabMainActivity back = TestSupport.startNext(login, TabMainActivity.class);
        // The profile comes back only when the call carries the new token.
        TestSupport.waitUntil(() -> LoginSteps.account(back) != null && LoginSteps.account(back).getView() != null
                && TestSupport.texts(LoginSteps.account(back).getView()).contains("用户0001"));
    }

    /** After a guest's compound choice: the login keeps that compound, and the home tab shows its page. */
    @Test
    public void loginKeepsTheCompoundAGuestPicked() {
        StubServers srv = TestSupport.servers();
        String phone = "13900070007";
        TabMainActivity main = HomeSteps.start();
        HomeSteps.pickCompound(main, "春晓花园");
        TestSupport.waitUntil(() -> TestSupport.shows(main, "新人专享"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginSteps.signIn(login, srv, phone);

        // The home tab reads the user's compound again once the login saved it (the new user's two messages show).
        View home = HomeSteps.fragment(main, HomeFragment.class).getView();
        TestSupport.waitUntil(() -> "2".equals(((TextView) home.findViewById(R.id.tv_unread_count)).getText().toString()));
        TestSupport.waitUntil(() -> TestSupport.shows(main, "新人专享"));
        assertFalse(TestSupport.shows(main, "请先选择您所在的小区"));
        assertEquals("春晓花园", ((TextView) home.findViewById(R.id.tv_region)).getText().toString());
    }

    /** After a guest took the central warehouse (a place with no compound): the login keeps it, with its page. */
    @Test
    public void loginKeepsTheCentralWarehouseAGuestTook() {
        StubServers srv = TestSupport.servers();
        TabMainActivity main = HomeSteps.start();
        HomeFragment home = HomeSteps.fragment(main, HomeFragment.class);
        home.getView().findViewById(R.id.tips_btn).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        SelectRegionActivity select = Robolectric.buildActivity(SelectRegionActivity.class, asked).setup().get();
        type(select, R.id.et_search_region, "金色家园");
        click(select, R.id.tv_search);
        TestSupport.waitUntil(() -> select.findViewById(R.id.ll_center_house).getVisibility() == View.VISIBLE);
        click(select, R.id.tv_go_center);
        TestSupport.waitUntil(select::isFinishing);
        shadowOf(main).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        TestSupport.waitUntil(() -> TestSupport.shows(main, "新人专享"));

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginSteps.signIn(login.get(), srv, "13900070008");
        login.pause().stop().destroy(); // as the system does with a finished screen, which leaves the event bus then
        View view = home.getView();
        TestSupport.waitUntil(() -> "2".equals(((TextView) view.findViewById(R.id.tv_unread_count)).getText().toString()));
        TestSupport.waitUntil(() -> TestSupport.shows(main, "新人专享"));
        assertFalse(TestSupport.shows(main, "请先选择您所在的小区"));
        assertEquals("金色家园", ((TextView) view.findViewById(R.id.tv_region)).getText().toString());
        assertEquals("4", UserCache.getInstance().getRegionId());
    }

    /** Checks: phone and code format, the agreement box, and a wrong code the server refuses. */
    @Test
    public void loginChecksAnswerMistakes() {
        StubServers srv = TestSupport.servers();
        String phone = "13900070002";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.verifyBtn);
        assertEquals("请输入手机号", toast());
        type(login, R.id.phoneEdit, "1390007000");
        click(login, R.id.verifyBtn);
        assertEquals("手机号格式不正确", toast());
        assertTrue(login.findViewById(R.id.verifyBtn).isEnabled());
        assertEquals(null, srv.smsCode("1390007000"));

        type(login, R.id.phoneEdit, phone);
        click(login, R.id.eulaCheckBox);
        click(login, R.id.loginBtn);
        assertEquals("请输入验证码", toast());
        type(login, R.id.verifyCodeEdit, "12a4");
        click(login, R.id.loginBtn);
        assertEquals("验证码格式不正确", toast());
        click(login, R.id.eulaCheckBox);
        assertFalse(login.findViewById(R.id.loginBtn).isEnabled());

        click(login, R.id.verifyBtn);
        TestSupport.waitUntil(() -> srv.smsCode(phone) != null);
        String wrong = srv.smsCode(phone).equals("0000") ? "1111" : "0000";
        type(login, R.id.verifyCodeEdit, wrong);
        click(login, R.id.eulaCheckBox);
        click(login, R.id.loginBtn);
        TestSupport.waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(UserCache.getInstance().isLogin());
    }

    /** A voice code, after the phone-state permission is granted. */
    @Test
    public void askForVoiceCode() {
        StubServers srv = TestSupport.servers();
        String phone = "13900070003";
        Application app = RuntimeEnvironment.getApplication();
        // Since API 29 only privileged apps may read the IMEI: getDeviceId() throws even with READ_PHONE_STATE.
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phoneEdit, phone);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(login, R.id.tv_voice);
        TestSupport.waitUntil(() -> srv.smsCode(phone) != null && LoginSteps.countingDown(login));
        assertFalse(login.findViewById(R.id.tv_voice).isEnabled());
    }

    /** WeChat sign-in; an unbound WeChat binds a phone first, then signs in straight away. */
    @Test
    public void signInWithWeChat() {
        StubServers srv = TestSupport.servers();
        String phone = "13900070004";
        String wxCode = "wx-" + phone;
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = first.get();
        click(login, R.id.weChat_tv);
        LoginSteps.confirm();
        LoginSteps.weChatAnswers(LoginSteps.WX_OK, wxCode);
        assertEquals(wxCode, UserCache.getInstance().getUserCode());

        // The screen opens once the server answers that this WeChat has no phone yet.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent bindIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(PhoneBindActivity.class.getName(), bindIntent.getComponent().getClassName());
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class, bindIntent).setup().get();
        LoginSteps.signIn(bind, srv, phone);
        assertEquals(2, shadowOf(bind).getResultCode());
        assertTrue(UserCache.getInstance().isLogin());
        shadowOf(login).receiveResult(bindIntent, 2, null);
        assertTrue(login.isFinishing());
        first.pause().stop().destroy(); // as the system does with a finished screen, which leaves the event bus then

        // Signed out, the same WeChat now signs in without a phone.
        UserCache.getInstance().clearUserCache();
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity again = second.get();
        click(again, R.id.weChat_tv);
        LoginSteps.confirm();
        LoginSteps.weChatAnswers(LoginSteps.WX_OK, wxCode);
        TestSupport.waitUntil(again::isFinishing);
        assertEquals("登录成功", toast());
        assertTrue(UserCache.getInstance().isLogin());
        second.pause().stop().destroy(); // leaves the event bus, so it signs no later test in
    }
}
