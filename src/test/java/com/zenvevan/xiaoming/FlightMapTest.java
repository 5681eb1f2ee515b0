/*
 * Drives the flight screen's map from a simulated phone fix and aircraft packets, then checks the
 * markers, the fence circle and the camera it leaves behind. The map arrives through getMapAsync
 * and is kept in a field, so the marker helpers can search it after each step. The single test
 * runs in order: position the phone, set the fence, then feed aircraft fixes, then try the
 * big-window controls.
 */
package com.zenvevan.xiaoming;

import static com.zenvevan.xiaoming.FlightSettingsTest.fenceInfo;
import static com.zenvevan.xiaoming.FlightSettingsTest.gps1;
import static com.zenvevan.xiaoming.FlightSettingsTest.gps2;
import static com.zenvevan.xiaoming.Launch.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flight screen's map: aircraft and phone markers, fence circle, map type, locate, window swap. */
@RunWith(RobolectricTestRunner.class)
public class FlightMapTest {
    /**
     * Set by the getMapAsync callback in the test; markerAt reads it, so the map must have arrived
     * before the first search.
     */
    GoogleMap map;

    @After
    public void finish() {
        Launch.close();
    }

    /**
     * Compares within 1e-6 degrees in both axes, which absorbs the rounding of positions passed
     * through the map.
     */
    static boolean at(LatLng p, double lat, double lon) {
        return Math.abs(p.latitude - lat) < 1e-6 && Math.abs(p.longitude - lon) < 1e-6;
    }

    /**
     * Linear search over all markers; returns null when none lies within the tolerance, which the
     * test uses to prove a fix was not drawn.
     */
    Marker markerAt(double lat, double lon) {
        for (Marker m : map.getMarkers()) if (at(m.getPosition(), lat, lon)) return m;
        return null;
    }

    @Test
    public void aircraftPhoneFenceTypeLocateAndSwap() throws Exception {
        flight();
        ((MapView) v(R.id.ActStPlayGDMapView)).getMapAsync(m -> map = m);
        phoneAt(22.5, 113.9);
        assertNotNull(markerAt(22.5, 113.9));

        // The fence circle's centre is checked below against the phone's position, 22.5, 113.9,
        // and its radius against the 800 passed here.
        feed(fenceInfo(120, 800, 0, 15));
        feed(gps1(4, 0x10));                                     // too few satellites: not drawn
        feed(gps2(22.51, 113.92, 30, 1200));
        assertNull(markerAt(22.51, 113.92));
        // The same fix, sent after 9 satellites, is now drawn, and the map camera moves onto it.
        feed(gps1(9, 0x10));
        feed(gps2(22.51, 113.92, 30, 1200));
        assertNotNull(markerAt(22.51, 113.92));
        Circle fence = map.getCircles().get(0);
        assertEquals(800, fence.getRadius(), 0);
        assertTrue(at(fence.getCenter(), 22.5, 113.9));
        assertTrue(at(map.getCameraPosition().target, 22.51, 113.92));

        v(R.id.ActStPlayChanglView).performClick();               // map to the big window
        assertEquals(View.VISIBLE, v(R.id.mapSelectLL).getVisibility());
        assertEquals(View.GONE, v(R.id.ActStPlayPhotoRecBtn).getVisibility());
        // A zero left margin shows the map now fills the big window.
        assertEquals(0, ((FrameLayout.LayoutParams) v(R.id.ActStPLayMapView).getLayoutParams()).leftMargin);
        v(R.id.changeMapModeIv).performClick();
        assertEquals(View.VISIBLE, v(R.id.MapModeLL).getVisibility());
        v(R.id.satelliteIv).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        v(R.id.mixtureIv).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        v(R.id.standardIv).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        v(R.id.locatepersonIv).performClick();
        assertTrue(at(map.getCameraPosition().target, 22.5, 113.9));
        v(R.id.locateFlyIv).performClick();
        assertNotNull(markerAt(22.51, 113.92));
        v(R.id.ActStPlayChanglView).performClick();               // back to the video
        assertEquals(View.GONE, v(R.id.mapSelectLL).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.ActStPlayPhotoRecBtn).getVisibility());
    }
}
