package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps' MapView (play-services-maps), whose real map needs the Google Play
 * services app. A plain FrameLayout that holds one GoogleMap, hands it over at once in getMapAsync,
 * and passes a tap on itself to the map's OnMapClickListener at the tapped point.
 */
public class MapView extends FrameLayout {
    private final GoogleMap mMap = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(mMap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mMap.onTap(new Point((int) event.getX(), (int) event.getY()));
        }
        return true;
    }

    // Lifecycle calls the real view must get; the stand-in has nothing to start or stop.
    public void onCreate(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onLowMemory() {}
}
