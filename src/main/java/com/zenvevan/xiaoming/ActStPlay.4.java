package com.zenvevan.xiaoming;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ImageQualityAdapter;
import com.talviVan.lgHwEncoder;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.cybeRel.SPUtils;
import com.cybeRel.cybeRel;
import com.belbeNor.belbeNorUtil;
import com.zalmeRa.lxSMRule;
import com.elveNia.DelayRecView;
import com.elveNia.Diskitem;
import com.elveNia.SettingView;
import com.elveNia.lxBtn;
import com.elveNia.lxConfirmView;
import com.elveNia.lxDialog;
import com.elveNia.lxImg;
import com.briletra.ColorBean;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that drives the live view and flight commands. It receives command acknowledgements,
 * dialog and list-item events, clicks and hardware-encoder output, and passes recorded frames to
 * the shared mPro instance.
 */
public class ActStPlay extends ActBasic implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener, View.OnClickListener, lgHwEncoder.lgHwEncoderInterface {

    private static lgPro mPro = lxSigPro.getLogicInstance();
    public static boolean CruiseOk = false;
    public boolean CriculeOk = false;
    private int type = 4;
    private boolean isShowCruiseWd = false;
    private TextView ProgressTx;
    private ProgressBar Updateprogress;
    private FrameLayout mMainView;
    private final List<lxCmdInFo> mCmdList = new ArrayList<>();
    private boolean RequstRecess = false;
    private int mult = 15;
    private FrameLayout ChanglView;
    private DelayRecView delayrec;
    private final lxSMRule mRule = new lxSMRule();
    private belbeNorUtil mMapUtil = belbeNorUtil.getInstance();
    private LinearLayout mapModeLL;
    private LinearLayout mapModeTvLL;
    private boolean isRecFlag = false;
    private lxImg standardIv;
    private lxImg satelliteIv;
    private lxImg mixtureIv;
    private lxImg locateFlyIv;
    private lxImg changeMapModeIv;
    private lxImg locatePersonIv;
    private Diskitem disk;
    private ColorBean colorBean;
    private SettingView SetView;
    private PopupWindow mConfirmPWindow = null;
    private lxBtn PhotoRecMode;
    private float totalpager = 0f;
    private int fenceCount = 20;
    private boolean requstok = false;
    private boolean isrequstok1 = false;
    private boolean firmrequstok = false;
    private CmdThread mCmdThread = null;
    private TextView debugtext;
    private boolean isCircle;
    private boolean isrequestdelay;
    private boolean isrequestdelay1;

    private String mRecPath = null;                //OutputFile
    private boolean isOrientationRec = false;
    private boolean isShowRecOri = false;
    private boolean isFirstLoadApp = true;
    /**
     * 巡航照片返回时间
     */
    private long UpCruiseTimeMs = 0;

    private  String  model;
    private  String  version;
    private  String  checkSum;
    private byte [] bufferSize;
    private byte PointNum;
    InputStream mInputStream = null;
    byte[] buff = null;
    int dataLen = 64;
    int index = 0;
    int page = 0;
    private int m = 0;

    private int updatecmd = 0;
    private Handler handlercmd = new Handler();

    private String[] lat = {"113.934811", "113.934554", "113.934806", "113.935176", "113.93561", "113.935798",
            "113.93494", "113.934033"};
    private String[] lon = {"22.560353", "22.560665", "22.560764", "22.560606", "22.56017", "22.561002", "22.561126",
            "22.560903"};

    // Handles command acknowledgements, including the firmware upgrade flow
    private lxSMRule.ResultCbk mSetCfigCbk = new lxSMRule.ResultCbk() {
        private lxSMRule.MsgId oldMsg = null;
        private long timeMs = 0;
        private Handler handlertimer = new Handler();

        @Override
        public void onCmdResultCbk(lxSMRule.MsgId mid, boolean isOk, byte data) {
            Log.e("ActStPlay", "mid==lxSMRule.MsgId.UpdateRecOk? " + (mid == lxSMRule.MsgId.UpdateRecOk));
            if (mCmdThread != null) {
                // Runs for every acknowledgement before any branch, with the id that was answered.
                mCmdThread.stopCmd(mid);
            }
            long curTimeMs = System.currentTimeMillis();
            long lastTimeMs = timeMs;
            timeMs = curTimeMs;
            if (mid == lxSMRule.MsgId.FenceInFo) {
                debugtext.setText("\u56f4\u680f\u8bbe\u7f6e\u6210\u529f");
                Log.d("GPS", "onParseAckData: \u56f4\u680f\u8bbe\u7f6e\u6210\u529f");
            }
            oldMsg = mid;
            if (mid == lxSMRule.MsgId.RequestUpFly || mid == lxSMRule.MsgId.RequestRecess) {
                if (mid == lxSMRule.MsgId.RequestRecess) {
                    RequstRecess = true;
                    cybeRel.lgShowMsg(ActStPlay.this, "\u8bbe\u7f6e\u6210\u529f");
                }
                // isRecFlag makes onStartRecode run only once, even when both RequestUpFly and
                // RequestRecess are acknowledged.
                if (!isRecFlag) {
                    isRecFlag = true;
                    onStartRecode();
                }
                mDialog.close();
            }
            if (mid == lxSMRule.MsgId.CruiseRecOk) {
                CruiseOk = true;
                // PointNum is a byte and counts CruiseRecOk acknowledgements. Above 127 it wraps
                // negative, so the equality check can only match mark counts up to 127.
                PointNum++;
                UpCruiseTimeMs = curTimeMs;
                // Points are submitted only when the acknowledgement count equals the number of
                // map marks exactly.
                if (mMapUtil.getMarksCount() == PointNum) {
                    mDialog.close();
                    onSubmitGpsPointCbk();
                }
            } else {
                // The fence result is persisted only on the first fence acknowledgement after
                // start. After that, isFirstLoadApp stays false and later acks only update
                // debugtext.
                if (mid == lxSMRule.MsgId.FenceInFo && isFirstLoadApp) {
                    Log.e("ActStPlay", "\u56f4\u680f\u8bbe\u7f6e\u6210\u529f");
                    cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_Ok));
                    SPUtils.put(ActStPlay.this, "FecenDistance", SetView.getDis());
                    SPUtils.put(ActStPlay.this, "FecenAltidus", SetView.getAlt());
                    isFirstLoadApp = false;
                    fenceCount = 0;
                    // An altitude setting above 120 also opens prompt kind 122.
                    if (SetView.getAlt() > 120) {
                        mDialog.showPrompt(ActStPlay.this, ActStPlay.this, 122, getString(R.string.warn));
                    }
                }
                if (mid == lxSMRule.MsgId.CircleRecOk) {
                    if (isOk) {
                        CriculeOk = true;
                        isCircle = true;
                        disk.cricle();
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_Ok));
                        mDialog.close();
                    } else {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_Err));
                    }
                }
                if (mid == lxSMRule.MsgId.LightRecOk) {
                    if (isOk) {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_Ok));
                    } else {
                        cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_Err));
                        // A failed light setting is queued again with the same type and colour
                        // values.
                        onAddCmdInFoTime("\u8bbe\u7f6e\u706f\u53c2\u6570", 200L, 2, lxSMRule.MsgId.Lightcmd,
                                mRule.sendLight(mSetCfigCbk, type, colorBean.getR(), colorBean.getG(), colorBean.getB()));
                    }
                }
                if (mid == lxSMRule.MsgId.RequestDelayrec) {
                    isrequestdelay = true;
                    isrequestdelay1 = true;
                    PhotoRecMode.setEnable(false);
                    JSONObject object = new JSONObject();
                    try {
                        Log.e("ActStPlay", "\u5ef6\u65f6\u5f55\u50cf\u500d\u6570-" + mult);
                        // mult defaults to 15 and is stored in the config under "StDelay" when the
                        // delay request is acknowledged.
                        object.put("StDelay", mult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mPro.SetCfg(lgPro.lgStrSet.getKId(), object.toString());
                    delayrec.setVisibility(View.GONE);
                    PhotoRecMode.setSel(false);
                    Log.e("ActStPlay", "\u5e94\u7b54\u5ef6\u65f6\u5f55\u50cf\u6570\u636e  " + (int) data);
                }
                if (mid == lxSMRule.MsgId.UpdateRequestRecOk) {
                    Log.e("ActStPlay", "\u56fa\u4ef6\u5e94\u7b54 data " + (int) data);
                    Updateprogress.setVisibility(View.VISIBLE);
                    if (isOk) {
                        Log.e("ActStPlay", "UpdateRecOk data " + (int) data);
                        requstok = true;
                        firmrequstok = false;
                        // The byte in data selects the upgrade step. 1 starts the transfer at page
                        // 0, 0 finishes it and 3 only closes the dialog. Any other value only
                        // leaves requstok set and firmrequstok cleared.
                        if (data == 1) {
                            mDialog.close();
                            mDialog.showLoad(ActStPlay.this, ActStPlay.this, 118, 900000L, getString(R.string.update));
                            Log.e("ActStPlay", "\u56fa\u4ef6\u5e94\u7b54\u8bf7\u6c42\u6210\u529f");
                            byte[] bs = getFileDatas(0);
                            if (bs == null || bs.length <= 0) {
                                return;
                            }
                            cybeRel.lgShowByteArray("\u56fa\u4ef6\u6570\u636e", true, bs, bs.length);
                            isrequstok1 = false;
                            // Pending commands are dropped before page 0 is queued, so nothing
                            // queued earlier is sent ahead of the upgrade data.
                            mCmdList.clear();
                            onAddCmdInFoTime("\u5347\u7ea7\u98de\u63a7\u56fa\u4ef6", 100L, 1, lxSMRule.MsgId.UpdateCmd,
                                    mRule.sendUpdate(0, bs, mSetCfigCbk));
                        } else if (data == 0) {
                            Updateprogress.setVisibility(View.GONE);
                            Updateprogress.setProgress(0);
                            // Finishing cancels everything pending on both handlers and the
                            // command list, so no further upgrade packets are sent.
                            handlercmd.removeCallbacksAndMessages(null);
                            handlertimer.removeCallbacksAndMessages(null);
                            mCmdList.clear();
                            if (!firmrequstok) {
                                firmrequstok = true;
                                mDialog.close();
                                mDialog.showok1(ActStPlay.this, ActStPlay.this, 1, getString(R.string.update2));
                            }
                            isrequstok1 = true;
                            cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.updatesucc));
                            Log.d("ActStPlay", "\u56fa\u4ef6\u5347\u7ea7\u6210\u529f");
                        } else if (data == 3) {
                            mDialog.close();
                            cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.updatesucc1));
                        }
                    } else if (model == null || version == null || checkSum == null || bufferSize.length <= 0) {
                        return;
                    }
                }
                if (mid == lxSMRule.MsgId.UpdateRecOk) {
                    Log.e("ActStPlay", "\u56fa\u4ef6\u63a5\u53d7\u5e94\u7b54-");
                }
            }
        }

        @Override
        public void onCmdResultCbk(lxSMRule.MsgId mid, boolean isOk, int curPage) {
            // Progress uses the next page number as a float. For example, totalpager 50 and
            // curPage 24 give 25 / 50 * 100 = 50%. While totalpager is still 0 the division gives
            // Infinity, and the int cast turns that into Integer.MAX_VALUE.
            float next = curPage + 1;
            Updateprogress.setProgress((int) (next / totalpager * 100f));
            ProgressTx.setText((int) (next / totalpager * 100f) + "%");
            if (isOk) {
                isrequstok1 = true;
                handlertimer.removeCallbacksAndMessages(null);
                Log.e("ActStPlay", "\u56fa\u4ef6\u5347\u7ea7\u4e0b\u4e00\u5305-" + curPage);
                // Repeated ok acknowledgements for the same page are ignored, so index advances by
                // dataLen only once per page. Because oldPage starts at 0, an ok for page 0 counts
                // as already handled.
                if (oldPage != curPage) {
                    oldPage = curPage;
                    index += dataLen;
                    byte[] bs = getFileDatas(curPage);
                    if (bs.length <= 0) {
                        Log.e("ActStPlay", "\u56fa\u4ef6\u6570\u636e\u5f02\u5e38");
                        isrequstok1 = true;
                        return;
                    }
                    isrequstok1 = false;
                    onAddCmdInFoTime("\u5347\u7ea7\u98de\u63a7\u56fa\u4ef6", 40L, 1, lxSMRule.MsgId.UpdateCmd,
                            mRule.sendUpdate(curPage, bs, mSetCfigCbk));
                }
            } else {
                byte[] bs = getFileDatas(curPage);
                if (bs.length <= 0) {
                    return;
                }
                onAddCmdInFoTime("\u5347\u7ea7\u98de\u63a7\u56fa\u4ef6", 40L, 1, lxSMRule.MsgId.UpdateCmd,
                        mRule.sendUpdate(curPage, bs, mSetCfigCbk));
            }
        }
    };

    @Override
    public void lgHwEncoderSpsPps(byte[] sps, byte[] pps, int sps_len, int pps_len) {
        if (sps == null || pps == null) {
            return;
        }

        // Recording starts from SPS/PPS only when the recorder is idle (state 0) and a path is
        // set. SPS/PPS are handed over only if RecStart returns 0.
        if (mPro.RecState() != 0) {
            return;
        }
        if (mRecPath == null)
            return;
        if (mPro.RecStart( false, mRecPath) == 0) {
            mPro.RecSpsPps(sps, pps);
        }
    }

    @Override
    public void lgHwEncoderH264(byte[] h264, long pts_us, int keyFrame) {
        if (h264 == null)
            return;
        Log.e("lgHwEncoderH264", "keyFrame: "+keyFrame+ "  pts:"+pts_us+" us  recstate:"+mPro.RecState()+"  "+mPro.RecMode());
        // Frames are written only in state 2 and mode 1. In any other state or mode they are
        // dropped.
        if (mPro.RecState() != 2)
            return;
        if(mPro.RecMode() == 1){
            mPro.RecH264(h264, pts_us, keyFrame);
        }
    }

    @Override
    public void lgHwEncoderStop() {
        // Stop is issued only when the recorder is not idle.
        if (mPro.RecState() != 0)
            mPro.RecStop();
    }

    private enum PlayMapMode { Play, Map }
    /**
     * The current mode is kept as the tag of ChanglView. A null or foreign tag matches neither
     * mode.
     */
    private boolean onCheckPlayAndMapMode(PlayMapMode mode) {
        Object obj = ChanglView.getTag();
        if (obj instanceof PlayMapMode) {
            PlayMapMode st = (PlayMapMode)obj;
            return st.equals(mode);
        }
        return false;
    }

    private void showConfirmWindow(final int kind, String title, String msg,
                       String btnTxt1, String btnTxt2, String inputTxt, int inputTxtMaxLen,
                       lxConfirmView.Callback callback) {
        FrameLayout mFrameLayout = (FrameLayout)getLayoutInflater().inflate(R.layout.lx_confirm_window, null);
        final lxConfirmView view = new lxConfirmView(this);
        mFrameLayout.addView(view);
        view.Init(kind, title, msg, btnTxt1, btnTxt2, inputTxt, inputTxtMaxLen);
        view.setCallback(callback);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float windowWidth = dm.widthPixels;
        float windowHeigh = dm.heightPixels;
        // The window height is 60% of the screen height, and the width keeps a 1000:640 ratio. A
        // 1080 px high screen gives 648 x 1012.5.
        float winHeigh = windowHeigh*0.6f;
        float winWidth = winHeigh*1000/640;
        cybeRel.setViewFLayout(0f,0f, winWidth,winHeigh, view);
        mConfirmPWindow = new PopupWindow(mFrameLayout, (int)winWidth, (int)winHeigh);
        //设置PopupWindow弹出窗体的背景
        mConfirmPWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        mConfirmPWindow.setFocusable(true);
        mConfirmPWindow.setOutsideTouchable(true);
        mConfirmPWindow.update();
        mConfirmPWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the window clears isShowCruiseWd whichever way it closes.
                if(isShowCruiseWd)
                    isShowCruiseWd = false;
            }
        });
        int xOffset = (int)(windowWidth - winWidth)/2;
        // showAsDropDown places the window below mMainView. This offset lifts it by the full
        // screen height and then lowers it by half the leftover space. With a 1080 px screen,
        // yOffset = -1080 + 216 = -864, which centres the window when mMainView's bottom is the
        // screen bottom.
        int yOffset = (int)(-windowHeigh + (windowHeigh - winHeigh)/2);
        mConfirmPWindow.showAsDropDown(mMainView, xOffset, yOffset);
    }

    private ImageQualityAdapter contrastAdapter;
    private ImageQualityAdapter lightAdapter;
    private ImageQualityAdapter sensitometryAdapter;
    private RecyclerView lightListView;
    private RecyclerView contrastListView;
    private RecyclerView sensitometryListView;
    private FrameLayout whiteBalanceFl;
    private ImageView auto,sunny,cloudy,night;
    private ImageView whiteBalance,sensitometry,light,contrast;
    private TextView numberTx;


    @Override
    public void onItemClick(ImageQualityAdapter mAdapter, int position) {
        // Shows the raw position first. The exposure and brightness branches overwrite it with a
        // value shifted by 4.
        numberTx.setText(" " + position + "");
        if (mAdapter.equals(sensitometryAdapter)) {
            sensitometryAdapter.setmPosition(position);
            // Exposure is displayed with position 4 as 0, but the raw position is what is sent.
            numberTx.setText(" " + (position-4) + "");
            setJson(lgPro.lgStrSet.keyExposure(), position);
            // A RecyclerView must not be notified while it computes layout. The refresh is skipped
            // while sensitometryListView scrolls or lays out.
            if (sensitometryListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && !sensitometryListView.isComputingLayout()) {
                sensitometryAdapter.notifyDataSetChanged();
            }
        } else if (mAdapter.equals(lightAdapter)) {
            lightAdapter.setmPosition(position);
            int index = position-4;
            numberTx.setText(" " + index + "");
            int b;
            // Brightness: position 4 gives 50. Any other position p gives p / 8 * 100, truncated,
            // so position 2 gives 25 and position 6 gives 75. The formula also yields 50 at
            // position 4.
            if(index ==0){
                b = 50;
            }else{
                index = index+4;
                b = (int) ((index / 8d) * 100);
            }
            String contenttv = b + "";
            setJson(lgPro.lgStrSet.keyBrightness(), b);
            if (sensitometryListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && !sensitometryListView.isComputingLayout()) {
                lightAdapter.notifyDataSetChanged();
            }
        } else if (mAdapter.equals(contrastAdapter)) {
            numberTx.setText(" " + position + "");
            // Saturation is position / 8 * 100, truncated. Position 3 gives 37 and position 8
            // gives 100.
            int s = (int) ((position / 8d) * 100);
            setJson(lgPro.lgStrSet.keySaturation(), s);
            if (sensitometryListView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && !sensitometryListView.isComputingLayout()) {
                contrastAdapter.notifyDataSetChanged();
            }
            contrastAdapter.setmPosition(position);
        }
    }
    int oldPage = 0;
    boolean isPoint = false;
    private lxDialog mDialog = lxDialog.getInstance();


    int cmdnum =0;

    /**
     * Puts the four image tools back to their unselected icons and hides every adjustment panel
     * and the value label.
     */
    private void normalImg() {
        sensitometry.setImageResource(R.mipmap.exposure);
        light.setImageResource(R.mipmap.light);
        contrast.setImageResource(R.mipmap.contrast);
        whiteBalance.setImageResource(R.mipmap.white_balance);
        whiteBalanceFl.setVisibility(View.GONE);
        sensitometryListView.setVisibility(View.GONE);
        lightListView.setVisibility(View.GONE);
        contrastListView.setVisibility(View.GONE);
        numberTx.setVisibility(View.GONE);
    }

    /**
     * Resets the four white-balance icons to their unselected images.
     */
    private void banlancenorImg() {
        auto.setImageResource(R.mipmap.auto);
        sunny.setImageResource(R.mipmap.sunny);
        cloudy.setImageResource(R.mipmap.cloudy);
        night.setImageResource(R.mipmap.night);
    }

    private void selectMapMode(boolean show) {
        if (show) {
            mapModeTvLL.setVisibility(View.VISIBLE);
            mapModeLL.setVisibility(View.VISIBLE);
        } else {
            mapModeTvLL.setVisibility(View.GONE);
            mapModeLL.setVisibility(View.GONE);
        }
    }

    private void selectMapModefalse() {
        locateFlyIv.setSel(false);
        changeMapModeIv.setSel(false);
        locatePersonIv.setSel(false);
    }

    private void setMapChangefalse() {
        standardIv.setSel(false);
        satelliteIv.setSel(false);
        mixtureIv.setSel(false);
    }
}
