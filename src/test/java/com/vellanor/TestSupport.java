package com.vellanor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellanor.bean.login.LoginResult;
import com.vellanor.bean.login.PhoneCodeObject;
import com.vellanor.bean.login.VerifyResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.stubserver.StubServers;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the servers, waiting for the app's background work, reading screens. */
public final class TestSupport {
    private TestSupport() {
    }

    public static StubServers servers() {
        return StubServers.start();
    }

    /**
     * Logs in with phone and SMS code through the app's own calls, as LoginActivity does: asks for a
     * code, reads it from the server, then caches the login as the screen does, and waits for the profile.
     */
    public static void login(String phone) {
        final VerifyResult[] sent = new VerifyResult[1];
        ReqOperater.instance().getVerifyCode(new ReqDataCallBack<VerifyResult>() {
            @Override
            public void onNext(VerifyResult verifyResult) {
                sent[0] = verifyResult;
            }
        }, new PhoneCodeObject(phone, "", ""));
        waitUntil(() -> sent[0] != null);
        final LoginResult[] got = new LoginResult[1];
        ReqOperater.instance().verifyCodeRegisterLogin(new ReqDataCallBack<LoginResult>() {
            @Override
            public void onNext(LoginResult loginResult) {
                got[0] = loginResult;
            }
        }, new PhoneCodeObject(phone, servers().smsCode(phone), ""));
        waitUntil(() -> got[0] != null);
        UserCache.getInstance().updateCachedAttributes(got[0]);
        UserCache.getInstance().setUserName(phone);
        if (!UserCache.getInstance().isLogin()) {
            throw new AssertionError("login failed: " + got[0].getMsg());
        }
        // The login loads the profile in the background; a later answer would overwrite what a test sets.
        waitUntil(() -> UserCache.getInstance().getUserProfile() != null
                && phone.equals(UserCache.getInstance().getUserProfile().getTel()));
    }

    /** Runs the main looper, as the device would, until the condition holds; fails after 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (delayed posts run). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity the app asked for last, as the system would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The shown TextView whose text is exactly text, or null. */
    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The texts of all shown TextViews under root, in tree order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static boolean shows(Activity a, String text) {
        for (String t : texts(a.getWindow().getDecorView())) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether v is shown, with a size, wholly inside its window. */
    public static boolean inWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight();
    }

    /**
     * A finger's tap at the middle of v, sent through its window from the top, so the view that
     * takes the touch there is the one that acts; fails if v is not wholly shown inside its window.
     */
    public static void touch(View v) {
        if (!inWindow(v)) {
            throw new AssertionError("not shown in its window: " + v);
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> true);
    }
}
