package com.vellanor;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.home.HomeSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OoApp);
        // OoApp, the service it starts, the launcher, then the home tab, which asks a new user for a compound.
        TabMainActivity main = HomeSteps.start();
        assertTrue(TestSupport.shows(main, "请先选择您所在的小区"));
        // The first run's choice, as the user makes it; the home page then loads for that compound.
        HomeSteps.pickCompound(main, "春晓花园");
        TestSupport.waitUntil(() -> TestSupport.shows(main, "新人专享"));
        assertFalse(TestSupport.shows(main, "请先选择您所在的小区"));
        long shown = System.currentTimeMillis();
        TestSupport.waitUntil(() -> System.currentTimeMillis() - shown > 2000); // the images arrive

        View root = main.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp)); // the first frame starts Glide's cross-fades from the placeholders,
        TestSupport.advance(500);   // which run on the looper clock, not on wall time
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Texts on the home tab: " + TestSupport.texts(root));
    }
}
