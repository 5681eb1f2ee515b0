/*
 * Registers local media files with the Android media store and copies their bytes in. On Android
 * 10 (Q) and later, the two save methods insert a row named after the file into the external video
 * or image collection, stream the file into the returned Uri through copyFile, remove the row if
 * copying fails, and broadcast a scan request. On older versions they hand the path to
 * FileManageSys.MediaScannerNotifier instead. getVideoContentUri looks up a video row by absolute
 * path and inserts one if none exists.
 */
package com.cybeRel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.activity.FileManageSys;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaUtils {

    private static String TAG = "MediaUtils";

    /**
     * 保存视频到相册,如果需要的话
     *
     * @param context   上下文
     * @param videoPath 视频文件路径
     * @return 插入媒体库失败返回false, 否则返回true
     */
    public static boolean saveVideoToAlbumIfNeed(Context context, String videoPath) {
        // Only the name is taken from this File; whether it exists is checked later inside
        // copyFile, which then returns false and the inserted row is deleted.
        File srcFile = new File(videoPath);

        // Q is API 29; at and above it the file is written through a content Uri instead of being
        // handed over by path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final Uri VIDEO_CONTENT_URL = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            /*
             * TITLE, 标题
             * DISPLAY_NAME, 文件名
             */
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, srcFile.getName());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, srcFile.getName());
            // The MIME type is fixed as video/mp4 whatever the source file's extension.
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

            ContentResolver resolver = context.getContentResolver();
            //这里会根据文件名自动生成新文件, 并返回其Uri.
            Uri insertUri = resolver.insert(VIDEO_CONTENT_URL, values);
            // A null Uri means no row was created, so there is nothing to delete before returning
            // false.
            if (insertUri == null) {
                Log.d(TAG, "Insert file to resolver failed.");
                return false;
            }
            boolean copied = false;
            try {
                // 通过获取输出流写入文件
                OutputStream os = resolver.openOutputStream(insertUri);
                // copyFile closes os.
                copied = copyFile(videoPath, os);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Deleting the row keeps a failed copy from leaving an empty or partial entry in the
            // video collection; an exception from openOutputStream also lands here because copied
            // stays false.
            if (!copied) {
                resolver.delete(insertUri, null, null);
                return false;
            }
            Log.e(TAG, " uri " + insertUri);
            //目前并不知道,这里需不需要更新媒体库.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The flag lets the receiver of the broadcast read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(insertUri);
            context.sendBroadcast(intent);

        } else {
            //旧版本仍旧使用MediaScannerNotifier
            new FileManageSys.MediaScannerNotifier(context, videoPath);
        }
        // The pre-Q branch always ends here, so true there says nothing about whether the file
        // exists or was scanned.
        return true;
    }


    /**
     * 复制一个文件到输出流
     *
     * @param srcFileName  要复制出去的文件名
     * @param outputStream 输出流
     * @return 文件拷贝成功返回true, 否则返回false
     */
    public static boolean copyFile(String srcFileName, OutputStream outputStream) {
        InputStream inStream = null;
        try {
            File oldfile = new File(srcFileName);
            if (oldfile.exists()) { //文件存在时
                inStream = new FileInputStream(srcFileName); //读入原文件
                // The file is copied in 1444-byte chunks; a 3000-byte file, for example, reads
                // 1444, 1444 and 112 bytes, then -1 ends the loop.
                byte[] buffer = new byte[1444];
                int byteread = 0;
                while ((byteread = inStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteread);
                }
                inStream.close();
                // Both streams are closed before returning true; the finally block still passes
                // them to LgFile.closeQuietly afterwards.
                outputStream.close();
                return true;
            }
            // Reached only when the file does not exist; inStream is still null here, and the
            // method falls through to return false.
            Log.w(TAG, String.format("文件(%s)不存在。", srcFileName));
        } catch (Exception e) {
            // Any read or write failure, including a null outputStream, is logged and turns into
            // false instead of propagating.
            Log.e(TAG, "复制单个文件操作出错");
            e.printStackTrace();
        } finally {
            LgFile.closeQuietly(inStream);
            LgFile.closeQuietly(outputStream);
        }
        return false;
    }

    /**
     * 插入图片到媒体库
     *
     */
    public static boolean saveImageToGallery(Context context, String srcFileName) {
        // Same flow as saveVideoToAlbumIfNeed, but into the external images collection.
        File srcFile = new File(srcFileName);
        Log.d(TAG, "MEDIAUTILS==" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android 10以上
            final Uri IMAGE_CONTENT_URL = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            /*
             * TITLE, 标题
             * DISPLAY_NAME, 文件名
             */
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, srcFile.getName());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, srcFile.getName());
            // The MIME type is fixed as image/png regardless of the source file's extension.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

            ContentResolver resolver = context.getContentResolver();
            //这里会根据文件名自动生成新文件, 并返回其Uri.
            Uri insertUri = resolver.insert(IMAGE_CONTENT_URL, values);
            if (insertUri == null) {
                Log.d(TAG, "Insert file to resolver failed.");
                return false;
            }
            boolean copied = false;
            try {
                // 通过获取输出流写入文件
                OutputStream os = resolver.openOutputStream(insertUri);
                copied = copyFile(srcFileName, os);
            } catch (IOException e) {
                Log.e(TAG, "copy fail==" + e.toString());
                e.printStackTrace();
            }
            if (!copied) {
                // On a failed copy the new image row is removed so the collection keeps no empty
                // entry.
                resolver.delete(insertUri, null, null);
                return false;
            }
            Log.e(TAG, " uri " + insertUri);
            //目前并不知道,这里需不需要更新媒体库.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(insertUri);
            context.sendBroadcast(intent);
        } else {  //旧版本仍旧使用MediaScannerNotifier
            // Below Q, true is returned without checking that the file exists.
            new FileManageSys.MediaScannerNotifier(context, srcFileName);
        }
        return true;
    }

    /**
     * @param videoPath     视频路径
     * @param mediaStoreUri 要查询的MediaStore集合的Uri
     * @return 返回ContentProvider的Uri
     */
    public static Uri getVideoContentUri(Context context, String videoPath, Uri mediaStoreUri) {
        // Any null argument or an empty path returns null before the content resolver is touched.
        if (context == null || videoPath == null || videoPath.equals("") || mediaStoreUri == null) {
            return null;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            return null;
        }
        // The absolute path is what the DATA column is matched against, so a relative path still
        // finds its row.
        String filePath = videoFile.getAbsolutePath();
        Log.e("filePath", "filePath " + filePath);
        Cursor cursor = context.getContentResolver().query(
                mediaStoreUri,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?",
                new String[]{filePath}, null);
        Log.e("filePath", "cursor " + (cursor == null));
        // A matching row yields the collection Uri with its _ID appended; for example, id 42 gives
        // mediaStoreUri followed by /42.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = mediaStoreUri;
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);

        } else {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            // Images.Media.DATA and Video.Media.DATA name the same MediaColumns.DATA column, so
            // this stores the path for a video row too.
            values.put(MediaStore.Images.Media.DATA, filePath);

            // Below Q the row goes into the caller's collection; from Q on it goes into the
            // external video collection, ignoring mediaStoreUri.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? context.getContentResolver().insert(mediaStoreUri, values) : context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
