package com.zenvevan.xiaoming;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import com.adapter.ImageQualityAdapter;
import com.talviVan.lgHwEncoder;
import com.lgProLib.lgPro;
import com.cybeRel.cybeRel;
import com.cybeRel.lxImageSpan;
import com.zalmeRa.lxSMRule;
import com.elveNia.ZoomSlider;
import com.elveNia.lxDialog;
import com.elveNia.lxImg;
import com.elveNia.lxVTextBtn;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Play screen activity. It receives callbacks from lgPro, lxDialog, the image-quality list, view
 * clicks and the hardware encoder, and also builds the mode-selection popup and the log/file share
 * intents.
 */
public class ActStPlay extends ActBasic implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener, View.OnClickListener, lgHwEncoder.lgHwEncoderInterface {
    private final lxSMRule mRule = new lxSMRule();
    private PopupWindow mModeSelectionWindow = null;
    private boolean ModeSelectionIsShow = false;

    private boolean Gesture = false;
    private boolean onoff;

    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them. showModeSelectionWindow reads it to pick the taller panel and its own layout ratios.
     */
    public static boolean isOrientation = false;
    private FrameLayout mMainView;
    /**
     * idn and BtnH are the base sizes the popup layout grows from. If both stay at 0, ModeSelLH is
     * 0 and the popup opens with zero width and height.
     */
    private float idn = (float) 0.0;
    private float BtnH = (float) 0.0;

    private lxImg MoreBtn;
    private boolean isSelDelayrec;
    private ZoomSlider zoom;
    private final lgPro.lgExtendCfg.Mjx mSetCfig = new lgPro.lgExtendCfg.Mjx();
    boolean isPoint = false;

    /**
     * Builds and shows the mode popup centred on mMainView. Every call inflates a new view and
     * makes a new PopupWindow. Button highlights are read from the current state right before
     * showing.
     */
    private void showModeSelectionWindow() {
        FrameLayout ModeSelMainView = (FrameLayout) getLayoutInflater().inflate(R.layout.lx_modesel_window, null);
        FrameLayout ModeSelMainView_temp = ModeSelMainView.findViewById(R.id.ActStPlayModeSelMainView);

        lxVTextBtn ModeSelectionFollBtn = ModeSelMainView.findViewById(R.id.ModeSelViewFollowBtn);
        ModeSelectionFollBtn.Interface = mModeSelectionCbk;
        lxVTextBtn ModeSelectionPointBtn = ModeSelMainView.findViewById(R.id.ModeSelViewPointBtn);
        ModeSelectionPointBtn.Interface = mModeSelectionCbk;

        lxVTextBtn ModeSelectionLandingBtn = ModeSelMainView.findViewById(R.id.ModeSelViewLandingBtn);
        ModeSelectionLandingBtn.Interface = mModeSelectionCbk;
        lxVTextBtn ModeSelectionChangBtn = ModeSelMainView.findViewById(R.id.ModeSelViewChangBtn);
        ModeSelectionChangBtn.Interface = mModeSelectionCbk;
        lxVTextBtn ModeSelectionVRBtn = ModeSelMainView.findViewById(R.id.ModeSelViewVRBtn);
        ModeSelectionVRBtn.Interface = mModeSelectionCbk;

        lxVTextBtn ModeSelectionUIBtn = ModeSelMainView.findViewById(R.id.ModeSelViewUIBtn);
        ModeSelectionUIBtn.Interface = mModeSelectionCbk;

        lxVTextBtn ModeSelectionUpFlyBtn = ModeSelMainView.findViewById(R.id.ModeSelViewUpFlyBtn);
        ModeSelectionUpFlyBtn.Interface = mModeSelectionCbk;

        lxVTextBtn ModeSelectionGuesterBtn = ModeSelMainView.findViewById(R.id.ModeSelViewGuesterBtn);
        ModeSelectionGuesterBtn.Interface = mModeSelectionCbk;

        lxVTextBtn ModeSelectionRecessBtn = ModeSelMainView.findViewById(R.id.ModeSelViewRecessBtn);
        ModeSelectionRecessBtn.Interface = mModeSelectionCbk;
        lxVTextBtn ModeSelectionDelayBtn = ModeSelMainView.findViewById(R.id.ModeSelViewDelayBtn);
        ModeSelectionDelayBtn.Interface = mModeSelectionCbk;
        SpannableString MsgText = new SpannableString("*1 \u624b\u673a\u9065\u63a7");

        String mflag = String.format(Locale.ENGLISH, "*%d", 1);
        int flayIndex = "*1 \u624b\u673a\u9065\u63a7".indexOf(mflag);
        MsgText.setSpan(new lxImageSpan(this, R.mipmap.a1), flayIndex, flayIndex + mflag.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ModeSelectionFollBtn.Set(R.mipmap.gpsgensui, R.mipmap.gpsgensui, getString(R.string.act_stplay_modesel_follow), (short) -1, (int) 0xffe19147);
        ModeSelectionPointBtn.Set(R.mipmap.huanraofeixing, R.mipmap.huanraofeixing, getString(R.string.act_stplay_modesel_ctrl), (short) -1, (int) 0xffe19147);
        ModeSelectionLandingBtn.Set(R.mipmap.hangdian, R.mipmap.tippoint_s_icon, getString(R.string.act_stplay_modesel_point), (short) -1, (int) 0xffe19147);
        ModeSelectionChangBtn.Set(R.mipmap.orinor, R.mipmap.orisel, getString(R.string.act_stplay_orichange), (short) -1, (int) 0xffe19147);
        ModeSelectionVRBtn.Set(R.mipmap.fun_nor_09, R.mipmap.fun_sel_09, getString(R.string.act_stplay_modesel_VR), (short) -1, (int) 0xffe19147);
        ModeSelectionUIBtn.Set(R.mipmap.fun_nor_08, R.mipmap.fun_sel_08, getString(R.string.act_stplay_modesel_change), (short) -1, (int) 0xffe19147);
        ModeSelectionUpFlyBtn.Set(R.mipmap.chongtian_nor, R.mipmap.chongtian_sel, getString(R.string.actUpfly), (short) -1, (int) 0xffe19147);
        ModeSelectionGuesterBtn.Set(R.mipmap.hand, R.mipmap.hand_sel, getString(R.string.Gesture), (short) -1, (int) 0xffe19147);
        ModeSelectionRecessBtn.Set(R.mipmap.jianyuan_nor, R.mipmap.jianyuan_sel, getString(R.string.actupfly1), (short) -1, (int) 0xffe19147);
        ModeSelectionDelayBtn.Set(R.mipmap.yanshirec, R.mipmap.yanshirec_sel, getString(R.string.delaytip), (short) -1, (int) 0xffe19147);

        // Follow is lit only when flight_mode is 2, and the next button only when it is 3. Any
        // other mode leaves both unlit.
        ModeSelectionFollBtn.Select(mRule.mGpsInFo.getFlight_mode() == 2);
        ModeSelectionPointBtn.Select(mRule.mGpsInFo.getFlight_mode() == 3);

        ModeSelectionLandingBtn.Select(isPoint);
        // Lit whenever the requested orientation is anything other than
        // SCREEN_ORIENTATION_LANDSCAPE, including unspecified.
        ModeSelectionChangBtn.Select(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ModeSelectionVRBtn.Select(onoff);

        ModeSelectionUIBtn.Select(zoom.getVisibility() == View.VISIBLE);
        ModeSelectionGuesterBtn.Select(Gesture);
        ModeSelectionDelayBtn.Select(isSelDelayrec);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A controller adds one column to every width formula below: 4 instead of 3, or 7 instead
        // of 6.
        boolean banhaoyuan = mSetCfig.hasContrler();
        float ModeSelLH;
        if (isOrientation) {
            int ww = metrics.widthPixels;
            int hh = metrics.heightPixels;
            // Example: BtnH 100 and idn 10 give 320, or 528 here with the 1.65 factor.
            ModeSelLH = (BtnH * 3 + idn * 2) * (float) 1.65;
        } else {
            int ww = metrics.widthPixels;
            int hh = metrics.heightPixels;
            ModeSelLH = BtnH * 3 + idn * 2;
        }

        // The outer height keeps 12% as margin. With ModeSelLH 320, offset is 38.4 and
        // ModeSelInnerH is 281.6.
        float offset = ModeSelLH * 0.12f;
        float ModeSelInnerH = ModeSelLH - offset;
        float ModeSelLW;
        if (!versions) {
            // compact panel: two rows of three buttons
            ModeSelLW = (banhaoyuan ? 4 : 3) * ModeSelInnerH * (float) 0.65;
            cybeRel.setViewFLayout((float) 0, (float) 0, ModeSelLW, ModeSelLH, ModeSelMainView_temp);

            // These four buttons stay GONE in this layout but still receive frames below. The
            // other branch turns them back to VISIBLE, so both branches must keep setting
            // visibility.
            ModeSelectionRecessBtn.setVisibility(View.GONE);
            ModeSelectionDelayBtn.setVisibility(View.GONE);
            ModeSelectionUpFlyBtn.setVisibility(View.GONE);
            ModeSelectionGuesterBtn.setVisibility(View.GONE);
            cybeRel.setViewFLayout((float) 0, (float) 0, ModeSelLW, ModeSelLH, ModeSelMainView_temp);

            float rowTop = offset * (float) 0.2;
            // itemW is a quarter of the width and narrower than step, so there is a gap between
            // columns. Example: 549.12 / 4 = 137.28 against a step of 197.12.
            float itemW = ModeSelLW / 4;
            float row2Top = ModeSelLH / 2;
            // Row height is half the panel minus the top inset, so the two rows meet at ModeSelLH
            // / 2.
            float itemH = row2Top - rowTop;
            float step = (float) 0.7 * ModeSelInnerH;

            float RH0 = (float) 0.0;
            cybeRel.setViewFLayout(RH0, rowTop, itemW, itemH, ModeSelectionFollBtn);
            cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionPointBtn);
            cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionLandingBtn);
            cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionUpFlyBtn);
            cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionGuesterBtn);

            RH0 = (float) 0.0;
            cybeRel.setViewFLayout(RH0, row2Top, itemW, itemH, ModeSelectionChangBtn);
            cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionVRBtn);
            cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionUIBtn);
            cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionRecessBtn);
            cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionDelayBtn);
        } else {
            if (isOrientation) {
                // Orientation layout: the panel is taller (x1.65) but narrower, and step is only
                // 0.28 of the inner height.
                ModeSelLW = (banhaoyuan ? 4 : 3) * ModeSelInnerH * (float) 0.482;
                float step = (float) 0.28 * ModeSelInnerH;
                cybeRel.setViewFLayout((float) 0, (float) 0, ModeSelLW, ModeSelLH, ModeSelMainView_temp);

                float rowTop = offset * (float) 0.3;
                float itemW = ModeSelLW * (float) 0.218;
                float itemH = ModeSelLH / 2;

                float RH0 = (float) 0.0;
                // Only the first button is shortened by 5% of offset.
                cybeRel.setViewFLayout(RH0, rowTop, itemW, itemH - offset * (float) 0.05, ModeSelectionFollBtn);
                cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionPointBtn);
                cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionLandingBtn);
                cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionUpFlyBtn);
                cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionGuesterBtn);

                float row2Top = (float) 0.5 * ModeSelLH;
                RH0 = (float) 0.0;
                cybeRel.setViewFLayout(RH0, row2Top, itemW, itemH, ModeSelectionChangBtn);
                cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionVRBtn);
                cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionUIBtn);
                cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionRecessBtn);
                cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionDelayBtn);
            } else {
                // Wide layout: all five buttons per row are visible. Example: inner height 281.6
                // with no controller gives a width of 6 * 281.6 * 0.582 ≈ 983.35, and 0.128 of
                // that (about 125.87) is each item's width.
                ModeSelLW = (banhaoyuan ? 7 : 6) * ModeSelInnerH * (float) 0.582;
                float step = ModeSelInnerH * (float) 0.7;
                cybeRel.setViewFLayout((float) 0, (float) 0, ModeSelLW, ModeSelLH, ModeSelMainView_temp);

                float rowTop = offset * (float) 0.2;
                float itemW = ModeSelLW * (float) 0.128;
                float row2Top = ModeSelLH / 2;
                float itemH = row2Top - rowTop;

                float RH0 = (float) 0.0;
                cybeRel.setViewFLayout(RH0, rowTop, itemW, itemH, ModeSelectionFollBtn);
                cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionPointBtn);
                cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionLandingBtn);
                cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionUpFlyBtn);
                cybeRel.setViewFLayout(RH0 += step, rowTop, itemW, itemH, ModeSelectionGuesterBtn);

                RH0 = (float) 0.0;
                cybeRel.setViewFLayout(RH0, row2Top, itemW, itemH, ModeSelectionChangBtn);
                cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionVRBtn);
                cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionUIBtn);
                cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionRecessBtn);
                cybeRel.setViewFLayout(RH0 += step, row2Top, itemW, itemH, ModeSelectionDelayBtn);
            }
            ModeSelectionRecessBtn.setVisibility(View.VISIBLE);
            ModeSelectionDelayBtn.setVisibility(View.VISIBLE);
            ModeSelectionUpFlyBtn.setVisibility(View.VISIBLE);
            ModeSelectionGuesterBtn.setVisibility(View.VISIBLE);
            // The container frame is set again after the visibility change. That way the last call
            // made uses the final width.
            cybeRel.setViewFLayout((float) 0, (float) 0, ModeSelLW, ModeSelLH, ModeSelMainView_temp);
        }

        ModeSelectionFollBtn.setImgSel(0.85f);
        float txtOffsetY = -ModeSelInnerH * (float) 0.03;
        ModeSelectionFollBtn.setOffsetTextY(txtOffsetY);
        ModeSelectionPointBtn.setImgSel(0.85f);
        ModeSelectionPointBtn.setOffsetTextY(txtOffsetY);
        ModeSelectionLandingBtn.setImgSel(0.85f);
        ModeSelectionLandingBtn.setOffsetTextY(txtOffsetY);
        ModeSelectionChangBtn.setImgSel(0.85f);
        ModeSelectionChangBtn.setOffsetTextY(txtOffsetY);
        ModeSelectionVRBtn.setImgSel(0.85f);
        ModeSelectionVRBtn.setOffsetTextY(txtOffsetY);
        ModeSelectionUIBtn.setImgSel(0.85f);
        ModeSelectionUIBtn.setOffsetTextY(txtOffsetY);
        ModeSelectionUpFlyBtn.setImgSel(0.85f);
        ModeSelectionUpFlyBtn.setOffsetTextY(txtOffsetY);
        ModeSelectionGuesterBtn.setImgSel(0.85f);
        ModeSelectionGuesterBtn.setOffsetTextY(txtOffsetY);
        ModeSelectionRecessBtn.setImgSel(0.85f);
        ModeSelectionRecessBtn.setOffsetTextY(txtOffsetY);
        ModeSelectionDelayBtn.setImgSel(0.85f);
        ModeSelectionDelayBtn.setOffsetTextY(txtOffsetY);

        // Rounded, semi-transparent dark background with a 1-pixel grey border. The corner radius
        // scales with the panel height, at 7% of ModeSelLH.
        cybeRel.setRadius((int) 0xdd000000, 1, (int) 0xff999999, ModeSelLH * (float) 0.07, ModeSelMainView_temp);

        // Float sizes are truncated to int pixels here.
        mModeSelectionWindow = new PopupWindow(ModeSelMainView, (int) ModeSelLW, (int) ModeSelLH);
        // The transparent background drawable, focusable and outside-touchable together let a tap
        // outside the popup dismiss it.
        mModeSelectionWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        mModeSelectionWindow.setFocusable(true);
        mModeSelectionWindow.setOutsideTouchable(true);
        mModeSelectionWindow.update();
        mModeSelectionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismiss path clears the More button highlight, whether it is an outside
                // tap or a dismiss call.
                MoreBtn.setSel(false);
            }
        });

        mModeSelectionWindow.showAtLocation(mMainView, Gravity.CENTER, 0, 0);
        ModeSelectionIsShow = false;
    }

    /**
     * Shares the file at filePath. On Android 11 (R) and later, nothing is shared when the file is
     * missing; a message is shown instead. Text is only used on older versions, where it goes into
     * the subject and body.
     */
    private void sharetxt(String Text, String filePath) {
        android.util.Log.d("ActStPlay", "SHARE NAME:" + Text);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            File imageFile = new File(filePath);
            if (imageFile.exists()) {
                // The authority string must match the FileProvider declared in the manifest.
                // getUriForFile throws IllegalArgumentException for a path outside that provider's
                // configured roots.
                Uri imageUri = FileProvider.getUriForFile(this, "com.zenvevan.xiaoming.fileprovider", imageFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(shareIntent, "\u5206\u4eab\u65e5\u5fd7"));
            } else {
                cybeRel.lgShowMsg(this, "No log file exists\uff01");
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, Text);
            intent.putExtra(Intent.EXTRA_TEXT, Text);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // getFileUri returns null for a missing file, so on this path the stream extra can be
            // null.
            intent.putExtra(Intent.EXTRA_STREAM, getFileUri(ActStPlay.this, new File(filePath)));
            startActivity(Intent.createChooser(intent, "\u5206\u4eab\u6587\u4ef6"));
        }


    }

    /**
     * get uri for specify file, may be return an uri start with file:// or content://
     *
     * @param context
     * @param file
     * @return an uri start with file:// or content://
     */
    public static Uri getFileUri(Context context, File file) {
        if (context == null) {
            Log.e("ActStPlay", "getFileUri current activity is null.");
            return null;
        }
        if (file == null || !file.exists()) {
            Log.e("ActStPlay", "getFileUri file is null or not exists.");
            return null;
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // convert file:///xxx to content://xxx
            uri = getFileContentUri(context, file);
        } else {
            uri = Uri.fromFile(file);
        }

        if (uri == null) {
            // fall back to a file:// uri
            uri = forceGetFileUri(file);
        }
        return uri;
    }

    /**
     * force to get uri that start with file:
     *
     * @param file
     * @return uri for specify file.
     */
    private static Uri forceGetFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method disableDeathOnFileUriExposureMethod = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                disableDeathOnFileUriExposureMethod.invoke(null);
            } catch (Exception e) {
                Log.e("ActStPlay", Log.getStackTraceString(e));
            }
        }
        return Uri.parse("file://" + file.getAbsolutePath());
    }

    /**
     * convert file:///xxx to content://xxx
     *
     * @param context
     * @param file
     * @return content:// uri for specify file or null.
     */
    private static Uri getFileContentUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{BaseColumns._ID}, MediaStore.Files.FileColumns.DATA + "=? ", new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uri = MediaStore.Files.getContentUri("external", cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return uri;
    }
}
