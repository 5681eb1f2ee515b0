package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' Projection (play-services-maps): screen point to LatLng on a Web
 * Mercator map of 256 dp tiles, centred on the camera target in a view of the given size (bearing
 * and tilt are always 0 here).
 */
public class Projection {
    private final CameraPosition mCamera;
    private final int mW, mH;
    private final float mDensity;

    Projection(CameraPosition camera, int w, int h, float density) {
        mCamera = camera;
        mW = w;
        mH = h;
        mDensity = density;
    }

    public LatLng fromScreenLocation(Point point) {
        double world = 256 * mDensity * Math.pow(2, mCamera.zoom);
        double sin = Math.sin(Math.toRadians(mCamera.target.latitude));
        double x = (mCamera.target.longitude + 180) / 360 * world + point.x - mW / 2.0;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world + point.y - mH / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(lat, x / world * 360 - 180);
    }
}
