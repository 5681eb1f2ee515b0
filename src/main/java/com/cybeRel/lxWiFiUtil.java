/*
 * Keeps the WiFi signal level of the current connection in one shared instance: 0 when not
 * connected, otherwise 1 to 4. onCreate must come first because it sets the context and
 * WifiManager that every other call uses. onResume and onPause register and unregister the
 * receiver in pairs, and each broadcast recomputes the level.
 */
package com.cybeRel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * WiFi signal watcher (singleton): while resumed it follows the WiFi broadcasts and keeps the
 * signal level of the current connection, 0 (not connected) to 4, for the status bar icon.
 */
public class lxWiFiUtil {
    private static final lxWiFiUtil mInstance = new lxWiFiUtil();
    private Context Cntx = null;
    private WifiManager mWifiManager = null;
    /**
     * volatile so a read from another thread sees the latest level.
     */
    private volatile int mLevel = 0;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUpdateLevel();
        }
    };

    public static lxWiFiUtil getInstance() {
        return mInstance;
    }

    public void onCreate(Context context) {
        Cntx = context.getApplicationContext();
        mWifiManager = (WifiManager) Cntx.getSystemService(Context.WIFI_SERVICE);
        onUpdateLevel();
    }

    public void onResume() {
        IntentFilter filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        Cntx.registerReceiver(mReceiver, filter);
        onUpdateLevel();
    }

    public void onPause() {
        Cntx.unregisterReceiver(mReceiver);
    }

    public void onDestroy() {
        mWifiManager = null;
        Cntx = null;
        mLevel = 0;
    }

    /** WiFi 信号等级: 0 未连接, 1~4 */
    public int checkWifiState() {
        return mLevel;
    }

    private void onUpdateLevel() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // A network id of -1 means no network is joined; calculateSignalLevel gives 0 to 4, and
        // max lifts 0 to 1 so a weak but live connection still counts as connected.
        mLevel = (info == null || info.getNetworkId() == -1) ? 0 : Math.max(1, WifiManager.calculateSignalLevel(info.getRssi(), 5));
    }
}
