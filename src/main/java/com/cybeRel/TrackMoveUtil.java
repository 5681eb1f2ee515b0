package com.cybeRel;

import com.belbeNor.lxGps;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * Straight-line helpers for moving a marker along a recorded track. A segment is the line
 * lat = slope * lon + interception; the marker steps along it by latitude, MoveStep degrees
 * along the line per step.
 */
public class TrackMoveUtil {
    /** 每步沿线移动的距离(度), 约 1 米 */
    private static final double MoveStep = 0.00001;

    /** 斜率; 经度相同(竖直线)时为 Double.MAX_VALUE */
    public static double getSlope(LatLng start, LatLng end) {
        if (end.longitude == start.longitude) return Double.MAX_VALUE;
        return (end.latitude - start.latitude) / (end.longitude - start.longitude);
    }

    /** 截距 */
    public static double getInterception(double slope, LatLng point) {
        return point.latitude - slope * point.longitude;
    }

    /** 每步纬度的变化量, 使沿线每步移动 MoveStep */
    public static double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) return MoveStep;
        return Math.abs(MoveStep * slope / Math.sqrt(1 + slope * slope));
    }

    /** 从 start 到 end 的方向, 正北为 0 顺时针 (Marker.setRotation 用) */
    public static double getAngle(LatLng start, LatLng end) {
        double angle = Math.toDegrees(Math.atan2(end.longitude - start.longitude, end.latitude - start.latitude));
        return angle < 0 ? angle + 360 : angle;
    }

    /** 轨迹总长度(米)文字 */
    public static String getDistance(List<LatLng> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1), b = points.get(i);
            sum += lxGps.Distance(new lxGps.lxLoc(a.longitude, a.latitude), new lxGps.lxLoc(b.longitude, b.latitude));
        }
        return String.format(Locale.ENGLISH, "%.1f", sum);
    }
}
