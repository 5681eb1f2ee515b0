package com.cybeRel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Hands a destination to a navigation app on the phone through a plain geo: Intent.
 */
public class MapNaviUtils {
    private static final String TAG = "MapNaviUtils";

    /**
     * 导航到终点 (dLat, dLon); 起点 (sLat, sLon, sName) 不传给导航应用, 由其从当前位置出发.
     */
    public static void openGaoDeNavi(Context context, double sLat, double sLon, String sName,
                                     double dLat, double dLon, String dName) {
        String pos = dLat + "," + dLon;
        Uri uri = Uri.parse("geo:" + pos + "?q=" + pos + (TextUtils.isEmpty(dName) ? "" : "(" + Uri.encode(dName) + ")"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no navigation app: " + uri);
        }
    }
}
