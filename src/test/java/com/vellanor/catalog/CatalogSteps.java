package com.vellanor.catalog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.address.SelectRegionActivity;
import com.vellanor.ui.home.TabMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the catalogue tests: entering the shop and finding rows on screens. */
final class CatalogSteps {
    /** Screens started here; closed after each test so they leave the app-wide EventBus. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private CatalogSteps() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The shown screen gets window focus, as on a device (the main screen measures its cart then).
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        started.add(c);
        return c.get();
    }

    /** Destroys the screens the test started, newest first (call from @After). */
    static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        started.clear();
    }

    /** Servers up, logged in with phone, and the compound 春晓花园 chosen. */
    static void enter(String phone) {
        TestSupport.servers();
        TestSupport.login(phone);
        pickCompound("春晓花园");
    }

    /** Chooses a compound as the user does: the select-compound screen, a search, a tap on its row. */
    static void pickCompound(String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SelectRegionActivity a = start(SelectRegionActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectRegionActivity.class));
        ((EditText) a.findViewById(R.id.et_search_region)).setText(name);
        a.findViewById(R.id.tv_search).performClick();
        TestSupport.waitUntil(() -> find(a.getWindow().getDecorView(), name) != null);
        rowOf(find(a.getWindow().getDecorView(), name)).performClick();
        TestSupport.waitUntil(a::isFinishing);
        if ("-1".equals(UserCache.getInstance().getRegionId())) {
            throw new AssertionError("no compound chosen");
        }
    }

    /** The main screen on the category tab, as a category link opens it. */
    static TabMainActivity main() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class);
        intent.putExtra("index", R.id.btn_tab2);
        return start(TabMainActivity.class, intent);
    }

    /** Starts the activity the app asked for last (from any screen or the application), as the system would. */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    /** The first shown TextView under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The first shown TextView under root whose whole text is text, or null. */
    static TextView exact(View root, String text) {
        TextView t = find(root, text);
        if (t == null || t.getText().toString().equals(text)) return t;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView e = g.getChildAt(i).getVisibility() == View.VISIBLE ? exact(g.getChildAt(i), text) : null;
                if (e != null) return e;
            }
        }
        return null;
    }

    static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Like find, but scrolls the lists under root (outer lists first) until a row shows the text. */
    static TextView scrollTo(View root, String text) {
        TextView t = find(root, text);
        for (View list : lists(root, new ArrayList<>())) {
            int n = list instanceof RecyclerView ? (((RecyclerView) list).getAdapter() == null ? 0
                    : ((RecyclerView) list).getAdapter().getItemCount()) : ((AbsListView) list).getCount();
            for (int i = 0; t == null && i < n; i++) {
                if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(i);
                else ((AbsListView) list).setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                t = find(root, text);
            }
        }
        return t;
    }

    private static List<View> lists(View v, List<View> out) {
        if ((v instanceof RecyclerView || v instanceof AbsListView) && v.getVisibility() == View.VISIBLE) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The text of the latest toast (plain or with an icon view), or null. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String plain = ShadowToast.getTextOfLatestToast();
        if (plain != null && !plain.isEmpty()) return plain;
        List<String> texts = TestSupport.texts(t.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** The list row (direct child of a RecyclerView or ListView) that holds v. */
    static View rowOf(View v) {
        View row = v;
        while (!(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
