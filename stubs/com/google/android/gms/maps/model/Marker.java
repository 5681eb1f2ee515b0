package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps' Marker (play-services-maps): a marker kept in its GoogleMap's list
 * until remove(). Rotation is in degrees clockwise.
 */
public final class Marker {
    private final List<Marker> mOwner;
    private LatLng mPosition;
    private float mRotation;
    private String mTitle;
    private final String mSnippet;
    private Object mTag;
    private boolean mInfoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner) {
        mOwner = owner;
        mPosition = options.position;
        mTitle = options.title;
        mSnippet = options.snippet;
    }

    public void remove() {
        mOwner.remove(this);
    }

    public void setPosition(LatLng latLng) {
        mPosition = latLng;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
