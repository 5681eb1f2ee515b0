/*
 * Replays a recorded flight log on a map. onCreate binds and lays out the views, then a Read
 * thread builds the file path from the "path" intent extra. That thread parses the log into
 * FlyBean records in flylog and LatLng points, and reports to the main-thread handler with message
 * codes 1 to 3. Pressing start rebuilds the map points in setpoint(), which launches a
 * MoveSingleThread that walks the segments with a sleep per interpolation step, posting message 4
 * per segment and message 5 at the end. A separate 10 ms timer turns the shared stime into
 * progress, and the speed and pause buttons steer the move thread only through the volatile fields
 * mTimeInterval, Stped and Havestop.
 */
package com.zenvevan.xiaoming;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.adapter.FlyBean;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lgProLib.lgPro;
import com.cybeRel.TrackMoveUtil;
import com.cybeRel.cybeRel;
import com.belbeNor.lxGps;
import com.belbeNor.belbeNorUtil;
import com.elveNia.lxBtn;
import com.elveNia.lxDialog;
import com.elveNia.lxImg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the lxDialog callback target passed to showLoad, so the loading dialog's
 * timeout comes back to onlxDialogTimeOut here.
 */
public class ActRequst extends ActBasic implements lxDialog.Callback {
    /**
     * Replay path with one LatLng per flylog record; the Read thread fills it first, then
     * setpoint() clears and refills it on each fresh start, so its size equals flylog.size()
     * whenever a replay runs.
     */
    List<LatLng> points = new ArrayList<>();//定义集合来存放我们的点对象
    private List<String> Fly_Hight = new ArrayList<>();//高度集合
    private FrameLayout bg1,MapView;
    private lxImg mBackBtn;
    private Marker mCarMarker;
    private View line;
    private TextView Distext,//距离text
            distance,//距离
            Timetext,//飞行text
            time,//飞行时间
            text1,//高度text
            hight,//飞行高度
            text2,//水平距离text
            Dist_people,//水平距离
            text3,//水平速度text
            Hspeed,//水平速度
            text4,//垂直速度text
            Vspeed;//垂直速度
    /**
     * Index into flylog of the telemetry on screen; message 4 increments it before reading, so
     * segment k shows record k+1, which stays below flylog.size() because there is one segment
     * fewer than points.
     */
    private int PoNumber = 0;
    /**
     * Flight duration in seconds, from the first and last records' colon-separated time stamps;
     * set by ReadTxtFile.
     */
    private int totaltime = 0;
    /**
     * Logpath is the file name from the intent; path is the full file path built by Read and stays
     * empty until then, which the share button checks.
     */
    private String Logpath = "", path = "";
    private Marker marker;
    private belbeNorUtil mMapUtil = belbeNorUtil.getInstance();
    /**
     * Reference position for thinning map points in setpoint(); replaced each time a record gets
     * its own map point.
     */
    private double lat, lon;
    ArrayList<FlyBean> flylog = new ArrayList<>();//定义容器来存放飞行日志
    private lxBtn start, speed, hide, share;
    private lxDialog mDialog = lxDialog.getInstance();
    private MapView gdMapView;
    /**
     * Track length as text, replaced by TrackMoveUtil.getDistance in Read; moveTrack picks the
     * playback budget from it and message 3 displays it.
     */
    private String mDistance = "5";//总长度
    /**
     * Vertical cursor for the left panel rows; onSetLayout resets it so the layout can be rebuilt
     * when leaving full screen.
     */
    private float idn = Vy * 0.05f,
            TopViewH = Vy * 0.09f;

    /**
     * idx is the horizontal cursor for the bottom buttons, reset by both layout methods.
     */
    private float Tx = Vx * 0.25f * 0.5f,
            Tw = Tx * 0.4f,
            Th = Vy * 0.045f,
            idx = 0,
            btnw = Vx * 0.5f,
            btnh = Vy * 0.1f;
    /**
     * stime is the played time in ms on the x1 scale, written by the move thread and read by the
     * timer; Stped is the speed step, 0 for x1, 1 for x2 and 2 for x4.
     */
    private volatile int stime = 0, Stped = 0;
    /**
     * Flags shared with the move thread: complite marks a finished replay, Havestop pauses it at
     * the next segment, and stopFlag ends it at the next segment.
     */
    private volatile boolean complite, Havestop = false, stopFlag, mIsCarMoveing;
    private int tsp = 0x20;
    private int size = 0;
    private ProgressBar progressBar;
    /**
     * handler is created on the main thread in onCreate and is the only route from the background
     * threads to the views; handlertimer drives the progress bar.
     */
    private Handler handler,
            handlertimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: findView must bind the views before mMapUtil.onCreate receives the
        // map containers and before onSetLayout sizes them.
        super.onCreate(savedInstanceState);
        // 获取到要显示飞行日志的文本名
        Logpath = getIntent().getStringExtra("path");
        // 设置视图：activity_act_request
        setContentView(R.layout.activity_act_request);

        // 寻找各类视图
        findView();

        // 初始化地图工具类
        mMapUtil.onCreate(this.getApplicationContext(), savedInstanceState, MapView, gdMapView, Vy);

        // 设置视图
        onSetLayout();
        // 设置点击事件
        onClick();

        // 实例化一个handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes: 1 shows the flight time, 2 opens the loading dialog, 3 closes it
                // and shows the distance, 4 moves the marker to a segment start, and 5 ends a
                // replay.
                switch (msg.what) {
                    case 1:
                        if (totaltime < 60) {
                            time.setText(totaltime + "s");
                        } else {
                            // A minute or more is shown as whole minutes, a dot and the remaining
                            // seconds: 135 s gives 2 and 15, shown as "2.15min".
                            String fentime = String.valueOf(totaltime / 60);
                            String miaotime = String.valueOf(totaltime % 60);
                            time.setText(fentime + "." + miaotime + "min");
                        }
                        break;
                    case 2:
                        // Dialog type 2 with a 300 000 ms timeout; if message 3 never arrives,
                        // onlxDialogTimeOut closes it.
                        mDialog.showLoad(ActRequst.this, ActRequst.this, 2, 300 * 1000, "正在读取航点数据中...");
                        break;
                    case 3:
                        // 关闭
                        mDialog.close();
                        // By the time the Read thread sends this message it has already replaced
                        // mDistance.
                        distance.setText(mDistance + "m");
                        break;
                    case 4:
                        LatLng[] segment = (LatLng[]) msg.obj;
                        // The marker jumps to the segment start and is turned toward the segment
                        // end; this happens once per segment.
                        mCarMarker.setPosition(segment[0]);
                        mCarMarker.setRotation((float) TrackMoveUtil.getAngle(segment[0], segment[1]));
                        PoNumber++;
                        hight.setText(flylog.get(PoNumber).getHight() + "m");//高度
                        Dist_people.setText(flylog.get(PoNumber).getDistance() + "m");//水平距离
                        Hspeed.setText(flylog.get(PoNumber).getHspeed() + "km/h");//水平速度
                        Vspeed.setText(flylog.get(PoNumber).getVspeed() + "km/s");//垂直速度
                        break;
                    case 5:
                        start.setText("播放");
                        // stime goes back to 0 so the next moveTrack starts its played time from
                        // zero, and the timer stops updating the progress bar.
                        complite = true;
                        handlertimer.removeCallbacksAndMessages(null);
                        stime = 0;
                        break;
                }
            }
        };
        // 如果存在读文件，则进行读取
        if (Logpath != null) {
            // The handler must already exist, since the thread posts to it right away; without a
            // file name nothing is read, points stays empty and the start button refuses to play.
            new Read().start();
        }



    }

    /**
     * 设置布局
     */
    private void onSetLayout() {
        // 开始的title
        idn = Vy * 0.05f;
        // 当前x距离
        idx = 0;

        // 设置背景：根据xy坐标来定位，0.25*Vx  Vy
        cybeRel.setViewFLayout(0,0, Vx * 0.25f,Vy, bg1);
        // Needed when returning from full screen, where setHidelayout hid the panel; the hide
        // button picks the layout from this visibility.
        bg1.setVisibility(View.VISIBLE);

        // 设置MapView：0.75*Vx  Vy
        cybeRel.setViewFLayout(Vx * 0.25f,0, Vx * 0.75f,Vy, MapView);

        // 设置返回按钮 0.5*0.21*Vx  0.07*Vy
        cybeRel.setViewFLayout(0,Vy * 0.05f, Vx * 0.5f * 0.21f, Vy * 0.07f, mBackBtn);

        // 设置Distext文本框： 0.5 * 0.25 *Vx  Vy * 0.1
        cybeRel.setViewFLayout(Vx * 0.5f * (0.25f),Vy * 0.05f, Vx * 0.5f * 0.25f, Vy * 0.1f, Distext);
        // 设置distance：
        idn += Vy * 0.1f;
        // Each row moves idn down before its view is placed, so the rows stack under the title
        // inside the left quarter.
        cybeRel.setViewFLayout(Vx * 0.5f * (0.25f),idn, Vx * 0.5f * 0.25f, Vy * 0.1f, distance);
        // 设置Timetext
        idn += Vy * 0.1f;
        cybeRel.setViewFLayout(Vx * 0.5f * (0.25f),idn, Vx * 0.5f * 0.25f, Vy * 0.1f, Timetext);
        // time：
        idn += Vy * 0.05f;
        cybeRel.setViewFLayout(Vx * 0.5f * (0.25f),idn, Vx * 0.5f * 0.25f, Vy * 0.1f, time);
        // line：
        idn += Vy * 0.1f * (1.5f);
        // A divider 2 units tall across the panel, spaced 1.5 rows below the time.
        cybeRel.setViewFLayout(Vx * 0.05f * 0.25f,idn, Vx * (0.22f), 2, line);

        // 设置FLYING中的text1：
        idn += Vy * 0.1f * (0.75f);
        // Labels go in the left column and values in the right column at the same idn, so each
        // label and value pair forms one row.
        cybeRel.setViewFLayout(Vx * 0.05f * (0.25f),idn, Vx * 0.5f * (0.2f),Vy * 0.1f, text1);
        // 飞行高度hight
        cybeRel.setViewFLayout(Vx * 0.5f * (0.25f),idn, Vx * 0.5f * (0.2f),Vy * 0.1f, hight);
        // 飞行中的text2：水平距离
        idn += Vy * 0.1f;
        cybeRel.setViewFLayout(Vx * 0.05f * (0.25f),idn, Vx * 0.5f * (0.2f),Vy * 0.1f, text2);
        // 飞行中的Dist_people：
        cybeRel.setViewFLayout(Vx * 0.5f * (0.25f),idn, Vx * 0.5f * (0.2f),Vy * 0.1f, Dist_people);
        // 飞行中的text3：水平速度
        idn += Vy * 0.1f;
        cybeRel.setViewFLayout(Vx * 0.05f * (0.25f),idn, Vx * 0.5f * (0.2f),Vy * 0.1f, text3);
        cybeRel.setViewFLayout(Vx * 0.5f * (0.25f),idn, Vx * 0.5f * (0.2f),Vy * 0.1f, Hspeed);
        // 飞行中的text4：垂直速度
        idn += Vy * 0.1f;
        cybeRel.setViewFLayout(Vx * 0.05f * (0.25f),idn, Vx * 0.5f * (0.2f),Vy * 0.1f, text4);
        // 飞行中的vspeed
        cybeRel.setViewFLayout(Vx * (0.5f) * (0.25f),idn, Vx * (0.5f) * (0.2f),Vy * 0.1f, Vspeed);

        idn += Vy * 0.1f;

        // Bottom buttons sit at 0.82 Vy and idx steps by 0.21 Vx: start at 0.01 Vx, then speed,
        // hide and share at 0.21, 0.42 and 0.63 Vx.
        cybeRel.setViewFLayout(Vx * 0.01f, Vy * 0.82f, Vx * 0.1f, Vy * 0.15f, start);
        idx += Vx * 0.21f;
        cybeRel.setViewFLayout(idx, Vy * 0.82f, Vx * 0.1f, Vy * 0.15f, speed);
        idx += Vx * 0.21f;
        cybeRel.setViewFLayout(idx, Vy * 0.82f, Vx * 0.1f, Vy * 0.15f, hide);
        idx += Vx * 0.21f;
        // Reset because setHidelayout changes this text to 恢复.
        hide.setText("全屏");
        cybeRel.setViewFLayout(idx, Vy * 0.82f, Vx * 0.1f, Vy * 0.15f, share);
        idx += Vx * 0.21f;
        cybeRel.setViewFLayout(Vx * 0.3f, Vy * 0.75f, Vx * 0.65f, Vy * 0.05f, progressBar);
        // Progress is in percent, matching the timer's calculation.
        progressBar.setMax(100);
    }

    /**
     * Full-screen mode hides the left panel, stretches the map over the whole screen and spreads
     * the buttons 0.29 Vx apart (0.02, 0.29, 0.58, 0.87 Vx); onSetLayout undoes it.
     */
    private void setHidelayout() {
        bg1.setVisibility(View.GONE);
        hide.setText("恢复");
        cybeRel.setViewFLayout(0, 0, Vx, Vy, MapView);
        idx = 0;
        cybeRel.setViewFLayout(Vx * 0.02f, Vy * 0.82f, Vx * 0.1f, Vy * 0.15f, start);
        idx += Vx * 0.29f;
        cybeRel.setViewFLayout(idx, Vy * 0.82f, Vx * 0.1f, Vy * 0.15f, speed);
        idx += Vx * 0.29f;
        cybeRel.setViewFLayout(idx, Vy * 0.82f, Vx * 0.1f, Vy * 0.15f, hide);
        idx += Vx * 0.29f;
        cybeRel.setViewFLayout(idx, Vy * 0.82f, Vx * 0.1f, Vy * 0.15f, share);
        idx += Vx * 0.29f;
        cybeRel.setViewFLayout(Vx * 0.1f, Vy * 0.75f, Vx * 0.8f, Vy * 0.05f, progressBar);
    }

    /**
     * Polls stime every 10 ms on the main thread and shows it as a percentage of mTime times the
     * point count, less one. For example, mTime 2 ms and 101 points give 201, so stime 100 shows
     * 49. It keeps rescheduling itself until message 5 or onDestroy clears handlertimer.
     */
    private void timer() {
        // A new Handler is made for each fresh start; it is created on the main thread from the
        // start listener, so the runnable updates the progress bar on that thread.
        handlertimer = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean compflag = Havestop;
                double percentage = stime / (mTime * points.size() - 1) * 100;
                if (percentage >= 100.0f) {
                    progressBar.setProgress(100);
                }
                progressBar.setProgress((int) (stime / (mTime * points.size() - 1) * 100));
                Log.d("计时", String.valueOf(stime));
                // Reposting itself keeps the loop going; only removeCallbacksAndMessages(null) on
                // handlertimer stops it.
                handlertimer.postDelayed(this, 10L);
            }
        };
        handlertimer.postDelayed(runnable, 10L);
    }

    /**
     * 设置点击事件
     */
    private void onClick() {
        // 点击分享
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果路径为空
                if (path.equals("")) {
                    return ;
                }
                // 点击分享
                sharetxt("分享日志", path);
            }
        });

        // 点击隐藏
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据左侧背景的可见性切换布局
                if (bg1.getVisibility() == View.VISIBLE) {
                    setHidelayout();
                } else {
                    onSetLayout();
                }
            }
        });

        // 点击返回
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 传递地图信息
        mMapUtil.setOnMapListener(new belbeNorUtil.OnMapListener() {
            @Override
            public void onLocationChanged(double lon, double lat, boolean ifChanged) {

            }

            @Override
            public void onMapTypeChange(belbeNorUtil.MapType nowType) {

            }

            @Override
            public void onMapScaleChanged(double lon, double lat, float scale, float yscale) {

            }

            @Override
            public void onMapClick(double lon, double lat) {

            }

            @Override
            public void onMapMarkSumChange(int pointSum) {

            }
        });

        // 监听开始点击
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果航点数小于2
                if (points.size() < 2) {
                    cybeRel.lgShowMsg(ActRequst.this, "轨迹点过少-无法进行播放");
                    return;
                }
                // 如果按钮文字为播放
                if (start.getText().equals("播放")) {
                    // Resuming after a pause only clears Havestop; the waiting move thread
                    // continues with the next segment, and the timer was never stopped.
                    if (Havestop) {
                        Havestop = false;
                    } else {
                        progressBar.setProgress(0);
                        // On a fresh start, setpoint launches a new move thread. PoNumber is reset
                        // after that call and still takes effect first, because message 4 is
                        // handled on this main thread only after the listener returns.
                        setpoint();
                        complite = false;
                        PoNumber = 0;
                        timer();
                    }
                    start.setText("停止");
                } else {
                    start.setText("播放");
                    // Pausing sets Havestop; the move thread finishes the steps of its current
                    // segment and then waits in 100 ms sleeps.
                    Havestop = true;
                }

            }
        });
        // 监听速度点击
        speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles x1 to x2 to x4 to x1 by halving, halving again and then multiplying by 4
                // the live step interval, so 4 ms becomes 2, 1 and back to 4. The move thread
                // reads mTimeInterval on every step, so the change applies mid-segment.
                if (Stped == 0) {
                    // 设置为2倍速
                    speed.setText("x2");
                    Stped = 1;
                    mTimeInterval /= 2;
                    if (complite) {
                        return;
                    }
                } else if (Stped == 1) {
                    // 设置为4倍速
                    Stped = 2;
                    speed.setText("x4");
                    mTimeInterval /= 2;
                    if (complite) {
                        return;
                    }
                } else {
                    // 设置为1倍速
                    Stped = 0;
                    speed.setText("x1");
                    mTimeInterval *= 4;
                    if (complite) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * dialog超时/失败的回调
     * @param type
     */
    @Override
    public void onlxDialogTimeOut(int type) {
        // This timeout is the only dialog event acted on; the other lxDialog callbacks below are
        // empty.
        mDialog.close();
    }

    /**
     * 设置点
     */
    private void setpoint() {
        // 清除地图中的点
        mMapUtil.setCleanMarkerList();

        // 移除marker
        if (marker != null) {
            marker.remove();
        }
        // 清除点
        points.clear();
        // 获取第一个点的lat、lon
        lat = flylog.get(0).getLon();
        lon = flylog.get(0).getLat();
        for (int i = 0; i < flylog.size(); i++) {

            if (i > 0) {
                if (!flylog.get(i).getData().equals(flylog.get(i - 1).getData())) {
                    if (flylog.get(i).getLat() == flylog.get(i - 1).getLat()) {
                        flylog.get(i).getLon();
                        flylog.get(i - 1).getLon();
                    }

                }

            }
            // The first and last records always get a map point.
            if (i == flylog.size() - 1 || i == 0) {

                mMapUtil.addpoint(flylog.get(i).getLon(), flylog.get(i).getLat());
            }

            // Between them, a record gets a map point only when lxGps.Distance from the last
            // marked record is at least 5. The first record measures 0 from itself and is not
            // added twice, but the last record can be.
            if (lxGps.Distance(new lxGps.lxLoc(flylog.get(i).getLon(), flylog.get(i).getLat()), new lxGps.lxLoc(lat, lon)) >= 5) {
                lat = flylog.get(i).getLon();
                lon = flylog.get(i).getLat();

                mMapUtil.addpoint(flylog.get(i).getLon(), flylog.get(i).getLat());
            }
            // Every record goes into the replay path, whether or not it got a map point.
            points.add(new LatLng(flylog.get(i).getLon(), flylog.get(i).getLat()));
        }
        mMapUtil.addline(points);
        mMapUtil.Zoomto(flylog.get(0).getLon(), flylog.get(0).getLat());
        // The marker fetched here is the one the move thread hands to mCarMarker for message 4 to
        // move and rotate.
        marker = mMapUtil.getmark();
        // Each fresh start spawns its own move thread over points; it runs until the last segment
        // or until stopFlag is set.
        new MoveSingleThread(points, marker).start();
    }

    /**
     * Walks the replay path on a background thread, pacing it with sleeps and reporting through
     * handler messages 4 and 5.
     */
    public class MoveSingleThread extends Thread {

        private List<LatLng> mLatLngList;

        public MoveSingleThread(List<LatLng> latLngList, Marker marker) {
            this.mLatLngList = latLngList;
            // Stores the marker in the activity's mCarMarker, which message 4 moves on the main
            // thread.
            mCarMarker = marker;
        }

        @Override
        public void run() {
            super.run();
            moveTrack();
        }

        /**
         * 移动轨迹
         */
        public void moveTrack() {
            // First pass counts the interpolation steps of all segments with the same stepping
            // rule as the replay loop, so size equals the number of steps the replay will make.
            int size = 0;
            for (int k = 0; k < mLatLngList.size() - 1; k++) {
                LatLng endPoint = mLatLngList.get(k + 1);
                LatLng startLatLng = mLatLngList.get(k);
                double slope = TrackMoveUtil.getSlope(startLatLng, endPoint);
                boolean isReduce = startLatLng.latitude > endPoint.latitude;
                double moveDistance = isReduce ? TrackMoveUtil.getXMoveDistance(slope) : -1 * TrackMoveUtil
                        .getXMoveDistance(slope);
                // For a falling latitude the loop runs while j is at least the end latitude,
                // otherwise while j is below it; a segment whose two points share a latitude takes
                // no steps.
                for (double j = startLatLng.latitude; !((j >= endPoint.latitude) ^ isReduce); j = j -
                        moveDistance) {
                    size++;
                }
            }
            mTimeInterval = 0;
            if (!TextUtils.isEmpty(mDistance)) {
                // The total playback budget in ms depends on the track length in metres: up to
                // 500 gives 1000 ms, up to 7500 gives twice the length, and above that 15000 ms.
                // For example, mDistance "2000" gives 4000 ms spread over size steps.
                float distance = Float.parseFloat(mDistance);
                if (distance <= 500) {
                    mTimeInterval = 1000d / size;
                } else if (distance > 500 && distance <= 7500) {
                    mTimeInterval = (distance * 2d) / size;
                } else {
                    mTimeInterval = 15000d / size;
                }
            }
            // mTime keeps the x1 interval, four times the base, for the timer. The live interval
            // starts at the current speed: four times the base at x1, twice at x2, the base itself
            // at x4. For example, a 4000 ms budget over 1000 steps gives base 4, so x1 sleeps 16
            // ms a step.
            mTime = mTimeInterval * 4;
            if (Stped == 0) {
                mTimeInterval = mTimeInterval * 4;
            } else if (Stped == 1) {
                mTimeInterval = mTimeInterval * 2;
            }
            // Starts from stime, which is 0 at first and is set back to 0 by message 5.
            double playedTime = stime;
            for (int k = 0; k < mLatLngList.size() - 1; k++) {
                // Pause is checked only between segments; onDestroy clears Havestop so that a
                // paused thread leaves this loop and then sees stopFlag.
                while (Havestop) {
                    SystemClock.sleep(100);
                    Log.d("lgPro", "休眠0.1s  " + mDistance);
                }
                // stopFlag is cleared as it is consumed and the walk ends, but message 5 is still
                // sent below.
                if (stopFlag) {
                    stopFlag = false;
                    break;
                }
                mIsCarMoveing = true;
                startPoint = mLatLngList.get(k);
                endPoint = mLatLngList.get(k + 1);
                // Message 4 carries both ends of the segment so the main thread can place and
                // rotate the marker.
                handler.obtainMessage(4, new LatLng[]{startPoint, endPoint}).sendToTarget();
                double slope = TrackMoveUtil.getSlope(startPoint, endPoint);
                boolean isReduce = startPoint.latitude > endPoint.latitude;
                double interception = TrackMoveUtil.getInterception(slope, startPoint);
                double moveDistance = isReduce ? TrackMoveUtil.getXMoveDistance(slope) : -1 * TrackMoveUtil
                        .getXMoveDistance(slope);
                double tempTime = 0;
                for (double j = startPoint.latitude; !((j >= endPoint.latitude) ^ isReduce); j = j - moveDistance) {
                    latLng = null;
                    // When slope equals Double.MAX_VALUE the longitude stays at the start's;
                    // otherwise it is solved from the line through the start point with that slope
                    // and intercept.
                    if (slope != Double.MAX_VALUE) {
                        latLng = new LatLng(j, (j - interception) / slope);
                    } else {
                        latLng = new LatLng(j, startPoint.longitude);
                    }

                    // Thread.sleep only takes whole milliseconds, so sub-millisecond step
                    // intervals are summed until they reach 1 ms and then slept together. For
                    // example, 0.3 ms steps sleep 1 ms on every fourth step.
                    if (mTimeInterval < 1) { // 移动间隔 ms
                        tempTime += mTimeInterval;
                        if (tempTime >= 1) {
                            SystemClock.sleep((long) tempTime);
                            tempTime = 0;
                        }
                    } else {
                        SystemClock.sleep((long) mTimeInterval);
                    }
                    // Played time is kept on the x1 scale, so each sleep is scaled back by the
                    // speed factor: at x4 a 4 ms sleep adds 16 ms, the same as one 16 ms step at
                    // x1, so the progress stays consistent at every speed.
                    if (Stped == 2) {
                        playedTime += mTimeInterval * 4;

                    } else if (Stped == 1) {
                        playedTime += mTimeInterval * 2;
                    } else {
                        playedTime += mTimeInterval;
                    }
                    stime = (int) playedTime;

                }


            }
            // Tells the main thread that the replay is over, both after a normal end and after a
            // stopFlag break.
            handler.sendEmptyMessage(5);
        }

    }


    //寻找各种样式
    private void findView() {

        // Binds every view used by the activity, so it must run before anything that touches them,
        // including mMapUtil.onCreate.
        bg1 = findViewById(R.id.fly_date);
        MapView = findViewById(R.id.ActReqMapView);
        // 左上角的飞行日志的返回键
        mBackBtn = findViewById(R.id.return_log);
        mBackBtn.Init(false, R.mipmap.btn_return, R.mipmap.btn_return_pre);

        //distext
        Distext = findViewById(R.id.distance_text);
        distance = findViewById(R.id.distance);
        //飞行text
        Timetext = findViewById(R.id.date_text);
        time = findViewById(R.id.date_time);
        gdMapView = findViewById(R.id.ActStPlayGoogleMapView);
        start = findViewById(R.id.start);
        speed = findViewById(R.id.speed);
        line = findViewById(R.id.date_view);
        //高度
        text1 = findViewById(R.id.hight_text);
        hight = findViewById(R.id.hight);
        //水平距离
        text2 = findViewById(R.id.Dis_text);
        Dist_people = findViewById(R.id.disPeo);
        //水平速度
        text3 = findViewById(R.id.Hspeed_text);
        Hspeed = findViewById(R.id.Hspeed);

        text4 = findViewById(R.id.Vspeed_text);
        Vspeed = findViewById(R.id.Vspeed);

        progressBar = findViewById(R.id.progressBar);
        share = findViewById(R.id.Share);
        hide = findViewById(R.id.hide);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to mMapUtil, which holds the map views.
        mMapUtil.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapUtil.onStart();
    }

    @Override
    protected void onPause() {

        super.onPause();
        mMapUtil.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapUtil.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting stopFlag and clearing Havestop lets a running or paused move thread leave at its
        // next segment; pending messages and timer ticks are dropped.
        stopFlag = true;
        Havestop = false;
        if (handlertimer != null) {
            handlertimer.removeCallbacksAndMessages(null);
        }
        handler.removeCallbacksAndMessages(null);
        mMapUtil.setCleanMarkerList();
        mMapUtil.onDestroy();
    }

    /**
     * Interpolated point of the current step, written by the move thread.
     */
    LatLng latLng = null;
    /**
     * Ends of the segment being replayed, set by the move thread.
     */
    LatLng startPoint, endPoint;

    /**
     * mTimeInterval is the live sleep per step in ms, shared by the speed button and the move
     * thread; mTime is the x1 interval used for progress.
     */
    volatile double mTimeInterval = 0, mTime = 0;

    /**
     * 多线程实现读取数据，防止卡顿
     */
    private  class Read extends Thread {
        /**
         * Initialized when Read is constructed, which happens on the main thread in onCreate.
         */
        File pictureFile = getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS);

        @Override
        public void run() {
            super.run();
            // 如果安卓版本低于10
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // 存储路径为
                path = lgPro.getLCPath(ActRequst.this) + Logpath;
            }else if (pictureFile != null) {
                // From Android 10 the log is read from the app's notifications folder on external
                // storage; if that folder is null, path stays empty and ReadTxtFile logs a missing
                // file.
                path = pictureFile.getAbsolutePath() + "/" + Logpath;
            }
            // The loading dialog is requested before parsing starts, and message 3 closes it.
            handler.sendEmptyMessage(2);
            ReadTxtFile(path);

            // 填充点
            for (int i = 0; i < flylog.size(); i++) {
                if (i > 0 && flylog.get(i).getLat() == flylog.get(i - 1).getLat()) {
                    flylog.get(i).getLon();
                    flylog.get(i - 1).getLon();
                }

                // points gets one LatLng per record so that the start button can check the count;
                // setpoint rebuilds the list later.
                points.add(new LatLng(flylog.get(i).getLon(), flylog.get(i).getLat()));
            }
            // 获取TrackMoveUtil.getDistance()
            mDistance = TrackMoveUtil.getDistance(points);
            try {
                // Message 3 goes out one second after the distance is ready; if the sleep is
                // interrupted it is never sent and the dialog stays open until its timeout.
                sleep(1000);
                handler.sendEmptyMessage(3);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    // 读每行数据
    public void ReadTxtFile(String strFilePath) {
        // Scans the log line by line on the Read thread, stores a FlyBean in flylog for each
        // distance line whose time stamp matches the latest position line, and then derives
        // totaltime from the first and last records.
        String gdLaLog = "";
        String gdLaLog1 = "",
                gdLaLo2 = "";
        String time = "", hight = "", distance = "";
        FlyBean mflyBean;
        String strLatitude = "";
        String strLongitude = "";


        // 打开文件
        File file = new File(strFilePath);
        Log.d("数据读取",strFilePath);
        // 判断文件是否存在
        if (file.isDirectory()) {
            Log.d("TestFile", "The File doesn't not exist.");
        } else {
            // 文件流
            try (InputStream instream = new FileInputStream(file)) {

                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    strFilePath += line + "\n";
                    // Position line: holds the time stamp, the two coordinate parts and the
                    // height.
                    if (line.indexOf("飞机GPS经度   ===>\t[") != -1) {
                        //时间
                        time = line.substring(0, 8);
                        Log.d("时间获取-", time);
                        //经纬度部分
                        gdLaLog = line.substring(0, line.indexOf("\t\t距起飞点高度"));
                        //高度
                        hight = line.substring(line.indexOf("\t\t距起飞点高度") + 15, line.lastIndexOf("]"));

                        //经度部分
                        gdLaLog1 = gdLaLog.substring(0, gdLaLog.indexOf("飞机GPS纬度"));
                        //纬度部分
                        gdLaLo2 = gdLaLog.substring(gdLaLog.indexOf("飞机GPS纬度"));
                        //获取 “[” -- "]"
                        strLatitude = gdLaLog1.substring(gdLaLog1.indexOf("[") + 1, line.indexOf("]"));
                        // strLatitude above takes its end from line.indexOf, which also indexes
                        // gdLaLog1 because gdLaLog1 is a prefix of line; strLongitude runs from
                        // the first "[" to the last "]" of the second part.
                        strLongitude = gdLaLo2.substring(gdLaLo2.indexOf("[") + 1,
                                gdLaLo2.lastIndexOf("]"));
                    } else if (line.indexOf("距起飞点距离") != -1) {
                        // A distance line counts only when its time stamp equals that of the
                        // latest position line; otherwise it is skipped.
                        if (time.equals(line.substring(0, 8))) {
                            distance = line.substring(line.indexOf("[") + "[".length(),
                                    line.indexOf("]"));

                            // headLine is the rest of the line after the first bracketed value, up
                            // to and including the last "]"; its own first bracket holds the value
                            // kept as distance1.
                            String headLine = line.substring(line.indexOf("]") + "]".length(), line.lastIndexOf("]") + "]".length());

                            String distanceStr = headLine.substring(headLine.indexOf("[") + "[".length(),
                                    headLine.indexOf("]"));
                            // 垂直速度
                            String verticallSpeed = headLine.substring(headLine.indexOf("垂直速度") + 10, headLine.lastIndexOf("]"));
                            // Keeps one decimal by cutting two characters past the dot: "12.345"
                            // gives "12.3".
                            String distance1 = distanceStr.substring(0, distanceStr.indexOf('.') + 2);
                            String verticallSpeed1 = verticallSpeed.substring(0, verticallSpeed.indexOf('.') + 2);
                            Log.d("lgPro", "水平速度-" + verticallSpeed);

                            // Nothing is stored until a position line has been seen; later
                            // distance lines reuse the most recent position.
                            if (!strLatitude.equals("") && !strLongitude.equals("")) {
                                mflyBean = new FlyBean(strLatitude, strLongitude, time, hight, distance, distance1, verticallSpeed1, time);
                                flylog.add(mflyBean);
                            }
                        }
                    }
                }
                // This needs at least one record. With an empty log, the flight time is left
                // unset.
                if (!flylog.isEmpty()) {
                String time1 = flylog.get(0).getTime();
                String time2 = flylog.get(flylog.size() - 1).getTime();
                int startHour = Integer.parseInt(time1.substring(0, time1.indexOf(":")));
                int startMin = Integer.parseInt(time1.substring(time1.indexOf(":") + 1, time1.lastIndexOf(":")));
                int startSec = Integer.parseInt(time1.substring(time1.lastIndexOf(":") + 1, time1.length()));
                int endHour = Integer.parseInt(time2.substring(0, time2.indexOf(":")));
                int endMin = Integer.parseInt(time2.substring(time2.indexOf(":") + 1, time2.lastIndexOf(":")));
                int endSec = Integer.parseInt(time2.substring(time2.lastIndexOf(":") + 1, time2.length()));

                // Seconds of the day of the last record minus those of the first: 10:05:30 to
                // 10:07:45 gives 36465 − 36330 = 135.
                totaltime = endHour * 3600 + endMin * 60 + endSec - (startHour * 3600 + startMin * 60 + startSec);
                // Sent from the Read thread; the handler formats totaltime on the main thread.
                handler.sendEmptyMessage(1);

                Log.d("lgPro", "START=" + time1 + "  " + time2);
                }


                instream.close();
            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            }
        }
    }

    @Override
    public void onlxDialogCommit(int type) {

    }

    @Override
    public void onlxDialogCancel(int type) {

    }

    @Override
    public void onlxDialogDismiss(int type) {

    }

    @Override
    public void onlxDialotChose(int type, Map.Entry<String, Integer> value) {

    }

    //分享
    /**
     * @param mail     分享的标题和文本
     * @param filePath 文件路径
     */
    private void sharetxt(String mail, String filePath) {
        // From API 30 the file goes out as a FileProvider content Uri in EXTRA_STREAM with no
        // subject or text; below that, ActStPlay.getFileUri builds the Uri and the title is also
        // sent as subject and text.
        if (Build.VERSION.SDK_INT >= 30) {
            Uri imageUri = FileProvider.getUriForFile(
                    this,
                    "com.zenvevan.xiaoming.fileprovider",//与清单文件中的authorities相同
                    new File(filePath));//分享文件的地址
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
// 添加分享文件的意图
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(intent, "分享日志"));
        } else {
            Intent myIntent = new Intent(Intent.ACTION_SEND);
            myIntent.setType("text/plain");
            myIntent.putExtra(Intent.EXTRA_SUBJECT, mail);
            myIntent.putExtra(Intent.EXTRA_TEXT, mail);
            // FLAG_ACTIVITY_NEW_TASK is set only on this older path.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.putExtra(Intent.EXTRA_STREAM, ActStPlay.getFileUri(this, new File(filePath)));
            startActivity(Intent.createChooser(myIntent, "分享文件"));
        }
    }

}
