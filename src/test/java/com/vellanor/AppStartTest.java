package com.vellanor;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.launcher.InitializeService;
import com.vellanor.ui.launcher.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: OoApp, the service it starts, the launcher, then the home tab against the stand-in servers.
 * Writes target/screenshots/start.png and prints the texts that show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    @Test
    public void startsOnTheHomeTab() throws Exception {
        TestSupport.servers();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OoApp);
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals(InitializeService.class.getName(), init.getComponent().getClassName());
        Robolectric.buildIntentService(InitializeService.class, init).create().handleIntent();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.advance(2500);
        TabMainActivity main = TestSupport.startNext(splash, TabMainActivity.class);
        TestSupport.waitUntil(() -> TestSupport.texts(main.getWindow().getDecorView()).size() > 8);

        View root = main.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        List<String> texts = TestSupport.texts(root);
        System.out.println("Texts on the home tab: " + texts);
        assertFalse(texts.isEmpty());
    }
}
