package com.zenvevan.xiaoming;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ImageQualityAdapter;
import com.adapter.LogAdapter;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.talviVan.lgHwEncoder;
import com.talviVan.lgXxhView;
import com.lgProLib.lgPro;
import com.lgProLib.lxGesture;
import com.lgProLib.lxSigPro;
import com.cybeRel.lxWiFiUtil;
import com.belbeNor.belbeNorUtil;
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
import com.elveNia.lxDialog;
import com.elveNia.lxHTextBtn;
import com.elveNia.lxImg;
import com.elveNia.lxPtzSlider;
import com.elveNia.lxTextImg;
import com.briletra.ColorBean;
import com.briletra.GpsDataBean;
import com.briletra.LowreturnView;
import com.briletra.UserDataBean;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * Controls and flight state for this screen. It serves as its own callback for lgPro, lxDialog,
 * the image-quality lists, view clicks and lgHwEncoder, so those events all arrive on this one
 * object.
 */
public class ActStPlay extends ActBasic implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener
        , View.OnClickListener, lgHwEncoder.lgHwEncoderInterface{
    /**
     * Dialog helper from getInstance(). The warning handler below also opens the command-timeout
     * load dialog through it.
     */
    private lxDialog mDialog = lxDialog.getInstance();

    private static final String TAG = "ActStPlay";
    public static int dis;
    /**
     * Dialog ids, 101 to 123. Each value is distinct so that dialogs handed to lxDialog with this
     * object as callback can be told apart. Keep any new id unique.
     */
    private static final int eDialogSdFormat = 111, eDialogFollowCmdTimeOut = 110;
    private static final int eDialogChangeDroneSet = 112, eDialogTipError = 109, eDialogSendCmdTimeOut = 108;
    private static final int eDialogFollow = 101, eDialogCircle = 102, eDialogTrack = 103, eDialogUnLock = 104, eDialogTakeOff = 105;
    private static final int eDialogLanding = 106, eDialogSetFence = 107, eDialogHeadless = 113, eDialogDelFlyLog = 114, eDialogCancle = 115;
    private static final int eDialogHome = 116, eDialogupdatetime = 117, eDialogupdatetime1 = 118, eDialogupdate = 119;
    private static final int mDialogUpfly = 120, mDialogRecess = 121, mDialogOver = 122, mdialogOriRec = 123;
    /**
     * Message codes for mWarnHanlder, 34 to 39. They sit below the dialog id range and must stay
     * distinct, because the handler switches on message.what.
     */
    private static final int GPSNUMTAG = 39,SETFENCETIMEOUT = 38,FENCETAG = 35,HOMETAG = 34,CONTROLLOWEBATTAG = 36;
    private static final int DISCONNECT = 37;

    /**
     * Static, so it is fetched once when the class is initialised and is shared by every instance
     * of this screen.
     */
    private static lgPro mPro = lxSigPro.getLogicInstance();
    /**
     * Public static flags keep their value across instances of this screen. A new instance sees
     * whatever the last one left until the value is reset.
     */
    public static boolean istakeroff=false;
    private static boolean isControlBatWarn = false;
    private static int isFenceMax = 0;
    private int fencDistance;
    private int fenceAltidle;
    private static final String requestCtlFirmStr = "BH-ST-ID0101-008.002.DB13-0xE7D8";
    private static int batterPercent = 0;
    public static boolean CruiseOk = false;//巡航是否完成标志位

    private static boolean takeoffbool = false;
    private static boolean landbool = false;
    private static boolean homebool = false;
    private static boolean homeCancelbool = false;
    private static int isBatter = 0;
    private static int isBatter2 = 0;
    public static boolean isOrientation = false;


    private boolean onoff=false;

    private boolean time=false;

    private boolean block=false;


    private FrameLayout mMainView;
    private FrameLayout mMapView;
    private FrameLayout mPlayMapView;
    private FrameLayout HraeView;
    private LinearLayout LaserLL;
    private lgXxhView mPlyView;
    private lxBtn takeoff;
    private lxBtn lock;
    private Button ImgReset;
    private Button FindBtn;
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
    private FrameLayout imageQualityView;
    private FrameLayout whiteBalanceFl;
    private ImageView qualityImgGone;
    private RecyclerView sensitometryListView;
    private RecyclerView contrastListView;
    private RecyclerView lightListView;
    private List<Integer> sensitometryList;
    private List<Integer> contrastList;
    private List<Integer> lightList;
    private ImageQualityAdapter sensitometryAdapter;
    private ImageQualityAdapter contrastAdapter;
    private ImageQualityAdapter lightAdapter;

    private lgYawTrackView yawView;
    private ImageView Wangge;

    private FrameLayout TopView;
    private FrameLayout CtrlView;
    private FrameLayout ChanglView;
    private FrameLayout DiskView;
    private FrameLayout logFl;
    private lxBtn MVBtn;
    private lxBtn PtzBtn;

    private lxBtn AlbumBtn;
    private lxBtn PhotoRecMode;
    private lxBtn PhotaRecBtn;
    private lxBtn Point_commit;
    private lxBtn Point_del;
    private byte PointNum;
    private lxImg MoreBtn;
    private lxImg SetBtn;
    private lxImg backBtn;
    private TextView back_text;
    private lxImg locateFlyIv;
    private lxImg locatePersonIv;
    private lxBtn HomeBtn;
    private TextView homeTx;
    private TextView numberTx;
    private lxTextImg GpsNumImg;
    private TextView GpsNumTx;
    private TextView gpsInfoTx1;
    private TextView gpsInfoTx2;
    private lxTextImg controlIv;
    private TextView controlTx;
    private TextView lowbatteryTx;
    private lxTextImg gesTimer;
    private lxTextImg batImg;
    private TextView batTx;
    private lxHTextBtn barInfo;

    private lxImg mixtureIv;
    private lxImg satelliteIv;
    private lxImg standardIv;
    private TextView mixtureTv;
    private TextView satelliteTv;
    private TextView standardTv;
    private LinearLayout mapModeLL;
    private LinearLayout mapModeTvLL;
    private LinearLayout mapSelectLL;
    private lxImg changeMapModeIv;
    private boolean isMapModeSelect = false;
    private boolean isLocateFly = false;
    private boolean isLocatePerson = false;

    private lxImg fly_back;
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
    private TextView GeoDtTx;

    private lxTextImg GeoDtImg;
    private LinearLayout listbg;
    private SettingView SetView;
    private ZoomSlider zoom;
    private Diskitem disk;
    private MapView gdMapView;
    private LowreturnView lowreturnview;
    private FilletFrameLayout fenceOverHighFl;
    private TextView fenceWarnTx;
    private FilletFrameLayout fenceOverSpeedl;
    private TextView fenceOverSpeedTx;
    private FilletFrameLayout fenceDistanceOVeOnkiloFl;
    private TextView distanceOverOneKlioTx;
    private boolean cancelLand;

    private String checkSum;

    private int totalPackge;
    private byte[] bufferSize;
    private byte[] cmddata;
    private String version;

    private boolean checkflag = false;
    private boolean firstcheck;
    private boolean firstgeo;
    private boolean firstrec;
    private boolean isNewVersion = false;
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


    /**
     * A no-argument Handler binds to the looper of the thread that builds this object. Posts
     * through it run on that same thread.
     */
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
    private int homeTag = -1;
    private int recTag = 0;
    private boolean isAddMarker = false;
    private boolean isTakeOff = true;
    private boolean isShowCruiseWd = false;
    private PopupWindow mCheckTipWindow = null;
    private PopupWindow mConfirmPWindow = null;
    private PopupWindow mModeSelectionWindow = null;
    private boolean ModeSelectionIsShow = false;

    private GpsDataBean gpsDataBean;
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
        // Every case runs on the thread this handler was created on. The view fields it touches
        // must therefore belong to that thread.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case HOMETAG: {
                    homeTx.setVisibility(View.VISIBLE);
                    // Each short warning is shown and then hidden after a 1000 ms postDelayed. The
                    // hide runs on a fresh Handler bound to the current thread's looper.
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
                    // The load dialog lasts one full resend window, eCycleTime times eSendCount,
                    // plus 100 of margin. That way it does not close before the last resend of the
                    // fence command. With a cycle of 200 and 5 sends, for example, the timeout is
                    // 1100.
                    mDialog.showLoad(ActStPlay.this, ActStPlay.this, eDialogSendCmdTimeOut,
                            lxCmdInFo.eCycleTime * lxCmdInFo.eSendCount + 100,
                            getString(R.string.ShowMsg_Setting1));
                    break;
                }
                case GPSNUMTAG: {
                    // Every GPSNUMTAG message advances the counter, and its parity picks the icon
                    // state. The state alternates 0, 1, 0, 1, so repeated messages make the GPS
                    // icon blink.
                    gpsNumta++;
                    int state = gpsNumta % 2;
                    GpsNumImg.setState(state > 2 ? 0 : state);
                    break;
                }
                // Message codes not listed above are ignored.
                default:
                    break;
            }
        }
    };
    /**
     * Counters kept outside the handler so the blink phase survives between messages. In the code
     * here, gpsNumta is changed only by the GPSNUMTAG case.
     */
    int wifista = 0;
    int gpsNumta = 0;
    private boolean isMapMode = false;

    private boolean isAlarm = false;
    private boolean alarmflag = true;
    private boolean isFull = true;
    private boolean isFrist;
    private boolean isCnt;
    private boolean mHasGpsSingal = true;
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
}
