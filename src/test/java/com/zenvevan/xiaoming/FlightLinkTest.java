/*
 * Runs the flight screen against the lgPro logic instance: setup marks the stream as 25 fps, waits
 * for ActMain's sound players and opens the screen through Launch. Tests push device replies with
 * frame() and feed(), where gps1 and gps2 build the two telemetry layouts, and push stream frames
 * straight into pro.Interface. They then check labels, warning views, the sound players' state and
 * the control frames collected in pro.sentFrames. GlSpy shadows lxGlView and records the last
 * bitmap, buffer, timestamp and snapshot path that reach it before the real method runs.
 */
package com.zenvevan.xiaoming;

import static com.zenvevan.xiaoming.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elveNia.lxHTextBtn;
import com.elveNia.lxTextImg;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.talviVan.lxGlView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The flight screen from the launcher: the live stream, telemetry, flight commands and the screen
 * controls. The device's frames and serial replies go to the lgPro callback the screen registered;
 * the control frames it sends are read from what the device received (lgPro.sentFrames).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = FlightLinkTest.GlSpy.class, instrumentedPackages = "com.talviVan.lxGlView")
public class FlightLinkTest {
    /** Records what reaches the video view (it has no EGL here, so it draws nothing), then runs it. */
    @Implements(lxGlView.class)
    public static class GlSpy extends ShadowGLSurfaceView {
        /**
         * These are static so tests can read the latest values without the shadow instance; each
         * call overwrites them.
         */
        static Object data;
        static int w, h;
        static long pts;
        static String snapshot;
        @RealObject lxGlView real;

        @ForType(lxGlView.class)
        interface Real {
            @Direct int onDrawd(Bitmap b);
            @Direct int onDrawd(byte[] d, int w, int h);
            @Direct void lgHwDecoderH264(byte[] d, int w, int h, long t);
            @Direct int lxSnapshot(int x, int y, int w, int h, String path);
        }

        @Implementation
        protected int onDrawd(Bitmap b) {
            // Records the decoded bitmap, then lets the real view handle it.
            data = b;
            return reflector(Real.class, real).onDrawd(b);
        }

        @Implementation
        protected int onDrawd(byte[] d, int w, int h) {
            // Records the raw frame buffer and its size; the stream test checks that the same
            // array arrives.
            data = d;
            GlSpy.w = w;
            GlSpy.h = h;
            return reflector(Real.class, real).onDrawd(d, w, h);
        }

        @Implementation
        protected void lgHwDecoderH264(byte[] d, int w, int h, long t) {
            // Records the encoded frame sent to the hardware decoder, keeping its timestamp in
            // pts.
            data = d;
            pts = t;
            reflector(Real.class, real).lgHwDecoderH264(d, w, h, t);
        }

        @Implementation
        protected int lxSnapshot(int x, int y, int w, int h, String path) {
            // Keeps the path that a snapshot was asked to be written to.
            snapshot = path;
            return reflector(Real.class, real).lxSnapshot(x, y, w, h, path);
        }
    }

    /**
     * The singleton logic instance the screen talks to; tests read its sentFrames and call through
     * its Interface.
     */
    private final lgPro pro = lxSigPro.getLogicInstance();
    private ActStPlay a;

    @Before
    public void start() throws Exception {
        Intent next = flightIntent();
        // Waits up to 6 s for ActMain to create its sound players, which the isPlaying checks
        // depend on.
        for (int i = 0; i < 300 && ActMain.takePhotoPlayer == null; i++) Thread.sleep(20);
        // The camera streams at 25 fps: the screen counts the link as good.
        lgPro.lgFrameInFo f = new lgPro.lgFrameInFo();
        f.FrameRate = 25;
        // Set before the screen opens, so the screen's first look at the link sees 25 fps.
        pro.lastFrame = f;
        a = flight(next);
    }

    @After
    public void end() {
        Launch.close();
    }

    /** 0x8B: sensors fine, battery %, low-power level, fly byte (state, mode), satellites, GPS fix. */
    private void gps1(int power, int lowPower, int fly, int sats, int countdown) {
        // One status byte packs the battery as power/2 in the low six bits and the low-power level
        // in the top two: power 80 with level 1 gives 64 | 40 = 104. Satellites sit above two low
        // bits, and 0x80 marks the GPS fix. The countdown is split, with its low two bits at the
        // top of one byte and the rest in the next: 3 gives 0xC0 then 0, and 4 gives 0 then 1.
        feed(frame(0x8B, 0, 0, 0, 0, 0, 0, 0xFE, 0, (lowPower << 6) | (power / 2), fly, 0,
                sats << 2, 0x80, 0, (countdown & 3) << 6, countdown >> 2));
    }

    /** 0x8C: aircraft at 1°E 1°N, height and distance in m, speeds in 0.1 m/s, remote battery in 0.1 %. */
    private void gps2(int height, int dist, int h10, int v10, int remote) {
        // Altitude is sent with a 100 offset in 12 bits: height 130 gives 230 = 0xE6 and 0.
        // Distance goes in the remaining nibble plus the next byte, so 1200 = 0x4B0 gives 0 and
        // 75. Horizontal speed is shifted left by one. The first eight bytes hold 10,000,000
        // little-endian twice, 1° times 1e7.
        int alt = height + 100;
        feed(frame(0x8C, 0x80, 0x96, 0x98, 0, 0x80, 0x96, 0x98, 0, alt & 0xFF, (alt >> 8) | (dist & 0xF) << 4, dist >> 4,
                h10 << 1, v10, 0, 0, 0, remote, 0, 0));
    }

    /**
     * Values for the fly byte; RETURNING is FLYING with bit 5 added.
     */
    private static final int IDLE = 0x08, FLYING = 0x10, RETURNING = 0x10 | (1 << 5);
    /** A clip played to its end. Android starts a player again from here, but not once stop() is called (that needs prepare()). */
    private static final ShadowMediaPlayer.State COMPLETED = ShadowMediaPlayer.State.PLAYBACK_COMPLETED;

    private String text(int id) {
        View v = a.findViewById(id);
        // lxHTextBtn is read through its own GetText; every other id is read as a TextView.
        return v instanceof lxHTextBtn ? ((lxHTextBtn) v).GetText() : ((TextView) v).getText().toString();
    }

    /** Waits (up to 3 s) for a control frame (0x01) that matches. */
    private boolean sentCtrl(Predicate<byte[]> p) throws InterruptedException {
        // 150 tries of 20 ms each.
        return sentCtrl(150, p);
    }

    private boolean sentCtrl(int tries, Predicate<byte[]> p) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            // Locks the list because the screen's sending thread appends to it while the test
            // reads it.
            synchronized (pro.sentFrames) {
                // b[1] is the message id, and 0x01 selects control frames.
                for (byte[] b : pro.sentFrames) if (b[1] == 0x01 && p.test(b)) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static void drag(View v, float dx, float dy, boolean release) {
        // Starts at the view's centre. Without a release the finger stays down, so the stick holds
        // its position while frames go out.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        if (release) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    // ---- 6: live stream ----

    @Test
    public void stream_connectsAndEachFrameTypeReachesTheVideoView() throws Exception {
        // Opening the screen connects the stream and registers the screen as pro.Interface.
        assertEquals(5, pro.CntState());
        assertEquals(1, pro.PlayState());
        assertSame(a, pro.Interface);
        assertEquals(3, ((lxTextImg) a.findViewById(R.id.ActStPlayWiFiState)).GetState());

        // jpegFrame delivers a JPEG frame that reaches the view decoded as a 64x48 bitmap.
        lgPro.lgFrameInFo f = jpegFrame();
        Bitmap bmp = (Bitmap) GlSpy.data;
        assertEquals(64, bmp.getWidth());
        assertEquals(48, bmp.getHeight());

        // Type 2 is a raw frame of 1.5 bytes per pixel, 64*48*3/2 = 4608 bytes, passed to the view
        // with its width and height.
        f.FrameType = 2;
        f.FrameBuf = new byte[64 * 48 * 3 / 2];
        pro.Interface.onStreamCbk(pro, f);
        assertSame(f.FrameBuf, GlSpy.data);
        assertEquals(64, GlSpy.w);
        assertEquals(48, GlSpy.h);

        // Type 0 goes to the hardware decoder together with its Pts.
        f.FrameType = 0;
        f.FrameBuf = new byte[]{0, 0, 0, 1, 0x65};
        f.Pts = 40000;
        pro.Interface.onStreamCbk(pro, f);
        assertSame(f.FrameBuf, GlSpy.data);
        assertEquals(40000, GlSpy.pts);

        // Leaving the screen detaches it from the device; coming back attaches it again.
        play.pause();
        assertNull(pro.Interface);
        play.resume();
        assertSame(a, pro.Interface);
    }

    // ---- 7: telemetry ----

    @Test
    public void telemetry_fillsTheStatusBarAndWarns() throws Exception {
        feed(frame(0x8F, 30, 28 << 2, 18));          // aircraft battery 11.80 V
        // Sends 130 m high, 1200 m away, 5.0 m/s horizontal, 1.5 m/s vertical and the remote at
        // 60.0 %; the labels print these with one decimal.
        gps2(130, 1200, 50, 15, 600);
        gps1(80, 0, FLYING, 9, 0);
        assertEquals("9", text(R.id.ActStPlayGpsNumTx));
        assertEquals(0xFFFFD802, ((TextView) a.findViewById(R.id.ActStPlayGpsNumTx)).getCurrentTextColor());
        assertEquals("11.80 v", text(R.id.ActStPlaybatTx));
        assertEquals("30", text(R.id.ActStPlayGeoDtTx));
        assertEquals("A:130.0m\tV:1.5m/s", text(R.id.ActStPlayGpsInfo1Text));
        assertEquals("D:1200.0m\tH:5.0m/s", text(R.id.ActStPlayGpsInfo2Text));
        assertEquals(4, ((lxTextImg) a.findViewById(R.id.ActStPlaybatImg)).GetState());
        // At 130 m and 1200 m both the height warning and the 1 km warning show, and the over-800
        // m clip plays.
        assertEquals(View.VISIBLE, a.findViewById(R.id.fenceOverHighFl).getVisibility());
        assertTrue(text(R.id.distanceOverOneKlioTx).contains("1km"));
        assertTrue(ActMain.startEnterGpsPalyer.isPlaying());   // GPS ready
        assertTrue(ActMain.maxDistancePlayer.isPlaying());     // beyond the 800 m fence
        // The calibration-done tip holds the bar for 80 updates; then the flight state shows.
        assertEquals(a.getString(R.string.bar_state_GyoCheck_ok), text(R.id.ActStPlayStateBar));
        for (int i = 0; i < 80; i++) gps1(80, 0, FLYING, 9, 0);
        assertEquals(a.getString(R.string.bar_state_GPS), text(R.id.ActStPlayStateBar));

        // Low-power level 1 brings up the low-power text and clip; level 2, sent below, brings up
        // the serious one.
        gps1(30, 1, FLYING, 9, 0);
        assertEquals(a.getString(R.string.bar_state_lowPower), text(R.id.ActStPlayStateBar));
        assertTrue(ActMain.lowPowerPalyer.isPlaying());
        // Far from the phone the alarm sounds every 4 s while the battery is low.
        for (int i = 0; i < 120 && !ActMain.alarmPlayer.isPlaying(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ActMain.alarmPlayer.isPlaying());
        gps1(10, 2, FLYING, 9, 0);
        assertEquals(a.getString(R.string.bar_state_lowPower2), text(R.id.ActStPlayStateBar));
        assertTrue(ActMain.lowPowerSeriousPlayer.isPlaying());
        // Back inside: the warnings go.
        gps2(20, 100, 10, 0, 600);
        assertEquals(View.GONE, a.findViewById(R.id.fenceOverHighFl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.distanceOverOneKlioFl).getVisibility());
        // The GPS-ready clip plays to its end; the next visit of the flight screen plays it again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(COMPLETED, shadowOf(ActMain.startEnterGpsPalyer).getState());
        play.pause();
        a = flight(a.getIntent());
        gps1(80, 0, FLYING, 9, 0);
        assertTrue(ActMain.startEnterGpsPalyer.isPlaying());
    }

    @Test
    public void lowBatteryBanner_cancelOrReturnHome() throws Exception {
        View banner = a.findViewById(R.id.lowreturnview);
        // A countdown of 4 at low-power level 1 shows the banner, whose title follows the reported
        // value.
        gps1(30, 1, FLYING, 9, 4);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("4秒后,飞行器将自动返航", ((TextView) banner.findViewById(R.id.lxDialogimpeachtTitle)).getText().toString());
        gps1(30, 1, FLYING, 9, 3);
        assertEquals("3秒后,飞行器将自动返航", ((TextView) banner.findViewById(R.id.lxDialogimpeachtTitle)).getText().toString());
        // Clears earlier frames so sentCtrl only sees what the button sends.
        clearSent();
        banner.findViewById(R.id.lxDialoimpeachCancelBtn).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // Cancel sets bit 0x80 of b[8].
        assertTrue(sentCtrl(b -> (b[8] & 0x80) != 0));                 // Cancel
        // Waits 1.1 s for the cancel bit to stop being sent before clearing, so the frames that
        // follow are judged on their own.
        Thread.sleep(1100);                                            // the cancel pulse ends
        clearSent();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Four more seconds pass, and 25 tries (0.5 s of frames) find no return-home bit, 0x20 of
        // b[9].
        assertFalse(sentCtrl(25, b -> (b[9] & 0x20) != 0));            // the choice stands

        // A countdown of 0 followed by 4 brings the banner back.
        gps1(30, 1, FLYING, 9, 0);
        gps1(30, 1, FLYING, 9, 4);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Left unanswered for 4 s, the banner hides and return home is sent.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);              // left unanswered
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(sentCtrl(b -> (b[9] & 0x20) != 0));                 // return home
    }

    // ---- 8: flight commands ----

    @Test
    public void commands_unlockTakeOffLandAndCancelLanding() throws Exception {
        // While the aircraft is still locked, the take-off button only shows a toast and opens no
        // confirmation popup.
        a.findViewById(R.id.qifei).performClick();                      // still locked
        assertEquals(a.getString(R.string.set_tip_KeepByUnLocked), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        clearSent();
        a.findViewById(R.id.unlock).performClick();
        // Unlock is bit 0x04 of b[9], the same bit that the lxSMRule test sets through unLock.
        assertTrue(sentCtrl(b -> (b[9] & 0x04) != 0));

        // With the fly byte IDLE the button opens a slider. slide() confirms it, and take-off (bit
        // 0x08) is sent along with its clip and toast.
        gps1(80, 0, IDLE, 9, 0);
        a.findViewById(R.id.qifei).performClick();
        clearSent();
        slide();
        assertTrue(sentCtrl(b -> (b[9] & 0x08) != 0));
        assertTrue(ActMain.flyingPalyer.isPlaying());
        assertEquals(a.getString(R.string.confirm_view_takeoff_tip2), ShadowToast.getTextOfLatestToast());

        // With the fly byte FLYING the same button lands, sending bit 0x10 after the slide.
        gps1(80, 0, FLYING, 9, 0);
        a.findViewById(R.id.qifei).performClick();
        clearSent();
        slide();
        assertTrue(sentCtrl(b -> (b[9] & 0x10) != 0));
        assertTrue(ActMain.landPalyer.isPlaying());

        // The same status as gps1 at power 80, but with the low bit of the satellite byte set,
        // which the screen reads as landing.
        feed(frame(0x8B, 0, 0, 0, 0, 0, 0, 0xFE, 0, 40, FLYING, 0, (9 << 2) | 1, 0x80, 0, 0, 0)); // landing
        clearSent();
        a.findViewById(R.id.qifei).performClick();
        // Pressed during a landing, the button sends full throttle in b[5] to stop it.
        assertTrue(sentCtrl(b -> b[5] == (byte) 0xFF));               // full throttle stops it
        // The landing clip plays to its end; the next landing plays it again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(COMPLETED, shadowOf(ActMain.landPalyer).getState());
        // A frame without the landing bit followed by one with it plays the completed clip again.
        gps1(80, 0, FLYING, 9, 0);
        feed(frame(0x8B, 0, 0, 0, 0, 0, 0, 0xFE, 0, 40, FLYING, 0, (9 << 2) | 1, 0x80, 0, 0, 0));
        assertTrue(ActMain.landPalyer.isPlaying());
    }

    @Test
    public void commands_returnHomeAndCancel() throws Exception {
        // Without a GPS fix, return home only shows a toast.
        a.findViewById(R.id.ActStPlayHomeBtn).performClick();           // no GPS fix yet
        assertEquals(a.getString(R.string.set_tip_DroneHmodeOrGpsLow), toast());

        gps1(80, 0, FLYING, 9, 0);
        clearSent();
        a.findViewById(R.id.ActStPlayHomeBtn).performClick();
        assertTrue(sentCtrl(b -> (b[9] & 0x20) != 0));

        // While returning, the home button is shown selected and its clip plays; another press
        // cancels with bit 0x80 of b[8].
        gps1(80, 0, RETURNING, 9, 0);
        assertTrue(((com.elveNia.lxBtn) a.findViewById(R.id.ActStPlayHomeBtn)).getSel());
        assertTrue(ActMain.returnStartPalyer.isPlaying());
        clearSent();
        a.findViewById(R.id.ActStPlayHomeBtn).performClick();
        assertEquals(a.getString(R.string.set_tip_Cancelreturning), toast());
        assertTrue(sentCtrl(b -> (b[8] & 0x80) != 0));
    }

    @Test
    public void commands_sticksGimbalAndSpeedMode() throws Exception {
        a.findViewById(R.id.ActStPlaySetBtn).performClick();
        // Switches control to the on-screen sticks; 100 ms of looper time lets them lay out before
        // dragging.
        a.findViewById(R.id.SettingCtrlModeBtn).performClick();        // on-screen sticks
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);       // laid out
        assertEquals(View.VISIBLE, a.findViewById(R.id.HraeView).getVisibility());
        View right = a.findViewById(R.id.RHraeSl), left = a.findViewById(R.id.LHraeSl);
        clearSent();
        // Drags of 1000 px past the rim clamp to full: roll b[3] and throttle b[5] go to 0xFF,
        // while b[4] and b[6] stay at the centre value 0x80.
        drag(right, 1000, 0, false);                                   // roll full right
        drag(left, 0, -1000, false);                                   // full throttle
        assertTrue(sentCtrl(b -> b[3] == (byte) 0xFF && b[4] == (byte) 0x80 && b[5] == (byte) 0xFF && b[6] == (byte) 0x80));
        // Releasing the right stick recentres b[3] and b[4] to 0x80.
        drag(right, 0, 0, true);
        clearSent();
        assertTrue(sentCtrl(b -> b[3] == (byte) 0x80 && b[4] == (byte) 0x80));

        a.findViewById(R.id.ActStPlayPtzBtn).performClick();
        View ptz = a.findViewById(R.id.Ptzslider);
        assertEquals(View.VISIBLE, ptz.getVisibility());
        clearSent();
        drag(ptz, 0, -1000, false);                                    // tilt up
        // The gimbal uses the top two bits of b[10]: 0x80 tilts up and 0x40 tilts down.
        assertTrue(sentCtrl(b -> (b[10] & 0xC0) == 0x80));
        drag(ptz, 0, 1000, false);                                     // tilt down
        assertTrue(sentCtrl(b -> (b[10] & 0xC0) == 0x40));

        clearSent();
        // Fast mode sets bit 0x10 of b[8], and slow mode clears it.
        a.findViewById(R.id.SettingFastBtn).performClick();
        assertTrue(sentCtrl(b -> (b[8] & 0x10) != 0));
        a.findViewById(R.id.SettingSlowBtn).performClick();
        clearSent();
        assertTrue(sentCtrl(b -> (b[8] & 0x10) == 0));
    }

    // ---- 16: orientation, MV, album ----

    private void rotate(int orientation) {
        // Copies the current configuration, changes only the orientation as a device rotation
        // would, and passes it through the activity controller.
        Configuration c = new Configuration(a.getResources().getConfiguration());
        c.orientation = orientation;
        play.configurationChange(c);
    }

    @Test
    public void screen_orientationMvAndAlbum() throws Exception {
        // Android opens the screen in the manifest's orientation (Robolectric leaves that to us).
        int declared = a.getPackageManager().getActivityInfo(a.getComponentName(), 0).screenOrientation;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, declared);
        a.setRequestedOrientation(declared);
        more(R.id.ModeSelViewChangBtn);
        // The mode button lets the sensor decide; a portrait configuration then sets isOrientation
        // and hides the take-off button.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_PORTRAIT);                   // the phone turned upright
        assertTrue(ActStPlay.isOrientation);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.qifei).getVisibility());
        Thread.sleep(20);
        more(R.id.ModeSelViewChangBtn);
        // Pressed again, the mode button forces landscape; the landscape configuration clears
        // isOrientation and shows the take-off button again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertFalse(ActStPlay.isOrientation);
        assertEquals(View.VISIBLE, a.findViewById(R.id.qifei).getVisibility());

        a.findViewById(R.id.ActStPlayMVBtn).performClick();
        assertEquals(ActMV.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ActStPlayAlbumBtn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActHAlbum.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(200, r.requestCode);
        // The album is started for result 200, and AlbumFromAct = 1 tells it that it was opened
        // from this screen.
        assertEquals(1, r.intent.getIntExtra("AlbumFromAct", 0));
    }
}
