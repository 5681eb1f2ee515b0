package com.zenvevan.xiaoming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** Flight modes on the flight screen: circle, follow me, waypoints, dash and fade-away. */
@RunWith(RobolectricTestRunner.class)
public class FlightModesTest {
    static ActivityController<ActMain> main;
    static ActivityController<ActStPlay> play;
    static lgPro pro;

    /** The launcher, the agreement, Start with GPS on, then the flight screen from its intent. */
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

    @After
    public void close() {
        if (play != null) play.pause().stop().destroy();
        if (main != null) main.pause().stop().destroy();
        play = null;
        main = null;
    }

    static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The flight controller's serial data as the device sends it, to the screen's lgPro callback:
     *  0x58, id, length n-4, body, XOR of bytes 1..n-2. */
    static void srl(int id, int... body) {
        byte[] f = new byte[body.length + 4];
        f[0] = 0x58;
        f[1] = (byte) id;
        f[2] = (byte) body.length;
        for (int i = 0; i < body.length; i++) f[3 + i] = (byte) body[i];
        for (int i = 1; i < f.length - 1; i++) f[f.length - 1] ^= f[i];
        pro.Interface.onSrlDataCbk(pro, f);
        idle(0);
    }

    /** Telemetry: airborne, fix and position mode 1, 10 satellites, this flight mode and altitude. */
    static void flying(int mode, int alt) {
        int[] g1 = new int[16];
        g1[6] = 0xFE;           // sensors fine, calibrated
        g1[8] = 0x3F;           // power
        g1[9] = 0x10 | mode << 5;
        g1[11] = 10 << 2;       // satellites
        g1[12] = 0x80;          // fix mode 1
        srl(0x8B, g1);
        int[] g2 = new int[19];
        g2[8] = 100 + alt;
        srl(0x8C, g2);
    }

    /** The phone's own GPS fix (the map asks for one a second). */
    static void phoneAt(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle(0);
    }

    /** Frames of this id sent over DataForward. */
    static List<byte[]> sent(int id) {
        List<byte[]> r = new ArrayList<>();
        synchronized (pro.sentFrames) {
            for (byte[] f : pro.sentFrames) if (f[1] == (byte) id) r.add(f);
        }
        return r;
    }

    /** Waits up to 3 s for a frame of this id that matches. */
    static byte[] await(int id, Predicate<byte[]> p) {
        for (int t = 0; t < 60; t++) {
            for (byte[] f : sent(id)) if (p.test(f)) return f;
            idle(50);
        }
        fail("no frame " + id);
        return null;
    }

    static int int32(byte[] f, int i) {
        return (f[i] & 0xFF) | (f[i + 1] & 0xFF) << 8 | (f[i + 2] & 0xFF) << 16 | f[i + 3] << 24;
    }

    /** A control frame with this bit: [8] 0x80 cancel, [9] 0x80 follow, [10] 1 circle, 2 track, 4 photo. */
    static void ctrlBit(int index, int bit) {
        await(0x01, f -> (f[index] & bit) != 0);
    }

    static void tap(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    static void click(View v) {
        v.performClick();
        idle(0);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a button of the "More" panel. */
    static void more(ActStPlay a, int id) {
        click(a.findViewById(R.id.ActStPlayMoreBtn));
        View b = popup().getContentView().findViewById(id);
        assertEquals(View.VISIBLE, b.getVisibility());
        click(b.findViewById(R.id.lxVTextBtn_mainView));
    }

    /** Drags the thumb of the open confirm window to the end. */
    static void slide() {
        View s = popup().getContentView().findViewById(R.id.lxConfirmViewSliderView);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 5000}, {MotionEvent.ACTION_UP, 5000}})
            s.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 5, 0));
        idle(0);
    }

    static void commitPrompt() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lxDialogPromptCommitBtn));
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void toast(String s) {
        assertEquals(s, ShadowToast.getTextOfLatestToast());
    }

    /** No more frames of this id go out. */
    static void stopped(int id) {
        idle(600);
        int n = sent(id).size();
        idle(600);
        assertEquals(n, sent(id).size());
    }

    /** The waypoint markers on the map. */
    static List<Marker> paths(MapView mv) {
        List<Marker> r = new ArrayList<>();
        mv.getMapAsync(m -> m.getMarkers().stream().filter(k -> "Path".equals(k.getTitle())).forEach(r::add));
        return r;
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
        // Sent until the aircraft answers: around the phone, 0.5 m/s, 20 m.
        List<byte[]> c = sent(0x03);
        assertTrue(c.size() > 1);
        assertEquals(1139000000, int32(c.get(0), 3));
        assertEquals(225000000, int32(c.get(0), 7));
        assertEquals(50, c.get(0)[11]);
        assertEquals(20, c.get(0)[12]);
        srl(0x83, 1);
        toast(str(R.string.set_tip_Ok));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ctrlBit(10, 1);
        stopped(0x03);
    }

    @Test
    public void followMe() {
        ActStPlay a = open();
        phoneAt(22.51, 113.9);
        flying(0, 10);
        more(a, R.id.ModeSelViewFollowBtn);
        slide();
        ctrlBit(9, 0x80);
        // Then the phone's position, again and again, as the phone moves.
        byte[] f = await(0x02, g -> int32(g, 7) == 225100000);
        assertEquals(1139000000, int32(f, 3));
        phoneAt(22.6, 113.9);
        await(0x02, g -> int32(g, 7) == 226000000);
        // Following (flight mode 2): the same button cancels.
        flying(2, 10);
        more(a, R.id.ModeSelViewFollowBtn);
        toast(str(R.string.set_tip_CancelFollow));
        ctrlBit(8, 0x80);
        stopped(0x02);
    }

    @Test
    public void waypoints() {
        ActStPlay a = open();
        phoneAt(22.52, 113.9);
        flying(0, 10);
        click(a.findViewById(R.id.ActStPlayChanglView));             // the map takes the screen
        more(a, R.id.ModeSelViewLandingBtn);                          // waypoint mode
        MapView mv = a.findViewById(R.id.ActStPlayGDMapView);
        View commit = a.findViewById(R.id.Point_commit), del = a.findViewById(R.id.Point_del);
        tap(mv, 100, 100);
        tap(mv, 200, 150);
        tap(mv, 300, 100);
        assertEquals(3, paths(mv).size());
        assertEquals(View.VISIBLE, commit.getVisibility());
        assertEquals(View.VISIBLE, del.getVisibility());
        click(del);
        assertEquals(2, paths(mv).size());
        del.performLongClick();
        assertEquals(0, paths(mv).size());
        tap(mv, 100, 100);
        tap(mv, 200, 150);
        click(commit);
        // Each point is sent until the aircraft answers it, then the next one.
        for (Marker m : paths(mv)) {
            byte[] f = await(0x04, g -> int32(g, 7) == (int) (m.getPosition().latitude * 1e7));
            assertEquals((int) (m.getPosition().longitude * 1e7), int32(f, 3));
            srl(0x84, 1);
        }
        slide();                                                      // start the mission
        ctrlBit(10, 2);
    }

    @Test
    public void dashAndFadeAway() {
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "lgProSd").mkdirs();   // a card in the camera
        ActStPlay a = open();
        flying(0, 10);
        more(a, R.id.ModeSelViewUpFlyBtn);
        commitPrompt();
        byte[] f = await(0x10, g -> true);  // 50 m at speed 4
        assertArrayEquals(new byte[]{0x68, 0x10, 4, 50, 0, 4, 0}, Arrays.copyOf(f, 7));
        srl(0x11, 1);                        // taken: the camera records
        assertEquals("\u25a0 TF 00:00", ((TextView) a.findViewById(R.id.Rectime)).getText().toString());

        more(a, R.id.ModeSelViewRecessBtn);
        commitPrompt();
        f = await(0x12, g -> true);          // 35 m, interval 50, speed 4, sent until answered
        assertArrayEquals(new byte[]{0x68, 0x12, 6, 35, 0, 50, 0, 4, 0}, Arrays.copyOf(f, 9));
        await(0x12, g -> sent(0x12).size() > 4);
        srl(0x13, 1);
        toast("\u8bbe\u7f6e\u6210\u529f");
        stopped(0x12);
    }

    @Test
    public void modesRefusedOrGuarded() {
        ActStPlay a = open();
        srl(0x8A, new int[12]);                          // an old flight controller (no version): no dash
        idle(400);
        click(a.findViewById(R.id.ActStPlayMoreBtn));
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.ModeSelViewUpFlyBtn).getVisibility());
        popup().dismiss();
        phoneAt(22.53, 113.9);
        flying(0, 2);                        // too low to circle
        more(a, R.id.ModeSelViewPointBtn);
        toast(str(R.string.ShowMsg_Err_circle));
        assertFalse(popup().isShowing());

        // Follow me with the phone's location off: the prompt leads to the location settings.
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        more(a, R.id.ModeSelViewFollowBtn);
        commitPrompt();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // Waypoints: none left to send, refused without a fix, and in a mission the clear asks first.
        click(a.findViewById(R.id.ActStPlayChanglView));
        more(a, R.id.ModeSelViewLandingBtn);
        MapView mv = a.findViewById(R.id.ActStPlayGDMapView);
        flying(0, 10);
        tap(mv, 100, 100);
        click(a.findViewById(R.id.Point_del));
        click(a.findViewById(R.id.Point_commit));
        toast(str(R.string.set_tip_SetPointFirst));
        int[] g1 = new int[16];
        g1[9] = 0x10;
        srl(0x8B, g1);                       // fix mode 0
        tap(mv, 100, 100);
        toast(str(R.string.set_tip_TheModeNeedPointMode));
        assertEquals(0, paths(mv).size());
        flying(0, 10);
        tap(mv, 100, 100);
        flying(4, 10);                       // flying the mission
        a.findViewById(R.id.Point_del).performLongClick();
        assertEquals(1, paths(mv).size());
        commitPrompt();
        ctrlBit(8, 0x80);
    }
}
