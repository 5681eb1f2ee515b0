/*
 * Static helpers shared by the app's screens. Layout helpers build fresh LayoutParams from float
 * pixel geometry, truncated to int. Toast messages go through one shared mToast that is touched
 * only on the main thread. Settings go through SPUtils, file saving and size text through LgFile,
 * and media Uris through MediaUtils. Sharing wraps files in FileProvider content Uris and grants
 * read access to the receiving app.
 */
package com.cybeRel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Static UI and utility hub: code layout of views by pixel geometry, messages, hex logging,
 * rounded and pressed-state backgrounds, file type checks, size and time strings, local settings,
 * activity starts, sharing and screen facts.
 */
public class cybeRel {
    /**
     * All byte dumps log under this tag; the caller's tag goes into the message text.
     */
    private static final String TAG = "cybeRel";
    /** 分享文件用的 FileProvider, 与 AndroidManifest 中 provider 的 authorities 一致 */
    private static final String FileProviderAuth = "com.zenvevan.xiaoming.fileprovider";
    /**
     * Only read and written inside Runnables posted to the main looper. It holds the last toast so
     * a new message can replace it instead of queueing behind it.
     */
    private static Toast mToast = null;

    /**
     * 把 View 放到 FrameLayout 父控件的 (x,y) 处, 宽高 w×h 像素; -1/-2 即 MATCH_PARENT/WRAP_CONTENT.
     * 每次都新建 LayoutParams 交给 setLayoutParams, 有些控件在 setLayoutParams 里排列自己的子控件.
     */
    public static void setViewFLayout(float x, float y, float w, float h, View v) {
        // Float sizes are truncated, so 99.9 becomes 99. -1 and -2 pass through unchanged as
        // MATCH_PARENT and WRAP_CONTENT.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) w, (int) h);
        // LEFT rather than START keeps x measured from the left edge, even in right-to-left
        // layouts.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = (int) x;
        lp.topMargin = (int) y;
        v.setLayoutParams(lp);
    }

    /** 同 setViewFLayout, 用于 LinearLayout 中的子控件 (x,y 为左、上边距) */
    public static void setViewLLayout(float x, float y, float w, float h, View v) {
        // LinearLayout places children one after another, so these margins are offsets from the
        // preceding child or edge, not absolute positions.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) w, (int) h);
        lp.leftMargin = (int) x;
        lp.topMargin = (int) y;
        v.setLayoutParams(lp);
    }

    /** 只设宽高 (还没有父控件的 View) */
    public static void setViewLayoutWH(float w, float h, View v) {
        // Plain ViewGroup.LayoutParams carries no margins or gravity, only the size.
        v.setLayoutParams(new ViewGroup.LayoutParams((int) w, (int) h));
    }

    /** 圆角背景: 填充色, 边框宽度(0 无边框)与颜色, 圆角半径 */
    public static void setRadius(int fillColor, int strokeW, int strokeColor, float radius, View v) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        // With a width of 0 or less no stroke is set and strokeColor is ignored.
        if (strokeW > 0) gd.setStroke(strokeW, strokeColor);
        gd.setCornerRadius(radius);
        v.setBackground(gd);
    }

    /** 文字颜色: 平时 norColor, 按下 pressColor */
    public static void setTextClickClr(Context ctx, TextView tv, int norColor, int pressColor) {
        // ColorStateList takes the first matching state set. The empty set matches every state, so
        // it must come last or the pressed colour would never show.
        tv.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressColor, norColor}));
    }

    /** 背景图: 平时 norId, 按下 pressId */
    public static void setViewClickBg(Context ctx, View v, int norId, int pressId) {
        StateListDrawable sld = new StateListDrawable();
        // Same ordering rule as setTextClickClr: the pressed state is added before the catch-all
        // empty state.
        sld.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(ctx, pressId));
        sld.addState(new int[]{}, ContextCompat.getDrawable(ctx, norId));
        v.setBackground(sld);
    }

    /**
     * 文字宽度(像素); 文字比 LayoutParams 给的宽度还宽时缩小字号, 让文字放得下.
     */
    public static float RefitText(TextView tv) {
        float w = tv.getPaint().measureText(tv.getText().toString());
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        // Only shrinks, and only against an explicit pixel width; MATCH_PARENT and WRAP_CONTENT
        // are negative and skip this. Example: width 200, text 250 px at size 40 gives size 40 ×
        // 200 / 250 = 32.
        if (lp != null && lp.width > 0 && w > lp.width) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * lp.width / w);
            // Measured again because the size changed, and the new width need not equal lp.width
            // exactly.
            w = tv.getPaint().measureText(tv.getText().toString());
        }
        return w;
    }

    /** 提示信息 (Toast), 可在任意线程调用 */
    public static void lgShowMsg(final Context ctx, final String msg) {
        // Posting to the main looper lets background threads call this, since the Toast is created
        // and shown on that thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Cancelling first makes rapid messages replace each other.
                if (mToast != null) mToast.cancel();
                mToast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    /** 关闭还在显示的提示信息 */
    public static void lgMsgCancel() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) mToast.cancel();
                // Clearing the field lets the next lgShowMsg skip its cancel.
                mToast = null;
            }
        });
    }

    /** 以十六进制打印 data 的前 len 个字节; show 为 false 时不打印 */
    public static void lgShowByteArray(String tag, boolean show, byte[] data, int len) {
        if (!show || data == null) return;
        StringBuilder sb = new StringBuilder(len * 3);
        // Bounded by both len and data.length: with len 10 and a 4-byte array, 4 bytes print while
        // the header still shows [10].
        for (int i = 0; i < len && i < data.length; i++) {
            // %02X on a negative byte prints its unsigned value, so -1 appears as FF.
            sb.append(String.format(Locale.ENGLISH, "%02X ", data[i]));
        }
        Log.d(TAG, tag + " [" + len + "] " + sb);
    }

    /** 后缀(不带点)是否为其中之一, 不分大小写: checkFType(path,"jpg","png") */
    public static boolean checkFType(String path, String... types) {
        // lastIndexOf takes only the final extension, so "a.tar.gz" yields "gz"; a name with no
        // dot returns false.
        int i = path.lastIndexOf('.');
        if (i < 0) return false;
        String ext = path.substring(i + 1);
        for (String t : types) {
            if (ext.equalsIgnoreCase(t)) return true;
        }
        return false;
    }

    /** 文件名是否以其中一个后缀(带点)结尾, 不分大小写: checkFType1(name,".jpg",".png") */
    public static boolean checkFType1(String name, String... suffixes) {
        // Locale.ENGLISH avoids locale-specific case mapping such as the Turkish dotless i.
        String lName = name.toLowerCase(Locale.ENGLISH);
        for (String s : suffixes) {
            if (lName.endsWith(s.toLowerCase(Locale.ENGLISH))) return true;
        }
        return false;
    }

    /** 目录中相册能显示的图片与视频个数 */
    public static int hasImgVideo(String dir) {
        if (dir == null) return 0;
        // list() returns null when the path is not a readable directory. Only direct entries are
        // counted, without descending into subdirectories.
        String[] names = new File(dir).list();
        if (names == null) return 0;
        int n = 0;
        for (String name : names) {
            if (checkFType1(name, ".mov", ".mp4", ".avi", ".jpg", ".jpeg", ".png")) n++;
        }
        return n;
    }

    /** 文件大小文字 (B/KB/MB/GB) */
    public static String getSizeStr(long size) {
        return LgFile.getPrintSize(size);
    }

    /** 时间戳(ms)转文字; fmt 为 null 时用 "yyyy-MM-dd HH:mm:ss" */
    public static String TimeLong2Str(String fmt, long timeMs) {
        // A new SimpleDateFormat each call, because instances are not thread-safe; formatting uses
        // the default time zone.
        return new SimpleDateFormat(fmt == null ? "yyyy-MM-dd HH:mm:ss" : fmt, Locale.ENGLISH).format(new Date(timeMs));
    }

    /** 是否为有效的 yyyyMMdd 日期 */
    public static boolean isValidDate(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // Non-lenient parsing makes month 13 or day 32 fail instead of rolling into the next
        // month.
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        // The parse can stop early, so the index check rejects strings with trailing characters
        // after a valid date.
        return format.parse(str, pos) != null && pos.getIndex() == str.length();
    }

    // 本地保存的设置 (与 SPUtils 同一个存储)
    public static void saveDataInLocal(Context ctx, String key, boolean value) {
        // The value is boxed to Boolean, which SPUtils stores with putBoolean; the int overload
        // likewise reaches putInt.
        SPUtils.put(ctx, key, value);
    }

    public static void saveDataInLocal(Context ctx, String key, int value) {
        SPUtils.put(ctx, key, value);
    }

    public static void saveDataInLocal(Context ctx, String key, String value) {
        SPUtils.put(ctx, key, value);
    }

    public static boolean getDataInLocal(Context ctx, String key, boolean def) {
        // The default's type selects the getter. A key stored earlier with another type makes
        // SharedPreferences throw ClassCastException.
        return (boolean) SPUtils.get(ctx, key, def);
    }

    public static int getDataInLocal(Context ctx, String key, int def) {
        return (int) SPUtils.get(ctx, key, def);
    }

    /** 打开界面, bundle 可为 null */
    public static void GotoActivity(Activity from, Class<?> to, Bundle bundle) {
        Intent intent = new Intent(from, to);
        if (bundle != null) intent.putExtras(bundle);
        from.startActivity(intent);
    }

    /** 打开界面并等待结果 (onActivityResult 收到 requestCode) */
    public static void GotoActivityRs(Activity from, Class<?> to, Bundle bundle, int requestCode) {
        Intent intent = new Intent(from, to);
        if (bundle != null) intent.putExtras(bundle);
        // requestCode comes back to from's onActivityResult.
        from.startActivityForResult(intent, requestCode);
    }

    /** 把一帧图片存为 path (JPEG), 与 lxGlView 截图一样只写文件 */
    public static boolean saveImageToGallery(Context ctx, Bitmap bmp, String path) {
        return LgFile.SaveBitmap(bmp, path);
    }

    /** 分享多张图片 */
    public static void ShareImages(Activity act, ArrayList<String> paths, String title, int requestCode) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String p : paths) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority.
            uris.add(FileProvider.getUriForFile(act, FileProviderAuth, new File(p)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The read grant lets the chosen app open the content Uris without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }

    /** 分享一个视频; 文件不存在时返回 false */
    public static boolean ShareVideos(Activity act, String path, String title, int requestCode) {
        File file = new File(path);
        // Only this video path is checked for existence; ShareImages passes every path to
        // FileProvider as given.
        if (!file.exists()) return false;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(act, FileProviderAuth, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivityForResult(Intent.createChooser(intent, title), requestCode);
        return true;
    }

    /** 文件在媒体库中的 content Uri (图片或视频), 找不到时由 MediaUtils 插入; 失败为 null */
    public static Uri getPathOfSystem(Context ctx, String path) {
        // The extension picks the media table; any other extension, or none, goes to the video
        // table.
        Uri base = checkFType(path, "jpeg", "jpg", "png", "gif")
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return MediaUtils.getVideoContentUri(ctx, path, base);
    }

    public static int getColor(Context ctx, int colorId) {
        return ContextCompat.getColor(ctx, colorId);
    }

    /** 平板 (屏幕尺寸 large 及以上) */
    public static boolean isPad(Context ctx) {
        // The mask isolates the screen-size bits, so LARGE and XLARGE both count as a pad.
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 状态栏高度(像素) */
    public static int getBarHeight(Context ctx) {
        Resources res = ctx.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, which gives a height of
        // 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** 刘海屏 (有 DisplayCutout) */
    public static boolean isNotchScreen(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return act.getWindowManager().getDefaultDisplay().getCutout() != null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root insets are null until the decor view is attached, so this returns false if
            // called too early.
            WindowInsets insets = act.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28. System resources give the device-wide density, not a per-context one.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
