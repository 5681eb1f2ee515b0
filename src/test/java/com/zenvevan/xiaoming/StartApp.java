package com.zenvevan.xiaoming;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command: starts the app as a launcher does (the activity the manifest gives MAIN /
 * LAUNCHER, through the application), lets it settle and writes what the screen shows to
 * target/start-agreement.png (first launch: the agreement) and, after tapping agree,
 * target/start-screen.png. Not a test of its own (surefire's pattern skips the name); run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity", launch);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        settle();
        shot(a, "start-agreement.png");
        View agree = a.findViewById(R.id.mainAgree);
        if (agree != null && agree.isShown()) {
            agree.performClick();
            settle();
        }
        shot(a, "start-screen.png");
    }

    /** The intro animation and the background thread (the voice players) run. */
    private static void settle() throws InterruptedException {
        for (int k = 0; k < 10; k++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    private static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap win = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(win));
        // The video view (a TextureView) leaves its area transparent here, having no frames: the
        // window is laid over black, as the screen shows it before the first frame.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.BLACK);
        c.drawBitmap(win, 0, 0, null);
        File out = new File("target", name);
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("StartApp: " + a.getClass().getSimpleName() + " " + root.getWidth() + "x"
                + root.getHeight() + " -> " + out.getAbsolutePath());
    }
}
