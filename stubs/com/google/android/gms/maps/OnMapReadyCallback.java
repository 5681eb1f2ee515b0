package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps): called with the GoogleMap of a
 * MapView.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
