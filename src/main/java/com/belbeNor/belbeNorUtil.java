/*
 * Routes map requests from the app to one of several map implementations held in a type-keyed
 * table, and keeps at most one of them active. onCreate must run first: it stores the context,
 * parent view and preferences, creates every implementation and restores the saved map type.
 * setMapType then initialises the chosen map and deinitialises the rest. Lifecycle calls fan out
 * to every implementation, while drawing, camera and query calls reach only the active one. The
 * active type changes either automatically from a location fix in checkAndSetMapType or manually
 * through switchMapType, and each real switch is written back to shared preferences together with
 * the switching mode.
 */
package com.belbeNor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zalmeRa.lxSMRule;
import com.elveNia.FlyLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Singleton facade over the map implementations. Most calls go, under the mSupMapList lock, to the
 * belbeNor registered for mMapType. While mMapType is Null (before onCreate, or after onDestroy) no
 * entry matches, so calls do nothing and getters return 0, false, null or an empty lxLoc.
 */
public class belbeNorUtil{
    private static final String TAG = "belbeNorUtil";
    public static final int mMarkerSum = 18;
    public static final int mMarkerSum1 =200;
    public static final float mMarkerLen = 30;

    /**
     * prefsDataKey names the preferences file. mapTypeKey holds the active type's enum name and
     * mapSwitchKey holds AutoMapType; setMapType writes both and onCreate reads them.
     */
    private static final String prefsDataKey = "prefsData";
    private static final String mapTypeKey = "mapType";
    private static final String mapSwitchKey = "mapSwitch";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same state.
     */
    private static final belbeNorUtil mMapUtil = new belbeNorUtil();
    private Context Cntx = null;
    private SharedPreferences prefsData = null;
    //0. 自动 非0. 手动
    private int AutoMapType = 0;
    /**
     * Starts at Null, which has no entry in the table, so the first setMapType call from onCreate
     * always passes the same-type check.
     */
    private MapType mMapType = MapType.Null;
    /**
     * Replaced by the value passed to onCreate and handed to initMap each time a map is activated.
     */
    private float Vy = 1024.0f;
    /**
     * Parent view group from onCreate; initMap and deinitMap receive it on every switch.
     */
    private ViewGroup mMapView = null;
    /**
     * Only Google is registered here, so a lookup for Gaoder returns null and checkAndSetMapType
     * falls back to getDefaultMapType. This map is also the lock object for every access to the
     * implementations.
     */
    private final Map<MapType, belbeNor> mSupMapList = new HashMap<MapType, belbeNor>()
    {
        {
            put(MapType.Google, new lxGoogleMap());
        }
    };
    /**
     * Null is the inactive state. A type's enum name is what gets persisted, so renaming a
     * constant stops onCreate from matching a saved value and it falls back to the default.
     */
    public enum MapType
    {
        Null,
        Gaoder,
        Google,
    }
    /**
     * Events arrive only from the active implementation, because every other one has its mMapCbk
     * cleared.
     */
    public interface OnMapListener
    {
        void onLocationChanged(double mLat, double mLon, boolean eur);
        void onMapClick(double mlat, double mLon);                                    //地图点击
        void onMapScaleChanged(double mlat, double mLon, float fiSize, float bearing); //  地图缩放
        void onMapTypeChange(MapType mType);                    // 切换地图
        void onMapMarkSumChange(int sum);                       // 地图标记 Marker Change
    }
    /**
     * Public field; assigning it directly does not pass it to any implementation, unlike
     * setOnMapListener, until the next real setMapType switch.
     */
    public OnMapListener mMapCbk = null;

    private belbeNorUtil()
    {
    }

    public static belbeNorUtil getInstance()
    {
        return mMapUtil;
    }

    public void setMode()
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.setMode();
            }
        }
    }

    public void setAircraftPhoneLine()
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.setAircraftPhoneLine();
            }
        }
    }

    /**
     * Returns false when no map is active, otherwise the active implementation's result; longitude
     * comes before latitude.
     */
    public boolean addpoint(double lng, double lat)
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                return mMaps.addpoint(lng,lat);
            }
        }
        return false;
    }

    public boolean addline(List<LatLng> line)
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                return mMaps.addline(line);
            }
        }
        return false;
    }

    public void Zoomto(Double lng, Double lat)
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.Zoomto(lng,lat);
            }
        }
    }

    /**
     * Returns null when no map is active.
     */
    public Marker getmark()
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                return mMaps.getmark();
            }
        }
       return null;
    }

    /**
     * Stores the listener and hands it only to the active implementation; the others get null so
     * an inactive map cannot report events. setMapType repeats this assignment on each switch, so
     * the listener follows the active map.
     */
    public void setOnMapListener(OnMapListener mCbk)
    {
        mMapCbk = mCbk;
        synchronized(mSupMapList)
        {
            for(MapType key: mSupMapList.keySet()) {
                belbeNor mMaps = mSupMapList.get(key);
                if (mMaps != null) {
                    mMaps.mMapCbk = (key == mMapType) ? mMapCbk : null;
                }
            }
        }
    }

    /**
     * Logs every registered key, then returns the first key in HashMap iteration order, which is
     * not insertion order; with only Google registered the result is Google. Runs without taking
     * the lock.
     */
    public MapType getDefaultMapType()
    {
        for (Map.Entry<MapType, belbeNor> mEntry : mSupMapList.entrySet())
        {
            Log.d(TAG, "getDefaultMapType: "+mEntry.getKey());
        }

        MapType mType = null;
        for (Map.Entry<MapType, belbeNor> mEntry : mSupMapList.entrySet()) {
            mType = mEntry.getKey();
            break;                                  // 默认使用第一个
        }
        return mType;
    }

    /**
     * mMapView_ is the parent group kept in the field, while mMapView is the Google MapView.
     * Context, parent view and Vy are set first, then the private preferences file is opened, then
     * every implementation is created before one is selected.
     */
    public void onCreate(Context mCntx, Bundle bundle, ViewGroup mMapView_, MapView mMapView, float mVy)
    {
        Cntx = mCntx;
        this.mMapView = mMapView_;
        Vy = mVy;
        prefsData = Cntx.getSharedPreferences(prefsDataKey, Context.MODE_PRIVATE);
        Log.d(TAG, "地图: 创建");
        synchronized(mSupMapList)
        {
            for(MapType key: mSupMapList.keySet()) {
                belbeNor mMaps = mSupMapList.get(key);
                if (mMaps != null) {
                    // Only lxGoogleMap takes a MapView, and it receives it before its own onCreate
                    // runs.
                    if(mMaps instanceof lxGoogleMap)
                    {
                        lxGoogleMap  mGoogle = (lxGoogleMap)mMaps;
                        mGoogle.setMapView(mMapView);
                    }

                    mMaps.onCreate(mCntx, bundle);
                }
            }
        }

        // Restores the saved type by comparing the stored string with each registered key's name.
        // def stays the default when nothing matches, for example a saved Gaoder while only Google
        // is registered. On a first run the default's own name is the fallback, so it matches
        // itself.
        MapType def = getDefaultMapType();
        // Read before setMapType runs, because setMapType writes AutoMapType back alongside the
        // type.
        AutoMapType = prefsData.getInt(mapSwitchKey, 0);
        String mType = prefsData.getString(mapTypeKey, def.toString());
        for (MapType Key : mSupMapList.keySet())
        {
            if(Key.toString().equals(mType))
            {
                def = Key;
                break;
            }
        }
        Log.d(TAG, "mapType 0: "+mMapType+" " +def+"  "+AutoMapType);
        setMapType(def);
    }

    /**
     * Lifecycle calls reach every registered implementation, active or not.
     */
    public void onStart()
    {
        synchronized(mSupMapList)
        {
            for (MapType key : mSupMapList.keySet()) {
                belbeNor mMaps = mSupMapList.get(key);
                if (mMaps != null) {
                    mMaps.onStart();
                }
            }
        }
    }

    public void onResume()
    {
        synchronized(mSupMapList)
        {
            for (MapType key: mSupMapList.keySet()) {
                belbeNor mMaps = mSupMapList.get(key);
                if (mMaps != null) {
                    mMaps.onResume();
                }
            }
        }
    }

    public void onPause()
    {
        synchronized(mSupMapList)
        {
            for (MapType key: mSupMapList.keySet()) {
                belbeNor mMaps = mSupMapList.get(key);
                if (mMaps != null) {
                    mMaps.onPause();
                }
            }
        }
    }

    public void onStop()
    {
        synchronized(mSupMapList)
        {
            for (MapType key: mSupMapList.keySet()) {
                belbeNor mMaps = mSupMapList.get(key);
                if (mMaps != null) {
                    mMaps.onStop();
                }
            }
        }
    }

    /**
     * Each implementation is deinitialised with the parent view and then destroyed, and mMapView
     * is cleared. Resetting mMapType to Null turns later delegating calls into no-ops and lets the
     * next onCreate reselect even the same type. The listener is cleared too, so it has to be set
     * again after a new onCreate.
     */
    public void onDestroy()
    {
        synchronized(mSupMapList)
        {
            for (MapType key: mSupMapList.keySet()) {
                belbeNor mMaps = mSupMapList.get(key);
                if (mMaps != null) {
                    mMaps.deinitMap(mMapView);
                    mMapView = null;                // 清空指向
                    mMaps.onDestroy();
                }
            }
            if(mMapCbk != null)
            {
                mMapCbk = null;
            }
            mMapType = MapType.Null;
        }
    }

    public void onLowMemory()
    {
        synchronized(mSupMapList)
        {
            for (MapType key: mSupMapList.keySet()) {
                belbeNor mMaps = mSupMapList.get(key);
                if (mMaps != null) {
                    mMaps.onLowMemory();
                }
            }
        }
    }

    /**
     * All implementations write into the same outState Bundle.
     */
    public void onSaveInstanceState(Bundle outState)
    {
        synchronized(mSupMapList)
        {
            for (MapType key: mSupMapList.keySet()) {
                belbeNor mMaps = mSupMapList.get(key);
                if (mMaps != null) {
                    mMaps.onSaveInstanceState(outState);
                }
            }
        }
    }

    public void moveCameraDef()
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.moveCameraDef();
            }
        }
    }

    /**
     * Returns false when no map is active.
     */
    public boolean moveCameraAir()
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                return mMaps.moveCameraAir();
            }
        }
        return false;
    }

    public void setLocationType(boolean isType)
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.setLocationType(isType);
            }
        }
    }

    public FrameLayout getMapView() {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                return mMaps.getMapView();
            }
        }
        return null;
    }

    public void searchAircraftClean()
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.searchAircraftClean();
            }
        }
    }

    public void searchAircraftLatLng(FlyLog.RecInFo mRecInFo)
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.searchAircraftLatLng(mRecInFo);
            }
        }
    }

    public void setAircraftLatLng(double Lat, double Lon, float angle, float H)
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.setAircraftLatLng(Lat, Lon, angle, H);
            }
        }
    }

    /**
     * Runs only in automatic mode (AutoMapType 0). lxLoc takes longitude first. Zero or invalid
     * fixes are ignored, so a missing position never switches maps. Outside China selects Google
     * and inside selects Gaoder; an unregistered choice falls back to the default, so with the
     * current table both cases end on Google. setMapType ignores the already active type, so
     * repeated fixes leave the map alone once it matches.
     */
    public void checkAndSetMapType(double mLat, double mLon) {
        if(0 != AutoMapType)
        {
            return;
        }

        // 判断经纬度
        lxGps.lxLoc mLl = new lxGps.lxLoc(mLon, mLat);
        if (!mLl.isZero() && !mLl.isInvalid()) {
            MapType mType;
            // 在国外用Google
            boolean isOutCn = lxGps.isLocationOutOfChina(mLat, mLon);
            if(isOutCn)
            {
                mType = MapType.Google;
            }
            else
            {
                mType = MapType.Gaoder;
            }

            // 地图不存在在用默认
            if(!mSupMapList.containsKey(mType))
            {
                mType = getDefaultMapType();
            }

            // 切换地图
            setMapType(mType);
            Log.w(TAG, String.format(Locale.ENGLISH,
                    "确定地图类型 当前地图:%s  定位%s {lat:%f, lon:%f}",
                    mMapType, isOutCn ? "国外" : "国内", mLat, mLon));
        }
    }

    public boolean checkMapType(MapType mType){
        return mType == mMapType;
    }

    /**
     * Cycles AutoMapType through 0..size, where 0 is automatic and k selects the k-th entry in
     * iteration order. With two maps, 0→1 activates the first entry, 1→2 the second, and 2→0
     * returns to automatic without changing the map, since no index equals -1. With fewer than two
     * maps the mode stays as it is. Returns the new mode value.
     */
    public int switchMapType() {

        if(mSupMapList.size() < 2)
        {
            return AutoMapType;
        }

        AutoMapType = (AutoMapType + 1) % (mSupMapList.size() + 1);
        int i = 0;
        for (Map.Entry<MapType, belbeNor> mEntry : mSupMapList.entrySet())
        {
            if((AutoMapType - 1) == i)
            {
                setMapType(mEntry.getKey());
                break;
            }
            i++;
        }
        return AutoMapType;
    }

    public MapType getMapType() {return mMapType;}

    /**
     * Ignores null, the already active type and unregistered types, so those calls neither notify
     * the listener nor write preferences. mMapType is set before the loop so the comparisons
     * inside it see the new type.
     */
    public void setMapType(MapType mType)
    {
        if(null == mType || mMapType == mType)
        {
            return;
        }
        else if(!mSupMapList.containsKey(mType))
        {
            return;
        }

        mMapType = mType;
        synchronized(mSupMapList)
        {
            for (MapType key: mSupMapList.keySet()) {
                belbeNor mMaps = mSupMapList.get(key);
                if (mMaps != null) {
                    // Only the active implementation keeps the listener and is initialised with
                    // the parent view and Vy; every other one is deinitialised.
                    mMaps.mMapCbk = (key == mMapType) ? mMapCbk : null;
                    Log.d(TAG, "MAPTYPE"+(key == mMapType));
                    if(key == mMapType){
                        mMaps.initMap(mMapView,Vy);
                    }else{
                        mMaps.deinitMap(mMapView);
                    }
                }
            }
            // The listener runs inside the lock, so other calls into this class wait until it
            // returns.
            if(mMapCbk != null)
            {
                mMapCbk.onMapTypeChange(mMapType);
            }
        }
        // 更新到数据
        if(null != prefsData)
        {
            SharedPreferences.Editor mPrefsDataE = prefsData.edit();
            mPrefsDataE.putString(mapTypeKey, mMapType.toString());
            mPrefsDataE.putInt(mapSwitchKey, AutoMapType);
            boolean bbb = mPrefsDataE.commit();
            Log.d(TAG, "mapType 1:"+(bbb?1:-1)+"  "+mMapType.toString()+"  "+AutoMapType);
        }
    }

    public void setMapMode(boolean mMod){
        synchronized(mSupMapList) {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if (mMaps != null) {
                mMaps.setMapMode(mMod);
            }
        }
    }

    /**
     * Returns false when no map is active, otherwise the active implementation's result.
     */
    public boolean addMarkerAndUpLine(double lng, double lat)
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                return mMaps.addMarkerAndUpLine(lng, lat);
            }
        }
        return false;
    }

    public void apenAircraftToLine(){
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.apenAircraftToLine();
            }
        }
    }

    public void setPathLine(List<PointF> pt){
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.setPathLine(pt);
            }
        }
    }

    /**
     * idx is passed unchanged to the active implementation.
     */
    public void setRemoveMarker(int idx)
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.setRemoveMarker(idx);
            }
        }
    }

    public void setCleanMarkerList()
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if(mMaps != null)
            {
                mMaps.setCleanMarkerList();
            }
        }
    }
    /**
     * Returns 0 when no map is active; otherwise the listener is passed straight to the active
     * implementation, which returns the count.
     */
    public int  submitGpsPointDada(int MarkerSum, OnSubmitGpsDadaListenr listenr)
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if (mMaps != null) {
                return mMaps.submitGpsPointDada(MarkerSum, listenr);
            }
        }
        return 0;
    }

    /**
     * Returns a fresh lxLoc rather than null when no map is active.
     */
    public lxGps.lxLoc getCurLocation()
    {
        synchronized(mSupMapList)
        {

            belbeNor mMaps = mSupMapList.get(mMapType);
            if (mMaps != null) {
                return mMaps.getCurLocation();
            }
        }
        return new lxGps.lxLoc();
    }

    public int getMarksCount()
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if (mMaps != null) {
                return mMaps.getMarksCount();
            }
        }
        return 0;
    }

    /**
     * accuracy, bearing and LatLonTimeDtMs are read as fields of the active implementation under
     * the same lock, and each getter yields 0 when no map is active.
     */
    public float getAccuracy()
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if (mMaps != null) {
                return mMaps.accuracy;
            }
        }
        return 0.0f;
    }

    public float getBearing()
    {
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if (mMaps != null) {
                return mMaps.bearing;
            }
        }
        return 0.0f;
    }

    public long getUpLatLonDtTime(){
        synchronized(mSupMapList)
        {
            belbeNor mMaps = mSupMapList.get(mMapType);
            if (mMaps != null) {
                return mMaps.LatLonTimeDtMs;
            }
        }
        return 0;
    }


    /**
     * Hashes the app's first signing certificate with SHA-1 and formats each byte as two uppercase
     * hex digits joined by colons, so bytes 0x0A, 0xFF give "0A:FF". Returns null when the package
     * or the algorithm cannot be found.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Integer.toHexString drops leading zeros, so a byte such as 0x05 becomes "5" and
                // needs padding to "05".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Removes the colon appended after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Receives the result of submitGpsPointDada; Loc carries any number of points, including none.
     */
    public interface OnSubmitGpsDadaListenr{
        void OnSubmitGpsDadaCbk(int MarkerSum, int sum, lxSMRule.lxPt... Loc);
    }
}
