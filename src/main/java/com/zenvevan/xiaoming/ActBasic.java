/*
 * Provides a base Activity that applies a stored app language, keeps the screen on, registers
 * itself with lgApplication on creation and removes itself on destroy, and measures the screen
 * into Vx, Vy and Idn. Permission state for location, external storage and audio recording is
 * cached in three flags. The check methods refresh a flag and can start a request, and
 * onRequestPermissionsResult sets the flag once the user grants it. An orientation listener runs
 * only while the layout is landscape and passes rotation changes to an empty hook that subclasses
 * can override.
 */
package com.zenvevan.xiaoming;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cybeRel.Lg;
import com.cybeRel.lgLocal;
import com.cybeRel.cybeRel;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActBasic extends AppCompatActivity {
    private static final String TAG = "ActBasic";
    public static final int eRequestCodeShareLog = 0x3E8;
    /**
     * These formats are static and shared by every instance and caller, and use an English locale
     * so their output does not follow the language that loadAppLanguage sets.
     */
    public static SimpleDateFormat folderFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static SimpleDateFormat nameFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.ENGLISH);
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * The four permissions that lacksPermission checks and initPermissions requests together.
     */
    private static String[] permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.RECORD_AUDIO"};

    public boolean isfirst = true;
    public boolean versions = true;
    /**
     * Vx is the longer screen side in pixels, Vy the shorter, and Idn two percent of the shorter,
     * all set by lgSetLayout.
     */
    public float Vx = 0, Vy = 0, Idn = 0;

    /**
     * Last display rotation seen by the orientation listener, from 0 to 3; starts at 0.
     */
    private int CurOrientation = 0;
    private OrientationEventListener mOrientationListener = null;

    private static final int CodeWriteExternalId = 1;
    private static final int CodeAccessFineLocationId = 2;
    private static final int CodeRecordEnableId = 3;


    private boolean AccessFineLocation = false,
            WRiteExternalEnable = false,RecordEnable = false;



    /**
     * Returns true only when the permission is already granted. Otherwise it returns false, and
     * when ReqNow is true it also opens the system request with PowerId; the answer arrives later
     * in onRequestPermissionsResult, not in this return value.
     */
    private boolean RequestPower(final String power, int PowerId, boolean ReqNow) {
        int Permission = ContextCompat.checkSelfPermission(this, power);
        if (Permission != PackageManager.PERMISSION_GRANTED) {
            // 开始授权
            if (ReqNow)
                ActivityCompat.requestPermissions(this, new String[]{power}, PowerId);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Set when any entry in the results is granted. Each request from RequestPower names a
        // single permission, so for those codes this means that permission was granted. An empty
        // result, as when the request is cancelled, leaves it false.
        boolean hasNeverAsk = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                hasNeverAsk = true;
                break;
            }
        }

        // Flags only move to true here: a denial leaves them as they were, and code 100 from
        // initPermissions matches no case.
        if (hasNeverAsk)
            switch (requestCode) {
                case CodeAccessFineLocationId:
                    AccessFineLocation = true;
                    break;
                case CodeWriteExternalId:
                    WRiteExternalEnable = true;
                    break;
                case CodeRecordEnableId:
                    RecordEnable = true;
                    break;
            }
    }

    /**
     * Returns the cached flag without asking the system again; checkAccessFineLocationPermission
     * refreshes it.
     */
    public boolean hasAccessFineLocationPermission() {
        return AccessFineLocation;
    }

    /**
     * Overwrites the cached flag with the current state; with ReqNow true, a false result can turn
     * true later once the user answers.
     */
    public boolean checkAccessFineLocationPermission(boolean ReqNow) {
        AccessFineLocation = RequestPower("android.permission.ACCESS_FINE_LOCATION", CodeAccessFineLocationId, ReqNow);
        return AccessFineLocation;
    }

    public boolean hasWriteExternalPermission() {
        return WRiteExternalEnable;
    }

    public boolean checkWriteExternalPermission(boolean ReqNow) {
        WRiteExternalEnable = RequestPower("android.permission.WRITE_EXTERNAL_STORAGE", CodeWriteExternalId, ReqNow);
        return WRiteExternalEnable;
    }

    public boolean hasRecordEnablePermission() {
        return RecordEnable;
    }

    public boolean checkRecordEnablePermission(boolean ReqNow) {
        RecordEnable = RequestPower("android.permission.RECORD_AUDIO", CodeRecordEnableId, ReqNow);
        return RecordEnable;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //  1、获取当前设置的语言
        loadAppLanguage();
        // The locale is applied just above, before super.onCreate, so resources read during
        // creation already use the stored language.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        lgApplication app = (lgApplication) lgApplication.getInstance();
        // 把当前Activity 放入Application做管理
        app.addActivity(this);
        // Compares display rotations rather than the raw sensor angle, so it acts only when the
        // screen rotation actually changes. Rotations 1 and 3 are the two landscape values (90 and
        // 270 degrees): moving from 1 to 3 stores 3 and calls the hook with true, while a change
        // to 0 or 2 only updates CurOrientation.
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int ProportDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                if (CurOrientation == ProportDisplay) return;
                CurOrientation = ProportDisplay;
                if (CurOrientation == 1 || CurOrientation == 3) {
                    onSetLayoutLandBtnFrame(CurOrientation == 3);
                }
            }
        };

        // Starts disabled; lgSetLayout below enables it if the layout is landscape.
        mOrientationListener.disable();


        // With ReqNow false, these only record whether the permissions are already granted and
        // show no dialog.
        checkWriteExternalPermission(false);
        checkAccessFineLocationPermission(false);


        // Must run after the listener is created, since it enables or disables it.
        lgSetLayout();

        Lg.d(TAG, "onCreate");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onStart() {
        //  1、获取当前设置的语言
        loadAppLanguage();
        // The language is reapplied before each start so the stored choice is in place again.
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: " + Locale.SIMPLIFIED_CHINESE.getLanguage() + " " + Locale.CHINESE.getDisplayName() + " " + Locale.TRADITIONAL_CHINESE.getCountry());
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // Stops sensor callbacks so the listener does not keep running after the activity is
        // destroyed.
        mOrientationListener.disable();
        lgApplication app = (lgApplication) lgApplication.getInstance();
        // 移除当前Activity
        app.finishActivity(this);
        super.onDestroy();
    }

    /**
     * 活动语言设置
     */
    public void loadAppLanguage() {
        String language = lgLocal.getLanguage(this);
        // Falls back to English when no language has been stored or the stored value is empty.
        if (TextUtils.isEmpty(language)) {
            language = Locale.ENGLISH.getLanguage();
        }
        // 根据指定语言类型  获取当前属于哪个国家的语言
        Locale locale = new Locale(language);

        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        //修改成指定的语言
        configuration.locale = locale;
        // Changes the shared Resources configuration, so strings loaded afterwards come from the
        // chosen language.
        resources.updateConfiguration(configuration,displayMetrics);

        Log.i(TAG, "加载语言: " + locale.getLanguage());

    }

    /**
     * 活动语言设置
     */
    public void setAppLanguage(String tag) {
        // A null or empty tag is ignored and nothing is stored or recreated.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // 持久化
        lgLocal.setLanguage(this, tag);
        loadAppLanguage();
        // 重新创建当前Activity 刷新UI界面，重新调用attachBaseContext-> onCreate()方法
        recreate();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Reapplies the language and remeasures the screen before the superclass handles the
        // change, since a rotation switches the layout between portrait and landscape.
        loadAppLanguage();
        lgSetLayout();
        super.onConfigurationChanged(newConfig);
    }

    boolean isNS = false;
    float barH = 0;
    /**
     * Returns the value cybeRel.getBarHeight gave at the last lgSetLayout call.
     */
    public float getBarH(){
        return barH;
    }
    private void lgSetLayout() {
        isNS = cybeRel.isNotchScreen(this);
        barH = cybeRel.getBarHeight(this);
        Configuration configuration = getResources().getConfiguration();
        boolean isPortrait = (configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For a 1080x2340 screen in either orientation: Idn = 1080 * 0.02 = 21.6, Vx = 2340, Vy =
        // 1080.
        Idn = Math.min(dm.widthPixels, dm.heightPixels) * 0.02f;
        Vx = Math.max(dm.widthPixels, dm.heightPixels);
        Vy = Math.min(dm.widthPixels, dm.heightPixels);
        if (isPortrait) lgSetLayoutPort(Vx, Vy);
        else lgSetLayoutLand(Vx, Vy);
        // The listener runs only in landscape, and only when the device can report orientation.
        if (isPortrait)
            mOrientationListener.disable();
        else
            if (mOrientationListener.canDetectOrientation())
                mOrientationListener.enable();

    }

    private void lgSetLayoutPort(float vx, float vy) {
        Lg.d(TAG, "竖屏 WxH:%.0fx%.0f", vx, vy);
    }

    private void lgSetLayoutLand(float vx, float vy) {
        Lg.d(TAG, "横屏 WxH:%.0fx%.0f", vx, vy);
    }




    /**
     * Empty hook for subclasses; Rot is true when the display rotation is 3 and false when it is
     * 1.
     */
    protected void onSetLayoutLandBtnFrame(boolean Rot) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }






    // 请求码
    private static final int OPEN_SET_REQUEST_CODE = 100;

    /**
     * 权限申请方法
     */
    public void initPermissions(Context cnx) {
        // Asks for all four permissions at once when any one is missing; if all are granted,
        // nothing is shown.
        if (lacksPermission(cnx)) {
            ActivityCompat.requestPermissions(ActBasic.this, permissions, OPEN_SET_REQUEST_CODE);
        }
    }


    /**
     * 判断是否需要检查权限
     */
    public static boolean lacksPermission(Context context) {
        // Static so it works with any Context; returns false only when all four permissions are
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有获取就返回true
                return true;
            }
        }
        return false;
    }
}
