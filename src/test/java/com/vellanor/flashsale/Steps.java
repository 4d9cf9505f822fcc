package com.vellanor.flashsale;

import android.app.Activity;
import android.view.View;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.home.TabMainActivity;

import org.robolectric.Robolectric;

import java.util.function.Consumer;

/** Shared steps of the flash-sale and free-trial tests. */
final class Steps {
    private Steps() {
    }

    /** The app as started: its main screen on one tab, its window focused (noting where the cart icons are). */
    static TabMainActivity main(int tabId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TabMainActivity.startAction(host, tabId);
        TabMainActivity main = TestSupport.startNext(host, TabMainActivity.class);
        main.onWindowFocusChanged(true); // its window gains focus, as on a device
        return main;
    }

    /** From the started app's main screen, the app's own starter opens a screen. */
    static <T extends Activity> T launch(Class<T> type, Consumer<Activity> starter) {
        TabMainActivity main = main(R.id.btn_tab5);
        starter.accept(main);
        return TestSupport.startNext(main, type);
    }

    static void waitShows(Activity a, String text) {
        TestSupport.waitUntil(() -> TestSupport.shows(a, text));
    }

    /** The view with that id in the list row showing the given name. */
    static <V extends View> V inRow(Activity a, String name, int id) {
        View v = TestSupport.find(a.getWindow().getDecorView(), name);
        if (v == null) {
            throw new AssertionError("not shown: " + name + " in " + TestSupport.texts(a.getWindow().getDecorView()));
        }
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Taps the shown text: the nearest clickable view holding it gets the click. */
    static void click(Activity a, String text) {
        View v = TestSupport.find(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    static void tap(View v) {
        v.performClick();
        TestSupport.waitUntil(() -> true);
    }
}
