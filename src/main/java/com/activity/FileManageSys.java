package com.activity;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * File management helpers. MediaScannerNotifier hands one file to the system media scanner so
 * it shows in the gallery (used below Android Q by com.cybeRel.MediaUtils).
 */
public class FileManageSys {

    /** 连接媒体扫描服务, 扫描一个文件后断开 */
    public static class MediaScannerNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
        private final MediaScannerConnection mConnection;
        private final String mPath;

        public MediaScannerNotifier(Context context, String path) {
            mPath = path;
            mConnection = new MediaScannerConnection(context, this);
            mConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            mConnection.scanFile(mPath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mConnection.disconnect();
        }
    }
}
