/*
 * Shows an AMap map view and keeps it in step with the phone location, the aircraft position and a
 * list of user-placed waypoint markers. Lifecycle calls forward to the TextureMapView, and initMap
 * must run after onCreate because it obtains GdMap, the location style, the listeners and the
 * orientation sensor that the other methods rely on. Location fixes flow from the AMap location
 * client through mGdLocationCbk into the shared mGpsCoord (locked on itself), the fence circle,
 * the blue-dot listener and mMapCbk. Waypoints live in mMarkers, are redrawn as a red polyline and
 * are handed back as WGS-84 points through submitGpsPointDada. A MovingPointOverlay replays a
 * track through show, setspeed, stop and start.
 */
package com.belbeNor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.lgProLib.lgPro;
import com.cybeRel.LgFile;
import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;
import com.zalmeRa.lxSMRule;
import com.elveNia.FlyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * An AMap-backed belbeNor. Map objects use GCJ-02 coordinates, while aircraft and submitted waypoints
 * use WGS-84. It also listens to the orientation sensor to rotate the location icon.
 */
public class lxGaoderMap extends belbeNor implements SensorEventListener {
    private static final String TAG = "高德地图";
    /**
     * Assigned in initMap from GdMapView; most methods here need initMap to have run first.
     */
    private AMap GdMap;
    private UiSettings GdUiSettings;
    private TextureMapView GdMapView;
    private MyLocationStyle GdLocationStyle;
    /**
     * Stays null when its constructor throws in onCreate; checkGdMapOfflineCityExist and the
     * location callback test for that.
     */
    private OfflineMapManager GdmapManager;
    Geocoder geocoder;
    private SensorManager mSM;
    private Sensor mSensor;
    private int personOrflyType;


    /**
     * Created on the first setCurFence call and then moved and resized in place, so at most one
     * fence circle exists.
     */
    private Circle mCurFence;//定位围栏

    /**
     * mAircraftMk is the live aircraft icon and SearchAircraftMk marks a position taken from a
     * flight log record; both are created lazily and set back to null when removed.
     */
    private Marker SearchAircraftMk, mAircraftMk;
    /**
     * Set true on the first successful fix; moveCameraDef uses it to pick zoom 12 before that and
     * MapDefScl after.
     */
    private boolean havalocat = false;
    /**
     * Listener the map hands to activate for the blue dot; null while the source is deactivated,
     * and each successful fix is forwarded to it.
     */
    private LocationSource.OnLocationChangedListener mLocationChangeCbk = null;

    /**
     * Line through the waypoint markers; setGdMapPolyline removes and rebuilds it, so only one is
     * kept here at a time.
     */
    public Polyline mGdPolyline;//航点路线
    /**
     * Blue line from the aircraft to the phone location, replaced on each setAircraftPhoneLine
     * call.
     */
    public Polyline mArfPholine;

    /**
     * Waypoint markers in route order; each marker's label is its index plus one and its object is
     * the index, which setRemoveMarker keeps in step after deletions.
     */
    public final List<Marker> mMarkers = new ArrayList<>();//地标

    /**
     * type goes straight to AMap.setMapType; setMapMode is the boolean form of the same call.
     */
    public void setGdMapType(int type) {
        GdMap.setMapType(type);
    }

    public void setPersonOrflyLocationType(double lat, double lon) {
        // (0, 0) is skipped because the location callback reports 0, 0 for a failed fix; any other
        // pair is forwarded to mMapCbk as a valid location.
        if (lat == 0 && lon == 0) {
            return;
        }
        if (mMapCbk != null) {
            mMapCbk.onLocationChanged(lat, lon, true);
        }
    }

    @Override
    public FrameLayout getMapView() {
        return GdMapView;
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {

        // The application context is kept so views and services created later are tied to the
        // application rather than to the passed context.
        Cntx = context.getApplicationContext();
        GdMapView = new TextureMapView(context);
        geocoder = new Geocoder(Cntx, Locale.CHINA);
        // Forwards the saved state so the map view can restore itself; initMap later reads the map
        // from this view.
        GdMapView.onCreate(bundle);

        // The folder is lgPro's map path plus Gaoder/, and createDir makes sure it exists before
        // the SDK uses it.
        MapsInitializer.sdcardDir = lgPro.getGdMapPath(context) + "Gaoder/";//设置卡路径
        LgFile.createDir(MapsInitializer.sdcardDir);


        // Construction failures are only printed, leaving GdmapManager null; offline downloads are
        // then skipped.
        try {
            GdmapManager = new OfflineMapManager(Cntx, new OfflineMapManager.OfflineMapDownloadListener() {
                @Override
                public void onDownload(int status, int completed, String downName) {
                    // 各下载状态暂不处理
                    switch (status) {
                        case -1:
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            break;
                        default:
                            switch (status) {
                                default:
                                    break;
                            }
                            break;
                    }

                    // Every status, known or not, ends up only in this log line.
                    Log.i(TAG, "高德地图 下载: " + status + "  " + completed + "   " + downName);
                }

                @Override
                public void onCheckUpdate(boolean b, String s) {

                }

                @Override
                public void onRemove(boolean b, String s, String s1) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Restarts the location client that onPause stopped; the client is null until the map
        // activates the location source.
        GdMapView.onResume();
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
        // This runs after location restarts and, while mGpsCoord holds no coordinate yet, sets it
        // to a fixed coordinate. That value stays until the next successful fix replaces it.
        if (mGpsCoord.isInvalid()) {
            setlot();
        }
    }

    @Override
    public void onPause() {
        // Location updates stop while paused; onResume starts the same client again.
        GdMapView.onPause();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Unregisters the orientation listener that initMap registered.
        if (mSM != null) {
            mSM.unregisterListener(this);
        }
        GdMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        GdMapView.onSaveInstanceState(bundle);
    }

    private long OldTimeMs = 0;
    private MovingPointOverlay smoothMarker;
    private List<LatLng> subList;  //包含坐标集合列表
    private List<LatLng> pt; //总坐标

    @Override
    public void initMap(ViewGroup parent, float Vy) {
        // Removing first lets a repeated initMap with the same parent add the view once instead of
        // adding a child that already has a parent.
        parent.removeView(GdMapView);
        parent.addView(GdMapView);

        this.Vy = Vy;
        OldTimeMs = 0;
        // Icon size scales with Vy: Vy = 1242 gives s = 70 px, a text size of 22.4 px and s / 2 =
        // 35 passed to setRadius.
        float s = Vy * 70 / 1242;
        TextView tv = new TextView(Cntx);
        tv.setText(null);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, s * 0.32f);
        // The TextView only supplies a shape for BitmapDescriptorFactory.fromView; its text is
        // empty and transparent.
        tv.setTextColor(Color.TRANSPARENT);
        cybeRel.setRadius(0xFF057CFF, (int) (s * 10 / 70), 0xFFFFFFFF, s / 2, tv);
        cybeRel.setViewLayoutWH(s, s, tv);

        GdLocationStyle = new MyLocationStyle();
        GdLocationStyle.strokeWidth(0.0f);
        GdLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        GdLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(tv));
        GdLocationStyle.anchor(0.5f, 0.5f);
        GdLocationStyle.interval(1000);
        GdLocationStyle.myLocationType(2);
        // GdMap must be assigned before setGdMapListener and the setters below, all of which
        // dereference it.
        GdMap = GdMapView.getMap();
        setGdMapListener();

        GdMap.setMyLocationStyle(GdLocationStyle);//设置定位蓝点的Style
        //一个自定义位置源进行定位 LocationSource
        GdMap.setLocationSource(mLocationSource);
        GdMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点

        // Starts in normal map mode and reapplies the stored follow flag, which also sets the
        // location type.
        setMapMode(false);
        setLocationType(isMapFollow);

        GdUiSettings = GdMap.getUiSettings();
        GdUiSettings.setMyLocationButtonEnabled(false);
        GdUiSettings.setZoomControlsEnabled(false);
        GdUiSettings.setCompassEnabled(false);
        GdUiSettings.setScaleControlsEnabled(true);
        GdUiSettings.setLogoPosition(2);// LOGO位置

        GdMap.moveCamera(CameraUpdateFactory.zoomTo(MapDefScl));

        mSM = (SensorManager) Cntx.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION supplies the azimuth in values[0] that onSensorChanged uses to turn the
        // location icon.
        mSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // 注册
        mSM.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[0];
            // The icon angle is the azimuth plus the camera bearing: azimuth 300 with bearing 100
            // gives 400, wrapped to 40; one subtraction is enough while the sum stays below 720.
            x += GdMap.getCameraPosition().bearing;
            // Exactly 360 is not wrapped here and is passed as 360, the same direction as 0.
            if (x > 360.0f) {
                x -= 360.0f;
                GdMap.setMyLocationRotateAngle(x);
            } else {
                GdMap.setMyLocationRotateAngle(x);
            }
            // The shared bearing field is the icon angle plus 90; in the example 40 becomes 130,
            // and since the icon angle is at most 360 the sum is at most 450, so one subtraction
            // brings it under 360.
            x += 90;
            if (x >= 360.0f) {
                x -= 360.0f;
            }
            bearing = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void deinitMap(ViewGroup parent) {
        // A null parent returns before any cleanup, so the sensor listener and markers are left as
        // they are.
        if (parent == null) {
            return;
        }
        parent.removeView(GdMapView);
        if (mSM != null) {
            mSM.unregisterListener(this);
        }
        // Both aircraft markers are removed so the next setAircraftLatLng or searchAircraftLatLng
        // builds fresh ones.
        if (mAircraftMk != null) {
            mAircraftMk.remove();
            mAircraftMk = null;
        }
        if (SearchAircraftMk != null) {
            SearchAircraftMk.remove();
            SearchAircraftMk = null;
        }
        // deactivate stops and destroys the location client, nulls it and clears the blue-dot
        // listener.
        if (mLocationSource != null)
            mLocationSource.deactivate();
        if (mlocationClient != null)
            mlocationClient.stopLocation();
        if (GdMap != null) {
            // The map loses its location source and blue dot; initMap sets both again.
            GdMap.setLocationSource(null);
            GdMap.setMyLocationEnabled(false);
        }
    }

    /**
     * The map calls activate to start receiving blue-dot fixes and deactivate to stop; only
     * activate assigns mlocationClient.
     */
    private LocationSource mLocationSource = new LocationSource() {

        @Override
        public void activate(OnLocationChangedListener listener) {
            Log.w(TAG, "activate: ");
            mLocationChangeCbk = listener;//拷贝接口回调指针
            mLocationOption = new AMapLocationClientOption();

            mLocationOption.setNeedAddress(true);//设置是否返回地址信息
            mLocationOption.setMockEnable(true);//设置是否允许模拟位置
            // Device_Sensors mode with a 1000 ms interval matches the 1000 ms interval given to
            // the location style in initMap.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            mLocationOption.setInterval(1000);//定位的时间间隔

            // The privacy consent calls come before the client is constructed; the constructor's
            // exception is only printed.
            AMapLocationClient.updatePrivacyShow(Cntx, true, true);
            AMapLocationClient.updatePrivacyAgree(Cntx, true);
            try {
                mlocationClient = new AMapLocationClient(Cntx);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mlocationClient.setLocationListener(mGdLocationCbk);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }

        @Override
        public void deactivate() {
            Log.w(TAG, "de activate: ");
            // Clearing the listener stops mGdLocationCbk from forwarding fixes to the map.
            mLocationChangeCbk = null;
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
            mlocationClient = null;
        }
    };

    private int moveCount = 1;
    private boolean havadel = false;//动画加载过

    @Override
    public void show(List<LatLng> list, float time) {
        Log.d(TAG, "points==" + list.size());
        pt = list;
        LatLngBounds bounds = new LatLngBounds(list.get(0), list.get(list.size() - 2));//定义范围点
        // Padding of 50 px keeps the track away from the view edges.
        GdMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));//移动动画效果和显示在指定区域范围，padding为偏移像素
        //设置轨迹坐标点
        if (smoothMarker != null) {
            smoothMarker.destroy();
        }
        moveCount = 0;
        final Marker marker = GdMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.flybnt)));
        smoothMarker = new MovingPointOverlay(GdMap, marker);
        marker.setRotateAngle(120);
        //实时更新点集
        LatLng cennetpoin = list.get(0);
        // calShortestDistancePoint gives the index of the track point nearest the first point;
        // that slot is overwritten with the first point and the overlay moves along the tail of
        // list from that index, held as a subList view.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(list, cennetpoin);
        Log.d(TAG, "pair.first" + pair.first);
        list.set((pair.first), cennetpoin);

        subList = list.subList(pair.first, list.size());
        smoothMarker.setPoints(subList);//设置轨迹点数集
        smoothMarker.setTotalDuration((int) time);//设置移动总时长

        marker.showInfoWindow();//展开当前点坐标信息

        // Each progress callback drops the head of pt, so getlength reports the points still
        // ahead, and tells mMapCbk whether the move ended: true once distance is 0, false
        // otherwise.
        smoothMarker.setMoveListener(
                new MovingPointOverlay.MoveListener() {
                    @Override
                    public void move(double distance) {
                        // The rotation is reset to 120 on every step so the icon keeps one fixed
                        // angle.
                        marker.setRotateAngle(120);
                        moveCount++;
                        havadel = true;
                        if (!pt.isEmpty()) {
                            pt.remove(0);
                        }
                        subList = list.subList(0, pt.size());
                        Log.d(TAG, "sublist==" + String.valueOf(distance));
                        if (distance == 0) {
                            if (mMapCbk != null) {
                                mMapCbk.oncomplite(true);
                            }

                        } else {
                            if (mMapCbk != null) {
                                mMapCbk.oncomplite(false);
                            }
                        }
                    }
                });
        smoothMarker.startSmoothMove();//开始移动

    }

    /**
     * Restarts the move from wherever the marker stands, with a new total duration for the
     * remaining points.
     */
    @Override
    public void setspeed(float time) {
        if (smoothMarker != null) {
            // Stopping first freezes the position read on the next line.
            smoothMarker.stopMove();//暂停移动
            LatLng position = smoothMarker.getPosition();
            Log.d(TAG, "当前坐标-" + position.latitude + " , " + position.longitude);
            // Example: pt [A, B, C] loses A, then the current position P is inserted through the
            // subList view, so pt becomes [P, B, C] and the overlay runs P, B, C.
            pt.remove(0);
            subList = pt.subList(0, pt.size());
            subList.add(0, position);
            smoothMarker.setPoints(subList);//实时更新绘制坐标点
            smoothMarker.setTotalDuration((int) time);//设置移动时间
            smoothMarker.startSmoothMove();//开始移动
        }
    }

    /**
     * Stops the overlay created by show; does nothing before show has run.
     */
    @Override
    public void stop() {
        if (smoothMarker != null) {
            smoothMarker.stopMove();
        }
    }

    /**
     * Calls startSmoothMove again on the current overlay; does nothing before show has run.
     */
    @Override
    public void start() {
        if (smoothMarker != null) {
            smoothMarker.startSmoothMove();
        }
    }

    /**
     * Counts the track points left in pt, which show sets and the move callback shortens.
     */
    @Override
    public int getlength() {
        return pt.size();
    }

    /**
     * Only replaces the stored phone coordinate under its lock; the camera is not moved here.
     */
    @Override
    public void Zoomto(Double latitude, Double longitude) {
        synchronized (mGpsCoord) {
            mGpsCoord.set(latitude, longitude);
        }
    }


    /**
     * Centres on the aircraft marker at the current zoom; returns false when the map or the marker
     * does not exist yet.
     */
    @Override
    public boolean moveCameraAir() {
        if (GdMap == null || mAircraftMk == null) {
            return false;
        }
        LatLng Location = mAircraftMk.getPosition();
        GdMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Location.latitude, Location.longitude)));
        return true;
    }

    @Override
    public void searchAircraftClean() {
        // Synchronizes on this, the same lock searchAircraftLatLng holds while creating or moving
        // the marker.
        synchronized (this) {
            if (SearchAircraftMk != null) {
                SearchAircraftMk.hideInfoWindow();
                SearchAircraftMk.remove();
                SearchAircraftMk.destroy();
                SearchAircraftMk = null;
            }
        }
    }

    @Override
    public boolean isSearchAircrafClean() {
        return SearchAircraftMk == null;
    }

    /**
     * Shows a logged aircraft position: the live aircraft marker is cleared, the WGS-84 log
     * position is converted for the map, and the marker title carries the log time.
     */
    @Override
    public void searchAircraftLatLng(FlyLog.RecInFo recInFo) {
        if (recInFo == null) {
            return;
        }
        AircraftClean();
        LatLng latLng = wgs84_gcj02(recInFo.Drone.lat, recInFo.Drone.lon);
        String infos = cybeRel.TimeLong2Str("yyyy-MM-dd HH:mm:ss", recInFo.getTimeMs());
        String.format(Locale.ENGLISH, "D:%.1fm", recInFo.Distance);
        String.format(Locale.ENGLISH, "H:%.1fm", recInFo.High);

        // The marker is created once at size Vy × 0.07 and afterwards only moved; the camera then
        // jumps to it at MapDefScl.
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
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.draggable(false);
                markerOptions.icon(BitmapDescriptorFactory.fromView(tv));
                SearchAircraftMk = GdMap.addMarker(markerOptions);
            } else {
                SearchAircraftMk.setPosition(latLng);
            }
            SearchAircraftMk.setTitle(infos);
            SearchAircraftMk.showInfoWindow();
            GdMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MapDefScl));
        }
    }

    /**
     * Uses the same lock as the search marker methods; the next setAircraftLatLng call recreates
     * the icon.
     */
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

    /**
     * Same as setAircraftLatLng except lat and lon are used as map coordinates without the WGS-84
     * conversion.
     */
    @Override
    public void setAircraftLatLng1(double lat, double lon, float fence, float yaw) {
        if (GdMap == null) {
            return;
        }
        LatLng latLng = new LatLng(lat, lon);
        if (mAircraftMk == null) {
            float s = Vy * 0.07f;
            // Height is the width times 921 / 657, as in setAircraftLatLng.
            float h = 921 * s / 657;
            TextView tv = new TextView(Cntx);
            tv.setText(null);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.32f);
            tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tv.setPadding(0, 0, 0, 0);
            tv.setTextColor(0xFF0091FF);
            tv.setBackgroundResource(R.mipmap.flybnt);
            cybeRel.setViewLayoutWH(s, h, tv);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.anchor(0.5f, 0.640608f);
            markerOptions.draggable(false);
            markerOptions.icon(BitmapDescriptorFactory.fromView(tv));
            mAircraftMk = GdMap.addMarker(markerOptions);
        } else {
            mAircraftMk.setPosition(latLng);
        }
        mAircraftYaw = yaw;
        // Icon angle is 360 minus the yaw relative to the camera bearing: yaw 30 with bearing 10
        // gives 340.
        mAircraftMk.setRotateAngle(360 - (mAircraftYaw - GdMap.getCameraPosition().bearing));

        mCircleRadius = fence;
        // The fence is centred on the phone position in mGpsCoord, not on the aircraft, and drawn
        // only once a valid non-zero fix exists.
        if (!mGpsCoord.isInvalid() && !mGpsCoord.isZero()) {
            setCurFence(mGpsCoord.lat, mGpsCoord.lon, mCircleRadius);
        }
        Log.d(TAG, "setAircraftLatLng: " + fence);
    }



    @Override
    public void setAircraftLatLng(double lat, double lon, float fence, float yaw) {
        if (GdMap == null) {
            return;
        }
        LatLng latLng = wgs84_gcj02(lat, lon);
        if (mAircraftMk == null) {
            float s = Vy * 0.07f;
            // Height keeps a 921 : 657 ratio to the width: Vy = 1000 gives s = 70 px and h ≈ 98.1
            // px.
            float h = 921 * s / 657;
            TextView tv = new TextView(Cntx);
            tv.setText(null);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.32f);
            tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tv.setPadding(0, 0, 0, 0);
            tv.setTextColor(0xFF0091FF);
            tv.setBackgroundResource(R.mipmap.flybnt);
            cybeRel.setViewLayoutWH(s, h, tv);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.anchor(0.5f, 0.640608f);
            markerOptions.draggable(false);
            markerOptions.icon(BitmapDescriptorFactory.fromView(tv));
            mAircraftMk = GdMap.addMarker(markerOptions);
        } else {
            mAircraftMk.setPosition(latLng);
        }
        mAircraftYaw = yaw;
        // Icon angle is 360 minus the yaw relative to the camera bearing: yaw 30 with bearing 10
        // gives 340; onCameraChange repeats this so the icon keeps its heading when the map turns.
        mAircraftMk.setRotateAngle(360 - (mAircraftYaw - GdMap.getCameraPosition().bearing));

        // The radius is stored so each later location fix redraws the fence with it.
        mCircleRadius = fence;
        // The fence is centred on the phone position in mGpsCoord, not on the aircraft, and drawn
        // only once a valid non-zero fix exists.
        if (!mGpsCoord.isInvalid() && !mGpsCoord.isZero()) {
            setCurFence(mGpsCoord.lat, mGpsCoord.lon, mCircleRadius);
        }
        Log.d(TAG, "setAircraftLatLng: " + fence);
    }

    /**
     * First call adds the circle; later calls move and resize it. The location callback calls this
     * on every successful fix with mCircleRadius.
     */
    @Override
    public void setCurFence(double lat, double lon, double fence) {
        if (mCurFence == null) {
            mCurFence = GdMap.addCircle(new CircleOptions().
                    center(new LatLng(lat, lon)).
                    radius(fence).//米
                            fillColor(Color.argb(102, 0x8C, 0x97, 0xCD)).//填充颜色
                            strokeColor(Color.argb(255, 0xFF, 0x00, 0x00)).//边框线条颜色
                            strokeWidth(2));
        } else {
            mCurFence.setCenter(new LatLng(lat, lon));
            mCurFence.setRadius(fence);
        }
        Log.d(TAG, "gaode  setCurFence: " + fence);
    }

    @Override
    public void setMapMode(boolean b) {
        GdMap.setMapType(b ? AMap.MAP_TYPE_SATELLITE : AMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void setLocationType(boolean b) {
        this.isMapFollow = b;
        // Follow mode passes type 2, the value initMap also gives the style; otherwise 1.
        GdMap.setMyLocationType(b ? 2 : 1);
    }

    @Override
    public void moveCameraDef() {
        // Holding the mGpsCoord lock keeps lat and lon from being read halfway through an update.
        synchronized (mGpsCoord) {
            if (GdMap == null || mGpsCoord.isInvalid()) {
                return;
            }
            GdMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mGpsCoord.lat, mGpsCoord.lon)));
            // Zoom 12 is used until the first fix sets havalocat, MapDefScl after it.
            if (!havalocat) {
                GdMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                Log.d(TAG, "地图加载222");
            } else {
                Log.d(TAG, "地图加载111");
                GdMap.moveCamera(CameraUpdateFactory.zoomTo(MapDefScl));
            }
        }
    }

    /**
     * Replaces the view used by the lifecycle calls and initMap, so it must come before them to
     * take effect.
     */
    public void setMapView(TextureMapView mapView) {
        this.GdMapView = mapView;
    }

    @Override
    public void setPathLine(List<PointF> list) {
        setCleanMarkerList();
        Log.i(TAG, "onlxPathViewTouchEvent list: " + list.size());
        // Every sixth touch point (indices 0, 6, 12, …) is projected to map coordinates and the
        // loop stops once 18 markers exist; a 50-point path gives 9 markers.
        int index = 0;
        for (PointF pointF : list) {
            if (index++ % 6 == 0) {
                Point point = new Point((int) pointF.x, (int) pointF.y);
                LatLng latLng = GdMap.getProjection().fromScreenLocation(point);
                if (addMarker2Line(latLng.latitude, latLng.longitude)) {
                    break;
                }
            }
        }
        // The route line is drawn once after all markers are placed.
        setGdMapPolyline(mMarkers, false);
    }

    @Override
    public lxGps.lxLoc getCurLocation() {
        synchronized (mGpsCoord) {
            // mGpsCoord holds map coordinates, so it is converted back to WGS-84; lxLoc takes
            // longitude first.
            return lxGps.gcj02_wgs84(new lxGps.lxLoc(mGpsCoord.lon, mGpsCoord.lat));
        }
    }

    @Override
    public int getMarksCount() {
        return mMarkers.size();
    }

    private lxSMRule.lxPt getlxPt(LatLng latLng) {
        return new lxSMRule.lxPt(latLng.latitude, latLng.longitude);

    }

    private void setGdMapListener() {
        GdMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                Vibrator vibrator = (Vibrator) Cntx.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                // The route is redrawn on each drag step and at the end so the line follows the
                // moved marker.
                synchronized (mMarkers) {
                    setGdMapPolyline(mMarkers, false);
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                synchronized (mMarkers) {
                    setGdMapPolyline(mMarkers, false);
                }
            }
        });

        GdMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Coordinates are passed on in the map's own system, unconverted.
                if (mMapCbk != null) {
                    mMapCbk.onMapClick(latLng.latitude, latLng.longitude);
                }
            }
        });
        GdMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Reapplies the yaw-minus-bearing rotation used in setAircraftLatLng, then reports
                // the camera centre, zoom and bearing to mMapCbk on every camera change.
                float bearing = mAircraftYaw - GdMap.getCameraPosition().bearing;
                if (mAircraftMk != null) {
                    mAircraftMk.setRotateAngle(360 - bearing);
                }
                LatLng latLng = GdMap.getCameraPosition().target;//地图位置
                if (mMapCbk != null) {
                    mMapCbk.onMapScaleChanged(latLng.latitude, latLng.longitude, GdMap.getCameraPosition().zoom, GdMap.getCameraPosition().bearing);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

            }
        });
    }

    /**
     * Converts through the SDK's CoordinateConverter from the GPS type; a new converter is built
     * on each call.
     */
    public LatLng fromGpsToGaode(LatLng latLng) {
        CoordinateConverter converter = new CoordinateConverter(Cntx);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
// sourceLatLng待转换坐标点
        converter.coord(latLng);
// 执行转换操作
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    //高德坐标转GPS坐标
    private LatLng gcj02_wgs84(LatLng latLng) {
        // lxLoc takes longitude first while LatLng takes latitude first, so the pair is swapped in
        // each direction.
        lxGps.lxLoc loc = lxGps.gcj02_wgs84(new lxGps.lxLoc(latLng.longitude, latLng.latitude));
        return new LatLng(loc.lat, loc.lon);
    }

    //GPS坐标转高德坐标
    public static LatLng wgs84_gcj02(double lat, double lon) {
        // Static so callers can convert without an instance; lxLoc again receives longitude first.
        lxGps.lxLoc loc = lxGps.wgs84_gcj02(new lxGps.lxLoc(lon, lat));
        return new LatLng(loc.lat, loc.lon);
    }

    /**
     * Subtracts an offset computed at the input point itself, with no iteration, then adds
     * 0.000011 to both axes.
     */
    public LatLng fromGaoDeToGPS(LatLng latLng) {
        double lon = latLng.longitude;
        double lat = latLng.latitude;
        // Offsets come from transformLon and transformLat on the point shifted by (−105, −35),
        // then are scaled into degree offsets that depend on latitude through sin and cos.
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = sin(radLat);
        double ee = 0.00669342162296594323;
        magic = 1 - ee * magic * magic;
        double sqrtMagic = sqrt(magic);
        dLat = (dLat * 180.0) / ((6378245.0 * (1 - ee)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (6378245.0 / sqrtMagic * cos(radLat) * PI);
        Map<String, Double> pos = new HashMap<String, Double>();
        pos.put("lat", lat - dLat);
        pos.put("lon", lon - dLon);
        return new LatLng(lat - dLat + 0.000011, lon - dLon + 0.000011);
    }

    double PI = 3.14159265358979324;

    /**
     * Polynomial in x and y plus sine terms of x; fromGaoDeToGPS calls it with the shifted
     * coordinates.
     */
    public double transformLon(double x, double y) {
        double lon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x));
        lon += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
        lon += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0;
        lon += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return lon;
    }

    /**
     * Counterpart of transformLon whose later sine terms follow y instead of x.
     */
    public double transformLat(double x, double y) {
        double lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x));
        lat += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
        lat += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0;
        lat += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0;
        return lat;
    }


    /**
     * Rebuilds the route line from scratch; with bdrawPos the aircraft position leads the line. No
     * line is drawn when markers is empty, even if the aircraft is present.
     */
    private void setGdMapPolyline(List<Marker> markers, boolean bdrawPos) {
        if (mGdPolyline != null) {
            mGdPolyline.remove();
            mGdPolyline = null;
        }
        List<LatLng> latLngs = new ArrayList<>();
        if (bdrawPos && mAircraftMk != null) {
            latLngs.add(mAircraftMk.getPosition());
        }
        for (Marker marker : markers) {
            latLngs.add(marker.getPosition());
        }
        mGdPolyline = markers.size() == 0 ? null : GdMap.addPolyline((new PolylineOptions())
                .addAll(latLngs).width(6).color(Color.argb(255, 255, 0, 0)));
    }

    /**
     * Plain-icon marker that carries obj as its object; the add methods here use the numbered view
     * below instead.
     */
    private Marker greateGdPathsMarker(double lat, double lon, Object obj) {
        LatLng latLng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();  // 标记类
        markerOptions.position(latLng);
        markerOptions.title("Path").snippet(latLng.toString());
        markerOptions.draggable(false);//不可拖动
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_0));
        Marker marker = GdMap.addMarker(markerOptions);
        marker.setObject(obj);
        return marker;
    }

    /**
     * Labels show num + 1, so index 0 reads 1, while the marker object holds the 0-based num; size
     * follows Vy × 0.07 like the aircraft icons.
     */
    private Marker greateGdPathsMarkerView(double lat, double lon, int num) {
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
        markerOptions.icon(BitmapDescriptorFactory.fromView(tv));
        Marker marker = GdMap.addMarker(markerOptions);
        marker.setObject(num);
        return marker;
    }

    /**
     * Same as greateGdPathsMarkerView but with an empty snippet.
     */
    private Marker greateGdPathsMarkerView1(double lat, double lon, int num) {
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
        markerOptions.title("Path").snippet("");
        markerOptions.draggable(false);//不可拖动
        markerOptions.icon(BitmapDescriptorFactory.fromView(tv));
        Marker marker = GdMap.addMarker(markerOptions);
        marker.setObject(num);
        return marker;
    }

    /**
     * Caps the drawn path at 18 markers; the count is reported even when nothing was added, and
     * true tells setPathLine to stop.
     */
    private boolean addMarker2Line(double lat, double lon) {
        synchronized (mMarkers) {
            if (mMarkers.size() < 18) {
                mMarkers.add(greateGdPathsMarkerView(lat, lon, mMarkers.size()));
            }
        }
        if (mMapCbk != null) {
            mMapCbk.onMapMarkSumChange(mMarkers.size());
        }
        return mMarkers.size() >= 18;
    }

    /**
     * Deletes one waypoint and renumbers those after it: removing index 1 from labels 1–4 turns
     * the old labels 3 and 4 into 2 and 3. Indices at or past the end return unchanged.
     */
    @Override
    public void setRemoveMarker(int index) {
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
            // A marker's label is part of its icon, so each following marker is rebuilt at its
            // position rather than edited.
            mMarkers.set(i, greateGdPathsMarkerView(p.latitude, p.longitude, i));
        }
        if (mGdPolyline != null) {
            mGdPolyline.remove();//删除地图上路线
        }
        setGdMapPolyline(mMarkers, false);//按剩余航点重绘路线
    }


    @Override
    public void setCleanMarkerList() {
        // Clears under the mMarkers lock and reports the new count of 0.
        synchronized (mMarkers) {
            for (Marker marker : mMarkers) {
                marker.remove();
            }
            mMarkers.clear();
            if (mGdPolyline != null) {
                mGdPolyline.remove();
            }
            if (mMapCbk != null) {
                mMapCbk.onMapMarkSumChange(mMarkers.size());
            }
        }
    }

    /**
     * Sends up to four waypoints starting at onceNum, converted to WGS-84, repeating the batch
     * max(1, startPointorder) times. Example: 10 markers, onceNum 4, startPointorder 2 send
     * indices 4–7 twice, eight callbacks. Returns the total marker count.
     */
    @Override
    public int submitGpsPointDada(int startPointorder, int onceNum, belbeNorUtil.OnSubmitGpsDadaListenr listenr) {
        // The lock is held across the listener calls, so marker edits that take this lock wait
        // until the listener returns.
        synchronized (mMarkers) {
            int size = mMarkers.size();
            int cnt = Math.max(1, (int) startPointorder);
            for (int j = 0; j < cnt; ++j) {
                for (int i = onceNum; i < size; ++i) {
                    Log.e(TAG, "pointNum提交航点" + i);
                    // Index onceNum + 3 is the last one sent; the break fires at onceNum + 4.
                    if (i > onceNum + 3) {
                        break;
                    }
                    listenr.OnSubmitGpsDadaCbk(i, size, getlxPt(gcj02_wgs84(mMarkers.get(i).getPosition())));
                }
            }
            return size;
        }
    }

    /**
     * Adds one numbered waypoint and redraws the route, up to 200 markers; returns true once the
     * list is full.
     */
    @Override
    public boolean addMarkerAndUpLine(double lat, double lon) {
        synchronized (mMarkers) {
            if (mMarkers.size() < 200) {
                Log.d(TAG, "飞机坐标--" + lat);
                mMarkers.add(greateGdPathsMarkerView(lat, lon, mMarkers.size()));
                setGdMapPolyline(mMarkers, false);
            }
        }
        if (mMapCbk != null) {
            mMapCbk.onMapMarkSumChange(mMarkers.size());
        }
        return mMarkers.size() >= 200;
    }

    /**
     * Draws a separate red line that is not stored in a field, so setGdMapPolyline and
     * setCleanMarkerList do not remove it; the return value concerns the marker count only.
     */
    @Override
    public boolean addline(List<LatLng> list) {

        GdMap.addPolyline((new PolylineOptions()).addAll(list).width(6).color(Color.argb(255, 255, 0, 0)));

        if (mMapCbk != null) {
            mMapCbk.onMapMarkSumChange(mMarkers.size());
        }
        return mMarkers.size() >= 200;
    }

    /**
     * Like addMarkerAndUpLine but without the mMarkers lock and without redrawing the line.
     */
    @Override
    public boolean addpoint(double lat, double lon) {

        if (mMarkers.size() < 200) {
            Log.d(TAG, "飞机坐标--" + lat);
            mMarkers.add(greateGdPathsMarkerView(lat, lon, mMarkers.size()));
        }

        if (mMapCbk != null) {
            mMapCbk.onMapMarkSumChange(mMarkers.size());
        }
        return mMarkers.size() >= 200;
    }

    /**
     * Adds a new marker with the flybnt icon on each call; the caller holds the only reference
     * needed to remove it.
     */
    @Override
    public Marker getmark() {
        return GdMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.flybnt)));
    }

    @Override
    public void apenAircraftToLine() {
        // Redraws the route with the aircraft position as its first point.
        setGdMapPolyline(mMarkers, true);
    }

    @Override
    public void setAircraftPhoneLine() {
        if (mAircraftMk == null) {
            return;
        }
        if (mArfPholine != null) {
            mArfPholine.remove();
            mArfPholine = null;
        }
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(mAircraftMk.getPosition());
        latLngs.add(new LatLng(mGpsCoord.lat, mGpsCoord.lon));
        // The earlier blue line was removed above, so only one aircraft-to-phone line stays on the
        // map.
        mArfPholine = GdMap.addPolyline((new PolylineOptions())
                .addAll(latLngs).width(6).color(Color.argb(255, 0, 0, 255)));
    }

    /**
     * The argument is compared with each downloaded city's code: −1 without a manager, 1 when
     * found, 0 otherwise.
     */
    public int checkGdMapOfflineCityExist(String cityName) {
        if (GdmapManager == null) {
            return -1;
        }
        List<OfflineMapCity> cityList = GdmapManager.getDownloadOfflineMapCityList();
        for (OfflineMapCity city : cityList) {
            if (city.getCode().equals(cityName)) {
                return 1;
            }
        }
        return 0;
    }

    public AMapLocationClient mlocationClient;// 声明AMapLocationClient类对象
    public AMapLocationClientOption mLocationOption;//声明mLocationOption对象

    private void setlot() {
        Log.d(TAG, "设置定位00");
        double mLatitude = 39.91269620412199d;
        double mLongitude = 116.39453867632841d;
        // Written under the mGpsCoord lock, like the location callback.
        synchronized (mGpsCoord) {
            mGpsCoord.set(mLatitude, mLongitude);
        }
    }


    public void set(List<LatLng> latLngs) {//目前无用

    }

    private AMapLocationListener mGdLocationCbk = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // err is true on success, a non-null fix with error code 0; failed fixes report 0, 0
            // with false to mMapCbk, matching the (0, 0) filter in setPersonOrflyLocationType.
            boolean err = amapLocation != null && amapLocation.getErrorCode() == 0;
            double lat = err ? amapLocation.getLatitude() : 0.0f;
            double lon = err ? amapLocation.getLongitude() : 0.0f;


            if (mMapCbk != null) {
                mMapCbk.onLocationChanged(lat, lon, err);
            }

            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {//可在其中解析amapLocation获取相应内容。
                    long TimeMs = System.currentTimeMillis();
                    // The first fix leaves LatLonTimeDtMs at 0; later fixes store the gap since
                    // the previous one, e.g. fixes at 5000 and 6020 ms give 1020.
                    if (OldTimeMs == 0) {
                        OldTimeMs = TimeMs;
                    }
                    LatLonTimeDtMs = TimeMs - OldTimeMs;
                    OldTimeMs = TimeMs;

                    synchronized (mGpsCoord) {
                        mGpsCoord.set(lat, lon);
                    }
                    // The fence follows the phone using the radius last given to
                    // setAircraftLatLng.
                    setCurFence(mGpsCoord.lat, mGpsCoord.lon, mCircleRadius);

                    if (mLocationChangeCbk != null)//否则函数指针无效
                    {
                        mLocationChangeCbk.onLocationChanged(amapLocation);
                    }
                    // A missing offline manager is treated as an empty downloading list.
                    ArrayList<OfflineMapCity> cityList = GdmapManager != null ? GdmapManager.getDownloadingCityList() : new ArrayList<OfflineMapCity>();
                    String citycode = amapLocation.getCityCode();
                    Log.e(TAG, "定位回调:" + citycode + " " + cityList.size() + "  " + checkGdMapOfflineCityExist(citycode));
                    // Only the first successful fix resets the zoom to MapDefScl; later fixes
                    // leave the user's zoom alone.
                    if (!havalocat) {
                        havalocat = true;
                        GdMap.moveCamera(CameraUpdateFactory.zoomTo(MapDefScl));

                    }
                    // A download starts only when the city is not downloaded, its code is
                    // non-empty and nothing is downloading; a null manager gives −1 from the
                    // check, so this branch is skipped.
                    if (checkGdMapOfflineCityExist(citycode) == 0 && !TextUtils.isEmpty(citycode) && cityList.size() == 0) {
                        try {
                            Log.e(TAG, "高德地图: 开始下载离线地图:" + citycode);
                            GdmapManager.downloadByCityCode(citycode);
                        } catch (AMapException e) {
                            e.printStackTrace();
                        }
                    }

                    // The fix's accuracy is stored in the shared accuracy field on every
                    // successful fix.
                    accuracy = amapLocation.getAccuracy();

                    Log.i(TAG, "定位信息 1: [" + lat + ":" + lon + "]  " + amapLocation.getCityCode() + "  " + amapLocation.getCity() + "   " + amapLocation.getCountry() + "  " + cybeRel.isMainThread());
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                    Log.e(TAG, "定位信息 ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

}
