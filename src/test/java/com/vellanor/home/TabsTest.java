/*
 * Robolectric tests of TabMainActivity as the tab host. One test starts the host and waits for the
 * server's tab bar to replace the local one, for the chat settings and for the start data. It then
 * clicks through all five tabs and leaves with two back presses. The other test announces a
 * mandatory version on the stub server and follows it through the prompt, DownLoadService, the
 * saved package and the install intent. It restores the earlier announcement in a finally block,
 * so later tests see the server as before.
 */
package com.vellanor.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.http.cache.CacheUtil;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab host: its five tabs, what it loads at start, the upgrade and leaving the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabsTest {
    @Test
    public void switchesBetweenTheFiveTabs() {
        // HX_INIT is static and outlives a test; resetting it makes the wait below see the flag
        // set by this start, not one left from an earlier test.
        Constant.HX_INIT = false;
        TabMainActivity main = HomeSteps.start();
        // The server's tab icons replace the local bar; the chat settings and the start data are loaded.
        TestSupport.waitUntil(() -> main.findViewById(R.id.htl_net).getVisibility() == View.VISIBLE && Constant.HX_INIT
                && String.valueOf(CacheUtil.readObject(Constant.InitData)).contains("splash.png"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.htl_local).getVisibility());

        View bar = main.findViewById(R.id.htl_net);
        // The three arrays are parallel by index: the button id expected selected, the label
        // tapped in the net bar, and the fragment class expected visible.
        int[] tabs = {R.id.btn_tab2, R.id.btn_tab3, R.id.btn_tab4, R.id.btn_tab5, R.id.btn_tab1};
        String[] labels = {"分类", "发现", "购物车", "我的", "首页"};
        Class<?>[] shown = {CategoryFragmentNew.class, FindFragment.class, CartFragment.class, AccountFragment.class,
                HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // The tab is found by its label inside the net bar, because that bar, not the local
            // one, is the one shown.
            HomeSteps.find(bar, labels[i]).performClick();
            TestSupport.advance(100);
            assertTrue(bar.findViewById(tabs[i]).isSelected());
            // Only fragments that have a view are checked. The one of class shown[i] must be
            // visible and every other one hidden; the message names the fragment that failed.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null) {
                    assertEquals(f.getClass().getSimpleName(), shown[i].isInstance(f), f.isVisible());
                }
            }
        }

        // Back twice within two seconds leaves the app.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows a toast. The second follows with no clock advance, well
        // inside the two-second window, so it finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** A mandatory new version: the prompt can't be declined, and the package is downloaded and installed. */
    @Test
    public void upgradesToTheAnnouncedVersion() throws Exception {
        // announceVersion returns the version announced before, which the finally block puts back;
        // true makes this announcement mandatory.
        String before = TestSupport.servers().announceVersion("1.1.0", true);
        try {
            TabMainActivity main = HomeSteps.start();
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(TestSupport.texts(prompt.getWindow().getDecorView()).contains("版本更新: V1.1.0"));
            // A mandatory update hides the give-up button, leaving upgrade as the only choice.
            assertEquals(View.GONE, prompt.findViewById(R.id.btn_give_up).getVisibility());
            prompt.findViewById(R.id.btn_upgrade).performClick();
            assertFalse(prompt.isShowing());

            // Robolectric records the started service but does not run it; the test builds
            // DownLoadService from that intent and calls handleIntent itself.
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
            // As on a device, the public folders lie in external storage (Robolectric keeps them apart).
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
            // handleIntent runs the download on the test thread, so the package file exists once
            // it returns.
            Robolectric.buildIntentService(DownLoadService.class, download).create().handleIntent();
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app-1.1.0.apk");
            assertEquals("stub package app-1.1.0.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

            // The progress dialog opened and closed with the download, and the installer was asked for.
            TestSupport.advance(100);
            // The latest dialog is now the progress dialog from the download, not the upgrade
            // prompt.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals("喜乐购新版本下载中...", shadowOf(progress).getTitle().toString());
            assertFalse(progress.isShowing());
            // The progress dialog could not be cancelled, so the download could not be dismissed.
            assertFalse(shadowOf(progress).isCancelable());
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Restored with false whatever flag the earlier announcement had.
            TestSupport.servers().announceVersion(before, false);
        }
    }
}
