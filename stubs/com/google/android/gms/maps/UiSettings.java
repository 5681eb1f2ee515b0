package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (play-services-maps): only the compass switch, kept as state.
 */
public class UiSettings {
    private boolean mCompass = true;

    public void setCompassEnabled(boolean enabled) {
        mCompass = enabled;
    }

    public boolean isCompassEnabled() {
        return mCompass;
    }
}
