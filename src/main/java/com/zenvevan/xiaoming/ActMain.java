/*
 * Runs the launch screen: a looping background video with a mute toggle, a one-shot exit animation
 * over it, a first-launch agreement panel, and buttons that lead to help, calibration or the
 * GPS-gated flight screen in ActStPlay. onCreate finds the views, sizes them from Vx and Vy, plays
 * the animation, prepares the video and then uses two SPUtils flags to decide whether the
 * agreement panel shows. A background MyThread builds a fixed set of static MediaPlayer voice
 * prompts once, under the ActMain.class lock that releseAllMedia also takes in onDestroy, so
 * building and releasing cannot interleave. The mute state and the next animation index persist
 * between launches.
 */
package com.zenvevan.xiaoming;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.talviVan.IjkVideoView;
import com.lgProLib.lgPro;
import com.cybeRel.LgFile;
import com.cybeRel.SPUtils;
import com.cybeRel.lgLocal;
import com.cybeRel.cybeRel;
import com.elveNia.FilletFrameLayout;
import com.elveNia.lxBtn;
import com.elveNia.lxDialog;
import com.elveNia.lxHTextBtn;
import com.elveNia.lxImg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

public class ActMain extends ActBasic implements lxDialog.Callback {
    // region 语音文件存放Id
    private static int phoAndRecId[] = {//拍照&录像
            R.raw.recording_star,
            R.raw.recording_end,
            R.raw.paizhao
    };
    /**
     * createAllMediaPlay reads these by fixed index 0 to 12, each bound to one named player, so
     * inserting or reordering entries changes which prompt a player holds.
     */
    private static int voiceId[] = {
            R.raw.alarm,
            R.raw.flying_cn,
            R.raw.chinese_land,
            R.raw.chinese_unlock,
            R.raw.chinese_return_start,
            R.raw.chinese_return_cancel,
            R.raw.chinese_low_power_warn_ai,
            R.raw.chinese_low_power_warn_serious,
            R.raw.over_a_kilometer_cn,
            R.raw.chinese_max_distance_notify,
            R.raw.chinese_get_start_into_gps,//播放gps定位语音
            R.raw.rtcbatlow_cn,//校时电池电量低的语音
            R.raw.du        //返航报警预警提醒
    };
    /**
     * The nine entries at indices 0 to 8 feed Out2k through Out10k in that order.
     */
    private static int Outk[] = {
            R.raw.out2k_cn,
            R.raw.out3k_cn,
            R.raw.out4k_cn,
            R.raw.out5k_cn,
            R.raw.out6k_cn,
            R.raw.out7k_cn,
            R.raw.out8k_cn,
            R.raw.out9k_cn,
            R.raw.out10k_cn
    };
    public static final String Anim = "Anim";
    public static final String Volume = "Volume";
    public static final String TAG = "ActMain";
    /**
     * Every player is static, so it is shared by all ActMain instances. It is created by MyThread
     * and released and nulled by releseAllMedia.
     */
    public static MediaPlayer landPalyer;
    public static MediaPlayer lowPowerPalyer;
    public static MediaPlayer lowPowerSeriousPlayer;
    public static MediaPlayer maxDistancePlayer;//超出最大距离
    public static MediaPlayer overOneKiloPalyer;
    public static MediaPlayer takePhotoPlayer;
    public static MediaPlayer recordStartPlayer;
    public static int isfirstfence = 0;  //返航围栏提示
    public static MediaPlayer recordStopPlayer;
    public static MediaPlayer alarmPlayer; // 告警
    public static MediaPlayer flyingPalyer;
    public static MediaPlayer cancelReturnPlayer;
    public static MediaPlayer returnStartPalyer;//返航开始语音提示
    public static MediaPlayer startEnterGpsPalyer;//开机开始定位
    public static MediaPlayer unlockPlayer;
    public static MediaPlayer Out2k;
    public static MediaPlayer Out3k;
    public static MediaPlayer Out4k;
    public static MediaPlayer Out5k;
    public static MediaPlayer Out6k;
    public static MediaPlayer Out7k;
    public static MediaPlayer Out8k;
    public static MediaPlayer Out9k;
    public static MediaPlayer Out10k;
    public static MediaPlayer controlBatLowPlayer;//遥控器低电量
    public static MediaPlayer returnAlarmPalyer;//返航时是否报警dialog提示

    /**
     * Holds the same value as the 119 case in onActivityResult, which finishes the activity.
     */
    private static final int eRequestCodeGyoCheck = 119;
    //endregion
    private Context context;
    private long enterTs = 0;
    private lxImg LanguageBtn;
    private FrameLayout CtrlView;
    private lxBtn VoiceBtn;
    private IjkVideoView plyView;
    public static boolean showdialog = true;
    private lxHTextBtn OPSBtn;
    private lxHTextBtn CailBtn;
    private ImageView AnimImg;
    private lxDialog mDialog;
    private FrameLayout UserView;
    private TextView UserAgree;
    private CheckBox AgreeBtn;
    private FilletFrameLayout StartBtn;
    private TextView StartTx;
    private TextView LanguageTx;
    private long UpdateGeo = 0;
    private PopupWindow mConfirmPWindow;
    private boolean check =false;
    private MyThread mThread=null;

    //初次登录查看协议
    private FrameLayout mainAgreeFl;
    private ScrollView scrollView;
    private TextView popupTx;
    private TextView agree, disagree;
    /**
     * Static copies of the two SPUtils flags. onCreate reloads both from storage on every start.
     */
    private static boolean isFistEnter = true;
    private static boolean isDisgree = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onFindView must run before the other init steps because onSetLayout, loadAnim and
        // initPlayer all use the views it binds. initPlayer also reads VoiceBtn's restored mute
        // state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        this.context = this;
        mDialog = lxDialog.getInstance();
        //region 变量初始化
        onFindView();
        onSetLayout();
        loadAnim();
        initPlayer();
        enterTs = System.currentTimeMillis();
        // get方法返回值为object类型，需要强制类型转换
        isFistEnter = (boolean) SPUtils.get(this, "isFirstEnter", true); // 初次默认true
        isDisgree = (boolean) SPUtils.get(this, "isDisgree", true); // 第一次启动时为true
        // On the first launch the panel shows and the first-entry flag is cleared at once. On
        // later launches it shows again until the agree button stores isDisgree as false.
        if (isFistEnter) {
            //弹窗并初始化文字
            SPUtils.put(this, "isFirstEnter", false);
            isFistEnter = false;
            mainAgreeFl.setVisibility(View.VISIBLE);
        } else {
            if (isDisgree){
                mainAgreeFl.setVisibility(View.VISIBLE);
            }else {
                mainAgreeFl.setVisibility(View.GONE);
            }
        }
        Log.d(TAG, "oncreate" );
        //endregion
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is stored before permissions are requested, so the panel stays hidden
                // on later launches even if the app closes during the permission flow.
                SPUtils.put(ActMain.this, "isDisgree", false);
                isDisgree = false;
                initPermissions(ActMain.this);
                mainAgreeFl.setVisibility(View.GONE);
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不同意关闭app
                isDisgree = true;
                ActMain.this.finish();
            }
        });
        // 后台线程创建所有MediaPlayer
        startMThread();
    }

    private void startMThread() {
        // Stopping first guarantees at most one loader thread, even if startMThread is called
        // again.
        stopMThread();
        if (mThread==null)
        {
            mThread = new MyThread();
            mThread.start();
        }
    }

    private void stopMThread() {
        if (mThread!=null)
        {
            // The flag ends the loop, and the interrupt wakes the thread from its 100 ms sleep so
            // it exits through the catch. MyThread checks IsRun again under the lock, so a stop
            // issued before it takes the lock skips creating players.
            mThread.IsRun = false;
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video view follows the lifecycle: it starts here, pauses in onPause, stops in onStop
        // and is released in onDestroy.
        plyView.start();
        // The "isfirst" flag defaults to true when absent. While it reads true, the assets folder
        // "Map" is copied on every resume.
        if (cybeRel.getDataInLocal(this, "isfirst", true)) {
            LgFile.copyFilesFassets(ActMain.this, "Map", lgPro.getGdMapPath(this));
        }
    }

    private void openGPSSettings() {
        //判断gps是否开启，
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS on, ActStPlay opens with flag 1. The calibration button sends flag 0 to the
        // same activity. With GPS off, dialog id 100 is shown, and its commit button leads to the
        // location settings in onlxDialogCommit.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //GPS已经开启了
            Intent mIntent = new Intent(this, ActStPlay.class);
            mIntent.putExtra("flag", 1);
            // CLEAR_TOP with SINGLE_TOP reuses an ActStPlay already on the stack and removes the
            // activities above it, instead of stacking a second copy.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mIntent);
        } else {
            mDialog.showPrompt(ActMain.this, ActMain.this, 100, "提示", "未开启GPS定位服务，是否开启？", "确定");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        plyView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        plyView.stop();
    }

    private void sharetxt(String name, String LongText) {
        Log.d(TAG, "SHARE NAME:" + name);
        // From API 30 the file is wrapped in a content URI from this app's FileProvider and sent
        // only as a stream. Older versions get the URI from ActStPlay.getFileUri and also carry
        // the name as subject and text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = FileProvider.getUriForFile(this, "com.zenvevan.xiaoming.fileprovider", new File(LongText));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");//分享文本
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "分享日志"));
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");//分享文本
            intent.putExtra(Intent.EXTRA_SUBJECT, name);//分享主题
            intent.putExtra(Intent.EXTRA_TEXT, name);//分享内容
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, ActStPlay.getFileUri(this, new File(LongText)));
            startActivity(Intent.createChooser(intent, "分享文件"));
        }
    }

    private void createAllMediaPlay() {
        // MediaPlayer.create returns null when it cannot prepare a resource, so each loop retries
        // until a player exists. It also skips creation when a static player from an earlier
        // instance is still alive.
        while (alarmPlayer == null) { // 告警声音
            alarmPlayer = MediaPlayer.create(context, voiceId[0]);
        }
        while (flyingPalyer == null) { // 飞行中声音
            flyingPalyer = MediaPlayer.create(context, voiceId[1]);
        }
        while (landPalyer == null) { // 着陆语音
            landPalyer = MediaPlayer.create(context, voiceId[2]);
        }
        while (unlockPlayer == null) { // 解锁引擎启动
            unlockPlayer = MediaPlayer.create(context, voiceId[3]);
        }
        while (returnStartPalyer == null) {//返航开始
            returnStartPalyer = MediaPlayer.create(context, voiceId[4]);
        }
        while (cancelReturnPlayer == null) {//取消返航
            cancelReturnPlayer = MediaPlayer.create(context, voiceId[5]);
        }
        while (lowPowerPalyer == null) {//低电量注意
            lowPowerPalyer = MediaPlayer.create(context, voiceId[6]);
        }
        while (lowPowerSeriousPlayer == null) {//电量严重不足
            lowPowerSeriousPlayer = MediaPlayer.create(context, voiceId[7]);
        }
        // These five are assigned without a null check, replacing any existing instance. The loops
        // below then retry only those that came back null.
        overOneKiloPalyer = MediaPlayer.create(context, voiceId[8]);
        maxDistancePlayer = MediaPlayer.create(context, voiceId[9]);
        startEnterGpsPalyer = MediaPlayer.create(context, voiceId[10]);
        controlBatLowPlayer = MediaPlayer.create(context, voiceId[11]);
        returnAlarmPalyer = MediaPlayer.create(context, voiceId[12]);

        while (overOneKiloPalyer == null) {
            overOneKiloPalyer = MediaPlayer.create(context, voiceId[8]);
        }
        while (maxDistancePlayer == null) {
            maxDistancePlayer = MediaPlayer.create(context, voiceId[9]);
        }
        while (startEnterGpsPalyer == null) {//开机播放gps定位
            startEnterGpsPalyer = MediaPlayer.create(context, voiceId[10]);
        }
        while (controlBatLowPlayer == null) {//遥控器低电量
            controlBatLowPlayer = MediaPlayer.create(context, voiceId[11]);
        }
        while (returnAlarmPalyer == null) {//返航报警提醒
            returnAlarmPalyer = MediaPlayer.create(context, voiceId[12]);
        }

        // Outk indices 0 to 8 map to Out2k through Out10k in order.
        while (Out2k == null){
            Out2k = MediaPlayer.create(context, Outk[0]);
        }
        while (Out3k == null){
            Out3k = MediaPlayer.create(context, Outk[1]);
        }
        while (Out4k == null){
            Out4k = MediaPlayer.create(context, Outk[2]);
        }
        while (Out5k == null){
            Out5k = MediaPlayer.create(context, Outk[3]);
        }
        while (Out6k == null){
            Out6k = MediaPlayer.create(context, Outk[4]);
        }
        while (Out7k == null){
            Out7k = MediaPlayer.create(context, Outk[5]);
        }
        while (Out8k == null){
            Out8k = MediaPlayer.create(context, Outk[6]);
        }
        while (Out9k == null){
            Out9k = MediaPlayer.create(context, Outk[7]);
        }
        while (Out10k == null){
            Out10k = MediaPlayer.create(context, Outk[8]);
        }

        while (recordStartPlayer == null) {//录像开始
            recordStartPlayer = MediaPlayer.create(context, phoAndRecId[0]);
        }
        while (recordStopPlayer == null) {//录像结束
            recordStopPlayer = MediaPlayer.create(context, phoAndRecId[1]);
        }
        while (takePhotoPlayer == null) {//拍照
            takePhotoPlayer = MediaPlayer.create(context, phoAndRecId[2]);
        }

        // Logs whether the GPS prompt player is still null, which is true only if its retry loop
        // was skipped.
        Log.e(TAG, "startEnterGpsPalyer "+(startEnterGpsPalyer == null));

    }

    /**
     * static synchronized locks ActMain.class, the same monitor MyThread holds around
     * createAllMediaPlay. A release during loading waits until every player has been built.
     */
    private static synchronized void releseAllMedia() {
        Log.e(TAG, "startEnterGpsPalyer--Destroy "+(startEnterGpsPalyer == null));
        // Each player is stopped, released and nulled. The null lets the null-guarded loops in
        // createAllMediaPlay rebuild it on the next launch.
        if (alarmPlayer != null) { // 告警声音
            alarmPlayer.stop();
            alarmPlayer.release();
            alarmPlayer = null;
        }

        if (flyingPalyer != null) {
            flyingPalyer.stop();
            flyingPalyer.release();
            flyingPalyer = null;
        }
        if (landPalyer != null) {
            landPalyer.stop();
            landPalyer.release();
            landPalyer = null;
        }
        if (unlockPlayer != null) {
            unlockPlayer.stop();
            unlockPlayer.release();
            unlockPlayer = null;
        }
        if (returnStartPalyer != null) {
            returnStartPalyer.stop();
            returnStartPalyer.release();
            returnStartPalyer = null;
        }
        if (cancelReturnPlayer != null) {
            cancelReturnPlayer.stop();
            cancelReturnPlayer.release();
            cancelReturnPlayer = null;
        }
        if (lowPowerPalyer != null) {
            lowPowerPalyer.stop();
            lowPowerPalyer.release();
            lowPowerPalyer = null;
        }
        if (lowPowerSeriousPlayer != null) {
            lowPowerSeriousPlayer.stop();
            lowPowerSeriousPlayer.release();
            lowPowerSeriousPlayer = null;
        }
        if (overOneKiloPalyer != null) {
            overOneKiloPalyer.stop();
            overOneKiloPalyer.release();
            overOneKiloPalyer = null;
        }
        if (maxDistancePlayer != null) {
            maxDistancePlayer.stop();
            maxDistancePlayer.release();
            maxDistancePlayer = null;
        }
        if (startEnterGpsPalyer != null) {
            startEnterGpsPalyer.stop();
            startEnterGpsPalyer.release();
            startEnterGpsPalyer = null;
        }
        if (controlBatLowPlayer != null) {
            controlBatLowPlayer.stop();
            controlBatLowPlayer.release();
            controlBatLowPlayer = null;
        }
        if (returnAlarmPalyer != null) {
            returnAlarmPalyer.stop();
            returnAlarmPalyer.release();
            returnAlarmPalyer = null;
        }

        if (recordStartPlayer != null) {
            recordStartPlayer.stop();
            recordStartPlayer.release();
            recordStartPlayer = null;
        }
        if (recordStopPlayer != null) {
            recordStopPlayer.stop();
            recordStopPlayer.release();
            recordStopPlayer = null;
        }
        if (takePhotoPlayer != null) {
            takePhotoPlayer.stop();
            takePhotoPlayer.release();
            takePhotoPlayer = null;
        }

        if (Out2k != null){
            Out2k.stop();
            Out2k.release();
            Out2k = null;
        }
        if (Out3k != null){
            Out3k.stop();
            Out3k.release();
            Out3k = null;
        }
        if (Out4k != null){
            Out4k.stop();
            Out4k.release();
            Out4k = null;
        }
        if (Out5k != null){
            Out5k.stop();
            Out5k.release();
            Out5k = null;
        }
        if (Out6k != null){
            Out6k.stop();
            Out6k.release();
            Out6k = null;
        }
        if (Out7k != null){
            Out7k.stop();
            Out7k.release();
            Out7k = null;
        }
        if (Out8k != null){
            Out8k.stop();
            Out8k.release();
            Out8k = null;
        }
        if (Out9k != null){
            Out9k.stop();
            Out9k.release();
            Out9k = null;
        }
        if (Out10k != null){
            Out10k.stop();
            Out10k.release();
            Out10k = null;
        }

    }

    @Override
    protected void onDestroy() {
        // The order is: release the video, persist the mute selection, stop the loader thread,
        // then free the prompts. releseAllMedia blocks while a load is still in progress.
        plyView.release();
        cybeRel.saveDataInLocal(this, Volume, VoiceBtn.getSel());
        stopMThread();
        releseAllMedia();
        super.onDestroy();
    }

    private void onFindView() {
        LanguageBtn = findViewById(R.id.LanguageBtn);
        LanguageBtn.Init(false, R.mipmap.skai, R.mipmap.sguan);
        // The toggle starts selected when the current app language code is "zh", matching the
        // codes its click handler passes to setAppLanguage.
        LanguageBtn.setSel(lgLocal.getLanguage(this).equals("zh"));
        LanguageTx = findViewById(R.id.LanguageTx);
        mainAgreeFl = findViewById(R.id.mainAgreeFl);
        scrollView = findViewById(R.id.mainScrollView);
        popupTx = findViewById(R.id.mainMsgtext);
        agree = findViewById(R.id.mainAgree);
        disagree = findViewById(R.id.mainDisagree);
        plyView = findViewById(R.id.ActMainPlyView);
        CtrlView = findViewById(R.id.ActMainCtrlView);
        VoiceBtn = findViewById(R.id.AcctMainVoiceBtn);
        VoiceBtn.Init(false, R.mipmap.voicebtn_nor, R.mipmap.voicebtn_sel);
        OPSBtn = findViewById(R.id.ActMainOPSBtn);
        OPSBtn.Set(R.mipmap.caozuo, R.mipmap.caozuo_pre, getString(R.string.main_ops), -1, -1);
        CailBtn = findViewById(R.id.ActMainCailBtn);
        CailBtn.Set(R.mipmap.jiaozhun, R.mipmap.jiaozhun_pre, getString(R.string.main_Cail), -1, -1);
        AnimImg = findViewById(R.id.ActMianAnimImg);
        UserView = findViewById(R.id.ActMainUser);
        UserAgree = findViewById(R.id.ActMainUserRead);
        AgreeBtn = findViewById(R.id.ActMainAgreeBtn);
        StartBtn = findViewById(R.id.ActMainStartBtn);
        StartTx = findViewById(R.id.ActMainStartTx);
        // Restores the mute selection saved in onDestroy. It defaults to false, so the video plays
        // with sound on a first run.
        VoiceBtn.setSel(cybeRel.getDataInLocal(this, Volume, false));
        onSetUserAgreement();
        // Both calls need the views bound above, so they must stay after the findViewById calls.
        onClick();
    }

    //region Init Activity
    private void onClick() {
        OPSBtn.setOnClick(new lxHTextBtn.OnClick() {
            @Override
            public void lxHTextBtnOnClick(lxHTextBtn Btn) {
                cybeRel.GotoActivity(ActMain.this, HelpMain.class, null);
            }
        });
        VoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceBtn.setSel(!VoiceBtn.getSel());
                // Selected means muted: both channel volumes become 0.0 when selected and 1.0
                // otherwise. onPrepared applies the same rule when playback begins.
                plyView.setVolume(VoiceBtn.getSel() ? 0.0f : 1.0f, !VoiceBtn.getSel() ? 1.0f : 0.0f);
            }
        });
        AgreeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged: " + isChecked);
            }
        });
        StartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGPSSettings();
            }
        });
        CailBtn.setOnClick(new lxHTextBtn.OnClick() {
            @Override
            public void lxHTextBtnOnClick(lxHTextBtn Btn) {
                //进入校准
                Intent mIntent = new Intent(ActMain.this, ActStPlay.class);
                mIntent.putExtra("flag", 0);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mIntent);
            }
        });
        LanguageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LanguageBtn.setSel(!LanguageBtn.getSel());
                // The selection was toggled just above, so the new state picks the language:
                // selected gives "zh" and unselected gives "en".
                if (LanguageBtn.getSel()) {
                    setAppLanguage(Locale.CHINESE.getLanguage());
                } else {
                    setAppLanguage(Locale.ENGLISH.getLanguage());
                }
            }
        });
    }

    private void onSetLayout() {
        cybeRel.setViewFLayout(0, 0, Vx, Vy, plyView);
        cybeRel.setViewFLayout(0, 0, Vx, Vy, AnimImg);
        // Most sizes below scale from bsz. For example, with Vy = 1000, bsz is 50, the checkbox
        // side bts is 30 and its offset (bsz - bts) / 2 is 10.
        float bsz = 0.05f * Vy;
        //CtrlView
        cybeRel.setViewFLayout(bsz, bsz, bsz, bsz, VoiceBtn);//声音大小，左上角
        cybeRel.setViewFLayout(bsz * 3, bsz, Vy * 0.09f, Vy * 0.06f, LanguageBtn);//切换语言中英文
        cybeRel.setViewFLayout(0, Vy - bsz * 2, Vx, bsz, UserView);//用户协议：我已知晓
        UserAgree.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.6f * bsz);
        cybeRel.RefitText(UserAgree);
        cybeRel.setViewFLayout(bsz * 1.9f, 0, Vx, bsz, UserAgree);//协议文字位置
        float bts = 0.03f * Vy;
        cybeRel.setViewFLayout(bsz, (bsz - bts) / 2, bts, bts, AgreeBtn);//复选框位置
        //left
        float btnx = Vx * 0.11f;
        float btny = Vy * 0.07f;
        float unito = 0.5f * bsz;//UI_space
        float usy = Vy - bsz * 2;
        float bx = unito + btny;
        float bx2 = btnx * 1.2f;
        cybeRel.setViewFLayout(bsz, usy - bx, bx2, btny, OPSBtn);//操作
        cybeRel.setViewFLayout(bsz + bx2, usy - bx, bx2, btny, CailBtn);
        //right
        float btns = 1.5f * btny;
        float uhbtns = btns * 3.25f;
        // Here the second argument is usy - bx + btny - btns, so adding the fourth argument btns
        // gives usy - bx + btny. That is the same total as OPSBtn's second argument plus its
        // height btny. With Vy = 1000: 900 - 95 + 70 - 105 = 770, and 770 + 105 = 875 = 805 + 70.
        cybeRel.setViewFLayout(Vx - 2 * bsz - uhbtns, usy - bx + btny - btns, uhbtns, btns, StartBtn);
        cybeRel.setViewFLayout(0, 0, uhbtns, btns, StartTx);
        // A radius of 0.45 of the button height, close to half, gives rounded ends. For example,
        // btns = 105 gives a radius of about 47.
        float rds = 0.45f * btns;
        cybeRel.setRadius(Color.TRANSPARENT, 2, 0x88FFFFFF, rds, StartTx);
        StartBtn.setRadius(rds);
        StartTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, btns * 0.4f);
        OPSBtn.setTextScl(0.7F);
        CailBtn.setTextScl(0.7F);
        //popupWindow，需要自己再Java中设置布局
        int pupUpWidht = (int) (Vy * 0.65f);
        int pupUpHeight = (int) (Vx * 0.35f);
        int ptop = (int) (Vy * 0.05f);
        popupTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, Vy * 0.03f);
        // The x argument (Vx - pupUpHeight) / 2 centers the scroll view horizontally: Vx = 2000
        // and pupUpHeight = 700 give 650.
        cybeRel.setViewFLayout((int) ((Vx - pupUpHeight) / 2.0f), ptop, pupUpHeight, pupUpWidht, scrollView);//界面位置
        cybeRel.setViewFLayout(0, 0, pupUpHeight, LinearLayout.LayoutParams.WRAP_CONTENT,
                popupTx);//协议内容
        float agW = Vy * 0.7f;//初始位置
        float btnW = Vx * 0.43f;
        float agreeH = Vy * 0.01f;
        float pth = pupUpHeight * 0.4f;
        // This is int division before the float widening, so the fraction is dropped: pupUpWidht =
        // 650 gives 108, not 108.33.
        float ptbtnH = pupUpWidht / 6;
        // The disagree button sits one button height plus a gap of 0.01 * Vy below the agree
        // button.
        float abtnY = agW + ptbtnH + agreeH;
        cybeRel.setViewFLayout(btnW, agW, pth, ptbtnH, agree);
        cybeRel.setViewFLayout(btnW, abtnY, pth, ptbtnH, disagree);
    }

    private void loadAnim() {
        // The stored index picks the exit animation and advances by one per launch, wrapping from
        // 6 back to 0. A stored value above 6 falls back to ZoomOut and keeps growing by one,
        // because only 6 wraps.
        int currIndex = cybeRel.getDataInLocal(this, Anim, 0);
        YoYo.with(currIndex == 0 ? Techniques.ZoomOut : currIndex == 1 ? Techniques.FadeOut : currIndex == 2 ? Techniques.SlideOutDown : currIndex == 3 ? Techniques.RotateOut : currIndex == 4 ? Techniques.FlipOutX :
                currIndex == 5 ? Techniques.FlipOutY : currIndex == 6 ? Techniques.RollOut : Techniques.ZoomOut).duration(2000).repeat(0).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                // Hiding the image after the 2000 ms animation lets the video underneath show and
                // receive nothing from the finished overlay.
                AnimImg.setVisibility(View.GONE);//不可见
            }
        }).playOn(AnimImg);
        cybeRel.saveDataInLocal(this, Anim, currIndex == 6 ? 0 : currIndex + 1);
    }

    private void initPlayer() {
        AssetFileDescriptor assetFileDescriptor = null; // 视频资源
        try {
            // openFd throws for a missing asset, or for one stored compressed in the APK. In that
            // case the listener and data source are never set and the trace is printed.
            assetFileDescriptor = getAssets().openFd("main_ply.mp4");
            plyView.setListener(new IjkVideoView.VideoPlayerListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // Looping is set after start so the background clip repeats indefinitely. The
                    // volume is applied here because the mute state may have been restored before
                    // the player was ready.
                    mp.setLooping(true);
                    mp.setVolume(VoiceBtn.getSel() ? 0.0f : 1.0f, !VoiceBtn.getSel() ? 1.0f : 0.0f);
                }

                @Override
                public void onCompletion(MediaPlayer mp) {
                }

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false leaves error handling to the player's default path.
                    return false;
                }

                @Override
                public void onSeekComplete(MediaPlayer mp) {
                }
            });
            plyView.setAssetFileDescriptor(assetFileDescriptor);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置协议,效果为隐私条款为蓝色
     */
    private void onSetUserAgreement() {
        String data = getString(R.string.main_UserAgree);
        // The "*2" marker's index is taken before the marker is removed, so it becomes the start
        // of the colored, clickable tail that runs to the end of the text.
        int index = data.indexOf("*2");
        data = data.replace("*2", "");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(data);
        Log.d(TAG, "onSetUserAgreement: " + data);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d(TAG, "onClick: " + " 隐私条款");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF30A4FD);//设置文件颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        builder.setSpan(clickableSpan, index, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(
                        android.graphics.Color.parseColor("#FF30A4FD")), index,
                data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan receives taps only when LinkMovementMethod is set. The transparent
        // highlight hides the tap background.
        UserAgree.setMovementMethod(LinkMovementMethod.getInstance());
        UserAgree.setText(builder);
        UserAgree.setHighlightColor(android.graphics.Color.TRANSPARENT); //背景色
    }
// endregion
    public class MyThread extends Thread {
        /**
         * IsRun is written by the UI thread in stopMThread and read in this loop.
         */
        public boolean IsRun = true;
        public boolean IsPause = false;
        private boolean firstInit = true; // 只执行一次

        @Override
        public void run() {
            // The players are created on the first pass after a 100 ms sleep. Later passes only
            // sleep until IsRun turns false or an interrupt breaks out of the sleep.
            while (IsRun) {
                try {
                    sleep(100);
                } catch (Exception ex) {
                    break;
                }
                if (IsPause)
                    continue;
                if (!firstInit) {
                    continue;
                }
                firstInit = false;
                // Holding ActMain.class keeps releseAllMedia from running mid-creation. IsRun is
                // checked again inside the lock in case stopMThread ran while this thread waited.
                synchronized (ActMain.class) {
                    if (IsRun) {
                        createAllMediaPlay(); // 初始化所有音频文件，只执行一次
                    }
                }
            }
        }
    }

    @Override // 判断相关权限是否申请
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: 请求:" + requestCode + "  结果:" + resultCode);
        switch (requestCode) {
            // Only request code 119 is handled: whatever the result, the activity finishes. Every
            // other request is just logged.
            case 119:
                finish();
                break;
        }
    }

    /**
     * 从assets目录中复制整个文件夹内容到指定路径
     *
     * @param context  上下文
     * @param oldPath  String  原文件路径  如：/aa
     * @param newPath  String  复制后路径  如：xx:/bb/cc
     */
    public static void copyFilesFromAssets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            // AssetManager.list gives an empty array for a plain file, so a non-empty result is a
            // folder. Its target directory is created and each child is copied recursively.
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();         //如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyFilesFromAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                InputStream is = context.getAssets().open(oldPath);
                // An existing file at newPath is overwritten. Each recursive call has its own
                // catch, so one failing file is logged and its siblings are still copied.
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fos.flush();//刷新缓冲区
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            Log.d("ActMain", "复制错误=" + e.toString());
        }
    }

    //region lxDialogCallBack Method

    @Override
    public void onlxDialotChose(int DialogId, Map.Entry<String, Integer> Entry) {
    }

    @Override
    public void onlxDialogCancel(int DialogId) {
    }

    @Override
    public void onlxDialogCommit(int DialogId) {
        // The only dialog shown here is id 100 from openGPSSettings. This handler ignores DialogId
        // and always opens the system location settings.
        mDialog.close();
        Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(mIntent);
    }

    @Override
    public void onlxDialogTimeOut(int DialogId) {
    }

    @Override
    public void onlxDialogDismiss(int DialogId) {
    }

    //endregion
}
