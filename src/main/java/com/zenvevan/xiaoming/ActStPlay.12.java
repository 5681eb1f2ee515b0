package com.zenvevan.xiaoming;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.ImageQualityAdapter;
import com.talviVan.lgHwEncoder;
import com.talviVan.lgXxhView;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.cybeRel.GpsUtil;
import com.cybeRel.LgFile;
import com.cybeRel.MediaUtils;
import com.cybeRel.cybeRel;
import com.cybeRel.lxAnimation;
import com.belbeNor.belbeNorUtil;
import com.zalmeRa.lxSMRule;
import com.elveNia.Diskitem;
import com.elveNia.SettingView;
import com.elveNia.lgHraeSlider;
import com.elveNia.lgYawTrackView;
import com.elveNia.lxBtn;
import com.elveNia.lxConfirmView;
import com.elveNia.lxDialog;
import com.elveNia.lxImg;
import com.elveNia.lxTextImg;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ActStPlay extends ActBasic
    implements lgPro.Callback,
    lxDialog.Callback,
    ImageQualityAdapter.OnItemClickListener,
    View.OnClickListener,
    lgHwEncoder.lgHwEncoderInterface
{
    private static lgPro mPro = lxSigPro.getLogicInstance();
    public static boolean isOrientation = false;

    private enum PlayMapMode { Play, Map }

    private lxBtn AlbumBtn;
    private FrameLayout ChanglView;
    private lxTextImg GeoDtImg;
    private TextView GeoDtTx;
    private lxTextImg GpsNumImg;
    private TextView GpsNumTx;
    private lxBtn HomeBtn;
    private FrameLayout HraeView;
    private lgHraeSlider LHraeSl;
    private LinearLayout LaserLL;
    private lxBtn MVBtn;
    private lxImg MoreBtn;
    private lxBtn PhotaRecBtn;
    private lxBtn PhotoRecMode;
    private byte PointNum;
    private lxBtn PtzBtn;
    private lgHraeSlider RHraeSl;
    private TextView Rectime;
    private TextView SDInfo;
    private lxImg SetBtn;
    private SettingView SetView;
    private boolean TakeOff;
    private lxTextImg WFStateImg;
    private lxTextImg batImg;
    private TextView batTx;
    private byte[] bufferSize;
    private String checkSum;
    private byte[] checksumCtl;
    private lxTextImg controlIv;
    private TextView controlTx;
    private Diskitem disk;
    private lxDialog gpsDialog;
    private TextView gpsInfoTx1;
    private TextView gpsInfoTx2;
    private boolean isCancel;
    private boolean isDelayrec;
    private boolean isFollow;
    private boolean isHDbool;
    private boolean isHeadless;
    private boolean isHome;
    private boolean isLand;
    private boolean isRecStart;
    private boolean isSDPhoto;
    private boolean isSDRec;
    private boolean isTrack;
    private lxBtn lock;
    private FrameLayout mMapView;
    private lgXxhView mPlyView;
    private String model;
    private boolean start;
    private lxBtn takeoff;
    private boolean unLock;
    private String version;
    private lgYawTrackView yawView;
    private final Handler handler = new Handler();
    private final lxSMRule mRule = new lxSMRule();
    private belbeNorUtil mMapUtil   = belbeNorUtil.getInstance();
    private boolean isGPSOnOff = false;
    public boolean CriculeOk = false;
    private int picw = 0;
    private int pich = 0;

    private Date recStartDate = null;
    private PopupWindow mConfirmPWindow  = null;

    private boolean requstok = false;
    private CmdThread mCmdThread = null;

    private String mRecPath = null;
    private boolean isOrientationRec = false;
    private boolean isShowRecOri = false;
    private long UpCruiseTimeMs = 0;
    private Handler handlercmd = new Handler();
    private int  updatecmd = 0;
    boolean isPoint = false;
    private lxDialog mDialog = lxDialog.getInstance();

    private void onScreenShot() {
        if (mPro.CntState() != 5 || mPro.PlayState() != 1 || mPro.lastFrame == null) {
            cybeRel.lgShowMsg(this, getString(R.string.set_tip_Disconnect)); return;
        }

        int isSDFull = mPro.sdCarIsFull();
        if( isSDFull == 1 )
            cybeRel.lgShowMsg(this,getString(R.string.stPlay_TF_full));
        Date d = new Date();
        String photoPath = mPro.takePhoto(this,dateTimeFormat.format(d),true);
        // sdCarIsFull returning 0 sends the shot to the card. Any other value, including 1 (full),
        // takes the photo in the app instead.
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

            // Runs 1500 ms after the capture call, whether or not onAppTakerPhoto succeeded; only
            // a null path is skipped.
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

    /**
     * Returns -1 without write permission, -2 when not connected, without a frame, or with an
     * empty path, and 0 once a capture has been issued.
     */
    private int onAppTakerPhoto(String path) {
        // 权限确认
        if( checkWriteExternalPermission(true) == false )
            return -1;

        // 判断连接
        if (mPro.CntState() != 5 || mPro.PlayState() != 1 || mPro.lastFrame == null || TextUtils.isEmpty(path) )
            return -2;
        // picw and pich change only when isHDbool is set; otherwise they keep their current
        // values.
        if( isHDbool ) { picw = 3840; pich = 2160; }
        // FrameType 2 is captured through mPro, FrameType 1 is decoded from FrameBuf as an encoded
        // image, and any other type is snapshotted from the GL view.
        if( mPro.lastFrame.FrameType == 2 )
            mPro.Capture(picw,pich,path);
        else if( mPro.lastFrame.FrameType == 1 ){
            cybeRel.saveImageToGallery(this,BitmapFactory.decodeByteArray(mPro.lastFrame.FrameBuf,0,mPro.lastFrame.FrameBuf.length),path);
        }
        else
            mPlyView.lxSnapshot(picw, pich, path);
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
                // recStartDate is reset to the stop time here, so the cropped file is named after
                // the moment recording stopped. onAppStartRecord later reuses this date for its
                // thumbnail when isRecStart is set.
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
                                // The uncropped source is deleted only after a successful crop.
                                // onFailure does nothing, so on failure isOrientationRec stays
                                // true and the file at mRecPath is kept.
                                if( mRecPath != null ) {
                                    LgFile.deleteFile(mRecPath);
                                    MediaUtils.saveVideoToAlbumIfNeed(ActStPlay.this, outFile);
                                    isOrientationRec = false;
                                    // isShowRecOri means the album was asked for while the crop
                                    // was running; the album opens only now that the cropped file
                                    // exists, with request code 200.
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
        // With delayed recording the mode button stays disabled until recording stops.
        if( isDelayrec )
            PhotoRecMode.setEnable(true);
    }

    /**
     * Returns -2 when not connected or the path is empty, -1 if a local recording is already
     * running, and otherwise the result of startLRecord.
     */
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

        // Capture flags are set before any recording branch runs.
        mPro.setACpt(true);
        mPro.setCptEmpty(false);

        int isSDFull = mPro.sdCarIsFull();
        if( isSDFull == 1 )cybeRel.lgShowMsg(this,getString(R.string.stPlay_TF_full));
        // Cleared first, so a stop after card-only recording finds no stale local path.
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
            // The thumbnail is captured at 1280x720, the same size as the local recording started
            // next.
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
        // CntState 5 is the only state treated as connected in this class.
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
                    // Only id 3, the id this prompt is shown with, opens the location settings.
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
        // Nothing is submitted unless point mode is on and at least one mark exists.
        if(!isPoint)return;
        // 提交航点信息
        if( mMapUtil.getMarksCount() == 0 ){
            cybeRel.lgShowMsg(this,getString(R.string.set_tip_SetPointFirst));
            return;
        }
        // Every point is queued as its own SetCruise command, sent once at 40 ms; only pts[0] of
        // each callback is used.
        int count = mMapUtil.submitGpsPointDada(1,new belbeNorUtil.OnSubmitGpsDadaListenr() {
            @Override
            public void OnSubmitGpsDadaCbk(final int index,final int total, lxSMRule.lxPt... pts) {
                onAddCmdInFoTime("提交航点数据",1 * 40,1,lxSMRule.MsgId.SetCruise,mRule.sendPointData(pts[0],index,mSetCfigCbk,100,50,0 ));
            }
        });
        UpCruiseTimeMs = 0; PointNum = 0;  // 重置提交航点计数
        // The timeout grows with the number of points, for example 4 points give 4*450+2000 = 3800
        // ms. Id 108 sends a timeout to the id-108 branch of onlxDialogTimeOut.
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
                            // If the aircraft is landing or returning, this returns before the
                            // disk is hidden or isTrack is set.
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
        // The dialog is closed for every id before the id-specific handling.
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

            // Id 117 is the 60 s wait started by case 119, so reaching it marks the update request
            // as timed out with requstok set.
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
                // Timeout of 1100 + 3*80 = 1340 ms; the shared id 108 means expiry reports a
                // timeout and sets CriculeOk.
                mDialog.showLoad(this,this,108,1100+(3*80),getString(R.string.ShowMsg_Setting));
                break;
            case 102: // 进入环绕
                mDialog.close();
                if (mCmdThread == null) return;
                // Circles around the current map location; the loading timeout scales with the
                // send count, eSendCount*80+100.
                onAddCmdInFoTime("进入环绕",200,lxCmdInFo.eSendCount, lxSMRule.MsgId.SetCircle,
                        mRule.sendCircleData(mMapUtil.getCurLocation().lat,mMapUtil.getCurLocation().lon,5,0,10,0,mSetCfigCbk));
                mDialog.showLoad(this,this,108,lxCmdInFo.eSendCount*80+100,getString(R.string.ShowMsg_Setting));
                break;
            case 103: //开启航点任务
                // Cases 103 to 106, 113 and 115 only set a flag and close the dialog; no command
                // is sent here.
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
                // Reuses id 108 with a 6 s timeout, so a format that outlasts it also sets
                // CriculeOk. The return value is only logged.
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
                 // Upgrade needs model, version, checkSum and a non-empty bufferSize; otherwise it
                 // returns with the settings view still shown.
                 if( model == null || version  == null || checkSum == null || bufferSize.length <= 0  ) return;
                 SetView.setVisibility(View.GONE);
                 requstok = false;
                 onAddCmdInFoTime("请求升级飞控固件", 2 * 50,1,
                         lxSMRule.MsgId.UpdateRequestCmd, mRule.sendUpdateRequest(model,version,bufferSize,checksumCtl,mSetCfigCbk));
                 updatecmd = 0;
                // Waits up to 60000 ms under id 117; updatecmd is reset before the first reply.
                mDialog.showLoad(this,this,117,60000,getString(R.string.update1));
                 break;
            }
            case 120:
                mDialog.close();
                // Cases 120 and 121 send their command 3 times at 500 ms intervals.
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
        // Landing is checked before returning, so its message wins when both states are set.
        if( mRule.mGpsInFo.isLanding() ) {
            cybeRel.lgShowMsg(this, getString(R.string.bar_state_Landing_notUse));
            return false;
        } if( mRule.mGpsInFo.isRtrnSta() ) {
            cybeRel.lgShowMsg(this, getString(R.string.bar_state_returning_notUse));
            return false;
        }
        return true;
    }
    /**
     * index 0 selects the follow message, 1 the circle message, any other value the generic
     * point-mode message.
     */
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
        // Switches to play mode before hiding, so the map view hidden below stays hidden.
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
}
