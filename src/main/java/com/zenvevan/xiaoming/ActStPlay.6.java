package com.zenvevan.xiaoming;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ImageQualityAdapter;
import com.adapter.LogAdapter;
import com.google.android.gms.maps.MapView;
import com.talviVan.lgHwEncoder;
import com.talviVan.lgXxhView;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.cybeRel.LgFile;
import com.elveNia.CorView;
import com.elveNia.DelayRecView;
import com.elveNia.Diskitem;
import com.elveNia.FilletFrameLayout;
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
import com.briletra.LowreturnView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActStPlay extends ActBasic
        implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener, View.OnClickListener, lgHwEncoder.lgHwEncoderInterface {

    /**
     * One static instance serves every ActStPlay object and outlives any single activity.
     */
    private static lgPro mPro = lxSigPro.getLogicInstance();
    private TextView Logcat;
    private FrameLayout mPlayMapView;
    private FrameLayout mMapView;
    private MapView gdMapView;
    private FrameLayout ChanglView;
    private FrameLayout DiskView;
    private FrameLayout HraeView;
    private float defaultzoom;

    private FrameLayout mMainView;
    private Button ImgReset;
    private lgXxhView mPlyView;
    private FrameLayout CtrlView;
    private FrameLayout TopView;
    private lxImg backBtn;
    private TextView back_text;
    private lxImg MoreBtn;
    private lxImg SetBtn;
    private lxBtn HomeBtn;
    private lxBtn takeoff;
    private ImageView Wangge;

    private lxPtzSlider Ptz;

    private TextView ProgressTx;
    private TextView SDInfo;
    private lxBtn PtzBtn;
    private lxBtn MVBtn;
    private lxBtn PhotaRecBtn;
    private lxBtn PhotoRecMode;
    private TextView Rectime;
    private lxBtn AlbumBtn;

    private lgYawTrackView yawView;

    private TextView debugtext;
    private TextView msgtext;
    private Diskitem disk;
    private CorView corl;
    private lgHraeSlider LHraeSl;
    private lgHraeSlider RHraeSl;
    private Gridline gridline;

    private ZoomSlider zoom;
    private lxHTextBtn barInfo;
    private TextView Speedmode;
    private TextView gpsInfoTx1;
    private TextView gpsInfoTx2;
    private LowreturnView lowreturnview;
    private DelayRecView delayrec;
    private SettingView SetView;
    private NumberProgressBar batteryPro;
    private lxBtn lock;
    private ProgressBar Updateprogress;


    //image quality view
    private FrameLayout imageQualityView;
    private ImageView sensitometry;
    private ImageView light;
    private ImageView contrast;
    private ImageView whiteBalance;
    private TextView sensitometryTx;
    private TextView lightTx;
    private TextView contrastTx;
    private TextView whiteBalanceTx;
    private RecyclerView sensitometryListView;
    private RecyclerView lightListView;
    private RecyclerView contrastListView;
    private List<Integer> sensitometryList;
    private List<Integer> lightList;
    private List<Integer> contrastList;
    private ImageQualityAdapter sensitometryAdapter;
    private ImageQualityAdapter lightAdapter;
    private ImageQualityAdapter contrastAdapter;
    private TextView numberTx;
    private FrameLayout whiteBalanceFl;

    private ImageView auto;
    private ImageView sunny;
    private ImageView cloudy;
    private ImageView night;
    private TextView autoTx;
    private TextView sunnyTx;
    private TextView cloudyTx;
    private TextView nightTx;
    private ImageView qualityImgGone;

    private FilletFrameLayout fenceOverSpeedl;


    private FrameLayout logFl;
    private RecyclerView logListView;
    private LinearLayout listbg;
    private List<Loglist> logLists = null;
    private LogAdapter logAdapter;

    private TextView lowbatteryTx;
    private TextView homeTx;
    private TextView fenceWarnTx;
    private TextView fenceOverSpeedTx;//限速值
    private TextView distanceOverOneKlioTx;//最大航程

    private FilletFrameLayout fenceOverHighFl;
    private FilletFrameLayout fenceDistanceOVeOnkiloFl;
    private SpeedInitview SetSpeed;
    private LinearLayout LaserLL;
    private TextView LaserTx;
    private TextView LaserJTx;
    private TextView LaserDTx;
    private TextView LaserTTx;
    private LinearLayout mapModeLL;
    private LinearLayout mapModeTvLL;
    private lxImg changeMapModeIv;//改变地图状态图标
    private lxImg locateFlyIv;//定位飞机
    private lxImg locatePersonIv;//定位人
    private lxImg mixtureIv;//混合地图
    private lxImg satelliteIv;//卫星地图
    private lxImg standardIv;//标准地图
    private Button FindBtn;//搜索
    private TextView mixtureTv;//混合
    private TextView satelliteTv;//卫星
    private TextView standardTv;//标准
    private LinearLayout mapSelectLL;
    private TextView logTv;
    private lxTextImg gesTimer;
    private lxTextImg controlIv;
    private TextView controlTx;
    private lxTextImg GeoDtImg;
    private TextView GeoDtTx;
    private lxTextImg GpsNumImg;
    private TextView GpsNumTx;
    private lxTextImg batImg;
    private TextView batTx;
    private lxTextImg WFStateImg;
    private lxBtn Point_commit;
    private lxBtn Point_del;
    private lxImg fly_back;

    /**
     * Fills the three image-quality value lists and binds each to its own horizontal list. The
     * list views are looked up in onFindView, so that method must run before this one.
     */
    private void initData() {
        // Nine exposure steps, symmetric around 0. Value 0 sits at index 4, and index n holds n -
        // 4.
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
        // Index 0 is the first entry, -4. The light and contrast adapters get no position set
        // here.
        sensitometryAdapter.setmPosition(0);

        // Same nine values, -4 to 4, as the sensitometry list. Index n again holds n - 4.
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


        // Contrast runs 0 to 8 instead of -4 to 4, so here index and value are equal. Code mapping
        // a click position to a value must not share the offset used for the other two lists.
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

        // Each RecyclerView gets its own LinearLayoutManager because one manager instance cannot
        // be attached to two RecyclerViews. Sharing layoutManager1 would throw once the second
        // list is set up.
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

        // The stored log list may be null. The adapter is created and attached only when it is
        // present.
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
            public void onShareClick(String name, String path) {
                // sharetxt takes the path first and the name second, the reverse of the callback's
                // order.
                sharetxt(path, name);
            }
        });
        // The vertical manager is attached after the adapter. RecyclerView accepts either order
        // and lays out once both are set.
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

        // The id is read again on every call, not cached, so each write uses whatever id is
        // current at that moment.
        int kId = lgPro.lgStrSet.getKId();

        // put with an int value fails only on a null key. The exception is caught and the object
        // then stays empty.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String JSonStr;
        JSonStr = json.toString();
        // toString() of a JSONObject is never shorter than "{}". SetCfg is therefore reached even
        // after a failed put, and in that case it receives an empty object.
        if (JSonStr.length() > 0) {
            int resulut = mPro.SetCfg(kId, JSonStr);
            Log.e("resulut", "resulut " + resulut + " JSonStr " + JSonStr);
        }
    }


    /**
     * Interface is set before Connect, so any callback raised while connecting already reaches
     * this activity. Because mPro is static and shared, the activity that ran this last receives
     * the callbacks.
     */
    private void initLgLib() {
        mPro.DecodeType = 0;
        mPro.Interface = this;
        mPro.Connect("172.16.11.1");
    }

    /**
     * Looks up every view and gives it its starting state. The calls at the end write into views
     * found earlier, so they must stay after all lookups.
     */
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
        // Map-mode icons get a normal and a pressed image. This is the four-argument form of Init,
        // unlike the buttons further down.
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
        // The back button is hidden from the start. back_text is still looked up.
        backBtn.setVisibility(View.GONE);
        back_text = findViewById(R.id.back_text);
        barInfo = findViewById(R.id.ActStPlayStateBar);
        Speedmode = findViewById(R.id.Speedmode);
        Speedmode.setVisibility(View.VISIBLE);
        gpsInfoTx1 = findViewById(R.id.ActStPlayGpsInfo1Text);
        gpsInfoTx2 = findViewById(R.id.ActStPlayGpsInfo2Text);
        GeoDtImg = findViewById(R.id.ActStPlayGeoDtImg);
        // Each lxTextImg gets its image set here. Later state changes choose among these images,
        // so the array length caps the usable states.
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
        // takeoff and lock are initialised with true as the first Init argument, unlike the other
        // buttons here.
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
        // State 2 is set right after the three images are assigned, so the value stays within this
        // array.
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
        // The zoom slider starts hidden, but its value is still read next.
        zoom.setVisibility(View.GONE);

        // defaultzoom captures the slider's value before any user input. It must stay after the
        // lookup of zoom and before anything that changes it.
        defaultzoom = zoom.getZomm();
        gridline = findViewById(R.id.gridline);
        // The left and right sliders get mirror-opposite flag sets. Both keep up-touch hiding
        // disabled.
        LHraeSl.setEnMg(new lgHraeSlider.lgb4(false, false, false, true));
        RHraeSl.setEnMg(new lgHraeSlider.lgb4(false, false, true, false));
        LHraeSl.setEnableUpTouchHidden(false);
        RHraeSl.setEnableUpTouchHidden(false);

        // Initial slider background, taking the same value as the setState above. It runs only
        // after both sliders have been found.
        onSetHraeSlBgImg(2);
        // Starts in the photo-mode state, not recording.
        onSetRecPhotoMode(false);

        // All readouts start at zero until real values arrive.
        onSetADText(0, 0, 0, 0, 0, 0);//初始化时为0，有需要再赋值
        // The SD readout starts at 0 of 0.
        setSDInFo(0, 0);


        // Listeners are attached only after every view above has been found, so no handler can see
        // an unset field.
        onClick();

        // Progress and max are both 100, so the battery bar starts full.
        batteryPro.setProgress(100);//初始进度
        batteryPro.setMax(100);//最大进度设置为100


    }


}
