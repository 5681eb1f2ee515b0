package com.zenvevan.xiaoming;
import android.util.Log;
import android.view.View;

import com.adapter.ImageQualityAdapter;
import com.talviVan.lgHwEncoder;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.cybeRel.cybeRel;
import com.belbeNor.lxGps;
import com.belbeNor.belbeNorUtil;
import com.zalmeRa.lxSMRule;
import com.elveNia.lgHraeSlider;
import com.elveNia.lxDialog;
import com.elveNia.lxPtzSlider;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ActStPlay extends ActBasic implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener, View.OnClickListener, lgHwEncoder.lgHwEncoderInterface {

    public static boolean CruiseOk = false;
    private final List<lxCmdInFo> mCmdList = new ArrayList<>();
    private static lgPro mPro = lxSigPro.getLogicInstance();    // 逻辑业务处理
    private final lxSMRule mRule = new lxSMRule();
    private belbeNorUtil mMapUtil = belbeNorUtil.getInstance();
    private lgHraeSlider RHraeSl, LHraeSl;
    private lxPtzSlider Ptz;
    private boolean isGPSOnOff = false;
    private boolean speedmode = false;
    public boolean CriculeOk = false;
    private boolean isTakeOff = true;
    private boolean TakeOff;
    private boolean unLock;
    private boolean cancelLand;
    private boolean isLand;
    private boolean isStop;
    private boolean isFollow;
    private boolean isHome;
    private boolean isCancel;

    private boolean isTrack;
    private boolean requstok = false;
    private boolean isrequstok1 = false;
    private int FrameNum = 0;
    private int RequstFrameNum = 0;
    private boolean isSignal = true;
    private int Count = 0;
    //边沿触发
    private boolean isSDPhoto, isSDRec, isStartCal, isGeoCheck, isCircle;
    private byte[] cmddata;
    private boolean RequstRecess = false;
    private boolean isrequestdelay1;
    private String[] lat = {"113.934811", "113.934554", "113.934806", "113.935176", "113.93561", "113.935798", "113.93494", "113.934033"};

    private String[] lon = {"22.560353", "22.560665", "22.560764", "22.560606", "22.56017", "22.561002", "22.561126", "22.560903"};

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
                    // An interrupt during sleep ends the thread.
                    Thread.sleep(5);
                } catch (Exception e) {
                    break;
                }
                if (mPro == null) continue;
                // Nothing is sent unless CntState() returns 5 and AppCtrlSt() is non-zero.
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

                        // Any change in queue size resets the head's start time, so a time-mode
                        // timeout counts from the last add or remove, not from when the command
                        // was queued.
                        if (CmdIndx != mCmdList.size()) {
                            CmdIndx = mCmdList.size();
                            if (cmdinfo != null) {
                                cmdinfo.mTimmingMs = System.currentTimeMillis();
                            }
                        }
                        // While following, a fresh time-mode entry replaces the queued head on
                        // every cycle and is never added to the list. It has no timeout and a 40
                        // ms cycle. If the location is invalid, init is skipped, so mData stays
                        // null, nothing is sent and the cycle stays at the default 100 ms.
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
                            // The next command pass waits this entry's cycle. The value is kept
                            // when the queue empties.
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
                // Control frames go out only while the queue is empty, at least 30 ms apart, so
                // queued commands take over the link.
                boolean con = mCmdList.size() == 0;
                if (con && ts - ctrlTimeMs > 30) {
                    // Each edge flag becomes a timestamp only while its timestamp is 0. A press
                    // made during an active window stays pending and fires again after the window
                    // ends.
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
                    // For 100 ms after cancel-land, throttle is forced to 1.0 instead of the left
                    // stick's y value.
                    if (ts - CancelLandTimeMs <= 100) {
                        mRule.mCtrl.Htro = 1.0f;
                    } else {
                        CancelLandTimeMs = 0;
                        mRule.mCtrl.Htro = LHraeSl.yPercent();
                    }

                    mRule.mCtrl.tAile = 32;
                    mRule.mCtrl.tLeve = 32;
                    // The PTZ slider has a dead zone from 0.45 to 0.54 that maps to 0. Below it
                    // maps to 2, above it to 1.
                    mRule.mCtrl.isPTZ_V = (byte) ((Ptz.getPercent() < 0.45) ? 2 : ((Ptz.getPercent() > 0.54) ? 1 : 0));
                    mRule.mCtrl.isFast = speedmode;
                    mRule.mCtrl.GpsMode = true;

                    // Each action bit stays true in every frame for 1000 ms after its trigger.
                    // Example: a trigger at ts=5000 is held until ts=6000, about 30 frames at the
                    // ~30 ms spacing. After that the timestamp returns to 0, and ts-0 is far above
                    // 1000, so the bit stays false.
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

                    // VideoRecvFps is summed over 100 control frames. A sum above 1500, which is
                    // an average above 15 per frame, sets isSignal.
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
            // A timeout of 0 never ends. -1 marks an entry as finished so it is never sent again.
            // Example: a 2000 ms timeout sends every cycle until 2000 ms past mTimmingMs.
            if (cmdinfo.mTimeOutMs != 0 && (ts - cmdinfo.mTimmingMs) > cmdinfo.mTimeOutMs) {
                cmdinfo.mTimeOutMs = -1;
                onSendCmdEndCbk(cmdinfo);
            } else {
                onSendCmdData(cmdinfo);
            }
        }

        // 按发码次数作为基准(cmdinfo.maxCount=0代表无限循环,否则退出循环)
        private void onSendModeCount(lxCmdInFo cmdinfo) {
            // maxCount is decremented before each send. Example: 3 gives three sends, then -1 and
            // the end callback. 0 sends forever.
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
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException during the loop.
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
                // Time-mode commands repeat every eCycleTime (100 ms).
                cmdinfo.init(timeout, lxCmdInFo.eCycleTime, msg, data, null);
                mCmdList.add(cmdinfo);
            }
        }

        // count: -1无效;0为无限循环发送;>0为指定发送出次后结束
        public void sendCount(int count, String msg, Object uObj, byte[] data, SendCmdEndCbk cbk) {
            synchronized (mCmdList) {
                lxCmdInFo cmdinfo = new lxCmdInFo(lxCmdInFo.SMode.Count, uObj);
                // eSendCount (1) is passed as the cycle, so count-mode commands repeat on nearly
                // every loop pass, paced by the 5 ms sleep.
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

            // This is called from run while mCmdList is already locked. Java monitors are
            // reentrant, so taking the lock again does not block.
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
                    } else if (cmdinfo.mData[1] == 0x83) {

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

            // The end callback is posted to the UI thread, outside the list lock.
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

        /**
         * Instances are built only through sendTime, sendCount or the follow path in run.
         */
        private lxCmdInFo(SMode mode, Object uObj) {
            this.mSMode = mode;
            this.mUObj = uObj;
        }

        /**
         * step is the send count in Count mode or the timeout in ms in Times mode. The other field
         * keeps its default 0.
         */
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

    public interface SendCmdEndCbk {
        void onSendCmdEndCbk(ActStPlay.lxCmdInFo cmdinfo);
    }
}
