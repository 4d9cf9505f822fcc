package com.vellanor.ui.hx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.vellanor.Constant;
import com.vellanor.bean.login.HxResult;
import com.vellanor.http.cache.UserCache;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

/**
 * Customer-service chat (Hyphenate) set-up: marks the chat ready once its configuration arrived,
 * and signs the app's user in to the chat service.
 */
public class MessageHelper {
    private static final String TAG = "MessageHelper";

    /**
     * Called by TabMainActivity with the chat configuration; from then on chat sign-in and
     * sign-out are used.
     */
    public static void initHx(HxResult hxResult) {
        Logger.d(TAG, "initHx()");
        Constant.HX_INIT = true;
    }

    public static VisitorInfo createVisitorInfo() {
        return new VisitorInfo();
    }

    /**
     * From the "support" link when the user is not signed in to chat yet: signs in, then opens the
     * chat.
     */
    public static void registHx(final Activity activity) {
        signIn(activity, true);
    }

    /**
     * After the app login: signs the user in to chat, without opening it.
     */
    public static void registHx2(Activity activity) {
        signIn(activity, false);
    }

    /**
     * The chat account mirrors the app account: it is registered (an existing one is kept), then
     * signed in with the same name and password.
     */
    private static void signIn(final Activity activity, final boolean openChat) {
        if (!Constant.HX_INIT) {
            if (openChat) {
                Toast.toastCenter("客服暂时无法连接,请稍后重试");
            }
            return;
        }
        final String userName = UserCache.getInstance().getUserName();
        final String password = UserCache.getInstance().getPassword();
        final Callback loginCallback = new Callback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "chat login success");
                if (openChat) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openChat(activity);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String error) {
                Logger.d(TAG, "chat login error " + code + ":" + error);
                if (openChat) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.toastCenter("客服暂时无法连接,请稍后重试");
                        }
                    });
                }
            }
        };
        ChatClient.getInstance().register(userName, password, new Callback() {
            @Override
            public void onSuccess() {
                ChatClient.getInstance().login(userName, password, loginCallback);
            }

            @Override
            public void onError(int code, String error) {
                // An account registered before is signed in the same way.
                Logger.d(TAG, "chat register error " + code + ":" + error);
                ChatClient.getInstance().login(userName, password, loginCallback);
            }
        });
    }

    private static void openChat(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("img_selected", 0);
        Intent intent = new IntentBuilder(activity)
                .setTargetClass(ChatActivity.class)
                .setVisitorInfo(createVisitorInfo())
                .setServiceIMNumber(Constant.HX_IMNUMBER)
                .setTitleName("示例商城客服")
                .setShowUserNick(true)
                .setBundle(bundle)
                .build();
        activity.startActivity(intent);
    }
}
