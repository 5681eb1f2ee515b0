package com.belbeNor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;
import com.zalmeRa.lxSMRule;
import com.elveNia.FlyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A Google Maps-backed belbeNor, built like lxGaoderMap. Google Maps outside China uses WGS-84, the
 * datum of the aircraft, the phone's GPS and the submitted waypoints, so no coordinate is converted.
 * The phone position comes from the GPS provider and is drawn as a marker turned by the orientation
 * sensor. The MapView comes from the layout through setMapView, before onCreate.
 */
public class lxGoogleMap extends belbeNor implements OnMapReadyCallback, SensorEventListener {
    private static final String TAG = "谷歌地图";
    private GoogleMap GgMap;
    private MapView GgMapView;
    private LocationManager mLM;
    private SensorManager mSM;
    private boolean isLocating = false;//initMap 后定位, deinitMap 停止

    private Circle mCurFence;//定位围栏

    private Marker SearchAircraftMk, mAircraftMk, mPhoneMk;
    private BitmapDescriptor mPhoneIcon;
    private boolean havalocat = false;

    public Polyline mGgPolyline;//航点路线
    public Polyline mArfPholine;

    /**
     * Waypoint markers in route order. Their count is capped at 18 by path drawing and at 200 by
     * tapping.
     */
    public final List<Marker> mMarkers = new ArrayList<>();//地标

    private long OldTimeMs = 0;

    public void setMapView(MapView mapView) {
        this.GgMapView = mapView;
    }

    @Override
    public FrameLayout getMapView() {
        return GgMapView;
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        Cntx = context.getApplicationContext();
        GgMapView.onCreate(bundle);
        GgMapView.getMapAsync(this);
    }

    /**
     * Each MapView brings a new map. Objects drawn on the previous one are forgotten, so the fence,
     * lines and markers are drawn again on this one.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        GgMap = googleMap;
        mCurFence = null;
        mAircraftMk = SearchAircraftMk = mPhoneMk = null;
        mGgPolyline = mArfPholine = null;
        synchronized (mMarkers) {
            mMarkers.clear();
        }
        setGgMapListener();
        setMapMode(false);
        setLocationType(isMapFollow);
        GgMap.getUiSettings().setCompassEnabled(false);
        GgMap.moveCamera(CameraUpdateFactory.zoomTo(MapDefScl));
    }

    @Override
    public void onResume() {
        GgMapView.onResume();
        if (isLocating) {
            startLocation();
            if (mSM != null) {
                mSM.registerListener(this, mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onPause() {
        GgMapView.onPause();
        if (mLM != null) {
            mLM.removeUpdates(mLocationCbk);
        }
        if (mSM != null) {
            mSM.unregisterListener(this);
        }
    }

    @Override
    public void onStart() {
        GgMapView.onStart();
    }

    @Override
    public void onStop() {
        GgMapView.onStop();
    }

    @Override
    public void onDestroy() {
        GgMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        GgMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        GgMapView.onSaveInstanceState(bundle);
    }

    @Override
    public void initMap(ViewGroup parent, float Vy) {
        // The layout may already hold the MapView in this container; it is added only when not.
        if (GgMapView.getParent() != parent) {
            parent.addView(GgMapView);
        }
        this.Vy = Vy;
        // The first fix after initialising reports an interval of 0 and centres the map once.
        OldTimeMs = 0;
        havalocat = false;
        // The phone icon: a blue dot with a white ring, 70 px at Vy 1242.
        float s = Vy * 70 / 1242;
        TextView tv = new TextView(Cntx);
        tv.setText(null);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, s * 0.32f);
        tv.setTextColor(Color.TRANSPARENT);
        cybeRel.setRadius(0xFF057CFF, (int) (s * 10 / 70), 0xFFFFFFFF, s / 2, tv);
        cybeRel.setViewLayoutWH(s, s, tv);
        mPhoneIcon = fromView(tv);

        mLM = (LocationManager) Cntx.getSystemService(Context.LOCATION_SERVICE);
        isLocating = true;
        startLocation();

        mSM = (SensorManager) Cntx.getSystemService(Context.SENSOR_SERVICE);
        Sensor mSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // 注册
        mSM.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The real map is handed over later than onCreate, so readings before it are skipped.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && GgMap != null) {
            // The phone heading on screen is the azimuth less the camera bearing (both clockwise),
            // wrapped into [0, 360).
            float x = (event.values[0] - GgMap.getCameraPosition().bearing + 360) % 360;
            if (mPhoneMk != null) {
                mPhoneMk.setRotation(x);
            }
            // The stored bearing is that heading turned a further 90 degrees, as the yaw view
            // expects.
            bearing = (x + 90) % 360;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void deinitMap(ViewGroup parent) {
        // With a null parent nothing is released: markers and location updates stay active.
        if (parent == null) {
            return;
        }
        parent.removeView(GgMapView);
        // The aircraft and phone markers are removed and nulled, so the next fix or aircraft
        // position creates fresh ones.
        if (mAircraftMk != null) {
            mAircraftMk.remove();
            mAircraftMk = null;
        }
        if (SearchAircraftMk != null) {
            SearchAircraftMk.remove();
            SearchAircraftMk = null;
        }
        if (mPhoneMk != null) {
            mPhoneMk.remove();
            mPhoneMk = null;
        }
        isLocating = false;
        if (mLM != null) {
            mLM.removeUpdates(mLocationCbk);
        }
        if (mSM != null) {
            mSM.unregisterListener(this);
        }
    }

    private void startLocation() {
        try {
            mLM.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mLocationCbk, Looper.getMainLooper());
        } catch (SecurityException e) {
            // 没有定位权限
            e.printStackTrace();
        }
    }

    /**
     * Moves the camera to the point (the start of a replayed track) at the default zoom.
     */
    @Override
    public void Zoomto(Double latitude, Double longitude) {
        if (GgMap == null) {
            return;
        }
        GgMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), MapDefScl));
    }

    @Override
    public boolean moveCameraAir() {
        if (GgMap == null || mAircraftMk == null) {
            return false;
        }
        GgMap.moveCamera(CameraUpdateFactory.newLatLng(mAircraftMk.getPosition()));
        return true;
    }

    @Override
    public void searchAircraftClean() {
        synchronized (this) {
            if (SearchAircraftMk != null) {
                SearchAircraftMk.hideInfoWindow();
                SearchAircraftMk.remove();
                SearchAircraftMk = null;
            }
        }
    }

    @Override
    public void searchAircraftLatLng(FlyLog.RecInFo recInFo) {
        if (recInFo == null) {
            return;
        }
        setSearchAircraftMk(new LatLng(recInFo.Drone.lat, recInFo.Drone.lon),
                cybeRel.TimeLong2Str("yyyy-MM-dd HH:mm:ss", recInFo.getTimeMs()));
    }

    @Override
    public void searchAircraftLatLng(lxGps.lxLoc loc) {
        setSearchAircraftMk(new LatLng(loc.lat, loc.lon), null);
    }

    private void setSearchAircraftMk(LatLng latLng, String infos) {
        // The live aircraft marker is cleared first, so only the search marker is shown.
        AircraftClean();
        synchronized (this) {
            if (SearchAircraftMk == null) {
                float s = Vy * 0.07f;
                TextView tv = new TextView(Cntx);
                tv.setText(null);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, s * 0.32f);
                tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                tv.setPadding(0, 0, 0, 0);
                tv.setTextColor(0xFF0091FF);
                tv.setBackgroundResource(R.mipmap.aircraft_marker0);
                cybeRel.setViewLayoutWH(s, s, tv);
                SearchAircraftMk = GgMap.addMarker(new MarkerOptions().position(latLng)
                        .anchor(0.5f, 0.5f).draggable(false).icon(fromView(tv)));
            } else {
                SearchAircraftMk.setPosition(latLng);
            }
            SearchAircraftMk.setTitle(infos);
            SearchAircraftMk.showInfoWindow();
            // Each search result recentres the map on the aircraft at the default zoom.
            GgMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MapDefScl));
        }
    }

    @Override
    public void AircraftClean() {
        synchronized (this) {
            if (mAircraftMk != null) {
                mAircraftMk.hideInfoWindow();
                mAircraftMk.remove();
                mAircraftMk = null;
            }
        }
    }

    @Override
    public void setAircraftLatLng(double lat, double lon, float fence, float yaw) {
        if (GgMap == null) {
            return;
        }
        LatLng latLng = new LatLng(lat, lon);
        if (mAircraftMk == null) {
            float s = Vy * 0.07f;
            // The icon height is the width scaled by 921/657.
            float h = 921 * s / 657;
            TextView tv = new TextView(Cntx);
            tv.setText(null);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.32f);
            tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tv.setPadding(0, 0, 0, 0);
            tv.setTextColor(0xFF0091FF);
            tv.setBackgroundResource(R.mipmap.flybnt);
            cybeRel.setViewLayoutWH(s, h, tv);
            mAircraftMk = GgMap.addMarker(new MarkerOptions().position(latLng)
                    .anchor(0.5f, 0.640608f).draggable(false).icon(fromView(tv)));
        } else {
            mAircraftMk.setPosition(latLng);
        }
        mAircraftYaw = yaw;
        // The marker turns with the screen, so the camera bearing is taken off the yaw to keep the
        // true heading as the map turns. The camera move listener repeats this.
        mAircraftMk.setRotation(mAircraftYaw - GgMap.getCameraPosition().bearing);

        mCircleRadius = fence;
        // The fence is centred on the phone location, not the aircraft, once that location is
        // valid and non-zero.
        if (!mGpsCoord.isInvalid() && !mGpsCoord.isZero()) {
            setCurFence(mGpsCoord.lat, mGpsCoord.lon, mCircleRadius);
        }
        Log.d(TAG, "setAircraftLatLng: " + fence);
    }

    @Override
    public void setCurFence(double lat, double lon, double fence) {
        // The first call creates the circle and later calls only move and resize it.
        if (mCurFence == null) {
            mCurFence = GgMap.addCircle(new CircleOptions().
                    center(new LatLng(lat, lon)).
                    radius(fence).//米
                    fillColor(Color.argb(102, 0x8C, 0x97, 0xCD)).//填充颜色
                    strokeColor(Color.argb(255, 0xFF, 0x00, 0x00)).//边框线条颜色
                    strokeWidth(2));
        } else {
            mCurFence.setCenter(new LatLng(lat, lon));
            mCurFence.setRadius(fence);
        }
    }

    @Override
    public void setMapMode(boolean b) {
        GgMap.setMapType(b ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * "Mixture": satellite images with roads and names.
     */
    @Override
    public void setMode() {
        GgMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    }

    /**
     * In follow mode the camera follows every phone fix.
     */
    @Override
    public void setLocationType(boolean b) {
        this.isMapFollow = b;
    }

    @Override
    public void moveCameraDef() {
        synchronized (mGpsCoord) {
            // Nothing moves until mGpsCoord holds a valid coordinate.
            if (GgMap == null || mGpsCoord.isInvalid()) {
                return;
            }
            GgMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mGpsCoord.lat, mGpsCoord.lon),
                    havalocat ? MapDefScl : 12));
        }
    }

    @Override
    public void setPathLine(List<PointF> list) {
        // Any existing waypoints are cleared first, so a drawn path replaces the previous route.
        setCleanMarkerList();
        int index = 0;
        for (PointF pointF : list) {
            // Every sixth touch point becomes a waypoint, converted from screen pixels to a map
            // coordinate, until addMarker2Line reports 18.
            if (index++ % 6 == 0) {
                LatLng latLng = GgMap.getProjection().fromScreenLocation(new Point((int) pointF.x, (int) pointF.y));
                if (addMarker2Line(latLng.latitude, latLng.longitude)) {
                    break;
                }
            }
        }
        setGgMapPolyline(mMarkers, false);
    }

    @Override
    public lxGps.lxLoc getCurLocation() {
        synchronized (mGpsCoord) {
            // A copy, WGS-84 like the map. lxLoc takes longitude first.
            return new lxGps.lxLoc(mGpsCoord.lon, mGpsCoord.lat);
        }
    }

    @Override
    public int getMarksCount() {
        return mMarkers.size();
    }

    /**
     * Offline areas belong to the AMap back end; Google Maps has none.
     */
    @Override
    public String[] getAreas(String city) {
        return new String[0];
    }

    private void setGgMapListener() {
        GgMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mMapCbk != null) {
                    mMapCbk.onMapClick(latLng.latitude, latLng.longitude);
                }
            }
        });
        GgMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Recomputes the aircraft icon angle as setAircraftLatLng does, so a map rotation
                // alone does not change the heading the icon shows.
                if (mAircraftMk != null) {
                    mAircraftMk.setRotation(mAircraftYaw - GgMap.getCameraPosition().bearing);
                }
                LatLng latLng = GgMap.getCameraPosition().target;//地图位置
                if (mMapCbk != null) {
                    mMapCbk.onMapScaleChanged(latLng.latitude, latLng.longitude, GgMap.getCameraPosition().zoom, GgMap.getCameraPosition().bearing);
                }
            }
        });
    }

    /**
     * Draws a view that has its size set (cybeRel.setViewLayoutWH) into a marker image.
     */
    private static BitmapDescriptor fromView(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        v.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, lp.width), Math.max(1, lp.height), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private void setGgMapPolyline(List<Marker> markers, boolean bdrawPos) {
        // The previous route line is removed first, so at most one route polyline is on the map.
        if (mGgPolyline != null) {
            mGgPolyline.remove();
            mGgPolyline = null;
        }
        List<LatLng> latLngs = new ArrayList<>();
        // When bdrawPos is set the route starts at the aircraft. With no markers no line is drawn.
        if (bdrawPos && mAircraftMk != null) {
            latLngs.add(mAircraftMk.getPosition());
        }
        for (Marker marker : markers) {
            latLngs.add(marker.getPosition());
        }
        mGgPolyline = markers.size() == 0 ? null : GgMap.addPolyline((new PolylineOptions())
                .addAll(latLngs).width(6).color(Color.argb(255, 255, 0, 0)));
    }

    /**
     * A waypoint marker labelled with its number (index plus one).
     */
    private Marker greateGgPathsMarkerView(double lat, double lon, int num) {
        float s = Vy * 0.07f;
        TextView tv = new TextView(Cntx);
        tv.setText(num + 1 + "");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, s * 0.32f);
        tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tv.setPadding(0, (int) (s * 0.065f), 0, 0);
        tv.setTextColor(0xFF0091FF);
        tv.setBackgroundResource(R.mipmap.map_marker_0);
        cybeRel.setViewLayoutWH(s, s, tv);

        LatLng latLng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();  // 标记类
        markerOptions.position(latLng);
        markerOptions.title("Path").snippet(latLng.toString());
        markerOptions.draggable(false);//不可拖动
        markerOptions.icon(fromView(tv));
        Marker marker = GgMap.addMarker(markerOptions);
        marker.setTag(num);
        return marker;
    }

    private boolean addMarker2Line(double lat, double lon) {
        synchronized (mMarkers) {
            // The drawn path is capped at 18 markers; true once the cap is reached.
            if (mMarkers.size() < 18) {
                mMarkers.add(greateGgPathsMarkerView(lat, lon, mMarkers.size()));
            }
        }
        if (mMapCbk != null) {
            mMapCbk.onMapMarkSumChange(mMarkers.size());
        }
        return mMarkers.size() >= 18;
    }

    @Override
    public void setRemoveMarker(int index) {
        // Indices at or above the marker count are ignored.
        if (index >= mMarkers.size()) {
            return;
        }
        Marker marker = mMarkers.get(index);
        mMarkers.remove(marker);
        marker.remove();// 删除地图上标志
        for (int i = index; i < mMarkers.size(); i++) {
            Marker m = mMarkers.get(i);
            LatLng p = m.getPosition();
            m.remove();
            mMarkers.set(i, greateGgPathsMarkerView(p.latitude, p.longitude, i));
        }
        // The route is rebuilt from the markers that remain.
        setGgMapPolyline(mMarkers, false);//按剩余航点重绘路线
    }

    @Override
    public void setCleanMarkerList() {
        synchronized (mMarkers) {
            for (Marker marker : mMarkers) {
                marker.remove();
            }
            mMarkers.clear();
            if (mGgPolyline != null) {
                mGgPolyline.remove();
                mGgPolyline = null;
            }
            if (mMapCbk != null) {
                mMapCbk.onMapMarkSumChange(mMarkers.size());
            }
        }
    }

    /**
     * Hands every waypoint, in order, to the listener with its index and the total, max(1, id)
     * times over. Returns the total marker count.
     */
    @Override
    public int submitGpsPointDada(int id, belbeNorUtil.OnSubmitGpsDadaListenr listenr) {
        synchronized (mMarkers) {
            int size = mMarkers.size();
            int cnt = Math.max(1, id);
            for (int j = 0; j < cnt; ++j) {
                for (int i = 0; i < size; ++i) {
                    Log.e(TAG, "pointNum提交航点" + i);
                    LatLng latLng = mMarkers.get(i).getPosition();
                    listenr.OnSubmitGpsDadaCbk(i, size, new lxSMRule.lxPt(latLng.latitude, latLng.longitude));
                }
            }
            return size;
        }
    }

    @Override
    public boolean addMarkerAndUpLine(double lat, double lon) {
        synchronized (mMarkers) {
            // Waypoints added by tapping are capped at 200. The route line is redrawn after every
            // add so it always matches the marker list.
            if (mMarkers.size() < 200) {
                mMarkers.add(greateGgPathsMarkerView(lat, lon, mMarkers.size()));
                setGgMapPolyline(mMarkers, false);
            }
        }
        if (mMapCbk != null) {
            mMapCbk.onMapMarkSumChange(mMarkers.size());
        }
        return mMarkers.size() >= 200;
    }

    /**
     * Draws a track (the flight-log replay) as a red line.
     */
    @Override
    public boolean addline(List<LatLng> list) {
        GgMap.addPolyline((new PolylineOptions()).addAll(list).width(6).color(Color.argb(255, 255, 0, 0)));
        if (mMapCbk != null) {
            mMapCbk.onMapMarkSumChange(mMarkers.size());
        }
        return mMarkers.size() >= 200;
    }

    /**
     * Like addMarkerAndUpLine, but without redrawing the route line.
     */
    @Override
    public boolean addpoint(double lat, double lon) {
        synchronized (mMarkers) {
            if (mMarkers.size() < 200) {
                mMarkers.add(greateGgPathsMarkerView(lat, lon, mMarkers.size()));
            }
        }
        if (mMapCbk != null) {
            mMapCbk.onMapMarkSumChange(mMarkers.size());
        }
        return mMarkers.size() >= 200;
    }

    /**
     * A new aircraft marker for the replay, placed at the camera target (the track start after
     * Zoomto); the caller moves and turns it.
     */
    @Override
    public Marker getmark() {
        return GgMap.addMarker(new MarkerOptions().position(GgMap.getCameraPosition().target)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.flybnt)));
    }

    @Override
    public void apenAircraftToLine() {
        setGgMapPolyline(mMarkers, true);
    }

    @Override
    public void setAircraftPhoneLine() {
        // Drawn only once the phone location is valid.
        if (mAircraftMk == null || mGpsCoord.isInvalid()) {
            return;
        }
        if (mArfPholine != null) {
            mArfPholine.remove();
            mArfPholine = null;
        }
        List<LatLng> latLngs = new ArrayList<>();
        // The line runs from the aircraft marker to the phone location.
        latLngs.add(mAircraftMk.getPosition());
        latLngs.add(new LatLng(mGpsCoord.lat, mGpsCoord.lon));
        mArfPholine = GgMap.addPolyline((new PolylineOptions())
                .addAll(latLngs).width(6).color(Color.argb(255, 0, 0, 255)));
    }

    private final LocationListener mLocationCbk = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            if (mMapCbk != null) {
                mMapCbk.onLocationChanged(lat, lon, true);
            }
            long TimeMs = System.currentTimeMillis();
            // The first fix after initMap reports an interval of 0.
            if (OldTimeMs == 0) {
                OldTimeMs = TimeMs;
            }
            LatLonTimeDtMs = TimeMs - OldTimeMs;
            OldTimeMs = TimeMs;

            synchronized (mGpsCoord) {
                mGpsCoord.set(lat, lon);
            }
            if (GgMap == null) {
                return;
            }
            setCurFence(lat, lon, mCircleRadius);

            LatLng latLng = new LatLng(lat, lon);
            if (mPhoneMk == null) {
                mPhoneMk = GgMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).icon(mPhoneIcon));
            } else {
                mPhoneMk.setPosition(latLng);
            }
            // The first fix centres the map on the phone at MapDefScl; in follow mode every fix
            // does.
            if (!havalocat) {
                havalocat = true;
                GgMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MapDefScl));
            } else if (isMapFollow) {
                GgMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
            accuracy = location.getAccuracy();
            Log.i(TAG, "定位信息 1: [" + lat + ":" + lon + "]  " + accuracy);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // GPS off: the callback gets 0, 0 and false, as for a failed fix.
            if (mMapCbk != null) {
                mMapCbk.onLocationChanged(0, 0, false);
            }
        }
    };
}
