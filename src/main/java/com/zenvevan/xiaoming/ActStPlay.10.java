package com.zenvevan.xiaoming;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.ImageQualityAdapter;
import com.talviVan.lgHwEncoder;
import com.talviVan.lgXxhView;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.cybeRel.cybeRel;
import com.belbeNor.belbeNorUtil;
import com.zalmeRa.lxSMRule;
import com.elveNia.Diskitem;
import com.elveNia.FilletFrameLayout;
import com.elveNia.NumberProgressBar;
import com.elveNia.SettingView;
import com.elveNia.ZoomSlider;
import com.elveNia.lgHraeSlider;
import com.elveNia.lxBtn;
import com.elveNia.lxDialog;
import com.elveNia.lxHTextBtn;
import com.elveNia.lxImg;
import com.elveNia.lxPtzSlider;
import com.elveNia.lxTextImg;
import java.util.Locale;

public class ActStPlay extends ActBasic
        implements
        lgPro.Callback,
        lxDialog.Callback,
        ImageQualityAdapter.OnItemClickListener,
        View.OnClickListener,
        lgHwEncoder.lgHwEncoderInterface {

    /**
     * Static, so every instance of this activity shares one lgPro from
     * lxSigPro.getLogicInstance().
     */
    private static lgPro mPro = lxSigPro.getLogicInstance();

    private final lxSMRule mRule = new lxSMRule();
    private belbeNorUtil mMapUtil = belbeNorUtil.getInstance();

    private enum PlayMapMode {Play, Map}
    private boolean isMapMode = false;
    private boolean isFull = true;
    private float TopViewH = 0;
    private float idn = 0;
    private float LitVW = 0, LitVH = 0;
    private String GpsDistanceText = "N/A*3m";
    private String GpsHeightText = "N/A*1m";
    private String GpsHSpeedText = "N/A*2m/s";
    private String GpsVSpeedText = "N/A*2m";
    private LinearLayout listbg;

    private lxImg fly_back;
    private TextView back_text;
    private FrameLayout TopView;
    private lxHTextBtn barInfo;
    private TextView gpsInfoTx1, gpsInfoTx2, GeoDtTx, GpsNumTx;
    private lxTextImg GpsNumImg, GeoDtImg, batImg, controlIv, gesTimer;
    private TextView batTx, controlTx, Rectime, SDInfo, Speedmode,debugtext;
    private lxTextImg WFStateImg;

    private SettingView SetView;
    private lxImg MoreBtn;
    private lxImg SetBtn;
    private lxBtn PhotoRecMode;
    private lxBtn PhotaRecBtn;
    private lxBtn AlbumBtn;
    private lxBtn MVBtn;

    private FilletFrameLayout fenceDistanceOVeOnkiloFl, fenceOverSpeedl, fenceOverHighFl;
    private TextView fenceWarnTx, distanceOverOneKlioTx, lowbatteryTx, fenceOverSpeedTx, homeTx, msgtext;
    private LinearLayout LaserLL;
    private TextView LaserTTx, LaserJTx, LaserTx, LaserDTx;
    private lxPtzSlider Ptz;
    private lxBtn PtzBtn;
    private lgHraeSlider LHraeSl, RHraeSl;
    private Diskitem disk;
    private FrameLayout DiskView;

    private lgXxhView mPlyView;
    private FrameLayout mMapView, ChanglView;
    private ImageView Wangge;

    //map
    private Button FindBtn;
    private lxBtn Point_commit, Point_del;
    private TextView satelliteTv, standardTv, mixtureTv;
    private LinearLayout mapSelectLL, mapModeLL, mapModeTvLL;


    private ZoomSlider zoom;
    private lxBtn HomeBtn;
    private lxBtn takeoff, lock;
    private lxImg backBtn;
    private TextView Logcat;
    private TextView logTv;
    private NumberProgressBar batteryPro;

    /**
     * Places every control from Vx, Vy and TopViewH; TopViewH must be set before this runs, since
     * most sizes are fractions of it.
     */
    private void onSetCtrlViewLaout() {
        float btnW = Vx * .08f;// 返回按钮宽
        float btnH = TopViewH * .5f;// 返回按钮高
        float TextW = Vx * .5f;
        float TextH = Vy * .12f;
        cybeRel.setViewFLayout(0, 0, Vx, TopViewH, TopView);
        cybeRel.setViewFLayout(btnW * .2f, TopViewH, Vx, TopViewH * 3, debugtext);
        cybeRel.setViewFLayout(0, (TopViewH - btnH) / 2, btnW, btnH, fly_back);
        cybeRel.setViewFLayout(0, 0, Vx, TopViewH, logTv);
        cybeRel.setViewFLayout(0,TopViewH,Vx,Vy-TopViewH,listbg);
        cybeRel.setViewFLayout(0, (TopViewH - btnH) / 2, btnW, btnH, back_text);
        cybeRel.setViewFLayout(0, (TopViewH - btnH) / 2, btnW, btnH, backBtn);
        btnW += 0;
        cybeRel.setViewFLayout(btnW, TopViewH, Vx, Vy * .6f, Logcat);
        cybeRel.setViewFLayout(btnW, 0, TextW * .85f, TopViewH, barInfo);
        cybeRel.setViewFLayout(btnW+TextW * .55f, 0, TextW * .35f, TopViewH, Speedmode);

        //=========== 电量监控

        float hintW = TextW * .85f;

        btnW += hintW;
        float off = Vy * .01f;
        // Second hint row starts one off below the first row, which begins at TopViewH + off * 2
        // and is btnH * 1.5 tall.
        float fenceY = TopViewH + off + (off * 2 + btnH * 1.5f);// 第二行提示Y
        // A size of -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
        cybeRel.setViewFLayout(Vx * .4f + 1.45f * btnH, TopViewH + off, -2, btnH, lowbatteryTx);
        cybeRel.setViewFLayout((Vx / 3f + btnH * 1.5f * 2), TopViewH + off * 2 + btnH * 1.5f, -2, btnH * 1.5f, fenceOverSpeedl);
        cybeRel.setViewFLayout(0, TopViewH + off * 2, -2, btnH * 1.5f, fenceOverHighFl);
        cybeRel.setViewFLayout(0, fenceY, -2, btnH * 1.5f, fenceDistanceOVeOnkiloFl);
        cybeRel.setViewFLayout(Vx / 4f, fenceY, -2, btnH * 1.5f, msgtext);
        cybeRel.setViewFLayout(Vx * .4f, fenceY, -2, btnH, homeTx);
        fenceDistanceOVeOnkiloFl.setRadius(btnH * 1.5f * .1f);
        fenceOverHighFl.setRadius(btnH * 1.5f * .1f);
        fenceOverSpeedl.setRadius(btnH * 1.5f * .1f);
        distanceOverOneKlioTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);
        fenceWarnTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);
        fenceOverSpeedTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);
        homeTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);
        lowbatteryTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);

        cybeRel.setViewFLayout(Vx * .6f, Vy * .85f, Vx * .35f, Vy * .1f, LaserLL);
        LaserLL.setVisibility(View.VISIBLE);
        LaserTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);
        LaserJTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);
        LaserDTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);
        LaserTTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);

        msgtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f * 2f);

        //=========== map 图类型切换
        float mf_w = Vx * .28f, mf_itemH = Vy * .1f;
        float mf_h = TopViewH * 1.3f, gapY = off + mf_itemH;
        cybeRel.setViewFLayout(btnW, mf_h, mf_w, mf_itemH, mapSelectLL);
        cybeRel.setViewFLayout(btnW, mf_h + gapY, mf_w, mf_itemH, mapModeLL);
        cybeRel.setViewFLayout(btnW, mf_h + gapY + mf_itemH, mf_w, mf_itemH / 2, mapModeTvLL);
        cybeRel.setViewFLayout(Vx * .19f, Vy * .87f, -2, -2, FindBtn);
        standardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);
        satelliteTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);
        mixtureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);

        //====================== 画面区域布局

        cybeRel.setViewFLayout(0, TopViewH, Vx, Vy - TopViewH, DiskView);
        // Battery bar is a thin strip directly under the top bar, half a button high.
        cybeRel.setViewFLayout(0, TopViewH, Vx, btnH / 2, batteryPro);
        batteryPro.setProgressTextSize(btnH * .6f * .8f);
        cybeRel.setViewFLayout((Vx - TextH * 1.5f) / 2, (Vy - TextH) / 2 - TopViewH, TextH * 1.5f, TextH, gesTimer);

        // ====================================  gps info
        cybeRel.setViewFLayout(btnW, 0, Vx * .14f, btnH, gpsInfoTx1);
        cybeRel.setViewFLayout(btnW, btnH, Vx * .14f, btnH, gpsInfoTx2);
        btnW += Vx * .14f;
        cybeRel.setViewFLayout(btnW, TopViewH * .2f, Vx * .05f, TopViewH * .5f, GeoDtImg);
        cybeRel.setViewFLayout(btnW, btnH, Vx * .05f, btnH, GeoDtTx);
        btnW += Vx * .05f;
        cybeRel.setViewFLayout(btnW, TopViewH * .2f, Vx * .05f, TopViewH * .5f, GpsNumImg);
        cybeRel.setViewFLayout(btnW, btnH, Vx * .05f, btnH, GpsNumTx);
        btnW += Vx * .05f;
        controlIv.setVisibility(View.GONE);
        controlTx.setVisibility(View.GONE);
        cybeRel.setViewFLayout(btnW, 0, Vx * .05f, TopViewH * .7f, batImg);
        cybeRel.setViewFLayout(btnW, btnH, Vx * .05f, btnH, batTx);
        btnW += Vx * .05f;
        float setH = TopViewH * .8f;
        // btnW is an x cursor moved right across the top bar. With Vx = 2000 it reaches 1590 here
        // (160 + 850 + 280 + 3 * 100), so each of the last three buttons gets (2000 - 1590) / 3 ≈
        // 136.7 px.
        float setW = (Vx - btnW) / 3f;// 右上三个按钮等分剩余宽度
        cybeRel.setViewFLayout(btnW, (TopViewH - setH) / 2, setW, setH, WFStateImg);
        btnW += setW;
        cybeRel.setViewFLayout(btnW, (TopViewH - setH) / 2, setW, setH, MoreBtn);
        btnW += setW;
        cybeRel.setViewFLayout(btnW, (TopViewH - setH) / 2, setW, setH, SetBtn);
        //=========== 左边
        float sLH = TopViewH;// 左边按钮宽
        float sLoff = Vx * .02f;// 左边偏移
        float sliderW = Idn + sLH;
        // Slider height is three slider widths plus half of the vertical space left after four
        // widths, 2.5 top bars and Idn.
        float sliderH = sliderW * 3f + (Vy - sliderW * 4f - TopViewH * 2.5f - Idn) / 4f * 2f;
        cybeRel.setViewFLayout(sLoff, (Vy - sLH) / 2 - sLH * 1.5f, sLH, sLH, HomeBtn);
        cybeRel.setViewFLayout(sLoff, (Vy - sLH) / 2, sLH, sLH, takeoff);
        cybeRel.setViewFLayout(sLoff, (Vy - sLH) / 2 + sLH * 1.5f, sLH, sLH, lock);

        float rowOff = Vy * .03f;
        float sideOff = sLoff * 2;
        //记录时间
        float recTimeW = sLH * .35f;
        cybeRel.setViewFLayout(0, TopViewH, Vx, sLH, Rectime);
        //sd卡信息
        cybeRel.setViewFLayout(Vx * .85f, TopViewH + sLH / 2, Vx, sLH, SDInfo);
        float rowY = TopViewH + sLH;
        cybeRel.setViewFLayout(Vx - sLH - setH - sideOff, rowY, setH, setH, PtzBtn);
        PtzBtn.setVisibility(View.VISIBLE);
        cybeRel.setViewFLayout(sLoff * 4f, rowY + setH, sliderW, sliderH, zoom);
        cybeRel.setViewFLayout(Vx - sLH - setH - sideOff, rowY + setH, sliderW, sliderH, Ptz);
        //右边 取消打点 标记航点 拍照录像模式
        float pointY = rowY + setH * 2;
        cybeRel.setViewFLayout(Vx - sLH * 1.2f - sLoff, pointY - rowOff - sLH, sLH, sLH, Point_del);
        cybeRel.setViewFLayout(Vx - sLH * 1.2f - sLoff, pointY, sLH, sLH, Point_commit);
        cybeRel.setViewFLayout(Vx - sLH - sLoff, pointY, sLH, sLH, PhotoRecMode);
        //拍照 录像
        float recY = pointY + (sLH + rowOff);
        // Capture button is 1.5 times the side button size and centred on the same column as the
        // buttons above it.
        cybeRel.setViewFLayout(Vx - (sLH * 1.5f / 2 + sLoff + sLH / 2), recY, sLH * 1.5f, sLH * 1.5f, PhotaRecBtn);
        //相册 以及录像
        float albumY = recY + (sLH * 1.5f + rowOff);
        cybeRel.setViewFLayout(Vx - sLH - sLoff, albumY, sLH, sLH, AlbumBtn);
        cybeRel.setViewFLayout(Vx - sLH - sLoff, albumY + (sLH + rowOff), sLH, sLH, MVBtn);

        //========================================================== 左，右搖杆
        cybeRel.setViewFLayout(0, TopViewH * 1.6f, Vx / 2, Vy - TopViewH * 1.6f, LHraeSl);
        cybeRel.setViewFLayout(Vx / 2, TopViewH * 1.6f, Vx / 2, Vy - TopViewH * 1.6f, RHraeSl);
        cybeRel.setViewFLayout(Vx * .25f , 0, Vx / 2 * 1.2f, (Vy - TopViewH * 1.6f) * 1.2f, disk);
        LHraeSl.setMargin(new lgHraeSlider.lgf4(0, 0, setH + sideOff, 0));
        LHraeSl.setOfst(new lgHraeSlider.lgf2(0, 0));
        LHraeSl.setVirtual(new lgHraeSlider.lgf2(.06f, .06f));
        RHraeSl.setMargin(new lgHraeSlider.lgf4(0, 0, 0, setH));
        RHraeSl.setOfst(new lgHraeSlider.lgf2(0, 0));
        RHraeSl.setVirtual(new lgHraeSlider.lgf2(.06f, .06f));

        Rectime.setTextSize(TypedValue.COMPLEX_UNIT_PX, recTimeW);
        gpsInfoTx1.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);
        gpsInfoTx2.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .6f);
        GeoDtTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .5f);
        GpsNumTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .5f);
        batTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .5f);
        controlTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnH * .5f);
        SDInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, recTimeW);
        SDInfo.setPadding(0, 0, (int) Idn, 0);
    }

    private void onsetMapViewLaout(boolean isFull) {
        // Small window is 20% of Vy high with a 3:2 ratio, e.g. Vy = 1080 gives 324 x 216. The
        // size is kept for onSetPlayMapMode.
        float h = Vy * .2f, w = h * 1.5f;
        LitVW = w;
        LitVH = h;
        if (isFull)
            cybeRel.setViewFLayout(Vy - w - Idn, Vx - h - Idn, w, h, ChanglView);
        else
            cybeRel.setViewFLayout(Idn, Vy - h - Idn, w, h, ChanglView);
    }

    /**
     * h is used as the horizontal extent and w as the vertical one; isScreen decides which of Vx
     * and Vy goes to each. The mode is also stored as ChanglView's tag.
     */
    private void onSetPlayMapMode(PlayMapMode mode, boolean moveCamera, boolean isScreen) {
        ChanglView.setTag(mode);
        float h, w, o = Vx;
        if (isScreen) {
            h = Vy;
            w = o;
        } else {
            h = o;
            w = Vy;
        }
        Log.d("ActStPlay", "onSetPlayMapMode: " + mode + "  " + LitVW + "  " + LitVH + "   " + idn + "   " + (Vy - idn - LitVH) + "  " + isMapMode + "  " + isScreen);
        isMapMode = mode.equals(PlayMapMode.Map);
        if (this.isMapMode) {
            // LitVW and LitVH are only set by onsetMapViewLaout; until then the map is not resized
            // and the video keeps its previous frame.
            if (LitVW > 0 && LitVH > 0) {// 小窗尺寸确定后才布局
                cybeRel.setViewFLayout(0, 0, h, w, mMapView);
                if (isScreen) {
                    cybeRel.setViewFLayout(h - LitVW - Idn, w - LitVH - Idn, LitVW, LitVH, mPlyView);
                    cybeRel.setViewFLayout(h - LitVW - Idn, w - LitVH - Idn, LitVW, LitVH, Wangge);
                } else {
                    cybeRel.setViewFLayout(Idn, w - LitVH - Idn, LitVW, LitVH, mPlyView);
                    cybeRel.setViewFLayout(Idn, w - LitVH - Idn, LitVW, LitVH, Wangge);
                }
            }
            // Video first, then the grid, so the grid overlay stays above the small video window.
            mPlyView.bringToFront();
            Wangge.bringToFront();
            mapSelectLL.setVisibility(View.VISIBLE);
        } else {
            Point_commit.setVisibility(View.GONE);
            Point_del.setVisibility(View.GONE);
            mapSelectLL.setVisibility(View.GONE);

            FindBtn.setVisibility(View.INVISIBLE);
            selectMapMode(false);

            float vLitH = LitVH;
            Log.e("ActStPlay", "isfull==" + isFull + "  " + (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));

            if (isFull) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    cybeRel.setViewFLayout(0, 0, h, w, mPlyView);
                } else {

                    // Portrait: a w by w square centred horizontally, x = (h - w) / 2.
                    cybeRel.setViewFLayout((h - w) / 2, 0, w, w, mPlyView);
                }
            } else {

                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    // Not full: the video takes the middle 80% of the width, leaving 10% on each
                    // side.
                    cybeRel.setViewFLayout(h * .1f, 0, h * .8f, w, mPlyView);
                } else {
                    // Portrait variant centres a w by w square inside that middle 80%.
                    cybeRel.setViewFLayout(h * .1f + (h * .8f - w) / 2, 0, w, w, mPlyView);

                }
            }
            cybeRel.setViewFLayout(0, 0, h, w, Wangge);
            if (isScreen) {
                cybeRel.setViewFLayout(h - LitVW - Idn, w - LitVH - Idn, LitVW, LitVH, mMapView);
            } else {
                cybeRel.setViewFLayout(Idn, w - LitVH - Idn, LitVW, LitVH, mMapView);
            }
            // In play mode the map becomes the small window and must sit above the full-size
            // video.
            mMapView.bringToFront();
        }
        // Capture and album buttons are shown only in play mode.
        PhotaRecBtn.setVisibility(!isMapMode ? View.VISIBLE : View.GONE);
        AlbumBtn.setVisibility(!isMapMode ? View.VISIBLE : View.GONE);
        MVBtn.setVisibility(!isMapMode ? View.VISIBLE : View.GONE);
        PhotoRecMode.setVisibility(!isMapMode ? View.VISIBLE : View.GONE);

        // Video scale is reset on every switch, in both modes.
        mPlyView.setDefScale();

        if (moveCamera)
            mMapUtil.moveCameraDef();
        mMapUtil.setLocationType(mRule.mGpsInFo.getFlight_mode() == 2);

        // Entering map mode closes the settings control panel.
        if (this.isMapMode) SetView.closectrol();
    }

    private void onSetRecPhotoMode(boolean isRec) {
        int resIdp = isRec ? R.mipmap.luxiang01 : R.mipmap.paizhao,
                resId = isRec ? R.mipmap.luxiang01_pre : R.mipmap.luxiang;
        PhotaRecBtn.Init(false, resIdp, resId);
    }

    /**
     * Shows "SD:remain/total"; while the card is offline the sizes are ignored and "0MB/0GB" is
     * shown.
     */
    private void setSDInFo(long remainSize, long totalSize) {
        SDInfo.setText(String.format(Locale.ENGLISH, "SD:%s/%s",
                mPro.sdCarIsOnline() ? cybeRel.getSizeStr(remainSize) : "0MB",
                mPro.sdCarIsOnline() ? cybeRel.getSizeStr(totalSize) : "0GB"));
    }

    /**
     * Marker numbers here must match the ones searched in setGpsInFoText. The unit follows the
     * marker so it stays outside the bold span. Locale.ENGLISH keeps a dot as decimal separator on
     * every device locale.
     */
    private void onSetADText(float mADDistance, float mADHeight,
                             float mADHV, float mADVV, double x, double y) {
        String height = String.format(Locale.ENGLISH, "%.1f%s", mADHeight, "*1m");
        String speed = String.format(Locale.ENGLISH, "%.1f%s/s", mADVV, "*2m");
        String distance;
        distance = String.format(Locale.ENGLISH, "%.1f%s", mADDistance, "*3m");
        String hSpeed
                = String.format(Locale.ENGLISH, "%.1f%s/s", mADHV, "*4m");
        setGpsInFoText(distance, height, hSpeed, speed);
    }

    /**
     * A null or empty argument keeps the previously shown value, so callers may update only some
     * fields.
     */
    private void setGpsInFoText(String distance, String height, String hSpeed, String vSpeed) {
        if (!TextUtils.isEmpty(distance))
            GpsDistanceText = distance;
        if (!TextUtils.isEmpty(height))
            GpsHeightText = height;
        if (!TextUtils.isEmpty(hSpeed))
            GpsHSpeedText = hSpeed;
        if (!TextUtils.isEmpty(vSpeed))
            GpsVSpeedText = vSpeed;

        StringBuilder space = new StringBuilder();
        // Builds the separator between the two values on each line; with a bound of 1 it is a
        // single tab.
        for (int i = 0; i < 1; i++) {
            space.append("\t");
        }

        // Each value string must contain its own marker (*1 height, *2 vertical speed, *3
        // distance, *4 horizontal speed), or the matching index below is -1 and setSpan throws.
        String a = String.format(Locale.ENGLISH, "A:%s" + space + "V:%s", GpsHeightText, GpsVSpeedText);
        String d = String.format(Locale.ENGLISH, "D:%s" + space + "H:%s", GpsDistanceText, GpsHSpeedText);

        // the *n markers end the bold value part and are removed from the shown text
        int h_D = a.indexOf("*1");
        a = a.replace("*1", "");
        int w_D = a.indexOf("*2");
        a = a.replace("*2", "");
        int distance_D = d.indexOf("*3");
        d = d.replace("*3", "");
        int horizontalSpeed_D = d.indexOf("*4");
        d = d.replace("*4", "");
        Spannable GpsDT_Spannable = new SpannableStringBuilder(a);
        Spannable GpsWS_Spannable = new SpannableStringBuilder(d);

        GpsDT_Spannable.setSpan(new StyleSpan(Typeface.BOLD), a.indexOf("A:") + "A:".length(), h_D, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        GpsDT_Spannable.setSpan(new StyleSpan(Typeface.BOLD), a.indexOf("V:") + "V:".length(), w_D, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        GpsWS_Spannable.setSpan(new StyleSpan(Typeface.BOLD), d.indexOf("D:") + "D:".length(), distance_D, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        GpsWS_Spannable.setSpan(new StyleSpan(Typeface.BOLD), d.indexOf("H:") + "H:".length(), horizontalSpeed_D, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        gpsInfoTx1.setText(GpsDT_Spannable);
        gpsInfoTx2.setText(GpsWS_Spannable);
    }
}
