package com.zenvevan.xiaoming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.elveNia.lxConfirmSlider;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FlightModesTest {
    static ActivityController<ActMain> main;
    static ActivityController<ActStPlay> play;
    static lgPro pro;

    /** The launcher, the agreement, Start with GPS on, then the flight screen from the intent. */
    static ActStPlay open() {
        main = Robolectric.buildActivity(ActMain.class).setup();
        ActMain m = main.get();
        shadowOf((LocationManager) m.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (m.findViewById(R.id.mainAgreeFl).getVisibility() == View.VISIBLE) {
            m.findViewById(R.id.mainAgree).performClick();
            // The user allows what Android then asks for.
            shadowOf(m.getApplication()).grantPermissions(shadowOf(m).getLastRequestedPermission().requestedPermissions);
        }
        m.findViewById(R.id.ActMainStartBtn).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        play = Robolectric.buildActivity(ActStPlay.class, i).setup();
        idle(100);
        pro = lxSigPro.getLogicInstance();
        assertSame(play.get(), pro.Interface);
        pro.sentFrames.clear();
        return play.get();
    }

    static void close() {
        if (play != null) play.pause().stop().destroy();
        if (main != null) main.pause().stop().destroy();
        play = null;
        main = null;
    }

    @After
    public void tearDown() {
        close();
    }

    static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A flight-controller frame: 0x58, id, length n-4, body, XOR of bytes 1..n-2. */
    static byte[] frame(int id, int... body) {
        byte[] f = new byte[body.length + 4];
        f[0] = 0x58;
        f[1] = (byte) id;
        f[2] = (byte) body.length;
        for (int i = 0; i < body.length; i++) f[3 + i] = (byte) body[i];
        for (int i = 1; i < f.length - 1; i++) f[f.length - 1] ^= f[i];
        return f;
    }

    /** The device's serial data, through the screen's own lgPro callback. */
    static void srl(int id, int... body) {
        pro.Interface.onSrlDataCbk(pro, frame(id, body));
        idle(0);
    }

    /** Telemetry: airborne with a GPS fix (fix and position mode 1), 10 satellites, the flight mode and altitude. */
    static void flying(int mode, int alt) {
        int[] g1 = new int[16];
        g1[6] = 0xFE;           // sensors fine, calibrated
        g1[8] = 0x3F;           // power
        g1[9] = 0x10 | (mode & 7) << 5;
        g1[11] = 10 << 2;       // satellites
        g1[12] = 0x80;          // fix mode 1
        srl(0x8B, g1);
        int[] g2 = new int[19];
        g2[8] = 100 + alt;
        srl(0x8C, g2);
    }

    /** Frames of this id sent over DataForward since the last clear. */
    static List<byte[]> sent(int id) {
        List<byte[]> r = new ArrayList<>();
        synchronized (pro.sentFrames) {
            for (byte[] f : pro.sentFrames) if (f[1] == (byte) id) r.add(f);
        }
        return r;
    }

    /** Waits up to 2 s for a frame of this id matching (byte index, mask). */
    static byte[] await(int id, int index, int mask) {
        for (int t = 0; t < 40; t++) {
            for (byte[] f : sent(id)) if ((f[index] & mask) == mask) return f;
            idle(50);
        }
        return null;
    }

    /** The phone's own GPS fix. */
    static void phoneAt(double lat, double lon) {
        android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + 1_100_000_000L);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);   // the map asks for a fix a second
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle(0);
    }

    static int int32(byte[] f, int i) {
        return (f[i] & 0xFF) | (f[i + 1] & 0xFF) << 8 | (f[i + 2] & 0xFF) << 16 | f[i + 3] << 24;
    }

    static void tap(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a button of the "More" panel. */
    static void more(ActStPlay a, int id) {
        a.findViewById(R.id.ActStPlayMoreBtn).performClick();
        View b = popup().getContentView().findViewById(id);
        assertEquals(View.VISIBLE, b.getVisibility());
        b.findViewById(R.id.lxVTextBtn_mainView).performClick();
        idle(0);
    }

    /** Drags the thumb of the open confirm window to the end. */
    static void slide() {
        lxConfirmSlider s = popup().getContentView().findViewById(R.id.lxConfirmViewSliderView);
        long t = 0;
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5000, 5, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5000, 5, 0));
        idle(0);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void circle() {
        ActStPlay a = open();
        phoneAt(22.5, 113.9);
        flying(0, 10);
        more(a, R.id.ModeSelViewPointBtn);
        assertTrue(popup().isShowing());
        slide();
        assertFalse(popup().isShowing());
        idle(300);
        // Sent again and again until the aircraft answers: around the phone, 0.5 m/s, 20 m.
        List<byte[]> c = sent(0x03);
        assertTrue(c.size() > 1);
        byte[] f = c.get(0);
        assertEquals(1139000000, int32(f, 3));
        assertEquals(225000000, int32(f, 7));
        assertEquals(50, f[11]);
        assertEquals(20, f[12]);
        srl(0x83, 1);
        assertEquals(str(R.string.set_tip_Ok), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(await(0x01, 10, 0x01));   // the circle bit of the control frame
        int n = sent(0x03).size();
        idle(200);
        assertEquals(n, sent(0x03).size());
    }

    @Test
    public void followMe() {
        ActStPlay a = open();
        phoneAt(22.5, 113.9);
        flying(0, 10);
        more(a, R.id.ModeSelViewFollowBtn);
        slide();
        assertNotNull(await(0x01, 9, 0x80));    // the follow bit
        byte[] f = await(0x02, 0, 0);           // then the phone's position, again and again
        assertEquals(1139000000, int32(f, 3));
        assertEquals(225000000, int32(f, 7));
        phoneAt(22.6, 113.9);
        idle(100);
        assertEquals(226000000, int32(sent(0x02).get(sent(0x02).size() - 1), 7));
        // Following (flight mode 2): the same button cancels.
        flying(2, 10);
        more(a, R.id.ModeSelViewFollowBtn);
        assertEquals(str(R.string.set_tip_CancelFollow), ShadowToast.getTextOfLatestToast());
        assertNotNull(await(0x01, 8, 0x80));    // the cancel bit
        int n = sent(0x02).size();
        idle(200);
        assertEquals(n, sent(0x02).size());
    }

    /** The waypoint markers on the map. */
    static List<Marker> paths(MapView mv) {
        List<Marker> r = new ArrayList<>();
        mv.getMapAsync(m -> {
            for (Marker k : m.getMarkers()) if ("Path".equals(k.getTitle())) r.add(k);
        });
        return r;
    }

    @Test
    public void waypoints() {
        ActStPlay a = open();
        phoneAt(22.5, 113.9);
        flying(0, 10);
        a.findViewById(R.id.ActStPlayChanglView).performClick();    // the map takes the screen
        more(a, R.id.ModeSelViewLandingBtn);                          // waypoint mode
        MapView mv = a.findViewById(R.id.ActStPlayGDMapView);
        View commit = a.findViewById(R.id.Point_commit), del = a.findViewById(R.id.Point_del);
        tap(mv, 100, 100);
        tap(mv, 200, 150);
        tap(mv, 300, 100);
        assertEquals(3, paths(mv).size());
        assertEquals(View.VISIBLE, commit.getVisibility());
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        assertEquals(2, paths(mv).size());
        del.performLongClick();
        assertEquals(0, paths(mv).size());
        tap(mv, 100, 100);
        tap(mv, 200, 150);
        List<Marker> pts = paths(mv);
        commit.performClick();
        // Each point is sent until the aircraft answers it, then the next one.
        for (Marker m : pts) {
            byte[] f = await(0x04, 0, 0);
            int n = 0;
            for (int t = 0; t < 40 && int32(f, 7) != (int) (m.getPosition().latitude * 1e7); t++) {
                idle(50);
                List<byte[]> l = sent(0x04);
                f = l.get(l.size() - 1);
            }
            assertEquals((int) (m.getPosition().latitude * 1e7), int32(f, 7));
            assertEquals((int) (m.getPosition().longitude * 1e7), int32(f, 3));
            srl(0x84, 1);
        }
        slide();                                                      // start the mission
        assertNotNull(await(0x01, 10, 0x02));                        // the track bit
    }

    /** The flight controller reports its model and firmware version (0.16). */
    static void version() {
        int[] b = new int[16];
        b[13] = 16;
        srl(0x8A, b);
        idle(400);
    }

    static void commitPrompt() {
        ShadowDialog.getLatestDialog().findViewById(R.id.lxDialogPromptCommitBtn).performClick();
        idle(0);
    }

    @Test
    public void dashAndFadeAway() {
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "lgProSd").mkdirs();   // a card in the camera
        ActStPlay a = open();
        flying(0, 10);
        version();
        more(a, R.id.ModeSelViewUpFlyBtn);
        commitPrompt();
        byte[] f = await(0x10, 0, 0);       // 50 m at speed 4
        assertArrayEquals(new byte[]{0x68, 0x10, 4, 50, 0, 4, 0}, java.util.Arrays.copyOf(f, 7));
        srl(0x11, 1);                        // the aircraft takes it and the camera records
        assertEquals("\u25a0 TF 00:00", ((TextView) a.findViewById(R.id.Rectime)).getText().toString());

        more(a, R.id.ModeSelViewRecessBtn);
        commitPrompt();
        f = await(0x12, 0, 0);               // 35 m, interval 50, speed 4, sent until answered
        assertArrayEquals(new byte[]{0x68, 0x12, 6, 35, 0, 50, 0, 4, 0}, java.util.Arrays.copyOf(f, 9));
        for (int t = 0; t < 60 && sent(0x12).size() < 5; t++) idle(50);
        assertTrue(sent(0x12).size() >= 5);
        srl(0x13, 1);
        assertEquals("\u8bbe\u7f6e\u6210\u529f", ShadowToast.getTextOfLatestToast());
        idle(600);
        int n = sent(0x12).size();
        idle(600);
        assertEquals(n, sent(0x12).size());
    }
}
