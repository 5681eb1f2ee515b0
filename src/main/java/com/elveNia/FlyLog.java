/*
 * Keeps a process-wide list of flight records and mirrors it as a JSON array string in a private
 * SharedPreferences file; the file and the key are both named FlyLog. The singleton must be given
 * a Context through init before anything is persisted. Until then prefs is null, so loading and
 * saving return -1 and clean returns false. update merges a record into the list by its start time
 * and saves the whole list each time. RecInFo holds one flight's start, end and duration, peak
 * height, distance and speed, and phone and drone positions, and converts itself to and from a
 * JSON object.
 */
package com.elveNia;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cybeRel.Lg;
import com.cybeRel.cybeRel;
import com.belbeNor.lxGps;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlyLog{
    /**
     * Created eagerly when the class loads; every caller shares this instance and its list.
     */
    private static final FlyLog mFlyLog = new FlyLog();
    private Context                 Cntx        = null;
    private SharedPreferences       prefs       = null;
    /**
     * Used as the lock for each read-modify-write here. The same object is handed out by getList.
     */
    private final List<RecInFo>     LogList     = new ArrayList<>();

    private FlyLog(){ }

    public static FlyLog getInstance() {
        return mFlyLog;
    }

    public void init(Context cntx){
        if(cntx ==null) return;
        // Keeping the application context means the singleton does not hold on to the caller's
        // Activity or Service.
        this.Cntx = cntx.getApplicationContext();
        this.prefs = Cntx.getSharedPreferences(keyFlyLog, Context.MODE_PRIVATE);
        // Each call to init rereads the stored array and replaces the in-memory list.
        loadFlyLogListJs();
    }
    @Override
    public String  toString (){
        synchronized (LogList) {
            StringBuilder sb = new StringBuilder();
            sb.append("LogList size:" + LogList.size() + " ------------------------------------------------\n");
            for (RecInFo info : LogList) {
                sb.append(info.toString() + "\n");
            }
            return sb.toString();
        }
    }

    /**
     * Returns 0 on success, -1 without prefs, and -2 if the stored text is not a JSON array of
     * objects. The list is cleared before parsing, so a failure partway leaves only the records
     * read so far. A missing key reads as an empty array.
     */
    private int loadFlyLogListJs(){
        if(prefs==null) return -1;
        try {
            String json = prefs.getString(keyFlyLog , "[]");
            JSONArray jr = new JSONArray(json);
            synchronized (LogList) {
                LogList.clear();
                for (int i = 0; i < jr.length(); i++) {
                    JSONObject jo = jr.getJSONObject(i);
                    // Each element goes through its string form into the RecInFo parser, which
                    // fills missing fields with 0.
                    LogList.add(new RecInFo(jo.toString()));
                }
            }
            Lg.i(TAG, "LogList 加载:%s", toString());
        }catch (Exception e){
            e.printStackTrace();
            return -2;
        }
        return 0;
    }

    /**
     * Rebuilds the whole array from LogList under the lock and writes it with commit, which blocks
     * until written. A false commit is only logged, and the method still returns 0.
     */
    private int saveFlyLogListJs(){
        if(prefs==null) return -1;
        try {
            synchronized (LogList) {
                JSONArray jr = new JSONArray();
                for (RecInFo cmd : LogList) {
                    jr.put(new JSONObject(cmd.getJson()));
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(keyFlyLog, jr.toString());
                Lg.i(TAG, "LogList 保存:%d  %s", (editor.commit()?1:-1), jr.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
            return -2;
        }
        return 0;
    }

    /**
     * Rejects null or empty records with -1. Otherwise it upserts by StartTimeMs: a match is
     * overwritten in place, or else a copy of the record is appended, so a caller that reuses its
     * object for the next flight leaves this one as it was. The list is then saved while the lock
     * is held. Returns 0 even when saving fails.
     */
    public int update(RecInFo flyLoginfo){
        Log.d(TAG, "update: " + (flyLoginfo==null || flyLoginfo.isEmpyt()));
        if(flyLoginfo==null || flyLoginfo.isEmpyt()) return -1;
        synchronized (LogList) {
            RecInFo r = check(flyLoginfo);
            if (r == null) {
                LogList.add(new RecInFo(flyLoginfo.getJson()));
            } else {
                r.set(flyLoginfo);
            }
            Log.i(TAG, "update 数据: " + (r==null?("添加:" + flyLoginfo.toString()):"更新:"+ r.toString()));
            saveFlyLogListJs();
        }
        return 0;
    }

    /**
     * Returns the live list, not a copy. Code that iterates it while update may run should
     * synchronize on it, as the methods here do.
     */
    public List<RecInFo>getList(){
        return LogList ;
    }

    /**
     * Removes every key from the preferences file but leaves LogList in memory as it is, so the
     * next update writes those records back.
     */
    public boolean clean(){
        if(prefs==null) return false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * Matches on StartTimeMs alone and returns the stored object itself, which update then
     * overwrites in place. It takes no lock, so outside callers should hold the LogList lock. Null
     * or empty input gives null.
     */
    public RecInFo check(RecInFo r){
        if(r==null || r.isEmpyt()) return null;
        for (RecInFo rec : LogList) {
            if( rec.StartTimeMs == r.StartTimeMs )
                return rec;
        }
        return null;
    }

    public static final String TAG      = "FlyLog";
    public static final String keyFlyLog= "FlyLog";

    /**
     * One flight's summary. set(RecInFo) and getJson carry every field. The RecInFo(RecInFo)
     * constructor leaves endTimeMs, dTimeMs and Speed at 0.
     */
    public static class RecInFo {
        public static final String keyTimeMs    = "StartTimeMs";
        public static final String keyEndTimeMs = "EndTimeMs";
        public static final String keyDTimeMs   = "DTimeMs";
        public static final String keyLat       = "Lat";
        public static final String keyLon       = "Lon";
        public static final String keyPhone     = "Phone";
        public static final String keyHigh      = "High";
        public static final String keyDistance  = "Distance";
        public static final String keySpeed     = "Speed";
        public static final String keyDrone     = "Drone";

        private long StartTimeMs;
        private long endTimeMs;
        private long dTimeMs;
        private final lxGps.lxLoc Phone = new lxGps.lxLoc();
        public final lxGps.lxLoc Drone = new lxGps.lxLoc();

        public double   High;
        public double   Distance;
        public double   Speed;
        public RecInFo(){}
        public RecInFo(long startTimeMs) {this.StartTimeMs = startTimeMs;}
        public RecInFo(RecInFo r){
            this.StartTimeMs = r.StartTimeMs;
            this.High = r.High;
            this.Distance = r.Distance;
            this.Phone.set(r.Phone);
            this.Drone.set(r.Drone);
        }
        /**
         * Missing keys, or a missing Phone or Drone object, read as 0. Null or empty text leaves
         * every field at 0. A parse error is swallowed, keeping only the fields assigned before
         * it.
         */
        public RecInFo(String json){
            if (TextUtils.isEmpty(json))return;
            try {
                JSONObject jo = new JSONObject(json);

                this.StartTimeMs   = (jo.has(keyTimeMs   )?jo.getLong(keyTimeMs)      :0);
                this.endTimeMs     = (jo.has(keyEndTimeMs)?jo.getLong(keyEndTimeMs)    :0);
                this.dTimeMs    = (jo.has(keyDTimeMs  )?jo.getLong(keyDTimeMs)   :0);
                this.High       = (jo.has(keyHigh     )?jo.getDouble(keyHigh)      :0);
                this.Distance   = (jo.has(keyDistance )?jo.getDouble(keyDistance)  :0);
                this.Speed   = (jo.has(keySpeed )?jo.getDouble(keySpeed)  :0);

                JSONObject jo_p = (jo.has(keyPhone)?jo.getJSONObject(keyPhone):null);
                JSONObject jo_d = (jo.has(keyDrone)?jo.getJSONObject(keyDrone):null);

                double p_lat = (jo_p!=null && jo_p.has(keyLat)? jo_p.getDouble(keyLat) : 0d);
                double p_lon = (jo_p!=null && jo_p.has(keyLon)? jo_p.getDouble(keyLon) : 0d);
                double d_lat = (jo_d!=null && jo_d.has(keyLat)? jo_d.getDouble(keyLat) : 0d);
                double d_lon = (jo_d!=null && jo_d.has(keyLon)? jo_d.getDouble(keyLon) : 0d);

                this.Phone.set(p_lat, p_lon);
                this.Drone.set(d_lat, d_lon);
            } catch (Exception e) {
            }
        }

        public long getTimeMs (){
            return this.StartTimeMs;
        }
        /**
         * A record counts as empty when any one of these holds: High or Distance is at or below 0,
         * StartTimeMs is 0, or Drone.isZero() is true. update ignores empty records.
         */
        public boolean isEmpyt(){return (High<=0 || Distance <=0 || this.Drone.isZero() || StartTimeMs==0);}
        public void clean(){
            this.StartTimeMs = 0;
            this.endTimeMs = 0;
            this.dTimeMs = 0;
            this.High = 0;
            this.Distance = 0;
            this.Speed = 0;
            this.Drone.set(0,0);
            this.Phone.set(0,0);
        }

        public void    setStartTimeMs(long timeMs){
            StartTimeMs = timeMs;
        }
        /**
         * dTimeMs is computed from the current StartTimeMs, so set the start first. A start of
         * 1000 and an end of 61000 give 60000.
         */
        public void    setEndTimeMs(long timeMs){
            endTimeMs = timeMs;
            dTimeMs = endTimeMs - StartTimeMs;
        }
        public void    setPhone(lxGps.lxLoc p){Phone.set(p);}
        public void    setPhone(double lat,double lon){Phone.set(lat,lon);}
        public void    set(lxGps.lxLoc d, double H, double D){
            this.High = H;
            this.Distance = D;
            this.Drone.set(d);
        }
        public void    set(double lat,double lon,double H, double D, double speed){
            this.High = H;
            this.Distance = D;
            this.Speed = speed;
            this.Drone.set(lat,lon);
        };
        /**
         * Copies endTimeMs, dTimeMs and Speed too.
         */
        public void    set(RecInFo r){
            this.StartTimeMs = r.StartTimeMs;
            this.dTimeMs = r.dTimeMs;
            this.High = r.High;
            this.Distance = r.Distance;
            this.endTimeMs = r.endTimeMs;
            this.Speed = r.Speed;
            this.Phone.set(r.Phone);
            this.Drone.set(r.Drone);
        }

        /**
         * Accepts a sample in three cases: the record already has positive height and distance and
         * lxGps.Distance from Drone exceeds 1; H or D beats the stored peak; or speed is positive.
         * On accept it stores the new position and keeps the larger of each value. Example: stored
         * High 10 and Distance 50, a move of 0.5, H 8, D 40 and speed 0 give false and no change.
         * With speed 3 instead it gives true, a new position, High 10, Distance 50 and Speed
         * max(3, old).
         */
        public boolean check(double lat,double lon, double H, double D, double speed){
            double m  = lxGps.Distance(Drone, new lxGps.lxLoc(lon,lat));
            boolean chk = ((High >0 && Distance >0 && m>1) || H > High || D > Distance || speed > 0);
            if( chk ) this.set(lat,lon, Math.max(H,this.High), Math.max(D,this.Distance),Math.max(speed,this.Speed));
            return chk;
        }

        public long getdTimeMs(){
            return dTimeMs;
        }

        public long getStartTimeMs(){
            return StartTimeMs;
        }

        public lxGps.lxLoc   getPhone(){
            return Phone;
        }

        public lxGps.lxLoc   getDrone(){
            return Drone;
        }

        /**
         * Writes every field, with Phone and Drone nested as Lat/Lon objects under the keys the
         * JSON constructor reads. Returns null if JSONObject.put throws, as it does for NaN or
         * infinite doubles.
         */
        public String getJson(){
            try {
                JSONObject jo_Phone = new JSONObject();
                jo_Phone.put(keyLat, Phone.lat);
                jo_Phone.put(keyLon, Phone.lon);
                JSONObject jo_Drone = new JSONObject();
                jo_Drone.put(keyLat, Drone.lat);
                jo_Drone.put(keyLon, Drone.lon);

                JSONObject jo = new JSONObject();
                jo.put(keyTimeMs,   StartTimeMs);
                jo.put(keyPhone, jo_Phone);
                jo.put(keyDrone, jo_Drone);
                jo.put(keyHigh,     High);
                jo.put(keySpeed, Speed);
                jo.put(keyDistance, Distance);
                jo.put(keyEndTimeMs,   endTimeMs);
                jo.put(keyDTimeMs,   dTimeMs);
                return jo.toString();
            } catch (Exception e) {
                return null;
            }
        }
        /**
         * Meant for logging. Numbers are formatted with Locale.ENGLISH so they look the same on
         * every device locale.
         */
        @Override public String toString(){
            return (String.format(Locale.ENGLISH,"日期时间:%s  高度:%-5.2f  距离:%-5.2f  经纬度 手机:%s  飞机:%s  最大速度:%-5.2f", cybeRel.TimeLong2Str(null, StartTimeMs), High, Distance, Phone.toString(), Drone.toString(), Speed));
        }
    }
}
