package com.zenvevan.xiaoming;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.adapter.ImageQualityAdapter;
import com.talviVan.lgHwEncoder;
import com.talviVan.lgXxhView;
import com.lgProLib.lgPro;
import com.cybeRel.GpsUtil;
import com.cybeRel.cybeRel;
import com.belbeNor.belbeNorUtil;
import com.zalmeRa.lxSMRule;
import com.elveNia.DelayRecView;
import com.elveNia.SettingView;
import com.elveNia.ZoomSlider;
import com.elveNia.lxBtn;
import com.elveNia.lxConfirmView;
import com.elveNia.lxDialog;
import com.elveNia.lxImg;
import com.elveNia.lxVTextBtn;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ActStPlay extends ActBasic implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener, View.OnClickListener, lgHwEncoder.lgHwEncoderInterface {
    public static boolean isOrientation = false;

    private lxVTextBtn.OnClick mModeSelectionCbk = new lxVTextBtn.OnClick() {
        @Override
        public void lxVTextBtnOnClick(lxVTextBtn vButton) {
            // 主UI模式选择弹窗回调函数
            mModeSelectionWindow.dismiss();

            switch (vButton.getId()) {
                case R.id.ModeSelViewChangBtn: {//竖屏切换
                    // Orientation cannot change while recording, because the player view is
                    // re-laid out below.
                    if (isRecFlag) {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.isrec));
                        return;
                    } else {
                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            // Places a Vy-by-Vy view at half the difference of Vx and Vy, so the
                            // spare width is split evenly on both sides; for example, 1920 and
                            // 1080 give x = 420.
                            float x = (Vx - Vy) / 2;
                            cybeRel.setViewFLayout(x, 0, Vy, Vy, mPlyView);
                        } else {
                            // isOrientation is static, so it is shared by every instance and only
                            // cleared on this path.
                            isOrientation = false;
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            cybeRel.setViewFLayout(0, 0, Vx, Vy, mPlyView);
                            // Going back to landscape restores the full layout and reapplies the
                            // slider's zoom, so the view keeps the scale shown on the slider.
                            mPlyView.setScale(zoom.getZomm());
                            Log.e("ActStPlay", "zomm.setzomm11111  " + zoom.getZomm() + "  " + zoom.getPercent());
                        }
                        MoreBtn.setSel(!MoreBtn.getSel());
                        // Both branches end in break or return, so this case never falls through
                        // into the circle case.
                        break;
                    }
                }
                case R.id.ModeSelViewPointBtn://环绕飞行
                    // Each flight-mode action is refused while time-lapse is selected, and the
                    // same message is shown each time.
                    if (isSelDelayrec) {
                        cybeRel.lgShowMsg(ActStPlay.this, "Please exit the time-lapse photography mode before trying to enter this mode.");
                        return;
                    }
                    if (!onCheckConnect()) return;
                    // An altitude of 3 or below is refused, even before the circle state is
                    // checked.
                    if (mRule.mGpsInFo.getAltitude() <= 3) {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.ShowMsg_Err_circle));
                        return;
                    }

                    // Returns silently, showing no message, when there is no command thread.
                    if (mCmdThread == null) {
                        return;
                    }
                    // Only raises isCancel and returns; no cancel command is built or queued in
                    // this method.
                    if (mRule.mGpsInFo.getFlight_mode() == 3) {//若处于环绕状态，下发取消指令
                        isCancel = true;
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_CancelCircle));
                        return;
                    } else {
                        // CriculeOk is cleared before the confirm window opens, so no earlier
                        // value carries over.
                        CriculeOk = false;
                        showConfirmWindow(0, getString(R.string.confirm_view_cricule_tip1), "开始环绕 可通过右摇杆控制环绕半径和速度\n1.往右边打增加环绕速度,往左边打减小环绕速度\n2.往前打增加环绕半径,往后打减小环绕半径", getString(R.string.confirm_view_circule_slider), getString(R.string.confirm_view_follow_botm_l), "", 0, new lxConfirmView.Callback() {
                            @Override
                            public void onlxConfirmViewCbk(lxConfirmView vView, int msg) {
                                mConfirmPWindow.dismiss();
                                if (msg != 0) {
                                    // The current map location is read when the user confirms, not
                                    // when the button is tapped.
                                    byte[] body = mRule.sendCircleData(mMapUtil.getCurLocation().lat, mMapUtil.getCurLocation().lon, 50, 20, 5, 0, mSetCfigCbk);
                                    onAddCmdInFoTime("进入环绕", 40L, lxCmdInFo.eSendCount, lxSMRule.MsgId.SetCircle, body);

                                    mDialog.showLoad(ActStPlay.this, ActStPlay.this, 108, 15000L, getString(R.string.ShowMsg_Setting_cir));
                                    MoreBtn.setSel(false);
                                }
                            }
                        });
                    }
                    // This runs as soon as the confirm window is shown, before the user answers,
                    // so it logs the location at tap time.
                    Log.d("ActStPlay", "onlxDialogCommit: lat:" + mMapUtil.getCurLocation().lat + "   lon:" + mMapUtil.getCurLocation().lon);
                    break;
                case R.id.ModeSelViewFollowBtn://地面跟随
                    if (isSelDelayrec) {
                        cybeRel.lgShowMsg(ActStPlay.this, "Please exit the time-lapse photography mode before trying to enter this mode.");
                        return;
                    }
                    Log.e("follow", " Gps OPen" + GpsUtil.isOPen(ActStPlay.this));

                    // gpsState runs before the connection check, so it is called even when the
                    // check then fails.
                    gpsState();
                    if (!onCheckConnect()) return;

                    if (mRule.mGpsInFo.getAltitude() <= 3) {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.ShowMsg_Err_circle));
                        return;
                    }
                    // As with circling, this only flags the cancel and clears isGPSOnOff; no
                    // command is queued here.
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
                                    // The checks are repeated when the user confirms, because
                                    // state can change while the confirm window is open.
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
                    // MoreBtn is selected on both paths, including when leaving time-lapse.
                    MoreBtn.setSel(true);
                    // The same button toggles time-lapse: the first branch clears both time-lapse
                    // flags and restores the photo/video icons.
                    if (isDelayrec) {
                        isCancel = true;
                        isSelDelayrec = false;
                        isDelayrec = false;
                        PhotoRecMode.Init(false, R.mipmap.pic_s_nor, R.mipmap.video_s_nor);
                        onSetRecPhotoMode(false);
                        break;
                    } else {
                        PhotaRecBtn.setSel(true);
                        delayrec.Init(resulttime, mult);
                        // The first-run setup runs once per activity, choosing InitMode when there
                        // is no GPS position and Init otherwise. Later entries only re-run
                        // Init(resulttime, mult).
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
                    // Gesture is read from the selection before it is toggled, so it equals the
                    // new selection state after the next line.
                    Gesture = !SetView.GetSel();
                    SetView.Setsel(!SetView.GetSel());
                    MoreBtn.setSel(Gesture);
                    break;
                case R.id.ModeSelViewVRBtn: {//VR设置按钮
                    // The negated flag is passed first and flipped afterwards, so onoff always
                    // matches what was last sent to setEnableVR.
                    mPlyView.setEnableVR(!onoff);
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
                    // This only flips isPoint; nothing else is updated here.
                    isPoint = !isPoint;
                    break;
            }
        }
    };

    private final lxSMRule mRule = new lxSMRule();

    private boolean onoff;
    boolean isPoint = false;
    public boolean CriculeOk = false;

    private boolean isRecFlag = false;
    private int mult = 15;
    private int resulttime = 15;
    private lxBtn PhotaRecBtn;
    private ZoomSlider zoom;
    private boolean firstrec;
    private SettingView SetView;
    private lgXxhView mPlyView;


    private belbeNorUtil mMapUtil = belbeNorUtil.getInstance();
    private lxImg MoreBtn;
    private DelayRecView delayrec;
    private lxDialog mDialog = lxDialog.getInstance();

    private boolean isGPSOnOff = false;
    private boolean isDelayrec, isSelDelayrec, isFollow;
    private boolean isCancel;
    private lxBtn PhotoRecMode;
    private boolean Gesture = false;


    private String[] lat = new String[]{"113.934811", "113.934554", "113.934806", "113.935176", "113.93561", "113.935798", "113.93494", "113.934033"};
    private String[] lon = new String[]{"22.560353", "22.560665", "22.560764", "22.560606", "22.56017", "22.561002", "22.561126", "22.560903"};
    private PopupWindow mConfirmPWindow = null;
    private PopupWindow mModeSelectionWindow = null;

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

    /**
     * Started as a separate thread, so isNetworkOnline runs off the caller's thread.
     */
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

}
