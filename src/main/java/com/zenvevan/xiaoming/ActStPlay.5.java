package com.zenvevan.xiaoming;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ImageQualityAdapter;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.talviVan.lgHwEncoder;
import com.lgProLib.lgPro;
import com.lgProLib.lxGesture;
import com.lgProLib.lxSigPro;
import com.cybeRel.MapNaviUtils;
import com.cybeRel.SPUtils;
import com.cybeRel.cybeRel;
import com.cybeRel.lxWiFiUtil;
import com.belbeNor.belbeNorUtil;
import com.zalmeRa.lxSMRule;
import com.elveNia.FilletFrameLayout;
import com.elveNia.FlyLog;
import com.elveNia.SettingView;
import com.elveNia.ZoomSlider;
import com.elveNia.lxDialog;
import com.elveNia.lxImg;
import com.elveNia.lxTextImg;
import com.briletra.ColorBean;
import com.briletra.GpsDataBean;
import com.briletra.LowreturnView;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Playback screen that shows the stream, the map, image-quality controls, fence settings and
 * return-home choices. It receives protocol, dialog, list-item, click and encoder callbacks.
 */
public class ActStPlay extends ActBasic implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener, View.OnClickListener, lgHwEncoder.lgHwEncoderInterface {

    static private lgPro mPro = lxSigPro.getLogicInstance();
    public static boolean isOrientation = false;
    private final lxSMRule mRule = new lxSMRule();
    private boolean isCancel;
    private boolean isHome;
    private boolean isRecStart;
    private belbeNorUtil mMapUtil = belbeNorUtil.getInstance();
    private double flylat, flylon;
    private GpsDataBean gpsDataBean, LogDataBean;
    private lxDialog gpsDialog;
    private lxGesture mGesture;
    private boolean IsreturnSel;
    private LowreturnView lowreturnview;
    private String version;
    private int recTag = 0;
    private float totalpager = 0;
    private int fencDistance;
    private int fenceAltidle;
    private lxDialog mDialog = lxDialog.getInstance();
    private int fenceCount = 20;
    private final MyHandler mHandler = new MyHandler(this);
    private boolean firstversion = true;
    private byte[] bufferSize;
    private String checkSum;
    private byte[] checksumCtl;
    private TextView numberTx;
    private Button FindBtn;
    private lxTextImg GpsNumImg;
    private Button ImgReset;
    private SettingView SetView;
    private TextView Speedmode;
    private ImageView auto;
    private lxImg changeMapModeIv;
    private ImageView cloudy;
    private ColorBean colorBean;
    private ImageView contrast;
    private ImageQualityAdapter contrastAdapter;
    private RecyclerView contrastListView;
    private TextView debugtext;
    private FilletFrameLayout fenceDistanceOVeOnkiloFl;
    private FilletFrameLayout fenceOverHighFl;
    private lxImg fly_back;
    private MapView gdMapView;
    private FrameLayout imageQualityView;
    private ImageView light;
    private ImageQualityAdapter lightAdapter;
    private RecyclerView lightListView;
    private lxImg locateFlyIv;
    private lxImg locatePersonIv;
    private FrameLayout logFl;
    private Bitmap mBitmap;
    private FrameLayout mMapView;
    private lxImg mixtureIv;
    private String model;
    private ImageView night;
    private ImageView qualityImgGone;
    private lxImg satelliteIv;
    private ImageView sensitometry;
    private ImageQualityAdapter sensitometryAdapter;
    private RecyclerView sensitometryListView;
    private lxImg standardIv;
    private ImageView sunny;
    private ImageView whiteBalance;
    private FrameLayout whiteBalanceFl;
    private ZoomSlider zoom;
    private boolean isShowDefBg = false;
    private boolean isMapModeSelect = false;
    private boolean isLocateFly = false;
    private boolean isLocatePerson = false;
    private LatLng mlatLng = null;
    private float yaw = 0.0F;
    private FlyLog mFlyLog = FlyLog.getInstance();
    private final FlyLog.RecInFo mFlyLogRecInFo = new FlyLog.RecInFo();
    private int homeTag = -1;
    private PopupWindow mModeSelectionWindow = null;
    private boolean check = false;
    private long enterTs = 0L;
    private lxWiFiUtil mWifiUtil = lxWiFiUtil.getInstance();
    private CmdThread mCmdThread = null;
    private boolean isFirstLoadApp = true;
    byte[] buff = null;

    /**
     * The two display modes passed to onSetPlayMapMode.
     */
    private enum PlayMapMode {
        Play,
        Map
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeMapModeIv:
                isLocateFly = false;
                isLocatePerson = false;
                selectMapModefalse();
                // Each tap toggles the map-mode panel, and locate modes are cleared first so only
                // one selection stays active.
                isMapModeSelect = !isMapModeSelect;
                if (isMapModeSelect) {
                    selectMapMode(true);
                    changeMapModeIv.setSel(true);
                } else {
                    changeMapModeIv.setSel(false);
                    selectMapMode(false);
                }
                break;
            case R.id.locateFlyIv://定位飞机
                selectMapMode(false);
                selectMapModefalse();
                isMapModeSelect = false;
                // Each tap toggles aircraft locating, and the map-mode panel is closed whenever
                // this runs.
                isLocateFly = !isLocateFly;
                if (isLocateFly) {
                    locateFlyIv.setSel(true);
                    // mlatLng only gates this call. The marker itself is placed from
                    // mRule.mGpsInFo with the current yaw.
                    if (mlatLng != null) {
                        mMapUtil.setAircraftLatLng(mRule.mGpsInFo.getLat(), mRule.mGpsInFo.getLon(), mRule.mGpsInFo.getFence_Distance(), yaw);
                    }
                } else {
                    locateFlyIv.setSel(false);
                }
                break;
            case R.id.locatepersonIv://定位人
                Log.d("ActStPlay", "人坐标--");
                isMapModeSelect = false;
                isLocateFly = false;
                selectMapMode(false);
                selectMapModefalse();
                mMapUtil.moveCameraDef();
                break;
            case R.id.standardIv:
                setMapChangefalse();
                standardIv.setSel(true);
                mMapUtil.setMapMode(false);
                break;
            case R.id.satelliteIv:
                setMapChangefalse();
                satelliteIv.setSel(true);
                mMapUtil.setMapMode(true);
                break;
            case R.id.mixtureIv:
                setMapChangefalse();
                mixtureIv.setSel(true);
                mMapUtil.setMode();
                break;
            case R.id.log_bk:
                logFl.setVisibility(View.GONE);
                break;
            case R.id.sensitometry:
                normalImg();
                sensitometryListView.setVisibility(View.VISIBLE);
                sensitometry.setImageResource(R.mipmap.exposure_sel);
                numberTx.setText("-4");
                numberTx.setVisibility(View.VISIBLE);
                break;
            case R.id.light:
                normalImg();
                light.setImageResource(R.mipmap.light_sel);
                lightListView.setVisibility(View.VISIBLE);
                numberTx.setVisibility(View.VISIBLE);
                numberTx.setText("-4");
                break;
            case R.id.contrast:
                normalImg();
                contrast.setImageResource(R.mipmap.contrast_sel);
                contrastListView.setVisibility(View.VISIBLE);
                numberTx.setVisibility(View.VISIBLE);
                numberTx.setText("0");
                break;
            case R.id.white_balance:
                normalImg();
                whiteBalance.setImageResource(R.mipmap.white_balance_sel);
                whiteBalanceFl.setVisibility(View.VISIBLE);
                break;
            case R.id.auto:
                banlancenorImg();
                // Each white-balance preset sends its own value under "StAwb", and auto sends 0.
                setJson("StAwb", 0);
                auto.setImageResource(R.mipmap.auto_sel);
                break;
            case R.id.sunny:
                banlancenorImg();
                setJson("StAwb", 5200);
                sunny.setImageResource(R.mipmap.sunny_sel);
                break;
            case R.id.cloudy:
                banlancenorImg();
                setJson("StAwb", 7000);
                cloudy.setImageResource(R.mipmap.cloudy_sel);
                break;
            case R.id.night:
                banlancenorImg();
                setJson("StAwb", 3200);
                night.setImageResource(R.mipmap.night_sel);
                break;
            case R.id.qualityImgGone:
                qualityImgGone.setVisibility(View.GONE);
                imageQualityView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ActStPlay", "oncreate");
        setContentView(R.layout.act_stplay);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.background);
        mGesture = new lxGesture(this);
        gpsDialog = lxDialog.getInstance();
        colorBean = new ColorBean();
        // Views must be bound before mMapUtil.onCreate, which takes mMapView and gdMapView.
        onFindView();
        mMapUtil.onCreate(getApplicationContext(), savedInstanceState, mMapView, gdMapView, Vy);
        // isOrientation is static, so every instance shares it, and it is true only in portrait.
        // Both branches set the same Play mode and differ only in layout.
        isOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        onsetMapViewLaout(isOrientation);
        initData();
        if (isOrientation) {
            onSetPlayMapMode(PlayMapMode.Play, true, isOrientation);
            onSetVLayout();
        } else {
            onSetPlayMapMode(PlayMapMode.Play, true, isOrientation);
            onSetLayout();
        }
        onMyClick();
        mDialog.showanim(this, this, 120,
                getString(R.string.tip10));
        createCmdThread();
        enterTs = System.currentTimeMillis();
        // Both the mid and the uid list are initialised to 0 before the timers start.
        mPro.SetMid(0);
        int[] uids = {0};
        mPro.UidsInit(uids);
        wifiTimer();
        HomeTimer();
        boolean readFin = readfile();
        model = "BH-ST-ID0101";
        version = "008.002.DB13";
        checkSum = "E7D8";
        int s = buff.length;
        bufferSize = lxSMRule.int2Bytes(s);
        byte[] b = lxSMRule.hexStringToBytes(checkSum);
        // Only the first two bytes of the converted checksum are kept.
        checksumCtl = new byte[]{b[0], b[1]};
        Log.e("readFin", "readFin " + readFin + " model " + model + " version " + version
                + " checkSum " + checkSum + " check " + check + " b " + checksumCtl.length + " size " + buff.length);
        // Integer division counts only whole 64-byte pages, so the remainder is dropped. For
        // example, 6400 bytes give 100 pages and 130 bytes give 2.
        totalpager = (int) (buff.length / 64);
        gpsDataBean = new GpsDataBean();
        LogDataBean = new GpsDataBean();
        // The fence values default to 800 for distance and 100 for altitude. The warning frames
        // show at an altitude of 120 or more and a distance of 1000 or more.
        int distance = (int) SPUtils.get(this, "FecenDistance", 800);
        int altitude = (int) SPUtils.get(this, "FecenAltidus", 100);
        if (altitude >= 120) {
            fenceOverHighFl.setVisibility(View.VISIBLE);
        } else
            fenceOverHighFl.setVisibility(View.GONE);
        if (distance >= 1000) {
            fenceDistanceOVeOnkiloFl.setVisibility(View.VISIBLE);
        } else
            fenceDistanceOVeOnkiloFl.setVisibility(View.GONE);
        mFlyLog.init(this);
        mFlyLogRecInFo.clean();
        mFlyLogRecInFo.setStartTimeMs(System.currentTimeMillis());//初始化
        if (mWifiUtil != null) {
            mWifiUtil.onCreate(this);
        }

        if (mPro.mHwInFo != null) {
            String verText = "Picture transmission version：" + mPro.mHwInFo.getFmtVer();
            SetView.SetWifiVersion(verText);
        }
        zoom.setVisibility(View.VISIBLE);
        // Both values are read again here into fields, with the same keys and defaults as above.
        fencDistance = (int) SPUtils.get(this, "FecenDistance", 800);
        fenceAltidle = (int) SPUtils.get(this, "FecenAltidus", 100);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isOrientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isOrientation) {
            // An open mode popup is dismissed and shown again so it lays out for the new
            // orientation. A closed popup stays closed.
            if (mModeSelectionWindow != null && mModeSelectionWindow.isShowing()) {
                mModeSelectionWindow.dismiss();
                showModeSelectionWindow();
            }
            onSetVLayout();
        } else {
            if (mModeSelectionWindow != null && mModeSelectionWindow.isShowing()) {
                mModeSelectionWindow.dismiss();
                showModeSelectionWindow();
            }
            onSetLayout();
        }
        // The map layout and Play mode are reapplied after the orientation layout, in the same
        // order on every rotation.
        onsetMapViewLaout(isOrientation);
        onSetPlayMapMode(PlayMapMode.Play, true, isOrientation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapUtil.onResume();
        initLgLib();
        mRule.cmdCbk = mSMRuleCmk;
        onSetPlayMapMode(PlayMapMode.Play, true, isOrientation);
        // The stream is restarted when CntState is 5 or StState is anything other than 2.
        if (mPro.CntState() == 5 || mPro.StState() != 2) {
            mPro.StPlay(-1);
        }
        isShowDefBg = true;
        Log.d("ActStPlay", "onResume: " + !(mPro.CntState() == 5 && mPro.StState() == 2));
        // Message 4098 is posted whenever the pair is not exactly CntState 5 and StState 2.
        if (mPro.CntState() != 5 || mPro.StState() != 2) {
            mHandler.sendEmptyMessage(4098);
        }
        startMThread();
        startUpdateThread();
        gpsNumUpdate();
        if (mWifiUtil != null) {
            mWifiUtil.onResume();
        }
        Speedmode.setText(getString(mRule.mGpsInFo.getSpeedMode()));
        firstversion = true;
    }

    @Override
    protected void onPause() {
        if (!isRecStart) {
            onStopRecode();
        }
        stopGpsNumTimer();
        // This detaches the protocol callbacks while paused. onResume attaches them again through
        // initLgLib.
        mPro.Interface = null;
        super.onPause();
        mMapUtil.onPause();
        if (mWifiUtil != null) {
            mWifiUtil.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapUtil.setCleanMarkerList();
        cybeRel.lgMsgCancel();
        mMapUtil.onDestroy();
        stopWifiTimer();
        stopGpsNumTimer();
        // This stops the stream, drops the last frame and detaches the callbacks on the shared
        // static mPro.
        if (mPro != null) { // 停止接收流
            mPro.StStop();
            mPro.lastFrame = null;
            mPro.Interface = null;
        }
        destroyCmdThread();
        stopHomeTimer();
        stopMThread();
        stopUpdateThread();
        recTag = 0;
        // The background bitmap is recycled once and then nulled, so a second pass skips it.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mGesture != null) {
            mGesture.Destroy();
        }
        if (mWifiUtil != null) {
            mWifiUtil.onDestroy();
        }
        System.gc();
        // Clearing the handler last removes queued messages and delayed runnables, such as the 15
        // s return reset.
        mHandler.removeCallbacksAndMessages(null);
    }

    // Queues the fence command every 100 ms until fenceCount runs out, then resets the counter.
    private void setFence(int fence_Altitude, int fence_Distance) {
        // Any earlier fence timer is cancelled first, because two timers would both decrement the
        // shared fenceCount and cut each other's run short.
        stopSetFence();
        fenceTimer = new Timer();
        final int finalFence_Altitude = fence_Altitude;
        final int finalFence_Distance = fence_Distance;
        fenceTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // fenceCount starts at 20 and drops before the test, so the command is queued on
                // 19 ticks, about 1.9 s at 100 ms. The 20th tick stops the timer and puts the
                // counter back to 20. A tick with no mCmdThread still uses up one count.
                fenceCount--;
                if (fenceCount > 0) {
                    if (mCmdThread == null) return;
                    debugtext.setText("设置围栏-+" + finalFence_Altitude + "," + finalFence_Distance + "  " + fenceCount);
                    onAddCmdInFoTime("设置围栏", lxCmdInFo.eCycleTime, 1, lxSMRule.MsgId.SetFence,
                            mRule.setFence(finalFence_Altitude, finalFence_Distance, null, (byte) -56, mSetCfigCbk));
                    isFirstLoadApp = true;
                    debugtext.setText("设置围栏-+" + finalFence_Altitude + "," + finalFence_Distance + "  " + fenceCount);

                } else {
                    stopSetFence();
                    fenceCount = 20;
                }
            }
        }, 0, 100L);
    }

    private Timer fenceTimer;

    private void stopSetFence() {
        if (fenceTimer != null) {
            fenceTimer.cancel();
            fenceTimer = null;
        }
    }

    private void onMyClick() {
        ImgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberTx.setText(" 0");
                sensitometryAdapter.setmPosition(0);
                numberTx.setText(" -4");
                setJson(lgPro.lgStrSet.keyExposure(), 0);
                // RecyclerView throws if notified while it computes a layout, so the refresh is
                // skipped unless the list is idle and not laying out.
                if (sensitometryListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                        !sensitometryListView.isComputingLayout())
                    sensitometryAdapter.notifyDataSetChanged();
                lightAdapter.setmPosition(0);
                numberTx.setText(" " + (-4));
                // This maps a list position out of 8 to a percentage. The reset position 0 gives
                // 0, and position 4 would give 50.
                int x = (int) ((0 / 8.0) * 100);
                String brightness = x + "";
                setJson(lgPro.lgStrSet.keyBrightness(), x);
                if (sensitometryListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                        !sensitometryListView.isComputingLayout())
                    lightAdapter.notifyDataSetChanged();
                numberTx.setText(" 0");
                setJson(lgPro.lgStrSet.keySaturation(), 0);
                if (sensitometryListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                        !sensitometryListView.isComputingLayout())
                    contrastAdapter.notifyDataSetChanged();
                contrastAdapter.setmPosition(0);
                banlancenorImg();
                setJson("StAwb", 0);
                auto.setImageResource(R.mipmap.auto_sel);
            }
        });
        lowreturnview.setOnClickListener(new LowreturnView.CallBack() {
            @Override
            public void onClik(boolean on) {
                // homeTag and isHome are set only when flight mode is not 1. Turning the option
                // off always sets homeTag to -1 and marks a cancel.
                if (on) {
                    if (mRule.mGpsInFo.getFlight_mode() != 1) {
                        homeTag = 1;
                        isHome = true;
                    }
                } else {
                    homeTag = -1;
                    isCancel = true;
                }
                // IsreturnSel is cleared 15 s after either choice. onDestroy drops this runnable
                // if it is still pending, through removeCallbacksAndMessages.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IsreturnSel = false;
                    }
                }, 15 * 1000);
                lowreturnview.setVisibility(View.GONE);
            }
        });
        FindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation targets the last stored flylat and flylon.
                MapNaviUtils.openGaoDeNavi(ActStPlay.this, 0.0, 0.0, null, flylat, flylon, "");
            }
        });
        fly_back.setOnClickListener(this);
        sensitometry.setOnClickListener(this);
        light.setOnClickListener(this);
        contrast.setOnClickListener(this);
        whiteBalance.setOnClickListener(this);
        auto.setOnClickListener(this);
        sunny.setOnClickListener(this);
        cloudy.setOnClickListener(this);
        night.setOnClickListener(this);
        qualityImgGone.setOnClickListener(this);
        changeMapModeIv.setOnClickListener(this);
        locateFlyIv.setOnClickListener(this);
        locatePersonIv.setOnClickListener(this);
        standardIv.setOnClickListener(this);
        satelliteIv.setOnClickListener(this);
        mixtureIv.setOnClickListener(this);
        GpsNumImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                debugtext.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }


}
