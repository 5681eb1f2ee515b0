/*
 * Measures great-circle distance and shifts positions between WGS-84 and GCJ-02. lxLoc carries a
 * position and starts with a sentinel value until coordinates are set. Both shift directions call
 * delta and add or subtract its result. delta gives zero outside a fixed rectangle. Otherwise it
 * evaluates two series at offsets from a fixed origin and converts them to degrees with the GCJ
 * ellipsoid.
 */
package com.belbeNor;

import java.util.Locale;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * GPS positions: lxLoc (latitude and longitude in degrees), the distance between two positions
 * in metres, the "out of China" test and the WGS-84 / GCJ-02 shifts used by Chinese maps.
 */
public class lxGps {
    /** 地球半径(米) */
    private static final double EarthR = 6378137.0;
    /** GCJ-02 使用的椭球: 长半轴与偏心率平方 */
    private static final double GcjA = 6378245.0;
    private static final double GcjEE = 0.00669342162296594323;

    /** 经纬度点; 新建时无效 (isInvalid), 直到设置了坐标 */
    public static class lxLoc {
        /**
         * -1000 lies outside both ranges, so a new point reports isInvalid() until coordinates are
         * given, and isZero() is false for it.
         */
        public double lat = -1000, lon = -1000;

        public lxLoc() {
        }

        /** 经度在前 */
        public lxLoc(double lon, double lat) {
            // Argument order is longitude then latitude, the reverse of set(lat, lon), so callers
            // such as wgs84_gcj02 and TrackMoveUtil pass longitude first.
            this.lat = lat;
            this.lon = lon;
        }

        /** 纬度在前 */
        public void set(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public void set(lxLoc loc) {
            set(loc.lat, loc.lon);
        }

        public boolean isZero() {
            return lat == 0 && lon == 0;
        }

        /** 超出经纬度范围 */
        public boolean isInvalid() {
            return abs(lat) > 90 || abs(lon) > 180;
        }

        @Override
        public String toString() {
            // Locale.ENGLISH keeps a dot as decimal separator, so the comma between the two
            // numbers stays unambiguous.
            return String.format(Locale.ENGLISH, "%.7f,%.7f", lat, lon);
        }
    }

    /** 两点间距离(米) */
    public static double Distance(lxLoc a, lxLoc b) {
        double lat1 = Math.toRadians(a.lat), lat2 = Math.toRadians(b.lat);
        double sLat = sin((lat2 - lat1) / 2), sLon = sin(Math.toRadians(b.lon - a.lon) / 2);
        double h = sLat * sLat + cos(lat1) * cos(lat2) * sLon * sLon;
        // Haversine on a sphere of radius EarthR; min(1, h) stops rounding from pushing asin past
        // its domain. Example: 0.001° of latitude apart gives 2 × 6378137 × 8.7266e-6 ≈ 111.3 m.
        return 2 * EarthR * Math.asin(sqrt(Math.min(1, h)));
    }

    /** 是否在中国范围以外 (粗略的矩形范围) */
    public static boolean isLocationOutOfChina(double lat, double lon) {
        // Comparisons are strict, so a point exactly on an edge counts as inside.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** GPS 坐标转高德坐标 */
    public static lxLoc wgs84_gcj02(lxLoc loc) {
        double[] d = delta(loc.lat, loc.lon);
        return new lxLoc(loc.lon + d[1], loc.lat + d[0]);
    }

    /** 高德坐标转 GPS 坐标 (用高德坐标处的偏移量近似反算) */
    public static lxLoc gcj02_wgs84(lxLoc loc) {
        double[] d = delta(loc.lat, loc.lon);
        return new lxLoc(loc.lon - d[1], loc.lat - d[0]);
    }

    /** GCJ-02 在 (lat, lon) 处的偏移量 {dLat, dLon}, 单位度; 中国以外为 0 */
    private static double[] delta(double lat, double lon) {
        if (isLocationOutOfChina(lat, lon)) return new double[]{0, 0}; // 国外不偏移
        // 偏移以经度 105、纬度 35 为原点计算
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = sin(radLat);
        magic = 1 - GcjEE * magic * magic;
        double sqrtMagic = sqrt(magic);
        // Converts the series value to degrees by dividing by the meridian radius
        // a(1−e²)/(1−e²sin²φ)^1.5; magic*sqrtMagic is that 1.5 power.
        dLat = (dLat * 180.0) / ((GcjA * (1 - GcjEE)) / (magic * sqrtMagic) * PI);
        // Divides by the parallel radius a·cosφ/√(1−e²sin²φ). Only latitudes inside the rectangle
        // reach this line, so cosφ stays well above zero.
        dLon = (dLon * 180.0) / (GcjA / sqrtMagic * cos(radLat) * PI);
        return new double[]{dLat, dLon};
    }

    private static double transformLon(double x, double y) {
        double lon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x));
        lon += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
        lon += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0;
        lon += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return lon;
    }

    private static double transformLat(double x, double y) {
        double lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x));
        lat += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
        lat += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0;
        lat += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0;
        return lat;
    }
}
