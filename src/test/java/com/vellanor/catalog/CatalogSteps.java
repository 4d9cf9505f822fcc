package com.vellanor.catalog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.address.SelectRegionActivity;
import com.vellanor.ui.home.TabMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the catalogue tests: entering the shop and finding rows on screens. */
final class CatalogSteps {
    private CatalogSteps() {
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
        SelectRegionActivity a = Robolectric.buildActivity(SelectRegionActivity.class).setup().get();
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
        return Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
    }

    /** Starts the activity the app asked for last (from any screen or the application), as the system would. */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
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

    static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The list row (direct child of a RecyclerView) that holds v. */
    static View rowOf(View v) {
        View row = v;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
