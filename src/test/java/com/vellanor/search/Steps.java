package com.vellanor.search;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vellanor.TestSupport;
import com.vellanor.ui.home.TabMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the search, Find-tab and store tests. */
final class Steps {
    private Steps() {
    }

    /** Runs the app's own starter from a plain activity (the caller), then starts that screen as the system would. */
    static <T extends Activity> T launch(Class<T> type, Consumer<Activity> starter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        return TestSupport.startNext(host, type);
    }

    /** The main screen opened on one tab (a tab button id), as TabMainActivity.startAction does. */
    static TabMainActivity tab(int tabId) {
        return launch(TabMainActivity.class, a -> TabMainActivity.startAction(a, tabId));
    }

    static void waitShows(Activity a, String text) {
        TestSupport.waitUntil(() -> TestSupport.shows(a, text));
    }

    /** Taps the text once shown: the nearest clickable view holding it gets the click. */
    static void click(Activity a, String text) {
        clickable(a, text).performClick();
        TestSupport.waitUntil(() -> true);
    }

    static void longClick(Activity a, String text) {
        clickable(a, text).performLongClick();
        TestSupport.waitUntil(() -> true);
    }

    /** Waits until the text shows, then gives the nearest view holding it that takes clicks. */
    private static View clickable(Activity a, String text) {
        try {
            TestSupport.waitUntil(() -> TestSupport.find(a.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("not shown: " + text + " in " + TestSupport.texts(a.getWindow().getDecorView()));
        }
        View v = TestSupport.find(a.getWindow().getDecorView(), text);
        while (!v.isClickable() && !v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Runs the main looper with its clock moving 16 ms a step, as on a device, until the condition
     * holds and then for 1.5 s more: pull-to-refresh headers (ultra-ptr's ScrollChecker) re-post
     * themselves until their scroll time has passed, which TestSupport.waitUntil's idle() never lets
     * happen.
     */
    static void settle(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        int after = -1;
        while (after != 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            for (int i = 0; i < 200 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            if (after > 0) {
                after--;
            } else if (condition.getAsBoolean()) {
                after = 94;
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
