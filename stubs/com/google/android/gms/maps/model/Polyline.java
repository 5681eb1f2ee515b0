package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' Polyline (play-services-maps): a line kept in its GoogleMap's list
 * until remove().
 */
public final class Polyline {
    private final List<Polyline> mOwner;
    private final List<LatLng> mPoints;
    private final float mWidth;
    private final int mColor;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        mOwner = owner;
        mPoints = new ArrayList<>(options.points);
        mWidth = options.width;
        mColor = options.color;
    }

    public void remove() {
        mOwner.remove(this);
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }
}
