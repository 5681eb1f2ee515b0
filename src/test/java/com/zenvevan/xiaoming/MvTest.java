/*
 * Drives the MV screen along the path a user takes: openMv goes from the launcher through the
 * agreement and the flight screen's MV button, then builds ActMV from the intent that button
 * started. Camera input reaches the screen through Launch.jpegFrame and the shared lgPro instance.
 * Encoder output is injected by reflection into the lxGlView's hardware-encoder callback. The
 * music picker runs from ActMV's for-result intent, and its result is handed back with
 * receiveResult. Order matters in every test: a camera frame has to arrive before a photo or a
 * recording is accepted, as the last test shows.
 */
package com.zenvevan.xiaoming;

import static com.zenvevan.xiaoming.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybeRel.MusicMediaHelper;
import com.cybeRel.PlyaViedo;
import com.lgProLib.lgPro;
import com.talviVan.lgHwEncoder;
import com.talviVan.lxGlView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The MV screen (ActMV) reached from the flight screen, and its music picker (Act_Music). */
@RunWith(RobolectricTestRunner.class)
public class MvTest {
    @After
    public void end() {
        // Runs after every test, so screens, the shared dialog and the app threads started by
        // ActMV cannot carry over into the next test.
        Launch.close();
    }

    /** Launcher, agreement, start with GPS on, flight screen, then its MV button. */
    private static ActMV openMv() {
        // flight() leaves the flight screen registered as lgPro's Interface and its sent-frame
        // list empty.
        ActStPlay play = flight();
        // The agreement was shown and agreed: only then is the storage permission asked (and allowed).
        assertEquals(PackageManager.PERMISSION_GRANTED, play.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        play.findViewById(R.id.ActStPlayMVBtn).performClick();
        // The shadow records the activity start rather than performing it, so the test reads the
        // intent and builds ActMV from it, keeping whatever extras the flight screen added.
        Intent mv = shadowOf(play).getNextStartedActivity();
        assertEquals(ActMV.class.getName(), mv.getComponent().getClassName());
        // Building through Launch.build registers the controller so close() destroys it; setup()
        // runs create, start and resume, after which ActMV is expected to be lgPro's Interface.
        ActMV act = build(ActMV.class, mv).setup().get();
        // Delivers what resume posted to the main looper before the test touches the screen.
        idle();
        return act;
    }

    /** The camera sends one JPEG frame to the screen's own lgPro callback. */
    private static lgPro sendJpegFrame(ActMV act) throws java.io.IOException {
        // lgPro delivers frames to whichever screen registered last; asserting the MV screen is
        // registered makes sure the frame does not go to the flight screen underneath.
        assertSame(act, pro().Interface);
        // jpegFrame also stores the frame as lgPro.lastFrame, which the photo path reads; the
        // first test later changes its FrameType.
        jpegFrame();
        return pro();
    }

    /**
     * The host has no EGL, so nothing is drawn into the phone's H.264 encoder and it puts out
     * nothing: the test hands SPS/PPS and five frames (0.5 s apart) to the callback ActMV gave it.
     */
    private static void encodeFiveFrames(ActMV act) throws Exception {
        // mHwEncoder is private to lxGlView, so reflection reaches it, and its Interface field is
        // the callback ActMV installed.
        Field f = lxGlView.class.getDeclaredField("mHwEncoder");
        f.setAccessible(true);
        lgHwEncoder.lgHwEncoderInterface cb = ((lgHwEncoder) f.get(act.findViewById(R.id.ActMVPlyView))).Interface;
        // SPS and PPS (each with a 4-byte start code) go first at 1080x720, before any frame.
        cb.lgHwEncoderSpsPps(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1e}, new byte[]{0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80}, 1080, 720);
        for (int k = 0; k < 5; k++) {
            // Timestamps are in microseconds: k * 500000 gives 0, 0.5, 1.0, 1.5 and 2.0 s. Only
            // the first frame passes 1 as the last argument. Each frame is 6 bytes, so five frames
            // give the 30 bytes asserted later.
            cb.lgHwEncoderH264(new byte[]{0, 0, 0, 1, 0x65, (byte) k}, k * 500_000L, k == 0 ? 1 : 0);
        }
    }

    private static File[] files(ActMV act, String ext) {
        // Photos and recordings both go to the app's external Pictures directory; the suffix
        // filter separates .jpg files from .mp4 files.
        return act.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.endsWith(ext));
    }

    private static void layout(RecyclerView rv) {
        // A RecyclerView binds no children until it is measured and laid out. The 4000x1000 box
        // lets every row bind, so getChildCount counts all items (12 filters, 10 tracks).
        rv.measure(0, 0);
        rv.layout(0, 0, 4000, 1000);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The user picks the track at row from Act_Music; its result comes back to ActMV. */
    private static Act_Music openMusic(ActMV act, boolean trackSet) {
        // The click starts Act_Music for result; the test checks the request code and the "set"
        // extra, then builds the picker from that intent.
        act.findViewById(R.id.ActMVMCSelBtn).performClick();
        IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Act_Music.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(101, pick.requestCode);
        // The default is the opposite of trackSet, so a missing "set" extra fails the assertion
        // instead of passing by accident.
        assertEquals(trackSet, pick.intent.getBooleanExtra("set", !trackSet));
        return build(Act_Music.class, pick.intent).setup().get();
    }

    private static void returnResult(ActMV act, Act_Music music) {
        // The picker must already have finished itself; its result code and data are then
        // delivered to ActMV as if Android returned them.
        assertTrue(music.isFinishing());
        shadowOf(act).receiveResult(new Intent(act, Act_Music.class), shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
    }

    @Test
    @Config(shadows = FlightLinkTest.GlSpy.class, instrumentedPackages = "com.talviVan.lxGlView")
    public void mvScreen_splitAndFilter_photo_recordingToMp4_album() throws Exception {
        ActMV act = openMv();
        lgPro pro = sendJpegFrame(act);
        lxGlView view = act.findViewById(R.id.ActMVPlyView);

        RecyclerView grid = act.findViewById(R.id.ActMVRcFilter);
        // The filter grid stays hidden until the filter button is tapped.
        assertEquals(View.GONE, grid.getVisibility());
        act.findViewById(R.id.ActMVStFliter).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        layout(grid);
        assertEquals(12, grid.getChildCount());
        // Cell 3 sets a four-way split and cell 8 sets the colour values asserted exactly below.
        grid.getChildAt(3).findViewById(R.id.filterImage).performClick(); // four-way split
        assertEquals(4, view.getSplitScreen());
        grid.getChildAt(8).findViewById(R.id.filterImage).performClick(); // a colour filter
        assertArrayEquals(new float[]{0.842391f, 0.524456f, 1.11413f}, new float[]{view.vFtx, view.vFty, view.vFtz}, 1e-6f);
        act.findViewById(R.id.ActMVStFliter).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        // Closing the grid puts the split back to 1.
        assertEquals(1, view.getSplitScreen());

        act.findViewById(R.id.ActMVPhotoBtn).performClick();
        idle();
        assertEquals(act.getString(R.string.stPlay_APP_photo), ShadowToast.getTextOfLatestToast());
        // With a JPEG frame as lastFrame, the photo is written directly as a .jpg file and the
        // photo toast is shown.
        assertEquals(1, files(act, ".jpg").length);
        // An H.264 frame is decoded into the view, so the photo is taken from the view.
        pro.lastFrame.FrameType = 0;
        // Cleared first, so the assertion below sees only a snapshot made by this click; GlSpy
        // records the path the view was asked to save.
        FlightLinkTest.GlSpy.snapshot = null;
        act.findViewById(R.id.ActMVPhotoBtn).performClick();
        assertTrue(FlightLinkTest.GlSpy.snapshot.endsWith(".jpg"));

        act.findViewById(R.id.ActMVRecordBtn).performClick();
        // Recording state 1 on the view means recording has started; the .mp4 already exists once
        // frames are encoded, so index 0 is that file.
        assertEquals(1, view.getRecState());
        encodeFiveFrames(act);
        File rec = files(act, ".mp4")[0];
        Thread.sleep(400); // the screen's state thread reports every 250 ms
        idle();
        TextView recText = act.findViewById(R.id.ActMVRecText);
        assertEquals(View.VISIBLE, recText.getVisibility());
        // Matches the 2.0 s span of the five frames' timestamps.
        assertEquals("00:02", recText.getText().toString());
        act.findViewById(R.id.ActMVRecordBtn).performClick();
        assertEquals(0, view.getRecState());
        // The device-side recording state on lgPro also returns to 0 when the user stops.
        assertEquals(0, pro.RecState());
        assertEquals(30, rec.length()); // the five frames, written by the host's MediaMuxer as they come
        // Stopping the recording broadcasts a media-scanner request whose data is the finished
        // file's URI.
        assertEquals("file://" + rec.getPath(), shadowOf(act.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get().getDataString());

        act.findViewById(R.id.ActMVAlbumBtn).performClick();
        IntentForResult album = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(ActHAlbum.class.getName(), album.intent.getComponent().getClassName());
        // The album is opened for result with request code 100 and AlbumFromAct set to 1.
        assertEquals(100, album.requestCode);
        assertEquals(1, album.intent.getIntExtra("AlbumFromAct", 0));
    }

    @Test
    public void music_previewed_chosen_playsWhileRecording_andReplacesTheSilentRecording() throws Exception {
        ActMV act = openMv();
        Act_Music music = openMusic(act, false);
        RecyclerView list = music.findViewById(R.id.musiclist);
        layout(list);
        assertEquals(10, list.getChildCount());
        assertEquals("爱恋", text(list.getChildAt(0), R.id.ms_name));
        assertEquals("00:02", text(list.getChildAt(0), R.id.ms_time));
        // Tapping a cover previews the track through the MusicMediaHelper singleton.
        list.getChildAt(0).findViewById(R.id.cover).performClick();
        idle();
        assertTrue(MusicMediaHelper.getInstance().isPlaying());
        // Laying out again rebinds the rows, so the playing indicator shows on row 0.
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.myaf).getVisibility());
        // ms_set on row 1 chooses that track and finishes the picker; ActMV then labels the button
        // with the name plus .m4a.
        list.getChildAt(1).findViewById(R.id.ms_set).performClick();
        returnResult(act, music);
        assertEquals("动感.m4a", ((TextView) act.findViewById(R.id.ActMVMCSelBtn)).getText().toString());

        // A camera frame is needed first; without one, Record is refused.
        sendJpegFrame(act);
        act.findViewById(R.id.ActMVRecordBtn).performClick();
        encodeFiveFrames(act);
        File rec = files(act, ".mp4")[0];
        Field pf = PlyaViedo.class.getDeclaredField("mediaPlayer");
        pf.setAccessible(true);
        Field rf = ActMV.class.getDeclaredField("recplay");
        rf.setAccessible(true);
        // ActMV's private recplay holds a PlyaViedo whose private mediaPlayer plays the chosen
        // track while recording runs.
        MediaPlayer player = (MediaPlayer) pf.get(rf.get(act));
        assertTrue(player.isPlaying());

        // The host's MediaExtractor knows only the streams it is told of: the recording's video
        // and the audio of the track file (opened by descriptor).
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(rec.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1080, 720), Files.readAllBytes(rec.toPath()));
        // Any descriptor-opened source maps to "track", so the track file that ActMV opens by
        // descriptor matches the audio track registered next.
        DataSource.setFileDescriptorTransform((fd, offset) -> "track");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("track"),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), new byte[]{1, 2, 3, 4});
        // Stopping stops the music and starts combining the silent recording with the track.
        act.findViewById(R.id.ActMVRecordBtn).performClick();
        assertFalse(player.isPlaying());
        // Polls up to 3 s (60 × 50 ms) for the silent recording to be removed.
        for (int i = 0; i < 60 && rec.exists(); i++) Thread.sleep(50);
        assertFalse(rec.exists());
        File[] out = files(act, ".mp4");
        assertEquals(1, out.length);
        // The combined result is a new .mp4 under a different name.
        assertNotEquals(rec.getName(), out[0].getName());
        File tmp = new File(act.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "targetFile.tmp");
        // The temporary copy of the track has exactly the size of the raw m2 resource.
        assertEquals(act.getResources().openRawResource(R.raw.m2).available(), tmp.length());
    }

    @Test
    public void mv_noPhotoOrRecordingBeforeVideo_andChosenMusicRemoved() throws Exception {
        ActMV act = openMv();
        act.findViewById(R.id.ActMVPhotoBtn).performClick();
        idle();
        // With no frame received yet, Photo only shows the disconnect toast.
        assertEquals(act.getString(R.string.set_tip_Disconnect), ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.ActMVRecordBtn).performClick();
        assertEquals(0, ((lxGlView) act.findViewById(R.id.ActMVPlyView)).getRecState());
        // Record is refused too, and neither action leaves any file behind.
        assertEquals(0, files(act, ".jpg").length + files(act, ".mp4").length);

        // Without a track chosen, back closes the picker with no result.
        Act_Music music = openMusic(act, false);
        // With no track chosen, back finishes the picker as cancelled and shows no dialog.
        music.findViewById(R.id.music_back).performClick();
        assertTrue(music.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(music).getResultCode());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Simulates a pick: result code 2 with the raw resource id and a name, which ActMV shows
        // with .m4a appended.
        Intent chosen = new Intent().putExtra("result", R.raw.m3).putExtra("name", "回忆");
        shadowOf(act).receiveResult(new Intent(act, Act_Music.class), 2, chosen);
        TextView label = act.findViewById(R.id.ActMVMCSelBtn);
        assertEquals("回忆.m4a", label.getText().toString());
        // The picker is now told a track is set ("set" true).
        music = openMusic(act, true);
        music.findViewById(R.id.music_back).performClick();
        // With a track set, back asks through a dialog; the negative button removes the track.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // remove it
        idle();
        returnResult(act, music);
        // After the removal comes back, the button shows its default label again.
        assertEquals("选择音乐>>", label.getText().toString());
    }
}
