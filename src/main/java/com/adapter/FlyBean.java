/*
 * Holds one flight record's values as strings: position, data, height, distance, horizontal and
 * vertical speed, and time. Only latitude and longitude are converted, and they are parsed into
 * Double on every call.
 */
package com.adapter;

public class FlyBean {

    private String data;
    private String hight;
    private String lon;
    private String lat;
    private String distance;
    private String hspeed;
    private String vspeed;
    private String time;

    public FlyBean(String lat, String lon, String data, String hight,
                   String distance, String hspeed, String vspeed, String time
    ) {
        this.lat = lat;
        this.lon = lon;
        this.data = data;
        this.hight = hight;
        this.distance = distance;
        this.hspeed = hspeed;
        this.vspeed = vspeed;
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public String getHight() {
        return hight;
    }

    public String getDistance() {
        return distance;
    }

    public String getHspeed() {
        return hspeed;
    }

    public String getVspeed() {
        return vspeed;
    }

    /**
     * Double.valueOf throws NumberFormatException if the stored text is not a number, and
     * NullPointerException if it is null; the same holds for getLon.
     */
    public Double getLat() {
        return Double.valueOf(lat);
    }

    public Double getLon() {
        return Double.valueOf(lon);
    }

    public String getData() {
        return data;
    }

}
