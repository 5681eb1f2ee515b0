/*
 * Runs a settings panel with five tabs (SMode) and one right-hand pane per tab: fence sliders,
 * image options, control options, a flight menu with records and version text, plus a calibration
 * tab. Init inflates R.layout.set_view, binds each child, wires listeners in OnClick, loads the
 * stored fence distance and altitude from SPUtils and fills flight statistics from the FlyLog
 * record list. All sizing happens in setLayoutParams, which derives positions from the given width
 * and height and caches row and column sizes in fields that onSetMode and onSetImgFrame reuse when
 * later clicks trigger a new layout. User choices go out through the nested Callback interface,
 * which the host installs with setCallback. The fence toggle asks through an lxDialog prompt, and
 * its commit and timeout callbacks come back into this class.
 */
package com.elveNia;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybeRel.SPUtils;
import com.cybeRel.lgLocal;
import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.ActStPlay;
import com.zenvevan.xiaoming.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettingView extends FrameLayout implements lxDialog.Callback, View.OnClickListener {
    /**
     * Log tag for this class's own Log calls; the HandBtn handlers use their own literal tags
     * instead.
     */
    private String TAG = "SettingView";
    /**
     * FlyLog singleton; Init calls init(Cntx) on it before reading its record list.
     */
    private FlyLog mFlyLog=FlyLog.getInstance();
    /**
     * Record list taken once in Init; every statistic getter calls size() on it without a null
     * check, so it must be non-null after Init.
     */
    private List<FlyLog.RecInFo> Infos = null;
    /**
     * Selects which right-hand pane onSetMode shows and where the indicator line sits.
     */
    public enum SMode {Cali, Drone, Image, APP, Else}
    /**
     * Image quality choice; only onSetQuality changes mQua and the matching check marks.
     */
    public enum Quality{High,Nor}
    /**
     * Starts on Drone, and setLayoutParams re-applies whatever tab is current, so the chosen tab
     * survives a relayout.
     */
    private SMode mSMode = SMode.Drone;
    private Quality mQua = Quality.Nor;
    /**
     * Two-way choice shown by LeftMode and RightMode; the handlers report Left as 1 and Right as
     * 2.
     */
    public enum YouMen{Left,Right}
    private YouMen mYM=YouMen.Left;
    private Context Cntx = null;
    private FrameLayout MainView;
    private FrameLayout TopView;
    private lxImg ExitBtn;

    /**
     * Top title; the flight record sub-page swaps its text and ExitBtn puts a fixed literal back.
     */
    private TextView title;
    //选择模式
    private FilletFrameLayout ModeView;
    private TextView Calibration;
    private TextView DroneMode;
    private TextView ImageMode;
    private TextView APPMode;
    private TextView ElseMode;
    /**
     * Line0 is the moving indicator under the selected tab; Line1 to Line4 and Line7 are fixed
     * 2-pixel separators between rows.
     */
    private View Line0;
    private View Line1;
    private View Line2;
    private View Line3;
    private View Line4;
    private View Line7;
    //遥控器模式
    private FrameLayout DroneView;
    private FilletFrameLayout HandView;
    private TextView HandTx;
    /**
     * Public so the host can read or set the toggle; onlxDialogCommit and its own click handler
     * flip it too.
     */
    public lxImg HandBtn;
    private FilletFrameLayout FenceView;
    /**
     * Slider values are read back as truncated ints by getAlt and getDis.
     */
    private lxTBSlider AltitudeSl;
    private lxTBSlider DistanceSl;
    private View Line5;
    private TextView DroneTips;
    /**
     * Save only reports when the values differ from default_dis and default_height.
     */
    private TextView DroneSave;
    //影像模式
    private FrameLayout ImageView;
    private FrameLayout AppView;
    private FrameLayout ElseView;
    private ScrollView ImageScrolView;
    private FilletFrameLayout ImgSizeView;
    private TextView SizeTx;
    private RadioButton defaultSize;
    private RadioButton FullSize;
    private FilletFrameLayout QualityView;
    private TextView QualityTx;
    /**
     * Dropdown header; opening it gives SelBg a height so NorQuality and highQuality show inside
     * SelView.
     */
    private lxHTextBtn QualityBtn;
    /**
     * SelBg gets zero height when the dropdown is closed, which hides the two quality choices.
     */
    private FilletFrameLayout SelBg;
    private FilletFrameLayout SelView;
    private lxHTextBtn NorQuality;
    private lxHTextBtn highQuality;
    private View Line6;
    private FilletFrameLayout ImgSetView;
    private TextView ImgSetTx;
    private lxHTextBtn ImgSetBtn;
    private FilletFrameLayout GridSetView;
    private TextView GridSetTx;
    private lxImg GridSetBtn;

    private FilletFrameLayout HDView;
    private TextView HDTx;
    private TextView HDTips;
    private lxImg HDPhotoBtn;
    //翻滚
    private FilletFrameLayout FlipView;
    private TextView FlipTx;
    private lxImg FlipBtn;
    //获取语音拍照的开关
    private FilletFrameLayout VoiceView;
    private TextView VoiceTx;
    private lxImg VoiceBtn;
    //手势
    private FilletFrameLayout GestureView;
    private TextView GestureTx;
    private TextView GestureTips;
    private lxImg GestureBtn;
    //APP模式
    private ScrollView APPSclView;
    private FilletFrameLayout CtrlModeView;
    private TextView CtrlModeTx;
    private lxImg CtrlModeBtn;
    private TextView CtrlTips;
    private lxImg LeftMode;
    private lxImg RightMode;
    private TextView LeftTx;
    private TextView RightTx;
    private FilletFrameLayout SpdView;
    private TextView SpdTx;
    private RadioButton FastBtn;
    private RadioButton SlowBtn;
    private TextView AppTips;
    private TextView colorSet;
    /**
     * Seven color swatches that behave as one group: setColorNor clears all, then the clicked one
     * is selected.
     */
    private lxImg colorRed, colorOrange, colorYellow, colorGreen, colorBabyBlue, colorBlue,colorLavender;
    private LinearLayout colorLayout;
    private TextView lightMode;
    private RadioButton breath,fluxay,colorful;
    private FilletFrameLayout lightModeLayout;
    //煽动界面
    private ScrollView EISclView;
    private TextView FlyFindTx,flyfindbtn,FlyStabtn;
    private FilletFrameLayout FlyFindView;
    private lxHTextBtn FlyFindBtn;
    private TextView FlyRecordTx,flyrecordbtn;
    private FilletFrameLayout FlyRecordView;
    private lxImg FlyRecordDelBtn;
    /**
     * True while the flight record sub-page is open; ExitBtn checks it to decide between closing
     * that page and hiding the panel.
     */
    private  boolean isClickFlyRecord =false;
    private FrameLayout FlyRecordContentView;
    private lxHTextBtn FlyRecordBtn;
    private TextView FlyStatusTx,FlyLgbtn;
    private FilletFrameLayout FlyStatusView;
    private lxHTextBtn FlyStatusBtn;
    private TextView SettingFlyLgTx;
    private FilletFrameLayout SettingFlyLgView;
    private lxHTextBtn SettingFlyLgBtn;
    private TextView LogTx;
    private FilletFrameLayout LogView;
    private lxHTextBtn LogBtn;
    //流水记录
    private TextView FlyTotalTimeTitleTv,FlyDistanceTitleTv,FlyNumTitleTv,FlyLongestDisTitleTv,MaxSpeedTitleTv;
    private TextView FlyTotalTimeTv,FlyDistanceTv,FlyNumTv,FlyLongestDisTv,MaxSpeedTv;
    private FilletFrameLayout FlyTotalTimeFl,FlyDistanceFl,FlyNumFl,FlyLongestDisFl,FlyMaxSpeedFl;
    private lxImg FlyTotalTimeIv,FlyDistanceIv,FlyNumIv,FlyLongestDisIv,MaxSpeedIv;
    //版本
    private FilletFrameLayout VerView;
    private TextView Tuchuan;
    private TextView version;
    private TextView Flyversion;
    private TextView update;

    /**
     * Set on touch-down of the update text and cleared once the finger leaves its bounds, so the
     * pending message is removed only once.
     */
    private boolean isSendMsg;
    /**
     * Created in Init; handleMessage ignores the message's what value, so any message delivered
     * here fires update(true).
     */
    private Handler mHandler;
    /**
     * Prompt used only by HandBtn, with dialog ID 1; its results come back through the
     * lxDialog.Callback methods below.
     */
    lxDialog lxDialog_2 = new lxDialog();
    lxDialog firstDilog = null;
    /**
     * Last fence distance reported by DroneSave; starting at 0 makes the first save fire whenever
     * the distance slider is non-zero.
     */
    private int default_dis = 0;
    /**
     * Last fence altitude reported by DroneSave; starts at 120.
     */
    private int default_height = 120;
    private boolean degault_mode = false;
    /**
     * Host listener; some handlers test it for null and others call it directly, so setCallback
     * must run before those controls are reachable.
     */
    public Callback mCallback = null;

    /**
     * All three constructors run Init after the superclass constructor, so inflation and binding
     * happen the same way whichever one the layout inflater picks.
     */
    public SettingView(Context context) {
        super(context);
        Init(context);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    /**
     * The dismiss, choose and cancel callbacks are empty; only timeout and commit change anything.
     */
    @Override
    public void onlxDialogDismiss(int ID) {
    }
    @Override
    public void onlxDialotChose(int ID, Map.Entry<String, Integer> Item) {
    }
    @Override
    public void onlxDialogCancel(int ID) {
    }

    /**
     * On timeout the prompt closes and HandBtn keeps its current state.
     */
    @Override
    public void onlxDialogTimeOut(int ID) {
        lxDialog_2.close();
    }

    /**
     * Commit is the only path that turns HandBtn on from off: the altitude slider gets
     * newr(false), the prompt closes, then the toggle flips.
     */
    @Override
    public void onlxDialogCommit(int ID) {
        AltitudeSl.newr(false);
        lxDialog_2.close();
        HandBtn.setSel(!HandBtn.getSel());
        Log.e("HandBtn", "HandBtn " + HandBtn.getSel());
    }
    /**
     * Host-side hooks for the panel's choices; methods taking an OnClickListener get the anonymous
     * listener that fired, or this view when closectrol calls.
     */
    public interface Callback {
        void isSaveFence(boolean Flag);

        void HdPhoto(boolean flag);

        void line(OnClickListener view, boolean flag);

        void Flip(boolean flag);

        void Voice(boolean flag);

        void Gesturepic(boolean flag);

        /**
         * mode is 1 when LeftMode is selected and 2 otherwise; flag is the new open state.
         */
        void oncontrol_panel(OnClickListener view, int mode, boolean flag);

        void changemode(int mode);

        void changspeed(OnClickListener view, boolean flag);

        void Fullsize(boolean flag);

        void hightQulity(boolean flag);

        void qulityset();

        void isClickCali(boolean flag);

        void findAircraft();

        /**
         * type is 1, 2 or 3 for the breath, fluxay and colorful radio buttons.
         */
        void changlightMode(OnClickListener view, int type);
        /**
         * type runs 1 to 7 in the order colorRed, colorOrange, colorYellow, colorGreen,
         * colorBabyBlue, colorBlue, colorLavender.
         */
        void changeColorValue(OnClickListener view, int type);
        void flyLog(boolean flag);
        void ShareLog();
        void update(boolean f);
    }

    public void setCallback(Callback cb) {
        mCallback = cb;
    }

    /**
     * Deselects all seven swatches; each color handler calls this first, so exactly one swatch is
     * selected afterwards.
     */
    private void setColorNor(){
        colorRed.setSel(false);
        colorOrange.setSel(false);
        colorYellow.setSel(false);
        colorGreen.setSel(false);
        colorBabyBlue.setSel(false);
        colorBlue.setSel(false);
        colorLavender.setSel(false);
    }

    /**
     * Order matters: views must be bound before OnClick attaches listeners to them, and the slider
     * limits are set before the stored values are applied.
     */
    private void Init(Context ctxt) {
        Cntx = ctxt;
        // FlyLog must be initialised with the context before getList is read.
        mFlyLog.init(Cntx);
        Infos=mFlyLog.getList();
        //加载布局
        View view = LayoutInflater.from(ctxt).inflate(R.layout.set_view, this, true);
        MainView = (FrameLayout) view.findViewById(R.id.SettingMainView);
        TopView = (FrameLayout) view.findViewById(R.id.SettingTopView);
        ExitBtn = (lxImg) view.findViewById(R.id.SettingExitBtn);
        // The same image is passed for both states, so the exit button's look never changes.
        ExitBtn.Init(false, R.mipmap.guanbi2, R.mipmap.guanbi2);
        title = (TextView) view.findViewById(R.id.SettingTitle);
        //选择模式
        ModeView = (FilletFrameLayout) view.findViewById(R.id.SettingModeView);
        Calibration = (TextView) view.findViewById(R.id.SettingCalibration);
        DroneMode = (TextView) view.findViewById(R.id.SettingDroneMode);
        ImageMode = (TextView) view.findViewById(R.id.SettingImgMode);
        APPMode = (TextView) view.findViewById(R.id.SettingAPPMode);
        ElseMode = (TextView) view.findViewById(R.id.SettingElseMode);
        Line0 = view.findViewById(R.id.Settingline0);
        Line1 = view.findViewById(R.id.Settingline1);
        Line2 = view.findViewById(R.id.Settingline2);
        Line3 = view.findViewById(R.id.Settingline3);
        Line4 = view.findViewById(R.id.Settingline4);
        Line7 = view.findViewById(R.id.Settingline7);
        //遥控器模式
        DroneView = (FrameLayout) view.findViewById(R.id.SettingDroneView);
        ImageView = (FrameLayout) view.findViewById(R.id.SettingImageView);
        AppView = (FrameLayout) view.findViewById(R.id.SettingAPPView);
        ElseView = (FrameLayout) view.findViewById(R.id.SettingElseView);
        colorSet = (TextView) view.findViewById(R.id.SettingAppColor);
        colorLayout = (LinearLayout) view.findViewById(R.id.colorLayout);
        colorRed = (lxImg) view.findViewById(R.id.SettingcolorRed);
        // Each swatch gets a normal image and a _pre image for its selected state.
        colorRed.Init(false, R.mipmap.tq_yanse1, R.mipmap.tq_yanse1_pre);
        colorOrange = (lxImg) view.findViewById(R.id.SettingcolorOrange);
        colorOrange.Init(false, R.mipmap.tq_yanse2, R.mipmap.tq_yanse2_pre);
        colorYellow = (lxImg) view.findViewById(R.id.SettingcolorYellow);
        colorYellow.Init(false, R.mipmap.tq_yanse3, R.mipmap.tq_yanse3_pre);
        colorGreen = (lxImg) view.findViewById(R.id.SettingcolorGreen);
        colorGreen.Init(false, R.mipmap.tq_yanse4, R.mipmap.tq_yanse4_pre);
        colorBabyBlue = (lxImg) view.findViewById(R.id.SettingcolorBabyBlue);
        colorBabyBlue.Init(false, R.mipmap.tq_yanse5, R.mipmap.tq_yanse5_pre);
        colorBlue = (lxImg) view.findViewById(R.id.SettingcolorBlue);
        colorBlue.Init(false, R.mipmap.tq_yanse6, R.mipmap.tq_yanse6_pre);
        colorLavender = (lxImg) view.findViewById(R.id.SettingcolorLavender);
        colorLavender.Init(false, R.mipmap.tq_yanse7, R.mipmap.tq_yanse7_pre);
        lightModeLayout = (FilletFrameLayout) view.findViewById(R.id.lightModeLayout);
        lightMode = (TextView) view.findViewById(R.id.SettingAppLightMode);
        breath = (RadioButton) view.findViewById(R.id.SettingBreathBtn);
        fluxay = (RadioButton) view.findViewById(R.id.SettingFluxayBtn);
        colorful = (RadioButton) view.findViewById(R.id.SettingColorfulBtn);
        HandView = (FilletFrameLayout) view.findViewById(R.id.SettingHandView);
        HandTx = (TextView) view.findViewById(R.id.SettingHandTx);
        HandBtn = (lxImg) view.findViewById(R.id.SettingHandBtn);
        // Toggle starts unselected; onlxDialogCommit and the click handler flip it later.
        HandBtn.Init(false, R.mipmap.skai, R.mipmap.sguan, false);
        FenceView = (FilletFrameLayout) view.findViewById(R.id.SettingFenceView);
        AltitudeSl = (lxTBSlider) view.findViewById(R.id.SettingAltitudeSl);
        DistanceSl = (lxTBSlider) view.findViewById(R.id.SettingDistanceSl);
        Line5 = view.findViewById(R.id.SettingLine5);
        DroneTips = (TextView) view.findViewById(R.id.SettingDroneTips);
        DroneSave = (TextView) view.findViewById(R.id.SettingDroneSave);

        //影像模式
        ImageScrolView = (ScrollView) view.findViewById(R.id.SettingImageScrolView);
        ImgSizeView = (FilletFrameLayout) view.findViewById(R.id.SettingImageSizeView);
        SizeTx = (TextView) view.findViewById(R.id.SettingSizeTx);
        defaultSize = (RadioButton) view.findViewById(R.id.SettingdefaultSize);
        FullSize = (RadioButton) view.findViewById(R.id.SettingFullSize);
        // Full size starts checked without calling Fullsize on the callback, so the host's initial
        // state must already match.
        FullSize.setChecked(true);

        QualityView = (FilletFrameLayout) view.findViewById(R.id.SettingQualityView);
        QualityTx = (TextView) view.findViewById(R.id.SettingQualityTx);
        QualityBtn = (lxHTextBtn) view.findViewById(R.id.SettingQualityBtn);
        // Starting label is normal quality; onSetQuality in Init sets the same text again through
        // its own logic.
        QualityBtn.Set(R.mipmap.xiala1, Cntx.getString(R.string.Setting_Image_NorQuality), -1, true);

        SelBg = (FilletFrameLayout) view.findViewById(R.id.SettingSelBg);
        SelView = (FilletFrameLayout) view.findViewById(R.id.SettingSelView);
        NorQuality = (lxHTextBtn) view.findViewById(R.id.SettingNorBtn);
        NorQuality.Set(R.mipmap.sel, Cntx.getString(R.string.Setting_Image_NorQuality), -1, true);
        highQuality = (lxHTextBtn) view.findViewById(R.id.SettingHighBtn);
        highQuality.Set(R.mipmap.sel, Cntx.getString(R.string.Setting_Image_HighQuality), -1, true);
        Line6 = view.findViewById(R.id.SettingLine6);
        //照片尺寸
        ImgSetView = (FilletFrameLayout) view.findViewById(R.id.SettingImgSetView);
        ImgSetTx = (TextView) view.findViewById(R.id.SettingImgSetTx);
        ImgSetBtn = (lxHTextBtn) view.findViewById(R.id.SettingImgSetBtn);
        ImgSetBtn.Set(R.mipmap.xiala1, "", -1, true);
        //网格设置
        GridSetView = (FilletFrameLayout) view.findViewById(R.id.SettingGridSetView);
        GridSetTx = (TextView) view.findViewById(R.id.SettingGridSetTx);
        GridSetBtn = (lxImg) view.findViewById(R.id.SettingGridSetBtn);
        // GridSetBtn, FlipBtn, GestureBtn and CtrlModeBtn pass sguan before skai, the reverse
        // order from HandBtn, HDPhotoBtn and VoiceBtn.
        GridSetBtn.Init(false, R.mipmap.sguan, R.mipmap.skai, false);
        //高清流量拍照
        HDView = (FilletFrameLayout) view.findViewById(R.id.SettingHDView);
        HDTx = (TextView) view.findViewById(R.id.SettingHDTx);
        HDTips = (TextView) view.findViewById(R.id.SettingHDTips);
        HDPhotoBtn = (lxImg) view.findViewById(R.id.SettingHDBtn);
        HDPhotoBtn.Init(false, R.mipmap.skai, R.mipmap.sguan, false);
        //翻滚
        FlipView = (FilletFrameLayout) view.findViewById(R.id.SettingFlipView);
        FlipTx = (TextView) view.findViewById(R.id.SettingFlipTx);
        FlipBtn = (lxImg) view.findViewById(R.id.SettingFlipBtn);
        FlipBtn.Init(false, R.mipmap.sguan, R.mipmap.skai, false);
        //语音拍照
        VoiceView = (FilletFrameLayout) view.findViewById(R.id.SettingVoiceView);
        VoiceTx = (TextView) view.findViewById(R.id.SettingVoiceTx);
        VoiceBtn = (lxImg) view.findViewById(R.id.SettingVoiceBtn);
        VoiceBtn.Init(false, R.mipmap.skai, R.mipmap.sguan, false);
        //手势拍照
        GestureView = (FilletFrameLayout) view.findViewById(R.id.SettingGestureView);
        GestureTx = (TextView) view.findViewById(R.id.SettingGestureTx);
        GestureTips = (TextView) view.findViewById(R.id.SettingGestureTips);
        GestureBtn = (lxImg) view.findViewById(R.id.SettingGestureBtn);
        GestureBtn.Init(false, R.mipmap.sguan, R.mipmap.skai, false);

        //APP模式
        APPSclView = (ScrollView) view.findViewById(R.id.SettingAPPSclView);
        CtrlModeView = (FilletFrameLayout) view.findViewById(R.id.SettingCtrlModeView);
        CtrlModeTx = (TextView) view.findViewById(R.id.SettingCtrlModeTx);
        CtrlModeBtn = (lxImg) view.findViewById(R.id.SettingCtrlModeBtn);
        CtrlModeBtn.Init(false, R.mipmap.sguan, R.mipmap.skai, false);
        CtrlTips = (TextView) view.findViewById(R.id.SettingCtrlModeTips);
        LeftMode = (lxImg) view.findViewById(R.id.SettingLeftMode);
        LeftMode.Init(false, R.mipmap.youmen1, R.mipmap.youmen1_pre, false);
        RightMode = (lxImg) view.findViewById(R.id.SettingRightMode);
        RightMode.Init(false, R.mipmap.youmen2, R.mipmap.youmen2_pre, false);
        LeftTx = (TextView) view.findViewById(R.id.SettingLeftModeTx);
        RightTx = (TextView) view.findViewById(R.id.SettingRightModeTx);
        SpdView = (FilletFrameLayout) view.findViewById(R.id.SettingSpdView);
        SpdTx = (TextView) view.findViewById(R.id.SettingSpdTx);
        FastBtn = (RadioButton) view.findViewById(R.id.SettingFastBtn);
        SlowBtn = (RadioButton) view.findViewById(R.id.SettingSlowBtn);
        AppTips = (TextView) view.findViewById(R.id.SettingAppTips);

        //煽动界面
        FlyLgbtn = (TextView) view.findViewById(R.id.FlyLgbtn);
        flyfindbtn = (TextView) view.findViewById(R.id.flyfindbtn);
        FlyStabtn = (TextView) view.findViewById(R.id.FlyStabtn);
        flyrecordbtn = (TextView) view.findViewById(R.id.flyrecordbtn);
        FlyFindView = (FilletFrameLayout) view.findViewById(R.id.SettingFlyFindView);
        FlyFindTx = (TextView) view.findViewById(R.id.SettingFlyFindTx);
        FlyFindBtn = (lxHTextBtn) view.findViewById(R.id.SettingFlyFindBtn);
        FlyFindBtn.Set(R.mipmap.xiala1, "", -1, true);
        FlyRecordView = (FilletFrameLayout) view.findViewById(R.id.SettingFlyRecordView);
        FlyRecordTx = (TextView) view.findViewById(R.id.SettingFlyRecordTx);
        FlyRecordBtn = (lxHTextBtn) view.findViewById(R.id.SettingFlyRecordBtn);
        FlyRecordBtn.Set(R.mipmap.xiala1, "", -1, true);
        FlyStatusView = (FilletFrameLayout) view.findViewById(R.id.SettingFlyStatusView);
        FlyStatusTx = (TextView) view.findViewById(R.id.SettingFlyStatusTx);
        FlyStatusBtn = (lxHTextBtn) view.findViewById(R.id.SettingFlyStatusBtn);
        FlyStatusBtn.Set(R.mipmap.xiala1, "", -1, true);
        SettingFlyLgView = (FilletFrameLayout) view.findViewById(R.id.SettingFlyLgView);
        SettingFlyLgTx = (TextView) view.findViewById(R.id.SettingFlyLgTx);
        SettingFlyLgBtn = (lxHTextBtn) view.findViewById(R.id.SettingFlyLgBtn);
        SettingFlyLgBtn.Set(R.mipmap.xiala1, "", -1, true);
        LogView = (FilletFrameLayout) view.findViewById(R.id.SettingLogView);
        LogTx = (TextView) view.findViewById(R.id.SettingLogTx);
        LogBtn = (lxHTextBtn) view.findViewById(R.id.SettingLogBtn);
        LogBtn.Set(R.mipmap.xiala1, "", -1, true);
        //版本
        EISclView = (ScrollView) view.findViewById(R.id.SettingEIsSclView);
        VerView = (FilletFrameLayout) view.findViewById(R.id.SettingVersionView);
        Tuchuan = (TextView) view.findViewById(R.id.SettingFirmwareVer);
        version = (TextView) view.findViewById(R.id.SettingAPPVer);
        Flyversion = (TextView) view.findViewById(R.id.SettingFlyVer);
        update = (TextView) view.findViewById(R.id.SettingAPPUpdate);
        //煽动记录
        FlyRecordDelBtn = (lxImg) view.findViewById(R.id.SettingRecordDelBtn);
        // Delete button for the record sub-page; FlyRecordView shows it and onSetMode or ExitBtn
        // hide it.
        FlyRecordDelBtn.Init(false, R.mipmap.deletep_nor, R.mipmap.deletep_sel, false);
        FlyRecordContentView = (FrameLayout) view.findViewById(R.id.FlyRecordContentView);
        FlyTotalTimeFl=(FilletFrameLayout) view.findViewById(R.id.FlyRecordTotalTimeFl);
        FlyDistanceFl=(FilletFrameLayout) view.findViewById(R.id.FlyRecordFlyDistanceFl);
        FlyNumFl=(FilletFrameLayout) view.findViewById(R.id.FlyRecordTotalNumFl);
        FlyLongestDisFl=(FilletFrameLayout) view.findViewById(R.id.FlyRecordLongestDisFl);
        FlyMaxSpeedFl=(FilletFrameLayout) view.findViewById(R.id.FlyRecordMaxSpeedFl);
        FlyTotalTimeIv=(lxImg) view.findViewById(R.id.FlyRecordTotalTimeIv);
        // Statistic icons pass one image for both states, so they are static pictures.
        FlyTotalTimeIv.Init(false, R.mipmap.totaltime, R.mipmap.totaltime, false);
        FlyDistanceIv=(lxImg) view.findViewById(R.id.FlyRecordFlyDistanceIv);
        FlyDistanceIv.Init(false, R.mipmap.flydistance, R.mipmap.flydistance, false);
        FlyNumIv=(lxImg) view.findViewById(R.id.FlyRecordTotalNumIv);
        FlyNumIv.Init(false, R.mipmap.flynum, R.mipmap.flynum, false);
        FlyLongestDisIv=(lxImg) view.findViewById(R.id.FlyRecordLongestDisIv);
        FlyLongestDisIv.Init(false, R.mipmap.longestdis, R.mipmap.longestdis, false);
        MaxSpeedIv=(lxImg) view.findViewById(R.id.FlyRecordMaxSpeedIv);
        MaxSpeedIv.Init(false, R.mipmap.maxspeed, R.mipmap.maxspeed, false);
        FlyTotalTimeTv=(TextView) view.findViewById(R.id.FlyRecordTotalTimeTv);
        FlyDistanceTv=(TextView) view.findViewById(R.id.FlyRecordFlyDistanceTv);
        FlyNumTv=(TextView) view.findViewById(R.id.FlyRecordTotalNumTv);
        FlyLongestDisTv=(TextView) view.findViewById(R.id.FlyRecordLongestDisTv);
        MaxSpeedTv=(TextView) view.findViewById(R.id.FlyRecordMaxSpeedTv);
        FlyTotalTimeTitleTv=(TextView) view.findViewById(R.id.FlyRecordTotalTimeTitleTv);
        FlyDistanceTitleTv=(TextView) view.findViewById(R.id.FlyRecordFlyDistanceTitleTv);
        FlyNumTitleTv=(TextView) view.findViewById(R.id.FlyRecordTotalNumTitleTv);
        FlyLongestDisTitleTv=(TextView) view.findViewById(R.id.FlyRecordLongestDisTitleTv);
        MaxSpeedTitleTv=(TextView) view.findViewById(R.id.FlyRecordMaxSpeedTitleTv);



        //对话框
        firstDilog = lxDialog.getInstance();
        // A no-argument Handler binds to the looper of the thread running Init, so update(true)
        // runs on that thread after the 3-second press.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e(TAG, "触摸-更新");
                if (mCallback != null)
                    mCallback.update(true);
            }
        };
        // Listeners are wired only after every field above is bound, because the handlers use
        // those fields directly.
        OnClick();
        // Slider limits are configured before setValue applies the stored values further down.
        DistanceSl.setLimit(30, 5000, 800);
        AltitudeSl.setLimit(10, 800, 100);
        AltitudeSl.newr(true);
        DistanceSl.newr(false);
        // Labels the sliders with metric units and a scale of 1.
        onSetUnitSel(true);
        // Sets both check marks and the header text for normal quality.
        onSetQuality(Quality.Nor);
        Tuchuan.setText(R.string.tuchuan_version);
        version.setText(R.string.android_version);
        Flyversion.setText(R.string.Fly_version);
        // The fixed app version string is appended after the resource label set just above.
        version.append("1.0.4.06");
        // The five statistics are computed once here from Infos; nothing else in this class
        // refreshes them.
        FlyTotalTimeTv.setText(getTotalTime());
        FlyDistanceTv.setText(getTotalMile()+"m");
        // Flight count is the number of records in the list, written as a decimal string.
        FlyNumTv.setText(""+Infos.size());
        FlyLongestDisTv.setText(getMaxMile()+"m");
        MaxSpeedTv.setText(getMaxSpeed()+"m/s");
        // The stored values come back as Object and are cast to int; 3000 and 120 are passed as
        // the defaults for distance and altitude.
        int Distance = (int)SPUtils.get(ctxt, "FecenDistance", 3000);
        int Altidus=(int)SPUtils.get(ctxt, "FecenAltidus", 120);
        // Only the distance slider gets its DefaultValue set to the stored distance; the altitude
        // slider only receives setValue.
        DistanceSl.DefaultValue=Distance;
        DistanceSl.setValue(Distance);
        AltitudeSl.setValue(Altidus);
        // The color row, swatches and light mode row are always hidden at the end of construction.
        hidemode();

    }

    /**
     * Replaces the whole label set in Init with a fixed prefix followed by the given version.
     */
    public void SetVersion(String version) {
        Flyversion.setText("飞控版本:" + version);
    }

    /**
     * Replaces the Tuchuan text completely with no prefix, so the caller must pass the full text.
     */
    public void SetWifiVersion(String version) {
        Tuchuan.setText(version);
    }

    /**
     * Single place that keeps mQua, the two check marks and the header text in agreement.
     */
    private void onSetQuality(Quality con){
        mQua=con;
        NorQuality.setVist(con==Quality.Nor);
        highQuality.setVist(con==Quality.High);
        // The chain gives the normal label for Nor, the high label for High, and an empty string
        // if con were neither; with Quality.High, tmp is "" and tmp1 becomes the high label.
        String tmp=con==Quality.Nor?Cntx.getString(R.string.Setting_Image_NorQuality):"";
        String tmp1=con==Quality.High?Cntx.getString(R.string.Setting_Image_HighQuality):tmp;
        QualityBtn.setText(tmp1);
    }

    /**
     * Inside each anonymous class, `this` is that listener object, not SettingView, and it is what
     * gets passed to the callback methods.
     */
    private void OnClick() {
        LogView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCallback != null)
                    mCallback.ShareLog();
            }
        });
        SettingFlyLgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.flyLog(false);
            }
        });
        FlyStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "ISLOG==" + (mCallback == null));
                if (mCallback != null)
                    mCallback.flyLog(true);
            }
        });
        //长按三秒触发更新
        update.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isSendMsg = true;
                        // Message 100 is posted with a 3000 ms delay; if it is not removed in
                        // time, mHandler calls update(true).
                        mHandler.sendEmptyMessageDelayed(100, 3000);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing before 3 seconds removes the pending message, so a short tap
                        // does nothing.
                        mHandler.removeMessages(100);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Event coordinates are relative to the update view, so anything below 0
                        // or beyond its width or height means the finger has left it.
                        if (isSendMsg && (x < 0 || y < 0 || x > update.getWidth() || y > update.getHeight())) {
                            isSendMsg = false;
                            mHandler.removeMessages(100);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeMessages(100);
                        break;
                }
                // Returning true consumes every event, so the rest of the gesture keeps arriving
                // here and no ordinary click fires on this view.
                return true;
            }
        });
        FlyFindView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.findAircraft();
            }
        });
        FlyRecordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the record sub-page over the panel; ExitBtn checks the flag to close this
                // page first.
                isClickFlyRecord =true;
                FlyRecordContentView.setVisibility(VISIBLE);
                title.setText(Cntx.getString(R.string.Setting_Else_FlyRecord));
                FlyRecordDelBtn.setVisibility(VISIBLE);
            }
        });
        // The two size radio buttons report true for full size and false for the default size.
        FullSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FULLSIZE");
                if (mCallback != null)
                    mCallback.Fullsize(true);
            }
        });
        defaultSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "DEFAULTSIZE");
                if (mCallback != null)
                    mCallback.Fullsize(false);
            }
        });
        // The speed buttons report true for fast and false for slow, and pass this anonymous
        // listener as the first argument.
        FastBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallback!=null)
                    mCallback.changspeed(this,true);
            }
        });
        SlowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallback!=null)
                    mCallback.changspeed(this,false);
            }
        });
        // Light mode buttons report 1, 2 or 3 only when a callback is set.
        breath.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallback!=null) {
                    mCallback.changlightMode(this,1);
                }
            }
        });
        fluxay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallback!=null) {
                    mCallback.changlightMode(this,2);
                }
            }
        });
        colorful.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallback!=null) {
                    mCallback.changlightMode(this,3);
                }
            }
        });
        // Clears every swatch, selects this one, then reports index 1; the other six handlers do
        // the same with 2 to 7.
        colorRed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setColorNor();
                colorRed.setSel(true);
                if(mCallback!=null){
                    mCallback.changeColorValue(this,1);
                }
            }
        });
        colorOrange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setColorNor();
                colorOrange.setSel(true);
                if(mCallback!=null){
                    mCallback.changeColorValue(this,2);
                }
            }
        });
        colorYellow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setColorNor();
                colorYellow.setSel(true);
                if(mCallback!=null){
                    mCallback.changeColorValue(this,3);
                }
            }
        });
        colorGreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setColorNor();
                colorGreen.setSel(true);
                if(mCallback!=null){
                    mCallback.changeColorValue(this,4);
                }
            }
        });
        colorBabyBlue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setColorNor();
                colorBabyBlue.setSel(true);
                if(mCallback!=null){
                    mCallback.changeColorValue(this,5);
                }
            }
        });
        colorBlue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setColorNor();
                colorBlue.setSel(true);
                if(mCallback!=null){
                    mCallback.changeColorValue(this,6);
                }
            }
        });
        colorLavender.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setColorNor();
                colorLavender.setSel(true);
                if(mCallback!=null){
                    mCallback.changeColorValue(this,7);
                }
            }
        });
        //左侧主模式
        Calibration.setOnClickListener(v -> {
            onSetMode(SMode.Cali);
            if (mCallback != null)
                mCallback.isClickCali(true);
        });
        DroneMode.setOnClickListener(v -> onSetMode(SMode.Drone));
        ImageMode.setOnClickListener(v -> onSetMode(SMode.Image));
        APPMode.setOnClickListener(v -> onSetMode(SMode.APP));
        ElseMode.setOnClickListener(v -> onSetMode(SMode.Else));
        // Exit works in two levels: it first closes the record sub-page if open, otherwise it
        // hides the whole panel.
        ExitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isClickFlyRecord){
                    isClickFlyRecord =false;
                    FlyRecordContentView.setVisibility(GONE);
                    // Resets the title to a fixed literal rather than a string resource.
                    title.setText("影像设置");
                    FlyRecordDelBtn.setVisibility(GONE);
                }else{
                    setVisibility(GONE);
                }

            }
        });
        //影像模式
        QualityBtn.setOnClick(btn -> {
            QualityBtn.Select(!QualityBtn.isSelect());
            OnSetBtnImg(QualityBtn.isSelect(),QualityBtn);
            onSetImgFrame(QualityBtn.isSelect(),CtrlW,CtrlH);
        });
        // Choosing a quality also closes the dropdown and re-lays the pane collapsed before
        // telling the host.
        highQuality.setOnClick(btn -> {
            onSetQuality(Quality.High);
            QualityBtn.Select(false);
            OnSetBtnImg(QualityBtn.isSelect(),QualityBtn);
            onSetImgFrame(QualityBtn.isSelect(),CtrlW,CtrlH);
            if(mCallback!=null)
                mCallback.hightQulity(true);
        });
        NorQuality.setOnClick(btn -> {
            onSetQuality(Quality.Nor);
            QualityBtn.Select(false);
            OnSetBtnImg(QualityBtn.isSelect(),QualityBtn);
            onSetImgFrame(QualityBtn.isSelect(),CtrlW,CtrlH);
            if(mCallback!=null)
                mCallback.hightQulity(false);
        });
        //遥控器模式
        HandBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HandBtn.getSel()) {
                    onSetHand();
                    HandBtn.setSel(!HandBtn.getSel());
                } else {
                    AltitudeSl.setEnable(true);
                    // Prompt ID 1; HandBtn stays off until onlxDialogCommit flips it, and stays
                    // off after a timeout.
                    lxDialog_2.showPrompt(Cntx, SettingView.this, 1, Cntx.getString(R.string.warn));
                }
                Log.e("HandBtn0", "HandBtn " + HandBtn.getSel());
            }
        });
        DroneSave.setOnClickListener(v->{
            // Reads as (distance changed and non-zero) or altitude changed; with the 0 and 120
            // starting values and sliders at 3000 and 120, the first press saves and a second
            // unchanged press does nothing.
            if(default_dis!=getDis()&&getDis()!=0||default_height!=getAlt()){
                default_dis=getDis();
                default_height=getAlt();
                // Stores the reported values first, so the next press compares against them.
                mCallback.isSaveFence(true);
            }
        });
        GridSetBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the toggle before reporting, so the host receives the new state; the flip,
                // voice and gesture handlers work the same way.
                GridSetBtn.setSel(!GridSetBtn.getSel());
                mCallback.line(this, GridSetBtn.getSel());
            }
        });
        // HD photo is the only toggle in this group that checks for a null callback before
        // reporting.
        HDPhotoBtn.setOnClickListener(v->{
            HDPhotoBtn.setSel(!HDPhotoBtn.getSel());
            if(mCallback!=null){
                mCallback.HdPhoto(HDPhotoBtn.getSel());
            }
        });
        FlipBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FlipBtn.setSel(!FlipBtn.getSel());
                mCallback.Flip(FlipBtn.getSel());
            }
        });
        VoiceBtn.setOnClickListener(v->{
            VoiceBtn.setSel(!VoiceBtn.getSel());
            mCallback.Voice(VoiceBtn.getSel());
        });
        GestureBtn.setOnClickListener(v->{
            GestureBtn.setSel(!GestureBtn.getSel());
            mCallback.Gesturepic(GestureBtn.getSel());
        });
        // opencorl tracks the last reported state: starting false, the first click reports true
        // (open) and the next reports false; the mode argument is 1 if LeftMode is selected, else
        // 2.
        CtrlModeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CtrlModeBtn.setSel(!CtrlModeBtn.getSel());
                if(opencorl){
                    mCallback.oncontrol_panel(this,LeftMode.getSel()?1:2,false);
                    opencorl = false;
                }
                else{
                    mCallback.oncontrol_panel(this,LeftMode.getSel()?1:2,true);
                    opencorl = true;
                }


            }
        });
        // Updates the two images through onSetYMMode before reporting 1 for left or 2 for right.
        LeftMode.setOnClickListener(v->{
            onSetYMMode(YouMen.Left);
            mCallback.changemode(1);
        });
        RightMode.setOnClickListener(v->{
            onSetYMMode(YouMen.Right);
            mCallback.changemode(2);
        });

        // The image setting button only forwards to qulityset; it keeps no state here.
        ImgSetBtn.setOnClick(new lxHTextBtn.OnClick() {
            @Override
            public void lxHTextBtnOnClick(lxHTextBtn Obj) {
                mCallback.qulityset();
            }
        });
    }

    /**
     * Public as well as used by HandBtn: puts the altitude slider back to newr(true) and a value
     * of 120.
     */
    public void onSetHand(){
        AltitudeSl.newr(true);
        AltitudeSl.setValue(120);
    }
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // MATCH_PARENT and WRAP_CONTENT are negative, so only explicit pixel sizes reach the
        // calculations below.
        if (params.width < 0 || params.height < 0)
            return;
        float W = (float) params.width;
        float H = (float) params.height;
        // Caches the panel size; the ratios below are all derived from W and H.
        mW = W;
        mH = H;
        float TopH = 0;
        float TopBarH = 0;
        float TopBarIndent = 0;
        float TopBarBtnW = 0;
        float TopLBarW = 0;
        // When isOrientation is true the top bar scales from the width, otherwise from the height;
        // with W=2000 and true, TopH=200, TopBarH=90, TopBarBtnW=180, TopBarIndent=120 and
        // TopLBarW=1800.
        if (ActStPlay.isOrientation) {
            TopH = W * 0.10f;
            TopBarH = TopH * 0.45f;
            TopBarBtnW = TopBarH * 2;
            TopBarIndent = W * 0.06f;
            TopLBarW = W - TopH;
        } else {
            TopH = H * 0.10f;
            TopBarH = TopH * 0.45f;
            TopBarBtnW = TopBarH * 2;
            TopBarIndent = H * 0.06f;
            TopLBarW = H - TopH;
        }
        // Continuing W=2000, H=1000: CtrlH=1800-300=1500, ModeBarW=540, ModeTxBtnH=240,
        // ModeTxBtnSp=75, CtrlW=2000-360-540=1100, CtrlInX=780, ScrollH=1000-200-300=500.
        float CtrlH = TopLBarW - TopBarIndent * 2.5f;
        float ModeBarW = W * 0.27f;
        float ModeTxBtnH = CtrlH * 0.16f;
        float ModeTxBtnSp=CtrlH*0.05f;
        float CtrlW = W - TopBarIndent * 3 - ModeBarW;
        float CtrlInX=ModeBarW+TopBarIndent*2;
        float ScrollH = H-TopH-TopBarIndent*2.5f;

        // Row metrics from that example: ItmSp=45, ItmBtnH=120, ItmBtnW=180, ItmBtnY=60 (centred
        // in a 240 row), ItmStep=285 and CtrlModeH=432.
        float ItmSp = CtrlH * 0.03f;
        float ItmBtnH = ModeTxBtnH * 0.5f;
        float ItmBtnW = ItmBtnH * 1.5f;
        float ItmBtnY = (ModeTxBtnH - ItmBtnH) / 2;
        float ItmStep = ModeTxBtnH + ItmSp;
        float CtrlModeH = ModeTxBtnH * 1.8f;

        //初始化顶部布局
        cybeRel.setViewFLayout(0, 0, W, TopH, TopView);
        cybeRel.setViewFLayout(0, (TopH - TopBarH) / 2, TopBarBtnW, TopBarH, ExitBtn);
        cybeRel.setViewFLayout(0, 0, W, TopH, title);
        //加载左边布局
        itmH = ModeTxBtnH;
        ItmW = ModeBarW;
        this.CtrlH = CtrlH;
        this.CtrlW = CtrlW;
        float ctrlY=TopH+TopBarIndent;
        // Every pane shares the same origin below the top bar; onSetMode makes only one of them
        // visible.
        cybeRel.setViewFLayout(TopBarIndent, ctrlY, ModeBarW, ScrollH, ModeView);
        cybeRel.setViewFLayout(CtrlInX, ctrlY, CtrlW, ScrollH, DroneView);//遥控器模式的控制
        cybeRel.setViewFLayout(CtrlInX, ctrlY, CtrlW, ScrollH, ImageScrolView);//影相设置的控制
        cybeRel.setViewFLayout(0, 0, CtrlW, CtrlH, ImageView);//对ImageView进行设置
        cybeRel.setViewFLayout(0, 0, CtrlW, CtrlH, AppView);
        cybeRel.setViewFLayout(CtrlInX, ctrlY,CtrlW,ScrollH, APPSclView);//APP模式的控制
        cybeRel.setViewFLayout(CtrlInX,ctrlY, CtrlW,ScrollH, EISclView);
        cybeRel.setViewFLayout(0,0, CtrlW, CtrlH, ElseView);
        //左边按钮
        cybeRel.setViewFLayout(0, ModeTxBtnSp, ModeBarW, ModeTxBtnH, Calibration);
        // Indicator base at 85% of the first row's height below the spacing; with 75 and 240 it is
        // 279.
        ofsetY = ModeTxBtnSp + ModeTxBtnH - ModeTxBtnH * 0.15f;
        cybeRel.setViewFLayout(0, ModeTxBtnSp + ModeTxBtnH - 2, ModeBarW, 2, Line1);
        cybeRel.setViewFLayout(0, ModeTxBtnSp + ModeTxBtnH, ModeBarW, ModeTxBtnH, DroneMode);
        cybeRel.setViewFLayout(0, ModeTxBtnSp + ModeTxBtnH * 2 - 2, ModeBarW, 2, Line2);
        cybeRel.setViewFLayout(0, ModeTxBtnSp + ModeTxBtnH * 2, ModeBarW, ModeTxBtnH, ImageMode);
        cybeRel.setViewFLayout(0, ModeTxBtnSp + ModeTxBtnH * 3 - 2, ModeBarW, 2, Line3);
        cybeRel.setViewFLayout(0, ModeTxBtnSp + ModeTxBtnH * 3, ModeBarW, ModeTxBtnH, APPMode);
        cybeRel.setViewFLayout(0, ModeTxBtnSp + ModeTxBtnH * 4 - 2, ModeBarW, 2, Line4);
        cybeRel.setViewFLayout(0, ModeTxBtnSp + ModeTxBtnH * 4, ModeBarW, ModeTxBtnH, ElseMode);
        cybeRel.setViewFLayout(0, ModeTxBtnSp + ModeTxBtnH * 5 - 2, ModeBarW, 2, Line7);
        //遥控模式
        cybeRel.setViewFLayout(0, 0, CtrlW, ModeTxBtnH, HandView);
        cybeRel.setViewFLayout(0, 0, CtrlW, ModeTxBtnH, HandTx);
        // Right-aligned toggle: with CtrlW=1100 and ModeTxBtnH=240, x=1100-180-14.4=905.6.
        cybeRel.setViewFLayout(CtrlW-ItmBtnW-0.06f*ModeTxBtnH,ItmBtnY, ItmBtnW, ItmBtnH, HandBtn);
        float TipsY;
        // When isOrientation is true each slider gets a full CtrlModeH row; otherwise both share
        // one CtrlModeH, half each, and the tips move up accordingly.
        if (ActStPlay.isOrientation) {
            cybeRel.setViewFLayout(0, ItmStep, CtrlW, CtrlModeH*2, FenceView);
            cybeRel.setViewFLayout(0, 0, CtrlW, CtrlModeH, DistanceSl);
            cybeRel.setViewFLayout(0, CtrlModeH, CtrlW, CtrlModeH, AltitudeSl);
            cybeRel.setViewFLayout(0, CtrlModeH+1, CtrlW, 2, Line5);
            TipsY = ItmStep + CtrlModeH*2;
        } else {
            cybeRel.setViewFLayout(0, ItmStep, CtrlW, CtrlModeH, FenceView);
            cybeRel.setViewFLayout(0, 0, CtrlW, CtrlModeH/2, DistanceSl);
            cybeRel.setViewFLayout(0, CtrlModeH/2, CtrlW, CtrlModeH/2, AltitudeSl);
            cybeRel.setViewFLayout(0, CtrlModeH/2+1, CtrlW, 2, Line5);
            TipsY = ItmStep + CtrlModeH;
        }
        cybeRel.setViewFLayout(0, TipsY, CtrlW, ModeTxBtnH*1.5f, DroneTips);

        // Save button is 20% of the pane width, centred (x=0.4*CtrlW), two rows below the tips.
        cybeRel.setViewFLayout((CtrlW - CtrlW * 0.2f) / 2, TipsY+ModeTxBtnH*2, CtrlW * 0.2f, ModeTxBtnH, DroneSave);
        //影像模式
        onSetImgFrame(false,CtrlW,CtrlH);
        //APP模式
        float CtrlModeH1 = CtrlH * 0.65f;
        float CtrlClBtnW = (CtrlModeH1 - ModeTxBtnH - ItmBtnH) * 0.8f;
        float CtrlClBtnH = CtrlClBtnW * 0.2f;
        float CtrlSp = (CtrlW - CtrlClBtnW * 2) / 3;
        float ClTxSp = CtrlW * 0.14f;
        float TxBtnSp = CtrlW * 0.08f;

        cybeRel.setViewFLayout(0, 0, CtrlW, CtrlModeH1, CtrlModeView);
        cybeRel.setViewFLayout(0, 0, CtrlW, ModeTxBtnH, CtrlModeTx);
        // The width RefitText returns for the label is used to place the toggle just after the
        // label text.
        float SizeW = cybeRel.RefitText(CtrlModeTx);
        cybeRel.setViewFLayout(SizeW+TxBtnSp, ItmBtnY, ItmBtnW, ItmBtnH, CtrlModeBtn);
        cybeRel.setViewFLayout(0, ModeTxBtnH, CtrlW, ItmBtnH, CtrlTips);
        //左右两个
        float CtrlClY = ModeTxBtnH+ItmBtnH;
        cybeRel.setViewFLayout(CtrlSp, CtrlClY, CtrlClBtnW, CtrlClBtnW, LeftMode);
        cybeRel.setViewFLayout(CtrlSp, CtrlClY+(CtrlClBtnW-CtrlClBtnH), CtrlClBtnW, CtrlClBtnH, LeftTx);

        cybeRel.setViewFLayout(CtrlSp+CtrlClBtnW+CtrlSp, CtrlClY, CtrlClBtnW, CtrlClBtnW, RightMode);
        cybeRel.setViewFLayout(CtrlSp+CtrlClBtnW+CtrlSp, CtrlClY+(CtrlClBtnW-CtrlClBtnH), CtrlClBtnW, CtrlClBtnH, RightTx);

        // The speed row starts one ItmSp below the control block; the tips and color rows follow
        // at half-spacing steps of TipsStep.
        float SpdY = CtrlModeH1+ItmSp;
        cybeRel.setViewFLayout(0, SpdY, CtrlW, ModeTxBtnH, SpdView);
        cybeRel.setViewFLayout(0, 0, CtrlW, ModeTxBtnH, SpdTx);
        float SpdTxW = cybeRel.RefitText(SpdTx);
        cybeRel.setViewLLayout(TxBtnSp+SpdTxW,0, ClTxSp, ModeTxBtnH,FastBtn);
        cybeRel.setViewLLayout(TxBtnSp+SpdTxW, 0, ClTxSp, ModeTxBtnH,SlowBtn);
        float TipsStep = ItmSp*0.5f+ModeTxBtnH;
        cybeRel.setViewFLayout(0, SpdY+TipsStep, CtrlW, ModeTxBtnH, AppTips);
        float ColorY = SpdY+TipsStep*2;
        float ColorH = CtrlH*0.16f;
        cybeRel.setViewFLayout(0, ColorY, CtrlW, ModeTxBtnH, colorSet);
        cybeRel.setViewFLayout(0, ColorY+ModeTxBtnH, 0.9f*CtrlW, ColorH, colorLayout);
        cybeRel.setViewFLayout(0, ColorY+ModeTxBtnH+(ColorH+ItmSp*1.5f),CtrlW, ModeTxBtnH, lightModeLayout);
        cybeRel.setViewFLayout(0, 0, CtrlW, ModeTxBtnH, lightMode);
        // Light mode buttons are offset by the label's refitted width plus 3% of the pane width.
        float btnW=cybeRel.RefitText(lightMode)+CtrlW*0.03f;
        cybeRel.setViewLLayout(0+btnW, 0,ClTxSp, ModeTxBtnH, breath);
        cybeRel.setViewLLayout(btnW*0.7f, 0,ClTxSp, ModeTxBtnH, fluxay);
        cybeRel.setViewLLayout(btnW*0.7f, 0,ClTxSp, ModeTxBtnH, colorful);

        // RightW and kbnH size the buttons and version block in the flight menu pane; kbnH is
        // three rows tall.
        float RightW=CtrlW*0.18f;
        float kbnH=ModeTxBtnH*3;
        // Each menu label text view sits in the middle third of its row.
        cybeRel.setViewFLayout(CtrlW/3, 0, CtrlW/3, ModeTxBtnH, flyfindbtn);

        cybeRel.setViewFLayout(0, 0, CtrlW, ModeTxBtnH, FlyFindView);
        cybeRel.setViewFLayout(0, 0, CtrlW, ModeTxBtnH, FlyFindTx);
        cybeRel.setViewFLayout(CtrlW-ModeTxBtnH*2,0, RightW, ModeTxBtnH, FlyFindBtn);

        cybeRel.setViewFLayout(CtrlW/3, 0, CtrlW/3, ModeTxBtnH, flyrecordbtn);
        // Menu rows stack at ItmStep multiples 0 to 4, and the version block follows at ItmStep*5.
        cybeRel.setViewFLayout(0, ItmStep, CtrlW, ModeTxBtnH, FlyRecordView);
        cybeRel.setViewFLayout(0, 0, CtrlW, ModeTxBtnH, FlyRecordTx);
        cybeRel.setViewFLayout(CtrlW-ModeTxBtnH*2,0, RightW, ModeTxBtnH, FlyRecordBtn);

        cybeRel.setViewFLayout(CtrlW/3, 0, CtrlW/3, ModeTxBtnH, FlyStabtn);
        cybeRel.setViewFLayout(0, ItmStep*2, CtrlW, ModeTxBtnH, FlyStatusView);
        cybeRel.setViewFLayout(0, 0, CtrlW, ModeTxBtnH, FlyStatusTx);
        cybeRel.setViewFLayout(CtrlW-ModeTxBtnH*2,0, RightW, ModeTxBtnH, FlyStatusBtn);

        cybeRel.setViewFLayout(CtrlW/3,0, CtrlW/3, ModeTxBtnH, FlyLgbtn);
        cybeRel.setViewFLayout(0, ItmStep*3, CtrlW, ModeTxBtnH, SettingFlyLgView);
        cybeRel.setViewFLayout(0, 0, CtrlW, ModeTxBtnH, SettingFlyLgTx);
        cybeRel.setViewFLayout(CtrlW-ModeTxBtnH*2,0, RightW, ModeTxBtnH, SettingFlyLgBtn);

        cybeRel.setViewFLayout(0, ItmStep*4, CtrlW, ModeTxBtnH, LogView);
        cybeRel.setViewFLayout(0, 0, CtrlW, ModeTxBtnH, LogTx);
        cybeRel.setViewFLayout(CtrlW-ModeTxBtnH*2,0, RightW, ModeTxBtnH, LogBtn);

        cybeRel.setViewFLayout(0, ItmStep*5, CtrlW, kbnH, VerView);
        cybeRel.setViewFLayout(0,  0, CtrlW, ModeTxBtnH, Tuchuan);
        cybeRel.setViewFLayout(0, ModeTxBtnH, CtrlW, ModeTxBtnH, version);
        cybeRel.setViewFLayout(0, ModeTxBtnH*2, CtrlW, ModeTxBtnH, Flyversion);
        // Update text is centred below the version block; with the example sizes it lands at
        // x=440, y=285*5+720+45=2190.
        cybeRel.setViewFLayout((CtrlW - CtrlW * 0.2f) / 2, ItmStep*5+kbnH+ItmSp, CtrlW * 0.2f, ModeTxBtnH, update);


        // The record sub-page spans the full panel width just below the top bar, covering the tab
        // column too.
        cybeRel.setViewFLayout(0,ctrlY, W, CtrlH, FlyRecordContentView);
        // With W=2000 and ModeTxBtnH=240: rows are 1960 wide with 20 on each side, icons are 180
        // square at y=30, titles start at x=310, and corners are rounded by 60.
        float tmpW=W*0.98f;
        float tmpH=ModeTxBtnH;
        float tmpIconw=kbnH/4;
        float tmpIconh=(tmpH-tmpIconw)/2;
        float tmpIconsp=W*0.02f;
        float tmpTvsp=tmpIconsp+tmpIconw*1.5f;
        float tmpYSp=(W-tmpW)/2;
        float tmpRl=tmpH*0.25f;
        // Delete button is square, TopBarBtnW on a side, at 90% of the width in the top bar.
        cybeRel.setViewFLayout(W*0.9f, (TopH - TopBarBtnW) / 2,TopBarBtnW, TopBarBtnW, FlyRecordDelBtn);
        cybeRel.setViewFLayout(tmpYSp,0, tmpW, tmpH, FlyTotalTimeFl);
        cybeRel.setViewFLayout(tmpIconsp,tmpIconh, tmpIconw, tmpIconw, FlyTotalTimeIv);
        cybeRel.setViewFLayout(tmpTvsp,0, tmpW, tmpH, FlyTotalTimeTitleTv);
        cybeRel.setViewFLayout(tmpW-ModeTxBtnH*2,0, tmpW*0.28f, tmpH, FlyTotalTimeTv);

        cybeRel.setViewFLayout(tmpYSp,ItmStep, tmpW, tmpH,FlyDistanceFl);
        cybeRel.setViewFLayout(tmpIconsp,tmpIconh, tmpIconw, tmpIconw, FlyDistanceIv);
        cybeRel.setViewFLayout(tmpTvsp,0, tmpW, tmpH,FlyDistanceTitleTv);
        cybeRel.setViewFLayout(tmpW-ModeTxBtnH*2,0, tmpW*0.28f, tmpH,FlyDistanceTv);

        cybeRel.setViewFLayout(tmpYSp,ItmStep*2, tmpW, tmpH,FlyNumFl);
        cybeRel.setViewFLayout(tmpIconsp,tmpIconh, tmpIconw, tmpIconw, FlyNumIv);
        cybeRel.setViewFLayout(tmpTvsp,0, tmpW, tmpH,FlyNumTitleTv);
        cybeRel.setViewFLayout(tmpW-ModeTxBtnH*2,0, tmpW*0.28f, tmpH,FlyNumTv);

        cybeRel.setViewFLayout(tmpYSp,ItmStep*3, tmpW, tmpH, FlyLongestDisFl);
        cybeRel.setViewFLayout(tmpIconsp,tmpIconh, tmpIconw, tmpIconw, FlyLongestDisIv);
        cybeRel.setViewFLayout(tmpTvsp,0, tmpW,tmpH,FlyLongestDisTitleTv);
        cybeRel.setViewFLayout(tmpW-ModeTxBtnH*2,0, tmpW*0.28f, tmpH, FlyLongestDisTv);

        cybeRel.setViewFLayout(tmpYSp,ItmStep*4, tmpW, tmpH, FlyMaxSpeedFl);
        cybeRel.setViewFLayout(tmpIconsp,tmpIconh, tmpIconw, tmpIconw, MaxSpeedIv);
        cybeRel.setViewFLayout(tmpTvsp,0, tmpW, tmpH,MaxSpeedTitleTv);
        cybeRel.setViewFLayout(tmpW-ModeTxBtnH*2,0, tmpW*0.28f, tmpH, MaxSpeedTv);



        // Item cards use a corner radius of a quarter row height; the tab column and fence box use
        // their own ratios.
        ModeView.setRadius(CtrlH*0.05f);
        HandView.setRadius(tmpRl);
        FenceView.setRadius(CtrlModeH*0.3f*0.5f);
        ImgSizeView.setRadius(tmpRl);
        QualityView.setRadius(tmpRl);
        SelBg.setRadius(tmpRl);
        SelView.setRadius(tmpRl);
        ImgSetView.setRadius(tmpRl);
        GridSetView.setRadius(tmpRl);
        HDView.setRadius(tmpRl);
        FlipView.setRadius(tmpRl);
        VoiceView.setRadius(tmpRl);
        GestureView.setRadius(tmpRl);
        CtrlModeView.setRadius(tmpRl);
        SpdView.setRadius(tmpRl);
        lightModeLayout.setRadius(tmpRl);

        FlyFindView.setRadius(tmpRl);
        FlyRecordView.setRadius(tmpRl);
        FlyStatusView.setRadius(tmpRl);

        FlyTotalTimeFl.setRadius(tmpRl);
        FlyDistanceFl.setRadius(tmpRl);
        FlyNumFl.setRadius(tmpRl);
        FlyLongestDisFl.setRadius(tmpRl);
        FlyMaxSpeedFl.setRadius(tmpRl);

        VerView.setRadius(tmpRl);
        // Title text is 40% of the top bar height; row labels use 25% of a row and tip texts 18%.
        float  TxSize=TopH*0.4f;
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxSize);
        Calibration.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        DroneMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        ImageMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        APPMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        ElseMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        DroneTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.18f);
        DroneSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        SizeTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        defaultSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        FullSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        QualityTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        ImgSetTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        GridSetTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        HDTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        HDTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.18f);
        FlipTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        VoiceTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        GestureTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        GestureTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.18f);
        CtrlModeTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        CtrlTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.18f);
        LeftTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, CtrlClBtnH*0.5f);
        RightTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, CtrlClBtnH*0.5f);
        SpdTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        lightMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        colorSet.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        AppTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.18f);
        FlyFindTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        FlyRecordTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        FlyStatusTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        SettingFlyLgTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        LogTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);

        Tuchuan.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        version.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        Flyversion.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        update.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);

        FlyTotalTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        FlyDistanceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        FlyNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        FlyLongestDisTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        MaxSpeedTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);

        FlyTotalTimeTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        FlyDistanceTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        FlyNumTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        FlyLongestDisTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);
        MaxSpeedTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModeTxBtnH*0.25f);

        // A left padding of a quarter row height lines label text up inside its rounded card; the
        // two gesture and HD tips indent a little more at 35%.
        HandTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        SizeTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        DroneTips.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        QualityTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        ImgSetTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        GridSetTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        HDTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        HDTips.setPadding((int)(ModeTxBtnH*0.35f),0,0,0);
        FlipTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        VoiceTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        GestureTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        GestureTips.setPadding((int)(ModeTxBtnH*0.35f),0,0,0);
        CtrlModeTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        CtrlTips.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        LeftTx.setPadding(0,0, 0, 0);
        RightTx.setPadding(0,0, 0, 0);
        SpdTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        lightMode.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        AppTips.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        FlyFindTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        FlyRecordTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        FlyStatusTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        SettingFlyLgTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        LogTx.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        Tuchuan.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        version.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        Flyversion.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        FlyTotalTimeTv.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        FlyDistanceTv.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        FlyNumTv.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        FlyLongestDisTv.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        MaxSpeedTv.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        FlyTotalTimeTitleTv.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        FlyDistanceTitleTv.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        FlyNumTitleTv.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        FlyLongestDisTitleTv.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);
        MaxSpeedTitleTv.setPadding((int)(ModeTxBtnH*0.25f),0,0,0);

        AltitudeSl.setLTextScl(3f, 2f);
        DistanceSl.setLTextScl(3f, 2f);


        QualityBtn.setIndScl(0.82f);
        QualityBtn.setCenter(true);
        QualityBtn.setTextScl(0.24f);
        highQuality.setIndScl(0.6f);
        highQuality.setBord(true);
        highQuality.setTextScl(0.24f);
        NorQuality.setIndScl(0.6f);
        NorQuality.setBord(true);
        NorQuality.setTextScl(0.24f);

        ImgSetBtn.setIndScl(0.82f);
        ImgSetBtn.setCenter(true);
        ImgSetBtn.setTextScl(0.24f);

        FlyFindBtn.setIndScl(0.82f);
        FlyFindBtn.setCenter(true);
        FlyFindBtn.setTextScl(0.24f);

        FlyRecordBtn.setIndScl(0.82f);
        FlyRecordBtn.setCenter(true);
        FlyRecordBtn.setTextScl(0.24f);

        FlyStatusBtn.setIndScl(0.82f);
        FlyStatusBtn.setCenter(true);
        FlyStatusBtn.setTextScl(0.24f);

        SettingFlyLgBtn.setIndScl(0.82f);
        SettingFlyLgBtn.setCenter(true);
        SettingFlyLgBtn.setTextScl(0.24f);

        LogBtn.setIndScl(0.82f);
        LogBtn.setCenter(true);
        LogBtn.setTextScl(0.24f);
        // Must come after the sizes are cached: onSetMode positions Line0 from ItmW, itmH and
        // ofsetY, and the span texts size themselves from itmH.
        onSetMode(mSMode);
        onSetHandTx();
        onSetSpdTx(FastBtn,Cntx.getString(R.string.Setting_APP_Fast));
        onSetSpdTx(SlowBtn,Cntx.getString(R.string.Setting_APP_Slow));
        breath.setTextSize(TypedValue.COMPLEX_UNIT_PX, itmH*0.25f);
        fluxay.setTextSize(TypedValue.COMPLEX_UNIT_PX, itmH*0.25f);
        colorful.setTextSize(TypedValue.COMPLEX_UNIT_PX, itmH*0.25f);
        onSetYMMode(mYM);
    }
    /**
     * Layout caches written by setLayoutParams; they stay 0 until a non-negative size arrives.
     */
    float mW = 0;
    float mH = 0;
    float itmH = 0;
    float ItmW = 0;
    float CtrlW = 0;
    float CtrlH = 0;
    float ofsetY = 0;
    //影像尺寸
    private void onSetImgFrame(boolean flag,float W,float H){
        // With H=1500 and itmH=240: Inv=45, the quality row is at 285 and the dropdown starts at
        // SelBgY=525.
        float Inv=H*0.03f;
        float TvH=itmH;
        float BtnW = W*0.13f;
        cybeRel.setViewFLayout(0, 0, W, TvH, ImgSizeView);
        cybeRel.setViewFLayout(0, 0, W, TvH, SizeTx);
        float SizeW=cybeRel.RefitText(SizeTx);
        cybeRel.setViewLLayout(W*0.08f+SizeW, 0, BtnW, TvH, defaultSize);
        cybeRel.setViewLLayout(W*0.08f+SizeW, 0, BtnW, TvH, FullSize);

        cybeRel.setViewFLayout(0, (TvH+Inv), W, TvH, QualityView);
        cybeRel.setViewFLayout(0, 0, W, TvH, QualityTx);
        cybeRel.setViewFLayout(W-itmH*2, 0, W*0.18f, TvH, QualityBtn);



        // Open: 240*2+90=570 tall, with SelView inset by Inv on each side (480 tall, W-90 wide);
        // closed: 0, which hides SelBg.
        float HihQualityH=flag?itmH*2+Inv*2:0;
        float HihOfs1=0;
        float HihOfs2=Inv*2;
        float SelH=HihQualityH-HihOfs2;
        float SelW=W-HihOfs2;
        float RadtnH=itmH*0.5f;
        float RadtnX=RadtnH*1.5f;
        float SelBgY=(TvH+Inv)+TvH;
        cybeRel.setViewFLayout(0, SelBgY, W, HihQualityH, SelBg);
        cybeRel.setViewFLayout(Inv, HihOfs1+Inv, SelW, SelH, SelView);
        cybeRel.setViewFLayout(0, 0, SelW, TvH, NorQuality);
        cybeRel.setViewFLayout(Inv, itmH-1, SelW-HihOfs2, 2, Line6);
        cybeRel.setViewFLayout(0, itmH, SelW, TvH, highQuality);
        //第二组
        float SetBgY=SelBgY+HihQualityH+Inv;
        cybeRel.setViewFLayout(0,SetBgY, W, TvH, ImgSetView);
        cybeRel.setViewFLayout(0, (TvH+Inv)+SetBgY, W, TvH, GridSetView);
        cybeRel.setViewFLayout(0, 0, W, TvH, ImgSetTx);
        cybeRel.setViewFLayout(W-itmH*2, 0, W*0.18f, TvH, ImgSetBtn);

        cybeRel.setViewFLayout(0, 0, W, TvH, GridSetTx);
        cybeRel.setViewFLayout(W-RadtnH*2, (TvH-RadtnH)/2, RadtnX, RadtnH, GridSetBtn);

        cybeRel.setViewFLayout(0, 2*(TvH+Inv)+SetBgY, W, TvH, HDView);
        cybeRel.setViewFLayout(0,0,W,TvH,HDTx);
        cybeRel.setViewFLayout(W-RadtnH*2,(TvH-RadtnH)/2,RadtnX,RadtnH, HDPhotoBtn);
        // HD tips take a half-row strip under the HD row, and the flip row starts right after it
        // at FlipY.
        cybeRel.setViewFLayout(0,SetBgY+2*(TvH+Inv)+TvH,W,RadtnH,HDTips);
        float FlipY=SetBgY+2*(TvH+Inv)+TvH+RadtnH;
        cybeRel.setViewFLayout(0, FlipY, W, TvH, FlipView);
        cybeRel.setViewFLayout(0,0,W, TvH,FlipTx);
        cybeRel.setViewFLayout(W-RadtnH*2, (TvH-RadtnH)/2,RadtnX, RadtnH, FlipBtn);
        cybeRel.setViewFLayout(0, FlipY+(TvH+Inv), W,TvH, VoiceView);
        cybeRel.setViewFLayout(0,0, W, TvH, VoiceTx);
        cybeRel.setViewFLayout(W-RadtnH*2,(TvH-RadtnH)/2, RadtnX,RadtnH, VoiceBtn);

        cybeRel.setViewFLayout(0, FlipY+2*(TvH+Inv), W, TvH, GestureView);
        cybeRel.setViewFLayout(0,0,W, TvH,GestureTx);
        cybeRel.setViewFLayout(W-RadtnH*2, (TvH-RadtnH)/2,RadtnX, RadtnH, GestureBtn);
        // ViewGroup.LayoutParams.WRAP_CONTENT is passed as the height of the gesture tips.
        cybeRel.setViewFLayout(0, FlipY+3*(TvH+Inv),W,ViewGroup.LayoutParams.WRAP_CONTENT,GestureTips);


    }
    /**
     * Last panel state reported through oncontrol_panel; CtrlModeBtn flips it and closectrol
     * leaves it false.
     */
    private boolean opencorl = false;
    /**
     * Switches tabs: restyles all five tab texts and backgrounds, shows the matching pane, and
     * moves the indicator line.
     */
    private void onSetMode(SMode CT) {
        mSMode = CT;
        // Any tab switch hides the record delete button.
        FlyRecordDelBtn.setVisibility(GONE);
        // The selected tab gets one background color and text color, the rest another;
        // setTextClickClr also gets the same pressed color for all five.
        cybeRel.setRadius(mSMode == SMode.Cali ? 0xFF1A1C1B : 0xFF252726, 0, 0, 0, Calibration);
        cybeRel.setRadius(mSMode == SMode.Drone ? 0xFF1A1C1B : 0xFF252726, 0, 0, 0, DroneMode);
        cybeRel.setRadius(mSMode == SMode.Image ? 0xFF1A1C1B : 0xFF252726, 0, 0, 0, ImageMode);
        cybeRel.setRadius(mSMode == SMode.APP ? 0xFF1A1C1B : 0xFF252726, 0, 0, 0, APPMode);
        cybeRel.setRadius(mSMode == SMode.Else ? 0xFF1A1C1B : 0xFF252726, 0, 0, 0, ElseMode);
        cybeRel.setTextClickClr(Cntx, Calibration, mSMode == SMode.Cali ? 0xFFDE7B1D : 0xFFFFFFFF, 0xFFDE7B1D);
        cybeRel.setTextClickClr(Cntx, DroneMode, mSMode == SMode.Drone ? 0xFFDE7B1D : 0xFFFFFFFF, 0xFFDE7B1D);
        cybeRel.setTextClickClr(Cntx, ImageMode, mSMode == SMode.Image ? 0xFFDE7B1D : 0xFFFFFFFF, 0xFFDE7B1D);
        cybeRel.setTextClickClr(Cntx, APPMode, mSMode == SMode.APP ? 0xFFDE7B1D : 0xFFFFFFFF, 0xFFDE7B1D);
        cybeRel.setTextClickClr(Cntx, ElseMode, mSMode == SMode.Else ? 0xFFDE7B1D : 0xFFFFFFFF, 0xFFDE7B1D);
        // Image, APP and Else tabs each toggle both a container and a scroll view; Drone toggles
        // only DroneView, and Cali shows no pane.
        DroneView.setVisibility(mSMode == SMode.Drone ? VISIBLE : GONE);
        ImageView.setVisibility(mSMode == SMode.Image ? VISIBLE : GONE);
        ImageScrolView.setVisibility(mSMode == SMode.Image ? VISIBLE : GONE);
        AppView.setVisibility(mSMode == SMode.APP ? VISIBLE : GONE);
        APPSclView.setVisibility(mSMode == SMode.APP ? VISIBLE : GONE);
        ElseView.setVisibility(mSMode == SMode.Else ? VISIBLE : GONE);
        EISclView.setVisibility(mSMode == SMode.Else ? VISIBLE : GONE);
        SMode Sels=SMode.Drone;
        // Image maps to 2, APP to 3, Else to 4, and both Cali and Drone map to 1.
        int LineSeq=mSMode==SMode.Image?2:1;
        LineSeq=mSMode==SMode.APP?3:LineSeq;
        LineSeq=mSMode==SMode.Else?4:LineSeq;
        //选中模式下方的指示线
        float Linew=ItmW*0.12f;
        float Linex=(ItmW-Linew)/2;
        float Liney=ofsetY+itmH*LineSeq;
        cybeRel.setViewFLayout(Linex, Liney, Linew, 4, Line0);
    }

    /**
     * Picks the xiala2 arrow when the dropdown is open and xiala1 when closed.
     */
    private void OnSetBtnImg(boolean Val, lxHTextBtn Btn) {
        int Res = Val ? R.mipmap.xiala2 : R.mipmap.xiala1;
        Btn.setBtnImg(Res);
    }
    /**
     * Keeps exactly one of the two images selected and records the choice for setLayoutParams to
     * re-apply.
     */
    private void onSetYMMode(YouMen ym){
        mYM=ym;
        RightMode.setSel(ym==YouMen.Right);
        LeftMode.setSel(ym==YouMen.Left);
    }
    /**
     * For the zh language the resource text is shown as is; otherwise the text after the "*1"
     * marker becomes a smaller, translucent second part.
     */
    private void onSetHandTx(){
        if(lgLocal.getLanguage(Cntx).equals("zh")){
            HandTx.setText(Cntx.getString(R.string.Setting_Drone_NewHand));
        }else{
            String Tx=Cntx.getString(R.string.Setting_Drone_NewHand);
            SpannableStringBuilder sb=new SpannableStringBuilder();
            // The non-zh string must contain "*1", because its index is used as the span boundary
            // after the marker is removed.
            int TxL=Tx.indexOf("*1");
            sb.append(Tx.replace("*1", ""));
            int Clr = Color.parseColor("#99FFFFFF");
            sb.setSpan(new ForegroundColorSpan(Clr), TxL, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // First part uses 27% of the row height and the second 20%, so itmH must already be
            // set by setLayoutParams.
            sb.setSpan(new AbsoluteSizeSpan((int)(itmH*0.27f)), 0, TxL, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan((int)(itmH*0.20f)), TxL, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            HandTx.setText(sb);
        }
    }
    /**
     * Same split as onSetHandTx for the speed radio buttons, with smaller sizes: 20% and 13% of
     * the row height.
     */
    private void onSetSpdTx(RadioButton Rad,String Tx){
        if(lgLocal.getLanguage(Cntx).equals("zh")){
            Rad.setText(Tx);
        }else{
            SpannableStringBuilder sb=new SpannableStringBuilder();
            int TxL=Tx.indexOf("*1");
            sb.append(Tx.replace("*1", ""));
            int Clr = Color.parseColor("#AAFFFFFF");
            sb.setSpan(new ForegroundColorSpan(Clr), TxL, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan((int)(itmH*0.20f)), 0, TxL, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan((int)(itmH*0.13f)), TxL, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            Rad.setText(sb);
        }
    }
    /**
     * Met true labels both sliders in "m" with scale 1; false uses "ft" with scale 3.28.
     */
    private void onSetUnitSel(boolean Met){
        AltitudeSl.setLText(getUnitScl(Met), Cntx.getString(R.string.Setting_Drone_AltitudeTx), getUnit(Met), false);
        DistanceSl.setLText(getUnitScl(Met), Cntx.getString(R.string.Setting_Drone_DistanceTx),getUnit(Met),false);
    }
    public static String getUnit(boolean Met){return Met?"m":"ft";}
    public static float getUnitScl(boolean Met){return Met?1:3.28f;}
    /**
     * Converts a metre value for display: getUnitVl(false, 100) returns 328.
     */
    public static float getUnitVl(boolean Met,float Vl){float Scl=Met?1:3.28f;return Vl*Scl;}

    /**
     * Casting the slider's value to int truncates, so 120.9 reads as 120.
     */
    public int getAlt(){return (int)AltitudeSl.Value;}
    public int getDis(){return (int)DistanceSl.Value;}

    /**
     * Deselects the control-mode toggle and reports the panel closed with the current mode,
     * leaving opencorl false so the next CtrlModeBtn click reports open.
     */
    public void closectrol() {

        CtrlModeBtn.setSel(false);
        opencorl = true;
        if(opencorl){
            // !LeftMode.getSel()?2:1 gives the same mapping as elsewhere: 1 for left, 2 for right.
            mCallback.oncontrol_panel(this,!LeftMode.getSel()?2:1,false);
            opencorl = false;
        }
        else{
            mCallback.oncontrol_panel(this,LeftMode.getSel()?1:2,true);
            opencorl = true;
        }
    }

    /**
     * Empty body; implementing View.OnClickListener lets closectrol pass this view to
     * oncontrol_panel.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Lets the host set or read the gesture toggle without going through its click handler, so no
     * Gesturepic callback fires.
     */
    public void Setsel(boolean flag) {
        GestureBtn.setSel(flag);
    }

    public boolean GetSel() {
        return GestureBtn.getSel();
    }

    /**
     * Groups thousands with the default locale's separator and no fraction digits: "1234567" gives
     * "1,234,567" and "1234.6" rounds to "1,235"; a non-numeric string makes parseDouble throw.
     */
    private String addComma(String str) {
        DecimalFormat mDecimalFormat = new DecimalFormat();
        mDecimalFormat.applyPattern("#,###");
        String s = mDecimalFormat.format(Double.parseDouble(str)).toString();
        return s;
    }
    /**
     * Sums Distance over all records into an int; an empty list returns 0.
     */
    private int getTotalMile(){
        int a=0;
        if(Infos.size()==0){return 0;}
        for(FlyLog.RecInFo dd : Infos){
            a+=dd.Distance;
        }
        return a;
    }
    /**
     * Total flight time from the summed getdTimeMs values, formatted with space-padded fields.
     */
    private String getTotalTime(){
        long  a=0L;
        if(Infos.size()==0){
            // Empty list gives " 00: 0 : 0": "%4s" pads "00:" to four characters and each "%2s"
            // pads to two.
            return String.format(Locale.ENGLISH,"%4s%2s%2s%2s","00:",0,":",0);}
        for(FlyLog.RecInFo dd : Infos){
            a+=dd.getdTimeMs();
        }
        Log.d("getTotalTime","getTotalTime: "+a);
        // 125000 ms gives min=2, sec=5 and " 00:2 : 5"; 3725000 ms gives min=62 and takes the hour
        // branch, giving "1 : 2 : 5".
        long min=a/(1000*60);
        long sec=(a-min*(1000*60))/1000;
        if(min<60){
            return String.format(Locale.ENGLISH,"%4s%s%2s%2s","00:",min,":",sec);
        }else{
            return String.format(Locale.ENGLISH,"%s%2s%2s%2s%2s",min/60,":",min%60,":",sec);
        }
    }
    /**
     * The first record seeds the maximum, so all-negative values still give the right answer; an
     * empty list returns 0.
     */
    private double getMaxHeight(){
        double maxHeight=0.0;
        if(Infos.size()==0){return 0;}
        for(int i=0;i<Infos.size();i++){
            if(i==0){maxHeight=Infos.get(i).High;}
            if(Infos.get(i).High>maxHeight){
                maxHeight=Infos.get(i).High;
            }
        }
        return maxHeight;
    }
    /**
     * Longest single-record distance, found the same way as the height maximum; shown with an "m"
     * suffix in Init.
     */
    private double getMaxMile(){
        double maxdistance=0.0;
        if(Infos.size()==0){return 0;}
        for(int i=0;i<Infos.size();i++){
            if(i==0){maxdistance=Infos.get(i).Distance;}
            if(Infos.get(i).Distance>maxdistance){
                maxdistance=Infos.get(i).Distance;
            }
        }
        return maxdistance;
    }
    /**
     * Formats with one decimal in Locale.ENGLISH, so 12.34 becomes "12.3" with a dot; an empty
     * list returns "0".
     */
    private String getMaxSpeed(){
        double maxSpeed=0.0;
        if(Infos.size()==0){return "0";}
        for(int i=0;i<Infos.size();i++){
            if(i==0){maxSpeed=Infos.get(i).Speed;}
            if(Infos.get(i).Speed>maxSpeed){
                maxSpeed=Infos.get(i).Speed;
            }
        }
        return String.format(Locale.ENGLISH,"%.1f",maxSpeed);
    }

    /**
     * Public and called at the end of Init; hides the color heading, the swatch row and the light
     * mode row.
     */
    public void hidemode(){

        colorSet.setVisibility(GONE);
        colorLayout.setVisibility(GONE);
        lightModeLayout.setVisibility(GONE);

    }


}
