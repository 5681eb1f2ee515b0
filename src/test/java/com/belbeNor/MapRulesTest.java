/*
 * Checks two things: lxGps distance and datum conversion, and the path a map tap takes through the
 * belbeNorUtil singleton. A tap reaches the listener, which adds a marker and extends the route
 * line. Points can then be deleted one at a time, encoded point by point through lxSMRule frames,
 * or cleared. onCreate must run before the listener is set and before any tap, and the tests share
 * one belbeNorUtil instance.
 */
package com.belbeNor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.zalmeRa.lxSMRule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Distances and datum shifts, and the waypoint list of the flight screen's map. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {
    /**
     * The instance is shared across tests, so created records whether this test called onCreate
     * and must undo it.
     */
    private final belbeNorUtil mu = belbeNorUtil.getInstance();
    private boolean created;

    @After
    public void tearDown() {
        if (created) mu.onDestroy();   // the singleton outlives the test
    }

    @Test
    public void distancesAndTheChineseDatumShift() {
        // one degree of latitude, in metres (the warnings compare with 20 m, the log with 5 m)
        assertEquals(111319.5, lxGps.Distance(new lxGps.lxLoc(0, 0), new lxGps.lxLoc(0, 1)), 1);
        lxGps.lxLoc bj = new lxGps.lxLoc(116.397, 39.909), paris = new lxGps.lxLoc(2.35, 48.85);
        assertFalse(lxGps.isLocationOutOfChina(bj.lat, bj.lon));
        assertTrue(lxGps.isLocationOutOfChina(paris.lat, paris.lon));
        lxGps.lxLoc g = lxGps.wgs84_gcj02(bj);
        // The shift is only range-checked (between 100 and 1000 m), and the reverse conversion
        // need only land within 5 m, so gcj02_wgs84 is not required to be an exact inverse.
        double shift = lxGps.Distance(bj, g);
        assertTrue("shift " + shift, shift > 100 && shift < 1000);
        assertEquals(0, lxGps.Distance(bj, lxGps.gcj02_wgs84(g)), 5);
        // outside China both maps use WGS-84
        assertEquals(0, lxGps.Distance(paris, lxGps.wgs84_gcj02(paris)), 1e-6);
        assertEquals(0, lxGps.Distance(paris, lxGps.gcj02_wgs84(paris)), 1e-6);
    }

    /**
     * Sends a down and an up at the same point 50 ms apart with no move in between; the later
     * counts show that the map takes each call as one click.
     */
    private static void tap(MapView v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappedWaypointsAreAddedDeletedClearedAndHandedOnInOrder() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(act);
        final MapView mv = new MapView(act);
        box.addView(mv, new FrameLayout.LayoutParams(300, 400));
        act.setContentView(box);
        shadowOf(Looper.getMainLooper()).idle();
        // as ActStPlay: the map container and the layout's MapView, then its listener
        mu.onCreate(act.getApplicationContext(), null, box, mv, 1242);
        created = true;
        final List<LatLng> taps = new ArrayList<>();
        final int[] sum = {-1};
        // Markers come from this callback calling addMarkerAndUpLine, so getMarksCount and the
        // polyline count only taps that passed through the listener.
        mu.setOnMapListener(new belbeNorUtil.OnMapListener() {
            public void onMapClick(double lat, double lon) {
                taps.add(new LatLng(lat, lon));
                mu.addMarkerAndUpLine(lat, lon);
            }
            public void onLocationChanged(double lat, double lon, boolean eur) {}
            public void onMapScaleChanged(double lat, double lon, float s, float b) {}
            public void onMapTypeChange(belbeNorUtil.MapType t) {}
            public void onMapMarkSumChange(int n) { sum[0] = n; }
        });
        mu.Zoomto(22.54, 113.95);
        final GoogleMap[] map = new GoogleMap[1];
        // The GoogleMap handed back here lets the test inspect the markers and polylines that
        // belbeNorUtil draws.
        mv.getMapAsync(m -> map[0] = m);

        // The view is 300×400, so (150, 200) is its centre, and after Zoomto the first tap should
        // give exactly the camera target.
        tap(mv, 150, 200);   // the centre: the camera target
        tap(mv, 250, 200);   // east
        tap(mv, 150, 100);   // north
        assertEquals(3, mu.getMarksCount());
        assertEquals(3, sum[0]);
        assertEquals(22.54, taps.get(0).latitude, 1e-9);
        assertEquals(113.95, taps.get(0).longitude, 1e-9);
        // x grows eastward and y grows downward on screen, so 100 px right raises the longitude
        // and 100 px up raises the latitude.
        assertTrue(taps.get(1).longitude > 113.95 && taps.get(2).latitude > 22.54);
        assertEquals(1, map[0].getPolylines().size());
        assertEquals(3, map[0].getPolylines().get(0).getPoints().size());

        // delete last (Point_del): the route follows the markers left
        mu.setRemoveMarker(mu.getMarksCount() - 1);
        assertEquals(2, mu.getMarksCount());
        assertEquals(2, map[0].getMarkers().size());
        List<LatLng> route = map[0].getPolylines().get(0).getPoints();
        assertEquals(2, route.size());
        // After index 2 is removed, the route's last point is the second tap.
        assertEquals(taps.get(1).longitude, route.get(1).longitude, 0);

        // commit: each point, in order, becomes the SetCruise frame ActStPlay sends
        final List<byte[]> frames = new ArrayList<>();
        int n = mu.submitGpsPointDada(1, new belbeNorUtil.OnSubmitGpsDadaListenr() {
            public void OnSubmitGpsDadaCbk(int index, int total, lxSMRule.lxPt... pts) {
                // The callback must be called with index 0, then 1, so each index equals the
                // number of frames collected before it.
                assertEquals(frames.size(), index);
                assertEquals(2, total);
                frames.add(new lxSMRule().sendPointData(pts[0], index, null, 100, 50, 0));
            }
        });
        assertEquals(2, n);
        assertEquals(2, frames.size());
        for (int i = 0; i < 2; i++) {
            // Coordinates are stored as degrees × 1e7 in ints at offsets 3 and 7; for example
            // 113.95 gives 1139500000, which is below Integer.MAX_VALUE (2147483647).
            assertEquals((int) (taps.get(i).longitude * 1e7), lxSMRule.bytes2Int(frames.get(i), 3));
            assertEquals((int) (taps.get(i).latitude * 1e7), lxSMRule.bytes2Int(frames.get(i), 7));
        }

        // long press on Point_del: clear; then a delete with nothing left does nothing
        mu.setCleanMarkerList();
        assertEquals(0, mu.getMarksCount());
        assertEquals(0, sum[0]);
        assertTrue(map[0].getMarkers().isEmpty() && map[0].getPolylines().isEmpty());
        // Removing from an empty list must not throw, and submitting nothing returns 0 without
        // calling the listener, even when it is null.
        mu.setRemoveMarker(0);
        assertEquals(0, mu.submitGpsPointDada(1, null));
    }
}
