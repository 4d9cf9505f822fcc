package com.vellanor.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.download.DownLoadService;
import com.vellanor.ui.home.fragment.AccountFragment;
import com.vellanor.ui.home.fragment.CartFragment;
import com.vellanor.ui.home.fragment.CategoryFragmentNew;
import com.vellanor.ui.home.fragment.FindFragment;
import com.vellanor.ui.home.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabsTest {
    @Test
    public void switchesBetweenTheFiveTabs() {
        Constant.HX_INIT = false;
        TabMainActivity main = HomeSteps.start();
        TestSupport.waitUntil(() -> main.findViewById(R.id.htl_net).getVisibility() == View.VISIBLE);
        System.out.println("DBG hx " + Constant.HX_INIT);
        View bar = main.findViewById(R.id.htl_net);
        int[] tabs = {R.id.btn_tab2, R.id.btn_tab3, R.id.btn_tab4, R.id.btn_tab5, R.id.btn_tab1};
        Class<?>[] shown = {CategoryFragmentNew.class, FindFragment.class, CartFragment.class, AccountFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            bar.findViewById(tabs[i]).performClick();
            TestSupport.advance(100);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                System.out.println("DBG " + i + " " + f.getClass().getSimpleName() + " visible=" + f.isVisible());
            }
        }
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast() + " finishing=" + main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("DBG finishing=" + main.isFinishing());
    }

    @Test
    public void upgradesToTheAnnouncedVersion() {
        String before = TestSupport.servers().announceVersion("1.1.0", true);
        try {
        TabMainActivity main = HomeSteps.start();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DBG dialog " + d + " " + TestSupport.texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.btn_upgrade).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("DBG service " + download + " ext=" + android.os.Environment.getExternalStorageDirectory() + " pub=" + android.os.Environment.getExternalStoragePublicDirectory("Download"));
        // As on a device, the public folders lie in external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.buildIntentService(DownLoadService.class, download).create().handleIntent();
        TestSupport.advance(100);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("DBG install " + install);
        } finally {
            TestSupport.servers().announceVersion(before, false);
        }
    }
}
