package com.zenvevan.xiaoming;

import static com.zenvevan.xiaoming.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The flight-log list (Flylog) reached from the flight screen's settings, and the replay (ActRequst). */
@RunWith(RobolectricTestRunner.class)
public class FlightLogScreensTest {
    @After
    public void end() {
        Launch.close();
    }

    /** One track record as ActStPlay writes it through LgFile.getFlyLog (attitude, then position). */
    private static String record(String t, double lon, double lat, String alt, String dist, String hs, String vs) {
        return "2024-05-06 " + t + "\t---------------------GPS模式 8b---------------------\n"
                + t + "\t\t横滚角   ===>\t[1]\t\t俯仰角 ===>\t[2]\t\t偏航角 ===>\t[3]\n\n\n"
                + t + "\t\t飞机GPS经度   ===>\t[" + lon + "]\t\t飞机GPS纬度 ===>\t[" + lat + "]\t\t距起飞点高度 ===>\t[" + alt + "]\n"
                + t + "\t\t距起飞点距离   ===>[" + dist + "]\t\t水平速度 ===>[" + hs + "]\t\t垂直速度 ===>[" + vs + "]\n\n";
    }

    private static final String[] TRACK = {
            record("10:00:00", 113.9, 22.5, "5.0", "0.0", "0.0", "0.0"),
            record("10:00:30", 113.901, 22.5005, "12.5", "115.3", "3.2", "0.5"),
            record("10:01:05", 113.902, 22.5, "20.0", "230.1", "4.25", "1.25")};

    private static void writeTrack(String name, long modified, String... records) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS);
        File f = new File(dir, name);
        try (FileWriter w = new FileWriter(f)) {
            for (String r : records) w.write(r);
        }
        f.setLastModified(modified);
    }

    /** Launcher, agreement, start with GPS on, flight screen, settings, flight-log row. */
    private static Flylog openFlylog() {
        ActStPlay play = flight();
        play.findViewById(R.id.ActStPlaySetBtn).performClick();
        play.findViewById(R.id.SettingFlyLgView).performClick();
        Intent list = shadowOf(play).getNextStartedActivity();
        assertEquals(Flylog.class.getName(), list.getComponent().getClassName());
        assertTrue(play.isFinishing());
        return build(Flylog.class, list).setup().get();
    }

    private static RecyclerView rows(Flylog log) {
        RecyclerView rv = log.findViewById(R.id.logListView1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the row's name and opens the replay; waits for the track to be read (about 1 s). */
    private static ActRequst openReplay(Flylog log, int row) {
        rows(log).getChildAt(row).findViewById(R.id.logName).performClick();
        Intent replay = shadowOf(log).getNextStartedActivity();
        assertEquals(ActRequst.class.getName(), replay.getComponent().getClassName());
        ActRequst r = build(ActRequst.class, replay).setup().get();
        until(() -> !text(r.getWindow().getDecorView(), R.id.distance).isEmpty());
        return r;
    }

    /** The replay's marker is the last one added to the map. */
    private static void assertAt(List<Marker> marks, double lat, double lon) {
        LatLng p = marks.get(marks.size() - 1).getPosition();
        assertEquals(lat, p.latitude, 1e-9);
        assertEquals(lon, p.longitude, 1e-9);
    }

    private static void awaitReplayAtQueue() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t instanceof ActRequst.MoveSingleThread && t.getState() == Thread.State.BLOCKED
                        && Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getMethodName().equals("enqueueMessage"))) return;
            }
            Thread.sleep(10);
        }
        fail("no replay thread");
    }

    @Test
    public void flightLogList_fromSettings_listsTracksNewestFirst_tapOpensReplay() throws Exception {
        writeTrack("2024-05-06 10:00:00XM.txt", 1_000_000L, TRACK);
        writeTrack("2024-05-07 09:30:00XM.txt", 2_000_000L, TRACK[0]);
        Flylog log = openFlylog();
        RecyclerView rv = rows(log);
        assertEquals(2, rv.getChildCount());
        assertEquals("2024-05-07 09:30:00XM.txt", text(rv.getChildAt(0), R.id.logName));
        assertEquals("2024-05-06 10:00:00XM.txt", text(rv.getChildAt(1), R.id.logName));
        assertEquals("日期:05月06 10:00:00日   ", text(rv.getChildAt(1), R.id.logdata));

        rv.getChildAt(1).findViewById(R.id.logName).performClick();
        assertEquals("2024-05-06 10:00:00XM.txt", shadowOf(log).getNextStartedActivity().getStringExtra("path"));

        log.findViewById(R.id.returnm).performClick();
        assertEquals(ActStPlay.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
        assertTrue(log.isFinishing());
    }

    @Test
    public void replay_drawsTrack_movesMarkerWithReadings_pausesAndResumes() throws Exception {
        writeTrack("2024-05-06 10:00:00XM.txt", 1_000_000L, TRACK);
        ActRequst r = openReplay(openFlylog(), 0);
        View root = r.getWindow().getDecorView();
        assertEquals("233.9m", text(root, R.id.distance)); // metres along the three points
        assertEquals("1.5min", text(root, R.id.date_time)); // 65 s, shown as minutes "." seconds
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) r.findViewById(R.id.ActStPlayGoogleMapView)).getMapAsync(m -> map[0] = m);
        TextView start = r.findViewById(R.id.start);

        // The replay thread's naps move the host's clock at once, so it is held at the main queue
        // until the click has posted the progress timer, and it plays to the end before the main
        // looper runs: the timer then comes first and shows the progress that was reached.
        long t0 = SystemClock.uptimeMillis();
        synchronized (Looper.getMainLooper().getQueue()) {
            start.performClick();
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof ActRequst.MoveSingleThread) t.join();
        assertEquals("停止", start.getText().toString());
        assertEquals(3, map[0].getPolylines().get(0).getPoints().size());
        until(() -> "播放".contentEquals(start.getText()));
        // The host's SystemClock.sleep only moves the clock: a track under 500 m plays in about
        // 4 s at x1 (1 s spread over the steps, times 4).
        long took = SystemClock.uptimeMillis() - t0;
        assertTrue("played for " + took + " ms", took > 3000 && took < 4100);
        List<Marker> marks = map[0].getMarkers();
        assertAt(marks, 22.5005, 113.901);
        assertEquals("20.0m", text(root, R.id.hight));
        assertEquals("230.1m", text(root, R.id.disPeo));
        assertEquals("4.2km/h", text(root, R.id.Hspeed));
        assertEquals("1.2km/s", text(root, R.id.Vspeed));
        assertEquals(100, ((ProgressBar) r.findViewById(R.id.progressBar)).getProgress());

        // Play again and pause while the main queue is held: the replay thread waits at its
        // first segment's marker message, so the pause is seen before the last segment. The
        // paused thread's 100 ms naps only move the host's clock, which then runs well past the
        // replay's 4 s (a replay that ignored the pause would stop it at about 4 s). The main
        // looper is not run meanwhile: its delayed tasks would never catch up with that clock.
        long t1 = SystemClock.uptimeMillis();
        synchronized (Looper.getMainLooper().getQueue()) {
            start.performClick();
            awaitReplayAtQueue();
            start.performClick();
        }
        assertEquals("播放", start.getText().toString());
        for (int i = 0; i < 2000 && SystemClock.uptimeMillis() - t1 < 10_000; i++) Thread.sleep(1);
        assertTrue(SystemClock.uptimeMillis() - t1 >= 10_000);
        start.performClick();
        assertEquals("停止", start.getText().toString());
        until(() -> "播放".contentEquals(start.getText()));
        assertAt(marks, 22.5005, 113.901);
    }

    @Test
    public void replay_refusesTrackOfOnePoint() throws Exception {
        writeTrack("2024-05-06 10:00:00XM.txt", 1_000_000L, TRACK[0]);
        ActRequst r = openReplay(openFlylog(), 0);
        r.findViewById(R.id.start).performClick();
        idle();
        assertEquals("轨迹点过少-无法进行播放", ShadowToast.getTextOfLatestToast());
        assertEquals("播放", ((TextView) r.findViewById(R.id.start)).getText().toString());
    }
}
