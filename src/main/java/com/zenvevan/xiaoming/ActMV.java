/*
 * Shows a live stream from a device reached through the shared lgPro instance, draws each frame
 * into an lxGlView, and lets the user take photos, record locally with a hardware encoder, pick
 * background music and switch split-screen and colour-filter views. Frames arrive in onStreamCbk,
 * and a recording runs as encoder callbacks into lgPro's recording calls, with an optional pass in
 * MuxAudio that mixes a bundled music resource into the finished file. Two background threads
 * share mPro and the views with the main thread: MyThread polls recording and card state every 250
 * ms and updates the record text and button through the handler, while CmdThread packs both
 * joystick sliders into a control packet about every 20 ms while the device accepts control.
 * onCreate must find the views before it lays them out, wires them or starts the threads, and
 * callbacks reach this activity only while mPro.Interface points at it, which onResume restores
 * and the back button and onDestroy clear.
 */
package com.zenvevan.xiaoming;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.FilterAdapter;
import com.adapter.FilterBean;
import com.adapter.MvAdapter;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.cybeRel.LgFile;
import com.cybeRel.PlyaViedo;
import com.cybeRel.cybeRel;
import com.cybeRel.lxAnimation;
import com.talviVan.lgHwDecoder1;
import com.talviVan.lgHwEncoder;
import com.talviVan.lxGlView;
import com.zalmeRa.lxSMRule;
import com.elveNia.lgHraeSlider;
import com.elveNia.lxBtn;
import com.elveNia.lxImg;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Receives lgPro stream and connection callbacks, filter and music grid clicks, and
 * hardware-decoder output, so one object serves as the listener for all of them.
 */
public class ActMV extends ActBasic implements lgPro.Callback, FilterAdapter.OnItemClickListener, lgHwDecoder1.lgHwDecoderInterface, MvAdapter.OnItemClickListener {
    private static final String TAG = "ActMV";
    /**
     * Request codes for startActivityForResult. onActivityResult finishes this screen when the
     * album returns result 1, and reads a music id and name when the music picker returns result
     * 2.
     */
    private static final int eRequestCodeActAlbumSel = 100;//相册
    private static final int eRequestCodeActMusic = 101;//音乐

    /**
     * Message codes handled by the main-thread handler. MyThread sends STARTRECORD while the GL
     * view records and STOPRECORD otherwise.
     */
    private static final int STARTRECORD = 16;//开始录制
    private static final int STOPRECORD = 17;//停止录制
    private static final int SDRECORDING = 18;//SD卡录制中

    private FrameLayout TopView;
    private lxBtn StFilter/*滤镜*/, CtrlBtn/*控制配置*/, RotateBtn/*翻转*/,
            PhotoBtn/*拍照*/, RecordBtn/*录像*/, ActRotateBtn/*旋转*/;
    private lxImg albumBtn/*相册*/, backBtn;
    private TextView RecText /*录像时间*/;

    private lxImg MCIcon /*音乐图标*/;
    private RecyclerView MCIView, mRcView;
    private TextView MCSelBtn/*选择音乐*/;

    private FrameLayout HraeView /*遥感区域*/, leftView;//左部按钮区
    private lgHraeSlider LHraeSl /*左遥感*/, RHraeSl/*右遥感*/;//左、右遥感

    private lxGlView mPlyView;
    private ImageView mCapturedView;
    /**
     * A single logic instance shared with other screens. Its callbacks reach this class only while
     * its Interface field is set to this activity.
     */
    private lgPro mPro = lxSigPro.getLogicInstance();

    private List<FilterBean> filterList = null;
    private List<FilterBean> musicList = null;
    private FilterAdapter mAdapter;//滤镜适配器
    private MvAdapter mAdapter1;       //音乐适配器
    private Bitmap mBitmap;
    private float roate = 0;
    private String mRecPath = null;
    /**
     * Raw resource id of the chosen music, where 0 means none. A recording plays this track when
     * its file opens and mixes it in when the recording stops.
     */
    private int Music_id = 0;

    /**
     * Plays the chosen music during a recording. It is paused when the recording stops and
     * destroyed in onDestroy.
     */
    private PlyaViedo recplay;

    private boolean isRec;//判断是否正在录像

    /**
     * Twelve grid icons. Positions 0 to 5 pick a split-screen count and positions 6 to 11 pick a
     * colour filter, as mapped in onItemClick.
     */
    private int[] imgeId = {
            R.mipmap.e_01,
            R.mipmap.e_02,
            R.mipmap.e_03,
            R.mipmap.e_04,
            R.mipmap.e_05,
            R.mipmap.e_06,
            R.mipmap.fil_,
            R.mipmap.fil_0,
            R.mipmap.fil_1,
            R.mipmap.fil_2,
            R.mipmap.fil_3,
            R.mipmap.fil_4

    };
    /**
     * Four icons for the music grid. Clicks on them are only logged, in onItemsClick.
     */
    private int[] musicId = {
            R.mipmap.music_10,
            R.mipmap.music_11,
            R.mipmap.music_12,
            R.mipmap.music_13
    };
    //推流页面拍照
    String PicPath;

    private int mhasgps = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_mv);
        mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.background);

        // Views must be looked up first, because the layout, the click wiring and both threads
        // read these fields and would hit null otherwise.
        onFindView();
        onSetLayout();
        onClick();
        // The threads start before the connection is made. Until the connection state reaches 5,
        // each loop skips its work or only updates the UI.
        startMThread();
        createCmdThread();
        // Connecting last means the callbacks registered here can already touch every view.
        initLgLib();

        recplay = new PlyaViedo();
    }

    private void initLgLib() {
        mPro.Interface = this;
        // The connect result is only logged. The connection state is read later through
        // CntState().
        int nRet = mPro.Connect("172.16.11.1");
        mPro.AStCapture = 1;//拍照方式
        mPro.AStRecType = 2;//录像方式

        Log.d(TAG, "initLgLib: " + nRet);
    }

    // 找到视图里对应的控件
    private void onFindView() {
        mCapturedView = findViewById(R.id.ActMVCapturedView);
        mPlyView = findViewById(R.id.ActMVPlyView);

        TopView = (FrameLayout) findViewById(R.id.ActMVTopView);
        StFilter = (lxBtn) findViewById(R.id.ActMVStFliter);
        StFilter.Init(false, R.mipmap.lvjing, R.mipmap.lvjing_pre);

        albumBtn = (lxImg) findViewById(R.id.ActMVAlbumBtn);
        albumBtn.Init(false, R.mipmap.xiangce, R.mipmap.xiangce__pre);
        CtrlBtn = (lxBtn) findViewById(R.id.ActMVCtrlSet);
        CtrlBtn.Init(false, R.mipmap.yaogan01, R.mipmap.yaogan01_pre);

        MCIcon = (lxImg) findViewById(R.id.ActMVMCImg);
        MCIcon.Init(false, R.mipmap.mv_music, R.mipmap.mv_music_pre);
        MCSelBtn = (TextView) findViewById(R.id.ActMVMCSelBtn);

        HraeView = (FrameLayout) findViewById(R.id.ActMVHraeView);
        LHraeSl = (lgHraeSlider) findViewById(R.id.ActMVLHraeSl);
        RHraeSl = (lgHraeSlider) findViewById(R.id.ActMVRHraeSl);

        leftView = (FrameLayout) findViewById(R.id.ActMVleftView);
        backBtn = (lxImg) findViewById(R.id.ActMVBackBtn);
        backBtn.Init(false, R.mipmap.setclosebtn_nor, R.mipmap.setclosebtn_sel);

        RotateBtn = (lxBtn) findViewById(R.id.ActMVRotateBtn);
        RotateBtn.Init(false, R.mipmap.fanzhuan, R.mipmap.fanzhuan_pre);
        PhotoBtn = (lxBtn) findViewById(R.id.ActMVPhotoBtn);
        PhotoBtn.Init(false, R.mipmap.xiangji01, R.mipmap.xiangji01_pre);
        RecordBtn = (lxBtn) findViewById(R.id.ActMVRecordBtn);
        RecordBtn.Init(false, R.mipmap.luxiang01, R.mipmap.luxiang01_pre);
        RecText = (TextView) findViewById(R.id.ActMVRecText);

        mRcView = (RecyclerView) findViewById(R.id.ActMVRcFilter);
        mRcView.setVisibility(StFilter.getSel() ? View.VISIBLE : View.GONE);
        MCIView = (RecyclerView) findViewById(R.id.ActmusicFilter);
        MCIView.setVisibility(MCIcon.getSel() ? View.VISIBLE : View.GONE);

        ActRotateBtn = (lxBtn) findViewById(R.id.ActRotateBtn);
        ActRotateBtn.Init(false, R.mipmap.xiangji01, R.mipmap.xiangji01_pre);
        // This mirror button is hidden, but its click handler is still wired in onClick.
        ActRotateBtn.setVisibility(View.GONE);

        // One unselected bean per icon, in array order, so a grid position equals an index into
        // imgeId or musicId.
        filterList = new ArrayList<>();
        for (int i : imgeId) {
            filterList.add(new FilterBean(i, false));
        }
        musicList = new ArrayList<>();
        for (int i : musicId) {
            musicList.add(new FilterBean(i, false));
        }
        mAdapter = new FilterAdapter(this, filterList);
        mAdapter1 = new MvAdapter(this, musicList);
        // Six columns put the six split-screen icons on the first row and the six filter icons on
        // the second.
        mRcView.setLayoutManager(new GridLayoutManager(this, 6));
        mRcView.setAdapter(mAdapter);
        MCIView.setLayoutManager(new GridLayoutManager(this, 5));
        MCIView.setAdapter(mAdapter1);
        mAdapter.setOnItemClick(this);
        mAdapter1.setOnItemClick(this);

        //遥感
        onSetHraeSlBgImg(1);
        // The two sliders get mirror-image flag sets: the left enables the fourth flag and the
        // right enables the third.
        LHraeSl.setEnMg(new lgHraeSlider.lgb4(false, false, false, true));
        RHraeSl.setEnMg(new lgHraeSlider.lgb4(false, false, true, false));
    }

    // 设置视图里的全部内容的位置和大小和对齐方式
    private void onSetLayout() {

        // All sizes are derived from the inherited screen size Vx by Vy and the gap Idn. The
        // button size is 125/1063 of the height, so a height of 1063 gives 125.
        float leftWidth = Vy * (125.f / 1063.f);
        float SliderWidth = Vx - leftWidth - Idn;//遥感的宽度=整个屏幕的宽度-左边按钮宽度-间隙
        float SliderHeight = Vy - leftWidth - Idn;//遥感的长度=整个屏幕的高度-底部按钮-间隙
        // The left margin is 0.6 of a button, so a button size of 125 gives 75.
        float MCIconLeft = leftWidth * 0.6f;//音乐图标的左边距

        // The grid panels are 0.45 of the screen height tall and nine buttons wide, so a height of
        // 1063 gives panels 478.35 high and 1125 wide.
        float Msah = Vy * 0.45f;//滤镜音乐显示的高度
        float Masw = 9 * leftWidth;

        //设置view 全屏
        cybeRel.setViewFLayout(0, 0, Vx, Vy, TopView);
        //左侧按钮区
        cybeRel.setViewFLayout(0, 0, Vx, Vy, leftView);
        //显示视频的控件
        cybeRel.setViewFLayout(0, 0, Vx, Vy, mCapturedView);
        cybeRel.setViewFLayout(0, 0, Vx, Vy, mPlyView);
        //左右遥感区域的宽和高
        cybeRel.setViewFLayout(0, Idn + leftWidth, SliderWidth, Vy, HraeView);
        // Each slider fills half of the area's width, so the left thumb and the right thumb never
        // overlap.
        cybeRel.setViewFLayout(0, 0, Vx / 2.f, SliderHeight, LHraeSl);
        cybeRel.setViewFLayout(Vx / 2.f, 0, Vx / 2.f, SliderHeight, RHraeSl);

        cybeRel.setViewFLayout(MCIconLeft, Idn, leftWidth, leftWidth, StFilter);
        // The music grid and the filter grid share one rectangle under the top row. The filter
        // button hides the music grid before it shows its own.
        cybeRel.setViewFLayout(MCIconLeft, Idn * 2 + leftWidth, Masw, Msah, MCIView);
        cybeRel.setViewFLayout(MCIconLeft, Idn * 2 + leftWidth, Masw, Msah, mRcView);

        cybeRel.setViewFLayout(MCIconLeft + leftWidth + Idn, Idn, leftWidth, leftWidth, RotateBtn);
        cybeRel.setViewFLayout(MCIconLeft + (leftWidth + Idn) * 2, Idn, leftWidth, leftWidth, CtrlBtn);

        // The music icon sits after three buttons. With Idn 10 and a button size of 125, the x
        // position is 75 + 270 + 20 + 125 = 490.
        float MCIconX = MCIconLeft + (leftWidth + Idn) * 2 + Idn * 2 + leftWidth;
        cybeRel.setViewFLayout(MCIconX, Idn + (leftWidth * 0.2f), MCIconLeft, MCIconLeft, MCIcon);
        cybeRel.setViewFLayout(MCIconX + MCIconLeft * 2, Idn, Vx, leftWidth, MCSelBtn);

        //右侧按钮bar
        float btnLeft = Vx - leftWidth - MCIconLeft;
        // Centres the photo, record and album column vertically below the top row. With Vy 1063,
        // Idn 10 and a button size of 125, the top is 135 + (1063 − 125 − 10 − 20 − 375) / 2 =
        // 401.5.
        float photoTop = Idn + leftWidth + (Vy - leftWidth - Idn - Idn * 2 - leftWidth * 3) / 2;
        cybeRel.setViewFLayout(btnLeft, Idn, leftWidth, leftWidth, backBtn);
        cybeRel.setViewFLayout(btnLeft, photoTop, leftWidth, leftWidth, PhotoBtn);
        cybeRel.setViewFLayout(btnLeft, photoTop + Idn + leftWidth, leftWidth, leftWidth, RecordBtn);
        cybeRel.setViewFLayout(btnLeft, photoTop + (Idn + leftWidth) * 2, leftWidth, leftWidth, albumBtn);

        // The recording-time text is three buttons wide, right-aligned, and sits just below the
        // top row.
        cybeRel.setViewFLayout(Vx - leftWidth * 3, Idn + leftWidth, leftWidth * 3, leftWidth, RecText);
        MCSelBtn.setVisibility(View.VISIBLE);//音乐选择按钮可见

        //遥感边距、偏移和虚拟区
        float sliderMargin = leftWidth + MCIconLeft;
        LHraeSl.setMargin(new lgHraeSlider.lgf4(0, 0, sliderMargin, 0));
        LHraeSl.setOfst(new lgHraeSlider.lgf2(0, 0));
        LHraeSl.setVirtual(new lgHraeSlider.lgf2(0.06f, 0.06f));
        RHraeSl.setMargin(new lgHraeSlider.lgf4(0, 0, 0, sliderMargin));
        RHraeSl.setOfst(new lgHraeSlider.lgf2(0, 0));
        RHraeSl.setVirtual(new lgHraeSlider.lgf2(0.06f, 0.06f));
    }

    /**
     * All click handlers run on the main thread. Several of them only flip a selection flag and
     * derive visibility from it, so a view's visibility always follows its button.
     */
    private void onClick() {
        ActRotateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the button is unselected, a click sends the mirror key with value 6, and
                // when it is selected the click sends 0. The selection is flipped afterwards, so
                // it records which value was sent last.
                if (!ActRotateBtn.getSel()) {
                    try {
                        Log.d("ActMV", "keymirror--" + lgPro.lgStrSet.keyMirror());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(lgPro.lgStrSet.keyMirror(), 6);

                        // The configuration is a one-field JSON object sent under the key id. Any
                        // JSON or send error is only logged, and the selection still flips.
                        mPro.SetCfg(lgPro.lgStrSet.getKId(), jsonObject.toString());
                    } catch (Exception e) {
                        Log.e("json旋转异常-", String.valueOf(e));
                    }
                } else {
                    try {
                        Log.d("ActMV", "keymirror--" + lgPro.lgStrSet.keyMirror());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(lgPro.lgStrSet.keyMirror(), 0);

                        mPro.SetCfg(lgPro.lgStrSet.getKId(), jsonObject.toString());
                    } catch (Exception e) {
                        Log.e("json旋转异常-", String.valueOf(e));
                    }
                }
                ActRotateBtn.setSel(!ActRotateBtn.getSel());
            }
        });

        // Opens the music picker with "set" true once a track has been chosen, meaning the button
        // no longer shows the placeholder text that onActivityResult restores for id 0.
        MCSelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (MCSelBtn.getText().equals("选择音乐>>")) {
                    bundle.putBoolean("set", false);
                } else {
                    bundle.putBoolean("set", true);
                }
                cybeRel.GotoActivityRs(ActMV.this, Act_Music.class, bundle, eRequestCodeActMusic);
            }
        });
        // Same as the text button, so tapping either the icon or the label opens the picker with
        // the same "set" flag.
        MCIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (MCSelBtn.getText().equals("选择音乐>>")) {
                    bundle.putBoolean("set", false);
                } else {
                    bundle.putBoolean("set", true);
                }
                cybeRel.GotoActivityRs(ActMV.this, Act_Music.class, bundle, eRequestCodeActMusic);
            }
        });

        StFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two grids share one rectangle, so an open music grid is closed first.
                if (MCIcon.getSel()) {
                    MCIcon.setSel(!MCIcon.getSel());
                    MCIView.setVisibility(View.GONE);//音乐
                }
                StFilter.setSel(!StFilter.getSel());
                // Every click on the filter button resets the view to a single screen, whether the
                // grid is opening or closing.
                mPlyView.setSplitScreen(1);
                mRcView.setVisibility(StFilter.getSel() ? View.VISIBLE : View.GONE);//滤镜
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaches from lgPro first so that no more stream callbacks draw into this
                // activity while it closes.
                mPro.Interface = null;
                if (isSDRec) {
                    onStopRecode();
                    Log.d(TAG, "跳转停止录像");
                }
                // The activity finishes 500 ms after any recording stop has been requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });
        albumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Extras for the album screen. A result of 1 from it also closes this screen in
                // onActivityResult.
                bundle.putInt("AlbumFromAct", 1);
                bundle.putInt("AlbumTypeKey", 0);
                cybeRel.GotoActivityRs(ActMV.this, ActHAlbum.class, bundle, eRequestCodeActAlbumSel);
            }
        });
        CtrlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only visibility changes here. CmdThread keeps reading the sliders and sending
                // their values whenever control is active.
                CtrlBtn.setSel(!CtrlBtn.getSel());
                HraeView.setVisibility(CtrlBtn.getSel() ? View.VISIBLE : View.GONE);//遥感显示
            }
        });
        RotateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RotateBtn.setSel(!RotateBtn.getSel());
                // Touch rotation of the GL view follows the button, and turning it off also resets
                // the rotation to 0.
                mPlyView.EnableTouches = RotateBtn.getSel();
                if (!mPlyView.EnableTouches)
                    mPlyView.setRotate(0);
            }
        });

        PhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScreenShot();
            }
        });
        RecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //按下录像按钮以后的动态显示
                if (RecordBtn.getSel()) {
                    RecordBtn.setSel(false);
                    onStopRecode();
                    RecordBtn.setSel(false);
                } else {
                    RecordBtn.setSel(true);
                    onStartRecode();
                }
            }
        });
    }

    /**
     * Synchronized with onStartRecode so that a start and a stop from the UI and from the status
     * handler cannot interleave. It stops both card recording on the device and the local GL-view
     * recording.
     */
    private synchronized void onStopRecode() {
        if (mPro != null) {
            mPro.SdRecode(false);
            isSDRec = false;
        }
        if (mPlyView.getRecState() != 0) {
            mPlyView.stopRecord();
            // Asks the media scanner to index the finished local file so that it shows up in
            // gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mRecPath)));
        }
    }

    /**
     * Needs write permission, connection state 5 and play state 1. A full card only shows a
     * warning and the local recording still starts.
     */
    private synchronized void onStartRecode() {
        if (!checkWriteExternalPermission(true)) {
            return;
        }
        if (mPro != null && mPro.CntState() == 5 && mPro.PlayState() == 1) {
            if (mPro.sdCarIsFull() == 1) {
                cybeRel.lgShowMsg(ActMV.this, getString(R.string.stPlay_TF_full));
            }
            mRecPath = null;
            new Date();
            LgFile.createDir(lgPro.getLCPath(this));
            // A fresh timestamped .mp4 path is kept in mRecPath. The encoder callbacks and
            // MuxAudio read this field later.
            mRecPath = getDocumentPath(true);
            onAppStartRecord(mRecPath);
            RecText.setText("00:00");
        } else {
            cybeRel.lgShowMsg(ActMV.this, getString(R.string.set_tip_Disconnect));
        }
    }

    /**
     * Returns -1 without permission or when the GL view is already recording, and -2 when the
     * preconditions fail. Otherwise it returns startLRecord's result. The file is opened only when
     * the encoder first reports its SPS/PPS, frames are written only while lgPro reports recording
     * state 2 in mode 1, and the encoder's stop callback closes the file and starts the music mix.
     */
    private int onAppStartRecord(String fn) {
        Log.e(TAG, "onAppStartRecord: " + (mPro.PlayState() != 1) + " path:" + TextUtils.isEmpty(fn) + " 连接：" + (mPro.CntState() != 5));
        if (!checkWriteExternalPermission(true)) {
            return -1;
        }

        if (mPro.CntState() == 5
                && mPro.PlayState() == 1
                && mPro.lastFrame != null
                && !TextUtils.isEmpty(fn)) {
            Log.e(TAG, "onAppStartRecord: " + mPlyView.getRecState());
            if (mPlyView.getRecState() != 0)
                return -1;
            // The encoder runs at 1080x720, and the file is opened with the size the encoder
            // reports together with its SPS/PPS.
            return mPlyView.startLRecord(1080, 720, new lgHwEncoder.lgHwEncoderInterface() {
                @Override
                public void lgHwEncoderSpsPps(byte[] sps, byte[] pps, int w, int h) {
                    if (sps == null || pps == null) return;
                    Log.d(TAG, "lgHwEncoderSpsPps: ");
                    // Opens the file only when lgPro is not already recording, so a repeated
                    // SPS/PPS report does not open a second file.
                    if (mPro.RecState() == 0) {
                        LgFile.createDir(lgPro.getLCPath(ActMV.this));
                        // A return of 0 from SlRecStart means the file opened, and only then are
                        // the parameter sets written into it, ahead of any frame.
                        if (mPro.SlRecStart(w, h, false, mRecPath, 0) == 0) {
                            mPro.RecSpsPps(sps, pps);
                        }
                        // Music plays live while recording, and the same id drives the mix after
                        // the stop.
                        if (Music_id != 0) {
                            recplay.play(Music_id, ActMV.this);
                        }
                    } else
                        Log.e("lgHwEncoderSpsPps", "mPro.RecState() :" + mPro.RecState() + "  w:" + w + "  h:" + h);
                }

                @Override
                public void lgHwEncoderH264(byte[] frame, long Pts, int keyfrm) {
                    if (frame == null) return;
                    Log.d("lgHwEncoderH264", "keyFrame: " + keyfrm + "  pts:" + Pts + " us  recstate:" + mPro.RecState() + "  " + mPro.RecMode());
                    // Frames that arrive before the file is open, or in any other state or mode,
                    // are dropped.
                    if (mPro.RecState() == 2
                            && mPro.RecMode() == 1) {
                        mPro.RecH264(frame, Pts, keyfrm);
                    }
                }

                @Override
                public void lgHwEncoderStop() {
                    // Closes the file only when lgPro is recording, then pauses the music that
                    // started with it.
                    if (mPro.RecState() != 0) {
                        int ret = mPro.RecStop();
                        recplay.btnPause();
                        Log.d("lgHwEncoderStop", "停止录像:" + ret);
                    }
                    // A chosen track triggers the mix. The first stop creates and starts a
                    // MuxAudio thread, and later stops reuse the stored object.
                    if (Music_id != 0) {
                        Log.d(TAG, "混合音频");
                        if (muxAudio == null) {
                            muxAudio = new MuxAudio();
                            muxAudio.start();
                        } else {
                            muxAudio.run();
                        }
                    }
                }
            });
        }
        return -2;
    }

    /**
     * Line count of the chosen resolution. getW sets it back to 1080 whenever the width it returns
     * is 1920.
     */
    private int Pix = 1080;

    /**
     * Maps a line count to a width: 720 to 1280, 480 to 640, 2160 to 4096 and 1440 to 2560. Any
     * other value falls through the default into the 1080 case, so getW(600) returns 1920 and sets
     * Pix to 1080.
     */
    private int getW(int nPix) {
        int r = 1920;
        switch (nPix) {
            default:
            case 1080:
                r = 1920;
                break;
            case 720:
                r = 1280;
                break;
            case 480:
                r = 640;
                break;

            case 2160:
                r = 4096;
                break;

            case 1440:
                r = 2560;
                break;
        }
        if (r == 1920)
            Pix = 1080;
        return r;
    }

    /**
     * True only while the GL view's local recording runs. A null view counts as not recording.
     */
    private boolean checkRecStateIsStart() {
        return mPlyView != null && mPlyView.getRecState() != 0;
    }

    /**
     * Elapsed recording time in milliseconds from lgPro, or 0 without it. The handler divides it
     * by 1000 to get seconds.
     */
    private long getRecTimeMs() {
        return mPro != null
                ? mPro.RecTimes()
                : 0;
    }

    /**
     * Needs connection state 5, play state 1 and a last frame. Otherwise only the disconnect
     * message appears.
     */
    private void onScreenShot() {
        if (mPro.CntState() == 5
                && mPro.PlayState() == 1
                && mPro.lastFrame != null) {
            int ret;
            if ((ret = mPro.sdCarIsFull()) == 1) {
                cybeRel.lgShowMsg(this, getString(R.string.stPlay_TF_full));
            }
            //创建文件
            new Date();
            LgFile.createDir(lgPro.getLCPath(ActMV.this));
            // The "photo saved" message is delayed 500 ms after a full-card warning and shown at
            // once otherwise, so both messages get seen.
            if (onAppTakerPhoto(getDocumentPath(false)) == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cybeRel.lgShowMsg(ActMV.this, getString(R.string.stPlay_APP_photo));
                    }
                }, ret == 1 ? 500 : 0);
            }
            // The flash runs whether or not the photo was written, animating mCapturedView's alpha
            // through keyframes 0, 0.8 and 0 using each Anim's x.
            lxAnimation.Animator(300, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Object obj = valueAnimator.getAnimatedValue();
                    if (obj instanceof lxAnimation.Anim) {
                        lxAnimation.Anim anim = (lxAnimation.Anim) obj;
                        mCapturedView.setAlpha(anim.x);
                    }
                }
            }, null, new lxAnimation.Anim(0, 0), new lxAnimation.Anim(0.8f, 0.8f), new lxAnimation.Anim(0, 0));
        } else {
            cybeRel.lgShowMsg(ActMV.this, getString(R.string.set_tip_Disconnect));
        }
    }

    /**
     * Created the first time a recording with music stops, then reused by later stops.
     */
    private MuxAudio muxAudio = null;

    /**
     * Returns -1 without permission, and -2 when not connected or playing, with no frame, or with
     * an empty name. Otherwise returns 0, which includes the case where FrameType is none of 0, 1
     * and 2 and nothing is written.
     */
    private int onAppTakerPhoto(String fn) {
        if (!checkWriteExternalPermission(true)) {
            return -1;
        }
        if (mPro.CntState() == 5
                && mPro.PlayState() == 1
                && mPro.lastFrame != null
                && !TextUtils.isEmpty(fn)) {
            // FrameType 0 (H.264, decoded into the GL view) and 2 are grabbed from the GL view at a
            // fixed 1920x1080. FrameType 1 is bytes that BitmapFactory can decode, saved as a bitmap.
            if (mPro.lastFrame.FrameType == 2 || mPro.lastFrame.FrameType == 0) {
                mPlyView.lxSnapshot(0, 0, 1920, 1080, fn);
            } else if (mPro.lastFrame.FrameType == 1) {
                // The whole frame buffer is decoded as one image and saved under the given name.
                Bitmap der = BitmapFactory.decodeByteArray(mPro.lastFrame.FrameBuf, 0, mPro.lastFrame.FrameBuf.length);
                cybeRel.saveImageToGallery(this, der, fn);
            }
        } else {
            return -2;
        }

        return 0;
    }

    /**
     * With 1, the left slider gets zuoyaogan and the right gets youyaogan. Any other value swaps
     * the two images.
     */
    private void onSetHraeSlBgImg(int bg) {
        LHraeSl.setBgImg(bg == 1 ? R.mipmap.zuoyaogan : R.mipmap.youyaogan);
        RHraeSl.setBgImg(bg == 1 ? R.mipmap.youyaogan : R.mipmap.zuoyaogan);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the decode type and takes the callbacks back each time the screen returns,
        // because the back button and other screens can change Interface.
        mPro.DecodeType = 0;
        mPro.Interface = this;

        // Restarts playback when connected, or when the stream state is not 2. A disconnected
        // device with stream state 2 is left alone.
        if (mPro.CntState() == 5 || mPro.StState() != 2) {
            int ret = mPro.StPlay(-1);
            Log.d(TAG, "onResume: " + ret);
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("ActMV", "ondestroy");
        // Both threads stop first so that they no longer read views or mPro while the activity
        // tears down.
        stopMThread();
        destroyCmdThread();

        recplay.Destroy();
        // Interface is cleared only if it still points here, so a screen that registered itself
        // since then keeps its callbacks.
        if (mPro.Interface == this) {
            mPro.Interface = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCntStateCbk(lgPro logic, int CntState) {
        // On state 5, playback starts again. Any other state replaces the picture with the
        // background bitmap decoded in onCreate.
        if (CntState == 5) {
            logic.StPlay(-1);
        } else {
            mPlyView.onDrawd(mBitmap);
        }
    }

    @Override
    public void onDevInFoCbk(lgPro logic, lgPro.lgDevInFo info) {

    }

    @Override
    public void onHwInFoCbk(lgPro logic, lgPro.lgHwInFo info) {

    }

    @Override
    public void onBoradCackCbk(lgPro logic, lgPro.lgBroadCast info) {

    }

    @Override
    public void onFileListCbk(lgPro logic, int fId, int dwTotal, lgPro.lgFileItem[] fdata) {

    }

    @Override
    public void onStreamCbk(lgPro p, lgPro.lgFrameInFo fif) {
        Log.e(TAG, "fif.FrameType  " + fif.FrameType);
        // Type 0 goes to mPlyView's H.264 decoder path, type 1 (JPEG) is decoded and drawn as a
        // bitmap, and type 2 is drawn directly with its W and H. Other types are not shown.
        if (fif.FrameType == 0) {
            mPlyView.lgHwDecoderH264(fif.FrameBuf, fif.W, fif.H, fif.Pts);
        } else if (fif.FrameType == 1) {
            mPlyView.onDrawd(BitmapFactory.decodeByteArray(fif.FrameBuf, 0, fif.FrameBuf.length));
        } else if (fif.FrameType == 2) {
            mPlyView.onDrawd(fif.FrameBuf, fif.W, fif.H);
        }
    }

    /**
     * Deletes and recreates devicedata.txt in the external storage root, so the file holds only
     * this array afterwards. Errors are printed and never thrown.
     */
    private void createFileWithByte(byte[] bytes) {
        File file = new File(Environment.getExternalStorageDirectory(), "devicedata.txt");//路径和文件名根据自己的需要配置
        Log.e("file", "file " + false + " bytes " + (bytes == null));
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            if (file.exists())
                file.delete();
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSrlDataCbk(lgPro p, byte[] d) {

    }

    @Override
    public void onCaptureCbk(lgPro p, int ecode, String fn) {

    }

    @Override
    public void onCfgCbk(lgPro p, int keyid, int ecode, String cfg) {

    }

    @Override
    public void onDlStateCbk(lgPro p, int id, lgPro.lgDlState state) {

    }

    @Override
    public void lgHwDecoderOutput(byte[] buf, long time, int count) {

    }

    @Override
    public void onItemClick(int poi) {
        Log.e("Onitem", " position " + poi);
        // Positions 0 to 5 set 1, 2, 3, 4, 6 and 9 screens. Positions 6 to 11 pass three factors
        // to setVFit, with position 6 using 1, 1, 1. Any other position does nothing.
        switch (poi) {
            case 0:
                mPlyView.setSplitScreen(1);
                break;
            case 1:
                mPlyView.setSplitScreen(2);
                break;
            case 2:
                mPlyView.setSplitScreen(3);
                break;
            case 3:
                mPlyView.setSplitScreen(4);
                break;
            case 4:
                mPlyView.setSplitScreen(6);
                break;
            case 5:
                mPlyView.setSplitScreen(9);
                break;
            case 6:  //滤镜
                mPlyView.setVFit(1.f, 1.f, 1.f);
                break;
            case 7:
                mPlyView.setVFit(0.855978f, 1.002717f, 0.0f);
                break;
            case 8:
                mPlyView.setVFit(0.842391f, 0.524456f, 1.11413f);
                break;
            case 9:
                mPlyView.setVFit(1.317935f, 1.070652f, 0.692935f);
                break;
            case 10:
                mPlyView.setVFit(0.978261f, 1.394022f, 0.603261f);
                break;
            case 11:
                mPlyView.setVFit(0.423913f, 0.589674f, 0.88587f);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemsClick(int poi) {//音乐选择
        Log.e("Onitems-mv", " position " + poi);
    }

    /**
     * Resets the current player only while it is playing, then creates a new looping player for
     * the given raw resource and starts it.
     */
    private void play(int recordId) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
            Log.d(TAG, "播放重置");
        }

        mediaPlayer = MediaPlayer.create(this, recordId);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        Log.d(TAG, "开始播放");
    }

    private MediaPlayer mediaPlayer;
    private String msg1;

    /**
     * Status poller. It sleeps 10 ms per turn and does its work once more than 250 ms have passed
     * since the last pass. An interrupt during the sleep ends the loop, which is how stopMThread
     * stops it.
     */
    private class MyThread extends Thread {
        public boolean IsRun = true;

        private long updebugtextTime = 0;
        private long tmp;
        private long RecEnableTime = 0;

        private final String[] cntstr = {"断开", "连接中", "已经连接", "校验中", "校验错误", "校验成功", "未定义"};

        public void run() {

            while (IsRun) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                    break;
                }
                if ((tmp = System.currentTimeMillis()) - updebugtextTime > 250) {
                    updebugtextTime = tmp;
                    long tntms = System.currentTimeMillis();
                    if (mPro == null) break;
                    mPro.CntState();

                    int ww = 0, hh = 0;
                    if (mPro.lastFrame != null) {
                        ww = mPro.lastFrame.W;

                    }
                    if (mPro.lastFrame != null) {
                        hh = mPro.lastFrame.H;

                    }
                    // Any state but 5 resets the stream configuration's StEis to -1.
                    if (mPro.CntState() != 5) {
                        mPro.mStreamCfig.StEis = -1;
                    }
                    // While the record button reports that it is not enabled, RecEnableTime is
                    // refreshed on each pass. Once it reports enabled and more than 1000 ms have
                    // passed since then, setEnable(true) is called on each pass.
                    if(RecordBtn.getIsEnable()){
                        if((tntms-RecEnableTime)>1000){
                            RecordBtn.setEnable(true);
                        }
                    }else{RecEnableTime = tntms;}

                    // Card recording counts as active only with the card online, stream state 2, a
                    // last frame and a positive RecTimes on that frame.
                    boolean sdTF = false;
                    if (mPro.sdCarIsOnline()
                            && mPro.StState() == 2
                            && mPro.lastFrame != null
                            && mPro.lastFrame.RecTimes > 0) {
                        sdTF = true;
                    }
                    // isSDRec covers both kinds of recording, so the back button stops whichever
                    // one is running.
                    isSDRec = sdTF || checkRecStateIsStart();
                    // Card recording wins: a running local recording is stopped and media-scanned,
                    // then the card state is shown on the main thread.
                    if (sdTF) {//连接的sd卡状态
                        if (checkRecStateIsStart()) {
                            mPlyView.stopRecord();//停止录像
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mRecPath)));
                        }
                        runOnUiThread(ActMV.this::showSdRecState);
                    } else {
                        // Without card recording, the UI follows the local recording. STARTRECORD
                        // refreshes the time and STOPRECORD hides it.
                        if (checkRecStateIsStart()) {//本地录像状态
                            handler.sendEmptyMessage(STARTRECORD);
                        } else {
                            handler.sendEmptyMessage(STOPRECORD);
                        }
                    }

                }
            }
        }
    }

    /**
     * Created during activity construction, so it is bound to the main thread's looper and its
     * messages can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STARTRECORD:
                    Log.e(TAG, "record: " + "start press");
                    // Elapsed seconds are split into minutes and seconds. For example, 125 s shows
                    // as 02:05.
                    long rt = getRecTimeMs() / 1000;
                    long yu = rt % 60;//秒
                    long zh = rt / 60;//分
                    RecText.setText(String.format(Locale.ENGLISH, "%02d:%02d", zh, yu));
                    if (RecText.getVisibility() != View.VISIBLE) {
                        RecText.setVisibility(View.VISIBLE);
                    }
                    if (!RecordBtn.getSel()) {
                        RecordBtn.setSel(true);
                    }
                    // A drop in the connection during a local recording stops it and resets the
                    // text and button on the same tick.
                    if (mPro.CntState() != 5) {
                        onStopRecode();
                        if (RecText.getVisibility() == View.VISIBLE) {
                            RecText.setVisibility(View.GONE);
                        }
                        if (RecordBtn.getSel()) {
                            RecordBtn.setSel(false);
                        }
                    }
                    break;
                case STOPRECORD:
                    if (RecText.getVisibility() == View.VISIBLE) {
                        RecText.setVisibility(View.GONE);
                    }
                    if (RecordBtn.getSel()) {
                        RecordBtn.setSel(false);
                    }
                    break;
                case SDRECORDING:
                    //TF卡录像时间显示
                    RecordBtn.setEnable(true);
                    // Card time is used as seconds directly, with no division by 1000. For
                    // example, 75 shows as TF 01:15.
                    long SDtm = mPro.lastFrame.RecTimes;
                    long yu1 = SDtm % 60;//秒
                    long zh1 = SDtm / 60;//分
                    RecText.setText(String.format(Locale.ENGLISH, "TF %02d:%02d", zh1, yu1));
                    showSdRecState();
                    break;
            }
        }
    };

    /**
     * The card-recording state on screen, on the main thread: hidden (and any local recording
     * stopped) once disconnected, else the record text and the selected record button.
     */
    private void showSdRecState() {
        if (mPro.CntState() != 5) {
            RecText.setVisibility(View.GONE);
            if(mPlyView.getRecState()!=0&&mPro.CntState()!=5){
                onStopRecode();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mRecPath)));
            }
        } else {
            if (RecText.getVisibility() != View.VISIBLE) {
                RecText.setVisibility(View.VISIBLE);
            }
            if (!RecordBtn.getSel()) {
                RecordBtn.setSel(true);
            }
        }
    }

    // 状态刷新线程
    private MyThread mThread = null;

    /**
     * Any previous thread is stopped first, so at most one poller runs at a time.
     */
    private void startMThread() {
        stopMThread();
        if (mThread == null) {
            mThread = new MyThread();
            mThread.start();
        }
    }

    /**
     * The flag ends the loop on its next check, and the interrupt breaks the current sleep. The
     * field is cleared, so a new thread can be started later.
     */
    private void stopMThread() {
        if (mThread != null) {
            mThread.IsRun = false;
            mThread.interrupt();
            mThread = null;
        }
    }

    // 发送命令结束回调
    public interface SendCmdEndCbk {
        void onSendCmdEndCbk(lxCmdInFo fo);
    }

    /**
     * One queued command. In Count mode it is sent up to maxCount times, and in Times mode until
     * mTimeOutMs has passed. eCycleTime and eSendCount are shared mutable defaults.
     */
    public static class lxCmdInFo {
        public static int eCycleTime = 350;
        public static int eSendCount = 5;

        public long mCycleTms = lxCmdInFo.eCycleTime;//循环发送 间隔时间
        public Object mUObj = null;//发送的消息体

        public byte[] mData = null;//数据包内容
        public String mMsg = null;//发送命令日志
        public SendCmdEndCbk Cbk = null;//发送命令回调

        public enum SMode {//枚举：发送方式
            Times,
            Count
        }

        public SMode mSMode = SMode.Count;//默认为计数模式
        /**
         * maxCount 0 means the command is sent on every call with no end, and -1 marks it
         * finished. mTimeOutMs 0 means no timeout, and -1 marks it finished.
         */
        private long maxCount = 0;//最大发送次数
        private long mTimeOutMs = 0;//超时时间
        private long mTimmingMs = 0;//计时开始时间

        //构造函数
        public lxCmdInFo(SMode mode, Object uobj) {
            mSMode = mode;//发送方式
            mUObj = uobj;//消息体
        }

        /**
         * The first argument is a send count in Count mode and a timeout in milliseconds in Times
         * mode. The other limit keeps its value of 0.
         */
        public void init(long tmOut_InCount, long cycletm_ms, String msg, byte[] sdata, SendCmdEndCbk Cbk) {
            switch (mSMode) {
                case Count:
                    maxCount = tmOut_InCount;
                    break;
                case Times:
                    mTimeOutMs = tmOut_InCount;
                    break;
            }
            mCycleTms = cycletm_ms;
            mMsg = msg;
            mData = sdata;
            this.Cbk = Cbk;
        }
    }

    private CmdThread mCmdThread = null;

    /**
     * Same pattern as startMThread, so at most one command thread runs at a time.
     */
    private void createCmdThread() {
        destroyCmdThread();

        if (mCmdThread == null) {
            mCmdThread = new CmdThread();
            mCmdThread.start();
        }
    }

    private void destroyCmdThread() {
        if (mCmdThread != null) {
            mCmdThread.IsRun = false;
            mCmdThread.interrupt();
            mCmdThread = null;
        }
    }

    /**
     * Holds the current control values in mCtrl and packs them into a packet with setCtrlCmd.
     */
    private final lxSMRule mRule = new lxSMRule();

    /**
     * Control sender. It sleeps 5 ms per turn and skips work while disconnected or while
     * AppCtrlSt() is 0. It also holds a queue of lxCmdInFo guarded by a lock on mCmdList, with
     * add, remove and per-mode send helpers.
     */
    private class CmdThread extends Thread {
        // 通过控制队列发送命令
        private final List<lxCmdInFo> mCmdList = new ArrayList<>();
        private int CmdIndx = -1;

        private int SendSum = 3;
        public boolean IsRun = true;
        private long cycleTimeMs = 0;//发送时间 循环
        private long cancelTimeMs = 0;//取消按钮指令
        private long oldTimeMs = 0;//上一次发送指令时间
        private long ctrlTimeMs = 0;//控制指令

        private long leftTimeMs = 0;//左按钮
        private long rightTimeMs = 0;//右按钮
        private long forWardTimeMs = 0;//前按钮
        private long backWardTimeMs = 0;//后按钮

        private byte[] OldCtrl = null;

        public void run() {

            while (IsRun) {
                try {
                    Thread.sleep(5);
                } catch (Exception ex) {
                    break;
                }

                if (mPro == null
                        || mPro.CntState() != 5) {//没连接
                    continue;
                }

                int ctrl = mPro.AppCtrlSt();

                if (ctrl == 0) {
                    // 未启动
                    continue;
                }

                // 透传只按循环直接发送
                long curTms = System.currentTimeMillis();
                // A gap of more than 20 ms between sends, so with 5 ms sleeps a packet goes out
                // about every fifth turn.
                if ((curTms - ctrlTimeMs) > 20) {
                    ctrlTimeMs = curTms;
                    // The right slider gives Aile and Leve and the left slider gives Rudd and
                    // Htro. Each value is the slider's x or y percentage.
                    mRule.mCtrl.Aile = RHraeSl.xPercent();
                    mRule.mCtrl.Leve = RHraeSl.yPercent();
                    mRule.mCtrl.Rudd = LHraeSl.xPercent();
                    mRule.mCtrl.Htro = LHraeSl.yPercent();
                    byte[] byteCtrl = mRule.setCtrlCmd(mRule.mCtrl);

                    if (mPro != null)
                        mPro.DataForward(byteCtrl, 0);


                }
            }

        }

        /**
         * A finished command returns at once. A non-zero timeout that has elapsed since mTimmingMs
         * marks the command -1 and reports its end. Otherwise the command is sent once.
         */
        private void onSendModeTime(lxCmdInFo fo) {
            if (fo == null)
                return;
            if (fo.mTimeOutMs < 0)
                return;
            long tms = System.currentTimeMillis();
            if (fo.mTimeOutMs != 0 && tms - fo.mTimmingMs > fo.mTimeOutMs) {
                fo.mTimeOutMs = -1;
                onSendCmdEndCbk(fo);
            } else {
                onSendCmdData(fo);
            }
        }

        /**
         * Counts down one send per call. With maxCount 3 it sends three times, and after the third
         * send it sets -1 and reports the end. With 0 it sends on every call and never ends.
         */
        private void onSendModeCount(lxCmdInFo fo) {
            if (fo == null)
                return;
            if (fo.maxCount < 0)
                return;
            if (fo.maxCount > 0) {
                Log.d(TAG, "onSendModeCount: " + fo.maxCount);
                fo.maxCount--;
                onSendCmdData(fo);
                if (fo.maxCount == 0) {
                    fo.maxCount = -1;
                    onSendCmdEndCbk(fo);
                }
            } else {
                onSendCmdData(fo);
            }
        }

        /**
         * A null id clears the whole queue. Otherwise every entry whose mUObj equals the id is
         * removed, including duplicates. The lock keeps this in step with the add methods.
         */
        public void stopCmd(lxSMRule.MsgId uObj) {
            synchronized (mCmdList) {

                if (uObj == null) {
                    // stop all
                    mCmdList.clear();
                    return;
                }

                Iterator<lxCmdInFo> i = mCmdList.iterator();
                while (i.hasNext()) {
                    lxCmdInFo fo = i.next();
                    if (uObj.equals(fo.mUObj)) {
                        i.remove();
                        Log.i(TAG, "stopCmd: " + uObj);
                    }
                }
            }
        }

        /**
         * Queues a timed command with the default cycle time. The entry is built inside the lock,
         * so it is complete before it becomes visible in the list.
         */
        public void sendTime(long tmms, String dbgmsg, Object uObj, byte[] data, SendCmdEndCbk Cbk) {
            synchronized (mCmdList) {
                lxCmdInFo fo = new lxCmdInFo(lxCmdInFo.SMode.Times, uObj);
                fo.init(tmms, lxCmdInFo.eCycleTime, dbgmsg, data, Cbk);
                mCmdList.add(fo);
            }
        }

        /**
         * Queues a counted command. It passes eSendCount as the cycle time.
         */
        public void sendCount(int sndcount, String dbgmsg, Object uObj, byte[] data, SendCmdEndCbk Cbk) {
            synchronized (mCmdList) {
                lxCmdInFo fo = new lxCmdInFo(lxCmdInFo.SMode.Count, uObj);
                fo.init(sndcount, lxCmdInFo.eSendCount, dbgmsg, data, Cbk);
                mCmdList.add(fo);
            }
        }

        /**
         * Skips commands with no data. The forward result is -1 when there is no lgPro instance,
         * and it is logged with the command's message, which is also kept in msg1.
         */
        private void onSendCmdData(final lxCmdInFo fo) {
            if (fo != null && fo.mData != null && fo.mData.length != 0) {
                int r = -1;
                if (mPro != null) {
                    r = mPro.DataForward(fo.mData, 0);
                }
                String tmpmsg = String.format(Locale.ENGLISH, "发码[%d] %s", r, fo.mMsg);

                msg1 = fo.mMsg;
                cybeRel.lgShowByteArray(tmpmsg, true, fo.mData, fo.mData.length);
            }
        }

        /**
         * Removes the command under the lock, then runs its callback on the main thread. A null
         * command or callback is skipped.
         */
        private void onSendCmdEndCbk(lxCmdInFo sendobj) {
            synchronized (mCmdList) {
                if (sendobj != null && mCmdList.size() > 0) {
                    mCmdList.remove(sendobj);
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sendobj != null && sendobj.Cbk != null) {
                        sendobj.Cbk.onSendCmdEndCbk(sendobj);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An album result of 1 closes this screen too.
        if (requestCode == eRequestCodeActAlbumSel && resultCode == 1) {
            finish();
        }
        if (requestCode == eRequestCodeActMusic && resultCode == 2) {
            // Expects extras with "result" and "name". An id of 0 restores the placeholder text
            // that the music buttons compare against.
            Music_id = data.getExtras().getInt("result");
            if (Music_id != 0) {
                MCSelBtn.setText(data.getExtras().getString("name") + ".m4a");
            } else {
                MCSelBtn.setText("选择音乐>>");
            }
        }
    }

    /**
     * Written by the status thread and by onStopRecode, and read by the back button.
     */
    private boolean isSDRec = false;

    /**
     * Below Android 10 the name is placed under lgPro's local path, which is created first. From
     * Android 10 on it goes into the app's own Pictures directory. The name is the current time in
     * dateTimeFormat plus .jpg or .mp4.
     */
    private String getDocumentPath(boolean isVideo) {
        Date date = new Date();
        boolean bvl = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        String name;
        if (bvl) {
            LgFile.createDir(lgPro.getLCPath(this));
            if (!isVideo) {
                name = lgPro.getLCPath(this) + dateTimeFormat.format(date) + ".jpg";
            } else {
                name = lgPro.getLCPath(this) + dateTimeFormat.format(date) + ".mp4";
            }
        } else {
            if (!isVideo) {
                name = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + dateTimeFormat.format(date) + ".jpg";
            } else {
                name = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + dateTimeFormat.format(date) + ".mp4";
            }
        }
        Log.i(TAG, " " + bvl + " getLCPath11:" + name);
        return name;
    }


    /**
     * Strips only the last extension, so "a.b.mp4" becomes "a.b", ".mp4" becomes "" and "clip"
     * stays "clip". Null or empty input is returned unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Copies the video track with timestamps rebuilt from the frame interval, then copies the
     * audio track up to the video's end, into a new MPEG-4 file, and deletes the source video.
     * Only IOException is caught and logged, so any other exception propagates to the caller.
     */
    public static void muxVideoAndAudio(String videoPath, int audioRid, String outputVideoPath, Context context) {
        try {
            // 1提取视频
            MediaExtractor videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(videoPath);
            // Stays -1 when the file has no track whose MIME type starts with "video/".
            int videoIndex = -1;

            int trackCount = videoExtractor.getTrackCount();
            MediaFormat videoFormat = null;
            for (int i = 0; i < trackCount; i++) {
                videoFormat = videoExtractor.getTrackFormat(i);
                if (videoFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    videoIndex = i;
                    break;
                }
            }
            // 2提取音频
            MediaExtractor audioExtractor = new MediaExtractor();

            // Reads the raw music resource fully into memory, with the size taken from
            // available(), writes it to targetFile.tmp, and opens that file by descriptor for the
            // extractor.
            InputStream targetInStream = context.getResources().openRawResource(audioRid);//raw文件获取
            int length = targetInStream.available(); //文件的字节数
            byte[] buffer = new byte[length];
            targetInStream.read(buffer);
            targetInStream.close();

            File targetFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/targetFile.tmp");
            FileOutputStream outStream = new FileOutputStream(targetFile);
            outStream.write(buffer);
            outStream.close();
            FileInputStream fis = new FileInputStream(targetFile);
            audioExtractor.setDataSource(fis.getFD());
            fis.close();

            int audioIndex = -1;
            trackCount = audioExtractor.getTrackCount();
            MediaFormat audioFormat = null;
            for (int i = 0; i < trackCount; i++) {
                audioFormat = audioExtractor.getTrackFormat(i);
                if (audioFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    audioIndex = i;
                    break;
                }
            }

            // 3创建合成器
            videoExtractor.selectTrack(videoIndex);
            audioExtractor.selectTrack(audioIndex);

            MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();

            MediaMuxer mediaMuxer = new MediaMuxer(outputVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Both tracks must be added before start(). The formats are those of the last track
            // examined in each loop, which is the one that matched.
            int writeVideoIndex = mediaMuxer.addTrack(videoFormat);
            int writeAudioIndex = mediaMuxer.addTrack(audioFormat);

            mediaMuxer.start();

            // 4读写
            ByteBuffer byteBuffer = ByteBuffer.allocate(500 * 1024);

            long videoSampleTime;
            {
                // Measures the frame interval. A leading sync frame is skipped, and the interval
                // is the gap between the next two sample times, so times of 33333 and 66666 µs
                // give 33333. The track is then unselected and selected again before copying.
                videoExtractor.readSampleData(byteBuffer, 0);
                // skip first I frame
                if (videoExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC)
                    videoExtractor.advance();
                videoExtractor.readSampleData(byteBuffer, 0);
                long firstVideoPTS = videoExtractor.getSampleTime();
                videoExtractor.advance();
                long SecondVideoPTS = videoExtractor.getSampleTime();
                videoSampleTime = Math.abs(SecondVideoPTS - firstVideoPTS);
                videoExtractor.unselectTrack(videoIndex);
                videoExtractor.selectTrack(videoIndex);
            }

            while (true) {
                int readVideoSampleSize = videoExtractor.readSampleData(byteBuffer, 0);
                if (readVideoSampleSize < 0) {
                    break;
                }

                videoInfo.size = readVideoSampleSize;
                // Video timestamps are rebuilt as multiples of the interval, so the first sample
                // is written at 33333 µs, the next at 66666 µs, and so on. Every sample is flagged
                // as a sync frame.
                videoInfo.presentationTimeUs += videoSampleTime;
                videoInfo.offset = 0;
                videoInfo.flags = MediaCodec.BUFFER_FLAG_SYNC_FRAME;
                mediaMuxer.writeSampleData(writeVideoIndex, byteBuffer, videoInfo);
                videoExtractor.advance();
            }

            while (true) {
                int readAudioSampleSize = audioExtractor.readSampleData(byteBuffer, 0);
                if (readAudioSampleSize < 0) {
                    break;
                }

                // Audio stops at the video's end time, so the music never runs past the video.
                // Audio timestamps are taken from the audio samples themselves.
                if (videoInfo.presentationTimeUs <= audioInfo.presentationTimeUs) {
                    break;
                }

                audioInfo.size = readAudioSampleSize;
                audioInfo.presentationTimeUs = audioExtractor.getSampleTime();
                audioInfo.offset = 0;
                audioInfo.flags = MediaCodec.BUFFER_FLAG_SYNC_FRAME;
                mediaMuxer.writeSampleData(writeAudioIndex, byteBuffer, audioInfo);
                audioExtractor.advance();
            }

            mediaMuxer.stop();
            mediaMuxer.release();
            videoExtractor.release();
            audioExtractor.release();
            // Reached only without an exception, so the source recording survives a failed mix and
            // only the mixed file remains after a successful one.
            LgFile.deleteFile(videoPath);

        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "错误==" + e);
        }
    }

    /**
     * Runs the mix off the main thread, reading mRecPath and Music_id when it runs.
     */
    public class MuxAudio extends Thread {

        @Override
        public void run() {
            super.run();
            // The output gets a fresh timestamped path, separate from the recording that is
            // deleted after mixing.
            String outPath = getDocumentPath(true);
            ActMV.muxVideoAndAudio(mRecPath, Music_id, outPath, ActMV.this);
            // Indexes the mixed file so that gallery apps can see it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outPath)));
        }


    }


}
