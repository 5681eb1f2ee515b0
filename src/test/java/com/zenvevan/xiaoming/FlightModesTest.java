package com.zenvevan.xiaoming;

import static com.zenvevan.xiaoming.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Flight modes on the flight screen: circle, follow me, waypoints, dash and fade-away. */
@RunWith(RobolectricTestRunner.class)
public class FlightModesTest {
    @After
    public void close() {
        Launch.close();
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

    static void tap(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void commitPrompt() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lxDialogPromptCommitBtn));
    }

    /** No more frames of this id go out. */
    static void stopped(int id) {
        idle(600);
        int n = sentOf(id).size();
        idle(600);
        assertEquals(n, sentOf(id).size());
    }

    /** The waypoint markers on the map. */
    static List<Marker> paths(MapView mv) {
        List<Marker> r = new ArrayList<>();
        mv.getMapAsync(m -> m.getMarkers().stream().filter(k -> "Path".equals(k.getTitle())).forEach(r::add));
        return r;
    }

    @Test
    public void circle() {
        ActStPlay a = flight();
        phoneAt(22.5, 113.9);
        flying(0, 10);
        more(R.id.ModeSelViewPointBtn);
        assertTrue(popup().isShowing());
        assertEquals(str(R.string.confirm_view_follow_botm_l),
                ((TextView) popup().getContentView().findViewById(R.id.lxConfirmViewBtomText)).getText().toString());
        slide();
        assertFalse(popup().isShowing());
        idle(300);
        // Sent until the aircraft answers: around the phone, 0.5 m/s, 20 m.
        List<byte[]> c = sentOf(0x03);
        assertTrue(c.size() > 1);
        assertEquals(1139000000, int32(c.get(0), 3));
        assertEquals(225000000, int32(c.get(0), 7));
        assertEquals(50, c.get(0)[11]);
        assertEquals(20, c.get(0)[12]);
        srl(0x83, 1);
        assertEquals(str(R.string.set_tip_Ok), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ctrlBit(10, 1);
        stopped(0x03);
    }

    @Test
    public void followMe() {
        ActStPlay a = flight();
        phoneAt(22.51, 113.9);
        flying(0, 10);
        more(R.id.ModeSelViewFollowBtn);
        slide();
        ctrlBit(9, 0x80);
        // Then the phone's position, again and again, as the phone moves.
        byte[] f = await(0x02, g -> int32(g, 7) == 225100000);
        assertEquals(1139000000, int32(f, 3));
        phoneAt(22.6, 113.9);
        await(0x02, g -> int32(g, 7) == 226000000);
        // Following (flight mode 2): the same button cancels.
        flying(2, 10);
        more(R.id.ModeSelViewFollowBtn);
        assertEquals(str(R.string.set_tip_CancelFollow), toast());
        ctrlBit(8, 0x80);
        stopped(0x02);
    }

    @Test
    public void waypoints() {
        ActStPlay a = flight();
        phoneAt(22.52, 113.9);
        flying(0, 10);
        click(a.findViewById(R.id.ActStPlayChanglView));             // the map takes the screen
        more(R.id.ModeSelViewLandingBtn);                          // waypoint mode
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
        ActStPlay a = flight();
        flying(0, 10);
        more(R.id.ModeSelViewUpFlyBtn);
        commitPrompt();
        byte[] f = await(0x10, g -> true);  // 50 m at speed 4
        assertArrayEquals(new byte[]{0x68, 0x10, 4, 50, 0, 4, 0}, Arrays.copyOf(f, 7));
        srl(0x11, 1);                        // taken: the camera records
        assertEquals("\u25a0 TF 00:00", ((TextView) a.findViewById(R.id.Rectime)).getText().toString());

        more(R.id.ModeSelViewRecessBtn);
        commitPrompt();
        f = await(0x12, g -> true);          // 35 m, interval 50, speed 4, sent until answered
        assertArrayEquals(new byte[]{0x68, 0x12, 6, 35, 0, 50, 0, 4, 0}, Arrays.copyOf(f, 9));
        await(0x12, g -> sentOf(0x12).size() > 4);
        srl(0x13, 1);
        assertEquals("\u8bbe\u7f6e\u6210\u529f", toast());
        stopped(0x12);
    }

    @Test
    public void modesRefusedOrGuarded() {
        ActStPlay a = flight();
        srl(0x8A, new int[12]);                          // an old flight controller (no version): no dash
        idle(400);
        click(a.findViewById(R.id.ActStPlayMoreBtn));
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.ModeSelViewUpFlyBtn).getVisibility());
        popup().dismiss();
        phoneAt(22.53, 113.9);
        flying(0, 2);                        // too low to circle
        more(R.id.ModeSelViewPointBtn);
        assertEquals(str(R.string.ShowMsg_Err_circle), toast());
        assertFalse(popup().isShowing());

        // Follow me with the phone's location off: the prompt leads to the location settings.
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        more(R.id.ModeSelViewFollowBtn);
        commitPrompt();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // Waypoints: none left to send, refused without a fix, and in a mission the clear asks first.
        click(a.findViewById(R.id.ActStPlayChanglView));
        more(R.id.ModeSelViewLandingBtn);
        MapView mv = a.findViewById(R.id.ActStPlayGDMapView);
        flying(0, 10);
        tap(mv, 100, 100);
        click(a.findViewById(R.id.Point_del));
        click(a.findViewById(R.id.Point_commit));
        assertEquals(str(R.string.set_tip_SetPointFirst), toast());
        int[] g1 = new int[16];
        g1[9] = 0x10;
        srl(0x8B, g1);                       // fix mode 0
        tap(mv, 100, 100);
        assertEquals(str(R.string.set_tip_TheModeNeedPointMode), toast());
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
