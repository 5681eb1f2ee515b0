/*
 * An album screen that lists image and video files, grouped by the day encoded in each file name,
 * from two sources: a local folder, and an SD-card set that merges a local download folder with
 * the file list reported by the lgPro logic instance. onCreate reads the intent extras, builds and
 * lays out the views, starts MyThread, and registers as the lgPro callback before connecting or
 * requesting the card directory. A loader thread scans folders into mLcList and mSdList.
 * onFileListCbk adds device entries to mSdList. Both then post onSetAptList, which copies the
 * shown list into mAllList, groups it into lists with FileTime, and rebuilds one grid and adapter
 * per day. MyThread and onDlStateCbk drive SD downloads, with DlLock ordering them against clicks,
 * deletion and list merging.
 */
package com.zenvevan.xiaoming;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adapter.lgGridApt;
import com.adapter.lxFileItem;
import com.talviVan.CustomGridView;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.cybeRel.LgFile;
import com.cybeRel.MediaUtils;
import com.cybeRel.lgLocal;
import com.cybeRel.cybeRel;
import com.torsavik.ActPhoto;
import com.elveNia.lxDialog;
import com.elveNia.lxImg;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as click, long-click and scroll listener for every per-day grid, as download-button and
 * filter callback for every lgGridApt, as callback for the shared lxDialog, and as the lgPro
 * Interface receiving connection, file-list and download events.
 */
public class ActHAlbum extends ActBasic
        implements AdapterView.OnItemClickListener, 
        AbsListView.OnScrollListener, 
        AdapterView.OnItemLongClickListener,
        lgGridApt.DlBtnClick, 
        lxDialog.Callback,
        lgGridApt.FilterCbk,
        lgPro.Callback {
    private static final String TAG = "ActHAlbum";

    // 界面变量
    private FrameLayout MainV;
    private FrameLayout TopBar, botBar;
    private ImageView icon;

    private lxImg mBackBtn, mEditBtn, mDeleteBtn, mShareBtn, mSelAllBtn;
    private TextView mPicBtn, mRecBtn;
    private View mLine;

    private lxImg sdIcon;
    /**
     * When true the grids show mSdList and the SD icon is hidden. The back button then returns to
     * the local list instead of finishing.
     */
    private boolean isSD;

    private ScrollView mSclView;
    private FrameLayout GridVGroup;

    // 公共常量
    public static final String eAlbumModelKey = "AlbumTypeKey";
    /**
     * Values expected under eAlbumModelKey; onCreate maps 0 to Pic and any other number to Rec.
     */
    public static final int eAlbumModelPic = 0, eAlbumModelRec = 1;
    public static final String eAlbumFromKey = "AlbumFromAct";
    /**
     * eAlbumFromMain selects the vertical layout, light colours and 3 or 4 grid columns; every
     * other value selects the horizontal layout, dark colours and 4 or 5 columns.
     */
    public static final int eAlbumFromMain = 0, eAlbumFromPlay = 1;

    // 业务变量
    public enum AlbumModel {
        Pic, Rec        // 图片/视频
    }

    /**
     * Stays Pic when the intent carries no extras.
     */
    public AlbumModel mAlbumModel = AlbumModel.Pic;     // 模式：图片/录像
    private int AlbumFromAct = eAlbumFromPlay;          // 来至Act(主界面/播放)

    /**
     * Filled by the loader thread in onFindView; onLoadLcFile locks it while adding.
     */
    private final List<lxFileItem> mLcList = new ArrayList<>();          // 列表-本地
    /**
     * Filled by the loader thread and by onFileListCbk, both of which lock on this list, so their
     * additions don't interleave.
     */
    private final List<lxFileItem> mSdList = new ArrayList<>();          // 列表-SD卡
    /**
     * A copy of whichever of the two lists is shown. Its monitor also serialises onSetAptList with
     * the download loop in MyThread.
     */
    private final List<lxFileItem> mAllList = new ArrayList<>();          // 列表-总

    /**
     * Index-aligned with gridViews and lists: entry i of all three belongs to the same day group,
     * and initGrid rebuilds the first two from lists.
     */
    private final List<lgGridApt> gridApts = new ArrayList<>();         // 日期-适配器
    private final List<GridView> gridViews = new ArrayList<>();         // 日期-GridView
    /**
     * Each inner list holds the items of one day, newest day first after FileTime sorts them.
     */
    private final List<List<lxFileItem>> lists = new ArrayList<>();     // 日期-列表

    /**
     * A shared logic instance; onCreate installs this activity as its Interface so lgPro events
     * arrive here.
     */
    private lgPro mPro = lxSigPro.getLogicInstance();
    /**
     * Filled by getSelPath just before sharing; onShareFile clears whichever list it used.
     */
    private final ArrayList<String> imgPaths = new ArrayList<>();
    private final ArrayList<String> recPaths = new ArrayList<>();

    // 业务常量
    public static final int
            ShareRequestCode = 200,
            ShareLogRequestCode = 201,
            ActPhotoRequestCode = 202,
            GotoCntWiFiRequestCode = 108;
    /**
     * IDs handed to mDialog so onlxDialogCommit can tell the delete prompt from the wait dialogs.
     */
    private static final int eDialogMsgDel = 300, eDialogWaitDel = 301, eDialogWaitFlash = 302;

    // 内部变量
    float topH = 0, btnW = 0;//最顶部标题栏高，实选框宽
    /**
     * ofy is the running vertical offset used to stack day headers and grids, reset at the start
     * of each grid layout. idx is the spacing set by the layout methods, btnH*1.1 horizontally and
     * btnH*0.6 vertically.
     */
    float ofy = 0,idx = 0;

    private MyThread mThread = null;
    /**
     * Guards per-item download state across MyThread, item clicks, download callbacks, deletion
     * and the merge in onFileListCbk.
     */
    private final Object DlLock = new Object();
    /**
     * Holds the last video name handled by ondown, so a repeated call for the same name schedules
     * no second gallery save.
     */
    private String last_name = "";

    /**
     * Created while the activity is constructed, so its delayed runnables run on the main thread.
     */
    private Handler UI_Handler = new Handler();
    private lxDialog mDialog = lxDialog.getInstance();

    private int oldState = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_album);

        // Extras must be read before onFindView, because the colours and button backgrounds chosen
        // there depend on AlbumFromAct.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            AlbumFromAct = bundle.getInt(eAlbumFromKey, eAlbumFromPlay);
            // Any model value other than 0 gives Rec, not just eAlbumModelRec.
            mAlbumModel = (bundle.getInt(eAlbumModelKey, eAlbumModelPic) == 0) ? AlbumModel.Pic : AlbumModel.Rec;
        }

        onFindView();              // 查找控件
        onSetListenerCbk();        // 添加控件回调
        lgSetLayout();             // 界面排布

        // MyThread starts with isPause true and does no downloads until onResume clears it.
        startMThread();             // 开启线程

        // Registering before Connect or GetSdDir makes sure the replies reach onCntStateCbk and
        // onFileListCbk in this activity.
        mPro.Interface = ActHAlbum.this;
        // With state 0 a connection is started. With state 5 and a card online the directory is
        // requested with argument 3, while onCntStateCbk asks with 2; onFileListCbk accepts fType
        // 2 or 3.
        if (mPro.CntState() == 0) {
            mPro.Connect("172.16.11.1");
        }else if (mPro.CntState() == 5){
            if (mPro.sdCarIsOnline())
                mPro.GetSdDir(3);
        }
    }

    @Override
    protected void onResume() {//拥有了焦点响应的回调 重新显示界面 覆盖绘制
        super.onResume();
        // Every adapter is told to redraw, since downloads or ActPhoto may have changed items
        // while the screen was hidden.
        for (int i = 0; i < gridApts.size(); i++) {
            gridApts.get(i).notifyDataSetChanged();
            if (gridApts.get(i).getCount()>0){
                onSetEditBtnEnable(true);
            }
        }
        // Unpausing here also resumes the thread after onItemClick paused it to open ActPhoto.
        mThread.isPause = false;
    }

    @Override
    protected void onPause() {
        // Pausing stops MyThread from starting new downloads while the activity is not in front.
        mThread.isPause = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The running SD download is stopped before the thread, so no transfer keeps reporting
        // into a destroyed activity.
        mPro.SdDlStop();
        stopMThread();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onReturn(false);
    }

    /**
     * The first back press only leaves edit mode; a later press finishes with result 1 or 0. Both
     * callers shown pass false.
     */
    private void onReturn(boolean returnM) {
        if (isAptEdit()) {
            onSetGridAptEditState(false);
        } else {
            setResult(returnM ? 1 : 0, null);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void onFindView() {
        // 最外层View
        MainV = findViewById(R.id.ActAlbumMainView);
        // Each colour pair below picks a light or a dark theme from AlbumFromAct.
        MainV.setBackgroundColor((AlbumFromAct == eAlbumFromMain) ? 0xFFEDEDED : 0xff000000);

        // 标题布局
        TopBar = findViewById(R.id.ActAlbumTopBar);
        TopBar.setBackgroundColor((AlbumFromAct == eAlbumFromMain) ? 0xffffffff : 0xff202020);

        // 返回按钮
        mBackBtn = findViewById(R.id.ActAlbumBackBtn);
        mBackBtn.Init(false, R.mipmap.btn_return, R.mipmap.btn_return_pre);

        // 编辑按钮
        mEditBtn = findViewById(R.id.ActAlbumEditBtn);
        mEditBtn.Init(false, R.mipmap.album_edit_h, R.mipmap.album_edit_h);

        mPicBtn = findViewById(R.id.ActAlbumPicBtn);
        mRecBtn = findViewById(R.id.ActAlbumRecBtn);

        sdIcon = findViewById(R.id.ActAlbumSdIcon);
        sdIcon.Init(false, R.mipmap.sdk, R.mipmap.sdk);

        //线
        mLine = findViewById(R.id.ActAlbumLine);

        // 底部布局
        botBar = findViewById(R.id.ActAlbumBot);
        botBar.setBackgroundColor((AlbumFromAct != eAlbumFromMain) ? 0xff202020 : 0xffffffff);

        // 删除、分享、选择按钮
        mDeleteBtn = findViewById(R.id.ActAlbumItemDel);
        mDeleteBtn.Init(false, R.mipmap.lajitong, R.mipmap.lajitong_pre);

        mShareBtn = findViewById(R.id.ActAlbumItemShare);
        mShareBtn.Init(false, R.mipmap.icon_share, R.mipmap.icon_share_pre);

        mSelAllBtn = findViewById(R.id.ActAlbumItemSel);
        mSelAllBtn.Init(false, R.mipmap.albumv_sel_sel, R.mipmap.albumv_sel_nor);

        icon = findViewById(R.id.ActAlbumIcon);

        mSclView = findViewById(R.id.ActAlbumScrollView);
        GridVGroup = findViewById(R.id.ActAlbumGridVGroup);

        //按钮点击动画
        onBtnClickAnimal();

        //编辑按钮禁用
        onSetEditBtnEnable(false);

        mPicBtn.setText(getString(R.string.album_phototext));
        mRecBtn.setText(getString(R.string.album_Videotext));

        // The 10-second loading dialog is closed by onSetAptList once the grids are rebuilt.
        if (!mDialog.isShowing()) {
            mDialog.showLoad(this, ActHAlbum.this, eDialogWaitFlash, 10000L, null);
        }
        //加载文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                String lcPath = null,sdPath = null;
                String lcPicPath = "",lcRecPath = "",sdPicPath = "",sdRecPath = "";
                // Below Android Q a single lgPro folder holds both pictures and videos. From Q on,
                // local pictures and videos sit in the app's external Pictures and Movies folders,
                // and the SD picture and video paths are one folder.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    lcPath = lgPro.getLCPath(ActHAlbum.this);
                    sdPath = lgPro.getSdPath(ActHAlbum.this);
                }else {
                    lcPicPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/";
                    lcRecPath = getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath()+"/";
                    sdPicPath = getSDPath(ActHAlbum.this)+"/";
                    sdRecPath = sdPicPath;
                }
                // Before Q a folder is scanned only when hasImgVideo reports a positive count.
                // FilterType 2 accepts all media extensions, and FileTime later keeps just the
                // current mode's type.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (cybeRel.hasImgVideo(lcPath) > 0) {
                        onLoadLcFile(mLcList, lcPath, lcPath, false,2);//加载本地文件
                    }
                    if (cybeRel.hasImgVideo(sdPath) > 0) {
                        onLoadLcFile(mSdList, sdPath, sdPath, false,2);//加载sd卡文件
                    }
                }else {
                    // Only the local list is cleared first. mSdList keeps entries that
                    // onFileListCbk may already have added.
                    onLoadLcFile(mLcList, lcPicPath, lcRecPath, true,2);//加载本地文件
                    onLoadLcFile(mSdList, sdPicPath, sdRecPath, false,2);//加载sd卡文件
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSetAptList();//滤出文件
                    }
                });
            }
        }).start();
    }

    private void onBtnClickAnimal(){
        // Each control gets the click background that matches the theme chosen by AlbumFromAct.
        mDeleteBtn.setBackgroundResource(AlbumFromAct == eAlbumFromMain ? R.drawable.btn_click_v : R.drawable.btn_click_h);
        mShareBtn.setBackgroundResource(AlbumFromAct == eAlbumFromMain ? R.drawable.btn_click_v : R.drawable.btn_click_h);
        mSelAllBtn.setBackgroundResource(AlbumFromAct == eAlbumFromMain ? R.drawable.btn_click_v : R.drawable.btn_click_h);
        sdIcon.setBackgroundResource(AlbumFromAct == eAlbumFromMain ? R.drawable.btn_click_v : R.drawable.btn_click_h);
        mPicBtn.setBackgroundResource(AlbumFromAct == eAlbumFromMain ? R.drawable.btn_click_v : R.drawable.btn_click_h);
        mRecBtn.setBackgroundResource(AlbumFromAct == eAlbumFromMain ? R.drawable.btn_click_v : R.drawable.btn_click_h);
    }

    // 加载列表-本地
    //  0 图片
    //  1 视频
    //  其他 全部
    public int onLoadLcFile(List<lxFileItem> list, String mPiacPath, String mRecPath, boolean IsClear, int FilterType) {
        if (mPiacPath == null || mPiacPath.equals("")) {
            return -1;
        }
        if (list!= null){
        }else {
            list = new ArrayList<>();
        }
        // Locking the list keeps additions from the loader thread and onFileListCbk, which also
        // locks mSdList, from interleaving.
        synchronized (list) {
            //清空Clear
            if (IsClear) {
                list.clear();
            }
            Log.i(TAG, "路径: " + mPiacPath + " [" + mRecPath + "]");

            if (!LgFile.IsExists(mPiacPath)) {
                Log.e(TAG, "件夹路径 异常/不存在：" + mPiacPath);
                return -2;
            }
            File piacFile = new File(mPiacPath);

            if (!piacFile.isDirectory()) {
                Log.e(TAG, "不是文件夹路径：" + mPiacPath);
                return -3;
            }
            // File.list returns null when the folder can't be read, which gives -4.
            String[] Items = piacFile.list();
            if (Items == null) {
                return -4;
            }
            Log.i(TAG, "   文件夹: [" + Items.length + "] : " + mPiacPath);
            for (String pic_name : Items) {
                if (FilterType == 0 ? cybeRel.checkFType1(pic_name, ".jpg",".jpeg",".png")
                        : FilterType == 1 ? cybeRel.checkFType1(pic_name, ".mov", ".mp4")
                        : cybeRel.checkFType1(pic_name, ".mov", ".mp4", ".avi",".jpg",".jpeg",".png")) {
                    lxFileItem lFitem = new lxFileItem(pic_name, mPiacPath);
                    // Duplicates are judged by file name only. If the same name sits in both
                    // folders, the picture-folder entry wins because it is scanned first.
                    if (checkIsExists(list,pic_name)==0){
                        list.add(lFitem);
                    }
                    Log.d(TAG, "pic_name==" +  pic_name);
                }
            }
            // The second folder is scanned only from Android Q on; earlier versions get both kinds
            // from the first folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                if (!LgFile.IsExists(mRecPath)) {
                    Log.e(TAG, "件夹路径 异常/不存在：" + mRecPath);
                    return -2;
                }
                File recFile = new File(mRecPath);

                if (!recFile.isDirectory()) {
                    Log.e(TAG, "不是文件夹路径：" + mRecPath);
                    return -3;
                }
                String[] recItems = recFile.list();
                if (recItems == null) {
                    return -4;
                }
                Log.i(TAG, "   文件夹: [" + recItems.length + "] : " + mRecPath);

                for (String rec_name : recItems) {
                    if (FilterType == 0 ? cybeRel.checkFType1(rec_name, ".jpg",".jpeg",".png")
                            : FilterType == 1 ? cybeRel.checkFType1(rec_name, ".mov", ".mp4")
                            : cybeRel.checkFType1(rec_name, ".mov", ".mp4", ".avi",".jpg",".jpeg",".png")) {
                        lxFileItem lFitem = new lxFileItem(rec_name, mRecPath);
                        Log.d(TAG, "rec_name==" + rec_name);
                        if (checkIsExists(list,rec_name)==0){
                            list.add(lFitem);
                        }
                    }
                }
            }
        }
        Log.i(TAG, "list.size(): " + list.size());
        return 0;
    }

    // 按日期分组并排序，返回组数
    private int FileTime(List<lxFileItem> list,boolean z) {
        lxFileItem item = null;
        boolean ok = false;
        // The lists monitor is held while lists is cleared and refilled.
        synchronized (lists){
            if (list!= null){
            }else {
                return -1;
            }
            // Old groups are dropped even when the input is empty, so an empty source leaves no
            // stale days.
            if (lists.size() > 0) {
                lists.clear();
            }
            if (list.size() == 0) {
                return 0;
            }
            Log.d(TAG, "加载列表长度: " + list.size());

            for (int i = 0; i < list.size(); i++) {
                item = list.get(i);
                if (z ? item.getFtype() == 0 : item.getFtype() == 1) {
                    Log.d(TAG, "  文件类型："+item.getFtype()+ "  文件名称：" + item.fName + "   " + "index:" +i);
                    if (lists.size() != 0) {
                        for (int j = 0; j < lists.size(); j++) {
                            List<lxFileItem> items = lists.get(j);
                            if (items.size() != 0) {
                                // Each group is compared by its first item only. Names without a
                                // valid date prefix all get -1 and so share one group.
                                boolean same = (getTimes(item) == getTimes(items.get(0)));
                                Log.d(TAG, "文件分类: "+same+" j:"+j+"  items:"+items.get(0).fName+"  item:"+item.fName);
                                if (same) {
                                    items.add(item);
                                    break;
                                }else {
                                    if (j == lists.size()-1){
                                        ok = true;
                                    }
                                }
                            }
                        }
                        // ok is reset after each append so the next item starts fresh.
                        if (ok){
                            List<lxFileItem> newList = new ArrayList<>();
                            newList.add(item);
                            lists.add(newList);
                            ok = false;
                        }
                    }else {
                        List<lxFileItem> newList = new ArrayList<>();
                        newList.add(item);
                        lists.add(newList);
                    }
                }
            }
            for (List<lxFileItem> items:lists){
                Log.d(TAG, "排序前  timeMs: "+getTimes(items.get(0))+"  name:"+items.get(0).fName);
            }
            // The log loops before and after sort can call get(0) because every group is created
            // with one item.
            sort(lists);
            for (List<lxFileItem> items:lists){
                Log.d(TAG, "排序后 timeMs: "+getTimes(items.get(0))+"  name:"+items.get(0).fName);
            }
        }

        return lists.size();
    }

    //排序
    private void sort(List<List<lxFileItem>> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size() - i - 1; j++) {
                long time1 = getTimes(list.get(j).get(0));
                long time2 = getTimes(list.get(j + 1).get(0));
                if (time1 < time2) {
                    List<lxFileItem> temp_list = new ArrayList<>();
                    temp_list.addAll(list.get(j));
                    list.get(j).clear();
                    list.get(j).addAll(list.get(j + 1));
                    list.get(j + 1).clear();
                    list.get(j + 1).addAll(temp_list);
                }
            }
        }
    }
    
    //从文件名截取时间
    private long getTimes(lxFileItem item){
        long timeMs = 0;
        String mName = item.fName;
        String name = "";
        try {
            name = mName.substring(0, 8);
        }catch (Exception e){
        }
        if (!cybeRel.isValidDate(name)){
            return -1;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date;
        try {
            date = simpleDateFormat.parse(name);
            timeMs = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMs;
    }

    //检查是否存在重复文件
    private int checkIsExists(List<lxFileItem> list,String name){
        if (list!= null && !TextUtils.isEmpty(name)){
        }else {
            return -1;
        }
        for (lxFileItem item:list){
            if (name.equals(item.fName)){
                return 1;
            }
        }
        return 0;
    }

    // 设置模式
    private void onSetAlbumModel(AlbumModel albumModel) {
        mAlbumModel = albumModel;
        if (AlbumFromAct == eAlbumFromMain) {
            mPicBtn.setTextColor((mAlbumModel == AlbumModel.Pic) ? 0xff535353 : 0xffa1a1a1);
            mRecBtn.setTextColor((mAlbumModel == AlbumModel.Rec) ? 0xff535353 : 0xffa1a1a1);
        } else {
            mPicBtn.setTextColor((mAlbumModel == AlbumModel.Pic) ? 0xffe8e8e8 : 0xff666666);
            mRecBtn.setTextColor( (mAlbumModel == AlbumModel.Rec) ? 0xffe8e8e8: 0xff666666);
        }
        Log.d(TAG, "onSetAlbumModel: ");
        onSetSdList(isSD,false);
        onSetGridAptEditState(false);
    }

    private void onSetListenerCbk() {

        //返回按钮
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mEditBtn's selected state mirrors edit mode. Outside edit mode the SD view falls
                // back to the local list, and the local view closes the screen.
                if (mEditBtn.getSel()) {//选中
                    onSetGridAptEditState(false);
                }else {
                    if (isSD) {
                        onSetSdList(false,true);
                    } else {
                        onReturn(false);
                    }
                }
            }
        });

        //本地图片
        mPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlbumModel != AlbumModel.Pic) {
                    onSetAlbumModel(AlbumModel.Pic);
                }
            }
        });

        //本地录像
        mRecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlbumModel != AlbumModel.Rec) {
                    onSetAlbumModel(AlbumModel.Rec);
                }
            }
        });

        //删除
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSel sums the selections of all adapters. With a selection the button asks for
                // confirmation in edit mode; the delete itself runs in onlxDialogCommit.
                if (getSel() == 0) {
                    cybeRel.lgShowMsg(ActHAlbum.this, getString(R.string.ShowMsg_hasNotSel));
                } else {
                    if (isAptEdit()) {
                        mDialog.showPrompt(ActHAlbum.this, ActHAlbum.this,
                                eDialogMsgDel, getString(R.string.lgDPrompt_MakeSureDelFile));
                    }else {
                        onSetGridAptEditState(true);
                    }
                }
            }
        });

        //分享
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSel() == 0) {
                    cybeRel.lgShowMsg(ActHAlbum.this, getString(R.string.ShowMsg_hasNotSel));
                } else {
                    // Both path lists are cleared first because getSelPath appends to them.
                    imgPaths.clear();
                    recPaths.clear();
                    getSelPath(imgPaths, recPaths);
                    Log.d(TAG, "分享"+"   视频："+recPaths.size()+"   图片："+imgPaths.size());
                    onShareFile();
                    onSetGridAptEditState(false);
                }
            }
        });

        // 编辑
        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode based on the button's current selected state, which
                // onSetGridAptEditState keeps in step.
                boolean flag = !mEditBtn.getSel();
                onSetGridAptEditState(flag);
            }
        });
        mEditBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only in edit mode does a long press call setAllSel(3) on every adapter. The
                // select-all button then shows selected when no adapter reports unselected items.
                if (isAptEdit()) {
                    setAllSel(3);
                    mSelAllBtn.setSel(!hasNotSel());
                    return true;
                }
                return false;
            }
        });

        // 全选按钮
        mSelAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button flips first, and its new state chooses 1 or 0 for setAllSel.
                if (isAptEdit()) {
                    mSelAllBtn.setSel(!mSelAllBtn.getSel());
                    setAllSel(mSelAllBtn.getSel() ? 1 : 0);
                }
            }
        });

        sdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetSdList(true,false);
            }
        });
    }

    /**
     * set true comes from the back button: if editing, it only leaves edit mode and returns
     * without switching. set false leaves edit mode and then switches. Afterwards the tabs are
     * relabelled, the underline mLine is moved under the active tab, the SD icon is hidden in SD
     * view and the grids are rebuilt.
     */
    private void onSetSdList(boolean sd,boolean set) {

        if (isAptEdit()&&!set){
            onSetGridAptEditState(false);
        }else if (isAptEdit()&&set){
            onSetGridAptEditState(false);
            return;
        }

        Log.d(TAG, "onSetSdList: "+isSD);
        isSD = sd;
        mPicBtn.setText(getString((isSD) ? R.string.album_SD_phototext : R.string.album_phototext));
        mRecBtn.setText(getString((isSD) ? R.string.album_SD_Videotext : R.string.album_Videotext));

        // The label text is measured so the underline is as wide as the active label rather than
        // the whole tab.
        Paint pP = mPicBtn.getPaint();
        float sP = pP.measureText(getString((!isSD) ? R.string.album_phototext : R.string.album_SD_phototext));
        Paint pR = mRecBtn.getPaint();
        float sR = pR.measureText(getString((!isSD) ? R.string.album_Videotext : R.string.album_SD_Videotext));

        float lX;
        float lW ;
        float ofl;

        // The Pic tab spans [C-btnW, C] and Rec spans [C, C+btnW], with C half of Vy for the main
        // layout and half of Vx otherwise, matching the layout methods. Example: Vx 2000, btnW
        // 522, Pic label 120px gives lX 739, ofl 60, and a 120px line starting at 679, 3px tall,
        // ending at topH.
        if (AlbumFromAct == eAlbumFromMain) {
            if (mAlbumModel!= AlbumModel.Pic){
                lX = Vy / 2.0f + btnW / 2.0f;
                ofl = sR / 2.0f;
            }else {
                lX = Vy / 2.0f - btnW / 2.0f;
                ofl = sP / 2.0f;
            }
        }else {
            if (mAlbumModel!= AlbumModel.Pic){
                lX = Vx / 2.0f + btnW / 2.0f;
                ofl = sR / 2.0f;
            }else {
                lX = Vx / 2.0f - btnW / 2.0f;
                ofl = sP / 2.0f;
            }
        }

        lW = (mAlbumModel != AlbumModel.Pic)? sR : sP;//记得取实际宽
        cybeRel.setViewFLayout(lX - ofl, topH - 3, lW, 3, mLine);

        sdIcon.setVisibility((isSD) ? View.GONE : View.VISIBLE);

        onSetAptList();
    }

    // 分享（图片视频）
    private void onShareFile() {

        if (imgPaths.size()>0){
            cybeRel.ShareImages(this,imgPaths,getString(R.string.AlbumChooserTitle_ShareImg)+" : "+ imgPaths.size(),ShareRequestCode);
            imgPaths.clear();
        }else {
            if (recPaths.size()>0){
                String videoUrl = recPaths.get(0);
                // An exception while sharing the video is swallowed, so the path list is still
                // cleared.
                try {
                    File file = new File(videoUrl);
                    boolean flag = cybeRel.ShareVideos(this, videoUrl,getString(R.string.AlbumChooserTitle_ShareRec)+" : "+ file.getName(),ShareRequestCode);
                    Log.d(TAG, "onShareFile: "+flag);
                } catch (Exception e) {
                }
                recPaths.clear();
            }
        }
    }

    /**
     * Creates one CustomGridView and lgGridApt per day group in lists order, keeping gridViews and
     * gridApts index-aligned with lists. Columns are 3 or 4 for the main layout and 4 or 5
     * otherwise, the larger count when cybeRel.isPad reports true.
     */
    private void initGrid() {
        if (gridViews.size() > 0) {
            gridViews.clear();
        }
        if (gridApts.size() > 0) {
            gridApts.clear();
        }

        for (List<lxFileItem> items : lists) {
            CustomGridView gridView = new CustomGridView(this);//自定义GridView
            if (AlbumFromAct == eAlbumFromMain) {
                gridView.setNumColumns((!cybeRel.isPad(this)) ? 3 : 4);
            }else {
                gridView.setNumColumns((!cybeRel.isPad(this)) ? 4 : 5);
            }
            gridView.setHorizontalSpacing((int) (idx));//设置横向间距
            gridView.setVerticalSpacing((int) (Idn * 2.0f));//设置垂直间距
            gridView.setOnItemLongClickListener(this);
            gridView.setOnItemClickListener(this);
            gridView.setOnScrollListener(this);//设置滚动监听
            lgGridApt gridApt = new lgGridApt(this, gridView);

            gridApt.mDlBtnCbk = ActHAlbum.this;
            gridApt.setFilterCbk(ActHAlbum.this);

            // get(0) is valid because FileTime creates no empty groups.
            Log.d(TAG, "initGrid: "+items.get(0).fName);
            gridApt.setList(items, false);
            gridView.setAdapter(gridApt);

            gridApts.add(gridApt);
            gridViews.add(gridView);
        }
    }

    private void resetStopingItem() {
        for (final lgGridApt gridApt : gridApts) {
            gridApt.resetStopingItem();
        }
    }

    private void setAllSel(int all) {
        for (final lgGridApt gridApt : gridApts) {
            gridApt.setAllSel(all);
        }
    }

    /**
     * True as soon as any one adapter reports an unselected item.
     */
    private boolean hasNotSel() {
        boolean hasNotSel = false;
        for (final lgGridApt gridApt : gridApts) {
            if (gridApt.hasNotSel()) {
                hasNotSel = true;
            }
        }
        return hasNotSel;
    }

    private int getSel() {
        int num = 0;
        for (final lgGridApt gridApt : gridApts) {
            num += gridApt.getSelCount();
        }
        return num;
    }

    private int getCount() {
        int num = 0;
        for (int i = 0; i < gridApts.size(); i++) {
            num += gridApts.get(i).getCount();
        }
        return num;
    }

    /**
     * Paths are concatenated in group order, newest day first, and handed to ActPhoto as the
     * browsing list.
     */
    private String[] getPathArray() {
        List<String> list = new ArrayList<>();
        for (final lgGridApt gridApt : gridApts) {
            String[] paths = gridApt.getPathArray();
            for (final String path : paths) {
                list.add(path);
            }
        }
        final String[] paths = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            paths[i] = list.get(i);
        }
        return paths;
    }

    private void upFilter(int AlbumType) {
        for (final lgGridApt gridApt : gridApts) {
            gridApt.upFilter(AlbumType);
        }
    }

    /**
     * Edit mode counts as on if any adapter reports it.
     */
    private boolean isAptEdit() {
        boolean ok = false;
        for (final lgGridApt gridApt : gridApts) {
            if (gridApt.isEdit()) {
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Returns the first match across groups, or null when no adapter knows the name.
     */
    private lxFileItem getDlItem(String fName) {
        lxFileItem item = null;
        for (final lgGridApt gridApt : gridApts) {
            item = gridApt.getDlItem(fName);
            if (item != null) {
                break;
            }
        }
        return item;
    }

    /**
     * Routes the item to the adapter whose timeMs equals the item's day from getTimes, which is
     * the group FileTime put it in.
     */
    private void updataRlvItem(lxFileItem item) {//更新单个列表项
        for (final lgGridApt gridApt : gridApts) {
            long timeMs = getTimes(item);
            if (gridApt.timeMs == timeMs) {
                gridApt.updataRlvItem(item);
            }
        }
    }

    /**
     * After the adapters delete their selections, the activity is recreated on the UI thread,
     * which rescans the folders through onCreate.
     */
    private void delSelItem() {
        for (final lgGridApt gridApt : gridApts) {
            gridApt.delSelItem();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActHAlbum.this.recreate();
            }
        });
    }

    private void getSelPath(ArrayList<String> imgPaths,ArrayList<String> recPaths) {
        for (final lgGridApt gridApt : gridApts) {
            gridApt.getSelPath(imgPaths,recPaths);
        }
    }

    /**
     * Takes the first candidate across groups, so the newest day's items are offered to MyThread
     * first.
     */
    private lxFileItem getNeedDlItem() {
        lxFileItem item = null;
        for (final lgGridApt gridApt : gridApts) {
            item = gridApt.getNeedDlItem();
            if (item != null) {
                break;
            }
        }
        return item;
    }

    private void delItem(String[] pathsStr) {
        for (final lgGridApt gridApt : gridApts) {
            gridApt.delItem(pathsStr);
        }
    }

    private void onAptResume() {
        for (final lgGridApt gridApt : gridApts) {
            gridApt.resume();
        }
    }

    private void onAptPause() {
        for (final lgGridApt gridApt : gridApts) {
            gridApt.pause();
        }
    }

    // SD卡文件保存目录，不存在则创建
    private String getSDPath(Context context) {
        String sdPath = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
                sdPath = lgPro.getSdPath(this);
                File file = new File(sdPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } else {
            sdPath = getExternalFilesDir("Picture_SD").getAbsolutePath();//SD卡媒体目录
            File file = new File(sdPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        Log.d(TAG, "LU1111" + sdPath);

        return sdPath;
    }

    /**
     * Sets edit mode on every adapter and swaps the back icon. The bottom bar and its three
     * buttons are shown only while editing. The edit button's selection mirrors the state, and
     * leaving edit mode clears select-all.
     */
    private void onSetGridAptEditState(boolean edit) {
        for (final lgGridApt gridApt : gridApts) {
            (gridApt).setEdit(edit);
        }

        mBackBtn.Init(false,  (!edit)?R.mipmap.btn_return:R.mipmap.guanbi2,(edit)?R.mipmap.guanbi2:R.mipmap.btn_return);

        botBar.setVisibility((edit) ? View.VISIBLE : View.GONE);
        mDeleteBtn.setVisibility((edit) ? View.VISIBLE : View.GONE);
        mShareBtn.setVisibility((edit) ? View.VISIBLE : View.GONE);
        mSelAllBtn.setVisibility((edit) ? View.VISIBLE : View.GONE);

        mEditBtn.setSel(edit);
        if (!edit) mSelAllBtn.setSel(false);

    }

    private void onSetEditBtnEnable(boolean enable) {
    }

    /**
     * onSetAlbumModel runs right after layout, so it reaches onSetAptList and builds the empty or
     * current state before the loader thread posts its own refresh.
     */
    private void lgSetLayout() {
        if (AlbumFromAct == eAlbumFromMain) {
            lgSetVLayout();
        } else {
            lgSetHLayout();
        }
        onSetAlbumModel(mAlbumModel);
    }

    /**
     * Example with Vy 1000 and Vx 2000: btnH is 100, rBtnW is (2000-260)*0.6/2 = 522, lBtnW is
     * 1000-522-130 = 348 and idx is 110.
     */
    private void lgSetHLayout() {
        float Vy = this.Vy;//设备宽
        float Vx = this.Vx;//设备长

        //
        float btnH = Vy * 0.1f;//按钮高
        float rBtnW = (Vx - 1.3f * btnH * 2) * 0.6f / 2;//图片/视频按钮宽
        float lBtnW = Vx / 2 - rBtnW - 1.3f * btnH;//自适应？

        idx = btnH * 1.1f;

        topH = btnH;//顶部图片和标题高
        btnW = rBtnW;//实选框宽

        // 顶部
        cybeRel.setViewFLayout(0, 0, Vx, btnH, TopBar);

        // 顶部条
        {
            // This local ofy shadows the field. It centres items that are 0.6 of btnH tall, giving
            // 0.2*btnH above them.
            float ofy = (btnH - btnH * 0.6f) / 2;

            cybeRel.setViewFLayout(0, ofy, 1.3f * btnH, btnH * 0.6f, mBackBtn);
            cybeRel.setViewFLayout(Vx - btnH, btnH * 0.2f, btnH * 0.6f, btnH * 0.6f, mEditBtn);

            cybeRel.setViewFLayout(Vx / 2 - rBtnW, 0, rBtnW, btnH, mPicBtn);
            cybeRel.setViewFLayout(Vx / 2, 0, rBtnW, btnH, mRecBtn);

            // The SD icon starts right of the Rec tab and gets the width left between that tab and
            // the edit button.
            cybeRel.setViewFLayout(Vx / 2 + rBtnW, ofy, lBtnW, btnH * 0.6f, sdIcon);
        }

        // 中间/底部条
        {
            float w;
            // The empty-list icon is a square 0.4 of Vy wide, centred in the area below the top
            // bar.
            w = Vy * 0.4f;
            float x=Vx*0.5f-w*0.5f;
            float y=(Vy-btnH-w)*0.5f;
            cybeRel.setViewFLayout(x,y,w,w,icon);
            // The bottom bar is idx tall at the bottom edge, split into three equal cells for
            // share, select-all and delete.
            cybeRel.setViewFLayout(0, Vy-idx,Vx,idx,botBar);

            cybeRel.setViewFLayout(0,0,Vx/3,idx,mShareBtn);
            cybeRel.setViewFLayout(Vx/3,0,Vx/3,idx,mSelAllBtn);
            cybeRel.setViewFLayout(Vx*2/3,0,Vx/3,idx,mDeleteBtn);

            int mf = (int)(Idn/2.0f);
            mDeleteBtn.setPadding(mf,mf,mf,mf);
        }
    }

    /**
     * Rebuilds the grids, then stacks a date header and its grid for each group inside GridVGroup
     * in the scroll view. A grid's height is only known after it is measured, so each later header
     * waits for a pre-draw listener on the previous grid and adds that height to the shared ofy.
     */
    private void onSetGridHLayout() {
        initGrid();
        // The list area leaves an idx margin on each side and sits below topH. Example: Vy 1000,
        // topH 100, idx 110 gives height 680.
        float Vy = this.Vy - topH - idx * 2;//列表高
        float Vx = this.Vx - idx * 2;//列表宽

        GridVGroup.removeAllViews();
        Log.d(TAG, "清除所有控件: ");
        cybeRel.setViewFLayout(idx, topH + idx, Vx, Vy, mSclView);
        cybeRel.setViewFLayout(0, 0, Vx, Vy, GridVGroup);
        // Headers are 7% of this.Vy tall, with text at 60% of that height in pixels.
        float gridH = this.Vy * 0.07f;//相册标题高
        {
            ofy = 0;
            for (int i = 0; i < lists.size(); i++) {

                List<lxFileItem> items = lists.get(i);
                long timeMs = getTimes(items.get(0));
                // The header shows the day and its weekday name, using the locale returned by
                // lgLocal.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  EEEE", lgLocal.getLocale(this));
                String date = simpleDateFormat.format(new Date(timeMs));
                Log.d(TAG, "date:==" + date);
                TextView textView = new TextView(this);
                GridVGroup.addView(textView);
                GridVGroup.addView(gridViews.get(i));

                // The cast works only because addView has already given the TextView FrameLayout
                // default parameters; before addView getLayoutParams would be null.
                ViewGroup.LayoutParams lP = textView.getLayoutParams();
                FrameLayout.LayoutParams vP = (FrameLayout.LayoutParams) lP;
                vP.gravity = Gravity.CENTER;
                textView.setTextColor(0xffa1a1a1);
                textView.setText(date);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridH * 0.6f);
                textView.setLayoutParams(vP);
                textView.getPaint().setFakeBoldText(true);
                Log.d(TAG, "onSetGridHLayout: "+items.get(0).fName);
                if (i == 0) {//相册标题
                    cybeRel.setViewFLayout(0, 0, Vx, gridH, textView);
                    // Example with idx 110 and gridH 70: ofy becomes 27.5 + 70 = 97.5 and grid 0
                    // is placed there.
                    ofy += idx / 4 + gridH;
                    cybeRel.setViewFLayout(0, ofy, Vx, Vy, gridViews.get(i));
                }

                if (i >= 1) {
                    ViewTreeObserver vto = gridViews.get(i - 1).getViewTreeObserver();
                    final int index = i;
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself so each header and grid is positioned
                            // once; returning true lets the frame draw.
                            gridViews.get(index - 1).getViewTreeObserver().removeOnPreDrawListener(this);
                            // Continuing the example, with grid 0 400px tall, header 1 goes to
                            // 97.5 + 400 + 110 = 607.5 and grid 1 to 607.5 + 70 + 55 = 732.5.
                            ofy += gridViews.get(index - 1).getHeight() + idx;
                            //ofy的意思是标题栏高度、底部间距和文件夹gridview高度
                            Log.d(TAG, "onPreDraw: " + gridViews.get(index - 1).getHeight());
                            cybeRel.setViewFLayout(0, ofy, Vx, gridH, textView);
                            ofy += gridH + idx * 0.5f;
                            cybeRel.setViewFLayout(0, ofy, Vx, Vy, gridViews.get(index));
                            return true;
                        }
                    });
                }

                gridApts.get(i).setVw(Vx);
                // upFilter applies to every adapter, so it runs again for all of them on each pass
                // of the loop. Pic passes 0 and Rec passes 1.
                upFilter((mAlbumModel == AlbumModel.Pic) ? 0 : 1);
                Log.d(TAG, "onSetGridHLayout: "+date);
            }
        }
    }

    /**
     * Mirrors the horizontal layout but uses Vy as the horizontal span and Vx as the vertical one.
     * idx is 0.6*btnH, and the bottom bar is topH tall.
     */
    private void lgSetVLayout() {
        float Vy = this.Vy;//设备宽
        float Vx = this.Vx;//设备长
        float btnH = Vy * 0.1f;//按钮高
        float rBtnW = (Vy - 1.3f * btnH * 2) * 0.6f / 2;//图片/视频按钮宽
        float lBtnW = Vy / 2 - rBtnW - 1.3f * btnH;//自适应？

        idx = btnH * 0.6f;

        topH = btnH;
        btnW = rBtnW;

        // 顶部
        cybeRel.setViewFLayout(0, 0, Vy, btnH, TopBar);

        // 顶部条
        {
            float ofy = (btnH - btnH * 0.6f) / 2;
            cybeRel.setViewFLayout(0, ofy, 1.3f * btnH, btnH * 0.6f, mBackBtn);

            cybeRel.setViewFLayout(Vy / 2 - rBtnW, 0, rBtnW, btnH, mPicBtn);
            cybeRel.setViewFLayout(Vy / 2, 0, rBtnW, btnH, mRecBtn);

            cybeRel.setViewFLayout(Vy - btnH, btnH * 0.2f, btnH * 0.6f, btnH * 0.6f, mEditBtn);
            cybeRel.setViewFLayout(Vy / 2 + rBtnW, ofy, lBtnW, btnH * 0.6f, sdIcon);
        }

        // 中间
        {
            float w = (Vy * 0.4f);
            float x=(Vy-w)*0.5f;
            // The icon is centred in the area below the top bar, with Vx as the vertical span.
            float y=(Vx-w-btnH)*0.5f;
            cybeRel.setViewFLayout(x,y,w,w,icon);
            Log.d(TAG, "lgSetVLayout: "+" "+" Vy:"+Vy+"   Vx:"+Vx+"   ofx:"+x+"   ofy:"+y);

        }

        // 底部条
        {
            float fi = topH;
            cybeRel.setViewFLayout(0,Vx-fi,Vy,fi,botBar);
            cybeRel.setViewFLayout(0,0,Vy/3,fi,mShareBtn);
            cybeRel.setViewFLayout(Vy/3,0,Vy/3,fi,mSelAllBtn);
            cybeRel.setViewFLayout(Vy*2/3,0,Vy/3,fi,mDeleteBtn);
        }
    }

    private void onSetGridVLayout() {
        initGrid();
        // The list sits 2*topH from the top with height this.Vx minus 3*topH, and its width is
        // this.Vy minus an idx margin on each side.
        float Vy = this.Vx - topH * 3;//列表高
        float Vx = this.Vy - idx * 2;//列表宽

        GridVGroup.removeAllViews();
        Log.d(TAG, "清除所有控件: ");
        cybeRel.setViewFLayout(idx, topH * 2, Vx, Vy, mSclView);
        cybeRel.setViewFLayout(0, 0, Vx, Vy, GridVGroup);
        float gridH = this.Vy * 0.07f;//相册标题高
        {
            ofy=0;
            for (int i = 0; i < lists.size(); i++) {
                List<lxFileItem> items = lists.get(i);
                long timeMs = getTimes(items.get(0));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  EEEE", lgLocal.getLocale(this));
                String date = simpleDateFormat.format(new Date(timeMs));
                TextView textView =  new TextView(this);
                GridVGroup.addView(textView);
                GridVGroup.addView(gridViews.get(i));

                ViewGroup.LayoutParams lP = textView.getLayoutParams();
                FrameLayout.LayoutParams vP =(FrameLayout.LayoutParams)lP;
                vP.gravity = Gravity.CENTER;
                textView.setTextColor(0xffa1a1a1);
                textView.setText(date);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,gridH*0.6f);
                textView.setLayoutParams(vP);
                textView.getPaint().setFakeBoldText(true);
                Log.d(TAG, "onSetGridHLayout: "+items.get(0).fName);
                if (i==0){//相册标题
                    cybeRel.setViewFLayout(0,0,Vx,gridH,textView);
                    ofy+=idx/4+gridH;
                    cybeRel.setViewFLayout(0,ofy,Vx,Vy,gridViews.get(i));
                }

                if (i >= 1) {
                    ViewTreeObserver vto = gridViews.get(i - 1).getViewTreeObserver();
                    final int index = i;
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            gridViews.get(index - 1).getViewTreeObserver().removeOnPreDrawListener(this);
                            ofy += gridViews.get(index - 1).getHeight() + idx ;
                            //ofy的意思是标题栏高度、底部间距和文件夹gridview高度
                            Log.d(TAG, "onPreDraw: " + gridViews.get(index - 1).getHeight());
                            cybeRel.setViewFLayout(0, ofy, Vx, gridH, textView);
                            ofy += gridH + idx * 0.5f;
                            cybeRel.setViewFLayout(0, ofy, Vx, Vy, gridViews.get(index));
                            return true;
                        }
                    });
                }

                gridApts.get(i).setVw(Vx);
                upFilter((mAlbumModel == AlbumModel.Pic) ? 0 : 1);
                Log.d(TAG, "onSetGridHLayout: "+date);
            }

        }

    }

    /**
     * Must run on the UI thread because it creates views; background callers post it. It locks
     * mAllList so MyThread can't pick items while groups and grids are being rebuilt. The empty
     * icon shows only when there are no groups, and any open loading dialog is closed at the end.
     */
    private void onSetAptList() {
        synchronized (mAllList){
            mAllList.clear();
            mAllList.addAll((isSD)?mSdList:mLcList);

            int count = FileTime(mAllList,(mAlbumModel == AlbumModel.Pic));
            Log.d(TAG, "onSetAptList: "+count+"   isSD:"+isSD+"   Play:"+(AlbumFromAct == eAlbumFromPlay));
            onSetEditBtnEnable((getCount() > 0));
            icon.setVisibility((lists.size() == 0) ? View.VISIBLE : View.GONE);

            if (AlbumFromAct == eAlbumFromMain) {
                onSetGridVLayout();
            }else {
                onSetGridHLayout();
            }

            if (mDialog.isShowing()){
                mDialog.close();
            }
        }
    }

    /**
     * Any running thread is stopped first, so at most one MyThread exists at a time.
     */
    private void startMThread() {
        stopMThread();

        if (mThread == null) {
            mThread = new MyThread();
            mThread.start();
        }
    }

    /**
     * IsExit ends the loop at its next check, and the interrupt wakes any sleep; sleep then throws
     * and the loop breaks or returns.
     */
    private void stopMThread() {
        if (mThread != null) {
            mThread.IsExit = true;
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * Polls the card state and, when unpaused with a card present, groups showing, edit mode off
     * and the SD view active, asks the adapters for the next item to fetch. It starts that item
     * with SdDlStart: type 1 for a picture, 0 for a video thumbnail and 2 for a full video. A busy
     * reply waits 100 ms and retries. Progress and completion arrive in onDlStateCbk.
     */
    public class MyThread extends Thread {

        private final static long eDlayTime = 100;
        public boolean IsExit = false;
        public boolean HasSdCar = false;
        public boolean isPause = true;

        @Override
        public void run() {

            while (!IsExit) {

                if (delay(10)) {
                    break;
                }
                // HasSdCar simply mirrors the card state each pass, roughly every 60 ms.
                boolean hasSd = mPro.sdCarIsOnline();
                if (hasSd != HasSdCar) {
                    HasSdCar = hasSd;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    break;
                }
                Log.d(TAG, "连接状态: "+((mPro== null || mPro.CntState() != 5)?0:1));
                if (isPause||!HasSdCar){
                    continue;
                }
                // A continue inside this block still releases the mAllList monitor, so the UI
                // refresh is never locked out for long.
                synchronized (mAllList){
                    if (lists.size() == 0||isAptEdit()){
                        continue;
                    }
                    lxFileItem DlFitem = null;
                    int DlState = 0;
                    if (mAlbumModel == AlbumModel.Pic && isSD){
                        lxFileItem mDlPitem = getNeedDlItem();
                        // In Pic mode only items whose isPic returns 1 are started.
                        if (mDlPitem == null || mDlPitem.isPic() != 1) {
                            continue;
                        }
                        mDlPitem.dlRet = mPro.SdDlStart(1, mDlPitem.fName, mDlPitem.fPath, mDlPitem.fOffset);
                        // The busy code is compared through lgPro.eidDownloadBusy. A non-negative
                        // result marks the item as downloading (1); any other failure leaves
                        // DlState 0.
                        if (mDlPitem.dlRet == lgPro.eidDownloadBusy()) {
                            if (delay(eDlayTime)) {
                                //退出线程
                                return;
                            }
                            continue;
                        } else if (mDlPitem.dlRet >= 0) {
                            DlState = 1;
                        }
                        mDlPitem.DlState = DlState;
                        Log.i(TAG, "PIC 需下载文件:  " + mDlPitem.toString());
                        synchronized (DlLock){
                            // Only a successful start triggers a UI refresh for that item, posted
                            // to the main thread.
                            DlFitem = (mDlPitem.dlRet >= 0) ? mDlPitem : null;
                            if(DlFitem != null) {
                                lxFileItem finalDlFitem = DlFitem;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updataRlvItem(finalDlFitem);
                                    }
                                });
                            }
                        }
                    }
                    else if (mAlbumModel == AlbumModel.Rec && isSD) {
                        lxFileItem mDlRitem = getNeedDlItem();
                        if (mDlRitem == null || mDlRitem.isRec() != 1) {
                            continue;
                        }
                        // A video's thumbnail is fetched first while checkThDl holds, and the full
                        // file while checkFlDl holds. Their states go to ThumState and DlState
                        // respectively.
                        if (mDlRitem.checkThDl()) {
                            mDlRitem.dlRet = mPro.SdDlStart(0, mDlRitem.fName, mDlRitem.fPath, mDlRitem.fOffset);
                            if (mDlRitem.dlRet == lgPro.eidDownloadBusy()) {
                                if (delay(eDlayTime)) {
                                    return;
                                }
                                continue;
                            } else if (mDlRitem.dlRet >= 0) {
                                DlState = 1;
                            }
                            mDlRitem.ThumState = DlState;
                            Log.i(TAG, "THI 需下载文件:  " + mDlRitem.toString());
                        } else if (mDlRitem.checkFlDl()) {
                            mDlRitem.dlRet = mPro.SdDlStart(2, mDlRitem.fName, mDlRitem.fPath, mDlRitem.fOffset);
                            if (mDlRitem.dlRet == lgPro.eidDownloadBusy()) {
                                if (delay(eDlayTime)) {
                                    return;
                                }
                                continue;
                            } else if (mDlRitem.dlRet >= 0) {
                                DlState = 1;
                            } else {
                                // A failed full-video start sets DlState -1, the same value a user
                                // stop produces in onItemClick.
                                DlState = -1;
                            }
                            mDlRitem.DlState = DlState;
                            Log.i(TAG, "REC 需下载文件:  " + mDlRitem.toString());
                        }
                        synchronized (DlLock) {
                            DlFitem = (mDlRitem.dlRet < 0) ? null : mDlRitem;
                            if (DlFitem != null) {
                                lxFileItem finalDlFitem1 = DlFitem;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updataRlvItem(finalDlFitem1);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the sleep is interrupted, which the callers treat as a request to exit.
     */
    private boolean delay(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            return true;
        }
        return false;
    }

    ////////////////////////////////
    // 相册项按下
    @Override
    public void onlgGridAptDlBtnClick(lgGridApt sender, lxFileItem item) {
        Log.w(TAG, "onlgGridAptDlBtnClick: " + item.toString());
    }

    /**
     * Handles only .mov and .mp4 names that differ from the last one handled. About 1.5 s later
     * the copy in the SD download folder is passed to MediaUtils.saveVideoToAlbumIfNeed. Other
     * names leave last_name unchanged.
     */
    @Override
    public void ondown(String name) {
        if (!last_name.equals(name)){
            if (cybeRel.checkFType1(name,".mov",".mp4")){
                last_name = name;
                UI_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (name != null){
                            String abPath = getSDPath(ActHAlbum.this)+"/" + name;
                            Log.d(TAG, "已下载--"+name+"  "+abPath);
                            MediaUtils.saveVideoToAlbumIfNeed(ActHAlbum.this, abPath);
                        }
                    }
                }, 1500);
            }
        }
    }

    //普通点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Holding DlLock keeps download callbacks and MyThread's state updates from changing the
        // item mid-click.
        synchronized (DlLock) {
            lxFileItem item = (lxFileItem) parent.getAdapter().getItem(position);

            onItemClick((lgGridApt) parent.getAdapter(), item);
        }
    }

    private void onItemClick(lgGridApt sender, lxFileItem item) {
        if (sender == null || item == null) {
            return;
        }

        // In edit mode a tap flips the item's selection. Select-all then reflects only this
        // adapter's selection state.
        if ((sender).isEdit()) {
            // 编辑项击
            item.IsSel ^= true;
            sender.updataRlvItem(item);
            mSelAllBtn.setSel(!sender.hasNotSel());
            Log.i(TAG, "GridAdp 编辑:   " + item.toString());
        } else {
            // 非编辑项击
            Log.w(TAG, "onItemClick 1: " + item.DlState);
            // Local files and finished SD downloads (DlState 2) open ActPhoto with every path
            // across groups. MyThread is paused until onResume.
            if (item.IsLcd || item.DlState == 2) {
                // 本地云端列表
                mThread.isPause = true;
                Bundle mBundle = null;
                try {
                    mBundle = new Bundle();
                    mBundle.putBoolean("eHasBtmBtnKey", false);
                    mBundle.putBoolean("eIsLocadFile", true);
                    mBundle.putString("eCurSelItem", item.fPath);

                    String[] path = getPathArray();
                    for (final String p:path){
                        Log.d(TAG, "Info: "+p);
                    }
                    mBundle.putSerializable("ePathListKey", getPathArray());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cybeRel.GotoActivityRs(this, ActPhoto.class, mBundle, ActPhotoRequestCode);
            } else {
                // SD卡云端列表

                if (item.DlState == -1) {
                    item.IsStopDl = false;
                    item.DlState = 0;
                    sender.updataRlvItem(item);
                } else if (item.DlState == 0) {
                    item.DlState = -1;
                    sender.updataRlvItem(item);
                } else if (item.DlState == 1) {
                    item.IsStopDl = true;
                    item.DlState = -1;
                    mPro.SdDlStop();
                    sender.updataRlvItem(item);
                }
            }
            Log.w(TAG, "onItemClick 2: " + item.toString());
        }
    }

    //长按
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        lxFileItem item = (lxFileItem) parent.getAdapter().getItem(position);
        Log.w(TAG, "LongClick: " + item.toString());
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    //滑动
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Adapters are paused while the grid scrolls and resumed when it comes to rest.
        if (scrollState == SCROLL_STATE_IDLE) {
            onAptResume();
        } else {
            onAptPause();
        }
    }

    @Override
    public void onFilterResults(int filterType) {
        onSetEditBtnEnable(filterType > 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult: "+resultCode+"   requestCode:"+requestCode);

        if (requestCode == GotoCntWiFiRequestCode) {

        } else if (requestCode == ShareRequestCode) {

        } else if (requestCode == ShareLogRequestCode) {

        } else if (requestCode == ActPhotoRequestCode) {
            // ActPhoto returns the paths it deleted under "DelPaths", and these are removed from
            // every adapter.
            String[] paths = (data!=null)?data.getStringArrayExtra("DelPaths"):null;//接收String[] PathKey
            delItem(paths);
        }
    }

    @Override
    public void onlxDialotChose(int from, Map.Entry<String, Integer> entry) {
    }

    @Override
    public void onlxDialogCommit(int from) {
        switch (from) {
            // Deletion runs on a new thread under DlLock; delSelItem itself posts a recreate. The
            // refresh posted afterwards leaves edit mode, rebuilds the grids and closes the
            // loading dialog that is shown right after the thread starts.
            case eDialogMsgDel:
                Log.i(TAG, "lxHTextBtnOnClick: 删除");
                // 删除
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (DlLock) {
                            delSelItem();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (DlLock) {
                                    onSetGridAptEditState(false);
                                    onSetEditBtnEnable((getCount() > 0));
                                    onSetAptList();
                                    mDialog.close();
                                }
                            }
                        });
                    }
                }).start();
                mDialog.showLoad(this, this, eDialogWaitFlash, 10000L, null);

                break;
            default:
                // Every other dialog ID simply closes the dialog on commit.
                mDialog.close();
                break;
        }
    }

    @Override
    public void onlxDialogCancel(int FromID) {

    }

    @Override
    public void onlxDialogDismiss(int FromID) {

    }

    @Override
    public void onlxDialogTimeOut(int FromID) {

    }

    @Override
    public void onCntStateCbk(lgPro sender, int state) {
        Log.e(TAG, "onCntStateCbk: "+state);
        // The directory is requested on every state-5 callback while a card is online, not only on
        // changes. oldState only limits the second log line to changes.
        if (state == 5&&mPro.sdCarIsOnline()){
            mPro.GetSdDir(2);          //取文件列表
        }
        if (oldState!=state){
            oldState = state;
            Log.e(TAG, "onCntStateCbk: "+state);
        }
    }

    @Override
    public void onHwInFoCbk(lgPro sender, lgPro.lgHwInFo result) {
    }

    @Override
    public void onDevInFoCbk(lgPro sender, lgPro.lgDevInFo result) {

    }

    @Override
    public void onSrlDataCbk(lgPro sender, byte[] data) {

    }

    @Override
    public void onFileListCbk(lgPro sender, int result, int fType, lgPro.lgFileItem[] fileList) {
        if (sender == null) {
            return;
        }
        // Only successful replies with fType 2 or 3 are processed.
        if (result != 0 ||
                !(fType == 3 || fType == 2)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The merge runs on its own thread under DlLock, so no click or download report
                // touches items while SD entries are added.
                synchronized (DlLock){
                    long startTime = System.currentTimeMillis();
                    List<String> PathItems = null;
                    String sdPath = getSDPath(ActHAlbum.this);
                    File sdFile = new File(sdPath);
                    if (sdFile.isDirectory()) {
                        //Check null
                        String[] PathI = sdFile.list();
                        // The names already in the local SD folder are passed to each new
                        // lxFileItem; the list stays null when the folder can't be read.
                        PathItems = (PathI!=null)?Arrays.asList(PathI):null;
                        Log.d(TAG, "onFileListCbk: "+((PathItems!= null)?PathItems.size():-1));

                    } else {
                        Log.e(TAG, "不是文件夹路径：" + lgPro.getSdPath(ActHAlbum.this));
                    }

                    synchronized (mSdList) {
                        long startTime0 = System.currentTimeMillis();
                        // Entries are read from mPro.mFileList. Names already in mSdList are
                        // skipped, so repeated directory replies add no duplicates.
                        for (final lgPro.lgFileItem file : mPro.mFileList) {
                            Log.d(TAG, "文件类型: "+file.Name);
                            if (checkIsExists(mSdList,file.Name)==0) {
                                mSdList.add(new lxFileItem(file.Name,file.Size, ActHAlbum.this.getSDPath(ActHAlbum.this),file,PathItems));
                            }
                        }
                        long endTime = System.currentTimeMillis();
                        Log.d(TAG, "onFileListCbk 0: "+(startTime0-startTime)+"  "+(endTime-startTime0)+"  "+(endTime-startTime));

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSetAptList();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDlStateCbk(lgPro sender, int result, lgPro.lgDlState info) {
        // Reports that arrive before any grid exists are dropped.
        if (gridApts.size() == 0) {
            return;
        }
        synchronized (DlLock) {
            String msg = null;

            // A stop result resets every adapter's stopping items instead of updating a single
            // file.
            if (result == lgPro.eidStopDownload()) {
                resetStopingItem();

                msg = String.format(Locale.ENGLISH, "Error:%s", lgPro.GetEidInFo(result));
            } else {
                String Name = (info != null) ? info.Name : null;
                lxFileItem DlFitem = getDlItem(Name);
                Log.d(TAG, "onDlStateCbk:  state:"+result+"   DlState:"+(info==null));
                if (DlFitem != null) {
                    // Items the user stopped in onItemClick are not updated by late reports.
                    if (!DlFitem.IsStopDl) {
                        //SD卡下载
                        if (result == 0 && info!= null) {
                            // PkgType 2 or 3 marks completion: the path is refreshed for FType 1
                            // or 2, the item is set to 100%, a state of 1 moves to 2, and pictures
                            // (type 0) are copied into the gallery.
                            if (info.PkgType == 2 || info.PkgType == 3) {
                                if (info.FType == 1 || info.FType == 2){
                                    DlFitem.updataPath(ActHAlbum.this);
                                }
                                DlFitem.DlPercent = 100;

                                if (DlFitem.DlState == 1) {
                                    DlFitem.DlState = 2;
                                }

                                if (DlFitem.ThumState == 1) {
                                    DlFitem.ThumState = 2;
                                }

                                if (DlFitem.getFtype() == 0) {
                                    try {
                                        MediaUtils.saveImageToGallery(ActHAlbum.this, DlFitem.fPath);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Float division, for example 512 of 2048 bytes gives 25.0; a Size
                                // of 0 yields Infinity or NaN rather than an exception.
                                DlFitem.DlPercent = info.Receive * 100.0f / info.Size;
                            }
                            // Size, offset and the continue flag are copied for FType 1 or 2,
                            // keeping the values later passed to SdDlStart as fOffset current.
                            if (info.FType == 1 || info.FType == 2) {
                                DlFitem.fSize = info.Size;
                                DlFitem.SizeStr = cybeRel.getSizeStr(DlFitem.fSize);
                                DlFitem.fOffset = info.Offset;
                                DlFitem.IsContinue = info.IsContinue;
                            }

                        } else {
                            // On failure a picture goes back to 0 so MyThread can offer it again.
                            // A video goes to -1, and its thumbnail goes back to 0.
                            int Type = DlFitem.getFtype();
                            if (Type == 0) {
                                if (DlFitem.DlState == 1) {
                                    DlFitem.DlState = 0;
                                }
                            } else if (Type == 1) {
                                if (DlFitem.DlState == 1) {//视频停止下载
                                    DlFitem.DlState = -1;
                                }
                                if (DlFitem.ThumState == 1) {//缩图停止下载
                                    DlFitem.ThumState = 0;
                                }
                            }
                            msg = String.format(Locale.ENGLISH, "Error:%s", lgPro.GetEidInFo(result));
                        }
                        updataRlvItem(DlFitem);
                    }
                }
            }
            if (!TextUtils.isEmpty(msg)) {
                Log.d(TAG, "onDlStateCbk: " + msg);
            }
        }
    }

    @Override
    public void onCfgCbk(lgPro sender, int Operation, int eid, String info) {

    }

    @Override
    public void onStreamCbk(lgPro sender, lgPro.lgFrameInFo FrameInFo) {

    }

    @Override
    public void onBoradCackCbk(lgPro sender, lgPro.lgBroadCast info) {

    }

    @Override
    public void onCaptureCbk(lgPro sender, int Result, String path) {

    }

}
