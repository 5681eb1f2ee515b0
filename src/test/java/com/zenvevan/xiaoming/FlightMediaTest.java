/*
 * Checks the flight screen's camera features by feeding it simulated frames and reading back what
 * it saved or sent to the camera. The helpers build frames, stand in for the hardware encoder and
 * capture the camera's settings reply by swapping its callback for a short time. Whether the
 * camera has a card is decided by whether the lgProSd folder exists, so tests create or delete it
 * before shooting. Each test opens the flight screen fresh and closes it afterwards.
 */
package com.zenvevan.xiaoming;

import static com.zenvevan.xiaoming.FlightModesTest.flying;
import static com.zenvevan.xiaoming.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elveNia.lxImg;
import com.lgProLib.lgPro;
import com.talviVan.lgHwEncoder;
import com.talviVan.lxGlView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Photo, video, time-lapse, view options and camera image settings on the flight screen. */
@RunWith(RobolectricTestRunner.class)
public class FlightMediaTest {
    @After
    public void end() {
        Launch.close();
    }

    /** A video frame from the camera (JPEG or YUV), with the seconds its card has recorded. */
    static void video(int type, long recTimes) {
        // The frame is 64 × 48; a JPEG frame (type 1) carries a real compressed blank bitmap, any
        // other type a zero buffer of 64 × 48 × 3 / 2 = 4608 bytes, the size of a 4:2:0 YUV frame.
        lgPro.lgFrameInFo f = new lgPro.lgFrameInFo();
        f.FrameType = type;
        f.W = 64;
        f.H = 48;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        f.FrameBuf = type == 1 ? o.toByteArray() : new byte[64 * 48 * 3 / 2];
        f.RecTimes = recTimes;
        // Stored as the last frame as well as delivered, so a later shot has a picture to take
        // even after the callback returns.
        pro().lastFrame = f;
        pro().Interface.onStreamCbk(pro(), f);
        idle(300);
    }

    /**
     * The folder's presence stands for a card in the camera: the photo test deletes it to make the
     * phone keep the picture.
     */
    static File sdCard() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "lgProSd");
    }

    /** The camera's image settings, as it answers a request for them. */
    static JSONObject camera() throws Exception {
        // The reply is caught by a proxy that records the fourth argument of onCfgCbk and ignores
        // every other callback; the screen's own callback is put back before parsing, so it only
        // misses this one reply.
        String[] r = new String[1];
        lgPro.Callback app = pro().Interface;
        pro().Interface = (lgPro.Callback) Proxy.newProxyInstance(lgPro.Callback.class.getClassLoader(), new Class<?>[]{lgPro.Callback.class},
                (o, m, args) -> m.getName().equals("onCfgCbk") ? r[0] = (String) args[3] : null);
        pro().GetCfg(lgPro.lgStrSet.getKId());
        idle();
        pro().Interface = app;
        // The settings reply must have come during idle(); otherwise r[0] is still null when it is
        // parsed.
        return new JSONObject(r[0]);
    }

    static String rec(ActStPlay a) {
        TextView t = a.findViewById(R.id.Rectime);
        // Returns an empty string while the record time is hidden, so tests can check "not
        // recording" by comparing with "".
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    public void photoOnCardOrPhone() {
        ActStPlay a = flight();
        View shoot = a.findViewById(R.id.ActStPlayPhotoRecBtn);
        click(shoot);                                     // no picture from the camera yet
        assertEquals(str(R.string.set_tip_Disconnect), toast());
        sdCard().mkdirs();                                // a card in the camera takes it
        video(1, 0);
        click(shoot);
        assertEquals(str(R.string.stPlay_TF_photo), toast());
        assertEquals(1, sdCard().list().length);
        ctrlBit(10, 4);
        for (File f : sdCard().listFiles()) f.delete();
        sdCard().delete();                                // no card: the phone keeps it
        click(shoot);
        assertEquals(str(R.string.stPlay_APP_photo), toast());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        video(2, 0);                                      // a YUV frame
        click(shoot);
        File[] p = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Both phone shots, one from the JPEG frame and one from the YUV frame, must give files
        // that decode as images.
        assertEquals(2, p.length);
        for (File f : p) assertNotNull(BitmapFactory.decodeFile(f.getPath()));
    }

    @Test
    public void recordOnCard() {
        sdCard().mkdirs();
        ActStPlay a = flight();
        video(1, 0);
        View shoot = a.findViewById(R.id.ActStPlayPhotoRecBtn);
        click(a.findViewById(R.id.PhotoRecMode));         // video
        click(shoot);
        assertEquals("\u25a0 TF 00:00", ((TextView) a.findViewById(R.id.Rectime)).getText().toString());
        ctrlBit(10, 8);
        // 65 seconds from the camera show as 01:05, one minute and five seconds.
        video(1, 65);                                     // the camera counts
        assertEquals("\u25a0 TF 01:05", rec(a));
        click(shoot);
        video(1, 0);
        assertEquals("", rec(a));
    }

    /** No EGL on the host: the encoder puts out nothing, so the test hands its output to the screen's callback. */
    static void encode(ActStPlay a) throws Exception {
        // The encoder is a private field of the GL view, so reflection fetches it to reach the
        // callback the screen installed.
        Field f = lxGlView.class.getDeclaredField("mHwEncoder");
        f.setAccessible(true);
        lgHwEncoder.lgHwEncoderInterface cb = ((lgHwEncoder) f.get(a.findViewById(R.id.ActStPLaylgXxhViewView))).Interface;
        cb.lgHwEncoderSpsPps(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1e}, new byte[]{0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80}, 8, 8);
        // Five frames of 6 bytes each, timestamps 500_000 apart, with only the first marked by 1;
        // together they make the 30 bytes checked after each recording.
        for (int k = 0; k < 5; k++) cb.lgHwEncoderH264(new byte[]{0, 0, 0, 1, 0x65, (byte) k}, k * 500_000L, k == 0 ? 1 : 0);
    }

    @Test
    public void recordOnPhone_portraitCropped_albumAfter() throws Exception {
        ActStPlay a = flight();                           // no card in the camera
        a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // the manifest's; the host leaves it unset
        video(1, 0);
        View shoot = a.findViewById(R.id.ActStPlayPhotoRecBtn);
        File movies = a.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        click(a.findViewById(R.id.PhotoRecMode));
        click(shoot);
        assertEquals("\u25a0 00:00", rec(a));
        encode(a);
        click(shoot);
        // Zero once the second click has stopped the recording.
        assertEquals(0, pro().RecState());
        File[] m = movies.listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, m.length);
        // 5 frames × 6 bytes = 30 bytes.
        assertEquals(30, m[0].length());                  // the five frames, in the MP4 writer
        m[0].delete();
        more(R.id.ModeSelViewChangBtn);                   // portrait: the recording is cropped
        click(shoot);
        encode(a);
        click(shoot);
        // The album does not open while the crop is still running; after the idles below, the
        // pending album start goes through.
        click(a.findViewById(R.id.ActStPlayAlbumBtn));    // asked for while the crop runs
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(200);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        m = movies.listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, m.length);                        // the cropped file; the first one deleted
        assertEquals(30, m[0].length());
        assertEquals(ActHAlbum.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeLapse() throws Exception {
        sdCard().mkdirs();
        ActStPlay a = flight();
        video(1, 0);
        flying(0, 10);
        // Pressed three times so the test also covers leaving time-lapse and entering it again.
        more(R.id.ModeSelViewDelayBtn);
        more(R.id.ModeSelViewDelayBtn);                // out of time-lapse and in again
        more(R.id.ModeSelViewDelayBtn);
        click(a.findViewById(R.id.PhotoRecMode));
        View d = a.findViewById(R.id.delayrec);
        assertEquals(View.VISIBLE, d.getVisibility());
        click(d.findViewById(R.id.delayt1));              // interval 2 s: 15 s of video, 15 times faster
        click(d.findViewById(R.id.delay_sure));
        click(a.findViewById(R.id.ActStPlayPhotoRecBtn));
        // The first five bytes of the packet the shutter sends to the aircraft; a waiting dialog
        // stays up until the aircraft answers.
        assertArrayEquals(new byte[]{0x68, 0x14, 2, 0, 1}, Arrays.copyOf(await(0x14, g -> true), 5));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        srl(0x15, 1);                                     // the aircraft is ready
        // The interval chosen above reaches the camera as StDelay 15, matching the 15 s of video
        // the option gives.
        assertEquals(15, camera().getInt("StDelay"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("\u25a0 TF 00:00", rec(a));
        // Recording ends by itself once the camera reports the 15 s, and the time-lapse panel
        // hides.
        video(1, 15);                                     // 15 s recorded: it stops
        assertEquals("", rec(a));
        assertEquals(View.GONE, d.getVisibility());
        // Opening the album is not held back, which shows no recording is still running.
        click(a.findViewById(R.id.ActStPlayAlbumBtn));   // no recording is left running
        assertEquals(ActHAlbum.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        video(1, 0);
        // A later camera setting starts no recording.
        click(a.findViewById(R.id.ActStPlaySetBtn));
        click(a.findViewById(R.id.SettingImgMode));
        click(a.findViewById(R.id.SettingImgSetBtn).findViewById(R.id.lxHTextBtn_mainView));
        click(a.findViewById(R.id.sensitometry));
        item(a, R.id.sensitometryListView, 5);
        assertEquals("", rec(a));
    }

    /**
     * Clicks the background view of the item at that adapter position; the list must have laid it
     * out, or findViewHolderForAdapterPosition gives null.
     */
    static void item(ActStPlay a, int list, int pos) {
        click(((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.qualityImagebg));
    }

    @Test
    public void imageSettings() throws Exception {
        ActStPlay a = flight();
        click(a.findViewById(R.id.ActStPlaySetBtn));
        click(a.findViewById(R.id.SettingImgMode));
        click(a.findViewById(R.id.SettingImgSetBtn).findViewById(R.id.lxHTextBtn_mainView));
        assertEquals(View.GONE, a.findViewById(R.id.ActStPlaySetView).getVisibility());
        TextView value = a.findViewById(R.id.numberTx);
        click(a.findViewById(R.id.sensitometry));         // exposure -4..4
        // Position 6 on the -4..4 scale shows " 2" (-4 + 6) and reaches the camera as 6.
        item(a, R.id.sensitometryListView, 6);
        assertEquals(" 2", value.getText().toString());
        click(a.findViewById(R.id.light));                // brightness
        // Position 2 shows " -2"; the camera values asserted below fit position × 12.5 truncated:
        // 2 → 25, 3 → 37, 4 → 50.
        item(a, R.id.lightListView, 2);
        assertEquals(" -2", value.getText().toString());
        click(a.findViewById(R.id.contrast));             // saturation 0..8
        item(a, R.id.contrastListView, 3);
        click(a.findViewById(R.id.white_balance));
        click(a.findViewById(R.id.sunny));
        JSONObject c = camera();
        assertEquals(6, c.getInt(lgPro.lgStrSet.keyExposure()));
        assertEquals(25, c.getInt(lgPro.lgStrSet.keyBrightness()));
        assertEquals(37, c.getInt(lgPro.lgStrSet.keySaturation()));
        assertEquals(5200, c.getInt("StAwb"));
        click(a.findViewById(R.id.light));
        item(a, R.id.lightListView, 4);
        click(a.findViewById(R.id.night));
        // Each camera() call asks again, so these checks read the camera's current answer rather
        // than an earlier copy.
        assertEquals(50, camera().getInt(lgPro.lgStrSet.keyBrightness()));
        assertEquals(3200, camera().getInt("StAwb"));
        click(a.findViewById(R.id.ImgReset));               // back to the first entries and auto
        // Reset sets all four keys to 0, with white balance back to automatic.
        assertEquals("{\"StExposure\":0,\"StBrightness\":0,\"StSaturation\":0,\"StAwb\":0}", camera().toString());
        click(a.findViewById(R.id.qualityImgGone));
        assertEquals(View.GONE, a.findViewById(R.id.qualityImgGone).getVisibility());
    }

    @Test
    public void viewOptions() {
        ActStPlay a = flight();
        lxGlView v = a.findViewById(R.id.ActStPLaylgXxhViewView);
        View zoom = a.findViewById(R.id.zoomslide);
        more(R.id.ModeSelViewUIBtn);                   // the zoom bar goes and comes back
        assertEquals(View.GONE, zoom.getVisibility());
        more(R.id.ModeSelViewUIBtn);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        more(R.id.ModeSelViewVRBtn);                   // the split view for a headset
        assertTrue(v.getVR());
        more(R.id.ModeSelViewGuesterBtn);
        assertTrue(((lxImg) a.findViewById(R.id.SettingGestureBtn)).getSel());    // gestures on, in the settings too
        click(a.findViewById(R.id.ActStPlaySetBtn));
        click(a.findViewById(R.id.SettingImgMode));
        click(a.findViewById(R.id.SettingFlipBtn));         // mirror (drawn only through OpenGL)
        click(a.findViewById(R.id.SettingGridSetBtn));
        idle(300);
        assertEquals(View.VISIBLE, a.findViewById(R.id.wangge).getVisibility());
        // Kept so the default size can be checked as a share of the full width.
        int full = v.getLayoutParams().width;
        click(a.findViewById(R.id.SettingdefaultSize));
        // Default size is 80 % of the full width, with 2 pixels allowed for integer rounding.
        assertEquals(full * 8 / 10, v.getLayoutParams().width, 2);
        click(a.findViewById(R.id.SettingFullSize));       // not landscape here: a full square
        assertEquals(v.getLayoutParams().height, v.getLayoutParams().width);
    }
}
