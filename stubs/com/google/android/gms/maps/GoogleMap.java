package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (play-services-maps). Nothing is drawn: the markers, polylines
 * and circles added are kept as objects in lists a test can read (getMarkers, getPolylines,
 * getCircles, stand-in only), and the camera and map type are plain state.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    final MapView mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mMapType = MAP_TYPE_NORMAL;
    private OnMapClickListener mClickListener;
    private OnCameraMoveListener mMoveListener;

    GoogleMap(MapView view) {
        mView = view;
    }

    public Marker addMarker(MarkerOptions options) {
        // The real map refuses a marker without a position.
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, mPolylines);
        mPolylines.add(line);
        return line;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, mCircles);
        mCircles.add(circle);
        return circle;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = new CameraPosition(update.target != null ? update.target : mCamera.target,
                Float.isNaN(update.zoom) ? mCamera.zoom : update.zoom, mCamera.tilt, mCamera.bearing);
        if (mMoveListener != null) {
            mMoveListener.onCameraMove();
        }
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight(),
                mView.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mMoveListener = listener;
    }

    /** A tap on the MapView at this screen point. */
    void onTap(Point point) {
        if (mClickListener != null) {
            mClickListener.onMapClick(getProjection().fromScreenLocation(point));
        }
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    public List<Circle> getCircles() {
        return mCircles;
    }
}
