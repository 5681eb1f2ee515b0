package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps' Circle (play-services-maps): a circle kept in its GoogleMap's list until
 * remove(). The radius is in metres.
 */
public final class Circle {
    private final List<Circle> mOwner;
    private LatLng mCenter;
    private double mRadius;

    public Circle(CircleOptions options, List<Circle> owner) {
        mOwner = owner;
        mCenter = options.center;
        mRadius = options.radius;
    }

    public void remove() {
        mOwner.remove(this);
    }

    public void setCenter(LatLng center) {
        mCenter = center;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public void setRadius(double radius) {
        mRadius = radius;
    }

    public double getRadius() {
        return mRadius;
    }
}
