package com.zenvevan.xiaoming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elveNia.lxDialog;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * The screens as the user reaches them (the launcher, the agreement, Start with GPS on, the flight
 * screen), the device's side of the link (serial frames to the screen, the frames it sent), and
 * the end of every screen test: close() ends each screen built here and waits for the threads the
 * app started, so nothing of one test runs on into the next.
 */
public final class Launch {
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    static ActivityController<ActMain> launcher;
    static ActivityController<ActStPlay> play;
    static ActStPlay act;
    private static long lastFix;
    /** The app's own packages (its threads are classes of these). */
    private static final Pattern APP = Pattern.compile(
            "com\\.(zenvevan|cybeRel|elveNia|adapter|belbeNor|briletra|talviVan|torsavik|zalmeRa|activity)\\.");

    private Launch() {
    }

    /** Builds a screen as Android would start it; close() ends it. */
    static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        return c;
    }

    static <T extends Activity> ActivityController<T> build(Class<T> cls) {
        return build(cls, null);
    }

    /** For @After: the shared dialog closed, every screen built here destroyed, their threads ended. */
    static void close() {
        lxDialog.getInstance().close();
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).close();
        opened.clear();
        launcher = null;
        play = null;
        act = null;
        // The screens stop their threads (flag and interrupt); a thread ends after its current pass.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (APP.matcher(t.getClass().getName()).lookingAt()) {
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    static lgPro pro() {
        return lxSigPro.getLogicInstance();
    }

    static void gps(boolean on) {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The launcher; on the agreement the user agrees and allows what Android then asks. */
    static ActMain main() {
        launcher = build(ActMain.class).setup();
        ActMain m = launcher.get();
        if (m.findViewById(R.id.mainAgreeFl).getVisibility() == View.VISIBLE) {
            m.findViewById(R.id.mainAgree).performClick();
            shadowOf(m.getApplication()).grantPermissions(shadowOf(m).getLastRequestedPermission().requestedPermissions);
            shadowOf(m).getNextStartedActivity(); // the permission request
        }
        return m;
    }

    /** GPS on, the launcher, Start: what it starts the flight screen with. */
    static Intent flightIntent() {
        gps(true);
        ActMain m = main();
        m.findViewById(R.id.ActMainStartBtn).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(ActStPlay.class.getName(), i.getComponent().getClassName());
        return i;
    }

    static ActStPlay flight() {
        return flight(flightIntent());
    }

    /** The flight screen from that intent; it registers with the device, and no frame is sent yet. */
    static ActStPlay flight(Intent i) {
        play = build(ActStPlay.class, i).setup();
        act = play.get();
        idle(100);
        assertSame(act, pro().Interface);
        pro().sentFrames.clear();
        return act;
    }

    static <T extends View> T v(int id) {
        return act.findViewById(id);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The app's threads run for ms, then the main looper delivers what they posted. */
    static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    /** Waits (up to 3 s) for what the app's threads bring about. */
    static void until(BooleanSupplier done) {
        for (int k = 0; k < 150 && !done.getAsBoolean(); k++) idle(20);
        assertTrue(done.getAsBoolean());
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /** A flight-controller frame as the device sends it: 0x58, id, length n-4, body, XOR of bytes 1..n-2. */
    static byte[] frame(int id, int... body) {
        byte[] f = new byte[body.length + 4];
        f[0] = 0x58;
        f[1] = (byte) id;
        f[2] = (byte) body.length;
        for (int i = 0; i < body.length; i++) f[3 + i] = (byte) body[i];
        for (int i = 1; i < f.length - 1; i++) f[f.length - 1] ^= f[i];
        return f;
    }

    /** Hands serial data to the screen's lgPro callback, as the device does. */
    static void feed(byte[] f) {
        pro().Interface.onSrlDataCbk(pro(), f);
        idle();
    }

    static void srl(int id, int... body) {
        feed(frame(id, body));
    }

    /** Waits up to 3 s for a frame sent through DataForward, the from-th or later, that matches. */
    static byte[] sent(int from, Predicate<byte[]> p) {
        for (int t = 0; t < 300; t++) {
            synchronized (pro().sentFrames) {
                List<byte[]> s = pro().sentFrames;
                for (byte[] f : s.subList(Math.min(from, s.size()), s.size())) if (p.test(f)) return f;
            }
            idle(10);
        }
        return null;
    }

    /** The frames of this id sent so far. */
    static List<byte[]> sentOf(int id) {
        List<byte[]> r = new ArrayList<>();
        synchronized (pro().sentFrames) {
            for (byte[] f : pro().sentFrames) if (f[1] == (byte) id) r.add(f);
        }
        return r;
    }

    /** Waits up to 3 s for a frame of this id that matches. */
    static byte[] await(int id, Predicate<byte[]> p) {
        byte[] f = sent(0, g -> g[1] == (byte) id && p.test(g));
        assertNotNull("no frame " + id, f);
        return f;
    }

    /** A control frame with this bit: [8] 0x80 cancel, [9] 0x80 follow, [10] 1 circle, 2 track, 4 photo, 8 video. */
    static void ctrlBit(int index, int bit) {
        await(0x01, f -> (f[index] & bit) != 0);
    }

    static int int32(byte[] f, int i) {
        return (f[i] & 0xFF) | (f[i + 1] & 0xFF) << 8 | (f[i + 2] & 0xFF) << 16 | f[i + 3] << 24;
    }

    static void clearSent() {
        pro().sentFrames.clear();
    }

    /** The phone's own GPS fix. The map asks for one a second: each fix is stamped a second after the last. */
    static void phoneAt(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        lastFix = Math.max(System.currentTimeMillis(), lastFix + 1000);
        l.setTime(lastFix);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a button of the flight screen's "More" panel. */
    static void more(int id) {
        click(v(R.id.ActStPlayMoreBtn));
        View b = popup().getContentView().findViewById(id);
        assertEquals(View.VISIBLE, b.getVisibility());
        click(b.findViewById(R.id.lxVTextBtn_mainView));
    }

    /** Drags the thumb of the open confirm window to the end; the window closes. */
    static void slide() {
        PopupWindow w = popup();
        assertTrue(w.isShowing());
        View s = w.getContentView().findViewById(R.id.lxConfirmViewSliderView);
        View th = s.findViewById(R.id.lxConfirmSliderTh);
        float x = th.getX() + th.getWidth() / 2f, y = s.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100000, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100000, y, 0));
        idle();
        assertFalse(w.isShowing());
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /** The camera sends one 64x48 JPEG frame at 25 fps to the screen's own lgPro callback. */
    static lgPro.lgFrameInFo jpegFrame() throws java.io.IOException {
        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        lgPro.lgFrameInFo f = new lgPro.lgFrameInFo();
        f.FrameType = 1;
        f.W = 64;
        f.H = 48;
        f.FrameRate = 25;
        f.FrameBuf = jpg.toByteArray();
        pro().lastFrame = f;
        pro().Interface.onStreamCbk(pro(), f);
        return f;
    }
}
