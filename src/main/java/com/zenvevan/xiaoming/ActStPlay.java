/*
 * Runs the live flight screen: it attaches the shared lgPro link, draws frames in mPlyView, turns
 * telemetry into status, map, sound and recording updates, and turns buttons and dialogs into
 * commands. Payload commands are queued in mCmdList by onAddCmdInFoTime and resent by CmdThread
 * until mSetCfigCbk sees an answer or their count ends. One-shot flags such as TakeOff or isHome
 * become one-second bits in the stick frame, which CmdThread sends whenever the queue is empty.
 * onResume makes mSMRuleCmk mRule's callback and starts the two 10 ms pollers; onPause and
 * onDestroy detach and stop them.
 */
package com.zenvevan.xiaoming;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ImageQualityAdapter;
import com.adapter.LogAdapter;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.talviVan.lgHwEncoder;
import com.talviVan.lxGlView;
import com.lgProLib.lgPro;
import com.lgProLib.lxGesture;
import com.lgProLib.lxSigPro;
import com.cybeRel.AngleUtil;
import com.cybeRel.GpsUtil;
import com.cybeRel.LgFile;
import com.cybeRel.MapNaviUtils;
import com.cybeRel.MediaUtils;
import com.cybeRel.SPUtils;
import com.cybeRel.TimeUtils;
import com.cybeRel.cybeRel;
import com.cybeRel.lxAnimation;
import com.cybeRel.lxImageSpan;
import com.cybeRel.lxWiFiUtil;
import com.belbeNor.belbeNorUtil;
import com.belbeNor.lxGps;
import com.zalmeRa.lxSMRule;
import com.elveNia.CorView;
import com.elveNia.DelayRecView;
import com.elveNia.Diskitem;
import com.elveNia.FilletFrameLayout;
import com.elveNia.FlyLog;
import com.elveNia.Gridline;
import com.elveNia.NumberProgressBar;
import com.elveNia.SettingView;
import com.elveNia.SpeedInitview;
import com.elveNia.ZoomSlider;
import com.elveNia.lgHraeSlider;
import com.elveNia.lgYawTrackView;
import com.elveNia.lxBtn;
import com.elveNia.lxConfirmView;
import com.elveNia.lxDialog;
import com.elveNia.lxHTextBtn;
import com.elveNia.lxImg;
import com.elveNia.lxPtzSlider;
import com.elveNia.lxTextImg;
import com.elveNia.lxVTextBtn;
import com.briletra.ColorBean;
import com.briletra.GpsDataBean;
import com.briletra.LowreturnView;
import com.briletra.UserDataBean;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controls and flight state for this screen. It serves as its own callback for lgPro, lxDialog,
 * the image-quality lists, view clicks and lgHwEncoder, so those events all arrive on this one
 * object.
 *
 * Screen that drives the live view and flight commands. It receives command acknowledgements,
 * dialog and list-item events, clicks and hardware-encoder output, and passes recorded frames to
 * the shared mPro instance.
 *
 * Playback screen that shows the stream, the map, image-quality controls, fence settings and
 * return-home choices. It receives protocol, dialog, list-item, click and encoder callbacks.
 *
 * Play screen activity. It receives callbacks from lgPro, lxDialog, the image-quality list, view
 * clicks and the hardware encoder, and also builds the mode-selection popup and the log/file share
 * intents.
 *
 * Screen for the live video, the map and flight controls. Most click handlers here only set flags
 * such as unLock, TakeOff, isLand, cancelLand, isHome, isCancel, isGeoCheck and isStartCal. The
 * only place this code sends a command directly is onAddCmdInFoTime.
 *
 * Screen activity that lays out every overlay by hand from Vx and Vy, in a landscape arrangement
 * (onSetLayout) or a portrait one (onSetVLayout), and posts periodic warning messages to
 * mWarnHanlder from three Timers.
 *
 * Live view screen: shows the stream in mPlyView and runs two polling threads that refresh
 * recording time, battery, position, zoom, version and gesture state on the UI thread.
 */
public class ActStPlay extends ActBasic implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener
        , View.OnClickListener, lgHwEncoder.lgHwEncoderInterface{
    /**
     * Shared dialog helper. Every showLoad and showPrompt here passes this activity as the
     * callback together with a numeric id, so confirmations and timeouts come back to
     * onlxDialogCommit and onlxDialogTimeOut, which branch on that id.
     */
    private lxDialog mDialog = lxDialog.getInstance();

    private static final String TAG = "ActStPlay";
    /**
     * Copied from SetView.getDis() when a fence is saved in the settings panel. Being public and
     * static, it keeps the last saved fence distance for any reader of ActStPlay.dis, independent
     * of this instance.
     */
    public static int dis;
    /**
     * Ids handed to mDialog and returned in its callbacks. Most calls here pass the bare numbers
     * instead of these names (108 for a command timeout load, 120 for the up-fly prompt, 111 for
     * SD formatting), and onlxDialogCommit and onlxDialogTimeOut switch on the numbers too, so a
     * changed value here must also be changed at every numeric use.
     */
    private static final int eDialogSdFormat = 111, eDialogFollowCmdTimeOut = 110;
    private static final int eDialogChangeDroneSet = 112, eDialogTipError = 109, eDialogSendCmdTimeOut = 108;
    private static final int eDialogFollow = 101, eDialogCircle = 102, eDialogTrack = 103, eDialogUnLock = 104, eDialogTakeOff = 105;
    private static final int eDialogLanding = 106, eDialogSetFence = 107, eDialogHeadless = 113, eDialogDelFlyLog = 114, eDialogCancle = 115;
    private static final int eDialogHome = 116, eDialogupdatetime = 117, eDialogupdatetime1 = 118, eDialogupdate = 119;
    private static final int mDialogUpfly = 120, mDialogRecess = 121, mDialogOver = 122, mdialogOriRec = 123;
    /**
     * Message codes for mWarnHanlder. HomeTimer, wifiTimer and gpsNumUpdate send the literal
     * numbers 34, 35, 36, 37 and 39, which equal HOMETAG, FENCETAG, CONTROLLOWEBATTAG, DISCONNECT
     * and GPSNUMTAG, so these values are tied to those senders.
     */
    private static final int GPSNUMTAG = 39,SETFENCETIMEOUT = 38,FENCETAG = 35,HOMETAG = 34,CONTROLLOWEBATTAG = 36;
    private static final int DISCONNECT = 37;

    /**
     * Static, so it is fetched once when the class is initialised and is shared by every instance
     * of this screen.
     * One static instance serves every ActStPlay object and outlives any single activity.
     * Static, so every instance of this screen shares one lgPro. Voice() writes its capture
     * fields, so a change here is seen everywhere that uses it.
     * Static, so every instance of this activity shares one lgPro from
     * lxSigPro.getLogicInstance().
     * Static, so every instance of this screen shares the same lgPro instance.
     */
    private static lgPro mPro = lxSigPro.getLogicInstance();    // 逻辑业务处理
    /**
     * Refreshed from gps.isTakeOff() at the start of every onGpsInFo call; public and static, so
     * it holds the latest report received by any instance.
     */
    public static boolean istakeroff=false;
    private static boolean isControlBatWarn = false;
    /**
     * Latch for the max-distance sound: 0 while the aircraft is inside both fence limits, -1 once
     * a limit is reached so the sound plays once per breach, and back to 0 when a report is inside
     * again.
     */
    private static int isFenceMax = 0;
    /**
     * Fence limits read from preferences at the end of onCreate (defaults 800 and 100) and
     * compared in onGpsInFo with distance and altitude. They are only assigned in onCreate, so the
     * breach sound uses the values loaded at start-up.
     */
    private int fencDistance;
    private int fenceAltidle;
    private static final String requestCtlFirmStr = "BH-ST-ID0101-008.002.DB13-0xE7D8";
    /**
     * Battery percentage clamped to 0..100 by onUpPower; DataUpdateThread copies it into
     * batteryPro at most every 500 ms. Static, so the last value carries into a new instance until
     * the next report.
     */
    private static int batterPercent = 0;
    /**
     * Set by the CruiseRecOk acknowledgement in mSetCfigCbk; onSendCmdEndCbk reads it to drop the
     * queued waypoint command (mData[1] == 0x04) and clears it again.
     */
    public static boolean CruiseOk = false;//巡航是否完成标志位

    /**
     * Edge latches for voice prompts: takeoffbool and landbool alternate as reports switch between
     * airborne and landing, so the landing sound plays once per landing; homebool is set when
     * flight mode 1 starts and homeCancelbool when it ends, so each sound plays once per
     * transition.
     */
    private static boolean takeoffbool = false;
    private static boolean landbool = false;
    private static boolean homebool = false;
    private static boolean homeCancelbool = false;
    /**
     * Latches for the low-power sounds in onUpPower: 0 allows the sound, 1 means it already played
     * for this warning, and -1 is set when the aircraft is within 20 of the phone so neither sound
     * plays again. A report with status 0 resets both to 0.
     */
    private static int isBatter = 0;
    private static int isBatter2 = 0;
    /**
     * true in portrait. Set in onCreate and onConfigurationChanged from the configuration and set
     * to false when the mode popup switches back to landscape; the calibration view code in
     * onGpsInFo and the layout code read the same static value.
     */
    public static boolean isOrientation = false;


    /**
     * Current VR state of mPlyView as toggled from the mode popup; showModeSelectionWindow also
     * uses it to draw the VR button as selected.
     */
    private boolean onoff=false;

    private boolean time=false;

    private boolean block=false;


    private FrameLayout mMainView;
    private FrameLayout mMapView;
    private FrameLayout mPlayMapView;
    private FrameLayout HraeView;
    private LinearLayout LaserLL;
    private lxGlView mPlyView;
    private lxBtn takeoff;  //起飞
    private lxBtn lock;  //锁
    private Button ImgReset;
    //map
    private Button FindBtn;//搜索
    private CorView corl;

    private ImageView night;
    private ImageView sunny;
    private TextView nightTx;
    private TextView sunnyTx;
    private ImageView cloudy;
    private TextView cloudyTx;
    private ImageView auto;
    private TextView autoTx;
    private ImageView sensitometry;
    private TextView sensitometryTx;
    private ImageView whiteBalance;
    private TextView whiteBalanceTx;
    private ImageView contrast;
    private TextView contrastTx;
    private ImageView light;
    private TextView lightTx;
    //image quality view
    private FrameLayout imageQualityView;//图像设置白色view,显示隐藏
    private FrameLayout whiteBalanceFl;
    private ImageView qualityImgGone;
    private RecyclerView sensitometryListView;
    private RecyclerView contrastListView;
    private RecyclerView lightListView;
    /**
     * Values shown by the three image-quality lists. The adapters report positions rather than
     * values, so onItemClick turns a position into the number sent to the camera itself, and the
     * list order must match that mapping.
     */
    private List<Integer> sensitometryList;
    private List<Integer> contrastList;
    private List<Integer> lightList;
    private ImageQualityAdapter sensitometryAdapter;
    private ImageQualityAdapter contrastAdapter;
    private ImageQualityAdapter lightAdapter;

    //主页
    private lgYawTrackView yawView;//yaw杆view
    private ImageView Wangge;

    private FrameLayout TopView;//顶部状态view
    private FrameLayout CtrlView;
    private FrameLayout ChanglView;
    private FrameLayout DiskView;
    private FrameLayout logFl;
    private lxBtn MVBtn;
    private lxBtn PtzBtn;

    private lxBtn AlbumBtn;   //相册
    private lxBtn PhotoRecMode;  //模式
    private lxBtn PhotaRecBtn;
    private lxBtn Point_commit;
    private lxBtn Point_del;
    /**
     * Number of waypoint acknowledgements (CruiseRecOk) for the current upload.
     * onSubmitGpsPointData resets it before sending, mSetCfigCbk compares it with the marker
     * count, and onSubmitGpsPointCbk resets it once all points are in. It is a byte, so it counts
     * up to 127 before wrapping.
     */
    private byte PointNum;
    private lxImg MoreBtn;//更多按钮
    private lxImg SetBtn;//设置按钮
    private lxImg backBtn;
    private TextView back_text;
    private lxImg locateFlyIv;//定位飞机
    private lxImg locatePersonIv;//定位人
    private lxBtn HomeBtn;   //返航
    private TextView homeTx;
    private TextView numberTx;
    private lxTextImg GpsNumImg;
    private TextView GpsNumTx;//卫星数信息
    private TextView gpsInfoTx1;
    private TextView gpsInfoTx2;
    private lxTextImg controlIv;  //操作提示
    private TextView controlTx;
    private TextView lowbatteryTx;
    private lxTextImg gesTimer;
    private lxTextImg batImg;
    private TextView batTx;//电池显示信息
    private lxHTextBtn barInfo;

    private lxImg mixtureIv;//混合地图
    private lxImg satelliteIv;//卫星地图
    private lxImg standardIv;//标准地图
    private TextView mixtureTv;//混合
    private TextView satelliteTv;//卫星
    private TextView standardTv;//标准
    private LinearLayout mapModeLL;
    private LinearLayout mapModeTvLL;
    private LinearLayout mapSelectLL;
    private lxImg changeMapModeIv;//改变地图状态图标
    /**
     * Map toolbar toggles. onClick keeps at most one of them true: choosing one clears the others
     * and resets the three toolbar icons through selectMapModefalse.
     */
    private boolean isMapModeSelect = false;
    private boolean isLocateFly = false;
    private boolean isLocatePerson = false;

    private lxImg fly_back;//返回按钮
    private lxTextImg WFStateImg;
    private TextView ProgressTx;

    private NumberProgressBar batteryPro;

    private TextView Rectime;
    private TextView SDInfo;
    private TextView Logcat;
    private TextView LaserTx;
    private ProgressBar Updateprogress;

    private TextView msgtext;
    private TextView debugtext;

    private lgHraeSlider LHraeSl;
    private lgHraeSlider RHraeSl;
    private TextView LaserJTx;
    private TextView LaserTTx;
    private TextView LaserDTx;

    private lxPtzSlider Ptz;
    private Gridline gridline;
    private SpeedInitview SetSpeed;
    private TextView Speedmode;
    private RecyclerView logListView;
    private LogAdapter logAdapter;
    private TextView logTv;
    private TextView GeoDtTx;//经纬度信息

    private lxTextImg GeoDtImg;
    private LinearLayout listbg;
    private SettingView SetView; //设置view
    private ZoomSlider zoom;
    private Diskitem disk;//轮盘
    private MapView gdMapView;
    private LowreturnView lowreturnview;
    private FilletFrameLayout fenceOverHighFl;
    private TextView fenceWarnTx;
    private FilletFrameLayout fenceOverSpeedl;
    private TextView fenceOverSpeedTx;//限速值
    private FilletFrameLayout fenceDistanceOVeOnkiloFl;
    private TextView distanceOverOneKlioTx;//最大航程
    /**
     * Set when the takeoff button is pressed while the aircraft is landing. CmdThread turns it
     * into a 100 ms window in which the stick frame's Htro is forced to 1.0 instead of the left
     * stick's y value.
     */
    private boolean cancelLand;

    /**
     * Firmware upgrade request parameters. onCreate fills model, version and checkSum with fixed
     * text, bufferSize with the byte size of the loaded asset (through lxSMRule.int2Bytes) and
     * checksumCtl with two bytes of checkSum; case 119 of onlxDialogCommit passes them to
     * sendUpdateRequest.
     */
    private String checkSum;

    private int totalPackge;
    private byte[] bufferSize;
    private byte[] cmddata;
    private String version;

    private boolean checkflag = false;
    /**
     * firstcheck is set when onUpdateStatusBar opens the first gyro check (isfirst); when that
     * check completes, onGpsInFo keeps corl open and sets firstgeo, which later lets the
     * level-check completion hide corl. firstrec guards the one-time time-lapse panel setup.
     */
    private boolean firstcheck;
    private boolean firstgeo;
    private boolean firstrec;
    /**
     * true when the flight controller version in mGpsInFo is 0.15 or 0.16; PhotoRecMode then hides
     * the speed choice before showing the time-lapse panel.
     */
    private boolean isNewVersion = false;
    /**
     * Keeps the low-battery return banner from reappearing: set when the banner is shown, cleared
     * when the reported countdown is 0, and cleared 15 s after the user answers it.
     */
    private boolean IsreturnSel;

    private DelayRecView delayrec;

    private final List<lxCmdInFo> mCmdList = new ArrayList<>();

    private boolean RequstRecess = false;

    UserDataBean flyDateBean = lgApplication.getFlyDateBean();

    private boolean islock = false;
    private boolean isLockClick;
    private boolean isStartCal = false;
    private boolean isok=false;
    private boolean start;
    private boolean isend;
    private boolean isCancel;
    /**
     * The delay-recording settings default to 15 until DelayRecView's HideView callback replaces
     * them. isdelaylock and Speed are what the Delayrec command is built from.
     * Elapsed recording seconds at which a delayed recording is stopped. It is matched by
     * equality, so with the default a delayed recording ends at 00:15.
     */
    private int resulttime = 15;
    private int mult = 15;
    private boolean TakeOff;
    private float defaultzoom = 0;
    private float maxMileage;
    private float maxSpeed;

    private boolean isCalX, isCalY, isCalFlag = false, isHome = false, isStop = false, isVr = false, isCircle = false,
            isGues = false, isHeadless = false, isTrack = false, isRec = false, isFollow = false, isLand = false, unLock = false, isRecStart = false, isDelayrec = false;
    private boolean isSelDelayrec;
    private boolean isrequestdelay;
    private boolean isrequestdelay1;
    private boolean isGeoCheck;
    private boolean isGeoFlag;
    boolean isGeoCheckFlag;
    boolean isGyoCheckFlag;

    private boolean isHDbool = false;
    private byte[] fileBuff;
    private byte[] checksumCtl;

    private  int isdelaylock=0;

    private int Speed = 1;


    private final Handler handler = new Handler();

    private final lxSMRule mRule = new lxSMRule();

    private belbeNorUtil mMapUtil = belbeNorUtil.getInstance();
    private boolean isShowDefBg = false;
    private boolean isGPSOnOff = false;
    private boolean isRecFlag = false;
    private int recordTag = 0;
    private int photoTag = 0;
    private boolean isOverHight = false;
    private boolean isBatWarn = false;
    private boolean isGear = true;
    private boolean isGps = true;

    private long UpdateGeo = 0L;
    private int checkNum = 0;
    private boolean speedmode = false;
    public boolean CriculeOk = false;
    private LatLng mlatLng = null;
    private int picw = 0;
    private int pich = 0;
    private int type = 4;
    private float yaw = 0.0F;
    private float distance = 0.0F;
    private List<Loglist> logLists = null;
    private Date recStartDate = null;
    private FlyLog mFlyLog = FlyLog.getInstance();
    private final FlyLog.RecInFo mFlyLogRecInFo = new FlyLog.RecInFo();
    private float FlyLog_distance = 0.0F;
    private String Flypath = "";
    private String str = "";
    private String str2 = "";
    private String str3 = "";
    private String str4 = "";
    /**
     * homeTag is -1 when no return is requested and 1 after a return press. recTag is set back to
     * 0 whenever a recording started under isRecStart is stopped.
     * Starts at -1. Only the value 1 makes HomeTimer post its warning.
     */
    private int homeTag = -1;
    private int recTag = 0;
    private boolean isAddMarker = false;
    private boolean isTakeOff = true;
    private boolean isShowCruiseWd = false;
    private PopupWindow mCheckTipWindow = null;
    private PopupWindow mConfirmPWindow = null;
    private PopupWindow mModeSelectionWindow = null;
    private boolean ModeSelectionIsShow = false;

    private GpsDataBean gpsDataBean;//保存日志文件
    private GpsDataBean LogDataBean;
    private lxDialog gpsDialog;
    private double Loglat;
    private double Loglon;
    private double flylat;
    private double flylon;
    private double flylat1;
    private double flylot1;
    private Bitmap mBitmap;
    private MediaPlayer mediaPlayer;

    // Shows short-lived warnings, the fence timeout dialog and blinks the GPS icon
    Handler mWarnHanlder = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case HOMETAG: {
                    homeTx.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeTx.setVisibility(View.GONE);
                        }
                    }, 1000L);
                    break;
                }
                case FENCETAG: {
                    fenceWarnTx.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fenceWarnTx.setVisibility(View.GONE);
                        }
                    }, 1000L);
                    break;
                }
                case CONTROLLOWEBATTAG: {
                    lowbatteryTx.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lowbatteryTx.setVisibility(View.GONE);
                        }
                    }, 1000L);
                    break;
                }
                case SETFENCETIMEOUT: {
                    mDialog.showLoad(ActStPlay.this, ActStPlay.this, eDialogSendCmdTimeOut,
                            lxCmdInFo.eCycleTime * lxCmdInFo.eSendCount + 100,
                            getString(R.string.ShowMsg_Setting1));
                    break;
                }
                case GPSNUMTAG: {
                    gpsNumta++;
                    int state = gpsNumta % 2;
                    GpsNumImg.setState(state > 2 ? 0 : state);
                    break;
                }
                default:
                    break;
            }
        }
    };
    int wifista = 0;
    int gpsNumta = 0;
    private boolean isMapMode = false;

    private boolean isAlarm = false;
    private boolean alarmflag = true;
    private boolean isFull = true;
    private boolean isFrist;
    private boolean isCnt;
    private boolean mHasGpsSingal = true;
    //边沿触发
    private boolean isSDPhoto;
    private boolean isSDRec;
    private boolean line_help = false;
    private boolean Gesture = false;
    private boolean Control = false;

    private ColorBean colorBean;
    private lxGesture mGesture;
    private boolean stop_flag = true;
    private String model ;
    private float totalpager=0;

    private boolean check=false;
    private long enterTs = 0;
    private lxWiFiUtil mWifiUtil = lxWiFiUtil.getInstance();
    private int fenceCount = 20;
    private Timer fenceTimer,homeTimer;
    Timer gpsNumTimer;

    private lxVTextBtn.OnClick mModeSelectionCbk = new lxVTextBtn.OnClick() {
        @Override
        public void lxVTextBtnOnClick(lxVTextBtn vButton) {
            // 主UI模式选择弹窗回调函数
            mModeSelectionWindow.dismiss();

            switch (vButton.getId()) {
                case R.id.ModeSelViewChangBtn: {//竖屏切换
                    if (isRecFlag) {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.isrec));
                        return;
                    } else {
                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            float x = (Vx - Vy) / 2;
                            cybeRel.setViewFLayout(x, 0, Vy, Vy, mPlyView);
                        } else {
                            isOrientation = false;
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            cybeRel.setViewFLayout(0, 0, Vx, Vy, mPlyView);
                            mPlyView.setScale(zoom.getZomm());
                            Log.e("ActStPlay", "zomm.setzomm11111  " + zoom.getZomm() + "  " + zoom.getPercent());
                        }
                        MoreBtn.setSel(!MoreBtn.getSel());
                        break;
                    }
                }
                case R.id.ModeSelViewPointBtn://环绕飞行
                    if (isSelDelayrec) {
                        cybeRel.lgShowMsg(ActStPlay.this, "Please exit the time-lapse photography mode before trying to enter this mode.");
                        return;
                    }
                    if (!onCheckConnect()) return;
                    if (mRule.mGpsInFo.getAltitude() <= 3) {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.ShowMsg_Err_circle));
                        return;
                    }

                    if (mCmdThread == null) {
                        return;
                    }
                    if (mRule.mGpsInFo.getFlight_mode() == 3) {//若处于环绕状态，下发取消指令
                        isCancel = true;
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_CancelCircle));
                        return;
                    } else {
                        CriculeOk = false;
                        showConfirmWindow(0, getString(R.string.confirm_view_cricule_tip1), "开始环绕 可通过右摇杆控制环绕半径和速度\n1.往右边打增加环绕速度,往左边打减小环绕速度\n2.往前打增加环绕半径,往后打减小环绕半径", getString(R.string.confirm_view_circule_slider), getString(R.string.confirm_view_follow_botm_l), "", 0, new lxConfirmView.Callback() {
                            @Override
                            public void onlxConfirmViewCbk(lxConfirmView vView, int msg) {
                                mConfirmPWindow.dismiss();
                                if (msg != 0) {
                                    byte[] body = mRule.sendCircleData(mMapUtil.getCurLocation().lat, mMapUtil.getCurLocation().lon, 5, 20, 5, 0, mSetCfigCbk);
                                    onAddCmdInFoTime("进入环绕", 40L, lxCmdInFo.eSendCount, lxSMRule.MsgId.SetCircle, body);

                                    mDialog.showLoad(ActStPlay.this, ActStPlay.this, 108, 15000L, getString(R.string.ShowMsg_Setting_cir));
                                    MoreBtn.setSel(false);
                                }
                            }
                        });
                    }
                    Log.d("ActStPlay", "onlxDialogCommit: lat:" + mMapUtil.getCurLocation().lat + "   lon:" + mMapUtil.getCurLocation().lon);
                    break;
                case R.id.ModeSelViewFollowBtn://地面跟随
                    if (isSelDelayrec) {
                        cybeRel.lgShowMsg(ActStPlay.this, "Please exit the time-lapse photography mode before trying to enter this mode.");
                        return;
                    }
                    Log.e("follow", " Gps OPen" + GpsUtil.isOPen(ActStPlay.this));

                    gpsState();
                    if (!onCheckConnect()) return;

                    if (mRule.mGpsInFo.getAltitude() <= 3) {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.ShowMsg_Err_circle));
                        return;
                    }
                    if (mRule.mGpsInFo.getFlight_mode() == 2) {//若处于地面跟随状态，下发取消指令
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_CancelFollow));
                        isCancel = true;
                        isGPSOnOff = false;
                        return;
                    } else {
                        showConfirmWindow(R.mipmap.tipsfollow, getString(R.string.confirm_view_follow_tip1), getString(R.string.confirm_view_follow_tip2), getString(R.string.confirm_view_follow_slider), getString(R.string.confirm_view_follow_botm_l), getString(R.string.confirm_view_follow_botm_r), R.mipmap.followme_s_icon, new lxConfirmView.Callback() {
                            @Override
                            public void onlxConfirmViewCbk(lxConfirmView vView, int msg) {
                                mConfirmPWindow.dismiss();
                                if (msg != 0) {
                                    if (!onCheckCanUse()) return;
                                    if (!onCheckIsPointMode(0))
                                        return;
                                    isFollow = true;
                                    isGPSOnOff = true;
                                    MoreBtn.setSel(true);
                                }
                            }
                        });
                    }
                    break;
                case R.id.ModeSelViewDelayBtn: {//延时摄影
                    MoreBtn.setSel(true);
                    if (isDelayrec) {
                        isCancel = true;
                        isSelDelayrec = false;
                        isDelayrec = false;
                        PhotoRecMode.Init(false, R.mipmap.pic_s_nor, R.mipmap.video_s_nor);
                        onSetRecPhotoMode(false);
                        break;
                    } else {
                        PhotaRecBtn.setSel(true);
                        // The first-run setup runs once per activity, choosing InitMode when there
                        // is no GPS position and Init otherwise. Later entries keep the panel's
                        // last choice (its Init(p1, p2) takes list indexes, not resulttime and mult).
                        if (!firstrec) {
                            firstrec = true;
                            if (!mRule.mGpsInFo.isGpsPosition()) {
                                delayrec.InitMode();
                            } else {
                                delayrec.Init();
                            }
                        }
                        PhotaRecBtn.Init(false, R.mipmap.recdelaybtn_nor, R.mipmap.recdelaybtn_sel);
                        PhotoRecMode.Init(false, R.mipmap.delaymenu_nor, R.mipmap.delaymenu_sel);
                        isDelayrec = true;
                        break;
                    }
                }
                case R.id.ModeSelViewGuesterBtn://体感
                    Gesture = !SetView.GetSel();
                    SetView.Setsel(!SetView.GetSel());
                    MoreBtn.setSel(Gesture);
                    break;
                case R.id.ModeSelViewVRBtn: {//VR设置按钮
                    // The negated flag is passed first and flipped afterwards, so onoff always
                    // matches what was last sent to setVR.
                    mPlyView.setVR(!onoff);
                    onoff = !onoff;
                    MoreBtn.setSel(false);
                    break;
                }
                case R.id.ModeSelViewUpFlyBtn://一键起飞
                    if (isSelDelayrec) {
                        cybeRel.lgShowMsg(ActStPlay.this, "Please exit the time-lapse photography mode before trying to enter this mode.");
                        return;
                    }
                    mDialog.showPrompt(ActStPlay.this, ActStPlay.this, 120, "Confirm whether to perform a dash");
                    break;
                case R.id.ModeSelViewRecessBtn://一键降落
                    if (isSelDelayrec) {
                        cybeRel.lgShowMsg(ActStPlay.this, "Please exit the time-lapse photography mode before trying to enter this mode.");
                        return;
                    }
                    mDialog.showPrompt(ActStPlay.this, ActStPlay.this, 121, "Whether to confirm the execution of one-click fade away");
                    break;
                case R.id.ModeSelViewUIBtn://显示/隐藏缩放条
                    if (zoom.getVisibility() == View.GONE) {
                        zoom.setVisibility(View.VISIBLE);

                    } else {
                        zoom.setVisibility(View.GONE);

                    }
                    break;
                case R.id.ModeSelViewLandingBtn:
                    if (isSelDelayrec) {
                        cybeRel.lgShowMsg(ActStPlay.this, "Please exit the time-lapse photography mode before trying to enter this mode.");
                        return;
                    }
                    isPoint = !isPoint;
                    break;
            }
        }
    };
    boolean isPoint = false;


    private String[] lat = new String[]{"113.934811", "113.934554", "113.934806", "113.935176", "113.93561", "113.935798", "113.93494", "113.934033"};
    private String[] lon = new String[]{"22.560353", "22.560665", "22.560764", "22.560606", "22.56017", "22.561002", "22.561126", "22.560903"};

    private final lgPro.lgExtendCfg.Mjx mSetCfig = new lgPro.lgExtendCfg.Mjx();

    private boolean requstok = false;
    private boolean isrequstok1 = false;
    private boolean firmrequstok = false;
    Timer WifiTimer = null;
    private float TopViewH = 0;
    private float idn = 0;
    private float BtnH = 0;
    private float BtnY = 0;
    private float LitVW = 0;
    private float LitVH = 0;
    private float TipImgH = 40;

    private float itH = 0;
    private String GpsDistanceText = "N/A*3m";
    private String GpsHeightText = "N/A*1m";
    private String GpsHSpeedText = "N/A*2m/s";
    private String GpsVSpeedText = "N/A*2m";


    private boolean isSendMsg = false;
    private final MyHandler mHandler = new MyHandler(this);

    private boolean firstload = true;

    private int mFlipCount = 0;

    private int mW = 0, mH = 0;
    private int isSetCfigFlag = 1;
    private int streamFlag = 1;
    private int FrameNum = 0;
    private int RequstFrameNum = 0;
    private boolean isSignal = true;
    private String wifiSuffix = "";
    private boolean isCapFlag = true;
    private MyThread mThread = null;
    private PinThread pinThread = null;

    private class PinThread extends Thread {
        @Override
        public void run() {
            super.run();
            isNetworkOnline();
        }
    }

    private DataUpdateThread dataUpdateThread = null;
    private boolean enableHand = true;
    private boolean isHandPhoto = false;
    private boolean isHandRec = false;
    private long HandTs = 0L;
    private int Count = 0;
    private boolean firstversion = true;
    private CmdThread mCmdThread = null;

    // 状态栏提示：编号 -> 文字资源与级别
    private final Map<String, lxBarInfo> mBarInfoList = new HashMap<String, lxBarInfo>() {
        {
            put("1", new lxBarInfo(R.string.bar_state_connected1, 1));
            put("2", new lxBarInfo(R.string.bar_state_RemoteNoSig, 1));
            put("3", new lxBarInfo(R.string.bar_state_GyoCheck_ok, 2));
            put("4", new lxBarInfo(R.string.bar_state_GyoCheck, 3));
            put("5", new lxBarInfo(R.string.bar_state_lowPower, 1));
            put("6", new lxBarInfo(R.string.bar_state_lowPower2, 3));
            put("7", new lxBarInfo(R.string.bar_state_Landing, 2));
            put("8", new lxBarInfo(R.string.bar_state_RTH, 2));
            put("9", new lxBarInfo(R.string.bar_state_Headless, 2));
            put("10", new lxBarInfo(R.string.bar_state_OP, 2));
            put("11", new lxBarInfo(R.string.bar_state_GPSOff, 2));
            put("12", new lxBarInfo(R.string.bar_state_weakGPS, 3));
            put("13", new lxBarInfo(R.string.bar_state_Circle1, 2));
            put("14", new lxBarInfo(R.string.bar_state_Point, 2));
            put("15", new lxBarInfo(R.string.bar_state_GPSFollow, 2));
            put("16", new lxBarInfo(R.string.bar_state_GPS, 2));
            put("17", new lxBarInfo(R.string.bar_state_connected, 2));
            put("18", new lxBarInfo(R.string.bar_state_connected1, 1));
        }
    };
    long geoDoneTime = 0L;
    private boolean firstUp = true;
    private float lyaw = -1.0F;
    private float lFence = -1.0F;
    private double lLat = -1.0;
    private double lLon = -1.0;
    private double oldflylat = -1.0;
    private double oldflylot = -1.0;
    private int mode = 0;
	final private lxSMRule.CmdCbk mSMRuleCmk = new lxSMRule.CmdCbk() {

		private int LogState = 0;
		private long lockclickTs = 0;
		private boolean isRecStop, isFollowFlag, isAplyLineFlag, isPhotoFlag;
		private long GoTs;
		private int showlow = 20;


		@Override
		public void onGpsInFo(lxSMRule.GpsInfo gps, lxSMRule.MsgId id) {
			Log.e("ActStPlay","starttime1111111");
			long now = System.currentTimeMillis();

			final boolean geoFlag = gps.isGeoCheck();
			final boolean lock = gps.isLock();
			final boolean idling = gps.isIdling();
			final boolean landing = gps.isLanding();
			final boolean photo = gps.isPhoto();
			isRec = gps.isRec();

			istakeroff = gps.isTakeOff();

			final boolean isRootFlag = gps.getFlight_mode() == 4;

			byte numSV = gps.getNumSV();
			final int power = gps.getPower();
			final byte lowPower = gps.getLpower();
			final float iHPm = gps.gethSpeed();
			final float oHPm = gps.getnewSpeed();
			final float vSpeedm = gps.getvSpeed();
			final float altitude = gps.getAltitude();
			distance = gps.getDistance();
			final short magInterference = gps.getMagInterference();
			final short bat = gps.getBAT();
			final float controlPower = ((float) gps.getCtlPower()) / 10;
			yaw = gps.getYaw();

			AngleUtil.MyLatLng startLoc = new AngleUtil.MyLatLng(
			  mMapUtil.getCurLocation().lon, mMapUtil.getCurLocation().lat);
			AngleUtil.MyLatLng endLoc = new AngleUtil.MyLatLng(
			  gps.getLon(), gps.getLat());

			final double angle_yaw = AngleUtil.getAngle(startLoc, endLoc);
			final double rDistance = lxGps.Distance(
			  mMapUtil.getCurLocation(), new lxGps.lxLoc(gps.getLon(), gps.getLat()));


			double glon = gps.getLon();
			double glat = gps.getLat();
			int countdown_time = gps.getcountdown();
			if (gps.getFlight_mode() == 6&&!RequstRecess){
				RequstRecess = true;
				cybeRel.lgShowMsg(ActStPlay.this, "sucess");
			}

			if(versions){
				if (countdown_time > 0 && showlow > 0 ) {
					lowreturnview.UpdateTime(countdown_time);
					if (lowreturnview.getVisibility() == View.GONE&&!IsreturnSel) {
						lowreturnview.setVisibility(View.VISIBLE);
						showlow--;
						IsreturnSel = true;
						// After 4 s the banner is hidden. If it is still shown (no choice made) and
						// the mode is not 1 by then, the return state is marked.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (lowreturnview.getVisibility() == View.VISIBLE && gps.getFlight_mode() != 1) {
									homeTag = 1;
									isHome = true;
								}
								lowreturnview.setVisibility(View.GONE);
							}
						}, 4000);
					}
				} else {
					IsreturnSel = false;
					lowreturnview.setVisibility(View.GONE);
				}

			}

			if (isrequestdelay && gps.getFlight_mode() == 7) {
				mDialog.close();
				isrequestdelay = false;
				PhotoRecMode.setEnable(false);
				JSONObject mjsonObject = new JSONObject();
				try {
					mjsonObject.put("StDelay", mult);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mPro.SetCfg(lgPro.lgStrSet.getKId(), mjsonObject.toString());
				delayrec.setVisibility(View.GONE);
				PhotoRecMode.setSel(false);
				handlercmd.postDelayed(new Runnable() {
					@Override
					public void run() {
						isRecFlag = true;
						onStartRecode();
					}

				}, 500);

			}

			if (mode != gps.getSpeedmode()) {
				mode = gps.getSpeedmode();
				isGear = true;
			}
			Speedmode.setText(getString(gps.getSpeedMode()));
			if (glon > 0 && glat > 0) {
				mlatLng = new LatLng(glon, glat);
			}
			oldflylat = flylat1;
			oldflylot = flylot1;
			if (mFlyLogRecInFo.check(
			  gps.getLat(), gps.getLon(),
			  gps.getAltitude(), gps.getDistance(),
			  gps.gethSpeed())) {
				mFlyLog.update(mFlyLogRecInFo);
			}

			// LogState 0 is grounded and 1 airborne. Each takeoff starts a new record and takes its
			// start time; the end time is taken on idling, or on lock after takeoff.
			if (istakeroff && LogState == 0) {
				LogState = 1;
				mFlyLogRecInFo.clean();
				mFlyLogRecInFo.setStartTimeMs(System.currentTimeMillis());
			}

			if (idling || (lock && (LogState == 1))) {
				LogState = 0;
				mFlyLogRecInFo.setEndTimeMs(System.currentTimeMillis());
				mFlyLog.update(mFlyLogRecInFo);
			}

			if (id == lxSMRule.MsgId.GPSInFo1) {
				str =
				  timeFormat.format(System.currentTimeMillis()) + "\t---------------------GPS模式 8b---------------------\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t横滚角   ===>\t[" + gps.getRoll() + "]\t\t俯仰角 ===>\t[" + gps.getPitch() + "]\t\t偏航角 ===>\t[" + gps.getYaw() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t陀螺仪   ===>[" + gps.getGyroNor() + "]\t\t气压计正常 ===>[" + gps.getBarometerNor() + "]\t\t罗盘正常 ===>[" + gps.getCompassNor() + "]\t\tGPS正常 ===>[" + gps.HasGps() + "]\t\t光流正常 ===>[" + gps.getOptic_flowNor() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t加计校准指示===>[" + gps.getInsCalib() + "]\t\t罗盘X校准指示===>[" + gps.isCalX() + "]\t\t罗盘Y校准指示===>[" + gps.isCalY() + "]\t\t\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t校准进度 ===>\t[" + gps.getCalProgress() + "]\t\t电池电压 ===>\t[" + gps.getPower() + "]\t\t低电报警 ===>\t[" + gps.getLpower() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\twifi 重置 ===>\t[" + gps.getWifiSta() + "]\t\t堵转报警 ===>\t[" + gps.getLocked_rotorSta() + "]\t\t锁定状态 ===>\t[" + gps.getFlysta() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t飞行模式 ===>\t[" + gps.getFlight_mode() + "]\t\t返航状态 ===>\t[" + (gps.getFlight_mode() == 1) + "]\t\t拍照指令 ===>\t[" + gps.isPhoto() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t摄像指令 ===>\t[" + gps.isRec() + "]\t\t摄像状态 ===>\t[" + gps.isRecIndict() + "]\t\t起飞指示 ===>\t[" + gps.isTakeoffIndict() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t自动降落状态 ===>[" + gps.isAutoLand() + "]\t\t降落完成 ===>[" + gps.isLandDone() + "]\t\t卫星颗数 ===>\t\t[" + gps.getNumSV() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\tGPS定位 ===>\t[" + gps.isGpsFine() + "]\t\tGPS质量 ===>\t[" + gps.getGPSQua() + "]\t\t定点模式 ===>\t[" + gps.getFixMode() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t遥控器快档模式 ===>[" + gps.getSpdMode() + "]\t\t云台上下调节 ===>[" + gps.getPtzSta() + "]\t\t\n"
					+ timeFormat.format(System.currentTimeMillis()) + "\t---------------------GPS模式 8a---------------------\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t围栏高度   ===>\t[" + gps.getFence_Altitude() + "]\t\t围栏距离 ===>\t[" + gps.getFence_Distance() + "]\t\t飞机型号 ===>\t[" + gps.getflymode() + "]\n"
					+ timeFormat.format(System.currentTimeMillis()) + "\t---------------------GPS模式 8F---------------------\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t地磁干扰量   ===>\t[" + gps.getMagInterference() + "]\t\t飞机电池电压 ===>\t[" + bat + "]\t\t电量百分比 ===>\t[" + 0 + "]\n";

				str3 = timeFormat.format(System.currentTimeMillis())
					+ "\t---------------------GPS模式 8b---------------------\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t横滚角   ===>\t[" + gps.getRoll() + "]\t\t俯仰角 ===>\t[" + gps.getPitch() + "]\t\t偏航角 ===>\t[" + gps.getYaw() + "]\n";
			}

			if (id == lxSMRule.MsgId.GPSInFo2) {
				str2 = "----------------------------------------------------------8c-----------------------------------   \n"
					+ "\n" + nameFormat.format(System.currentTimeMillis()) + "\t\t飞机GPS经度   ===>\t[" + gps.getLon() + "]\t\t飞机GPS纬度 ===>\t[" + gps.getLat() + "]\t\t距起飞点高度 ===>\t[" + gps.getAltitude() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t距起飞点距离   ===>[" + gps.getDistance() + "]\t\t水平速度 ===>[" + gps.gethSpeed() + "]\t\t垂直速度 ===>[" + gps.getvSpeed() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t激光传感器J ===>[" + gps.getLaserJ() + "]\t\t激光传感器D ===>\t[" + gps.getLaserD() + "]\t\t激光传感器T ===>\t[" + gps.getLaserT() + "]\n\n";
				str4 = nameFormat.format(System.currentTimeMillis()) + "\t\t飞机GPS经度   ===>\t[" + gps.getLon() + "]\t\t飞机GPS纬度 ===>\t[" + gps.getLat() + "]\t\t距起飞点高度 ===>\t[" + gps.getAltitude() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t距起飞点距离   ===>[" + gps.getDistance() + "]\t\t水平速度 ===>[" + gps.gethSpeed() + "]\t\t垂直速度 ===>[" + gps.getvSpeed() + "]\n";
			}

			LaserJTx.setText(gps.getLaserJ() + "m");

			LaserJTx.setText(String.format("J:%sm", gps.getLaserJ()));
			LaserDTx.setText(String.format("D:%sm", gps.getLaserD()));
			LaserTTx.setText(String.format("T:%sm", gps.getLaserT()));
			if ((gps.getLaserJ() > 0) && isGear) {
				isGear = false;
				fenceOverSpeedl.setVisibility(View.VISIBLE);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						fenceOverSpeedl.setVisibility(View.GONE);
					}
				}, 2000);
			}

			if (gps.isGps() && (!"".equals(str) || !"".equals(str2))) {
				if (!isFrist) {
					isFrist = true;
					Loglat = gps.getLat();
					Loglon = gps.getLon();
					Flypath = timeFormat.format(System.currentTimeMillis()) + "XM.txt";
				} else {
					lxGps.lxLoc mOldLoc = new lxGps.lxLoc(Loglon, Loglat);
					lxGps.lxLoc mNewLoc = new lxGps.lxLoc(gps.getLon(), gps.getLat());
					double gpsRadius = lxGps.Distance(mOldLoc, mNewLoc);
					if (gpsRadius >= 0.5) {
						//保存信息
						Loglat = glat;
						Loglon = glon;
						isok = true;
						gpsDataBean.setData(str3, str4);
						LgFile.getFlyLog(ActStPlay.this, gpsDataBean, Flypath);
					}
				}

				gpsDataBean.setData(str, str2);
				LgFile.getLogBean(ActStPlay.this, gpsDataBean, Flypath);
				Log.d("ActStPlay", "GPS写入文件内容");
			}

			if (lock) {
				isFrist = false;
				isok = false;
			}

			Fence_warn(altitude);
			if ((gps.getFixMode() == 1) && isGps && numSV >= 5 && ActMain.startEnterGpsPalyer != null) {
				Log.d("ActStPlay", "GPS初始化成功");
				isGps = false;
				ActMain.startEnterGpsPalyer.setLooping(false);
				ActMain.startEnterGpsPalyer.start();
				ActMain.startEnterGpsPalyer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
					}
				});
			}

			if (maxMileage < distance) {
				maxMileage = distance;
			}

			if (mRule.mGpsInFo.getFlight_mode() != 2) {
				mMapUtil.moveCameraAir();
			}

			if (maxSpeed < iHPm) {
				maxSpeed = iHPm;
			}

			if (islock) {
				if (isTakeOff) {
					lgApplication.flyTotalNum++;
					lgApplication.totalMileage += maxMileage;
					isTakeOff = false;
				}
				saveFlyDatas();
				SPUtils.put(ActStPlay.this, "dataBean", lgApplication.getFlyDateBean());
			} else {
				isTakeOff = true;
				lgApplication.stopFlyTime = 0;
				lgApplication.startFlyTime = 0;
				lgApplication.setFlyDateBean(null);
			}

			if (geoFlag && (now - enterTs) > 1000) {
				isGeoFlag = true;
			}

			if (isGeoFlag && !geoFlag) {
				if (firstgeo) {
					corl.setVisibility(View.GONE);
				}
				isGeoFlag = false;
				UpdateGeo = 0;
				cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.GeoCheck_set_ok));
				GoTs = now;

			}
			Log.d("ActMain", "罗盘校准" + gps.isCalX() + "  " + isCalX + "   " + gps.isCalY() + "  " + isCalY);
			if (gps.isCalX() && isCalX) {
				isCalX = false;
				cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_HorizontalRotateDrone));
			} else if (gps.isCalY() && isCalY) {
				isCalFlag = true;
				isCalY = false;
				corl.pause();
				corl.Jiaozhun1();
				if (isOrientation) {
					corl.Showimg2();
				}
				cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_VerticalRotateDrone));
			} else if (!gps.isCalX() && gps.isCalY()) {
				if (start) {
					start = false;
					isCalX = true;
					isCalY = true;
				}
			}
			if (gps.isGyoCheckDone() && isCalFlag) {
				if (firstcheck) {
					firstcheck = false;
					check = false;
					isCalFlag = false;
					cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.GyoCheck_set_ok));
					corl.setGyotextShow();
					firstgeo = true;
				} else {
					check = false;
					isCalFlag = false;
					cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.GyoCheck_set_ok));
					corl.setVisibility(View.GONE);
				}
			}

			if (mHasGpsSingal && numSV >= 7) {
				yawView.setRadius((float) rDistance);
				yawView.setDYaw(yaw - mMapUtil.getBearing());
				yawView.setPYaw((float) getRAngle(mMapUtil.getBearing(), angle_yaw));
			}
			long UpdateGo = GoTs;
			if ((now - UpdateGo) > 2000 && UpdateGo > 0) {
				check = true;
				corl.setGeotext();
			}
			if (istakeroff) {
				if (landbool) {
					landbool = false;
				}
				if (!takeoffbool) {
					takeoffbool = true;
				}
			}
			if (landing) {
				if (takeoffbool) {
					takeoffbool = false;
				}
				if (!landbool && ActMain.landPalyer != null) {
					landbool = true;
					ActMain.landPalyer.setLooping(false);
					ActMain.landPalyer.start();
					ActMain.landPalyer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
						}
					});
				}
			}
			Log.e("ActStPlay","qqtime111111111");
			onSetTakeOffLandState(istakeroff, !lock);

			if (mRule.mGpsInFo.getFlight_mode() == 1) {
				homeTag = 1;
				if (homeCancelbool) {
					homeCancelbool = false;
				}
				if (!homebool & ActMain.returnStartPalyer != null) {
					homebool = true;
					ActMain.returnStartPalyer.setLooping(false);
					ActMain.returnStartPalyer.start();
				}
				HomeBtn.setSel((mRule.mGpsInFo.getFlight_mode() == 1));
			} else {
				homeTag = -1;
			}

			if ((mRule.mGpsInFo.getFlight_mode() != 1) && homebool) {
				if (homebool) {
					homebool = false;
				}
				if (!homeCancelbool && ActMain.cancelReturnPlayer != null) {
					homeCancelbool = true;
					ActMain.cancelReturnPlayer.setLooping(false);
					ActMain.cancelReturnPlayer.start();
				}
				HomeBtn.setSel((mRule.mGpsInFo.getFlight_mode() == 1));
			}
			onUpdateStatusBar();
			if (numSV > 0) {
				GpsNumImg.setState(1);
			}
			GpsNumTx.setText((numSV > 0) ? "" + numSV : "0");
			GpsNumTx.setTextColor((numSV > 0) ? ((numSV >= 7) ? 0xFFFFD802 : Color.WHITE) : Color.RED);


			GeoDtImg.setState(2);
			if ((magInterference >= 500) && (magInterference <= 600)) {
				GeoDtImg.setState(1);
			} else if (magInterference > 600) {
				GeoDtImg.setState(0);
			}
			GeoDtTx.setText("" + magInterference);
			float v = ((float) bat) / 100F;
			String s2 = String.format("%.2f", v);

			if (v < 6) {
				controlTx.setText(String.format(" %s v", s2));
			} else {
				batTx.setText(String.format("%s v", s2));
			}
			onUpPower(power, lowPower, glon, glat);//电量刷新
			int control_value = 0;
			if (controlPower >= 0 && controlPower < 18) {
				control_value = 1;
			} else if (18 <= controlPower && controlPower <= 50) {
				control_value = 2;
			} else if (50 < controlPower && controlPower <= 75) {
				control_value = 3;
			} else if (75 < controlPower && controlPower <= 100) {
				control_value = 4;
			}
			controlIv.setState(control_value);
			switch ((int) distance) {
				case 1000:
					if (ActMain.overOneKiloPalyer != null) {
						ActMain.overOneKiloPalyer.setLooping(false);
						ActMain.overOneKiloPalyer.start();
					}
					break;
				case 2000:
					if (ActMain.Out2k != null) {
						ActMain.Out2k.setLooping(false);
						ActMain.Out2k.start();
					}
					break;
				case 3000:
					if (ActMain.Out3k != null) {
						ActMain.Out3k.setLooping(false);
						ActMain.Out3k.start();
					}
					break;
				case 4000:
					if (ActMain.Out4k != null) {
						ActMain.Out4k.setLooping(false);
						ActMain.Out4k.start();
					}
					break;
				case 5000:
					if (ActMain.Out5k != null) {
						ActMain.Out5k.setLooping(false);
						ActMain.Out5k.start();
					}
					break;
				case 6000:
					if (ActMain.Out6k != null) {
						ActMain.Out6k.setLooping(false);
						ActMain.Out6k.start();
					}
					break;
				case 7000:
					if (ActMain.Out7k != null) {
						ActMain.Out7k.setLooping(false);
						ActMain.Out7k.start();
					}
					break;
				case 8000:
					if (ActMain.Out8k != null) {
						ActMain.Out8k.setLooping(false);
						ActMain.Out8k.start();
					}
					break;
				case 9000:
					if (ActMain.Out9k != null) {
						ActMain.Out9k.setLooping(false);
						ActMain.Out9k.start();
					}
					break;
				case 10000:
					if (ActMain.Out10k != null) {
						ActMain.Out10k.setLooping(false);
						ActMain.Out10k.start();
					}
					break;
			}


			if (distance >= fencDistance || altitude >= fenceAltidle) {
				if (isFenceMax == 0) {
					isFenceMax = -1;
					if (ActMain.maxDistancePlayer != null) {
						ActMain.maxDistancePlayer.setLooping(false);
						ActMain.maxDistancePlayer.start();
					}
				}
			} else {
				isFenceMax = 0;
			}

			if (altitude >= 120) {
				fenceOverHighFl.setVisibility(View.VISIBLE);
			} else {
				fenceOverHighFl.setVisibility(View.GONE);
			}

			if (distance >= 3000) {
				distanceOverOneKlioTx.setText("distance to reach 3km, please pay attention to wind speed barriers and fly cautiously");
				fenceDistanceOVeOnkiloFl.setVisibility(View.VISIBLE);
			} else if (distance >= 2000) {
				distanceOverOneKlioTx.setText("distance to reach 2km, please pay attention to wind speed barriers and fly cautiously");
				fenceDistanceOVeOnkiloFl.setVisibility(View.VISIBLE);
			} else if (distance >= 1000) {
				distanceOverOneKlioTx.setText("distance to reach 1km, please pay attention to wind speed barriers and fly cautiously");
				fenceDistanceOVeOnkiloFl.setVisibility(View.VISIBLE);
			} else {
				fenceDistanceOVeOnkiloFl.setVisibility(View.GONE);
			}
			if (gps.getFlyversions() > 0) {
				onSetADText(distance, altitude, oHPm, vSpeedm,
				  gps.getLon(), gps.getLat());
			} else {
				onSetADText(distance, altitude, iHPm, vSpeedm,
				  gps.getLon(), gps.getLat());
			}


			if (photo) {
				if (photoTag == 0) {
					photoTag = 1;
					onScreenShot();
				}
			} else {
				photoTag = 0;
			}

			if (isRec) {
				if (recordTag == 0) {
					recordTag = 1;
					PhotoRecMode.setSel(true);
				}
				if (!isRecStart) {
					if (recTag != -1) {
						PhotoRecMode.setSel(true);
						isRecStart = true;
						isRecFlag = true;
						recTag = -1;
						if (mPro.sdCarIsOnline() == false) {
							String s;
							if (Build.VERSION.SDK_INT < 29) {
								s = lgPro.getLCPath(ActStPlay.this);
							} else {
								s = getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/";
							}
							recStartDate = new Date();
							mRecPath = s + dateTimeFormat.format(recStartDate) + ".mp4";
							onAppStartRecord(mRecPath);
						}
					}
				}
			} else {
				if (isRecStart) {
					isRecStart = false;
					isRecFlag = false;
					onStopRecode();
					recTag = 0;

				}
				if (recordTag == 1) {
					recordTag = 0;
				}

				if (isRootFlag && isAplyLineFlag) {
					mMapUtil.apenAircraftToLine();
					isAplyLineFlag = false;
				} else {
					isAplyLineFlag = true;
				}


				if (mRule.mGpsInFo.getNumSV() > 5) {
					mMapUtil.setAircraftPhoneLine();
					mMapUtil.setAircraftLatLng(gps.getLat(), gps.getLon(), gps.getFence_Distance(), yaw);
					lLat = gps.getLat();
					lLon = gps.getLon();
					lFence = gps.getFence_Distance();
					lyaw = yaw;
					firstUp = false;
				} else {
					if (!firstUp) {
						mMapUtil.setAircraftLatLng(lLat, lLon, lFence, lyaw);
					}
				}
			}
			Log.e("ActStPlay","ENDtime111111111");
		}

		@Override
		public void onRecord(byte msgRead) {
		}

		@Override
		public void onPhoto(byte msgRead) {
		}

		@Override
		public void onWiFiCnl(byte msgRead) {
		}

	};
	private String mRecPath = null;                //OutputFile
	private Handler handlercmd = new Handler();
    private boolean isOrientationRec = false;
    private boolean isShowRecOri = false;
    private boolean isFirstLoadApp = true;
    /**
     * 巡航照片返回时间
     */
    private long UpCruiseTimeMs = 0;
    InputStream mInputStream = null;
    byte[] buff = null;
    int dataLen = 64;
    int index = 0;
    int page = 0;
    private int m = 0;

    private int updatecmd = 0;

    // Handles command acknowledgements, including the firmware upgrade flow
    private lxSMRule.ResultCbk mSetCfigCbk = new lxSMRule.ResultCbk() {
        private lxSMRule.MsgId oldMsg = null;
        private long timeMs = 0;
        private Handler handlertimer = new Handler();

        @Override
        public void onCmdResultCbk(lxSMRule.MsgId mid, boolean isOk, byte data) {
            Log.e("ActStPlay", "mid==lxSMRule.MsgId.UpdateRecOk? " + (mid == lxSMRule.MsgId.UpdateRecOk));
            if (mCmdThread != null) {
                mCmdThread.stopCmd(mid);
            }
            long curTimeMs = System.currentTimeMillis();
            long lastTimeMs = timeMs;
            timeMs = curTimeMs;
            if (mid == lxSMRule.MsgId.FenceInFo) {
                debugtext.setText("\u56f4\u680f\u8bbe\u7f6e\u6210\u529f");
                Log.d("GPS", "onParseAckData: \u56f4\u680f\u8bbe\u7f6e\u6210\u529f");
            }
            oldMsg = mid;
            if (mid == lxSMRule.MsgId.RequestUpFly || mid == lxSMRule.MsgId.RequestRecess) {
                if (mid == lxSMRule.MsgId.RequestRecess) {
                    RequstRecess = true;
                    cybeRel.lgShowMsg(ActStPlay.this, "\u8bbe\u7f6e\u6210\u529f");
                }
                if (!isRecFlag) {
                    isRecFlag = true;
                    onStartRecode();
                }
                mDialog.close();
            }
            if (mid == lxSMRule.MsgId.CruiseRecOk) {
                CruiseOk = true;
                PointNum++;
                UpCruiseTimeMs = curTimeMs;
                if (mMapUtil.getMarksCount() == PointNum) {
                    mDialog.close();
                    onSubmitGpsPointCbk();
                }
            } else {
                if (mid == lxSMRule.MsgId.FenceInFo && isFirstLoadApp) {
                    Log.e("ActStPlay", "\u56f4\u680f\u8bbe\u7f6e\u6210\u529f");
                    cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_Ok));
                    SPUtils.put(ActStPlay.this, "FecenDistance", SetView.getDis());
                    SPUtils.put(ActStPlay.this, "FecenAltidus", SetView.getAlt());
                    isFirstLoadApp = false;
                    fenceCount = 0;
                    if (SetView.getAlt() > 120) {
                        mDialog.showPrompt(ActStPlay.this, ActStPlay.this, 122, getString(R.string.warn));
                    }
                }
                if (mid == lxSMRule.MsgId.CircleRecOk) {
                    if (isOk) {
                        CriculeOk = true;
                        isCircle = true;
                        disk.cricle();
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_Ok));
                        mDialog.close();
                    } else {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_Err));
                    }
                }
                if (mid == lxSMRule.MsgId.LightRecOk) {
                    if (isOk) {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_Ok));
                    } else {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_Err));
                        onAddCmdInFoTime("\u8bbe\u7f6e\u706f\u53c2\u6570", 200L, 2, lxSMRule.MsgId.Lightcmd,
                                mRule.sendLight(mSetCfigCbk, type, colorBean.getR(), colorBean.getG(), colorBean.getB()));
                    }
                }
                if (mid == lxSMRule.MsgId.RequestDelayrec) {
                    isrequestdelay = true;
                    isrequestdelay1 = true;
                    PhotoRecMode.setEnable(false);
                    JSONObject object = new JSONObject();
                    try {
                        Log.e("ActStPlay", "\u5ef6\u65f6\u5f55\u50cf\u500d\u6570-" + mult);
                        object.put("StDelay", mult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mPro.SetCfg(lgPro.lgStrSet.getKId(), object.toString());
                    delayrec.setVisibility(View.GONE);
                    PhotoRecMode.setSel(false);
                    Log.e("ActStPlay", "\u5e94\u7b54\u5ef6\u65f6\u5f55\u50cf\u6570\u636e  " + (int) data);
                }
                if (mid == lxSMRule.MsgId.UpdateRequestRecOk) {
                    Log.e("ActStPlay", "\u56fa\u4ef6\u5e94\u7b54 data " + (int) data);
                    Updateprogress.setVisibility(View.VISIBLE);
                    if (isOk) {
                        Log.e("ActStPlay", "UpdateRecOk data " + (int) data);
                        requstok = true;
                        firmrequstok = false;
                        if (data == 1) {
                            mDialog.close();
                            mDialog.showLoad(ActStPlay.this, ActStPlay.this, 118, 900000L, getString(R.string.update));
                            Log.e("ActStPlay", "\u56fa\u4ef6\u5e94\u7b54\u8bf7\u6c42\u6210\u529f");
                            byte[] bs = getFileDatas(0);
                            if (bs == null || bs.length <= 0) {
                                return;
                            }
                            cybeRel.lgShowByteArray("\u56fa\u4ef6\u6570\u636e", true, bs, bs.length);
                            isrequstok1 = false;
                            mCmdList.clear();
                            onAddCmdInFoTime("\u5347\u7ea7\u98de\u63a7\u56fa\u4ef6", 100L, 1, lxSMRule.MsgId.UpdateCmd,
                                    mRule.sendUpdate(0, bs, mSetCfigCbk));
                        } else if (data == 0) {
                            Updateprogress.setVisibility(View.GONE);
                            Updateprogress.setProgress(0);
                            handlercmd.removeCallbacksAndMessages(null);
                            handlertimer.removeCallbacksAndMessages(null);
                            mCmdList.clear();
                            if (!firmrequstok) {
                                firmrequstok = true;
                                mDialog.close();
                                mDialog.showok1(ActStPlay.this, ActStPlay.this, 1, getString(R.string.update2));
                            }
                            isrequstok1 = true;
                            cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.updatesucc));
                            Log.d("ActStPlay", "\u56fa\u4ef6\u5347\u7ea7\u6210\u529f");
                        } else if (data == 3) {
                            mDialog.close();
                            cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.updatesucc1));
                        }
                    } else if (model == null || version == null || checkSum == null || bufferSize.length <= 0) {
                        return;
                    }
                }
                if (mid == lxSMRule.MsgId.UpdateRecOk) {
                    Log.e("ActStPlay", "\u56fa\u4ef6\u63a5\u53d7\u5e94\u7b54-");
                }
            }
        }

        @Override
        public void onCmdResultCbk(lxSMRule.MsgId mid, boolean isOk, int curPage) {
            float next = curPage + 1;
            Updateprogress.setProgress((int) (next / totalpager * 100f));
            ProgressTx.setText((int) (next / totalpager * 100f) + "%");
            if (isOk) {
                isrequstok1 = true;
                handlertimer.removeCallbacksAndMessages(null);
                Log.e("ActStPlay", "\u56fa\u4ef6\u5347\u7ea7\u4e0b\u4e00\u5305-" + curPage);
                if (oldPage != curPage) {
                    oldPage = curPage;
                    index += dataLen;
                    byte[] bs = getFileDatas(curPage);
                    if (bs.length <= 0) {
                        Log.e("ActStPlay", "\u56fa\u4ef6\u6570\u636e\u5f02\u5e38");
                        isrequstok1 = true;
                        return;
                    }
                    isrequstok1 = false;
                    onAddCmdInFoTime("\u5347\u7ea7\u98de\u63a7\u56fa\u4ef6", 40L, 1, lxSMRule.MsgId.UpdateCmd,
                            mRule.sendUpdate(curPage, bs, mSetCfigCbk));
                }
            } else {
                byte[] bs = getFileDatas(curPage);
                if (bs.length <= 0) {
                    return;
                }
                onAddCmdInFoTime("\u5347\u7ea7\u98de\u63a7\u56fa\u4ef6", 40L, 1, lxSMRule.MsgId.UpdateCmd,
                        mRule.sendUpdate(curPage, bs, mSetCfigCbk));
            }
        }
    };

    @Override
    public void lgHwEncoderSpsPps(byte[] sps, byte[] pps, int sps_len, int pps_len) {
        if (sps == null || pps == null) {
            return;
        }

        if (mPro.RecState() != 0) {
            return;
        }
        if (mRecPath == null)
            return;
        if (mPro.RecStart( false, mRecPath) == 0) {
            mPro.RecSpsPps(sps, pps);
        }
    }

    @Override
    public void lgHwEncoderH264(byte[] h264, long pts_us, int keyFrame) {
        if (h264 == null)
            return;
        Log.e("lgHwEncoderH264", "keyFrame: "+keyFrame+ "  pts:"+pts_us+" us  recstate:"+mPro.RecState()+"  "+mPro.RecMode());
        if (mPro.RecState() != 2)
            return;
        if(mPro.RecMode() == 1){
            mPro.RecH264(h264, pts_us, keyFrame);
        }
    }

    @Override
    public void lgHwEncoderStop() {
        if (mPro.RecState() != 0)
            mPro.RecStop();
    }

    private enum PlayMapMode {
        Play,
        Map
    }
    private boolean onCheckPlayAndMapMode(PlayMapMode mode) {
        Object obj = ChanglView.getTag();
        if (obj instanceof PlayMapMode) {
            PlayMapMode st = (PlayMapMode)obj;
            return st.equals(mode);
        }
        return false;
    }

    private void showConfirmWindow(final int kind, String title, String msg,
                       String btnTxt1, String btnTxt2, String inputTxt, int inputTxtMaxLen,
                       lxConfirmView.Callback callback) {
        FrameLayout mFrameLayout = (FrameLayout)getLayoutInflater().inflate(R.layout.lx_confirm_window, null);
        final lxConfirmView view = new lxConfirmView(this);
        mFrameLayout.addView(view);
        view.Init(kind, title, msg, btnTxt1, btnTxt2, inputTxt, inputTxtMaxLen);
        view.setCallback(callback);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float windowWidth = dm.widthPixels;
        float windowHeigh = dm.heightPixels;
        float winHeigh = windowHeigh*0.6f;
        float winWidth = winHeigh*1000/640;
        cybeRel.setViewFLayout(0f,0f, winWidth,winHeigh, view);
        mConfirmPWindow = new PopupWindow(mFrameLayout, (int)winWidth, (int)winHeigh);
        //设置PopupWindow弹出窗体的背景
        mConfirmPWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        mConfirmPWindow.setFocusable(true);
        mConfirmPWindow.setOutsideTouchable(true);
        mConfirmPWindow.update();
        mConfirmPWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(isShowCruiseWd)
                    isShowCruiseWd = false;
            }
        });
        int xOffset = (int)(windowWidth - winWidth)/2;
        int yOffset = (int)(-windowHeigh + (windowHeigh - winHeigh)/2);
        mConfirmPWindow.showAsDropDown(mMainView, xOffset, yOffset);
    }


    @Override
    public void onItemClick(ImageQualityAdapter mAdapter, int position) {
        numberTx.setText(" " + position + "");
        if (mAdapter.equals(sensitometryAdapter)) {
            sensitometryAdapter.setmPosition(position);
            numberTx.setText(" " + (position-4) + "");
            setJson(lgPro.lgStrSet.keyExposure(), position);
            if (sensitometryListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && !sensitometryListView.isComputingLayout()) {
                sensitometryAdapter.notifyDataSetChanged();
            }
        } else if (mAdapter.equals(lightAdapter)) {
            lightAdapter.setmPosition(position);
            int index = position-4;
            numberTx.setText(" " + index + "");
            int b;
            if(index ==0){
                b = 50;
            }else{
                index = index+4;
                b = (int) ((index / 8d) * 100);
            }
            String contenttv = b + "";
            setJson(lgPro.lgStrSet.keyBrightness(), b);
            if (sensitometryListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && !sensitometryListView.isComputingLayout()) {
                lightAdapter.notifyDataSetChanged();
            }
        } else if (mAdapter.equals(contrastAdapter)) {
            numberTx.setText(" " + position + "");
            int s = (int) ((position / 8d) * 100);
            setJson(lgPro.lgStrSet.keySaturation(), s);
            if (sensitometryListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && !sensitometryListView.isComputingLayout()) {
                contrastAdapter.notifyDataSetChanged();
            }
            contrastAdapter.setmPosition(position);
        }
    }
    int oldPage = 0;


    int cmdnum =0;

    private void normalImg() {
        sensitometry.setImageResource(R.mipmap.exposure);
        light.setImageResource(R.mipmap.light);
        contrast.setImageResource(R.mipmap.contrast);
        whiteBalance.setImageResource(R.mipmap.white_balance);
        whiteBalanceFl.setVisibility(View.GONE);
        sensitometryListView.setVisibility(View.GONE);
        lightListView.setVisibility(View.GONE);
        contrastListView.setVisibility(View.GONE);
        numberTx.setVisibility(View.GONE);
    }

    private void banlancenorImg() {
        auto.setImageResource(R.mipmap.auto);
        sunny.setImageResource(R.mipmap.sunny);
        cloudy.setImageResource(R.mipmap.cloudy);
        night.setImageResource(R.mipmap.night);
    }

    private void selectMapMode(boolean show) {
        if (show) {
            mapModeTvLL.setVisibility(View.VISIBLE);
            mapModeLL.setVisibility(View.VISIBLE);
        } else {
            mapModeTvLL.setVisibility(View.GONE);
            mapModeLL.setVisibility(View.GONE);
        }
    }

    private void selectMapModefalse() {
        locateFlyIv.setSel(false);
        changeMapModeIv.setSel(false);
        locatePersonIv.setSel(false);
    }

    private void setMapChangefalse() {
        standardIv.setSel(false);
        satelliteIv.setSel(false);
        mixtureIv.setSel(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeMapModeIv:
                isLocateFly = false;
                isLocatePerson = false;
                selectMapModefalse();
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
                isLocateFly = !isLocateFly;
                if (isLocateFly) {
                    locateFlyIv.setSel(true);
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
        onFindView();
        mMapUtil.onCreate(getApplicationContext(), savedInstanceState, mMapView, gdMapView, Vy);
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
        checksumCtl = new byte[]{b[0], b[1]};
        Log.e("readFin", "readFin " + readFin + " model " + model + " version " + version
                + " checkSum " + checkSum + " check " + check + " b " + checksumCtl.length + " size " + buff.length);
        totalpager = (int) (buff.length / 64);
        gpsDataBean = new GpsDataBean();
        LogDataBean = new GpsDataBean();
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
        fencDistance = (int) SPUtils.get(this, "FecenDistance", 800);
        fenceAltidle = (int) SPUtils.get(this, "FecenAltidus", 100);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isOrientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isOrientation) {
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
        if (mPro.CntState() == 5 || mPro.StState() != 2) {
            mPro.StPlay(-1);
        }
        isShowDefBg = true;
        Log.d("ActStPlay", "onResume: " + !(mPro.CntState() == 5 && mPro.StState() == 2));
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
        mHandler.removeCallbacksAndMessages(null);
    }

    // Queues the fence command every 100 ms until fenceCount runs out, then resets the counter.
    private void setFence(int fence_Altitude, int fence_Distance) {
        stopSetFence();
        fenceTimer = new Timer();
        final int finalFence_Altitude = fence_Altitude;
        final int finalFence_Distance = fence_Distance;
        fenceTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                fenceCount--;
                if (fenceCount > 0) {
                    if (mCmdThread == null) return;
                    final String fenceTip = "设置围栏-+" + finalFence_Altitude + "," + finalFence_Distance + "  " + fenceCount;
                    runOnUiThread(() -> debugtext.setText(fenceTip));
                    onAddCmdInFoTime("设置围栏", lxCmdInFo.eCycleTime, 1, lxSMRule.MsgId.SetFence,
                            mRule.setFence(finalFence_Altitude, finalFence_Distance, null, (byte) -56, mSetCfigCbk));
                    isFirstLoadApp = true;
                    runOnUiThread(() -> debugtext.setText(fenceTip));

                } else {
                    stopSetFence();
                    fenceCount = 20;
                }
            }
        }, 0, 100L);
    }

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
                if (sensitometryListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                        !sensitometryListView.isComputingLayout())
                    sensitometryAdapter.notifyDataSetChanged();
                lightAdapter.setmPosition(0);
                numberTx.setText(" " + (-4));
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
                if (on) {
                    if (mRule.mGpsInFo.getFlight_mode() != 1) {
                        homeTag = 1;
                        isHome = true;
                    }
                } else {
                    homeTag = -1;
                    isCancel = true;
                }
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

    private void initData() {
        sensitometryList = new ArrayList<>();
        sensitometryList.add(-4);
        sensitometryList.add(-3);
        sensitometryList.add(-2);
        sensitometryList.add(-1);
        sensitometryList.add(0);
        sensitometryList.add(1);
        sensitometryList.add(2);
        sensitometryList.add(3);
        sensitometryList.add(4);
        sensitometryAdapter = new ImageQualityAdapter(ActStPlay.this, sensitometryList);
        sensitometryAdapter.setmPosition(0);

        lightList = new ArrayList<>();
        lightList.add(-4);
        lightList.add(-3);
        lightList.add(-2);
        lightList.add(-1);
        lightList.add(0);
        lightList.add(1);
        lightList.add(2);
        lightList.add(3);
        lightList.add(4);
        lightAdapter = new ImageQualityAdapter(ActStPlay.this, lightList);


        contrastList = new ArrayList<>();
        contrastList.add(0);
        contrastList.add(1);
        contrastList.add(2);
        contrastList.add(3);
        contrastList.add(4);
        contrastList.add(5);
        contrastList.add(6);
        contrastList.add(7);
        contrastList.add(8);
        contrastAdapter = new ImageQualityAdapter(ActStPlay.this, contrastList);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        sensitometryListView.setLayoutManager(layoutManager1);
        sensitometryListView.setAdapter(sensitometryAdapter);
        sensitometryAdapter.setOnItemClickListener(this);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        lightListView.setLayoutManager(layoutManager2);
        lightListView.setAdapter(lightAdapter);
        lightAdapter.setOnItemClickListener(this);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        contrastListView.setLayoutManager(layoutManager3);
        contrastListView.setAdapter(contrastAdapter);
        contrastAdapter.setOnItemClickListener(this);

        logLists = LgFile.getLogLists(ActStPlay.this);
        if (logLists != null) {
            logAdapter = new LogAdapter(this, logLists);
            logListView.setAdapter(logAdapter);
        }

        logAdapter.setOnItemClickListener(new LogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LogAdapter adapter, int position, String name) {
            }

            @Override
            public void onShareClick(String path, String name) {
                // sharetxt takes the display name first and the file path second, the reverse of
                // the callback's order.
                sharetxt(name, path);
            }
        });
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(this);
        layoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        logListView.setLayoutManager(layoutManager4);

    }

    /**
     * 配置文件
     *
     * @param key   key
     * @param value 值
     */
    private void setJson(String key, int value) {
        JSONObject json = new JSONObject();

        int kId = lgPro.lgStrSet.getKId();

        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String JSonStr;
        JSonStr = json.toString();
        if (JSonStr.length() > 0) {
            int resulut = mPro.SetCfg(kId, JSonStr);
            Log.e("resulut", "resulut " + resulut + " JSonStr " + JSonStr);
        }
    }


    private void initLgLib() {
        mPro.DecodeType = 0;
        mPro.Interface = this;
        mPro.Connect("172.16.11.1");
    }

    private void onFindView() {
        ImgReset = findViewById(R.id.ImgReset);
        ProgressTx = findViewById(R.id.progressTx);
        Updateprogress = findViewById(R.id.progressBar4);
        lowreturnview = findViewById(R.id.lowreturnview);
        delayrec = findViewById(R.id.delayrec);
        debugtext = findViewById(R.id.debugtext);

        listbg = findViewById(R.id.listbg);
        logTv = findViewById(R.id.logTv);
        logFl = findViewById(R.id.logFl);
        logListView = findViewById(R.id.logListView);
        mapSelectLL = findViewById(R.id.mapSelectLL);
        mapModeLL = findViewById(R.id.MapModeLL);
        mapModeTvLL = findViewById(R.id.MapModeTvLL);
        changeMapModeIv = findViewById(R.id.changeMapModeIv);
        changeMapModeIv.Init(false, R.mipmap.ditu_icon02, R.mipmap.ditu_icon02_pre, false);
        locateFlyIv = findViewById(R.id.locateFlyIv);
        locateFlyIv.Init(false, R.mipmap.ditu2_icon04, R.mipmap.ditu2_icon04_pre, false);
        locatePersonIv = findViewById(R.id.locatepersonIv);
        locatePersonIv.Init(false, R.mipmap.ditu_icon10, R.mipmap.ditu_icon10_pre, false);
        mixtureIv = findViewById(R.id.mixtureIv);
        mixtureIv.Init(false, R.mipmap.ditu_icon03, R.mipmap.ditu_icon03_pre, false);
        satelliteIv = findViewById(R.id.satelliteIv);
        satelliteIv.Init(false, R.mipmap.ditu_icon04, R.mipmap.ditu_icon04_pre, false);
        standardIv = findViewById(R.id.standardIv);
        standardIv.Init(false, R.mipmap.ditu_icon05, R.mipmap.ditu_icon05_pre, false);
        FindBtn = findViewById(R.id.findBtn);
        mixtureTv = findViewById(R.id.mixtureTv);
        satelliteTv = findViewById(R.id.satelliteTv);
        standardTv = findViewById(R.id.standardTv);
        LaserTx = findViewById(R.id.LaserTx);
        LaserJTx = findViewById(R.id.LaserJ);
        LaserDTx = findViewById(R.id.LaserD);
        LaserTTx = findViewById(R.id.LaserT);
        LaserLL = findViewById(R.id.LaserLL);


        mMainView = findViewById(R.id.ActStPlayMainView);
        msgtext = findViewById(R.id.msgtext);
        batteryPro = findViewById(R.id.batteryPro);

        Logcat = findViewById(R.id.log);

        DiskView = findViewById(R.id.diskbg);
        mPlyView = findViewById(R.id.ActStPLaylgXxhViewView);//播放
        mPlayMapView = findViewById(R.id.ActStPLayAndMapView);

        mMapView = findViewById(R.id.ActStPLayMapView);//地图
        gdMapView = findViewById(R.id.ActStPlayGDMapView);
        CtrlView = findViewById(R.id.ActStPlayCtrlView);
        ChanglView = findViewById(R.id.ActStPlayChanglView);
        TopView = findViewById(R.id.ActStPlayTopView);
        fly_back = findViewById(R.id.log_bk);
        fly_back.Init(false, R.mipmap.btn_return, R.mipmap.btn_return_pre);
        //返回按钮
        backBtn = findViewById(R.id.ActStPlayBackBtn);
        backBtn.setVisibility(View.GONE);
        back_text = findViewById(R.id.back_text);
        barInfo = findViewById(R.id.ActStPlayStateBar);
        Speedmode = findViewById(R.id.Speedmode);
        Speedmode.setVisibility(View.VISIBLE);
        gpsInfoTx1 = findViewById(R.id.ActStPlayGpsInfo1Text);
        gpsInfoTx2 = findViewById(R.id.ActStPlayGpsInfo2Text);
        GeoDtImg = findViewById(R.id.ActStPlayGeoDtImg);
        GeoDtImg.Set(new int[]{R.mipmap.dici3, R.mipmap.dici2, R.mipmap.dici1});
        GeoDtTx = findViewById(R.id.ActStPlayGeoDtTx);
        GpsNumImg = findViewById(R.id.ActStPlayGpsNumImg);
        GpsNumImg.Set(new int[]{R.mipmap.weixing, R.mipmap.weixing1});
        GpsNumTx = findViewById(R.id.ActStPlayGpsNumTx);
        controlIv = findViewById(R.id.ActStPlayControlIv);
        controlIv.Set(new int[]{R.mipmap.toprockerbattry_0, R.mipmap.toprockerbattry_1, R.mipmap.toprockerbattry_2, R.mipmap.toprockerbattry_3, R.mipmap.toprockerbattry_4});
        controlTx = findViewById(R.id.ActStPlayControlTx);
        batImg = findViewById(R.id.ActStPlaybatImg);
        batImg.Set(new int[]{R.mipmap.dianliang0, R.mipmap.dianliang1, R.mipmap.dianliang2, R.mipmap.dianliang3, R.mipmap.dianliang4});
        batTx = findViewById(R.id.ActStPlaybatTx);
        WFStateImg = findViewById(R.id.ActStPlayWiFiState);
        WFStateImg.Set(new int[]{R.mipmap.wifi0, R.mipmap.wifi1, R.mipmap.wifi2, R.mipmap.wifi3, R.mipmap.wifi4});
        //更多按钮
        MoreBtn = findViewById(R.id.ActStPlayMoreBtn);
        MoreBtn.Init(false, R.mipmap.gengduo, R.mipmap.gengduo_pre);
        //设置按钮
        SetBtn = findViewById(R.id.ActStPlaySetBtn);
        SetBtn.Init(false, R.mipmap.shezhi2, R.mipmap.shezhi2_pre);
        //返航按钮
        HomeBtn = findViewById(R.id.ActStPlayHomeBtn);
        HomeBtn.Init(false, R.mipmap.fanhang, R.mipmap.fanhang_pre);
        takeoff = findViewById(R.id.qifei);
        takeoff.Init(true, R.mipmap.atakeoffbtn_nor, R.mipmap.atakeonbtn_nor);
        lock = findViewById(R.id.unlock);
        lock.Init(true, R.mipmap.guansuo, R.mipmap.guansuo_pre);
        Wangge = findViewById(R.id.wangge);
        //SD卡信息
        SDInfo = findViewById(R.id.ActStPlaySDInfo);
        //// 主页面菜单

        PtzBtn = findViewById(R.id.ActStPlayPtzBtn);//云台
        PtzBtn.Init(false, R.mipmap.yuntai_img, R.mipmap.yuntai_img);
        MVBtn = findViewById(R.id.ActStPlayMVBtn);
        MVBtn.Init(false, R.mipmap.mv, R.mipmap.mv_pre);
        PhotaRecBtn = findViewById(R.id.ActStPlayPhotoRecBtn);//拍照录像
        PhotoRecMode = findViewById(R.id.PhotoRecMode);
        PhotoRecMode.Init(false, R.mipmap.pic_s_nor, R.mipmap.video_s_nor);
        Rectime = findViewById(R.id.Rectime);
        AlbumBtn = findViewById(R.id.ActStPlayAlbumBtn);//相册
        AlbumBtn.Init(false, R.mipmap.xiangce, R.mipmap.xiangce__pre);
        yawView = findViewById(R.id.ActStPlayYawView);
        SetView = findViewById(R.id.ActStPlaySetView);
        gesTimer = findViewById(R.id.ActOutPlayGesTimer);
        gesTimer.Set(new int[]{R.mipmap.icon_1, R.mipmap.icon_2, R.mipmap.icon_3});
        gesTimer.setState(2);
        Point_commit = findViewById(R.id.Point_commit);
        Point_commit.Init(false, R.mipmap.hang_fa, R.mipmap.hang_fa_pre);
        Point_del = findViewById(R.id.Point_del);
        Point_del.Init(false, R.mipmap.hang_del_all, R.mipmap.hang_del_all_pre);
        Ptz = findViewById(R.id.Ptzslider);
        Ptz.setVisibility(View.GONE);
        disk = findViewById(R.id.disk);
        corl = findViewById(R.id.corl);
        HraeView = findViewById(R.id.HraeView);
        HraeView.setVisibility(View.GONE);
        LHraeSl = findViewById(R.id.LHraeSl);
        RHraeSl = findViewById(R.id.RHraeSl);

        imageQualityView = findViewById(R.id.imageQualityFl);

        sensitometry = findViewById(R.id.sensitometry);
        light = findViewById(R.id.light);
        contrast = findViewById(R.id.contrast);
        whiteBalance = findViewById(R.id.white_balance);
        sensitometryTx = findViewById(R.id.sensitometryTx);
        lightTx = findViewById(R.id.lightTx);
        contrastTx = findViewById(R.id.contrastTx);

        whiteBalanceTx = findViewById(R.id.white_balanceTx);
        auto = findViewById(R.id.auto);
        sunny = findViewById(R.id.sunny);
        cloudy = findViewById(R.id.cloudy);
        night = findViewById(R.id.night);
        autoTx = findViewById(R.id.autoTx);
        sunnyTx = findViewById(R.id.sunnyTx);
        cloudyTx = findViewById(R.id.cloudyTx);
        nightTx = findViewById(R.id.nightTx);

        sensitometryListView = findViewById(R.id.sensitometryListView);
        lightListView = findViewById(R.id.lightListView);
        contrastListView = findViewById(R.id.contrastListView);


        numberTx = findViewById(R.id.numberTx);
        whiteBalanceFl = findViewById(R.id.whiteBalanceItemFl);

        qualityImgGone = findViewById(R.id.qualityImgGone);
        lowbatteryTx = findViewById(R.id.lowbatteryTx);
        homeTx = findViewById(R.id.homeTx);
        fenceWarnTx = findViewById(R.id.fenceOverHighTx);
        fenceOverSpeedTx = findViewById(R.id.fenceOverSpeedTx);
        distanceOverOneKlioTx = findViewById(R.id.distanceOverOneKlioTx);
        fenceOverHighFl = findViewById(R.id.fenceOverHighFl);
        fenceOverSpeedl = findViewById(R.id.fenceOverSpeedl);
        SetSpeed = findViewById(R.id.SetSpeed);
        fenceDistanceOVeOnkiloFl = findViewById(R.id.distanceOverOneKlioFl);


        zoom = findViewById(R.id.zoomslide);
        zoom.setVisibility(View.GONE);

        defaultzoom = zoom.getZomm();
        gridline = findViewById(R.id.gridline);
        LHraeSl.setEnMg(new lgHraeSlider.lgb4(false, false, false, true));
        RHraeSl.setEnMg(new lgHraeSlider.lgb4(false, false, true, false));
        LHraeSl.setEnableUpTouchHidden(false);
        RHraeSl.setEnableUpTouchHidden(false);

        onSetHraeSlBgImg(2);
        onSetRecPhotoMode(false);

        onSetADText(0, 0, 0, 0, 0, 0);//初始化时为0，有需要再赋值
        setSDInFo(0, 0);


        onClick();

        batteryPro.setProgress(100);//初始进度
        batteryPro.setMax(100);//最大进度设置为100


    }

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

        ModeSelectionFollBtn.Select(mRule.mGpsInFo.getFlight_mode() == 2);
        ModeSelectionPointBtn.Select(mRule.mGpsInFo.getFlight_mode() == 3);

        ModeSelectionLandingBtn.Select(isPoint);
        ModeSelectionChangBtn.Select(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ModeSelectionVRBtn.Select(onoff);

        ModeSelectionUIBtn.Select(zoom.getVisibility() == View.VISIBLE);
        ModeSelectionGuesterBtn.Select(Gesture);
        ModeSelectionDelayBtn.Select(isSelDelayrec);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        boolean banhaoyuan = mSetCfig.hasContrler();
        float ModeSelLH;
        if (isOrientation) {
            int ww = metrics.widthPixels;
            int hh = metrics.heightPixels;
            ModeSelLH = (BtnH * 3 + idn * 2) * (float) 1.65;
        } else {
            int ww = metrics.widthPixels;
            int hh = metrics.heightPixels;
            ModeSelLH = BtnH * 3 + idn * 2;
        }

        float offset = ModeSelLH * 0.12f;
        float ModeSelInnerH = ModeSelLH - offset;
        float ModeSelLW;
        if (!versions) {
            // compact panel: two rows of three buttons
            ModeSelLW = (banhaoyuan ? 4 : 3) * ModeSelInnerH * (float) 0.65;
            cybeRel.setViewFLayout((float) 0, (float) 0, ModeSelLW, ModeSelLH, ModeSelMainView_temp);

            ModeSelectionRecessBtn.setVisibility(View.GONE);
            ModeSelectionDelayBtn.setVisibility(View.GONE);
            ModeSelectionUpFlyBtn.setVisibility(View.GONE);
            ModeSelectionGuesterBtn.setVisibility(View.GONE);
            cybeRel.setViewFLayout((float) 0, (float) 0, ModeSelLW, ModeSelLH, ModeSelMainView_temp);

            float rowTop = offset * (float) 0.2;
            float itemW = ModeSelLW / 4;
            float row2Top = ModeSelLH / 2;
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
                ModeSelLW = (banhaoyuan ? 4 : 3) * ModeSelInnerH * (float) 0.482;
                float step = (float) 0.28 * ModeSelInnerH;
                cybeRel.setViewFLayout((float) 0, (float) 0, ModeSelLW, ModeSelLH, ModeSelMainView_temp);

                float rowTop = offset * (float) 0.3;
                float itemW = ModeSelLW * (float) 0.218;
                float itemH = ModeSelLH / 2;

                float RH0 = (float) 0.0;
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

        cybeRel.setRadius((int) 0xdd000000, 1, (int) 0xff999999, ModeSelLH * (float) 0.07, ModeSelMainView_temp);

        mModeSelectionWindow = new PopupWindow(ModeSelMainView, (int) ModeSelLW, (int) ModeSelLH);
        mModeSelectionWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        mModeSelectionWindow.setFocusable(true);
        mModeSelectionWindow.setOutsideTouchable(true);
        mModeSelectionWindow.update();
        mModeSelectionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MoreBtn.setSel(false);
            }
        });

        mModeSelectionWindow.showAtLocation(mMainView, Gravity.CENTER, 0, 0);
        ModeSelectionIsShow = false;
    }

    private void sharetxt(String Text, String filePath) {
        android.util.Log.d("ActStPlay", "SHARE NAME:" + Text);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            File imageFile = new File(filePath);
            if (imageFile.exists()) {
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
            cursor.close();
        }
        return uri;
    }

    private void onClick() {
        SetSpeed.setCallback(new SpeedInitview.Callback() {
            @Override
            public void SetInfo(int speed, int height, int angle) {
                Log.e("ActStPlay", "speed=" + speed + "  hight==" + height + "  angle " + angle);
                if (angle == 0) {
                    cybeRel.lgShowByteArray("一飞冲天", true, mRule.setUpFly(speed, height, mSetCfigCbk), mRule.setUpFly(speed, height, mSetCfigCbk).length);
                    onAddCmdInFoTime("一飞冲天命令", 500, 3, lxSMRule.MsgId.UpFly, mRule.setUpFly(speed, height, mSetCfigCbk));
                } else {
                    RequstRecess = false;
                    cybeRel.lgShowByteArray("渐远命令", true, mRule.setRecess(speed, height, angle, mSetCfigCbk), mRule.setRecess(speed, height, angle, mSetCfigCbk).length);
                    onAddCmdInFoTime("渐远命令", 500, 3, lxSMRule.MsgId.Recess, mRule.setRecess(speed, height, angle, mSetCfigCbk));
                }
                SetSpeed.setVisibility(View.GONE);
                mDialog.showLoad(ActStPlay.this, ActStPlay.this, 108, 60 * 60 * 1000, getString(R.string.tip3));
            }

            @Override
            public void SetError() {
                SetSpeed.setVisibility(View.GONE);
                cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.tip2));
            }
        });
        back_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        DiskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MoreBtn.setSel(false);
                disk.setVisibility(View.GONE);
                return false;
            }
        });
        MVBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logcat.setVisibility(View.VISIBLE);
                if (isSDRec) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActStPlay.this);//创建对话框
                    builder.setTitle(getString(R.string.tip));//设置对话框的标题
                    builder.setMessage(getString(R.string.tip4));//设置对话框的内容
                    builder.setNegativeButton(getString(R.string.lgDBtn_Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(getString(R.string.Stop), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onStopRecode();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cybeRel.GotoActivity(ActStPlay.this, ActMV.class, null);
                                }
                            }, 500);
                        }
                    });
                    builder.create();
                    builder.show();
                } else {
                    islock = !islock;
                    cybeRel.GotoActivity(ActStPlay.this, ActMV.class, null);
                }
            }
        });
        SetView.setCallback(new SettingView.Callback() {
            @Override
            public void oncontrol_panel(View.OnClickListener l, int Controlpanel, boolean isCheck) {
                Log.d("ActStPlay", "接受回调=" + Controlpanel);
                Control = isCheck;
                onSetHraeSlBgImg(Controlpanel);
                if (isCheck) {
                    HraeView.setVisibility(View.VISIBLE);
                } else {
                    if (isMapMode) ;
                    HraeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void changemode(int changemode) {
                if (changemode == 2) {
                    cybeRel.setViewFLayout(0, TopViewH * 1.6f, Vx / 2, Vy - TopViewH * 1.6f, RHraeSl);
                    cybeRel.setViewFLayout(Vx / 2, TopViewH * 1.6f, Vx / 2, Vy - TopViewH * 1.6f, LHraeSl);
                } else {
                    cybeRel.setViewFLayout(0, TopViewH * 1.6f, Vx / 2, Vy - TopViewH * 1.6f, LHraeSl);
                    cybeRel.setViewFLayout(Vx / 2, TopViewH * 1.6f, Vx / 2, Vy - TopViewH * 1.6f, RHraeSl);
                }
            }

            @Override
            public void changspeed(View.OnClickListener l, boolean b) {
                Log.d("ActStPlay", "speed have change  " + b);
                speedmode = b;
            }

            @Override
            public void update(boolean b) {
                mDialog.showPrompt(ActStPlay.this, ActStPlay.this, 119, getString(R.string.lgDTitle_Prompt), getString(R.string.tip5), getString(R.string.lgDBtn_Determine));
            }

            @Override
            public void line(View.OnClickListener l, boolean isCheck) {
                line_help = isCheck;
            }

            @Override
            public void Flip(boolean isFill) {
                if (isFill)
                    mPlyView.setMirror(1);
                else mPlyView.setMirror(0);
            }

            @Override
            public void hightQulity(boolean isFull) {
            }

            @Override
            public void Gesturepic(boolean isgesture) {
                Gesture = isgesture;
                MoreBtn.setSel(isgesture);
            }

            @Override
            public void Fullsize(boolean isFullsize) {
                if (!isFullsize)
                    cybeRel.setViewFLayout(Vx * 0.1f, 0, Vx * 0.8f, Vy, mPlyView);
                else {
                    if (getRequestedOrientation() == 0)
                        cybeRel.setViewFLayout(0, 0, Vx, Vy, mPlyView);
                    else cybeRel.setViewFLayout((Vx - Vy) / 2f, 0, Vy, Vy, mPlyView);
                }
                mPlyView.setDefScale();
                isFull = isFullsize;
            }

            @Override
            public void Voice(boolean isOpen) {
                if (isOpen) {
                    mPro.AStCapture = 1;
                    mPro.AStRecType = 2;
                } else {
                    mPro.AStCapture = 0;
                    mPro.AStRecType = 0;
                }
            }

            @Override
            public void qulityset() {
                imageQualityView.setVisibility(View.VISIBLE);
                qualityImgGone.setVisibility(View.VISIBLE);
                SetView.setVisibility(View.GONE);
            }

            @Override
            public void HdPhoto(boolean hD) {
                isHDbool = hD;
            }

            @Override
            public void changlightMode(View.OnClickListener l, int Mode) {
                if (Mode == 1) {
                    type = 1;
                } else if (Mode == 2) {
                    type = 3;
                } else {
                    type = 4;
                }
                onAddCmdInFoTime("设置灯参数", 200, 2, lxSMRule.MsgId.Lightcmd, mRule.sendLight(mSetCfigCbk, type, colorBean.getR(), colorBean.getG(), colorBean.getB()));
            }

            @Override
            public void changeColorValue(View.OnClickListener l, int Colorvalue) {
                switch (Colorvalue) {
                    case 1:
                        colorBean.setRGB(233, 51, 37);
                        break;
                    case 2:
                        colorBean.setRGB(238, 133, 50);
                        break;
                    case 3:
                        colorBean.setRGB(253, 252, 86);
                        break;
                    case 4:
                        colorBean.setRGB(116, 250, 77);
                        break;
                    case 5:
                        colorBean.setRGB(115, 247, 249);
                        break;
                    case 6:
                        colorBean.setRGB(3, 0, 227);
                        break;
                    case 7:
                        colorBean.setRGB(234, 51, 239);
                        break;
                }
                onAddCmdInFoTime("设置灯参数", 200, 2, lxSMRule.MsgId.Lightcmd, mRule.sendLight(mSetCfigCbk, type, colorBean.getR(), colorBean.getG(), colorBean.getB()));
            }

            @Override
            public void isClickCali(boolean isCal) {
                if (isCal) {
                    corl.setGyotext();
                    Log.e("ActStPlay", "corl---------------1");
                    corl.setVisibility(View.VISIBLE);
                } else {
                    corl.setVisibility(View.GONE);
                }
            }

            @Override
            public void isSaveFence(boolean fence) {
                Log.d("ActStPlay", "保存围栏" + fence);
                if (fence) {
                    dis = SetView.getDis();
                    setFence(SetView.getAlt(), SetView.getDis());
                }
            }

            @Override
            public void findAircraft() {
                Log.d("ActStPlay", "查找飞机");
                SetView.setVisibility(View.GONE);
                onSetPlayMapMode(PlayMapMode.Map, true, isOrientation);
                if (mRule.mGpsInFo.getNumSV() > 5) {
                    mMapUtil.searchAircraftClean();
                    mMapUtil.moveCameraAir();
                } else {
                    if (mFlyLog.getList().size() == 0) {
                        return;
                    }
                    if (mFlyLog.getList().get(0) != null) {
                        int i = mFlyLog.getList().size() - 1;
                        mMapUtil.searchAircraftLatLng(mFlyLog.getList().get(i));
                        flylat = mFlyLog.getList().get(i).Drone.lat;
                        flylon = mFlyLog.getList().get(i).Drone.lon;
                        FindBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void flyLog(boolean isLog) {
                Log.d("ActStPlay", "ISLOG==" + isLog);
                if (isRecFlag) {
                    cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.tip6));
                    return;
                }
                if (isLog) {
                    logFl.setVisibility(View.VISIBLE);
                    logListView.setVisibility(View.VISIBLE);
                } else {
                    if (mRule.mGpsInFo.isTakeOff()) {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.tip7));
                        return;
                    }
                    cybeRel.GotoActivity(ActStPlay.this, Flylog.class, null);
                    finish();
                }
            }

            @Override
            public void ShareLog() {
                sharetxt("1", lgPro.getLgoPath(ActStPlay.this, "logerror.txt"));
            }
        });
        disk.setOnClickListener(new Diskitem.CallBack() {
            @Override
            public void onZoom() {
                disk.setVisibility(View.GONE);
                MoreBtn.setSel(false);
                zoom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFllow_fly() {
                Log.e("follow", " Gps OPen" + GpsUtil.isOPen(ActStPlay.this));
                gpsState();
                if (!onCheckConnect()) return;
                showConfirmWindow(R.mipmap.tipsfollow, getString(R.string.confirm_view_follow_tip1)
                        , getString(R.string.confirm_view_follow_tip2), getString(R.string.confirm_view_follow_slider), getString(R.string.confirm_view_follow_botm_l), getString(R.string.confirm_view_follow_botm_r), R.mipmap.followme_s_icon, new lxConfirmView.Callback() {
                    @Override
                    public void onlxConfirmViewCbk(lxConfirmView v, int eCmd) {
                        mConfirmPWindow.dismiss();
                        if (eCmd == 0) {
                            if (mRule.mGpsInFo.getFlight_mode() == 2) {
                                cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_CancelFollow));
                                isCancel = true;
                                isGPSOnOff = false;

                            }
                            disk.fllow();
                        } else {
                            disk.fllow();
                            if (!onCheckCanUse()) return;
                            if (!onCheckIsPointMode(0)) return;
                            isFollow = true;
                            isGPSOnOff = true;
                        }
                        disk.fllow();

                        disk.setVisibility(View.GONE);
                        MoreBtn.setSel(false);
                    }
                });
            }

            @Override
            public void onCricle_fly() {
                if (!onCheckConnect()) return;
                if (mCmdThread == null) return;
                Log.d("ActStPlay", "onlxDialogCommit: lat:" + mMapUtil.getCurLocation().lat + "   lon:" + mMapUtil.getCurLocation().lon);
                onAddCmdInFoTime("进入环绕", 200, lxCmdInFo.eSendCount, lxSMRule.MsgId.SetCircle, mRule.sendCircleData(mMapUtil.getCurLocation().lat, mMapUtil.getCurLocation().lon, 5, 0, 5, 0, mSetCfigCbk));
                mDialog.showLoad(ActStPlay.this, ActStPlay.this, 108, lxCmdInFo.eSendCount * 80 + 100, getString(R.string.ShowMsg_Setting_cir));
                disk.setVisibility(View.GONE);
                MoreBtn.setSel(false);
            }

            @Override
            public void onPoint_fly() {
                isPoint = !isPoint;
                disk.point();
            }

            @Override
            public void onVRenable(Boolean isCheck) {
                mPlyView.setVR(isCheck);
                disk.setVisibility(View.GONE);
                MoreBtn.setSel(false);
            }

            @Override
            public void onFullscrean() {
                back_text.setVisibility(View.GONE);
                backBtn.setVisibility(View.VISIBLE);
                backBtn.Init(false, R.mipmap.aaaa, R.mipmap.setclosebtn_sel);
                hideall();
                disk.setVisibility(View.GONE);
                MoreBtn.setSel(false);
            }
        });
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ActStPlay", "lock");
                if (!onCheckConnect()) return;
                unLock = true;
            }
        });
        delayrec.setCallback(new DelayRecView.Callback() {
            @Override
            public void HideView(int delaymodec, int speed, int delaytime, int resultnumber) {
                MoreBtn.setSel(true);
                resulttime = delaytime;
                mult = resultnumber;
                Speed = speed;
                isdelaylock = delaymodec;
            }

            @Override
            public void Cancle() {
                PhotoRecMode.setSel(false);
                delayrec.setVisibility(View.GONE);
            }
        });
        takeoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("ActStPlay", "onClick: 起飞/降落");
                if (!onCheckConnect()) return;
                if (mRule.mGpsInFo.isLock()) {
                    cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_KeepByUnLocked));
                    return;
                }

                if (mRule.mGpsInFo.isIdling()) {
                    showConfirmWindow(R.mipmap.tiptakeoff, getString(R.string.confirm_view_takeoff_tip1)
                            , getString(R.string.confirm_view_takeoff_tip2), getString(R.string.confirm_view_takeoff_slider), null, null, 0, new lxConfirmView.Callback() {
                                @Override
                                public void onlxConfirmViewCbk(lxConfirmView v, int eCmd) {
                                    mConfirmPWindow.dismiss();
                                    if (eCmd != 0) {
                                        TakeOff = true;
                                        if (ActMain.flyingPalyer != null) {
                                            Log.e("playMediaVoices0", "playMediaVoices 播放完成");
                                            ActMain.flyingPalyer.setLooping(false);
                                            ActMain.flyingPalyer.start();
                                        }
                                        Toast.makeText(ActStPlay.this, getString(R.string.confirm_view_takeoff_tip2), Toast.LENGTH_LONG).show();
                                    }

                                }
                            }
                    );
                } else if (mRule.mGpsInFo.isLanding()) {
                    Log.d("ActStPlay", "执行降落111");
                    cancelLand = true;
                } else if (mRule.mGpsInFo.isTakeOff()) {
                    showConfirmWindow(R.mipmap.tipland, getString(R.string.confirm_view_landing_tip1)
                            , getString(R.string.confirm_view_landing_tip2), getString(R.string.confirm_view_landing_slider), null, null, 0, new lxConfirmView.Callback() {
                                @Override
                                public void onlxConfirmViewCbk(lxConfirmView v, int eCmd) {
                                    mConfirmPWindow.dismiss();
                                    if (eCmd != 0) {
                                        Log.i("ActStPlay", "onlxConfirmViewCbk: 确定降落");
                                        isLand = true;
                                        ActMain.landPalyer.setLooping(false);
                                        ActMain.landPalyer.start();
                                        Toast.makeText(ActStPlay.this, getString(R.string.confirm_view_landing_tip2), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                    );
                }
            }
        });
        AlbumBtn.setOnClickListener(view -> {
            if (isRecFlag) {
                cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.tip6));
                return;
            }
            if (!isOrientationRec) {
                Bundle bundle = new Bundle();
                bundle.putInt("AlbumFromAct", 1);
                bundle.putInt("AlbumTypeKey", 0);
                cybeRel.GotoActivityRs(ActStPlay.this, ActHAlbum.class, bundle, 200);
            } else {
                isShowRecOri = true;
                mDialog.showLoad(this, this, 123, 60000, getString(R.string.enter));
            }

        });
        SetBtn.setOnClickListener(view -> {
            SetView.setVisibility(View.VISIBLE);
        });
        backBtn.setOnClickListener(view -> {
            if (mMapView.getVisibility() == View.GONE) {
                back_text.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.GONE);
                backBtn.Init(false, R.mipmap.btn_return, R.mipmap.btn_return_pre);
                showall();
            } else {
                finish();
            }
        });
        PtzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("ActStPlay", "PTZ==" + Ptz.getVisibility());
                if (Ptz.getVisibility() == View.VISIBLE) {
                    Ptz.setVisibility(View.GONE);
                    PtzBtn.setVisibility(View.GONE);
                } else {
                    Ptz.setVisibility(View.VISIBLE);
                    PtzBtn.setVisibility(View.GONE);
                }

            }
        });
        zoom.setOnClickListener(new ZoomSlider.Callback() {
            @Override
            public void onlxzoomchange(ZoomSlider ra, ZoomSlider.Ev eEv) {

            }

            @Override
            public void onCancle() {
                zoom.setVisibility(View.GONE);
            }
        });
        Ptz.setOnClickListener(new lxPtzSlider.Callback() {
            @Override
            public void onlxSclSliderValueChange(lxPtzSlider ra, lxPtzSlider.Ev eEv) {
            }

            @Override
            public void onCancle(View.OnClickListener l) {
                Ptz.setVisibility(View.GONE);
                PtzBtn.setVisibility(View.VISIBLE);
            }
        });

        ChanglView.setOnClickListener(view -> {
            Log.i("ActStPlay", "onClick: 切换视图");
            Object tag = ChanglView.getTag();
            onSetPlayMapMode(tag instanceof PlayMapMode && PlayMapMode.Play.equals(tag) ? PlayMapMode.Map : PlayMapMode.Play, true, isOrientation);
        });
        PhotoRecMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDelayrec) {
                    if (PhotoRecMode.getSel()) {
                        delayrec.setVisibility(View.GONE);
                        PhotoRecMode.setSel(false);
                    } else {
                        if (isNewVersion) delayrec.HideSpeed(View.GONE);
                        delayrec.setVisibility(View.VISIBLE);
                        PhotoRecMode.setSel(true);
                    }
                } else {
                    PhotoRecMode.setSel(!PhotoRecMode.getSel());
                }
            }
        });
        PhotaRecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDelayrec) {
                    if (isRecFlag) {
                        isRecFlag = false;
                        onStopRecode();
                    } else {
                        isrequestdelay1 = true;
                        cybeRel.lgShowByteArray("延时录像", true, mRule.Delayrec(isdelaylock, Speed, mSetCfigCbk), mRule.Delayrec(isdelaylock, Speed, mSetCfigCbk).length);
                        onAddCmdInFoTime("延时摄影", 100, 3, lxSMRule.MsgId.Delayrec, mRule.Delayrec(isdelaylock, Speed, mSetCfigCbk));
                        mDialog.showLoad(ActStPlay.this, ActStPlay.this, 108, 8 * 1000, getString(R.string.tip3));
                    }
                } else {
                    if (PhotoRecMode.getSel()) {
                        if (!isRecFlag) {
                            isRecFlag = true;
                            onStartRecode();
                        } else {
                            if (mPro.sdCarIsOnline()) {
                                if (isRecFlag) {
                                    onStopRecode();
                                    isRecFlag = false;
                                }
                                if (isRecStart) {
                                    onStopRecode();
                                    recTag = 0;
                                }
                            } else {
                                if (isRecStart) {
                                    onStopRecode();
                                    recTag = 0;
                                } else if (isRecFlag) {
                                    onStopRecode();
                                    isRecFlag = false;
                                }
                            }
                        }

                    } else {
                        Log.d("ActStPlay", "拍照1====");
                        onScreenShot();
                    }
                }
            }
        });
        PhotaRecBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isRecFlag) {
                    isRecFlag = true;
                    onStartRecode();
                }
                return true;
            }
        });
        mMapUtil.setOnMapListener(new belbeNorUtil.OnMapListener() {

            @Override
            public void onMapClick(double lat, double lon) {
                if (!isPoint) return;
                if (mRule.mGpsInFo.getLpower() != 0) {
                    cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.power_lower));
                    return;
                }
                if (mRule.mGpsInFo.getFixMode() == 0 || mRule.mGpsInFo.getFixMode() == 2) {
                    cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_TheModeNeedPointMode));
                    return;
                }
                // 添加位置

                lxGps.lxLoc loc = new lxGps.lxLoc(lon, lat);
                double angle = AngleUtil.getAngle(new AngleUtil.MyLatLng(mMapUtil.getCurLocation().lon, mMapUtil.getCurLocation().lat), new AngleUtil.MyLatLng(loc.lon, loc.lat));
                Log.d("ActStPlay", String.format(Locale.ENGLISH, "onMapClick: %.3f   地图点：(%s,%s)   人定位：(%s,%s)",
                        angle,
                        lat, lon,
                        mMapUtil.getCurLocation().lat,
                        mMapUtil.getCurLocation().lon));
                isAddMarker = mMapUtil.addMarkerAndUpLine(lat, lon);
                if (isMapMode) {
                    if (mMapUtil.getMarksCount() > 0) {
                        Point_commit.setVisibility(View.VISIBLE);
                        Point_del.setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void onLocationChanged(double lat, double lon, boolean state) {
                Log.d("ActStPlay", "onLocationChanged:   state:" + state);
                mMapUtil.checkAndSetMapType(lat, lon);
                if (isLocatePerson) {
                    isLocatePerson = false;
                    mMapUtil.moveCameraDef();
                }
                mHasGpsSingal = state;
                if (mHasGpsSingal)
                    mFlyLogRecInFo.setPhone(lat, lon);
            }

            @Override
            public void onMapMarkSumChange(int sum) {
            }

            @Override
            public void onMapTypeChange(belbeNorUtil.MapType type) {
            }

            @Override
            public void onMapScaleChanged(double sum, double sum1, float sum2, float sum3) {
            }
        });
        Point_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMapUtil.getMarksCount() == 0) return;
                if (mRule.mGpsInFo.getFlight_mode() == 4) {
                    cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.bar_state_track_notUse));
                    return;
                }
                mMapUtil.setRemoveMarker(mMapUtil.getMarksCount() - 1);
            }
        });
        Point_del.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mMapUtil.getMarksCount() == 0) return false;
                if (mRule.mGpsInFo.getFlight_mode() == 4) {
                    mDialog.showPrompt(ActStPlay.this, ActStPlay.this, 115, getString(R.string.exit_pointmode));
                } else mMapUtil.setCleanMarkerList();
                return false;
            }
        });
        Point_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitGpsPointData();
            }
        });
        MoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("ActStPlay", "morebtn=" + MoreBtn.getSel());
                MoreBtn.setSel(!MoreBtn.getSel());
                showModeSelectionWindow();
            }
        });
        corl.setOnClickListener(new CorView.CallBack() {
            @Override
            public void onClik() {
                Log.d("ActStPlay", "corl onclick");
                if (!check) {
                    if (!onCheckConnect()) return;
                    if (System.currentTimeMillis() - enterTs < 1000) return;
                    isGeoCheck = true;
                    UpdateGeo = System.currentTimeMillis();
                } else {
                    if (!onCheckConnect()) return;
                    if (!mRule.mGpsInFo.isLock()) {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_KeepStandbyUnlocked));
                    } else {
                        corl.Jiaozhun();
                        isStartCal = true;
                        isCalY = true;
                        isCalX = true;
                        start = true;
                    }
                }
            }

            @Override
            public void oncancel() {
                corl.setVisibility(View.GONE);

            }

            @Override
            public void onNext() {
                if (!check) {
                    check = true;
                    corl.setGeotext();
                } else {
                    check = false;
                    corl.setVisibility(View.GONE);
                    SetView.setVisibility(View.GONE);
                }
            }
        });

        HomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onCheckConnect()) return;
                if (!HomeBtn.getSel()) {
                    if (mRule.mGpsInFo.isGps()) {
                        isHome = true;
                        homeTag = 1;
                    } else {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_DroneHmodeOrGpsLow));
                        return;
                    }
                } else {
                    homeTag = -1;
                    cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_Cancelreturning));
                    isCancel = true;
                }
            }
        });
    }

    // 每 2 秒检查返航、超高、低电量状态并发送警告消息
    private void HomeTimer() {
        stopHomeTimer();
        if (homeTimer == null) {
            homeTimer = new Timer();
        }
        homeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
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

    private void stopHomeTimer() {
        if (homeTimer != null) {
            homeTimer.cancel();
            homeTimer = null;
        }
    }

    private void wifiTimer() {
        stopWifiTimer();
        WifiTimer = new Timer();
        WifiTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isCnt) {
                    mWarnHanlder.sendEmptyMessage(37);
                } else {
                    stopWifiTimer();
                }
            }
        }, 0, 1500);
    }

    // 卫星数为 0 时持续发送提示，收到卫星后停止
    private void gpsNumUpdate() {
        stopGpsNumTimer();

        if (gpsNumTimer == null) {
            gpsNumTimer = new Timer();
        }
        gpsNumTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mRule.mGpsInFo.getNumSV() <= 0) {
                    mWarnHanlder.sendEmptyMessage(39);
                } else {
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
        takeoff.setVisibility(View.VISIBLE);
        yawView.setVisibility(View.VISIBLE);
        lock.setVisibility(View.VISIBLE);

        cybeRel.setViewFLayout(0, 0, Vx, Vy, corl);
        cybeRel.setViewFLayout(0, Vy - 40, Vx, 30, Updateprogress);
        cybeRel.setViewFLayout(0, Vy - 140, -2, -2, ProgressTx);

        TopViewH = Vy * 0.09f;
        idn = Vy * 0.02f;
        BtnH = Vy * 122 / 1063;
        //轮盘 view
        cybeRel.setViewFLayout(Vx / 2, Vy / 2, Vx / 4, Vy / 4, disk);
        //设置 view
        cybeRel.setViewFLayout(Vx * 0.3f, 0, Vx * 0.7f, Vy, SetView);

        float w_yh = Vy * 0.15f;
        cybeRel.setViewFLayout((Vx - w_yh * 2) / 2, Vy - w_yh - Idn, w_yh * 2, w_yh, yawView);

        onSetCtrlViewLaout();

        //有操作界面的遮罩
        qualityImgGone.getLayoutParams().height = (int) (Vy * 0.61f);

        float tipImg_item_wh = Vy * 0.4f;
        float tipImglvds_item_wh = Vx * 0.05f;

        float tipImg_item_ds = Vx * 0.07f;
        float tipImg_item_w = Vx * 0.35f;
        float tipImg_item_h = tipImglvds_item_wh;
        float tipImg_item_Y = tipImg_item_wh * 0.45f;
        float tipRec_item_y = tipImg_item_wh * 0.08f;
        float tipImg_item_t = Vx * 0.032f;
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
        cybeRel.setViewFLayout(0, 0, Vy, Vx, corl);

        float item_w = Vy * 0.05f;
        float topViewH = Vy * 0.09f;

        float w_back, h_back, y_back;
        w_back = Vx * 0.08f;
        h_back = topViewH * 0.5f;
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

        float btn_y = Vx - topViewH * 2;
        float photo_wh = topViewH * 1.5f;
        cybeRel.setViewFLayout(idn * 2, btn_y, topViewH, topViewH, HomeBtn);
        cybeRel.setViewFLayout(idn * 3 + topViewH, btn_y, topViewH, topViewH, MVBtn);
        cybeRel.setViewFLayout(idn * 4 + topViewH * 2, btn_y, topViewH, topViewH, PhotoRecMode);
        cybeRel.setViewFLayout(idn * 5 + topViewH * 3, Vx - 2.2f * topViewH, photo_wh, photo_wh, PhotaRecBtn);
        cybeRel.setViewFLayout(idn * 6 + topViewH * 3 + photo_wh, btn_y, topViewH, topViewH, AlbumBtn);

        float gps_w = Vx * 0.14f;
        cybeRel.setViewFLayout(0 + w_back, idn + topViewH, gps_w, h_back, gpsInfoTx1);
        cybeRel.setViewFLayout(w_back + gps_w, idn + topViewH, gps_w, h_back, gpsInfoTx2);
        cybeRel.setViewFLayout(Vy * 0.75f, topViewH / 2 + topViewH, Vx, topViewH, SDInfo);
        //加载设置
        cybeRel.setViewFLayout(0, 0, Vy, Vx, SetView);

        float sensitometry_item_wh = Vx * 0.05f;
        float sensitometry_item_ds = Vx * 0.07f;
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

        LinearLayoutManager manager1 = new LinearLayoutManager(ActStPlay.this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        sensitometryListView.setLayoutManager(manager1);

        LinearLayoutManager manager2 = new LinearLayoutManager(ActStPlay.this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        lightListView.setLayoutManager(manager2);

        LinearLayoutManager manager3 = new LinearLayoutManager(ActStPlay.this);
        manager3.setOrientation(LinearLayoutManager.VERTICAL);
        contrastListView.setLayoutManager(manager3);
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

        takeoff.setVisibility(View.INVISIBLE);
        lock.setVisibility(View.INVISIBLE);

        float msg_w = -2;
        float msg_ds = Vy * 0.01f;
        float msg_y = topViewH + msg_ds;
        float msg_x = Vx * 0.4f;
        float msg_h = h_back * 1.5f;
        float msg_gap = h_back * 1.3f;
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
        float fenceY = TopViewH + off + (off * 2 + btnH * 1.5f);// 第二行提示Y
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
        float h = Vy * .2f, w = h * 1.5f;
        LitVW = w;
        LitVH = h;
        if (isFull)
            cybeRel.setViewFLayout(Vy - w - Idn, Vx - h - Idn, w, h, ChanglView);
        else
            cybeRel.setViewFLayout(Idn, Vy - h - Idn, w, h, ChanglView);
    }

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

                    cybeRel.setViewFLayout((h - w) / 2, 0, w, w, mPlyView);
                }
            } else {

                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    cybeRel.setViewFLayout(h * .1f, 0, h * .8f, w, mPlyView);
                } else {
                    cybeRel.setViewFLayout(h * .1f + (h * .8f - w) / 2, 0, w, w, mPlyView);

                }
            }
            cybeRel.setViewFLayout(0, 0, h, w, Wangge);
            if (isScreen) {
                cybeRel.setViewFLayout(h - LitVW - Idn, w - LitVH - Idn, LitVW, LitVH, mMapView);
            } else {
                cybeRel.setViewFLayout(Idn, w - LitVH - Idn, LitVW, LitVH, mMapView);
            }
            mMapView.bringToFront();
        }
        PhotaRecBtn.setVisibility(!isMapMode ? View.VISIBLE : View.GONE);
        AlbumBtn.setVisibility(!isMapMode ? View.VISIBLE : View.GONE);
        MVBtn.setVisibility(!isMapMode ? View.VISIBLE : View.GONE);
        PhotoRecMode.setVisibility(!isMapMode ? View.VISIBLE : View.GONE);

        mPlyView.setDefScale();

        if (moveCamera)
            mMapUtil.moveCameraDef();
        mMapUtil.setLocationType(mRule.mGpsInFo.getFlight_mode() == 2);

        if (this.isMapMode) SetView.closectrol();
    }

    private void onSetRecPhotoMode(boolean isRec) {
        int resIdp = isRec ? R.mipmap.luxiang01 : R.mipmap.paizhao,
                resId = isRec ? R.mipmap.luxiang01_pre : R.mipmap.luxiang;
        PhotaRecBtn.Init(false, resIdp, resId);
    }

    private void setSDInFo(long remainSize, long totalSize) {
        SDInfo.setText(String.format(Locale.ENGLISH, "SD:%s/%s",
                mPro.sdCarIsOnline() ? cybeRel.getSizeStr(remainSize) : "0MB",
                mPro.sdCarIsOnline() ? cybeRel.getSizeStr(totalSize) : "0GB"));
    }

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
        for (int i = 0; i < 1; i++) {
            space.append("\t");
        }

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

    public interface SendCmdEndCbk {
        void onSendCmdEndCbk(lxCmdInFo cmdInFo);
    }

    /**
     *连接状态回调函数
     */
    @Override
    public void onCntStateCbk(lgPro pro, int cntState) {
        Log.e("ActStPlay", "打开流: onCntStateCbk  "+ cntState);
        if(cntState != 5){
            isCnt = true;
            wifiTimer();
            WFStateImg.setState(0);
            GpsNumTx.setText("N/A");
            GpsNumTx.setTextColor(Color.RED);
            batImg.setState(0);
            isBatter= 1;
            onUpPower(0,-1,1,1);
            if(mPro.CntState()!=5 || mPro.StState() != 2){
                mHandler.sendEmptyMessage(4098);
            }

        }else{
            isCnt = false;
            pro.StPlay(-1);
            stopWifiTimer();
            onGetDevConfig();
            mPlyView.setDefScale();
            WFStateImg.setState(3);


            if(lgApplication.startFlyTime==0){
                lgApplication.startFlyTime = System.currentTimeMillis();
            }
            if(mPro.mHwInFo!=null){
                String str = "图传版本："+mPro.mHwInFo.getFmtVer();
                SetView.SetWifiVersion(str);
                cybeRel.saveDataInLocal(this,"FMversion",mPro.mHwInFo.getFmtVer());// 保存到本地
            }


        }
        firstload = true;
        onUpdateStatusBar();

    }

    /**
     * 帧数据回调函数
     * @param frameInfo  帧信息类
     */
    @Override
    public void onStreamCbk(lgPro pro, lgPro.lgFrameInFo frameInfo) {
        if(pro ==null)return;
        if(frameInfo== null)return;
        if(mPlyView == null)return;
        picw=frameInfo.W;
        pich=frameInfo.H;
        if(Rectime.getVisibility()==View.GONE){
            time=false;
        }else{
            time=true;
        }

        int wifiState =mWifiUtil.checkWifiState();
        WFStateImg.setState(wifiState);

        Log.e("ActStPlay", "onStreamCbk: 帧率:"+frameInfo.FrameRate+" 视频接收帧率："+mPro.VideoRecvFps()+"视频帧播放帧率："+mPro.VideoPlayFps()
                +"  "+frameInfo.StType+" s视频帧缓存列表 "+mPro.VStListCount()
                +" 烈帧数 "+mPro.BadFrameCount()+" 强转帧数 "+mPro.ForceIDRCount());
        if(mFlipCount > 0) {
            mFlipCount--;
            return;
        }
        if(mW !=frameInfo.W || mH !=frameInfo.H) {
            mW =frameInfo.W;mH=frameInfo.H;
            mPlyView.setDefScale();
        }


        if(frameInfo.FrameType== 0 ) {
            mPlyView.lgHwDecoderH264(frameInfo.FrameBuf, frameInfo.W, frameInfo.H, frameInfo.Pts);
        }else if(frameInfo.FrameType == 1){
            // 1 为 jpg
            Bitmap bitmap = BitmapFactory.decodeByteArray(frameInfo.FrameBuf, 0, frameInfo.FrameBuf.length);//解压
            mPlyView.onDrawd(bitmap);
        }else if(frameInfo.FrameType ==2 )
            mPlyView.onDrawd(frameInfo.FrameBuf,frameInfo.W,frameInfo.H);
        if(firstload){
            firstload = false;

            setFence((Integer)SPUtils.get(this,"FecenAltidus",100),(Integer)SPUtils.get(this,"FecenDistance",800));
        }

    }
    private void saveFlyDatas(){


        lgApplication.stopFlyTime = System.currentTimeMillis();
        String time = TimeUtils.formatTime((lgApplication.stopFlyTime - lgApplication.startFlyTime));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        sdf2.format(new Date());



        if(flyDateBean!=null) {
            if(maxMileage>flyDateBean.getMaxMileage())
                flyDateBean.setMaxMileage(maxMileage);
            if(maxSpeed>flyDateBean.getMaxSpeed())
                flyDateBean.setMaxSpeed(maxSpeed);

            flyDateBean.setToatalTime(time);
            flyDateBean.setTotalMileage(lgApplication.totalMileage);
            flyDateBean.setTotoalNum(lgApplication.flyTotalNum);
        }else{
            flyDateBean=new UserDataBean(time,maxMileage,maxSpeed,lgApplication.flyTotalNum,lgApplication.totalMileage);
        }

        lgApplication.setFlyDateBean(flyDateBean);
        SPUtils.put(this,"setMaxMileage",flyDateBean.getMaxMileage());
        SPUtils.put(this,"getMaxSpeed",flyDateBean.getMaxSpeed());
        SPUtils.put(this,"totalMileage",flyDateBean.getTotalMileage());
        SPUtils.put(this,"flyTotalNum",flyDateBean.getTotoalNum());
        SPUtils.put(this,"setTotoalNum",flyDateBean.getToatalTime());
        SPUtils.put(this,"FlyBean",flyDateBean);
    }
    //读回调 比如wifi设置回
    @Override
    public void onCfgCbk(lgPro pro, int cfgState, int kId, String jsonStr) {
        Log.e("onCfgCbk","Kid "+kId+ " JSonStr "+jsonStr);
        if(kId == lgPro.lgWiFi.getKId()){
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String wifiName = jsonObject.getString(lgPro.lgWiFi.keyApSsid());
                String wifiStuffix =jsonObject.getString(lgPro.lgWiFi.keyWiFiApSsidFull()).substring(12);
                wifiSuffix= (String) SPUtils.get(this,"wifiStuffix","54aa18");
               Log.e("wifiName","wifiName "+wifiName+" stuffix "+wifiStuffix+" 同一个 "+wifiStuffix.equals(wifiSuffix));

                if(!wifiStuffix.equals(wifiSuffix)){
                    SPUtils.put(this,"wifiStuffix",wifiStuffix);
                    wifiSuffix =wifiStuffix;
                    setFence(100,800);
                    SetView.HandBtn.setSel(false);
                    SetView.onSetHand();
                }else{
                    setFence((Integer)SPUtils.get(this,"FecenAltidus",100),(Integer)SPUtils.get(this,"FecenDistance",800));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(kId== lgPro.lgStrSet.getKId()){
            if(isrequestdelay){
                isrequestdelay = false;
                mDialog.close();
                Log.e("onCfgCbk", "延时录像设置成功？");
                isRecFlag =true;
                onStartRecode();
                isSelDelayrec = true;
                Rectime.setVisibility(View.VISIBLE);
            }
        }

    }
    //srl数据回调
    @Override
    public void onSrlDataCbk(lgPro pro, byte[] data) {
        onParseSrlDataCbk(data);
    }

    /**
     * 设备信息回调
     * @param pro
     * @param devInfo  设备信息
     */
    @Override
    public void onDevInFoCbk(lgPro pro, lgPro.lgDevInFo devInfo) {
        if(devInfo==null)return;

        if(devInfo.SdCap/(1024*1024)<50&& isCapFlag &&  mPro.sdCarIsOnline()){
            isCapFlag = false;

            mDialog.showPrompt3(this, this,111,
                    "SD card does not support storage function, please format the SD card!","Formatting");
        }

        SDInfo.setText(String.format(Locale.ENGLISH,"%s/%s", mPro.sdCarIsOnline()?cybeRel.getSizeStr(devInfo.SdUse):"SD:N",mPro.sdCarIsOnline()? cybeRel.getSizeStr(devInfo.SdCap):"A"));
    }

    /**
     * 广播消息回调
     * @param pro
     * @param bdInfo
     */
    @Override
    public void onBoradCackCbk(lgPro pro, lgPro.lgBroadCast bdInfo) {
        Log.e("BdInfo","BdInfo "+bdInfo.Name);
    }

    private void onParseSrlDataCbk(byte[] srlData){
        if(srlData==null)return;
        mRule.onParseAckData(srlData);
    }

    private void onGetDevConfig(){
        String setCmdData = lgPro.lgExtendCfg.getSetCmdData(lgPro.lgExtendCfg.keyRealtimeSet, cybeRel.TimeLong2Str("yyyyMMdd-HHmmssSS", lgPro.SystemTimeMs()));
        mPro.SetCfg(lgPro.lgExtendCfg.getKId(), setCmdData);
        mPro.GetExtendCfg(lgPro.lgExtendCfg.eSupState);
        mPro.GetCfg(lgPro.lgSdCarCfg.getKId());
        mPro.GetCfg(lgPro.lgStrSet.getKId());

        mPro.GetCfg(lgPro.lgWiFi.getKId());

    }
    private void startMThread(){
        stopMThread();
        if(mThread==null){
            mThread = new MyThread();
            pinThread =new PinThread();
            mThread.start();
            pinThread.start();

        }

    }
    private void stopMThread(){
        if(mThread!=null) {
            mThread.IsRun = false;
            mThread.interrupt();
            mThread = null;
        }
    }
    private void startUpdateThread(){
        stopUpdateThread();
        if(dataUpdateThread==null){
            dataUpdateThread = new DataUpdateThread();
            dataUpdateThread.start();
        }
    }

    private void stopUpdateThread(){
        if(dataUpdateThread!=null) {
            dataUpdateThread.IsRun = false;
            dataUpdateThread.interrupt();
            dataUpdateThread = null;
        }
    }
    private void onGestureRecPhoto(String gestureName){
        if(gestureName == null)return;
        Log.d("ActStPlay", "onGestureRecPhoto: "+gestureName+"  ,"+Count);
        long curtime=System.currentTimeMillis();
        if(isHandPhoto){
            int time = gesTimer.GetState();
            Log.d("ActStPlay", "handleMessage: "+time);
            if(time ==0) {
                onScreenShot();
                gesTimer.setState(2);
                gesTimer.setVisibility(View.GONE);
                HandTs =0;
                isHandPhoto =false;
            }else {
                gesTimer.setState(time-1);
                HandTs =curtime;
            }
        }

        if(gestureName.equals(lxGesture.lxBox.classNamestrs[0])&&!isHandPhoto){
            Count++;
            if(Count ==2){
                enableHand = true;
                Count = 0;
            }
        }
        if(!enableHand){
            return;
        }
        if(gestureName.equals(lxGesture.lxBox.classNamestrs[3])){//拍照
            if(gesTimer.GetState()==2&& !isHandPhoto) {
                enableHand =false;
                isHandPhoto =true;
                HandTs = curtime;
                gesTimer.setVisibility(View.VISIBLE);
                Log.e("ActStPlay", "onGestureRecPhoto: "+gesTimer.GetState());
            }
        }
        if(gestureName.equals(lxGesture.lxBox.classNamestrs[2])){
            enableHand =false;
            Log.d("ActStPlay", "isHandRec 手掌，录像");
            if(mPlyView.getRecState() != 0){
                onStopRecode();
            } else {
                onStartRecode();
            }

        }
    }

    private void createCmdThread(){
        destroyCmdThread();
        if(mCmdThread == null){
            mCmdThread = new CmdThread();
            mCmdThread.start();
        }
    }
    private void destroyCmdThread(){
        if(mCmdThread != null){
            mCmdThread.IsRun = false;
            mCmdThread.interrupt();
            mCmdThread = null;
        }
    }
    ///////////////cmd////////////////////
    private void onAddCmdInFoTime(String sendCmd,long sendTime,int sendCount,Object owner,byte[] postData){
        lxCmdInFo cmdInFo = new lxCmdInFo(lxCmdInFo.SMode.Count,owner);
        cmdInFo.init(sendCount,sendTime,sendCmd,postData,null);
        synchronized (mCmdList){
            mCmdList.add(cmdInFo);
        }
    }
    private void onAddCmdInFoTime(String sendCmd,long sendTime,Object owner,byte[] postData){
        lxCmdInFo cmdInFo = new lxCmdInFo(lxCmdInFo.SMode.Count,owner);
        cmdInFo.init(lxCmdInFo.eSendCount,sendTime,sendCmd,postData,null);
        synchronized (mCmdList){
            mCmdList.add(cmdInFo);
        }
    }
    private void onAddCmdInFo(String sendCmd,int sendCount,long sendTime,Object owner,byte[] postData,SendCmdEndCbk poll){
        lxCmdInFo cmdInFo = new lxCmdInFo(lxCmdInFo.SMode.Count,owner);
        cmdInFo.init(sendCount,sendTime,sendCmd,postData,poll);
        synchronized (mCmdList){
            mCmdList.add(cmdInFo);
        }
    }
    ///////////////cmd////////////////////


    public lxBarInfo getBarInFo(String status)
    {
        lxBarInfo barInfo = !mBarInfoList.containsKey(status) ? null : mBarInfoList.get(status);
        return barInfo;
    }
    private synchronized void onUpdateStatusBar() {
        if (mPro == null) {
            return;
        }
        int cntState = mPro.CntState();

        lxBarInfo barInfo = null;
        byte lpower = mRule.mGpsInFo.getLpower();
        long curTime = System.currentTimeMillis();
        boolean isGeoCheck = mRule.mGpsInFo.isGeoCheck();
        boolean isGyocheck = mRule.mGpsInFo.isGyoCheck();
        Log.e("gps1","isgyocheck "+isGyocheck+"   "+isfirst);
        byte numSV = mRule.mGpsInFo.getNumSV();

        if (cntState == 5) {//已连接
            barInfo = getBarInFo("17");
        }

        if ((mRule.mGpsInFo.getFixMode() == 1) && (numSV >= 5)) {//卫星信号连接
            barInfo = getBarInFo("16");
        }
        if(mRule.mGpsInFo.getFlight_mode()==4){
            barInfo = getBarInFo("14");
        }
        if(mRule.mGpsInFo.getFlight_mode()==3){
            barInfo = getBarInFo("13");
        }
        if(mRule.mGpsInFo.getFlight_mode()==2){
            barInfo = getBarInFo("15");
        }

        if (mRule.mGpsInFo.getFixMode() == 0) {//无信号
            barInfo = getBarInFo("11");
        }
        if (mRule.mGpsInFo.getFixMode() == 2) {//差分

            barInfo = getBarInFo("10");
        }
        if (mRule.mGpsInFo.getFlight_mode() ==1) {
            barInfo = getBarInFo("8");
        }

        if (mRule.mGpsInFo.isLanding()) {//自动着陆
            barInfo = getBarInFo("7");
        }
        if(lpower ==1){
            barInfo =getBarInFo("5");
        }
        if(lpower ==2){
            barInfo =getBarInFo("6");
        }
        if(isGyocheck){
            barInfo = getBarInFo("4");
            if(isfirst){
                isfirst =false;
                firstcheck = true;
                corl.setGeotexthide();
                corl.Jiaozhun();
                isCalY = true;
                isCalX = true;
                start = true;
                corl.setVisibility(View.VISIBLE);
            }

            isGyoCheckFlag = true;
            checkNum = 0;
        }
        if(mRule.mGpsInFo.isGyoCheckDone()&& checkNum<80){
            barInfo = getBarInFo("3");
            checkNum++;
            isGyoCheckFlag = false;
        }

        if (cntState != 5) {//未连接
            barInfo = getBarInFo("1");
        }
        if(!isSignal){
            barInfo = getBarInFo("18");
        }
         if(barInfo == null){
            return;
        }
        try {
            this.barInfo.setText(getString(barInfo.Sid));

            if(barInfo.Rid==1){
                this.barInfo.setBackgroundResource(R.mipmap.tip_bg_1);
            }else if(barInfo.Rid==2){
                this.barInfo.setBackgroundResource(R.mipmap.tip_bg_2);
            }else if(barInfo.Rid==3){
                this.barInfo.setBackgroundResource(R.mipmap.tip_bg_3);
            }
            this.barInfo.setTextColor(this.getResources().getColor(R.color.colorWhite));
            float speedX = Vx;
        } catch (Exception e) {
        }
    }
    private void onSetTakeOffLandState(boolean takeoff,boolean isLock){
        lock.setSel(isLock);
        this.takeoff.setSel(takeoff);
    }
    private void onUpPower(int percent,int status,double lon,double lat){
        int state = 0;
        if(percent>=0&&percent<18){
            state=1;
        }else if(18<=percent&&percent<=50){
            state = 2;
        }else if(50<percent&&percent<=75){
            state = 3;
        }else if(75<percent&&percent<=100){
            state = 4;
        }
        if(percent<=0)percent=0;
        if(percent>100)percent=100;
        batterPercent=percent;
        if(status==-1){
            isBatWarn =false;
            isBatter =0;
            isBatter2 =0;
            batImg.setState(0);
        }
        if(status ==0) {
            isBatter=0;
            isBatter2 =0;
            isBatWarn =false;
            batImg.setState(state);
        }
        if(status ==1){
            if(isBatter ==0& ActMain.lowPowerPalyer!=null){
                isBatter=1;
                ActMain.lowPowerPalyer.setLooping(false);
                ActMain.lowPowerPalyer.start();

            }
            isBatWarn =true;
            if(lxGps.Distance(new lxGps.lxLoc(lon,lat), new lxGps.lxLoc(mMapUtil.getCurLocation().lon,mMapUtil.getCurLocation().lat))<20){
                isBatter =-1;
                isBatter2 = -1;
                if(ActMain.alarmPlayer != null)
                    ActMain.alarmPlayer.stop();
                isBatWarn = false;
            }
            if(alarmflag){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        if(!isAlarm){
                            batImg.setState(2);
                            isAlarm=true;
                        }else {
                            batImg.setState(1);
                            isAlarm=false;
                        }
                        if(isBatWarn)
                        handler.postDelayed(this,1000);
                    }
                },1000);
                alarmflag=false;
            }

        }if(status == 2){
            isBatWarn =true;
            if(isBatter2 ==0) {
                isBatter2=1;
                if(ActMain.lowPowerSeriousPlayer!=null){
                    ActMain.lowPowerSeriousPlayer.setLooping(false);
                    ActMain.lowPowerSeriousPlayer.start();
                }
            }
            batImg.setState(1);
        }
    }

    private boolean checkRecStateIsStart(){
        return mPro != null && mPro.RecState() != 0;
    }
    private long getRecTimeMs(){
        return mPro != null ? mPro.RecTimes() : 0;
    }

    private void onScreenShot() {
        if (mPro.CntState() != 5 || mPro.PlayState() != 1 || mPro.lastFrame == null) {
            cybeRel.lgShowMsg(this, getString(R.string.set_tip_Disconnect)); return;
        }

        int isSDFull = mPro.sdCarIsFull();
        if( isSDFull == 1 )
            cybeRel.lgShowMsg(this,getString(R.string.stPlay_TF_full));
        Date d = new Date();
        String photoPath = mPro.takePhoto(this,dateTimeFormat.format(d),true);
        if( isSDFull == 0 ){
            // 将截图命令交由SD卡处理
            if( mPro.SdCapture(1) > 0 ){
                isSDPhoto = true;
                cybeRel.lgShowMsg(this,getString(R.string.stPlay_TF_photo));
            }
        }
        else{
            if( onAppTakerPhoto(photoPath) == 0 ){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cybeRel.lgShowMsg(ActStPlay.this,getString(R.string.stPlay_APP_photo));
                    }
                },isSDFull==1?500:0);
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( photoPath != null )
                        MediaUtils.saveImageToGallery(ActStPlay.this,photoPath);
                }
            },1500);
        }

        // 拍照动画：
        if( ActMain.takePhotoPlayer != null ) {
            ActMain.takePhotoPlayer.start();
            ActMain.takePhotoPlayer.setLooping(false);
        }
        lxAnimation.Animator(300, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object o = animation.getAnimatedValue();
                if( o instanceof lxAnimation.Anim ){
                }
            }
        }, null, new lxAnimation.Anim(0,0), new lxAnimation.Anim(0.8f,0.8f),
                new lxAnimation.Anim(0,0));
    }

    private int onAppTakerPhoto(String path) {
        // 权限确认
        if( checkWriteExternalPermission(true) == false )
            return -1;

        // 判断连接
        if (mPro.CntState() != 5 || mPro.PlayState() != 1 || mPro.lastFrame == null || TextUtils.isEmpty(path) )
            return -2;
        if( isHDbool ) { picw = 3840; pich = 2160; }
        if( mPro.lastFrame.FrameType == 2 )
            mPro.Capture(picw,pich,path);
        else if( mPro.lastFrame.FrameType == 1 ){
            cybeRel.saveImageToGallery(this,BitmapFactory.decodeByteArray(mPro.lastFrame.FrameBuf,0,mPro.lastFrame.FrameBuf.length),path);
        }
        else
            mPlyView.lxSnapshot(0, 0, picw, pich, path);
        return 0;
    }

    private synchronized void onStopRecode(){
        // 对云台与飞控sd卡的处理
        if( mPro != null ){
            int ret = mPro.SdRecode(false);
            isSDRec = false;
            Log.e("ret","ret "+ret);
        }

        // 本地录制
        if (mPlyView.getRecState() != 0) {
            mPlyView.stopRecord();
            if( ActMain.recordStopPlayer != null ){
                ActMain.recordStopPlayer.setLooping(false);
                ActMain.recordStopPlayer.start();
            }
            // 横竖屏未旋转时就直接保存,旋转时需要裁剪视频
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if( mRecPath != null )MediaUtils.saveVideoToAlbumIfNeed(ActStPlay.this,mRecPath);
                    }
                },500);
            } else {
                isOrientationRec = true; // 裁剪视频
                // 视频编辑处理
                EpVideo epVideo = new EpVideo(mRecPath);
                // crop(输出宽,输出高,水平偏移,垂直偏移)
                epVideo.crop(720.0f, 720.0f, 280.0f, 0);
                recStartDate = new Date();
                String outputPath =
                        android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.Q ?
                            lgPro.getLCPath(this)+
                                dateTimeFormat.format(recStartDate) + ".mp4":
                            (getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" +
                                dateTimeFormat.format(recStartDate) + ".mp4");

                EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath);
                outputOption.setWidth(720);//输出视频宽度
                outputOption.setHeight(1280); //输出视频高度
                outputOption.frameRate = 30; //输出视频帧率
                outputOption.bitRate = 10; //输出视频码率
                final String outFile = outputPath;
                EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        Log.e("ActStPlay", "裁剪完成");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if( mRecPath != null ) {
                                    LgFile.deleteFile(mRecPath);
                                    MediaUtils.saveVideoToAlbumIfNeed(ActStPlay.this, outFile);
                                    isOrientationRec = false;
                                    if(isShowRecOri){
                                        isShowRecOri = false;
                                        mDialog.close();
                                        Bundle b = new Bundle();
                                        b.putInt("AlbumFromAct",1);
                                        b.putInt("AlbumTypeKey",0);
                                        cybeRel.GotoActivityRs(ActStPlay.this,
                                                ActHAlbum.class,b,200);
                                    }
                                }
                            }
                        },100);
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onProgress(float progress) {
                    }
                });
            }
        }
        if( isDelayrec )
            PhotoRecMode.setEnable(true);
    }

    private int onAppStartRecord(String path) {
        if (mPro.CntState() != 5 || mPro.PlayState() != 1 || mPro.lastFrame == null || TextUtils.isEmpty(path) )
            return -2;
        if( mPlyView.getRecState() != 0 ) return -1; // 正在录制中发生的调起录制行为

        if( recStartDate != null && isRecStart )
        {
            Date d = recStartDate;
            String photoPath = mPro.takePhoto(this,dateTimeFormat.format(d),false);
            mPro.Capture(1280,720,photoPath);
        }
        int ret = mPlyView.startLRecord(1280,720,this);
        if( ActMain.recordStartPlayer != null ){
            ActMain.recordStartPlayer.setLooping(false);
            ActMain.recordStartPlayer.start();
        }
        return ret;
    }
    private synchronized void onStartRecode(){
        if( checkWriteExternalPermission(true) == false )
            return;

        if (mPro == null || mPro.CntState() != 5 || mPro.PlayState() != 1 ) {
            cybeRel.lgShowMsg(this, getString(R.string.set_tip_Disconnect)); return;
        }

        mPro.setACpt(true);
        mPro.setCptEmpty(false);

        int isSDFull = mPro.sdCarIsFull();
        if( isSDFull == 1 )cybeRel.lgShowMsg(this,getString(R.string.stPlay_TF_full));
        mRecPath = null;
        if( isSDFull == 0 ){
            isSDRec = true;
            mPro.SdRecode(true);
            Rectime.setText("■ TF 00:00");
        }if( mPro.sdCarIsOnline() == false || isSDFull == 1 ) {
            // 本地录制
            Date d = new Date();
            mRecPath = android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.Q ?
                lgPro.getLCPath(this)+
                dateTimeFormat.format(d) + ".mp4":
                    (getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath()+ "/" +
                    dateTimeFormat.format(d) + ".mp4");
            String photoPath = mPro.takePhoto(this,dateTimeFormat.format(d),false);
            mPro.Capture(1280,720,photoPath);
            onAppStartRecord(mRecPath);
            Rectime.setVisibility(View.VISIBLE);
            Rectime.setText("■ 00:00");
        }
    }

    private void onSetHraeSlBgImg(int isOrientation){
        LHraeSl.setBgImg(R.mipmap.zuoyaogan);
        RHraeSl.setBgImg(R.mipmap.youyaogan);
    }

    private boolean onCheckConnect() {
        boolean bool = (mPro.CntState() == 5);
        if( bool == false ) cybeRel.lgShowMsg(this, getString(R.string.set_tip_Disconnect));
        return bool;
    }

    private void gpsState(){
        if (GpsUtil.isOPen(this) == false) {
            gpsDialog.showPrompt(this, new lxDialog.Callback() {
                @Override
                public void onlxDialotChose(int id, Map.Entry<String, Integer> e) {

                }

                @Override
                public void onlxDialogCommit(int id) {
                    if (id == 3) {
                        Intent gpsIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(gpsIntent);
                        gpsDialog.close();
                    }
                }

                @Override
                public void onlxDialogCancel(int id) {

                }

                @Override
                public void onlxDialogDismiss(int id) {

                }

                @Override
                public void onlxDialogTimeOut(int id) {

                }
            }, 3, getString(R.string.act_stplay_gps_close));
        }
    }


    private void onSubmitGpsPointData(){
        if(!isPoint)return;
        // 提交航点信息
        if( mMapUtil.getMarksCount() == 0 ){
            cybeRel.lgShowMsg(this,getString(R.string.set_tip_SetPointFirst));
            return;
        }
        int count = mMapUtil.submitGpsPointDada(1,new belbeNorUtil.OnSubmitGpsDadaListenr() {
            @Override
            public void OnSubmitGpsDadaCbk(final int index,final int total, lxSMRule.lxPt... pts) {
                onAddCmdInFoTime("提交航点数据",1 * 40,1,lxSMRule.MsgId.SetCruise,mRule.sendPointData(pts[0],index,mSetCfigCbk,100,50,0 ));
            }
        });
        UpCruiseTimeMs = 0; PointNum = 0;  // 重置提交航点计数
        mDialog.showLoad(this,this,108,count*450+2000,getString(R.string.ShowMsg_Setting));
    }

    private void onSubmitGpsPointCbk(){
        UpCruiseTimeMs = 0;  // 重置提交航点计数
        showConfirmWindow(R.mipmap.tippoint, getString(R.string.confirm_view_point_tip1), getString(R.string.confirm_view_point_tip2),
                getString(R.string.confirm_view_point_slider), getString(R.string.confirm_view_point_botm_l), getString(R.string.confirm_view_point_botm_r),
                R.mipmap.tippoint_s_icon, new lxConfirmView.Callback() {
                    @Override
                    public void onlxConfirmViewCbk(lxConfirmView view, int commit) {
                        mConfirmPWindow.dismiss();
                        // 开启航点任务
                        if( commit != 0 ){
                            if (onCheckCanUse() == false)
                                return;
                            disk.point();
                            isTrack = true;
                            disk.setVisibility(View.GONE);
                            MoreBtn.setSel(false);
                        }else{
                            disk.point();
                        }
                        disk.point();
                        disk.setVisibility(View.GONE);
                        MoreBtn.setSel(false);
                    }
                });
        PointNum = 0;
    }

    @Override
    public void onlxDialogTimeOut(int id) {
        mDialog.close();
        if( id == 108){
            CriculeOk = true;
            cybeRel.lgShowMsg(this,getString(R.string.ShowMsg_Timeout));
        }
        else if( id == 110){
            isGPSOnOff = false;
            cybeRel.lgShowMsg(this,getString(R.string.ShowMsg_Err_follow));
        }
        else if( id == 118){
            // 清除所有升级的消息
            handlercmd.removeCallbacksAndMessages(null);
            cybeRel.lgShowMsg(this,getString(R.string.tip9));
        }else if( id == 117){

            requstok = true;
            cybeRel.lgShowMsg(this,getString(R.string.tip8));
        }
    }

    @Override
    public void onlxDialogCommit(int id) {
        switch (id) {
            case 101:
                mDialog.close();
                if (mCmdThread == null) return;
                mDialog.close();
                isFollow = true;
                isGPSOnOff = true;
                mDialog.showLoad(this,this,108,1100+(3*80),getString(R.string.ShowMsg_Setting));
                break;
            case 102: // 进入环绕
                mDialog.close();
                if (mCmdThread == null) return;
                onAddCmdInFoTime("进入环绕",200,lxCmdInFo.eSendCount, lxSMRule.MsgId.SetCircle,
                        mRule.sendCircleData(mMapUtil.getCurLocation().lat,mMapUtil.getCurLocation().lon,5,0,10,0,mSetCfigCbk));
                mDialog.showLoad(this,this,108,lxCmdInFo.eSendCount*80+100,getString(R.string.ShowMsg_Setting));
                break;
            case 103: //开启航点任务
                isTrack = true;
                mDialog.close();
                break;
            case 104://解锁
                unLock = true;
                mDialog.close();
                break;
            case 105://起飞
                TakeOff = true;
                mDialog.close();
                break;
            case 106://降落
                isLand = true;
                mDialog.close();
                break;
            case 112:
                mDialog.close();
                if( mCmdThread == null ) break;
                break;
            case 108: break;
            case 109: mDialog.close(); break;
            case 110: break;
            case 111:
                mDialog.close();
                int ret = mPro.SdFormat();
                mDialog.showLoad(this,this,108,6000,"Setting....");
                Log.i("ActStPlay", String.format(Locale.ENGLISH,  "mPro.SdFormat(): ret = 0x%08x", ret));
                break;
            case 113: isHeadless = true; mDialog.close();break;
            case 115: mDialog.close(); isCancel = true; break;
            case 116: mDialog.close(); isHome = false; break;
            case 117: break;
            case 118:
                    break;
            case 119: {
                Log.e("请求升级飞控固件","请求升级飞控固件"+model+" version "+version+" bufferSize "+bufferSize+ "checksumCtl"+checksumCtl);
                 if( model == null || version  == null || checkSum == null || bufferSize.length <= 0  ) return;
                 SetView.setVisibility(View.GONE);
                 requstok = false;
                 onAddCmdInFoTime("请求升级飞控固件", 2 * 50,1,
                         lxSMRule.MsgId.UpdateRequestCmd, mRule.sendUpdateRequest(model,version,bufferSize,checksumCtl,mSetCfigCbk));
                 updatecmd = 0;
                mDialog.showLoad(this,this,117,60000,getString(R.string.update1));
                 break;
            }
            case 120:
                mDialog.close();
                onAddCmdInFoTime("一飞冲天命令", 5*100,3, lxSMRule.MsgId.UpFly,
                        mRule.setUpFly(4,50 ,mSetCfigCbk));
                break;
            case 121:
                mDialog.close();
                onAddCmdInFoTime("渐远命令", 5*100,3, lxSMRule.MsgId.Recess,
                        mRule.setRecess(4,50,35,mSetCfigCbk));
                break;
            case 122:
                mDialog.close();
                break;
        }
    }

    private boolean onCheckCanUse() {
        if( mRule.mGpsInFo.isLanding() ) {
            cybeRel.lgShowMsg(this, getString(R.string.bar_state_Landing_notUse));
            return false;
        } if( mRule.mGpsInFo.isRtrnSta() ) {
            cybeRel.lgShowMsg(this, getString(R.string.bar_state_returning_notUse));
            return false;
        }
        return true;
    }
    private boolean onCheckIsPointMode(int index) {
        boolean bool  = mRule.mGpsInFo.isGpsPosition();
        if (bool == false) {
            cybeRel.lgShowMsg(this,getString(
                    index==0? R.string.set_tip_FollowOrGpsLow:
                    (index==1? R.string.set_tip_CircleOrGpsLow:R.string.set_tip_TheModeNeedPointMode)));
            return false;
        }return true;
    }

    private void hideall(){
        onSetPlayMapMode(PlayMapMode.Play,true,isOrientation);
        PhotoRecMode.setVisibility(View.GONE);
        controlIv.setVisibility(View.GONE);
        controlTx.setVisibility(View.GONE);
        LaserLL.setVisibility(View.GONE);
        gpsInfoTx1.setVisibility(View.GONE);
        gpsInfoTx2.setVisibility(View.GONE);
        GeoDtTx.setVisibility(View.GONE);
        GpsNumTx.setVisibility(View.GONE);
        batTx.setVisibility(View.GONE);
        controlTx.setVisibility(View.GONE);
        GeoDtImg.setVisibility(View.GONE);
        GpsNumImg.setVisibility(View.GONE);
        batImg.setVisibility(View.GONE);
        WFStateImg.setVisibility(View.GONE);
        SetBtn.setVisibility(View.GONE);
        SDInfo.setVisibility(View.GONE);
        PtzBtn.setVisibility(View.GONE);
        MVBtn.setVisibility(View.GONE);
        MoreBtn.setVisibility(View.GONE);
        PhotaRecBtn.setVisibility(View.GONE);
        AlbumBtn.setVisibility(View.GONE);
        yawView.setVisibility(View.GONE);
        HraeView.setVisibility(View.GONE);
        takeoff.setVisibility(View.GONE);
        lock.setVisibility(View.GONE);
        HomeBtn.setVisibility(View.GONE);
        ChanglView.setVisibility(View.GONE);
        mMapView.setVisibility(View.GONE);
    }


    private void showall() {
        PhotoRecMode.setVisibility(View.VISIBLE);
        LaserLL.setVisibility(View.VISIBLE);
        gpsInfoTx1.setVisibility(View.VISIBLE);
        gpsInfoTx2.setVisibility(View.VISIBLE);
        GeoDtTx.setVisibility(View.VISIBLE);
        GpsNumTx.setVisibility(View.VISIBLE);
        batTx.setVisibility(View.VISIBLE);

        GeoDtImg.setVisibility(View.VISIBLE);
        GpsNumImg.setVisibility(View.VISIBLE);
        batImg.setVisibility(View.VISIBLE);

        WFStateImg.setVisibility(View.VISIBLE);
        SetBtn.setVisibility(View.VISIBLE);
        SDInfo.setVisibility(View.VISIBLE);
        PtzBtn.setVisibility(View.VISIBLE);
        MoreBtn.setVisibility(View.VISIBLE);
        PhotaRecBtn.setVisibility(View.VISIBLE);
        AlbumBtn.setVisibility(View.VISIBLE);
        if (Control == true) {
            HraeView.setVisibility(View.VISIBLE);
            takeoff.setVisibility(View.VISIBLE);
            lock.setVisibility(View.VISIBLE);
        }

        yawView.setVisibility(View.VISIBLE);

        HomeBtn.setVisibility(View.VISIBLE);
        ChanglView.setVisibility(View.VISIBLE);
        mMapView.setVisibility(View.VISIBLE);

    }

    private void Fence_warn(float helt){
        if (checkflag){
            if (helt >120){
                mDialog.showok(this,this,0,"警告",getString(R.string.warn1));
                fenceOverHighFl.setVisibility(View.VISIBLE);
                isOverHight = true;
            }else {
                fenceOverHighFl.setVisibility(View.GONE);
                isOverHight = false;
            }

            check = false;
        }

    }

    private boolean readfile() {
        try {
            mInputStream = this.getResources().getAssets().open("BH-ST-ID0101-008.002.DB13-0xE7D8.bin");
            if (mInputStream != null) {
                buff = new byte[mInputStream.available()]; //mInputStream.available();返回文件的字节长度，定义byte数组用于保存文件内容
                mInputStream.read(buff);                   //将文件内容保存进buff中
                mInputStream.close();                       //关闭文件
                Log.e("buffer ", "buffer.length " + buff.length);
                fileBuff = buff;

                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    private byte[] getFileDatas(int currentePage){  //currentePage 该分包的页数
        byte[] s = null;
        try {

            if(((fileBuff.length - dataLen*(currentePage+1)) <=0)&&((fileBuff.length - dataLen*(currentePage+1))!=0)){
                s = new byte[fileBuff.length  - dataLen*(currentePage) ];
                System.arraycopy(fileBuff,index,s,0,s.length);
                Log.d("ActStPlay", "固件超出--"+s.length +"  "+ index + " "+(fileBuff.length  - dataLen*(currentePage-1)));
                index = 0;
                isend = true;
            }else{
                s = new byte[dataLen];
                System.arraycopy(fileBuff,index,s,0,dataLen);
                isend = false;
            }
        } catch (Exception e) {
            Log.e("ActStPlay", "getFileDatas: 读取分包文件异常 " +index + " " + e.getMessage() );
        }
        Log.d("ActStPlay", "固件页"+fileBuff.length+" currentpage "+currentePage+" bytes "+s.length +" byte1 "+ s.length );
        return s;
    }

    public void writeTextFile(String path, List<String> list) {
        String dataFile = path;
        File writename = new File(dataFile);

        StringBuffer buffer = new StringBuffer();
        try {

            if (!writename.exists()) {
                writename.getParentFile().mkdirs();
                writename.createNewFile();
                Log.e("feedTypeFile", "创建成功");
            }
            for (String record : list) {
                buffer.append(record);
                buffer.append(" ");
            }
            String s = buffer.toString();

            FileOutputStream out = new FileOutputStream(dataFile, true);
            out.write(s.getBytes());

            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 通过 ping 判断网络是否可用
    public boolean isNetworkOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            int waitFor = runtime.exec("ping -c 3 www.baidu.com").waitFor();
            Log.i("Avalible", "Process:" + waitFor);
            return waitFor == 0;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void	onCaptureCbk(lgPro pro, int errCode, String path){

    }
    @Override
    public void	onDlStateCbk	(	lgPro 	obj, int 	errcode, lgPro.lgDlState 	state){

    }
    @Override
    public void	onFileListCbk(lgPro 	pro, int 	errcode, int 	count, lgPro.lgFileItem[] items){

    }
    @Override
    public void	onHwInFoCbk(lgPro 	obj, lgPro.lgHwInFo info){

    }

    @Override
    public void     onlxDialogCancel       (int id){   }
    @Override
    public void    onlxDialogDismiss      (int id){   }
    @Override
    public void    onlxDialotChose        (int id, Map.Entry<String,Integer> p){}

    private void test(){
        //第一次进来生成日志文件名
        if (!isFrist) {
            isFrist = true;
            //获取保存文件路径
            Flypath = timeFormat.format(System.currentTimeMillis()) + "XM" + ".txt";

        } else {
            // 这里是test 测试
            str3 = timeFormat.format(System.currentTimeMillis()) + "\t---------------------GPS模式 8b---------------------\n" +
                    nameFormat.format(System.currentTimeMillis()) + "\t\t横滚角   ===>\t[" + 11 + "]\t\t" +
                    "俯仰角 ===>\t[" + 11 + "]\t\t" +
                    "偏航角 ===>\t[" + 11 + "]\n";
            //获取各类型的数据
            str4 = nameFormat.format(System.currentTimeMillis()) + "\t\t飞机GPS经度   ===>\t[" + lat[m] + "]\t\t" +
                    "飞机GPS纬度 ===>\t[" + lon[m] + "]\t\t" +
                    "距起飞点高度 ===>\t[" + 111 + "]\n" +
                    nameFormat.format(System.currentTimeMillis()) + "\t\t距起飞点距离   ===>[" + 111 + "]\t\t" +
                    "水平速度 ===>[" + 111 + "]\t\t" +
                    "垂直速度 ===>[" + 111 + "]\n";
            if (!"".equals(str3) || !"".equals(str4)) {
                m++;

                Log.d("ActStPlay", "无11111111111111");
                //保存日志文件
                gpsDataBean.setData(str3, str4);
                LgFile.getFlyLog(this, gpsDataBean, Flypath);
            }

        }

    }

    private double getRAngle(double N, double Nu) {

        //1.0 获取机头方向角度和头跟罗盘磁北之间的夹角
        double Houtou = 0;
        if ((N >= 180) && (N <= 360)) {
            //机头方向角度和头跟罗盘磁北之间的夹角
            Houtou = (360 - N) + Nu;
        } else if ((N >= 0) && (N < 180)) {
            if (N > Nu) {
                Houtou = 360 - (N - Nu);
            } else if (N <= Nu) {
                Houtou = -(N - Nu);
            }

        }

        //2. 超过360度时减去360
        double NuCeX = 0;
        if (Houtou > 360) {

            NuCeX = Houtou - 360;
        } else {
            NuCeX = Houtou;
        }

        //3. 2的角度角度换算到yaw度数
        double zuiyztu = 0;
        if ((NuCeX >= 270) && (NuCeX <= 360)) {
            zuiyztu = 90 - (360 - NuCeX);

        } else if ((NuCeX >= 0) && (NuCeX <= 90)) {
            zuiyztu = 90 + NuCeX;

        } else if ((NuCeX < 180) && (NuCeX > 90)) {
            zuiyztu = 180;

        } else if ((NuCeX >= 180) && (NuCeX < 270)) {
            zuiyztu = 0;

        } else {
            zuiyztu = NuCeX;
        }
        return zuiyztu;
    }

    private static class lxBarInfo {
        public static final String eBS_Circle = "13";
        public static final String eBS_GPSFollow = "15";
        public static final String eBS_GPSNor = "16";
        public static final String eBS_GPSOff = "11";
        public static final String eBS_GPSWeak = "12";
        public static final String eBS_GyoCheck = "4";
        public static final String eBS_GyoCheckOK = "3";
        public static final String eBS_Home = "8";
        public static final String eBS_Landing = "7";
        public static final String eBS_LowPower1 = "5";
        public static final String eBS_LowPower2 = "6";
        public static final String eBS_Lowcon = "18";
        public static final String eBS_OP = "10";
        public static final String eBS_Point = "14";
        public static final String eBS_RemoteNoSig = "2";
        public static final String eBS_connected = "17";
        public static final String eBS_disConnect = "1";
        public static final String eBS_headless = "9";
        public int Sid;
        public int Rid;

        public lxBarInfo(int sid, int rid) {
            Sid = sid;
            Rid = rid;
        }
    }

    // 消息处理
    private class CmdThread extends Thread {
        public boolean IsRun = true;
        private int CmdIndx = -1;
        private long cycleTimeMs = 0;
        private long oldTimeMs = 0, ctrlTimeMs = 0,
                calTimeMs = 0, geoCheckTimeMs = 0,
                tkOfTimeMs = 0, landTimeMs = 0, unLockTimeMs = 0, stopTimeMs = 0, homeTimeMs = 0, rollTimesMs = 0,
                sdPicTimeMs = 0, sdRecTimeMs = 0, followTimeMs = 0, cancelTimeMs = 0, CancelLandTimeMs = 0, TrackTimeMs = 0,CircleTimeMs=0;

        public void run() {
            while (IsRun) {

                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    break;
                }
                if (mPro == null) continue;
                if (mPro.CntState() != 5) continue;
                if (mPro.AppCtrlSt() == 0x0) {
                    continue;
                }

                long ts = System.currentTimeMillis();
                if (ts - oldTimeMs >= cycleTimeMs) {
                    oldTimeMs = ts;
                    lxCmdInFo cmdinfo = null;

                    synchronized (mCmdList) {
                        if (mCmdList.size() > 0) {
                            cmdinfo = mCmdList.get(0);
                        }

                        if (CmdIndx != mCmdList.size()) {
                            CmdIndx = mCmdList.size();
                            if (cmdinfo != null) {
                                cmdinfo.mTimmingMs = System.currentTimeMillis();
                            }
                        }
                        if (isGPSOnOff) {
                            cmdinfo = new lxCmdInFo(lxCmdInFo.SMode.Times, lxSMRule.MsgId.FollowCmd);
                            lxGps.lxLoc loc = mMapUtil.getCurLocation();
                            if (loc == null) {
                                loc = new lxGps.lxLoc();
                            }
                            if (!loc.isInvalid()) {
                                cmdinfo.init(0, 40, "跟随数据", mRule.sendFollowGpsInFo(loc.lat, loc.lon), null);
                            }
                        }
                        if (cmdinfo != null) {
                            Log.d("ActStPlay", "cmdinfo!=null?  " + cmdinfo.mSMode + "  " + cmdinfo.maxCount);
                            cycleTimeMs = cmdinfo.mCycleTms;
                            switch (cmdinfo.mSMode) {
                                case Count:
                                    onSendModeCount(cmdinfo);
                                    break;
                                case Times:
                                    onSendModeTime(cmdinfo);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                boolean con = mCmdList.size() == 0;
                if (con && ts - ctrlTimeMs > 30) {
                    if (cancelLand && CancelLandTimeMs == 0) {
                        CancelLandTimeMs = ts;
                        cancelLand = false;
                    }
                    if (TakeOff && tkOfTimeMs == 0) {
                        tkOfTimeMs = ts;
                        TakeOff = false;
                    }
                    if (isLand && landTimeMs == 0) {
                        landTimeMs = ts;
                        isLand = false;
                    }
                    if (isStop && stopTimeMs == 0) {
                        stopTimeMs = ts;
                        isStop = false;
                    }
                    if (isFollow && followTimeMs == 0) {
                        followTimeMs = ts;
                        isFollow = false;
                    }
                    if (isHome && homeTimeMs == 0) {
                        homeTimeMs = ts;
                        isHome = false;
                    }
                    if (isSDPhoto && sdPicTimeMs == 0) {
                        sdPicTimeMs = ts;
                        isSDPhoto = false;
                    }
                    if (isCancel && cancelTimeMs == 0) {
                        cancelTimeMs = ts;
                        isCancel = false;
                    }
                    if (unLock && unLockTimeMs == 0) {
                        unLockTimeMs = ts;
                        unLock = false;
                    }
                    if (isTrack && TrackTimeMs == 0) {
                        TrackTimeMs = ts;
                        isTrack = false;
                    }
                    if (isCircle&&CircleTimeMs==0){
                        CircleTimeMs=ts;
                        isCircle=false;
                    }
                    if (isSDRec && sdRecTimeMs == 0) {
                        sdRecTimeMs = ts;
                        isSDRec = false;
                    }
                    if (isStartCal && calTimeMs == 0) {
                        isStartCal = false;
                        calTimeMs = ts;
                    }
                    if (isGeoCheck && geoCheckTimeMs == 0) {
                        isGeoCheck = false;
                        geoCheckTimeMs = ts;
                    }

                    ctrlTimeMs = ts;
                    mRule.mCtrl.Aile = RHraeSl.xPercent();
                    mRule.mCtrl.Leve = RHraeSl.yPercent();
                    mRule.mCtrl.Rudd = LHraeSl.xPercent();
                    if (ts - CancelLandTimeMs <= 100) {
                        mRule.mCtrl.Htro = 1.0f;
                    } else {
                        CancelLandTimeMs = 0;
                        mRule.mCtrl.Htro = LHraeSl.yPercent();
                    }

                    mRule.mCtrl.tAile = 32;
                    mRule.mCtrl.tLeve = 32;
                    mRule.mCtrl.isPTZ_V = (byte) ((Ptz.getPercent() < 0.45) ? 2 : ((Ptz.getPercent() > 0.54) ? 1 : 0));
                    mRule.mCtrl.isFast = speedmode;
                    mRule.mCtrl.GpsMode = true;

                    if (ts - geoCheckTimeMs <= 1000) {
                        mRule.mCtrl.LevelCor = true;
                    } else {
                        geoCheckTimeMs = 0;
                        mRule.mCtrl.LevelCor = false;
                    }
                    if (ts - calTimeMs <= 1000) {
                        mRule.mCtrl.MagCor = true;
                    } else {
                        calTimeMs = 0;
                        mRule.mCtrl.MagCor = false;
                    }
                    if (ts - unLockTimeMs <= 1000) {
                        mRule.mCtrl.unLock = true;
                    } else {
                        mRule.mCtrl.unLock = false;
                        unLockTimeMs = 0;
                    }
                    if (ts - tkOfTimeMs <= 1000) {
                        mRule.mCtrl.isTakeOff = true;
                    } else {
                        mRule.mCtrl.isTakeOff = false;
                        tkOfTimeMs = 0;
                    }
                    if (ts-CircleTimeMs<=1000){
                        mRule.mCtrl.isCircle=true;
                    }else{
                        mRule.mCtrl.isCircle=false;
                        CircleTimeMs=0;
                    }
                    if (ts - landTimeMs <= 1000) {
                        mRule.mCtrl.isLand = true;
                    } else {
                        mRule.mCtrl.isLand = false;
                        landTimeMs = 0;
                    }
                    if (ts - stopTimeMs <= 1000) {
                        mRule.mCtrl.isStop = true;
                    } else {
                        mRule.mCtrl.isStop = false;
                        stopTimeMs = 0;
                    }
                    if (ts - homeTimeMs <= 1000) {
                        mRule.mCtrl.isTrunBack = true;
                    } else {
                        mRule.mCtrl.isTrunBack = false;
                        homeTimeMs = 0;
                    }
                    if (ts - cancelTimeMs <= 1000) {
                        mRule.mCtrl.Cancel = true;
                    } else {
                        mRule.mCtrl.Cancel = false;
                        cancelTimeMs = 0;
                    }
                    if (ts - TrackTimeMs <= 1000) {
                        mRule.mCtrl.isTrack = true;
                    } else {
                        mRule.mCtrl.isTrack = false;
                        TrackTimeMs = 0;
                    }
                    if (ts - sdPicTimeMs <= 1000) {
                        mRule.mCtrl.Photo = true;
                    } else {
                        mRule.mCtrl.Photo = false;
                        sdPicTimeMs = 0;
                    }
                    if (ts - followTimeMs <= 1000) {
                        mRule.mCtrl.isFollow = true;
                    } else {
                        mRule.mCtrl.isFollow = false;
                        followTimeMs = 0;
                    }
                    if (ts - sdRecTimeMs <= 1000) {
                        mRule.mCtrl.Video = true;
                    } else {
                        mRule.mCtrl.Video = false;
                        sdRecTimeMs = 0;
                    }
                    mRule.mCtrl.FDis = 0;       // 跟随距离
                    cmddata = mRule.setCtrlCmd(mRule.mCtrl);
                    int ret = -1;
                    if (mPro != null) ret = mPro.DataForward(cmddata, 0);
                    String msg = String.format(Locale.ENGLISH, "流界面  发码[%d] 操控", ret);

                    if (FrameNum < 100) {
                        RequstFrameNum += mPro.VideoRecvFps();
                        FrameNum++;
                    } else {
                        if (RequstFrameNum > 1500) {
                            isSignal = true;
                        } else {
                            isSignal = false;
                        }
                        FrameNum = 0;
                        RequstFrameNum = 0;
                    }
                    cybeRel.lgShowByteArray(msg, true, cmddata, cmddata.length);
                }
            }
        }

        // 按时间作为时间基准(cmdinfo.mTimeOutMs==0代表无限循环,否则退出循环)
        private void onSendModeTime(lxCmdInFo cmdinfo) {
            if (cmdinfo == null) return;
            if (cmdinfo.mTimeOutMs < 0) return;
            long ts = System.currentTimeMillis();
            if (cmdinfo.mTimeOutMs != 0 && (ts - cmdinfo.mTimmingMs) > cmdinfo.mTimeOutMs) {
                cmdinfo.mTimeOutMs = -1;
                onSendCmdEndCbk(cmdinfo);
            } else {
                onSendCmdData(cmdinfo);
            }
        }

        // 按发码次数作为基准(cmdinfo.maxCount=0代表无限循环,否则退出循环)
        private void onSendModeCount(lxCmdInFo cmdinfo) {
            if (cmdinfo == null || cmdinfo.maxCount < 0) return;
            if (cmdinfo.maxCount > 0) {
                cmdinfo.maxCount--;
                onSendCmdData(cmdinfo);
                if (cmdinfo.maxCount == 0) {
                    cmdinfo.maxCount = -1;
                    onSendCmdEndCbk(cmdinfo);
                }
            } else {
                onSendCmdData(cmdinfo);
            }
        }

        // uObj==null,清除所有的
        public void stopCmd(lxSMRule.MsgId uObj) {
            synchronized (mCmdList) {
                if (uObj == null) {
                    mCmdList.clear();
                } else {
                    Iterator<lxCmdInFo> it = mCmdList.iterator();
                    while (it.hasNext()) {
                        lxCmdInFo cmdinfo = it.next();
                        if (uObj.equals(cmdinfo.mUObj)) {
                            it.remove();
                            Log.i("ActStPlay", "stopCmd: " + uObj);
                        }
                    }
                }
            }
        }

        // timeout: 0为无限循环发送
        // >0时,到达指定时间后结束
        public void sendTime(long timeout, String msg, Object uObj, byte[] data, SendCmdEndCbk cbk) {
            synchronized (mCmdList) {
                lxCmdInFo cmdinfo = new lxCmdInFo(lxCmdInFo.SMode.Times, uObj);
                cmdinfo.init(timeout, lxCmdInFo.eCycleTime, msg, data, null);
                mCmdList.add(cmdinfo);
            }
        }

        // count: -1无效;0为无限循环发送;>0为指定发送出次后结束
        public void sendCount(int count, String msg, Object uObj, byte[] data, SendCmdEndCbk cbk) {
            synchronized (mCmdList) {
                lxCmdInFo cmdinfo = new lxCmdInFo(lxCmdInFo.SMode.Count, uObj);
                cmdinfo.init(count, lxCmdInFo.eSendCount, msg, data, null);
                mCmdList.add(cmdinfo);
            }
        }

        private void onSendCmdData(lxCmdInFo cmdinfo) {
            if (cmdinfo == null || cmdinfo.mData == null || cmdinfo.mData.length == 0) return;
            int ret = -1;
            if (mPro != null) ret = mPro.DataForward(cmdinfo.mData, 0);
            Log.d("ActStPlay", "onSendCmdData: " + ret);
            cybeRel.lgShowByteArray(String.format(Locale.ENGLISH, "发码[%d] %s", ret, cmdinfo.mMsg),
                    true, cmdinfo.mData, cmdinfo.mData.length);
        }

        private void onSendCmdEndCbk(lxCmdInFo cmdinfo) {

            synchronized (mCmdList) {
                if (cmdinfo != null && mCmdList.size() > 0) {
                    // 等待应答的命令保留在队列中,再发一次后重新判断
                    if (cmdinfo.mData[1] == 0x12) {
                        Log.e("ActStPlay", "渐远==" + RequstRecess);
                        if (RequstRecess) {
                            RequstRecess = false;
                            mCmdList.remove(cmdinfo);
                        }
                        cmdinfo.maxCount = 1;
                    } else if (cmdinfo.mData[1] == 0x03) {

                        if (CriculeOk) {
                            CriculeOk = false;
                            mCmdList.remove(cmdinfo);
                        }
                        cmdinfo.maxCount = 1;
                    } else if (cmdinfo.mData[1] == 0x04) {
                        if (CruiseOk) {
                            CruiseOk = false;
                            mCmdList.remove(cmdinfo);
                        }
                        cmdinfo.maxCount = 1;
                    } else if (cmdinfo.mData[1] == 0x7e) {
                        if (requstok) {
                            requstok = false;
                            mCmdList.remove(cmdinfo);
                        }
                        cmdinfo.maxCount = 1;
                    } else if (cmdinfo.mData[1] == 0x15) {
                        if (isrequestdelay1) {
                            isrequestdelay1 = false;
                            mCmdList.remove(cmdinfo);
                        }
                        cmdinfo.maxCount = 1;
                    }else if (cmdinfo.mData[1] == 0x7d) {
                        Log.d("固件","cmd==="+cmdinfo.mData[1]+"  isrequstok1 "+isrequstok1);
                        if (isrequstok1) {
                            isrequstok1 = false;
                            mCmdList.remove(cmdinfo);
                        }
                        cmdinfo.maxCount = 1;
                    } else {
                        mCmdList.remove(cmdinfo);
                    }

                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 发送结束
                    if (cmdinfo != null && cmdinfo.Cbk != null) {
                        cmdinfo.Cbk.onSendCmdEndCbk(cmdinfo);
                    }
                }
            });
        }
    }

    public static class lxCmdInFo {
        public enum SMode {
            Times,
            Count
        }

        private long mCycleTms = eCycleTime;
        private Object mUObj = null;

        private byte[] mData = null;
        private String mMsg = null;
        private SendCmdEndCbk Cbk = null;
        private SMode mSMode = SMode.Count;
        private static int eCycleTime = 100;
        private static int eSendCount = 1;

        private long maxCount = 0;
        private long mTimeOutMs = 0;
        private long mTimmingMs = 0;

        private lxCmdInFo(SMode mode, Object uObj) {
            this.mSMode = mode;
            this.mUObj = uObj;
        }

        public void init(long step, long cycle, String msg, byte[] data, SendCmdEndCbk cbk) {
            switch (mSMode) {
                case Count:
                    maxCount = step;
                    break;
                case Times:
                    mTimeOutMs = step;
                    break;
                default:
                    break;
            }
            mCycleTms = cycle;
            mMsg = msg;
            mData = data;
            Cbk = cbk;
        }
    }

    private enum SelMode { Nil, Follow, Point }


    private static class MyHandler extends Handler {
        public static final int elxMsgLongClick = 0x1001;
        public static final int elxMsgShowDefBg = 0x1002;
        public static final int elxMsgSetDefScale = 0x1003;
        private final static String elxLongKey = "elxLongKey";
        private final static String elxBufKey="elxBufKey";
        private WeakReference<ActStPlay> mObj = null;
        private MyHandler(ActStPlay ins){
            mObj = new WeakReference<ActStPlay>(ins);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActStPlay ins = mObj.get();
            if(ins == null || msg == null) return;
            byte[] buf = null;
            Bundle b = msg.getData();
            if(b != null) {
                buf = b.getByteArray(elxBufKey);
            }
            switch (msg.what) {
                case elxMsgLongClick: {
                    Log.w("ActStPlay", "handleMessage: 长按");
                    break;
                }
                case elxMsgShowDefBg:
                    if(ins.isShowDefBg && ins.mPlyView != null) {
                        ins.isShowDefBg = false;
                        if(mPro.lastFrame!=null) {
                            if(mPro.lastFrame.FrameType == 2)
                                ins.mPlyView.onDrawd(mPro.lastFrame.FrameBuf,mPro.lastFrame.W,mPro.lastFrame.H);
                        }else{
                            ins.mPlyView.onDrawd(ins.mBitmap);
                        }
                    }
                    break;
                case elxMsgSetDefScale:
                    ins.mPlyView.setDefScale();
                    break;
            }
        }

        public void lxSendMessage(final int what ,final int arg1, final int arg2
                , final Object obj,final byte[] buf) {
            Message msg=Message.obtain();
            msg.what=what;
            msg.arg1=arg1;
            msg.arg2=arg2;
            msg.obj=obj;
            Bundle b = new Bundle();
            if(buf != null && buf.length > 0)
                b.putByteArray(elxBufKey, buf);
            msg.setData(b);
            sendMessage(msg);
        }
    }


    private class DataUpdateThread extends Thread {

        long updateTime = 0,homeTime,lowbatteryTime;
        long playTime = 4 * 1000;
        {
            homeTime = lowbatteryTime = 0;
        }

        public boolean IsRun = true;

        @Override
        public void run() {
            super.run();

            while (IsRun) {
                try {
                    sleep(10);
                } catch (Exception e) {
                    break;
                }
                final long ts = System.currentTimeMillis();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isCnt)
                        return;

                        if(mRule.mGpsInFo.getFlight_mode() == 1 && isBatWarn ) {
                            if (ts - homeTime > playTime) {
                                if(mRule.mGpsInFo.getFlight_mode() == 1 || isHome)
                                    if (null!= ActMain.returnAlarmPalyer) {
                                        ActMain.returnAlarmPalyer.setLooping(false);
                                        ActMain.returnAlarmPalyer.start();//播放返航
                                        ActMain.returnAlarmPalyer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                            }
                                        });
                                    }
                                homeTime = ts;
                            }
                            if(ts - lowbatteryTime > 6 * 1000) {
                                if (isBatWarn&&ActMain.alarmPlayer!=null) {
                                    ActMain.alarmPlayer.setLooping(false);
                                    ActMain.alarmPlayer.start();
                                    ActMain.alarmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer player) {
                                        }
                                    });
                                }
                                lowbatteryTime = ts;
                            }
                        }else{


                        if (ts - homeTime > playTime) {
                            if(mRule.mGpsInFo.getFlight_mode() == 1)
                                if (null != ActMain.returnAlarmPalyer) {
                                    ActMain.returnAlarmPalyer.setLooping(false);
                                    ActMain.returnAlarmPalyer.start();//播放返航
                                    ActMain.returnAlarmPalyer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                        }
                                    });
                                }
                            if (isBatWarn & null!=ActMain.alarmPlayer) {
                                ActMain.alarmPlayer.setLooping(false);
                                ActMain.alarmPlayer.start();
                                ActMain.alarmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer player) {

                                    }
                                });
                            }
                            homeTime = ts;
                        }

                    }


                    if (ts - updateTime > 500) {
                            batteryPro.setProgress(batterPercent);
                            updateTime = ts;
                        }
                    }
                });
            }
        }



    }


    private class MyThread extends Thread{
        private long updebugtextTime = 0;
        private long RecEnableTime = 0;
        private long upHandtextTime = 0;
        private long upVoiceTime = 0;
        private final String[] cntstr = {"断开","连接中","已经连接","校验中","校验错误","校验成功","未定义"};


        public boolean IsRun = true;

        @Override
        public void run() {
            super.run();
            while (IsRun) {
                try {
                    sleep(10);
                } catch (Exception e) {
                    break;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(line_help){
                            Wangge.setVisibility(View.VISIBLE);
                        }else {
                            Wangge.setVisibility(View.GONE);
                        }
                        // The stored position under "flyLat"/"flyLon" is refreshed from mGpsInFo
                        // whenever the current reading differs from the last stored one.
                        if (oldflylat != mRule.mGpsInFo.getLat()){
                            flylat1 = mRule.mGpsInFo.getLat();
                            oldflylat = flylat1;
                            SPUtils.put(ActStPlay.this,"flyLat",flylat1);
                        }
                        if (oldflylot != mRule.mGpsInFo.getLon()){
                            flylot1 = mRule.mGpsInFo.getLon();
                            oldflylot = flylot1;
                            SPUtils.put(ActStPlay.this,"flyLon",flylot1);
                        }


                        if(zoom.getVisibility() == View.VISIBLE && defaultzoom != zoom.getZomm()){
                            Log.e("ActStPlay","zomm.setzomm"+zoom.getZomm()+"  "+defaultzoom);
                            defaultzoom = zoom.getZomm();
                            mPlyView.setScale(zoom.getZomm());
                        }

                    }
                });

                final long ts = System.currentTimeMillis();
                runOnUiThread(new Runnable() {
                    @Override public void run() {


                        if(ts - upHandtextTime > 1*1000 && Gesture){
                            if (mPro != null && mPro.lastFrame != null ) {
                                Log.e("ActStPlay","upHandtextTime"+mPro.lastFrame.FrameBuf.toString()+"  "+mPro.lastFrame.W+"  "+mPro.lastFrame.H+"  "+mPro.lastFrame.FrameNum);
                                try {
                                    String ss = mGesture.onGestureDetect(
                                            new lxGesture.lxByteArray(mPro.lastFrame.FrameBuf),
                                            mPro.lastFrame.W,
                                            mPro.lastFrame.H,
                                            mPro.lastFrame.FrameNum);
                                    onGestureRecPhoto(ss);
                                } catch (Exception e) {
                                    Log.e("error", String.valueOf(e));
                                }
                                upHandtextTime = ts;
                                Log.d("ActStPlay", "upHandtextTime: ");
                            }

                        }
                    }
                });

                // 更新UI，不做控制逻辑
                if ((ts - updebugtextTime) > 250) {
                    updebugtextTime = ts;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long ts = System.currentTimeMillis();
                            if (mPro == null)
                                return;
                            // 运行状态
                            mPro.CntState();
                            int buffwidth = 0;
                            int buffheight = 0;
                            if (null!=mPro.lastFrame)
                                buffwidth = mPro.lastFrame.W;
                            if (null !=mPro.lastFrame)
                                buffheight = mPro.lastFrame.H;

                            if (mHasGpsSingal && mRule.mGpsInFo.getNumSV() < 7) {
                                yawView.setRadius(0);
                                yawView.setDYaw(mMapUtil.getBearing());
                                yawView.setPYaw((float) getRAngle(mMapUtil.getBearing(), 0));

                            }


                            if (mRule.mGpsInFo.getFlyversions()>0&&firstversion){
                                firstversion = false;
                                versions = true;
                                if ((mRule.mGpsInFo.getFlyversion().equals("0.15"))||mRule.mGpsInFo.getFlyversion().equals("0.16"))
                                    isNewVersion = true;
                                SetView.SetVersion(mRule.mGpsInFo.getFlyversion());
                                Speedmode.setVisibility(View.VISIBLE);
                            }else {
                                if(mRule.mGpsInFo.getFlyversions()==0&&!firstversion){
                                }
                            }
                            if (mRule.mGpsInFo.getOldVersion()){
                                versions = false;
                                SetView.SetVersion("xxx");
                            }

                            // 运行状态
                            if (mPro.CntState() != 5) {
                                mPro.mStreamCfig.StEis = -1;
                            }

                            boolean isSDRecTemp = false;
                            // Card recording counts only when the card is online, StState is 2,
                            // and the last frame reports a positive RecTimes. Otherwise isSDRec
                            // falls back to the local recording state. A record request the
                            // command thread has not sent yet stays set.
                            if (mPro.sdCarIsOnline() && mPro.StState() == 2 &&
                                    null != mPro.lastFrame && mPro.lastFrame.RecTimes > 0) {
                                isSDRecTemp = true;
                            }
                            isSDRec = isSDRecTemp || isSDRec;
                            if (!isSDRec) {
                                isSDRec = checkRecStateIsStart();
                            }
                            if (isSDRecTemp) {
                                PhotaRecBtn.setEnable(true);
                            }
                            if (isSDRecTemp) {
                                long times = mPro.lastFrame.RecTimes;
                                int tt1 = (int) (times % 60);
                                int tt2 = (int) (times / 60);
                                Rectime.setText(String.format(Locale.ENGLISH, "■ TF %02d:%02d", tt2, tt1));
                                long temp = getRecTimeMs() / 1000;
                                int numTime = (int) (tt2 * 60 + tt1);
                                Log.e("录像---", "   " + numTime + "  " + resulttime + "   " + isDelayrec);

                                if (mPro.CntState() != 5) {
                                    Rectime.setVisibility(View.GONE);
                                    if(mPlyView.getRecState() != 0 && mPro.CntState() != 5) {
                                        mPlyView.stopRecord();
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://" + mRecPath)));
                                    }
                                } else {
                                    if (Rectime.getVisibility() != View.VISIBLE) {
                                        Rectime.setVisibility(View.VISIBLE);
                                    }
                                    if (!PhotaRecBtn.getSel()) {
                                        PhotaRecBtn.setSel(true);
                                    }
                                }
                                if (isDelayrec == true && numTime == resulttime) {

                                    onStopRecode();
                                    isRecFlag = false;
                                    Rectime.setVisibility(View.GONE);
                                    delayrec.setVisibility(View.GONE);
                                }
                            } else {
                                if (checkRecStateIsStart()) {
                                    long temp = getRecTimeMs() / 1000;
                                    int tt1 = (int) (temp % 60);
                                    int tt2 = (int) (temp / 60);
                                    int numTime = (int) (tt2 * 60 + tt1);
                                    Log.e("录像---", "   " + numTime + "  " + resulttime + "   " + isDelayrec);
                                    Rectime.setText(String.format(Locale.ENGLISH, "■ %02d:%02d", tt2, tt1));
                                    if (Rectime.getVisibility() != View.VISIBLE) {
                                        Rectime.setVisibility(View.VISIBLE);
                                    }
                                    if (isDelayrec == true && numTime == resulttime) {
                                        onStopRecode();
                                        isRecFlag = false;
                                        Rectime.setVisibility(View.GONE);
                                        delayrec.setVisibility(View.GONE);
                                    }
                                    if (!PhotaRecBtn.getSel()) {
                                        PhotaRecBtn.setSel(true);
                                    }

                                    if (mPro.CntState() != 5) {
                                        onStopRecode();
                                        if (Rectime.getVisibility() == View.VISIBLE) {
                                            Rectime.setVisibility(View.GONE);
                                        }
                                        if (PhotaRecBtn.getSel()) {
                                            PhotaRecBtn.setSel(false);
                                        }
                                    }

                                } else {
                                    Log.e("ActStPlay","isRecFlag"+isRecFlag);
                                    if (Rectime.getVisibility() == View.VISIBLE ) {
                                        if(isRecFlag) {
                                            Rectime.setVisibility(View.VISIBLE);
                                        }else {
                                            Rectime.setVisibility(View.GONE);
                                        }
                                    }
                                    if (PhotaRecBtn.getSel()){
                                        PhotaRecBtn.setSel(false);
                                    }
                                    }

                            }



                        }
                    });

                }



            }
        }



    }
}
