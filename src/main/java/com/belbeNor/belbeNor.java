/*
 * Declares an abstract map component whose subclasses supply all the behaviour. Its public fields
 * keep state that callers share: the view size, the follow flag, aircraft yaw, circle radius,
 * default scale, the latest coordinate with its accuracy and bearing, and the map event listener.
 * The abstract methods group into calls named like an Activity's lifecycle, setup and teardown
 * through initMap and deinitMap on a ViewGroup, camera moves, and adding or clearing markers,
 * lines, paths and a fence. No method has a body here.
 */
package com.belbeNor;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.elveNia.FlyLog;

import java.util.List;

public abstract class belbeNor {
    public Context Cntx = null;
    /**
     * Starts at 1024 until assigned; initMap also takes its own Vy value as a parameter.
     */
    public float Vy = 1024f;
    public boolean isMapFollow = false;
    /**
     * All three start at zero except MapDefScl, which starts at 19.
     */
    public float mAircraftYaw = 0, mCircleRadius = 0.0f, MapDefScl = 19f;
    public long LatLonTimeDtMs = 0;
    /**
     * Final, so the same lxLoc object lasts for the life of this instance and any update must
     * change its contents rather than replace it.
     */
    public final lxGps.lxLoc mGpsCoord = new lxGps.lxLoc();
    //最新误差
    public float accuracy = -1;
    /**
     * Starts at -1, like accuracy above, until code assigns a reading.
     */
    public float bearing = -1;
    public belbeNorUtil.OnMapListener mMapCbk = null;
    /**
     * Also final, so this one lxGps object is kept for the whole life of the instance.
     */
    public final lxGps mCity = new lxGps();

    public abstract  void  initMap(ViewGroup view, float Vy);
    public abstract  void  onResume();
    public abstract  void  onPause();
    public abstract  void  onStart();
    public abstract  void  onStop();
    public abstract  void  onSaveInstanceState(Bundle outState);
    public abstract  void  onLowMemory();
    public abstract  void  onCreate(Context ctx, Bundle savedInstanceState);
    public abstract  void  onDestroy();
    public abstract  String[]  getAreas(String city);
    public abstract  void  setLocationType(boolean type);
    public abstract  void  setCurFence(double lat,double lng,double rad);
    public abstract  void  apenAircraftToLine();
    public abstract  boolean  moveCameraAir();
    public abstract  void  moveCameraDef();
    public abstract  boolean  addMarkerAndUpLine(double lat,double lon);
    public abstract  boolean  addpoint(double lat, double lon);
    public abstract  boolean  addline(List<LatLng> paths);
    public abstract  void  setPathLine(List<PointF> paths);
    public abstract  void  setAircraftPhoneLine();
    public abstract  int  getMarksCount();
    public abstract  int  submitGpsPointDada(int id, belbeNorUtil.OnSubmitGpsDadaListenr listener);
    public abstract  void  setAircraftLatLng(double latitude,double longitude,float yaw,float bearing);
    public abstract  void  searchAircraftLatLng(FlyLog.RecInFo recInFo);
    public abstract  void  searchAircraftLatLng(lxGps.lxLoc loc);
    public abstract  void  setRemoveMarker(int id);
    public abstract  void  searchAircraftClean();
    public abstract  void  setCleanMarkerList();
    public abstract  void  AircraftClean();
    public abstract  lxGps.lxLoc  getCurLocation();
    public abstract  FrameLayout  getMapView();
    public abstract  void  deinitMap(ViewGroup view);
    public abstract  void  Zoomto(Double latitude,Double longitude);
    public abstract  Marker  getmark();
    public abstract  void  setMode();
    public abstract  void setMapMode(boolean isSelect);

}
