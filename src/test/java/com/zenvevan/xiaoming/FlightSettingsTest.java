/*
 * Drives the flight screen's settings panel under Robolectric: each test opens the screen with
 * flight(), clicks views found by v(), feeds aircraft frames in with feed() and reads what the app
 * sent from the frames recorded on pro(). The helpers build incoming status, position and fence
 * frames and pick sent frames by their id byte (index 1) or by a control-frame bit. Whatever a
 * test seeds before flight() (hardware info, flight records, log files, the SD directory property)
 * is in place when the screen starts. finish() calls Launch.close() after each test.
 */
package com.zenvevan.xiaoming;

import static com.zenvevan.xiaoming.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybeRel.SPUtils;
import com.elveNia.FlyLog;
import com.elveNia.lxDialog;
import com.lgProLib.lgPro;
import com.zalmeRa.lxSMRule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** The flight screen's settings panel, SD card and flight logs, driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class FlightSettingsTest {
    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void finish() {
        Launch.close();
    }

    /** Status 0x8B: satellites, flight state bits (0x10 airborne, 0 locked), GPS positioning. */
    static byte[] gps1(int sats, int flysta) {
        // The arguments fill the frame after the id: flysta goes in position 9 and the satellite
        // count, shifted left by two, in position 11, so 10 satellites give 40 there.
        return frame(0x8b, 0, 0, 0, 0, 0, 0, 0xE0, 0, 0, flysta, 0, sats << 2, 0x80, 0, 0, 0);
    }

    /** Position 0x8C: longitude, latitude (x 1e7), height (+100) and distance in m. */
    static byte[] gps2(double lat, double lon, int alt, int dist) {
        // Nineteen payload values, of which only 0 to 10 are filled.
        int[] f = new int[19];
        // Coordinates become whole units of 1e-7 degrees, rounded, so 22.50001 becomes 225000100.
        long lo = Math.round(lon * 1e7), la = Math.round(lat * 1e7);
        // Each value is laid out least significant byte first: longitude in 0 to 3, latitude in 4
        // to 7.
        for (int i = 0; i < 4; i++) { f[i] = (int) (lo >> (8 * i)); f[4 + i] = (int) (la >> (8 * i)); }
        // Height is offset by 100 and spread over value 8 and the low nibble of value 9, distance
        // over the high nibble of value 9 and value 10; for height 30 and distance 40, value 8 is
        // 130, the low four bits of 40 (8) sit above the height bits and 40 >> 4 = 2 goes into
        // value 10.
        f[8] = alt + 100; f[9] = ((alt + 100) >> 8) | (dist << 4); f[10] = dist >> 4;
        return frame(0x8c, f);
    }

    /** Fence report 0x8A: ack byte and model, fence height and distance, version v1.v2. */
    static byte[] fenceInfo(int alt, int dist, int v1, int v2) {
        // Height and distance share three values: the low eight height bits, then the top two
        // height bits under the low six distance bits, then the rest of the distance; 800 and 3000
        // give 0x20, 227 and 46, the same packing the 0x0a check decodes.
        return frame(0x8a, 1, 'X', 'M', '0', '0', '0', '0', '0', alt, (alt >> 8) | (dist << 2), dist >> 6, 0, v1, v2, 0);
    }

    /**
     * Searches from the first recorded frame, so a frame sent earlier in the test also matches.
     */
    static byte[] sent(Predicate<byte[]> p) { return Launch.sent(0, p); }

    /**
     * The id is compared as a signed byte, so ids from 0x80 up still match.
     */
    static byte[] sent(int id) { return sent(f -> f[1] == (byte) id); }

    /** Whether a control frame (id 1) sent from now on has this bit set. */
    static boolean ctrlBitNow(int index, int bit) {
        // Starting at the current count of sent frames skips every control frame already recorded,
        // so a bit set before the click cannot make the check pass.
        return Launch.sent(pro().sentFrames.size(), f -> f[1] == 1 && (f[index] & bit) != 0) != null;
    }

    /** Drags an lxTBSlider's thumb to the far end; returns the value it shows. */
    static String dragToEnd(View slider) {
        View track = slider.findViewById(R.id.lxTBSliderView), thumb = slider.findViewById(R.id.lxTBSliderViewThImg);
        // The press lands on the thumb's centre in the slider's coordinates: the track's offset
        // plus the thumb's position inside it, at the track's vertical middle.
        float x = track.getLeft() + thumb.getX() + thumb.getWidth() / 2f, y = track.getTop() + track.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // An x of 100000 lies past any track width, so the thumb ends at the far end and the text
        // shows the maximum allowed at that moment.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 1e5f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 1e5f, y, 0));
        return ((TextView) slider.findViewById(R.id.lxTBSliderViewRText)).getText().toString();
    }

    static void openSettings(int section) {
        // Fails at once if the settings button no longer shows the panel, before the section tab
        // is clicked.
        v(R.id.ActStPlaySetBtn).performClick();
        assertEquals(View.VISIBLE, v(R.id.ActStPlaySetView).getVisibility());
        v(section).performClick();
    }

    @Test
    public void fenceSavedAndSentAndVersionsShown() throws Exception {
        // Hardware info is set on the protocol object before the screen is built, so the firmware
        // line already ends with V2.3.
        lgPro.lgHwInFo hw = new lgPro.lgHwInFo();
        hw.FmtVer = "V2.3";
        pro().mHwInFo = hw;
        flight();
        assertTrue(text(R.id.SettingFirmwareVer).endsWith("V2.3"));
        openSettings(R.id.SettingDroneMode);
        v(R.id.SettingHandBtn).performClick();                  // beginner off? cancel: 120 m stays
        ShadowDialog.getLatestDialog().findViewById(R.id.lxDialogPromptCancelBtn).performClick();
        // Lets the dialog's dismissal run before the slider is touched.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View alt = v(R.id.SettingAltitudeSl);
        // With beginner mode kept, the drag stops at 120.
        assertEquals("120", dragToEnd(alt));
        v(R.id.SettingHandBtn).performClick();                  // commit: up to 800 m
        ShadowDialog.getLatestDialog().findViewById(R.id.lxDialogPromptCommitBtn).performClick();
        assertEquals("800", dragToEnd(alt));
        v(R.id.SettingDroneSave).performClick();
        byte[] f = sent(0x0a);
        // The fence frame packs height into byte 15 plus the low two bits of byte 16 and distance
        // into the upper six bits of byte 16 plus byte 17: 800 is 32 + 3 × 256, 3000 is 56 + 46 ×
        // 64.
        assertEquals(800, (f[15] & 0xFF) | ((f[16] & 3) << 8));
        assertEquals(3000, ((f[16] & 0xFF) >> 2) | ((f[17] & 0xFF) << 6));
        // The aircraft's fence report with version 0.15 makes the app store both limits, show the
        // success toast and raise the dialog with code 122.
        feed(fenceInfo(800, 3000, 0, 15));
        assertEquals(3000, SPUtils.get(act, "FecenDistance", 0));
        assertEquals(800, SPUtils.get(act, "FecenAltidus", 0));
        assertEquals(act.getString(R.string.set_tip_Ok), ShadowToast.getTextOfLatestToast());
        assertEquals(122, lxDialog.getInstance().mWhat);          // the over-120 m warning
        // The version line changes only after the report is handled, so the test polls until it
        // ends with 0.15 before comparing the whole text.
        until(() -> text(R.id.SettingFlyVer).endsWith("0.15"));
        assertEquals("飞控版本:0.15", text(R.id.SettingFlyVer));
    }

    @Test
    public void ledSpeedSticksAndCalibration() throws Exception {
        flight();
        openSettings(R.id.SettingAPPMode);
        v(R.id.SettingcolorGreen).performClick();
        // Green sends an 0x07 frame whose bytes 3 to 6 are compared as they are; breathing sends
        // another 0x07 frame with byte 3 set to 1.
        byte[] f = sent(0x07);
        assertArrayEquals(new byte[]{4, 116, (byte) 250, 77}, Arrays.copyOfRange(f, 3, 7));
        v(R.id.SettingBreathBtn).performClick();
        assertNotNull(sent(x -> x[1] == 7 && x[3] == 1));

        v(R.id.SettingFastBtn).performClick();
        // Fast speed is bit 0x10 of control-frame byte 8.
        assertTrue(ctrlBitNow(8, 0x10));

        v(R.id.SettingCtrlModeBtn).performClick();
        assertEquals(View.VISIBLE, v(R.id.HraeView).getVisibility());
        // Right-hand mode swaps the sticks: the right stick moves to the left edge and the left
        // stick gets a positive margin.
        v(R.id.SettingRightMode).performClick();
        assertEquals(0, ((FrameLayout.LayoutParams) v(R.id.RHraeSl).getLayoutParams()).leftMargin);
        assertTrue(((FrameLayout.LayoutParams) v(R.id.LHraeSl).getLayoutParams()).leftMargin > 0);

        v(R.id.SettingCalibration).performClick();
        assertEquals(View.VISIBLE, v(R.id.corl).getVisibility());
        Thread.sleep(1000); // the first second after opening ignores the button
        v(R.id.check_text).performClick();
        // Level calibration is bit 0x01 of control-frame byte 9; the compass step later sets bit
        // 0x02.
        assertTrue(ctrlBitNow(9, 0x01));       // level
        v(R.id.check_next).performClick();
        // The compass step wants the aircraft standing locked: with flight state 0x08 the press
        // brings a toast, and idle() lets it post.
        feed(gps1(0, 0x08));                                         // idling, not locked
        v(R.id.check_text).performClick();
        idle();
        assertEquals(act.getString(R.string.set_tip_KeepStandbyUnlocked), ShadowToast.getTextOfLatestToast());
        // Flight state 0 counts as locked, so the next press sends the compass bit.
        feed(gps1(0, 0));                                            // locked
        v(R.id.check_text).performClick();
        assertTrue(ctrlBitNow(9, 0x02));       // compass
    }

    @Test
    public void imageRowsReachTheScreen() throws Exception {
        flight();
        openSettings(R.id.SettingImgMode);
        v(R.id.SettingGridSetBtn).performClick();
        // The grid overlay shows up later than the click, so the test waits for it.
        until(() -> v(R.id.wangge).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, v(R.id.wangge).getVisibility());
        v(R.id.SettingVoiceBtn).performClick();
        assertEquals(1, pro().AStCapture);
        v(R.id.SettingGestureBtn).performClick();
        assertTrue(((com.elveNia.lxImg) v(R.id.ActStPlayMoreBtn)).getSel());
        v(R.id.SettingdefaultSize).performClick();
        // Default size makes the picture view 80% of act.Vx, cut to an int.
        assertEquals((int) (act.Vx * 0.8f), v(R.id.ActStPLaylgXxhViewView).getLayoutParams().width);
        // The button reacts through its inner main view; opening image quality hides the settings
        // panel.
        v(R.id.SettingImgSetBtn).findViewById(R.id.lxHTextBtn_mainView).performClick();
        assertEquals(View.VISIBLE, v(R.id.imageQualityFl).getVisibility());
        assertEquals(View.GONE, v(R.id.ActStPlaySetView).getVisibility());
    }

    @Test
    public void firmwareUpgradePagedFromAsset() throws Exception {
        flight();
        byte[] bin;
        // The whole asset is read in one call sized by available(); the assert fails if fewer
        // bytes come back.
        try (InputStream in = act.getAssets().open("BH-ST-ID0101-008.002.DB13-0xE7D8.bin")) {
            bin = new byte[in.available()];
            assertEquals(bin.length, in.read(bin));
        }
        openSettings(R.id.SettingElseMode);
        // Only a press is sent, no release; three seconds of idle time make it a long hold that
        // brings the prompt.
        v(R.id.SettingAPPUpdate).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);                 // held for 3 s
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.lxDialogPromptCommitBtn).performClick();
        // Committing sends an 0x7e request; the 0xfe reply with 1 starts the paging.
        assertNotNull(sent(0x7e));
        feed(frame(0xfe, 1));                                             // request accepted
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // Only whole 64-byte pages are collected, so the final equality holds only for an asset
        // whose length is a multiple of 64.
        for (int page = 0; page < bin.length / 64; page++) {
            int p = page;
            // Each page frame carries its index as an int at byte 3 and 64 data bytes from byte 7.
            byte[] f = sent(x -> x[1] == 0x7d && lxSMRule.bytes2Int(x, 3) == p);
            got.write(f, 7, 64);
            // The 0xfd answer names the next page wanted; it is fed twice, and each page is still
            // looked up by its own index.
            byte[] ack = lxSMRule.int2Bytes(page + 1);                    // next page wanted
            feed(frame(0xfd, ack[0], ack[1], ack[2], ack[3]));
            feed(frame(0xfd, ack[0], ack[1], ack[2], ack[3]));
        }
        assertArrayEquals(bin, got.toByteArray());
        // The 0xfe reply with 0 ends the upgrade: the success toast shows and a dialog stays open.
        feed(frame(0xfe, 0));                                             // written
        assertEquals(act.getString(R.string.updatesucc), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recordsTotalsAndFindLostAircraft() throws Exception {
        FlyLog log = FlyLog.getInstance();
        log.init(RuntimeEnvironment.getApplication());
        // Two records exist before the screen opens; the fourth and fifth values of set() are what
        // the totals show as distance and speed: 250 + 120 = 370 m, longest 250.0, top speed 6.5.
        FlyLog.RecInFo r = new FlyLog.RecInFo(1000);
        r.set(22.5, 113.9, 30, 250, 6.5);
        log.update(r);
        r = new FlyLog.RecInFo(90000);
        r.set(22.6, 113.8, 20, 120, 3);
        log.update(r);
        flight();
        openSettings(R.id.SettingElseMode);
        v(R.id.SettingFlyRecordView).performClick();
        assertEquals(View.VISIBLE, v(R.id.FlyRecordContentView).getVisibility());
        assertEquals("2", text(R.id.FlyRecordTotalNumTv));
        assertEquals("370m", text(R.id.FlyRecordFlyDistanceTv));
        assertEquals("250.0m", text(R.id.FlyRecordLongestDisTv));
        assertEquals("6.5m/s", text(R.id.FlyRecordMaxSpeedTv));
        v(R.id.SettingExitBtn).performClick();
        v(R.id.SettingFlyFindView).performClick();              // few satellites: the last record
        assertEquals(View.VISIBLE, v(R.id.mapSelectLL).getVisibility());
        v(R.id.findBtn).performClick();
        // The find button starts a geo: view intent at the last record's coordinates.
        Intent nav = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("geo:22.6,113.8"));
    }

    @Test
    public void flightLogListShareAndScreen() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A file in the pictures folder named with a timestamp and XM.txt counts as one flight
        // log.
        Files.write(new File(dir, "2024-05-06 07:08:09XM.txt").toPath(), "log".getBytes());
        flight();
        openSettings(R.id.SettingElseMode);
        v(R.id.SettingFlyStatusView).performClick();
        assertEquals(View.VISIBLE, v(R.id.logFl).getVisibility());
        RecyclerView list = v(R.id.logListView);
        // Measuring and laying out by hand makes the RecyclerView create its rows, which
        // getChildAt(0) needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        // Share starts a chooser wrapping a send intent that carries the log as a stream.
        list.getChildAt(0).findViewById(R.id.logShare).performClick();
        Intent ch = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, ch.getAction());
        Intent share = ch.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        v(R.id.SettingLogView).performClick();                  // no error log yet
        idle();
        assertEquals("No log file exists！", ShadowToast.getTextOfLatestToast());
        // The flight-log button starts Flylog and finishes this screen.
        v(R.id.SettingFlyLgView).performClick();
        assertEquals(Flylog.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void sdCardInfoAndFormatWhenTooSmall() throws Exception {
        // A temporary directory holding one 2048-byte file is given as lgPro.sdDir before
        // flight(), so the used space reads 2KB.
        File sd = Files.createTempDirectory("sd").toFile();
        Files.write(new File(sd, "a.jpg").toPath(), new byte[2048]);
        System.setProperty("lgPro.sdDir", sd.getPath());
        flight();
        assertTrue(text(R.id.ActStPlaySDInfo), text(R.id.ActStPlaySDInfo).startsWith("2KB/"));
        assertNotEquals(111, lxDialog.getInstance().mWhat);      // a big card: no format prompt
        lgPro.lgDevInFo small = new lgPro.lgDevInFo();
        // A capacity of 40 << 20 bytes (40 MiB) brings the format prompt, code 111; committing it
        // empties the directory.
        small.SdCap = 40L << 20;
        pro().Interface.onDevInFoCbk(pro(), small);
        idle();
        assertEquals(111, lxDialog.getInstance().mWhat);
        ShadowDialog.getLatestDialog().findViewById(R.id.lxDialogPromptCommitBtn).performClick();
        idle();
        assertEquals(0, sd.list().length);
    }

    @Test
    public void flightLogsWrittenAndStatisticsSaved() throws Exception {
        flight();
        // Starting the MV screen and running the lifecycle back to resume returns to the flight
        // screen before any telemetry arrives.
        v(R.id.ActStPlayMVBtn).performClick();                  // to the MV screen and back
        assertEquals(ActMV.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        play.pause().stop().restart().start().resume();
        idle();
        // Airborne with 10 satellites, then two positions at distance 40 and then 42.
        feed(gps1(10, 0x10));
        feed(gps2(22.5, 113.9, 30, 40));
        feed(gps2(22.50001, 113.9, 31, 42));                    // 1.1 m north
        // Each flight writes a track file under notifications holding bracketed latitudes, and a
        // full log of the same name under pictures holding the frames as hex text such as 8b.
        File[] track = act.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS).listFiles();
        assertEquals(1, track.length);
        assertTrue(new String(Files.readAllBytes(track[0].toPath()), "UTF-8").contains("[22.50001]"));
        File[] full = act.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(track[0].getName(), full[0].getName());
        assertTrue(new String(Files.readAllBytes(full[0].toPath()), "UTF-8").contains("8b"));
        assertEquals(lgApplication.flyTotalNum, SPUtils.get(act, "flyTotalNum", -1));
        // The saved maximum is 42, the later and larger of the two distances.
        assertEquals(42f, (float) SPUtils.get(act, "setMaxMileage", 0f), 0f);
        // The sleeps give the first flight a measurable length before landing (0x08) and keep the
        // second take-off apart from it.
        Thread.sleep(20);
        feed(gps1(10, 0x08));                                   // landed, idling
        Thread.sleep(20);
        feed(gps1(10, 0x10));                                   // a second flight has its own record
        feed(gps2(22.6, 113.9, 20, 30));
        feed(gps1(10, 0x08));
        play.pause();
        // Rebuilding the screen from the same intent shows both flights on the records page: 2
        // flights, 42 + 30 = 72 m.
        flight(act.getIntent());                                // the next visit's records page
        openSettings(R.id.SettingElseMode);
        v(R.id.SettingFlyRecordView).performClick();
        assertEquals("2", text(R.id.FlyRecordTotalNumTv));
        assertEquals("72m", text(R.id.FlyRecordFlyDistanceTv));  // 42 + 30
        assertEquals(42, FlyLog.getInstance().getList().get(0).Distance, 0);
        // At least the 20 ms slept between take-off and landing.
        assertTrue(FlyLog.getInstance().getList().get(0).getdTimeMs() >= 20);
        assertEquals(22.6, FlyLog.getInstance().getList().get(1).getDrone().lat, 1e-6);
        assertEquals(30, FlyLog.getInstance().getList().get(1).Distance, 0);
    }
}
