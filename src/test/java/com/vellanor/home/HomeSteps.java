package com.vellanor.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.address.SelectRegionActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.fragment.HomeFragment;
import com.vellanor.ui.launcher.InitializeService;
import com.vellanor.ui.launcher.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home and analytics tests: the program's start, choosing a compound, finding views. */
public final class HomeSteps {
    private HomeSteps() {
    }

    /** The start as AppStartTest runs it: the service OoApp starts, the launcher, then the home tab. */
    public static TabMainActivity start() {
        TestSupport.servers();
        Application app = RuntimeEnvironment.getApplication();
        Intent init = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(InitializeService.class, init).create().handleIntent();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.advance(2500);
        TabMainActivity main = TestSupport.startNext(splash, TabMainActivity.class);
        TestSupport.waitUntil(() -> find(main, "请先选择您所在的小区") != null || find(main, "每日推荐") != null);
        return main;
    }

    /** Chooses a compound from the home tab's "选择小区" as the user does, and returns to the home tab. */
    public static void pickCompound(TabMainActivity main, String name) {
        HomeFragment home = fragment(main, HomeFragment.class);
        home.getView().findViewById(R.id.tips_btn).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        SelectRegionActivity select = Robolectric.buildActivity(SelectRegionActivity.class, asked).setup().get();
        // No location is found here, so the user searches the compound by name.
        TestSupport.waitUntil(() -> find(select, "请输入小区名或大厦名进行搜索") != null);
        ((EditText) select.findViewById(R.id.et_search_region)).setText(name);
        select.findViewById(R.id.tv_search).performClick();
        TestSupport.waitUntil(() -> find(select.findViewById(R.id.region_recyclerView), name) != null);
        rowOf(find(select.findViewById(R.id.region_recyclerView), name)).performClick();
        TestSupport.waitUntil(select::isFinishing);
        shadowOf(main).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Scrolls the home list down, as the user does, until text shows; returns its view. */
    public static TextView scrollTo(TabMainActivity main, String text) {
        RecyclerView list = fragment(main, HomeFragment.class).getView().findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < 40 && find(list, text) == null && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 300);
            TestSupport.advance(100);
        }
        if (find(list, text) == null) throw new AssertionError(text + " not on the home page");
        return find(list, text);
    }

    public static <T extends Fragment> T fragment(TabMainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The list row (direct child of a RecyclerView) that holds v. */
    public static View rowOf(View v) {
        View row = v;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
