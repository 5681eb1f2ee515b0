package com.zenvevan.xiaoming;

import com.belbeNor.belbeNorUtil;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric runs the app with this in place of lgApplication (its name is "Test" + the class
 * name): the same application, with every sound and video that MediaPlayer opens known to the host
 * as a two-second clip. Each test is a new start of the app, but the JVM keeps the app's static
 * singletons from test to test: the camera stand-in and the map helper are put back first as a new
 * process finds them.
 */
public class TestlgApplication extends lgApplication {
    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        freshDevice();
        // A map left active keeps its type, and the next screen's onCreate would then skip initMap.
        belbeNorUtil map = belbeNorUtil.getInstance();
        if (map.getMapType() != belbeNorUtil.MapType.Null) map.onDestroy();
        super.onCreate();
    }

    /** The camera stand-in as just switched on: nothing registered, received, recorded or set. */
    private static void freshDevice() {
        lgPro pro = lxSigPro.getLogicInstance();
        pro.SdDlStop();
        pro.RecStop();
        pro.StStop();
        pro.Interface = null;
        pro.lastFrame = null;
        pro.mHwInFo = null;
        pro.mFileList = new lgPro.lgFileItem[0];
        pro.DecodeType = pro.AStCapture = pro.AStRecType = 0;
        pro.mStreamCfig.StEis = 0;
        pro.sentFrames.clear();
        System.clearProperty("lgPro.sdDir");
        try {   // its settings have no public reset
            Field cfg = lgPro.class.getDeclaredField("mCfg");
            cfg.setAccessible(true);
            synchronized (pro) {
                ((Map<?, ?>) cfg.get(pro)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
