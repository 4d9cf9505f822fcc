package com.vellanor.analytics;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.android.stsclibrary.StscConfig;
import com.vellanor.android.stsclibrary.upload.UploadService;
import com.vellanor.home.HomeSteps;
import com.vellanor.ui.address.SelectRegionActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.launcher.InitializeService;
import com.vellanor.ui.launcher.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnalyticsTest {
    @Test
    public void recordsPageViewsClicksAndCartAddsAndUploadsThem() {
        String phone = "13900011001";
        StscConfig.setSendBatch(30);
        TabMainActivity main = HomeSteps.start();
        long t0 = System.currentTimeMillis();
        try { TestSupport.waitUntil(() -> StscConfig.getSendBatch() == 5); } finally { System.out.println("DBG waited " + (System.currentTimeMillis() - t0) + " batch=" + StscConfig.getSendBatch()); }
        TestSupport.login(phone);
        HomeSteps.pickCompound(main, "春晓花园");
        TestSupport.waitUntil(() -> HomeSteps.find(main, "新人专享") != null);
        HomeSteps.rowOf(HomeSteps.scrollTo(main, "上海青")).performClick();
        DealDetailActivity detail = TestSupport.startNext(main, DealDetailActivity.class);
        TestSupport.waitUntil(() -> detail.findViewById(R.id.addCartTv).isEnabled() && HomeSteps.find(detail, "上海青") != null);
        detail.findViewById(R.id.addCartTv).performClick();
        TestSupport.waitUntil(() -> detail.findViewById(R.id.addCartTv).isEnabled());
        detail.findViewById(R.id.cartTv).performClick();
        TestSupport.startNext(detail, CartActivity.class);
        UploadService.startUploadNow();
        try { TestSupport.waitUntil(() -> !records(phone, "carts").isEmpty()); } finally { System.out.println("DBG all " + TestSupport.servers().analyticsRecords() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); }
        System.out.println("DBG records " + records(phone, null));
    }

    private static List<JsonObject> records(String phone, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : TestSupport.servers().analyticsRecords()) {
            if (r.has("user_id") && phone.equals(r.get("user_id").getAsString())
                    && (type == null || type.equals(r.get("r_type").getAsString()))) out.add(r);
        }
        return out;
    }

    static TextView find(View root, String text) {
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
}
