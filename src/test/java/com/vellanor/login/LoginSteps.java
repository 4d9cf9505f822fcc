package com.vellanor.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vellanor.TestSupport;
import com.vellanor.stubserver.StubServers;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.fragment.AccountFragment;
import com.vellanor.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the login and account tests. */
final class LoginSteps {
    private LoginSteps() {
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.advance(0);
    }

    /** True once the code button shows the countdown ("请稍候(N)"); lets 100 ms pass on each call. */
    static boolean countingDown(Activity a) {
        TestSupport.advance(100);
        return ((TextView) a.findViewById(com.vellanor.R.id.verifyBtn)).getText().toString().startsWith("请稍候(");
    }

    /** Signs in on a login or phone-bind screen: phone, the SMS code the shop sent, the agreement, 登录; until it closes. */
    static void signIn(Activity a, StubServers srv, String phone) {
        type(a, com.vellanor.R.id.phoneEdit, phone);
        click(a, com.vellanor.R.id.verifyBtn);
        TestSupport.waitUntil(() -> srv.smsCode(phone) != null);
        type(a, com.vellanor.R.id.verifyCodeEdit, srv.smsCode(phone));
        click(a, com.vellanor.R.id.eulaCheckBox);
        click(a, com.vellanor.R.id.loginBtn);
        TestSupport.waitUntil(a::isFinishing);
    }

    /** Taps the positive button of the dialog showing last. */
    static void confirm() {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(0);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the main screen on the Account tab, as the tab bar does; returns it once the tab is drawn. */
    static TabMainActivity accountTab() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)
                .putExtra("index", com.vellanor.R.id.btn_tab5);
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, i).setup().get();
        TestSupport.waitUntil(() -> account(main) != null && account(main).getView() != null);
        return main;
    }

    static AccountFragment account(TabMainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) return (AccountFragment) f;
        }
        return null;
    }

    /**
     * WeChat's answer to the app's SendAuth request, delivered as the WeChat app does: an intent to
     * the app's wxapi.WXEntryActivity carrying the response bundle and the message checksum the SDK checks.
     */
    static WXEntryActivity weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "none";
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x28000000;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return Robolectric.buildActivity(WXEntryActivity.class, i).setup().get();
    }

    static final int WX_OK = BaseResp.ErrCode.ERR_OK;
}
