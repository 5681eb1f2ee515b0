/*
 * Plays one video file in a full-window player with a top bar (back button and title) and a bottom
 * bar (play/pause, progress bar, seek strip and time text). The file path and title arrive as
 * intent extras. The file's pixel size is read first, because the layout code uses it to size the
 * player. A worker thread started in onResume ticks every 50 ms. It asks the main-thread handler
 * to refresh the time every 200 ms and to hide both bars 4 s after they were last shown. Dragging
 * on the touch strip pauses playback and stops the hide timer. Releasing it seeks and resumes.
 * Tapping the video shows or hides the bars, and finishing the video closes the screen.
 */
package com.zenvevan.xiaoming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybeRel.cybeRel;
import com.elveNia.Full_videoview;
import com.elveNia.lgTouchView;

import java.io.File;
import java.util.Locale;

public class Act_viedoplay extends Activity implements  View.OnClickListener, lgTouchView.lgTouchViewInterface,
        Full_videoview.Full_VideoView_interface
{
    /**
     * Message codes posted by the worker thread to mHandler.
     */
    private static final int MSG_GONE_TIMEOUT =1;
    private static final int MSG_Exit =2;
    private static final int MSG_UpPlyTIme =3;

    public static final String PLAY_PATH_KEY="PlayPathKey";
    public static final String PLAY_TITLE_KEY="PlayTitleKey";
    public static final String PLAY_DateTime_KEY="PlayDateTimeKey";

    /**
     * Holds the current play/pause state; SetPlayBtnState writes it and the play button inverts
     * it.
     */
    private static  boolean   PlyPlayBtnFlag=true;
    private  lgTouchView     PlyTouchView=null;
    private    Button        Back;
    private  DisplayMetrics  dmSize=null;
    private FrameLayout     PlyTbrView,PlyStateView1;
    private ProgressBar     Pgress;
    private Button          Videopause;
    private Full_videoview  Viewplay;
    private TextView        Videotime;
    private TextView        Videoname;
    private   boolean       isOrientation;
    int videoWidth;
    int videoHeight;
    private final  String TAG="Act_videoplay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Keeps the screen on during playback, and also shows the player over the lock screen and
        // wakes the display.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_act_viedoplay);
        // True in portrait; lgSetLayoutLand uses this flag to choose between its two layouts.
        isOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        Intent       PlayIntent = getIntent();
        String playpath = PlayIntent.getStringExtra(PLAY_PATH_KEY);
        Log.d(TAG, "playpath=" + playpath);
        String   fileName=PlayIntent.getStringExtra(PLAY_TITLE_KEY);

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // The video size must be known before lgSetLayoutLand runs, since it chooses the player's
        // layout params from videoWidth and videoHeight.
        mmr.setDataSource(new File(playpath).getAbsolutePath());

        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
         videoWidth=Integer.parseInt(width);
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        try {
            mmr.release();
        } catch (Exception e) {
            Log.e(TAG, "release", e);
        }
        videoHeight=Integer.parseInt(height);
        Log.e(TAG, "WWWWWWWWWWW1=" +videoWidth +"  " + videoHeight);

        // Views must be found before the layout pass below, which positions them.
        lgFindPlyView();
        dmSize=getResources().getDisplayMetrics();
        lgSetLayoutLand(dmSize);

        MediaController mc = new MediaController(this);
        // The stock controller stays invisible; the custom bars in this layout provide the
        // controls instead.
        mc.setVisibility(MediaController.INVISIBLE);
        Viewplay.setMediaController(mc);

        Viewplay.setVideoPath(playpath);
        Viewplay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d(TAG, "准备");
                // Playback starts once the file is prepared, which also sets the button image to
                // the playing state.
                SetPlayBtnState(true);
            }
        });

        Viewplay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The screen closes as soon as the video finishes.
                finish();
            }
        });

        Videoname.setText(fileName);
        Videotime.setText("00:00/00:00");
        Pgress.setProgress(0);
        // The seek strip starts at zero until the first time update supplies real values.
        PlyTouchView.Value=0;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Callbacks are connected on each resume, and startMThread does nothing if a thread
        // already exists, so repeated resumes never start a second ticker.
        PlyTouchView.Interface=this;
        Viewplay.Interface=this;
        startMThread();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Setting IsExit and interrupting ends the loop, because the interrupt breaks out of the
        // sleep; callbacks are cleared so the views no longer call back into this activity.
        stopMThread();
        PlyTouchView.Interface=null;
        Viewplay.Interface=null;
    }


    private  MyThread mThread=null;

    private  void  startMThread()
    {
        if(mThread==null){
            mThread=new MyThread();
            mThread.start();
        }
    }

    private  void stopMThread()
    {
        if(mThread!=null){
            mThread.IsExit=true;
            mThread.interrupt();
            mThread=null;
        }

    }

    private class  MyThread extends  Thread{
        /**
         * Moment the bars were last shown, or -1 while the hide timer is off; it is volatile
         * because the main thread writes it and this thread reads it. It starts at construction
         * time, so the bars hide 4 s after the thread starts unless they are touched.
         */
        public  volatile long    mTimeOut=System.currentTimeMillis();
        public  boolean	IsExit=false;
        /**
         * Time of the last refresh request; starting at 0 makes the first tick send one at once.
         */
        public  long	upTimems=0;
        @Override
        public void run() {
            while(!IsExit)
            {
                try
                {
                    Thread.sleep(50);
                } catch (InterruptedException e)
                {
                    break;
                }
                long nowtimems=System.currentTimeMillis();
                // Ticks come every 50 ms, but a refresh goes out only after more than 200 ms, so
                // roughly every fifth tick.
                if(nowtimems-upTimems>200){
                    upTimems=nowtimems;
                    mHandler.sendEmptyMessage(MSG_UpPlyTIme);
                }
                long timeOut=mTimeOut;
                if(timeOut>0){
                    // If the clock moved back past the stored time, the timer restarts from now
                    // instead of waiting out a negative gap.
                    if(nowtimems<timeOut){
                        mTimeOut=nowtimems;
                        timeOut=nowtimems;
                    }
                    if((nowtimems-timeOut)>4000){
                        // Turns the timer off before posting, so the hide message is sent once per
                        // showing.
                        mTimeOut=-1;
                        mHandler.sendEmptyMessage(MSG_GONE_TIMEOUT);
                    }
                }

            }


        }

    }
     /**
      * Created without a Looper argument while the activity is being built, so it runs on the main
      * thread and may touch views.
      */
     private Handler  mHandler=new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what){
                case MSG_GONE_TIMEOUT:
                    setPlayGoneView(View.GONE);
                    break;
                case MSG_UpPlyTIme:
                    if(Viewplay==null){
                        return false;
                    }
                    // The time is refreshed only while playing, so a paused video keeps the
                    // position a drag has set.
                    if(Viewplay.isPlaying()){
                        SetTimeText(Viewplay.getCurrentPosition(), Viewplay.getDuration());
                    }
                    break;
            }
            return false;
        }
    });

    private  void  lgFindPlyView()
    {
        Viewplay=(Full_videoview) findViewById(R.id.ViedoPLAY);
        Back = (Button) findViewById(R.id.video_back);
        Videopause = (Button) findViewById(R.id.lgPlayerPlayBtn1);
        Videoname = (TextView) findViewById(R.id.videoname);
        Videotime = (TextView) findViewById(R.id.lgPlayerTimeText1);
        Pgress = (ProgressBar) findViewById(R.id.lgPlayerTimeProgress1);
         PlyStateView1=(FrameLayout)findViewById(R.id.lgPlayerStateView1);
        PlyTouchView=(lgTouchView) findViewById(R.id.lgPlayerTouchView1);
        PlyTbrView=(FrameLayout)findViewById(R.id.Topbar);

        Back.setOnClickListener(this);
        Videopause.setOnClickListener(this);
        // Both the seek strip and the progress bar start on a 0..1000 range; SetTimeText later
        // replaces it with the duration in milliseconds.
        PlyTouchView.MaxValue=1000;
        PlyTouchView.MinValue=0;
        PlyTouchView.Value=0;
        Pgress.setMax(1000);
        Pgress.setProgress(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dmSize=getResources().getDisplayMetrics();
        isOrientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        Log.e(TAG, "new config==" + newConfig.orientation);
        lgSetLayoutLand(dmSize);
    }
    private  void lgSetLayoutLand(DisplayMetrics dmSize)
    {
        float intWidth=dmSize.widthPixels;
        float intHeight=dmSize.heightPixels;
        Log.e(TAG, "WW1111111111=" + dmSize.widthPixels + "  " +dmSize.heightPixels+"  "+getRequestedOrientation());
        // Portrait uses bars 5.5% of screen height; for example, a height of 2000 gives 110 px
        // bars, 110 px play button, a 50 px gap unit, the seek strip at x=160 and a 13.75 px
        // progress bar centred at y=48.125.
        if(isOrientation) {
            float intDivHeightWidth = intHeight * 0.025f;
            float intPlyTbrHeight = intHeight * 0.500f * 0.11f;
            float intViewHeight = intPlyTbrHeight / 2;
            float intViewPlayBtnWidth = intPlyTbrHeight;

            cybeRel.setViewFLayout(0, 0, intPlyTbrHeight, intPlyTbrHeight, Back);
            cybeRel.setViewFLayout(intPlyTbrHeight, 0, intWidth - intPlyTbrHeight * 2.0f, intPlyTbrHeight, Videoname);
            cybeRel.setViewFLayout(0, 0, intWidth, intPlyTbrHeight, PlyTbrView);
            cybeRel.setViewFLayout(0, intHeight - intPlyTbrHeight, intWidth, intPlyTbrHeight, PlyStateView1);
            cybeRel.setViewFLayout(intDivHeightWidth / 2, 0, intViewPlayBtnWidth, intPlyTbrHeight, Videopause);

            float intTouchX = intDivHeightWidth + intViewPlayBtnWidth;
            float intTouchWidth = intWidth - intDivHeightWidth - intViewPlayBtnWidth - intDivHeightWidth;
            float intPgeHeight = intPlyTbrHeight / 8;

            cybeRel.setViewFLayout(intTouchX, (intPlyTbrHeight - intPgeHeight) / 2, intTouchWidth, intPgeHeight, Pgress);
            cybeRel.setViewFLayout(intTouchX, 0, intTouchWidth, intPlyTbrHeight, PlyTouchView);
            cybeRel.setViewFLayout(0, intViewHeight, intWidth, intViewHeight, Videotime);
            Videoname.setTextSize(TypedValue.COMPLEX_UNIT_PX, intPlyTbrHeight * 0.4f);
            Videotime.setTextSize(TypedValue.COMPLEX_UNIT_PX, intViewHeight * 0.6f);

            // A tall video fills the parent, while a wide one gets a centred strip 235 dp high.
            if (videoWidth < videoHeight) {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                Viewplay.setLayoutParams(layoutParams1);
            } else {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(this, 235));
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                Viewplay.setLayoutParams(layoutParams1);
            }
        }else {
            float intDivHeightWidth = intHeight * 0.025f;
            // Landscape bars are 11% of screen height; for example, a height of 1080 gives 118.8
            // px.
            float intPlyTbrHeight = intHeight * 0.11f;
            float intViewHeight = intPlyTbrHeight / 2;
            float intViewPlayBtnWidth = intPlyTbrHeight;

            cybeRel.setViewFLayout(0, 0, intPlyTbrHeight, intPlyTbrHeight, Back);
            cybeRel.setViewFLayout(intPlyTbrHeight, 0, intWidth - intPlyTbrHeight * 2.0f, intPlyTbrHeight, Videoname);
            cybeRel.setViewFLayout(0, 0, intWidth, intPlyTbrHeight, PlyTbrView);
            cybeRel.setViewFLayout(0, intHeight - intPlyTbrHeight, intWidth, intPlyTbrHeight, PlyStateView1);
            cybeRel.setViewFLayout(intDivHeightWidth / 2, 0, intViewPlayBtnWidth, intPlyTbrHeight, Videopause);

            float intTouchX = intDivHeightWidth + intViewPlayBtnWidth;
            float intTouchWidth = intWidth - intDivHeightWidth - intViewPlayBtnWidth - intDivHeightWidth;
            float intPgeHeight = intPlyTbrHeight / 8;

            cybeRel.setViewFLayout(intTouchX, (intPlyTbrHeight - intPgeHeight) / 2, intTouchWidth, intPgeHeight, Pgress);
            cybeRel.setViewFLayout(intTouchX, 0, intTouchWidth, intPlyTbrHeight, PlyTouchView);
            cybeRel.setViewFLayout(0, intViewHeight, intWidth, intViewHeight, Videotime);
            Videoname.setTextSize(TypedValue.COMPLEX_UNIT_PX, intPlyTbrHeight * 0.4f);
            Videotime.setTextSize(TypedValue.COMPLEX_UNIT_PX, intViewHeight * 0.6f);
            // In landscape a tall video keeps its own pixel size centred, while a wide one turns
            // on the fullscreen flag and fills the parent.
            if (videoWidth < videoHeight) {
                 RelativeLayout.LayoutParams layoutParams1  = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                Viewplay.setLayoutParams(layoutParams1);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                Viewplay.setLayoutParams(layoutParams);
            }
        }

    }
    /**
     * Converts dp to pixels with rounding; for example, 235 dp at density 2.75 gives 235*2.75+0.5
     * = 646.75, so 646 px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_back:
                onStopPlay();
                finish();
                break;
            case R.id.lgPlayerPlayBtn1:
                // Flips the stored state, so each press switches between playing and paused.
                SetPlayBtnState(!PlyPlayBtnFlag);
                break;
        }

    }

    private void onStopPlay(){
        Log.i(TAG, "onStopVodPlay: 停止播放");
        finish();
    }

    /**
     * 功能:设置播放按钮的状态
     * @param mValue(true播放,false暂停)
     */
    private void SetPlayBtnState(boolean mValue)
    {
        PlyPlayBtnFlag=mValue;
        if(PlyPlayBtnFlag){
            Viewplay.start();
            Videopause.setBackgroundResource(R.mipmap.horizontal_play);
        }else{
            Viewplay.pause();
            Videopause.setBackgroundResource(R.mipmap.horizontal_stop);
        }
    }

    /**
     * 功能:实现lgTouchViewInterface接口
     */
    @Override
    public void lgTouchViewCallback(float mValue, int mEvent)
    {
        // Event 1 is a press, 2 is a value change during the drag and 3 is the release.
        switch(mEvent)
        {
            case 1:
                // 按下:暂停并停止隐藏计时
                mThread.mTimeOut=-1;
                SetPlayBtnState(false);


                break;
            case 3:
                // 抬起:跳转到拖动位置并继续播放
                if(PlyTouchView.Value>=PlyTouchView.MaxValue){
                    // A release at or past the end is moved back; for example, with a maximum of
                    // 60000 ms the seek goes to 59000, while a maximum of 1000 or less is kept as
                    // is.
                    PlyTouchView.Value=(PlyTouchView.MaxValue>1000)?(PlyTouchView.MaxValue-1000):PlyTouchView.MaxValue;

                }
                Viewplay.seekTo((int)PlyTouchView.Value);
                SetPlayBtnState(true);
                // Restarts the hide timer, which the press turned off.
                mThread.mTimeOut=System.currentTimeMillis();
                Log.d(TAG,"111111111111111");
                break;
            case 2:
                // 数值回调:更新进度和时间
                Pgress.setProgress((int)mValue);
                SetTimeText((int)PlyTouchView.Value, (int)PlyTouchView.MaxValue);
                break;
        }
    }

    /**
     * 功能:处理播放器的回调函数
     * @param FullVview(播放器),mEvent(2	点击事件)
     */
    @Override
    public  void FullVideoCallbackTouchEven(Full_videoview FullVview,int mEvent)
    {
        Log.d(TAG,"event:=="+mEvent);
        if(2 == mEvent)
        {//点击回调
            Log.d(TAG,"点击回调");
            // Each tap switches both bars together between shown and hidden.
            setPlayGoneView(PlyTbrView.getVisibility() == View.GONE ?View.VISIBLE:View.GONE);

        }
    }

    /**
     * 功能:设置播放器控制面板的时间
     * @param CurrentPosition(当前播放时间),Duration(播放总时间)
     */
    private void SetTimeText(int CurrentPosition, int Duration)
    {
        if(Videotime==null||PlyTouchView==null||Pgress==null)return;

        // Times are in milliseconds; for example, 75500 and 245000 show as "01:15/04:05". The
        // minutes are not limited, so videos of 100 minutes or more show three digits.
        int SS = (CurrentPosition / 1000) % 60;
        int MM = ((CurrentPosition / 1000) / 60);
        int SS1 = (Duration / 1000) % 60;
        int MM1 = ((Duration / 1000) / 60);

        String TextTime=String.format(Locale.ENGLISH, "%02d:%02d/%02d:%02d", MM, SS, MM1, SS1);
        Videotime.setText(TextTime);

        PlyTouchView.Enable=true;
        // The strip and the progress bar take the duration as their maximum, so their values are
        // positions in milliseconds from here on.
        PlyTouchView.MaxValue=Duration;
        PlyTouchView.MinValue=0;
        PlyTouchView.Value=CurrentPosition;

        Pgress.setMax(Duration);
        Pgress.setProgress(CurrentPosition);
    }

private	void	setPlayGoneView(int GoneOrVisible)
{
    if(PlyTbrView==null||PlyStateView1==null)return;
    PlyTbrView.setVisibility(GoneOrVisible);
    PlyStateView1.setVisibility(GoneOrVisible);
    if(mThread!=null){
        // Showing the bars restarts the 4 s countdown, while hiding them turns it off until the
        // next show.
        mThread.mTimeOut=(GoneOrVisible==View.VISIBLE)?System.currentTimeMillis():-1;
    }
}

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
