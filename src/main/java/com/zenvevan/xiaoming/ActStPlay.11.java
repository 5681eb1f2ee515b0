package com.zenvevan.xiaoming;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.adapter.ImageQualityAdapter;
import com.talviVan.lgHwEncoder;
import com.talviVan.lgXxhView;
import com.lgProLib.lgPro;
import com.lgProLib.lxGesture;
import com.lgProLib.lxSigPro;
import com.cybeRel.SPUtils;
import com.cybeRel.TimeUtils;
import com.cybeRel.cybeRel;
import com.cybeRel.lxWiFiUtil;
import com.belbeNor.lxGps;
import com.belbeNor.belbeNorUtil;
import com.zalmeRa.lxSMRule;
import com.elveNia.CorView;
import com.elveNia.SettingView;
import com.elveNia.lxBtn;
import com.elveNia.lxDialog;
import com.elveNia.lxHTextBtn;
import com.elveNia.lxTextImg;
import com.briletra.UserDataBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActStPlay extends ActBasic implements lgPro.Callback , lxDialog.Callback, ImageQualityAdapter.OnItemClickListener , View.OnClickListener ,lgHwEncoder.lgHwEncoderInterface{
    private static lgPro mPro = lxSigPro.getLogicInstance();
    private lxHTextBtn barInfo;
    private lgXxhView mPlyView;
    private TextView GpsNumTx;
    private TextView SDInfo;
    private TextView  Rectime;
    private SettingView SetView;
    private lxTextImg batImg;
    private lxTextImg WFStateImg;
    private lxBtn lock;
    private lxBtn takeoff;
    private float maxSpeed;
    private float maxMileage;
    private boolean firstcheck;
    private CorView corl;
    private boolean time;
    boolean isGyoCheckFlag;
    private lxTextImg gesTimer;
    private boolean isCalX;
    private boolean isCalY;
    private boolean isCnt;
    private boolean isSelDelayrec;
    private boolean isrequestdelay;
    private boolean start;
    private final List<lxCmdInFo> mCmdList = new ArrayList<>();
    UserDataBean flyDateBean = lgApplication.getFlyDateBean();
    private final Handler handler = new Handler();
    private final lxSMRule mRule = new lxSMRule();
    private belbeNorUtil mMapUtil = belbeNorUtil.getInstance();
    private boolean isRecFlag = false;
    private boolean isBatWarn = false;
    private int checkNum = 0;
    private int picw = 0;
    private int pich = 0;
    private boolean isAlarm = false;
    private boolean alarmflag = true;
    private lxWiFiUtil mWifiUtil = lxWiFiUtil.getInstance();
    private final MyHandler mHandler = new MyHandler(this);
    private boolean firstload = true;
    private int mFlipCount = 0;
    private int mW = 0;
    private int mH = 0;
    private boolean isSignal = true;
    private String wifiSuffix = "";
    private boolean isCapFlag = true;
    private MyThread mThread = null;
    private PinThread pinThread = null;
    private DataUpdateThread dataUpdateThread = null;
    private CmdThread mCmdThread = null;
    private lxDialog mDialog = lxDialog.getInstance();
    private String[] lat = {"113.934811", "113.934554", "113.934806", "113.935176", "113.93561", "113.935798",
            "113.93494", "113.934033"};
    private String[] lon = {"22.560353", "22.560665", "22.560764", "22.560606", "22.56017", "22.561002", "22.561126",
            "22.560903"};

    public interface SendCmdEndCbk {
        void onSendCmdEndCbk(lxCmdInFo cmdInFo);
    }

    //检测网络是否在线
    private class PinThread extends Thread {
        @Override
        public void run() {
            super.run();
            ActStPlay.this.isNetworkOnline();
        }
    }

    /**
     *连接状态回调函数
     */
    @Override
    public void onCntStateCbk(lgPro pro, int cntState) {
        Log.e("ActStPlay", "打开流: onCntStateCbk  "+ cntState);
        // Every state other than 5 counts as not connected. The indicators are reset, and
        // onUpPower with status -1 clears any battery warning and its sound flags.
        if(cntState != 5){
            isCnt = true;
            wifiTimer();
            WFStateImg.setState(0);
            GpsNumTx.setText("N/A");
            GpsNumTx.setTextColor(Color.RED);
            batImg.setState(0);
            isBatter= 1;
            onUpPower(0,-1,1,1);
            // Message 4098 is posted only while the link or stream is still not ready, that is
            // CntState not 5 or StState not 2.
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


            // startFlyTime is 0 until the first connection. Reconnecting keeps the original start,
            // so saveFlyDatas measures from the first connect.
            if(lgApplication.startFlyTime==0){
                lgApplication.startFlyTime = System.currentTimeMillis();
            }
            if(mPro.mHwInFo!=null){
                String str = "图传版本："+mPro.mHwInFo.getFmtVer();
                SetView.SetWifiVersion(str);
                cybeRel.saveDataInLocal(this,"FMversion",mPro.mHwInFo.getFmtVer());// 保存到本地
            }


        }
        // Set on every connection change so the next decoded frame applies the fence again.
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
        // While mFlipCount is positive, that many frames are dropped before drawing.
        if(mFlipCount > 0) {
            mFlipCount--;
            return;
        }
        // A change in frame size resets the view scale, so it fits the new resolution.
        if(mW !=frameInfo.W || mH !=frameInfo.H) {
            mW =frameInfo.W;mH=frameInfo.H;
            mPlyView.setDefScale();
        }


        // FrameType 0 is H.264 passed to the hardware decoder, 1 is a JPEG decoded to a Bitmap,
        // and 2 is a raw buffer drawn with its W and H.
        if(frameInfo.FrameType== 0 ) {
            mPlyView.lgHwDecoderH264(frameInfo.FrameBuf, frameInfo.W, frameInfo.H, frameInfo.Pts);
        }else if(frameInfo.FrameType == 1){
            // 1 为 jpg
            Bitmap bitmap = BitmapFactory.decodeByteArray(frameInfo.FrameBuf, 0, frameInfo.FrameBuf.length);//解压
            mPlyView.onDrawFrame(bitmap);
        }else if(frameInfo.FrameType ==2 )
            mPlyView.onDrawFrame(frameInfo.FrameBuf,frameInfo.W,frameInfo.H);
        if(firstload){
            firstload = false;

            // The fence is sent only after the first frame arrives. It uses the stored altitude
            // and distance, or 100 and 800 by default.
            setFence((Integer)SPUtils.get(this,"FecenAltidus",100),(Integer)SPUtils.get(this,"FecenDistance",800));
        }

    }
    private void saveFlyDatas(){


        lgApplication.stopFlyTime = System.currentTimeMillis();
        // Flight time is the span from the first connect to now.
        String time = TimeUtils.formatTime((lgApplication.stopFlyTime - lgApplication.startFlyTime));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        sdf2.format(new Date());



        if(flyDateBean!=null) {
            // Only values above the stored ones replace the maxima, so best records never go down.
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
                // Takes the full SSID from index 12 onward, so the full SSID must be at least 12
                // characters long. A suffix that differs from the stored one resets the fence to
                // 100/800 and turns the hand setting off. A matching suffix restores the saved
                // fence.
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
            // Only a delayed-recording request waiting for this reply starts recording here.
            if(isrequestdelay){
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

        // Integer division: a capacity of 40*1024*1024 gives 40, which is below 50. isCapFlag
        // makes the format prompt appear only once.
        if(devInfo.SdCap/(1024*1024)<50&& isCapFlag &&  mPro.sdCarIsOnline()){
            isCapFlag = false;

            mDialog.showPrompt3(this, this,111,
                    "SD card does not support storage function, please format the SD card!","Formatting");
        }

        // When no card is online the two parts read "SD:N" and "A", giving "SD:N/A". Otherwise it
        // shows used/capacity.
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
        // Sends the phone time first, then requests the configs. The WiFi reply arrives in
        // onCfgCbk and sets the fence.
        String setCmdData = lgPro.lgExtendCfg.getSetCmdData(lgPro.lgExtendCfg.keyRealtimeSet, cybeRel.TimeLong2Str("yyyyMMdd-HHmmssSS", lgPro.SystemTimeMs()));
        mPro.SetCfg(lgPro.lgExtendCfg.getKId(), setCmdData);
        mPro.GetExtendCfg(lgPro.lgExtendCfg.eSupState);
        mPro.GetCfg(lgPro.lgSdCarCfg.getKId());
        mPro.GetCfg(lgPro.lgStrSet.getKId());

        mPro.GetCfg(lgPro.lgWiFi.getKId());

    }
    /**
     * Stops any running thread first, so only one MyThread exists.
     */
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
    /**
     * Stops any running thread first, so only one DataUpdateThread exists.
     */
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

    private boolean enableHand =true;
    private boolean isHandPhoto = false;
    private long HandTs=0;
    private int Count =0;
    private void onGestureRecPhoto(String gestureName){
        if(gestureName == null)return;
        Log.d("ActStPlay", "onGestureRecPhoto: "+gestureName+"  ,"+Count);
        long curtime=System.currentTimeMillis();
        // During a countdown each recognised gesture lowers the timer by one. At 0 a screenshot is
        // taken and the timer goes back to 2, which is its idle value.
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

        // Two sightings of gesture 0, outside a countdown, re-enable gestures. Each triggered
        // action disables them again.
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
            // A photo countdown starts only from the idle timer value 2.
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
            // The palm gesture toggles recording depending on the current record state.
            if(mPlyView.getRecState() != 0){
                onStopRecode();
            } else {
                onStartRecode();
            }

        }
    }

    /**
     * Stops any running thread first, so only one CmdThread exists.
     */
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
        // mCmdList is shared between threads, so every add holds its lock.
        synchronized (mCmdList){
            mCmdList.add(cmdInFo);
        }
    }
    private void onAddCmdInFoTime(String sendCmd,long sendTime,Object owner,byte[] postData){
        lxCmdInFo cmdInFo = new lxCmdInFo(lxCmdInFo.SMode.Count,owner);
        // Uses the default lxCmdInFo.eSendCount as the send count.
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
        // Returns null for a status key that has no entry.
        lxBarInfo barInfo = !mBarInfoList.containsKey(status) ? null : mBarInfoList.get(status);
        return barInfo;
    }
    /**
     * Later checks overwrite earlier ones, so the last matching rule wins. Priority runs from
     * lowest to highest: connected, GPS fix, flight modes, fix modes, landing, low power, gyro
     * check, disconnected, and lost signal highest. If nothing matches, or the key is absent from
     * mBarInfoList, the bar is left unchanged.
     */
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
            // isfirst makes the calibration view open only once, on the first gyro check seen.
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
        // Shows the check-done tip for at most 80 status updates. A new gyro check sets checkNum
        // back to 0, so the tip can appear again after the next check.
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
    private static int batterPercent = 0;
    private static int isBatter =0;
    private static int isBatter2 =0;
    /**
     * The level comes from the raw percent before clamping: 0..17 gives 1, 18..50 gives 2, 51..75
     * gives 3 and 76..100 gives 4. Values below 0 or above 100 give 0, so 120 is stored as 100 but
     * shows level 0.
     */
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
        // status -1 and 0 clear isBatter and isBatter2, which re-arms the one-shot low-power
        // sounds. -1 also blanks the icon.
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
            // The low-power sound plays once while isBatter is 0. Both the start and the near-home
            // branch below leave it nonzero, so it stays silent until status 0 or -1 comes in.
            if(isBatter ==0& ActMain.lowPowerPalyer!=null){
                isBatter=1;
                ActMain.lowPowerPalyer.setLooping(false);
                ActMain.lowPowerPalyer.start();

            }
            isBatWarn =true;
            // If the aircraft is less than 20 from the phone's current location, as measured by
            // lxGps.Distance, the alarm stops and the warning is cancelled. The -1 values keep
            // both sounds from starting again.
            if(lxGps.Distance(new lxGps.lxLoc(lon,lat), new lxGps.lxLoc(mMapUtil.getCurLocation().lon,mMapUtil.getCurLocation().lat))<20){
                isBatter =-1;
                isBatter2 = -1;
                if(ActMain.alarmPlayer != null)
                    ActMain.alarmPlayer.stop();
                isBatWarn = false;
            }
            // alarmflag lets only one blink runnable be posted. Nothing here sets it back to true,
            // so a later warning does not start a second loop.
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
                        // Reschedules itself every 1000 ms, alternating icon states 2 and 1, until
                        // isBatWarn goes false.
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
        // Reports not recording when mPro is null.
        return mPro != null && mPro.RecState() != 0;
    }
    private long getRecTimeMs(){
        // Returns 0 when mPro is null.
        return mPro != null ? mPro.RecTimes() : 0;
    }
}
