package com.zenvevan.xiaoming;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.ImageQualityAdapter;
import com.talviVan.lgHwEncoder;
import com.talviVan.lgXxhView;
import com.lgProLib.lgPro;
import com.lgProLib.lxGesture;
import com.lgProLib.lxSigPro;
import com.cybeRel.SPUtils;
import com.belbeNor.belbeNorUtil;
import com.zalmeRa.lxSMRule;
import com.elveNia.DelayRecView;
import com.elveNia.NumberProgressBar;
import com.elveNia.SettingView;
import com.elveNia.ZoomSlider;
import com.elveNia.lgYawTrackView;
import com.elveNia.lxBtn;
import com.elveNia.lxDialog;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Live view screen: shows the stream in mPlyView and runs two polling threads that refresh
 * recording time, battery, position, zoom, version and gesture state on the UI thread.
 */
public class ActStPlay extends ActBasic implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener,View.OnClickListener,
        lgHwEncoder.lgHwEncoderInterface {
    private TextView Rectime;

    /**
     * Static, so every instance of this screen shares the same lgPro instance.
     */
    private static lgPro mPro = lxSigPro.getLogicInstance();

    /**
     * Static and read every 500 ms by DataUpdateThread to refresh batteryPro.
     */
    private static int batterPercent = 0;

    private  NumberProgressBar batteryPro;

    /**
     * Elapsed recording seconds at which a delayed recording is stopped. It is matched by
     * equality, so with the default a delayed recording ends at 00:15.
     */
    private int resulttime = 15;
    private boolean isDelayrec;
    private DelayRecView delayrec;
    private lgYawTrackView yawView;
    private ZoomSlider zoom;
    private double flylat1, flylot1;

    private final lxSMRule mRule = new lxSMRule();
    private belbeNorUtil mMapUtil = belbeNorUtil.getInstance();

    private boolean isSDRec;
    private boolean isShowDefBg = false;
    private boolean isRecFlag = false;

    private lxBtn PhotaRecBtn;
    private SettingView SetView;
    private boolean isBatWarn = false;
    private boolean isNewVersion = false;
    private boolean mHasGpsSingal = true;
    private boolean isCnt;
    private boolean isHome;
    private boolean line_help = false;
    private boolean Gesture = false;
    private boolean start;
    private TextView Speedmode;

    private ImageView Wangge;
    private lxGesture mGesture;
    private lgXxhView mPlyView;
    private Bitmap mBitmap;

    private int FrameNum = 0;
    private boolean firstversion = true;
    /**
     * Starting at -1 makes the first MyThread tick differ from the 0 start value, so the first
     * tick always reads and stores a position.
     */
    private double oldflylat = -1, oldflylot = -1;
    private float defaultzoom;
    private String mRecPath = null;

    private enum SelMode { Nil, Follow, Point }
    private enum PlayMapMode { Play, Map }


    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished screen alive. handleMessage returns early once the activity is collected.
     */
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
                    // The flag is cleared before drawing, so repeated ShowDefBg messages draw at
                    // most once until isShowDefBg is set again.
                    if(ins.isShowDefBg && ins.mPlyView != null) {
                        ins.isShowDefBg = false;
                        if(mPro.lastFrame!=null) {
                            // Only a frame of type 2 is redrawn from the raw buffer. Any other
                            // type leaves the view as it is; the bitmap is used only when there is
                            // no last frame at all.
                            if(mPro.lastFrame.FrameType == 2)
                                ins.mPlyView.onDrawFrame(mPro.lastFrame.FrameBuf,mPro.lastFrame.W,mPro.lastFrame.H);
                        }else{
                            ins.mPlyView.onDrawFrame(ins.mBitmap);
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
            // An empty or null buffer is not stored, so the receiver's getByteArray returns null
            // in both cases.
            if(buf != null && buf.length > 0)
                b.putByteArray(elxBufKey, buf);
            msg.setData(b);
            sendMessage(msg);
        }
    }


    private class PinThread extends Thread {
        @Override
        public void run() {
            super.run();
            isNetworkOnline();
        }
    }


    /**
     * Ticks about every 10 ms and hands all work to the UI thread. Clear IsRun or interrupt the
     * thread to end the loop.
     */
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
                // The time is taken on this thread when the tick is queued, not when the UI
                // runnable runs. All the interval checks compare against this value.
                final long ts = System.currentTimeMillis();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While isCnt is set, the alarms and the battery bar update are both
                        // skipped.
                        if(isCnt)
                        return;

                        if(mRule.mGpsInFo.getFlight_mode() == 1 && isBatWarn ) {
                            // The return alarm replays at most once every playTime (4 s). The low
                            // battery alarm below uses its own 6 s gate, so the two sounds keep
                            // separate schedules.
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
                        }

                            homeTime = ts;
                    }


                    // Limits battery bar updates to one every 500 ms, even though this runs every
                    // 10 ms.
                    if (ts - updateTime > 500) {
                            batteryPro.setProgress(batterPercent);
                            updateTime = ts;
                        }
                    }
                });
            }
        }



    }


    /**
     * Second polling loop, also about every 10 ms: grid and position every tick, gestures once a
     * second, status and recording UI every 250 ms.
     */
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
                        // The stored position under "flyLat"/"flyLon" is re-read from mGpsInFo
                        // only while the last two reads differ.
                        if (oldflylat != flylat1){
                            oldflylat = flylat1;
                            flylat1 = mRule.mGpsInFo.getLat();
                            SPUtils.put(ActStPlay.this,"flyLat",flylat1);
                        }
                        if (oldflylot != flylot1){
                            oldflylot = flylot1;
                            flylot1 = mRule.mGpsInFo.getLon();
                            SPUtils.put(ActStPlay.this,"flyLon",flylot1);
                        }


                        // The scale is applied only when the slider is shown and its value has
                        // changed, so setScale is not called on every tick.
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


                        // Gesture detection runs at most once a second. upHandtextTime advances
                        // only when a frame exists, so a missing frame is retried on the next
                        // tick.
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

                            // With fewer than 7 satellites, the yaw view takes its heading from
                            // the map bearing and uses a zero radius.
                            if (mHasGpsSingal && mRule.mGpsInFo.getNumSV() < 7) {
                                yawView.setRadius(0);
                                yawView.setDYaw(mMapUtil.getBearing());
                                yawView.setPYaw((float) getRAngle(mMapUtil.getBearing(), 0));

                            }


                            // firstversion lets the version be applied once, on the first report
                            // with a positive version count. Only "0.15" and "0.16" set
                            // isNewVersion.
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
                            // Checked on every pass, so an old-version report overrides the
                            // version text set above.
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
                            // falls back to the local recording state.
                            if (mPro.sdCarIsOnline() && mPro.StState() == 2 &&
                                    null != mPro.lastFrame && mPro.lastFrame.RecTimes > 0) {
                                isSDRecTemp = true;
                            }
                            isSDRec = isSDRecTemp;
                            if (!isSDRec) {
                                isSDRec = checkRecStateIsStart();
                            }
                            if (isSDRecTemp) {
                                PhotaRecBtn.setEnable(true);
                            }
                            if (isSDRecTemp) {
                                // RecTimes is split into minutes and seconds. For example, 125
                                // shows as "TF 02:05", and numTime rebuilds 125.
                                long times = mPro.lastFrame.RecTimes;
                                int tt1 = (int) (times % 60);
                                int tt2 = (int) (times / 60);
                                Rectime.setText(String.format(Locale.ENGLISH, "■ TF %02d:%02d", tt2, tt1));
                                long temp = getRecTimeMs() / 1000;
                                int numTime = (int) (tt2 * 60 + tt1);
                                Log.e("录像---", "   " + numTime + "  " + resulttime + "   " + isDelayrec);

                                // The card is recording but the link is not in state 5. The time
                                // is hidden, any local view recording is stopped, and a media scan
                                // is sent so the saved file is indexed.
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
                                // A delayed recording stops only when the elapsed second equals
                                // resulttime exactly.
                                if (isDelayrec == true && numTime == resulttime) {

                                    onStopRecode();
                                    Rectime.setVisibility(View.GONE);
                                    delayrec.setVisibility(View.GONE);
                                }
                            } else {
                                if (checkRecStateIsStart()) {
                                    // Local recording is timed from getRecTimeMs. The label has no
                                    // "TF" prefix, which tells it apart from card recording.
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
                                        Rectime.setVisibility(View.GONE);
                                        delayrec.setVisibility(View.GONE);
                                    }
                                    if (!PhotaRecBtn.getSel()) {
                                        PhotaRecBtn.setSel(true);
                                    }

                                    // Losing state 5 during a local recording stops it and resets
                                    // the time label and the record button.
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
                                    // With nothing recording, a visible time label stays visible
                                    // only while isRecFlag is set.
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
