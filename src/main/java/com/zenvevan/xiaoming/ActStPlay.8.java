package com.zenvevan.xiaoming;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ImageQualityAdapter;
import com.talviVan.lgHwEncoder;
import com.talviVan.lgXxhView;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.cybeRel.AngleUtil;
import com.cybeRel.GpsUtil;
import com.cybeRel.cybeRel;
import com.belbeNor.lxGps;
import com.belbeNor.belbeNorUtil;
import com.zalmeRa.lxSMRule;
import com.elveNia.CorView;
import com.elveNia.DelayRecView;
import com.elveNia.Diskitem;
import com.elveNia.FlyLog;
import com.elveNia.SettingView;
import com.elveNia.SpeedInitview;
import com.elveNia.ZoomSlider;
import com.elveNia.lgHraeSlider;
import com.elveNia.lxBtn;
import com.elveNia.lxConfirmView;
import com.elveNia.lxDialog;
import com.elveNia.lxImg;
import com.elveNia.lxPtzSlider;
import com.briletra.ColorBean;
import java.util.Locale;
import java.util.Map;

/**
 * Screen for the live video, the map and flight controls. Most click handlers here only set flags
 * such as unLock, TakeOff, isLand, cancelLand, isHome, isCancel, isGeoCheck and isStartCal. The
 * only place this code sends a command directly is onAddCmdInFoTime.
 */
public class ActStPlay extends ActBasic implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener, View.OnClickListener, lgHwEncoder.lgHwEncoderInterface {
    /**
     * Static, so every instance of this screen shares one lgPro. Voice() writes its capture
     * fields, so a change here is seen everywhere that uses it.
     */
    private static lgPro mPro = lxSigPro.getLogicInstance();
    private lxImg MoreBtn, backBtn, SetBtn;
    private ZoomSlider zoom;
    private lxBtn lock, takeoff, Point_del, Point_commit;
    private lxBtn PhotoRecMode;
    private lxBtn PhotaRecBtn, AlbumBtn;
    private lxBtn MVBtn;
    private lgXxhView mPlyView;
    private Button FindBtn;
    private FrameLayout mMapView, DiskView;
    private Diskitem disk;
    private boolean RequstRecess = false;
    private FrameLayout logFl;
    private RecyclerView logListView;
    private DelayRecView delayrec;
    private lgHraeSlider LHraeSl, RHraeSl;

    /**
     * The delay-recording settings default to 15 until DelayRecView's HideView callback replaces
     * them. isdelaylock and Speed are what the Delayrec command is built from.
     */
    private int resulttime = 15, mult = 15, isdelaylock;
    private int Speed = 1;
    private final lxSMRule mRule = new lxSMRule();
    private belbeNorUtil mMapUtil = belbeNorUtil.getInstance();
    private SpeedInitview SetSpeed;
    /**
     * isRecFlag marks a running local recording. While it is set, the album and the flight log
     * refuse to open.
     */
    private boolean isFollow, isGPSOnOff = false, isRecFlag = false, isGps = true, isLocatePerson = false;

    private FrameLayout HraeView, ChanglView;
    private long UpdateGeo = 0L;
    private SettingView SetView;
    private boolean unLock, speedmode = false, cancelLand, TakeOff;
    public static boolean isOrientation = false;
    private TextView Logcat;
    private FlyLog mFlyLog = FlyLog.getInstance();
    private final FlyLog.RecInFo mFlyLogRecInFo = new FlyLog.RecInFo();
    private boolean isNewVersion = false;
    private boolean isLand, isRecStart, isCalX, isCalY, isStartCal, start, isCancel, isHome, isGeoCheck, isSDRec, isDelayrec, isrequestdelay1, islock;
    private boolean isShowRecOri;
    /**
     * homeTag is -1 when no return is requested and 1 after a return press. recTag is set back to
     * 0 whenever a recording started under isRecStart is stopped.
     */
    private int homeTag = -1, recTag = 0;
    private TextView back_text;
    private boolean isAddMarker = false, isTakeOff = true, isHDbool;
    private PopupWindow mConfirmPWindow = null;
    private boolean isMapMode = false, isFull = true, mHasGpsSingal = true, line_help = false, Gesture = false, Control = false, check = false;
    private double flylon, flylat;
    private lxBtn PtzBtn;
    private lxPtzSlider Ptz;
    private CorView corl;
    private ImageView qualityImgGone;
    private long enterTs = 0;

    private float TopViewH = 0;
    private CmdThread mCmdThread = null;
    private ColorBean colorBean;
    public static int dis;
    private int type = 4;
    private boolean isOrientationRec = false;
    boolean isPoint = false;

    private lxDialog mDialog = lxDialog.getInstance();
    private lxBtn HomeBtn;
    private FrameLayout imageQualityView;

    private String[] lat = new String[]{"113.934811", "113.934554", "113.934806", "113.935176", "113.93561", "113.935798", "113.93494", "113.934033"};
    private String[] lon = new String[]{"22.560353", "22.560665", "22.560764", "22.560606", "22.56017", "22.561002", "22.561126", "22.560903"};

    private enum PlayMapMode {Play, Map}

    /**
     * Wires up every listener without null checks, so all these views must already be assigned
     * before this runs.
     */
    private void onClick() {
        SetSpeed.setCallback(new SpeedInitview.Callback() {
            @Override
            public void SetInfo(int speed, int height, int angle) {
                Log.e("ActStPlay", "speed=" + speed + "  hight==" + height + "  angle " + angle);
                // An angle of 0 selects the straight climb command. Any other angle selects the
                // recess command, with that angle.
                if (angle == 0) {
                    // The log call and the queued command each build the frame with their own
                    // setUpFly call, so the bytes logged come from a separate build from the bytes
                    // sent.
                    cybeRel.lgShowByteArray("一飞冲天", true, mRule.setUpFly(speed, height, mSetCfigCbk), mRule.setUpFly(speed, height, mSetCfigCbk).length);
                    // The third argument is a send count; the circle command passes
                    // lxCmdInFo.eSendCount in the same place.
                    onAddCmdInFoTime("一飞冲天命令", 500, 3, lxSMRule.MsgId.UpFly, mRule.setUpFly(speed, height, mSetCfigCbk));
                } else {
                    RequstRecess = false;
                    cybeRel.lgShowByteArray("渐远命令", true, mRule.setRecess(speed, height, angle, mSetCfigCbk), mRule.setRecess(speed, height, angle, mSetCfigCbk).length);
                    onAddCmdInFoTime("渐远命令", 500, 3, lxSMRule.MsgId.Recess, mRule.setRecess(speed, height, angle, mSetCfigCbk));
                }
                SetSpeed.setVisibility(View.GONE);
                // The timeout is 60 * 60 * 1000 = 3,600,000 ms, so this loading dialog stays up
                // until something else dismisses it.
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


        // Any touch on DiskView closes the disk menu. Returning false leaves the touch unconsumed,
        // so other handlers still receive it.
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
                // While recording to the SD card, the user must confirm a stop before the MV
                // screen opens.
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
                            // ActMV opens 500 ms after onStopRecode rather than straight away. The
                            // Handler binds to the looper of the thread running the dialog click.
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
                    // islock flips on every direct trip to ActMV, not only the first one.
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
                // Mode 2 swaps the two sliders: the right one takes the left half of the screen.
                // Example: Vx = 2000 and TopViewH = 100 give y = 160, each slider 1000 px wide and
                // Vy - 160 tall.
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
                // Mirror 1 when isFill is true, 0 otherwise.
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
                // Not full size: 10% margin on each side and 80% width. Example: Vx = 2000 gives x
                // = 200 and width 1600. Full size with orientation 0 fills the screen; otherwise
                // the view is a centred Vy × Vy square, e.g. Vx = 2000, Vy = 1000 gives x = 500.
                if (!isFullsize)
                    cybeRel.setViewFLayout(Vx * 0.1f, 0, Vx * 0.8f, Vy, mPlyView);
                else {
                    if (getRequestedOrientation() == 0)
                        cybeRel.setViewFLayout(0, 0, Vx, Vy, mPlyView);
                    else cybeRel.setViewFLayout((Vx - Vy) / 2f, 0, Vy, Vy, mPlyView);
                }
                // Scale is reset after every resize so the old zoom does not carry over to the new
                // frame.
                mPlyView.setDefScale();
                isFull = isFullsize;
            }

            @Override
            public void Voice(boolean isOpen) {
                // AStCapture and AStRecType always change together: 1 and 2 when on, 0 and 0 when
                // off.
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
                // Mode 1 maps to type 1, mode 2 to type 3, anything else to 4, which is also the
                // initial value. Both light callbacks send the current type with colorBean's RGB,
                // so colorBean must be non-null here.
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
                // A Colorvalue outside 1..7 leaves the colour unchanged but still resends the
                // light command.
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
                    // The static dis is stored before setFence, so it holds the distance even if
                    // setFence fails.
                    dis = SetView.getDis();
                    setFence(SetView.getAlt(), SetView.getDis());
                }
            }

            @Override
            public void findAircraft() {
                Log.d("ActStPlay", "查找飞机");
                SetView.setVisibility(View.GONE);
                onSetPlayMapMode(PlayMapMode.Map, true, isOrientation);
                // With more than 5 satellites the live aircraft position is used. Otherwise the
                // last flight-log entry is used. An empty log returns after the map is already
                // shown and without showing FindBtn.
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
                // The log view is refused while recording. Leaving for the Flylog screen is also
                // refused while airborne, and leaving finishes this activity.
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
                        // disk.fllow() runs once in either branch and once more below. A path that
                        // returns early calls it one time fewer and leaves the disk menu open.
                        mConfirmPWindow.dismiss();
                        if (eCmd == 0) {
                            // Choosing 0 while in flight mode 2 requests cancelling follow instead
                            // of starting it.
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
                // Without a command thread the circle command is dropped silently. The centre is
                // the phone's current location.
                if (mCmdThread == null) return;
                Log.d("ActStPlay", "onlxDialogCommit: lat:" + mMapUtil.getCurLocation().lat + "   lon:" + mMapUtil.getCurLocation().lon);
                onAddCmdInFoTime("进入环绕", 200, lxCmdInFo.eSendCount, lxSMRule.MsgId.SetCircle, mRule.sendCircleData(mMapUtil.getCurLocation().lat, mMapUtil.getCurLocation().lon, 5, 0, 5, 0, mSetCfigCbk));
                // The loading timeout grows with the send count: eSendCount * 80 + 100 ms, e.g.
                // 500 ms if eSendCount were 5.
                mDialog.showLoad(ActStPlay.this, ActStPlay.this, 108, lxCmdInFo.eSendCount * 80 + 100, getString(R.string.ShowMsg_Setting_cir));
                disk.setVisibility(View.GONE);
                MoreBtn.setSel(false);
            }

            @Override
            public void onPoint_fly() {
                // Toggles point mode. onMapClick ignores taps unless isPoint is true.
                isPoint = !isPoint;
                disk.point();
            }

            @Override
            public void onVRenable(Boolean isCheck) {
                mPlyView.setEnableVR(isCheck);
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
                // Only raises unLock; there is no confirmation step, unlike take-off and landing.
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
                // The checks run in order and the first match wins: locked shows a message, idling
                // offers take-off, landing raises cancelLand, airborne offers landing.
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
                                        // flyingPalyer is null-checked before it plays. landPalyer
                                        // below is used without that check.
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
            // During orientation recording a 60,000 ms loading dialog is shown instead of opening
            // the album. The album result comes back under request code 200.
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
            // With the map view gone, back restores the return icon and the controls hidden by
            // onFullscrean instead of leaving the screen.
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
                // PtzBtn is hidden in both branches. Only Ptz's onCancle shows it again.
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
            // Only a tag equal to PlayMapMode.Play switches to Map. A null or any other tag
            // switches to Play.
            onSetPlayMapMode(tag instanceof PlayMapMode && PlayMapMode.Play.equals(tag) ? PlayMapMode.Map : PlayMapMode.Play, true, isOrientation);
        });
        PhotoRecMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In delay mode this button toggles the delay panel. isNewVersion hides the speed
                // control. Outside delay mode it toggles between photo and video.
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
                    // In delay mode a second press stops recording. The first press sends Delayrec
                    // built from isdelaylock and Speed, with an 8 s loading dialog.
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
                    // When PhotoRecMode is selected this is a record start or stop; otherwise it
                    // takes a screenshot.
                    if (PhotoRecMode.getSel()) {
                        if (!isRecFlag) {
                            isRecFlag = true;
                            onStartRecode();
                        } else {
                            // With the SD card online, isRecFlag and isRecStart are checked
                            // separately, so onStopRecode can run twice. Offline only one of them
                            // triggers a stop.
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
        // A long press starts recording whatever mode is selected. Returning true consumes the
        // press, so the click handler does not also run.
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
                // A tap adds a point only in point mode, with getLpower equal to 0, and with a fix
                // mode other than 0 or 2.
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
                // The commit and delete buttons appear only in map mode with at least one marker.
                // Nothing here hides them again.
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
                // isLocatePerson is one-shot: the camera recentres on the first fix after it is
                // set.
                if (isLocatePerson) {
                    isLocatePerson = false;
                    mMapUtil.moveCameraDef();
                }
                // The phone position goes to the flight log only while there is a GPS signal.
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
                // Removes the newest marker. This is refused in flight mode 4.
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
                // Returning false leaves the long press unconsumed, so on release the click
                // handler above also runs. After the list is cleared, that handler finds 0 markers
                // and returns.
                if (mMapUtil.getMarksCount() == 0) return false;
                if (mRule.mGpsInFo.getFlight_mode() == 4) {
                    mDialog.showPrompt(getBaseContext(), ActStPlay.this, 115, getString(R.string.exit_pointmode));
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
                // Calibration has two steps switched by check. In step one, taps within 1000 ms of
                // enterTs are ignored. Step two requires the aircraft to be locked before it
                // raises the calibration flags.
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
                // The first onNext moves to the second step. The second closes both the
                // calibration view and the settings.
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
                // A selected HomeBtn means a return is under way, so a press cancels it. Starting
                // a return needs GPS.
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
}
