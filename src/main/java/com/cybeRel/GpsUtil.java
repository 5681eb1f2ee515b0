/*
 * Asks the system LocationManager from the given Context about its providers; one enabled provider
 * is enough for true.
 */
package com.cybeRel;

import android.content.Context;
import android.location.LocationManager;

/**
 * Phone location service check.
 */
public class GpsUtil {
    /** 定位服务是否打开 (GPS 或网络定位) */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
