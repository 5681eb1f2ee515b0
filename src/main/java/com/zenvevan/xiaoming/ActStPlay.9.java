package com.zenvevan.xiaoming;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ImageQualityAdapter;
import com.talviVan.lgHwEncoder;
import com.lgProLib.lgPro;
import com.cybeRel.cybeRel;
import com.zalmeRa.lxSMRule;
import com.elveNia.CorView;
import com.elveNia.DelayRecView;
import com.elveNia.Diskitem;
import com.elveNia.FilletFrameLayout;
import com.elveNia.NumberProgressBar;
import com.elveNia.SettingView;
import com.elveNia.SpeedInitview;
import com.elveNia.ZoomSlider;
import com.elveNia.lgYawTrackView;
import com.elveNia.lxBtn;
import com.elveNia.lxDialog;
import com.elveNia.lxHTextBtn;
import com.elveNia.lxImg;
import com.elveNia.lxTextImg;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen activity that lays out every overlay by hand from Vx and Vy, in a landscape arrangement
 * (onSetLayout) or a portrait one (onSetVLayout), and posts periodic warning messages to
 * mWarnHanlder from three Timers.
 */
public class ActStPlay extends ActBasic implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener, View.OnClickListener, lgHwEncoder.lgHwEncoderInterface {
    private final lxSMRule mRule = new lxSMRule();
    private FrameLayout TopView;//顶部状态view
    private LinearLayout listbg;
    private TextView ProgressTx;
    private ProgressBar Updateprogress;
    //主页
    private lgYawTrackView yawView;//yaw杆view
    private lxHTextBtn barInfo;
    private lxTextImg batImg, GpsNumImg, GeoDtImg, WFStateImg;
    private lxImg MoreBtn, SetBtn, fly_back;//更多按钮、设置按钮、返回按钮
    private TextView GeoDtTx, GpsNumTx, batTx;//经纬度信息、卫星数信息、电池显示信息
    private NumberProgressBar batteryPro;
    private TextView gpsInfoTx1, gpsInfoTx2;
    private TextView SDInfo;
    private lxBtn HomeBtn, MVBtn, PhotoRecMode, PhotaRecBtn, AlbumBtn, takeoff, lock, PtzBtn;
    private ImageView qualityImgGone;
    private LinearLayout LaserLL;
    private TextView Rectime;
    private TextView Speedmode;
    private Diskitem disk;//轮盘
    private Button ImgReset;
    private TextView back_text;
    private ImageView auto, sunny, cloudy, night;
    private TextView autoTx, sunnyTx, cloudyTx, nightTx, sensitometryTx, lightTx, contrastTx, whiteBalanceTx, numberTx;
    private ImageView sensitometry, light, contrast, whiteBalance;
    private TextView msgtext, homeTx;
    private RecyclerView sensitometryListView, lightListView, contrastListView;
    private TextView logTv;
    private ZoomSlider zoom;
    private lxTextImg controlIv;  //操作提示
    private SpeedInitview SetSpeed;
    private CorView corl;
    private boolean isCnt;
    private FrameLayout imageQualityView;//图像设置白色view,显示隐藏
    private TextView distanceOverOneKlioTx, fenceWarnTx, fenceOverSpeedTx;
    private FilletFrameLayout fenceDistanceOVeOnkiloFl, fenceOverHighFl, fenceOverSpeedl;
    private TextView lowbatteryTx;
    private boolean isOverHight = false;
    private boolean isBatWarn = false;
    /**
     * Starts at -1. Only the value 1 makes HomeTimer post its warning.
     */
    private int homeTag = -1;
    private SettingView SetView; //设置view
    private DelayRecView delayrec;
    private Timer homeTimer;
    /**
     * TopViewH, idn and BtnH are set only by onSetLayout. Until it has run they stay 0.
     */
    private float TopViewH = 0.0f;
    private float idn = 0.0f;
    private float BtnH = 0.0f;

    // 每 2 秒检查返航、超高、低电量状态并发送警告消息
    private void HomeTimer() {
        // Cancels any running timer first, so repeated calls never stack two schedules. After this
        // the field is always null, so a fresh Timer is created.
        stopHomeTimer();
        if (homeTimer == null) {
            homeTimer = new Timer();
        }
        // Initial delay 0 makes the first check run at once. Each condition posts its own message
        // code, so all three can be posted in the same tick.
        homeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, not the UI thread. It only reads the flags and
                // hands the work to the handler.
                if (homeTag == 1) {
                    mWarnHanlder.sendEmptyMessage(34);
                }
                if (isOverHight) {
                    mWarnHanlder.sendEmptyMessage(35);
                }

                if (isBatWarn) {
                    mWarnHanlder.sendEmptyMessage(36);
                }
            }
        }, 0, 2000);

    }

    /**
     * Safe to call repeatedly. The field is nulled because a cancelled Timer throws
     * IllegalStateException on schedule, and that forces the start methods to build a new one.
     */
    private void stopHomeTimer() {
        if (homeTimer != null) {
            homeTimer.cancel();
            homeTimer = null;
        }
    }

    Timer WifiTimer = null;

    private void wifiTimer() {
        stopWifiTimer();
        WifiTimer = new Timer();
        // Posts every 1.5 s while isCnt holds.
        WifiTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isCnt) {
                    mWarnHanlder.sendEmptyMessage(37);
                } else {
                    // Cancelling from inside its own task is allowed, and the current run still
                    // finishes. Once stopped, the timer stays off until wifiTimer is called again,
                    // even if isCnt turns true later.
                    stopWifiTimer();
                }
            }
        }, 0, 1500);
    }

    Timer gpsNumTimer;

    // 卫星数为 0 时持续发送提示，收到卫星后停止
    private void gpsNumUpdate() {
        stopGpsNumTimer();

        if (gpsNumTimer == null) {
            gpsNumTimer = new Timer();
        }
        gpsNumTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Using <= 0 also treats a negative satellite count as no fix.
                if (mRule.mGpsInFo.getNumSV() <= 0) {
                    mWarnHanlder.sendEmptyMessage(39);
                } else {
                    // Stops itself on the first tick that sees satellites. If the count later
                    // drops back to 0, the warning only resumes when gpsNumUpdate is called again.
                    stopGpsNumTimer();
                }
            }
        }, 0, 1500);
    }

    private void stopWifiTimer() {
        if (WifiTimer != null) {
            WifiTimer.cancel();
            WifiTimer = null;
        }
    }

    private void stopGpsNumTimer() {
        if (gpsNumTimer != null) {
            gpsNumTimer.cancel();
            gpsNumTimer = null;
        }
    }

    // 横屏布局
    private void onSetLayout() {
        // These three are hidden or made invisible by onSetVLayout, so landscape must show them
        // again.
        takeoff.setVisibility(View.VISIBLE);
        yawView.setVisibility(View.VISIBLE);
        lock.setVisibility(View.VISIBLE);

        cybeRel.setViewFLayout(0, 0, Vx, Vy, corl);
        cybeRel.setViewFLayout(0, Vy - 40, Vx, 30, Updateprogress);
        cybeRel.setViewFLayout(0, Vy - 140, -2, -2, ProgressTx);

        TopViewH = Vy * 0.09f;
        idn = Vy * 0.02f;
        // For example, Vy = 1063 gives BtnH = 122.
        BtnH = Vy * 122 / 1063;
        //轮盘 view
        cybeRel.setViewFLayout(Vx / 2, Vy / 2, Vx / 4, Vy / 4, disk);
        //设置 view
        cybeRel.setViewFLayout(Vx * 0.3f, 0, Vx * 0.7f, Vy, SetView);

        // The yaw view is twice as wide as it is tall and sits centred horizontally. For Vy =
        // 1000: 300 by 150, with x = (Vx - 300) / 2.
        float w_yh = Vy * 0.15f;
        cybeRel.setViewFLayout((Vx - w_yh * 2) / 2, Vy - w_yh - Idn, w_yh * 2, w_yh, yawView);

        onSetCtrlViewLaout();

        //有操作界面的遮罩
        qualityImgGone.getLayoutParams().height = (int) (Vy * 0.61f);

        float tipImg_item_wh = Vy * 0.4f;
        float tipImglvds_item_wh = Vx * 0.05f;

        // The four tuning icons share one row. Each is 0.05 Vx wide and starts 0.12 Vx after the
        // previous one, beginning at 0.35 Vx. For Vx = 2000 the icons sit at x = 700, 940, 1180
        // and 1420, each 100 wide.
        float tipImg_item_ds = Vx * 0.07f;
        float tipImg_item_w = Vx * 0.35f;
        float tipImg_item_h = tipImglvds_item_wh;
        float tipImg_item_Y = tipImg_item_wh * 0.45f;
        float tipRec_item_y = tipImg_item_wh * 0.08f;
        float tipImg_item_t = Vx * 0.032f;
        // 4 icon widths plus 3 gaps is 0.41 Vx, so the value lists span from the first icon's left
        // edge to the last icon's right edge. For Vx = 2000 that is 700 to 1520.
        float tipRec_item_w = tipImglvds_item_wh * 4 + tipImg_item_ds * 3;
        cybeRel.setViewFLayout(0, Vy * 0.65f, Vx, tipImg_item_wh, imageQualityView);
        cybeRel.setViewFLayout(Vx * 0.25f, Vy * 0.75f, Vx * 0.50f, tipImg_item_wh - Vy * 0.2f, delayrec);
        cybeRel.setViewFLayout(tipImg_item_w, tipRec_item_y, tipRec_item_w, tipImglvds_item_wh, sensitometryListView);
        cybeRel.setViewFLayout(tipImg_item_w, tipRec_item_y, tipRec_item_w, tipImglvds_item_wh, lightListView);
        cybeRel.setViewFLayout(tipImg_item_w, tipRec_item_y, tipRec_item_w, tipImglvds_item_wh, contrastListView);

        //第一排
        cybeRel.setViewFLayout(tipImg_item_w, tipImg_item_Y, tipImg_item_h, tipImg_item_h, sensitometry);
        cybeRel.setViewFLayout(tipImg_item_w + tipImg_item_ds + tipImglvds_item_wh, tipImg_item_Y, tipImg_item_h, tipImg_item_h, light);
        cybeRel.setViewFLayout(tipImg_item_w + (tipImg_item_ds + tipImglvds_item_wh) * 2, tipImg_item_Y, tipImg_item_h, tipImg_item_h, contrast);
        cybeRel.setViewFLayout(tipImg_item_w + (tipImg_item_ds + tipImglvds_item_wh) * 3, tipImg_item_Y, tipImg_item_h, tipImg_item_h, whiteBalance);



        cybeRel.setViewFLayout(Vx * 0.35f,
                tipImg_item_Y + tipImg_item_h * (1 - 0.25f),
                -2,
                tipImg_item_h,
                sensitometryTx);
        // The label step is Vx * 0.07 + tipImg_item_h = 0.12 Vx, the same as the icon step, so
        // each label stays under its icon.
        cybeRel.setViewFLayout(Vx * 0.35f + Vx * 0.07f + tipImg_item_h,
                tipImg_item_Y + tipImg_item_h * (1 - 0.25f),
                -2,
                tipImg_item_h,
                lightTx);
        cybeRel.setViewFLayout(Vx * 0.35f + (Vx * 0.07f + tipImg_item_h) * 2,
                tipImg_item_Y + tipImg_item_h * (1 - 0.25f),
                -2,
                tipImg_item_h,
                contrastTx);
        cybeRel.setViewFLayout(Vx * 0.35f + (Vx * 0.07f + tipImg_item_h) * 3,
                tipImg_item_Y + tipImg_item_h * (1 - 0.25f),
                -2,
                tipImg_item_h,
                whiteBalanceTx);
        //恢复默认
        cybeRel.setViewFLayout(Vx * 0.35f + (Vx * 0.07f + tipImg_item_h) * 4,
                (tipImg_item_Y + tipImg_item_h * (1 - 0.25f)) * 0.75f,
                -8,
                tipImg_item_h,
                ImgReset);
        cybeRel.setRadius(0xFF989898, 0, 0, 20.f, ImgReset);
        ImgReset.setVisibility(View.VISIBLE);

        // Scene options use their own step of tipImg_item_t + 0.08 Vx = 0.112 Vx, starting at 0.36
        // Vx.
        cybeRel.setViewFLayout(Vx * 0.36f, 0, tipImg_item_t, tipImg_item_t, auto);
        cybeRel.setViewFLayout(Vx * 0.36f + tipImg_item_t + Vx * 0.08f, 0, tipImg_item_t, tipImg_item_t, sunny);
        cybeRel.setViewFLayout(Vx * 0.36f + (tipImg_item_t + Vx * 0.08f) * 2, 0, tipImg_item_t, tipImg_item_t, cloudy);
        cybeRel.setViewFLayout(Vx * 0.36f + (tipImg_item_t + Vx * 0.08f) * 3, 0, tipImg_item_t, tipImg_item_t, night);


        cybeRel.setViewFLayout(Vx * 0.35f, tipImg_item_t * 0.75f, Vx * 0.043f, Vx * 0.043f, autoTx);
        cybeRel.setViewFLayout(Vx * 0.35f + (Vx * 0.07f + Vx * 0.043f), tipImg_item_t * 0.75f, Vx * 0.043f, Vx * 0.043f, sunnyTx);
        cybeRel.setViewFLayout(Vx * 0.35f + (Vx * 0.07f + Vx * 0.043f) * 2, tipImg_item_t * 0.75f, Vx * 0.043f, Vx * 0.043f, cloudyTx);
        cybeRel.setViewFLayout(Vx * 0.35f + (Vx * 0.07f + Vx * 0.043f) * 3, tipImg_item_t * 0.75f, Vx * 0.043f, Vx * 0.043f, nightTx);

        cybeRel.setViewFLayout(Vx * 0.51f,
                0,
                Vx * 0.043f,
                Vx * 0.043f,
                numberTx);
        cybeRel.setViewFLayout(Vx * 0.275f,
                Vy * 0.2f,
                Vx * 0.45f,
                Vy * 0.6f,
                SetSpeed);

        // Sizes are in pixels because they come from screen pixels. This keeps text in proportion
        // to the views regardless of the user's font scale.
        float tx_size = Vy * 0.032f;
        autoTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, tx_size);
        sunnyTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, tx_size);
        cloudyTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, tx_size);
        nightTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, tx_size);


        sensitometryTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, tx_size);
        lightTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, tx_size);
        contrastTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, tx_size);
        whiteBalanceTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, tx_size);
        numberTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, tx_size);


        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two lists. Landscape uses horizontal lists to match the row of icons.
        LinearLayoutManager manager1 = new LinearLayoutManager(ActStPlay.this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        sensitometryListView.setLayoutManager(manager1);

        LinearLayoutManager manager2 = new LinearLayoutManager(ActStPlay.this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        lightListView.setLayoutManager(manager2);

        LinearLayoutManager manager3 = new LinearLayoutManager(ActStPlay.this);
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        contrastListView.setLayoutManager(manager3);
    }

    // 竖屏布局：Vx、Vy 互换使用
    private void onSetVLayout() {
        // In portrait Vy is used as the width and Vx as the height everywhere below.
        cybeRel.setViewFLayout(0, 0, Vy, Vx, corl);

        float item_w = Vy * 0.05f;
        float topViewH = Vy * 0.09f;

        float w_back, h_back, y_back;
        w_back = Vx * 0.08f;
        h_back = topViewH * 0.5f;
        // Centres the back button vertically in the top bar. For Vy = 1080: topViewH = 97.2,
        // h_back = 48.6, y_back = 24.3.
        y_back = (topViewH - h_back) / 2;
        float bar_w = Vy * 0.5f * 0.85f;
        float bat_h = topViewH * 0.7f;

        Log.e("ActStPlay", "SETVLAYOUT=" + Vy + "  " + Vx + "  " + topViewH);
        controlIv.setVisibility(View.GONE);
        yawView.setVisibility(View.GONE);

        LaserLL.setVisibility(View.GONE);
        PtzBtn.setVisibility(View.GONE);
        ImgReset.setVisibility(View.GONE);

        //进度条
        cybeRel.setViewFLayout(0, topViewH, Vy, topViewH * 0.25f, batteryPro);
        batteryPro.setProgressTextSize(h_back * 0.24f);

        cybeRel.setViewFLayout(0, 0, Vy, topViewH, TopView);
        //返回按钮
        cybeRel.setViewFLayout(0, y_back, w_back, h_back, back_text);
        cybeRel.setViewFLayout(w_back, 0, bar_w, topViewH, barInfo);
        // The top bar runs left to right: back button, barInfo, three item_w columns (position,
        // satellites, battery), then three equal menu slots.
        float info_x = bar_w + w_back;

        //飞机模式
        cybeRel.setViewFLayout(Vy * 0.85f, 2 * topViewH, -2, topViewH, Speedmode);

        float img_y = topViewH * 0.20f;
        float tx_y = topViewH * 0.52f;
        cybeRel.setViewFLayout(
                info_x,
                img_y,
                item_w, h_back,
                GeoDtImg);
        cybeRel.setViewFLayout(
                info_x,
                tx_y,
                item_w, h_back,
                GeoDtTx);

        float gps_x = info_x + item_w;
        cybeRel.setViewFLayout(
                gps_x,
                img_y,
                item_w, h_back,
                GpsNumImg);
        cybeRel.setViewFLayout(
                gps_x,
                tx_y,
                item_w, h_back,
                GpsNumTx);

        float bat_x = gps_x + item_w;
        cybeRel.setViewFLayout(
                bat_x,
                0,
                item_w, bat_h,
                batImg);

        cybeRel.setViewFLayout(
                bat_x,
                h_back,
                item_w, h_back,
                batTx);
        float menu_x = bat_x + item_w;

        GeoDtTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, h_back * 0.5f);
        GpsNumTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, h_back * 0.5f);
        batTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, h_back * 0.5f);

        float Num_wh = topViewH * 0.8f;
        // The menu slots share whatever width is left. For Vy = 1080 and Vx = 2000, menu_x is
        // about 781 and Num_w about 99.7. menu_x = 0.575 Vy + 0.08 Vx, so the slots keep a
        // positive width only while Vx stays below about 5.3 × Vy.
        float Num_w = (Vy - menu_x) / 3;
        float Num_y = (topViewH - Num_wh) / 2;
        cybeRel.setViewFLayout(
                menu_x,
                Num_y,
                Num_w,
                Num_wh,
                WFStateImg);
        cybeRel.setViewFLayout(
                menu_x + Num_w,
                Num_y,
                Num_w,
                Num_wh,
                MoreBtn);
        cybeRel.setViewFLayout(
                menu_x + Num_w + Num_w,
                Num_y,
                Num_w,
                Num_wh,
                SetBtn);

        //收放变焦按钮
        float zoom_w = Idn + topViewH;
        float zoom_h = zoom_w * 3 + (Vy - zoom_w * 4 - 2.5f * topViewH - Idn) / 4 * 2;
        cybeRel.setViewFLayout(Vy * 0.02f, Vx * 0.5f, zoom_w, zoom_h, zoom);

        // idn is not recomputed here. It keeps the value from the last onSetLayout, or 0 if
        // onSetLayout has not run, so the spacing between buttons depends on that call.
        float btn_y = Vx - topViewH * 2;
        float photo_wh = topViewH * 1.5f;
        cybeRel.setViewFLayout(idn * 2, btn_y, topViewH, topViewH, HomeBtn);
        cybeRel.setViewFLayout(idn * 3 + topViewH, btn_y, topViewH, topViewH, MVBtn);
        cybeRel.setViewFLayout(idn * 4 + topViewH * 2, btn_y, topViewH, topViewH, PhotoRecMode);
        // The shutter is 1.5 times the size of the others and starts 0.2 topViewH higher. Its
        // centre at Vx - 1.45 topViewH sits close to the other buttons' centre at Vx - 1.5
        // topViewH.
        cybeRel.setViewFLayout(idn * 5 + topViewH * 3, Vx - 2.2f * topViewH, photo_wh, photo_wh, PhotaRecBtn);
        // Shifted by photo_wh rather than topViewH to clear the larger shutter button.
        cybeRel.setViewFLayout(idn * 6 + topViewH * 3 + photo_wh, btn_y, topViewH, topViewH, AlbumBtn);

        float gps_w = Vx * 0.14f;
        cybeRel.setViewFLayout(0 + w_back, idn + topViewH, gps_w, h_back, gpsInfoTx1);
        cybeRel.setViewFLayout(w_back + gps_w, idn + topViewH, gps_w, h_back, gpsInfoTx2);
        cybeRel.setViewFLayout(Vy * 0.75f, topViewH / 2 + topViewH, Vx, topViewH, SDInfo);
        //加载设置
        cybeRel.setViewFLayout(0, 0, Vy, Vx, SetView);

        float sensitometry_item_wh = Vx * 0.05f;
        float sensitometry_item_ds = Vx * 0.07f;
        // In portrait the tuning icons form a column. Each is 0.05 Vx tall and starts 0.12 Vx
        // below the previous one, beginning at 0.35 Vx.
        float sensitometry_item_y = Vx * 0.35f;


        float sensitometry_item_w1 = sensitometry_item_wh * 4 + sensitometry_item_ds * 3;
        float sensitometryTx_item_w1 = Vy * 0.045f;
        float sensitometryTx_item_ds = Vx * 0.07f;

        float tipImg_w = Vy * 0.4f;
        cybeRel.setViewFLayout(0, 0, tipImg_w, Vx, imageQualityView);

        cybeRel.setViewFLayout(Vy * 0.072f, sensitometry_item_y, sensitometry_item_wh, sensitometry_item_wh, sensitometry);
        cybeRel.setViewFLayout(Vy * 0.072f, sensitometry_item_y + sensitometry_item_ds + sensitometry_item_wh, sensitometry_item_wh, sensitometry_item_wh, light);
        cybeRel.setViewFLayout(Vy * 0.072f, sensitometry_item_y + (sensitometry_item_ds + sensitometry_item_wh) * 2, sensitometry_item_wh, sensitometry_item_wh, contrast);
        cybeRel.setViewFLayout(Vy * 0.072f, sensitometry_item_y + (sensitometry_item_ds + sensitometry_item_wh) * 3, sensitometry_item_wh, sensitometry_item_wh, whiteBalance);

        cybeRel.setViewFLayout(Vy * 0.035f,
                Vx * 0.35f,
                sensitometryTx_item_w1,
                -2,
                sensitometryTx);
        cybeRel.setViewFLayout(Vy * 0.035f,
                Vx * 0.35f + sensitometryTx_item_ds + sensitometry_item_wh,
                sensitometryTx_item_w1,
                -2,
                lightTx);
        cybeRel.setViewFLayout(Vy * 0.035f,
                Vx * 0.35f + (sensitometryTx_item_ds + sensitometry_item_wh) * 2,
                sensitometryTx_item_w1,
                -2,
                contrastTx);
        cybeRel.setViewFLayout(Vy * 0.035f,
                Vx * 0.35f + (sensitometryTx_item_ds + sensitometry_item_wh) * 3,
                sensitometryTx_item_w1,
                -2,
                whiteBalanceTx);

        // The lists turn vertical to follow the icon column. New managers are created because the
        // landscape ones belong to the earlier layout pass.
        LinearLayoutManager manager1 = new LinearLayoutManager(ActStPlay.this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        sensitometryListView.setLayoutManager(manager1);

        LinearLayoutManager manager2 = new LinearLayoutManager(ActStPlay.this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        lightListView.setLayoutManager(manager2);

        LinearLayoutManager manager3 = new LinearLayoutManager(ActStPlay.this);
        manager3.setOrientation(LinearLayoutManager.VERTICAL);
        contrastListView.setLayoutManager(manager3);
        // The lists sit just right of the icon column, 0.05 Vx wide and 0.41 Vx tall, so they span
        // from the first icon to the last.
        cybeRel.setViewFLayout(
                Vy * 0.072f + sensitometry_item_wh,
                Vx * 0.35f,
                sensitometry_item_wh,
                sensitometry_item_w1,
                sensitometryListView);

        cybeRel.setViewFLayout(
                Vy * 0.072f + sensitometry_item_wh,
                Vx * 0.35f,
                sensitometry_item_wh,
                sensitometry_item_w1,
                lightListView);

        cybeRel.setViewFLayout(
                Vy * 0.072f + sensitometry_item_wh,
                Vx * 0.35f,
                sensitometry_item_wh,
                sensitometry_item_w1,
                contrastListView);

        // Scene options mirror the tuning column along the right edge of the panel, using the same
        // 0.12 Vx step.
        cybeRel.setViewFLayout(tipImg_w - sensitometry_item_wh * 1.2f, sensitometry_item_y, sensitometry_item_wh, sensitometry_item_wh, auto);
        cybeRel.setViewFLayout(tipImg_w - sensitometry_item_wh * 1.2f, sensitometry_item_y + sensitometryTx_item_ds + sensitometry_item_wh, sensitometry_item_wh, sensitometry_item_wh, sunny);
        cybeRel.setViewFLayout(tipImg_w - sensitometry_item_wh * 1.2f, sensitometry_item_y + (sensitometryTx_item_ds + sensitometry_item_wh) * 2, sensitometry_item_wh, sensitometry_item_wh, cloudy);
        cybeRel.setViewFLayout(tipImg_w - sensitometry_item_wh * 1.2f, sensitometry_item_y + (sensitometryTx_item_ds + sensitometry_item_wh) * 3, sensitometry_item_wh, sensitometry_item_wh, night);

        cybeRel.setViewFLayout(tipImg_w - sensitometry_item_wh * 1.6f,
                Vx * 0.35f,
                Vy * 0.045f,
                -2,
                autoTx);
        cybeRel.setViewFLayout(tipImg_w - sensitometry_item_wh * 1.6f,
                Vx * 0.35f + Vx * 0.07f + sensitometry_item_wh,
                Vy * 0.045f,
                -2,
                sunnyTx);
        cybeRel.setViewFLayout(tipImg_w - sensitometry_item_wh * 1.6f,
                Vx * 0.35f + (Vx * 0.07f + sensitometry_item_wh) * 2,
                Vy * 0.045f,
                -2,
                cloudyTx);
        cybeRel.setViewFLayout(tipImg_w - sensitometry_item_wh * 1.6f,
                Vx * 0.35f + (Vx * 0.07f + sensitometry_item_wh) * 3,
                Vy * 0.045f,
                -2,
                nightTx);


        cybeRel.setViewFLayout(Vy * 0.3f,
                Vx * 0.51f,
                -2,
                -2,
                numberTx);
        cybeRel.setViewFLayout(0, y_back, w_back, h_back, fly_back);
        cybeRel.setViewFLayout(0, 0, Vy, topViewH, logTv);
        cybeRel.setViewFLayout(0, topViewH, Vy, Vx - topViewH, listbg);

        // INVISIBLE rather than GONE. onSetLayout sets these back to VISIBLE.
        takeoff.setVisibility(View.INVISIBLE);
        lock.setVisibility(View.INVISIBLE);

        float msg_w = -2;
        float msg_ds = Vy * 0.01f;
        float msg_y = topViewH + msg_ds;
        float msg_x = Vx * 0.4f;
        float msg_h = h_back * 1.5f;
        float msg_gap = h_back * 1.3f;
        // Warning banners stack below the top bar, offset from msg_y by multiples of msg_gap (1.3
        // h_back) and msg_h (1.5 h_back).
        cybeRel.setViewFLayout(0, msg_y + msg_gap, msg_w, h_back, lowbatteryTx);
        float fence_y = msg_y + msg_ds;
        cybeRel.setViewFLayout(0, msg_h * 0.5f + fence_y, msg_w, msg_h, fenceOverSpeedl);
        cybeRel.setViewFLayout(0, fence_y + h_back + msg_gap, msg_w, msg_h, fenceOverHighFl);
        float row_y = msg_y + (msg_ds * 2 + msg_h);
        cybeRel.setViewFLayout(0, row_y + h_back + msg_gap, msg_w, msg_h, fenceDistanceOVeOnkiloFl);
        cybeRel.setViewFLayout(Vx / 4, row_y, msg_w, msg_h, msgtext);
        cybeRel.setViewFLayout(msg_x, row_y, msg_w, h_back, homeTx);
        cybeRel.setViewFLayout(0, row_y + (msg_ds + msg_h), Vy, topViewH, Rectime);


        cybeRel.setViewFLayout(Vy * 0.1f, Vx * 0.75f, Vy * 0.8f, tipImg_w - Vy * 0.2f, delayrec);

        fenceDistanceOVeOnkiloFl.setRadius(msg_h * 0.1f);
        fenceOverHighFl.setRadius(msg_h * 0.1f);
        fenceOverSpeedl.setRadius(msg_h * 0.1f);
        distanceOverOneKlioTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, h_back * 0.6f);
        fenceWarnTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, h_back * 0.6f);
        fenceOverSpeedTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, h_back * 0.6f);
        homeTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, h_back * 0.6f);
        lowbatteryTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, h_back * 0.6f);


    }
}
