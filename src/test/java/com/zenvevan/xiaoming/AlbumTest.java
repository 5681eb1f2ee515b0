/*
 * Drives the album, the photo viewer and the video player through their real views under
 * Robolectric. Each test writes JPEGs and the bundled MP4 into the app's picture and movie folders
 * or into the card folder, then reaches the album from the flight screen. It clicks, taps and
 * drags views, then checks files on disk, grid contents, started intents and returned results.
 * Background work is waited out with idle() for short gaps and with until() where a condition must
 * come true, and Launch.close() runs after every test.
 */
package com.zenvevan.xiaoming;

import static com.zenvevan.xiaoming.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.adapter.lxFileItem;
import com.elveNia.Full_videoview;
import com.elveNia.lgTouchView;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.torsavik.ActPhoto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The album (ActHAlbum), the viewer (ActPhoto) and the player (Act_viedoplay), reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * The Robolectric application; its external-files and cache folders hold every file these
     * tests write.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    // Where the app keeps its own photos and videos on Android 10 and later.
    private final File pics = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    private final File movs = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    /**
     * The folder that insertCard registers as the device's SD card; the files put in it are what
     * the card listing shows and what downloads copy.
     */
    private final File card = new File(app.getCacheDir(), "card");

    @After
    public void end() {
        // Runs after each test, including a failing one, so what Launch set up is closed before
        // the next test.
        Launch.close();
    }

    /**
     * Writes a real 40x30 JPEG so that decoding works and the viewer's file info has a size
     * ("40x30") to show. The parent folders are created first because the external folders may not
     * exist yet.
     */
    private static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    private File video(File f) throws Exception {
        f.getParentFile().mkdirs();
        // Copies the MP4 bundled in the app's assets so that thumbnails and the player get a real
        // video. Files.copy fails if the target already exists, so each path is written only once
        // per test.
        try (InputStream in = app.getAssets().open("main_ply.mp4")) {
            Files.copy(in, f.toPath());
        }
        return f;
    }

    private void insertCard() {
        card.mkdirs();
        // Publishes the folder through the lgPro.sdDir system property; the card tests below then
        // find their files there.
        System.setProperty("lgPro.sdDir", card.getPath());
    }

    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** Lets the app's threads run and the main looper deliver what they posted. */
    private static void idle() throws Exception {
        // Runs five rounds of a 20 ms sleep followed by a main-looper drain. The sleep gives
        // worker threads time to post, and the drain runs what they posted. Work that takes much
        // longer than about 100 ms needs until() instead.
        for (int k = 0; k < 5; k++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Launcher, agreement, Start (GPS on) into the flight screen, then its album button. */
    private ActivityController<ActHAlbum> openAlbum() throws Exception {
        ActStPlay play = flight();
        play.findViewById(R.id.ActStPlayAlbumBtn).performClick();
        // The flight screen starts the album for a result with request code 200; the test then
        // builds the album from that intent itself.
        IntentForResult r = shadowOf(play).getNextStartedActivityForResult();
        assertEquals(200, r.requestCode);
        // Pauses the flight screen before the album is created, as Android does when a new screen
        // covers it.
        Launch.play.pause();
        ActivityController<ActHAlbum> album = build(ActHAlbum.class, r.intent).setup();
        idle();
        return album;
    }

    /** ActPhoto fills its pager and title in onCreate, on the main thread. */
    private static ActPhoto openViewer(Intent i) throws Exception {
        // Only create() runs at first, so the title can be checked before start and resume; this
        // proves that onCreate filled it.
        ActivityController<ActPhoto> c = build(ActPhoto.class, i).create();
        TextView title = c.get().findViewById(R.id.ActPhotoTitleText);
        assertTrue(title.getText().length() > 0);
        c.start().postCreate(null).resume().visible();
        idle();
        return c.get();
    }

    /** The n-th day's grid. */
    private static GridView grid(ActHAlbum a, int n) {
        ViewGroup g = a.findViewById(R.id.ActAlbumGridVGroup);
        for (int k = 0; k < g.getChildCount(); k++) {
            // The group holds a date header followed by a GridView for each day, so only GridViews
            // count down n; n = 1 returns the second grid. Null means that many grids are not
            // there yet, which the until() waits rely on.
            if (g.getChildAt(k) instanceof GridView && n-- == 0) return (GridView) g.getChildAt(k);
        }
        return null;
    }

    private static lxFileItem item(GridView g, int pos) {
        return (lxFileItem) g.getAdapter().getItem(pos);
    }

    private static void tap(GridView g, int pos) {
        // Passes the cell view, its position, and the position again as the id, as a real tap on
        // that cell would.
        g.performItemClick(g.getChildAt(pos), pos, pos);
    }

    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same and y is fixed at 5; callers only vary x.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 5, 0));
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Fails first if no prompt is showing, so a delete that skips its confirmation is caught;
        // then it presses commit.
        d.findViewById(R.id.lxDialogPromptCommitBtn).performClick();
    }

    @Test
    public void localAlbumGroupsByDayAndSharesOrDeletesTheSelection() throws Exception {
        // The names carry capture times, and the album's day groups follow them: two photos on
        // 2024-01-05, one photo and one video on 2024-02-10.
        jpeg(new File(pics, "20240105120000.jpg"));
        jpeg(new File(pics, "20240105130000.jpg"));
        jpeg(new File(pics, "20240210130000.jpg"));
        video(new File(movs, "20240210140000.mp4"));
        ActivityController<ActHAlbum> c = openAlbum();
        ActHAlbum a = c.get();
        until(() -> grid(a, 1) != null);

        // Photos tab: a header and a grid per day, newest day first.
        ViewGroup days = a.findViewById(R.id.ActAlbumGridVGroup);
        // Two days give four children, a header and then a grid for each, with the newest day
        // first.
        assertEquals(4, days.getChildCount());
        assertTrue(((TextView) days.getChildAt(0)).getText().toString().startsWith("2024-02-10"));
        assertTrue(((TextView) days.getChildAt(2)).getText().toString().startsWith("2024-01-05"));
        // The Photos tab leaves the video out, so February shows 1 cell and January shows 2.
        assertEquals(1, grid(a, 0).getCount());
        assertEquals(2, grid(a, 1).getCount());
        a.findViewById(R.id.ActAlbumRecBtn).performClick();
        // The Videos tab keeps only February: one header and one grid.
        assertEquals(2, days.getChildCount());
        assertEquals("20240210140000.mp4", item(grid(a, 0), 0).fName);
        a.findViewById(R.id.ActAlbumPicBtn).performClick();
        idle();

        // Edit, select all, share: every photo goes out through the FileProvider; edit mode ends.
        a.findViewById(R.id.ActAlbumEditBtn).performClick();
        View bar = a.findViewById(R.id.ActAlbumBot);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Select all marks the three photos; the video, which is in the other tab, is not among
        // them.
        a.findViewById(R.id.ActAlbumItemSel).performClick();
        a.findViewById(R.id.ActAlbumItemShare).performClick();
        // Sharing starts a chooser, and the real send intent is wrapped in its EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        assertEquals("com.zenvevan.xiaoming.fileprovider", uris.get(0).getAuthority());
        assertEquals(View.GONE, bar.getVisibility());

        // Edit, pick one, delete: only after the confirmation, then the album reloads.
        a.findViewById(R.id.ActAlbumEditBtn).performClick();
        // In edit mode a tap selects the cell instead of opening the viewer.
        tap(grid(a, 1), 0);
        File gone = new File(item(grid(a, 1), 0).fPath);
        a.findViewById(R.id.ActAlbumItemDel).performClick();
        // Delete alone only opens the prompt; the file stays until confirm().
        assertTrue(gone.exists());
        confirm();
        // After the delete the album recreates itself, so the controller hands out a new activity;
        // the grids that follow are read from c.get().
        until(() -> c.get() != a);
        idle();
        assertFalse(gone.exists());
        // One of the three photos is gone, which leaves two files in the folder and one cell in
        // January's grid.
        assertEquals(2, pics.list().length);
        assertEquals(1, grid(c.get(), 1).getCount());
    }

    @Test
    public void sdAlbumDownloadsPhotosThumbnailsAndTappedVideos() throws Exception {
        insertCard();
        File cardJpg = jpeg(new File(card, "20240301100000.jpg"));
        File cardMp4 = video(new File(card, "20240301110000.mp4"));
        ActHAlbum a = openAlbum().get();
        // The SD icon switches the album to the card's listing and relabels the Photos tab for the
        // card.
        a.findViewById(R.id.ActAlbumSdIcon).performClick();
        until(() -> grid(a, 0) != null);
        assertEquals(a.getString(R.string.album_SD_phototext),
                ((TextView) a.findViewById(R.id.ActAlbumPicBtn)).getText().toString());

        // The card's photo is fetched by itself.
        lxFileItem pic = item(grid(a, 0), 0);
        assertEquals(cardJpg.getName(), pic.fName);
        // Photos download on their own. DlState 2 marks a finished download, and the copy must
        // match the card file byte for byte.
        until(() -> pic.DlState == 2);
        assertArrayEquals(bytes(cardJpg.getPath()), bytes(pic.fPath));

        // Videos: the thumbnail comes by itself, the video waits for a tap.
        a.findViewById(R.id.ActAlbumRecBtn).performClick();
        GridView g = grid(a, 0);
        lxFileItem vid = item(g, 0);
        // For videos only the thumbnail is fetched unasked, saved beside the target path with a
        // .pic suffix. DlState -1 and the missing file show that the video itself is not
        // downloaded.
        until(() -> vid.ThumState == 2);
        assertTrue(new File(vid.fPath + ".pic").exists());
        assertEquals(-1, vid.DlState);
        assertFalse(new File(vid.fPath).exists());
        tap(g, 0);
        // Waits up to about one second for DlState 1, a running download.
        for (int k = 0; k < 100 && vid.DlState != 1; k++) Thread.sleep(10);
        assertEquals(1, vid.DlState);

        // The device's progress report shows in the cell; a tap stops the transfer.
        lgPro pro = lxSigPro.getLogicInstance();
        lgPro.lgDlState st = new lgPro.lgDlState();
        st.Name = vid.fName;
        st.FType = 2;
        st.PkgType = 1;
        // 300 of 1200 bytes received gives the 25% that the cell's fourth child shows.
        st.Receive = st.Offset = 300;
        st.Size = 1200;
        pro.Interface.onDlStateCbk(pro, 0, st);
        assertEquals("25%", ((TextView) ((ViewGroup) g.getChildAt(0)).getChildAt(3)).getText().toString());
        // A tap on a running download stops it and puts DlState back to -1.
        tap(g, 0);
        idle();
        assertEquals(-1, vid.DlState);

        // Tapped again it goes on from there and comes whole; 1.5 s later it is copied into the gallery.
        tap(g, 0);
        until(() -> vid.DlState == 2);
        assertArrayEquals(bytes(cardMp4.getPath()), bytes(vid.fPath));
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The gallery copy inserts a media-store row. Robolectric's resolver needs an output
        // stream for each row URI, so rows 1 to 4 all write into the same buffer.
        for (int id = 1; id < 5; id++) {   // the host numbers the gallery's new rows
            shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/video/media/" + id), gallery);
        }
        // The copy into the gallery runs 1.5 s after the download completes; advancing the main
        // looper's clock by that much triggers it.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(cardMp4.length(), gallery.size());

        // With the card gone, the album still lists what was downloaded from it.
        for (File f : card.listFiles()) f.delete();
        card.delete();
        ActHAlbum b = build(ActHAlbum.class, a.getIntent()).setup().get();
        b.findViewById(R.id.ActAlbumSdIcon).performClick();
        until(() -> grid(b, 0) != null);
        assertEquals(cardJpg.getName(), item(grid(b, 0), 0).fName);
        b.findViewById(R.id.ActAlbumRecBtn).performClick();
        assertEquals(cardMp4.getName(), item(grid(b, 0), 0).fName);
    }

    @Test
    public void viewerPagesHidesTheBarSharesAndReturnsWhatItDeleted() throws Exception {
        // Three photos across two days; the newest, on 2024-02-10, is the one the viewer acts on
        // below.
        jpeg(new File(pics, "20240105120000.jpg"));
        jpeg(new File(pics, "20240105130000.jpg"));
        File newest = jpeg(new File(pics, "20240210130000.jpg"));
        ActHAlbum a = openAlbum().get();
        until(() -> grid(a, 1) != null);
        // Taps the second cell of January's grid; the album starts the viewer for a result with
        // request code 202.
        tap(grid(a, 1), 1);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(202, r.requestCode);
        ActPhoto p = openViewer(r.intent);

        // Opens on the tapped file among all the album's photos; paging updates the title.
        TextView title = p.findViewById(R.id.ActPhotoTitleText);
        ViewPager pager = p.findViewById(R.id.ActPhotoViewPager);
        // The viewer pages through all of the album's photos, newest day first. The tapped January
        // photo is page 3 of 3, and page 0 is the February photo.
        assertEquals("3/3", title.getText().toString());
        pager.setCurrentItem(0);
        idle();
        assertEquals("1/3", title.getText().toString());

        // A tap on the picture hides the top bar, another shows it.
        View top = p.findViewById(R.id.ActPhotoTopView);
        View photo = null;
        // Pager children are not kept in page order, so the view for the newest file is found by
        // the path stored in its tag.
        for (int k = 0; k < pager.getChildCount(); k++) {
            View v = pager.getChildAt(k).findViewById(R.id.PhotoViewImgView);
            if (newest.getPath().equals(v.getTag())) photo = v;
        }
        photo.performClick();
        assertEquals(View.GONE, top.getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, top.getVisibility());

        // File info and share act on the page shown.
        p.findViewById(R.id.ActPhotoFileInFoBtn).performClick();
        PopupWindow info = shadowOf(app).getLatestPopupWindow();
        assertTrue(info.isShowing());
        String text = ((TextView) ((ViewGroup) info.getContentView()).getChildAt(0)).getText().toString();
        // The info popup names the file on the page shown and gives the size set by jpeg(), 40x30.
        assertTrue(text, text.contains(newest.getName()) && text.contains("40x30"));
        info.dismiss();
        p.findViewById(R.id.ActPhotoShareBtn).performClick();
        Intent send = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Share sends a single image through a content URI that ends in the file name.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(newest.getName()));

        // Delete after confirmation; with nothing left, only return works.
        p.findViewById(R.id.ActPhotoDelBtn).performClick();
        confirm();
        assertFalse(newest.exists());
        // Deleting page 1 of 3 leaves the viewer on page 1 of the 2 that remain.
        assertEquals("1/2", title.getText().toString());
        for (int k = 0; k < 2; k++) {
            p.findViewById(R.id.ActPhotoDelBtn).performClick();
            confirm();
        }
        // With no photo left the counter reads 0/0 and the delete button can no longer be clicked.
        assertEquals("0/0", title.getText().toString());
        assertFalse(p.findViewById(R.id.ActPhotoDelBtn).isClickable());
        assertEquals(0, pics.list().length);

        // Return hands the deleted paths back; the album drops them.
        p.findViewById(R.id.ActPhotoReturnBtn).performClick();
        assertTrue(p.isFinishing());
        // The result carries all three deleted paths under "DelPaths".
        assertEquals(3, shadowOf(p).getResultIntent().getStringArrayExtra("DelPaths").length);
        // Hands the viewer's result back to the album, which must then empty both day grids.
        shadowOf(a).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(0, grid(a, 0).getCount());
        assertEquals(0, grid(a, 1).getCount());
    }

    @Test
    public void playerPlaysSeeksByDraggingAndHidesItsBars() throws Exception {
        File mp4 = video(new File(movs, "20240210140000.mp4"));
        // Robolectric's metadata retriever returns nothing on its own, so width and height are
        // registered for this file's path.
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ActHAlbum a = openAlbum().get();
        a.findViewById(R.id.ActAlbumRecBtn).performClick();
        until(() -> grid(a, 0) != null);
        tap(grid(a, 0), 0);
        ActPhoto p = openViewer(shadowOf(a).getNextStartedActivityForResult().intent);
        ViewPager pager = p.findViewById(R.id.ActPhotoViewPager);
        // Page 0 holds the only video; its play button starts the player as a plain activity, not
        // for a result.
        pager.getChildAt(0).findViewById(R.id.PhotoViewVideoBtn).performClick();
        ActivityController<Act_viedoplay> c = build(Act_viedoplay.class, shadowOf(p).getNextStartedActivity()).setup();
        Act_viedoplay v = c.get();

        // The file plays once the platform player reports it ready (2:05 long here).
        Full_videoview view = v.findViewById(R.id.ViedoPLAY);
        ShadowVideoView player = shadowOf(view);
        assertEquals(mp4.getPath(), player.getVideoPath());
        assertEquals(mp4.getName(), ((TextView) v.findViewById(R.id.videoname)).getText().toString());
        // The shadow player never prepares by itself. The test sets a duration of 125000 ms (2:05)
        // and fires the prepared listener, which starts playback.
        player.setDuration(125000);
        player.getOnPreparedListener().onPrepared(null);
        assertTrue(view.isPlaying());
        // The time label is refreshed by a task posted during playback; the sleep and the drain
        // let that task run.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        TextView time = v.findViewById(R.id.lgPlayerTimeText1);
        assertEquals("00:00/02:05", time.getText().toString());

        // Dragging half the strip pauses, shows the time, and seeks there on release.
        lgTouchView strip = v.findViewById(R.id.lgPlayerTouchView1);
        // The strip's width comes from its layout params. Half of it maps to half the duration,
        // 62500 ms, which is shown truncated as 01:02.
        float w = strip.getLayoutParams().width;
        // Touching the strip pauses playback while dragging; the seek happens on release, and
        // playback then resumes.
        touch(strip, MotionEvent.ACTION_DOWN, 0);
        assertFalse(view.isPlaying());
        touch(strip, MotionEvent.ACTION_MOVE, w / 2);
        assertEquals("01:02/02:05", time.getText().toString());
        touch(strip, MotionEvent.ACTION_UP, w / 2);
        assertEquals(62500, view.getCurrentPosition());
        assertTrue(view.isPlaying());

        // A tap on the video hides the bars, another shows them; shown bars hide after 4 s.
        View top = v.findViewById(R.id.Topbar), bottom = v.findViewById(R.id.lgPlayerStateView1);
        // A touch on the video toggles both bars: the first touch hides them, the second shows
        // them again.
        touch(view, MotionEvent.ACTION_DOWN, 10);
        assertEquals(View.GONE, top.getVisibility());
        touch(view, MotionEvent.ACTION_DOWN, 10);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Shown bars hide after 4 s; the 4.3 s sleep passes that point before the looper runs the
        // hide.
        Thread.sleep(4300);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        // Pause, and the end of the video closes the player.
        v.findViewById(R.id.lgPlayerPlayBtn1).performClick();
        assertFalse(view.isPlaying());
        // The completion listener finishes the player activity.
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(v.isFinishing());
    }

    @Test
    public void albumRulesNothingSelectedKnownDownloadsAndBack() throws Exception {
        // Sets up a local photo for the edit-mode checks, and a card photo that already has a copy
        // in Picture_SD.
        File own = jpeg(new File(pics, "20240105120000.jpg"));
        insertCard();
        jpeg(new File(card, "20240301100000.jpg"));
        // A copy from an earlier visit, where the album puts its downloads.
        File known = new File(app.getExternalFilesDir("Picture_SD"), "20240301100000.jpg");
        known.getParentFile().mkdirs();
        // The existing copy holds different bytes ("old"), so a fresh download would overwrite
        // them and be noticed.
        Files.write(known.toPath(), "old".getBytes());
        ActHAlbum a = openAlbum().get();
        until(() -> grid(a, 0) != null);

        // Delete with nothing selected only says so; back then leaves edit mode only.
        a.findViewById(R.id.ActAlbumEditBtn).performClick();
        a.findViewById(R.id.ActAlbumItemDel).performClick();
        idle();
        // Delete with nothing selected only shows a toast, and the file stays.
        assertEquals(a.getString(R.string.ShowMsg_hasNotSel), ShadowToast.getTextOfLatestToast());
        assertTrue(own.exists());
        // In edit mode, back only leaves edit mode; the activity keeps running.
        a.findViewById(R.id.ActAlbumBackBtn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ActAlbumBot).getVisibility());
        assertFalse(a.isFinishing());

        // The card file already downloaded shows as done and is not fetched again.
        a.findViewById(R.id.ActAlbumSdIcon).performClick();
        until(() -> grid(a, 0) != null);
        lxFileItem item = item(grid(a, 0), 0);
        // The card item points at the existing copy and counts as downloaded (DlState 2). After
        // idling its bytes are still "old", which shows it was not fetched again.
        assertEquals(known.getPath(), item.fPath);
        assertEquals(2, item.DlState);
        idle();
        assertArrayEquals("old".getBytes(), bytes(known.getPath()));

        // Back leaves the card list, then closes the album with result 0.
        a.findViewById(R.id.ActAlbumBackBtn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ActAlbumSdIcon).getVisibility());
        assertEquals(a.getString(R.string.album_phototext),
                ((TextView) a.findViewById(R.id.ActAlbumPicBtn)).getText().toString());
        a.findViewById(R.id.ActAlbumBackBtn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, shadowOf(a).getResultCode());
    }
}
