package com.zenvevan.xiaoming;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric runs the app with this in place of lgApplication (its name is "Test" + the class
 * name): the same application, with every sound and video that MediaPlayer opens known to the host
 * as a two-second clip.
 */
public class TestlgApplication extends lgApplication {
    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        super.onCreate();
    }
}
