package com.cybeRel;

/**
 * Bearing between two positions, in degrees clockwise from north (0 to 360).
 */
public class AngleUtil {

    /** 经纬度点, 经度在前 */
    public static class MyLatLng {
        public final double lon, lat;

        public MyLatLng(double lon, double lat) {
            this.lon = lon;
            this.lat = lat;
        }
    }

    /** 从 A 看 B 的方位角 (正北为 0, 顺时针) */
    public static double getAngle(MyLatLng A, MyLatLng B) {
        double lat1 = Math.toRadians(A.lat), lat2 = Math.toRadians(B.lat);
        double dLon = Math.toRadians(B.lon - A.lon);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
