/*
 * Records a finger-drawn stroke, draws it as a smoothed black path, then replays it by moving a
 * red dot along the recorded points and reporting each step's displacement to a callback. Touch
 * events build two things: the Path used for drawing, and the point list in Custom used for
 * replay, where long gaps are filled with evenly spaced points. On lift, setThread starts
 * MyThread, which advances Custom.Ofx every 50 ms and posts redraw requests through lxHandler.
 * Once the index runs past the last point, the thread posts a clean and sends a (0,0) point.
 * Custom's list, index and dot position are shared by the UI thread and the replay thread. A new
 * touch stops any running replay before it resets them.
 */
package com.elveNia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class lxPathView extends View {

    /**
     * Moves requests from the replay thread onto the looper of the thread that built the view. It
     * holds the view only weakly, so pending messages do not keep it alive.
     */
    private static class lxHandler extends Handler{
        private static final String TagLong = "TAGLONG";
        private WeakReference<lxPathView> mWeakRule = null;

        private static final int    eMsgTimeOut     = 1;
        private static final int    eMsgClean       = 2;

        private lxHandler(lxPathView R){
            mWeakRule = new WeakReference<lxPathView>(R);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = (msg==null)?null:msg.getData();
            if(b!=null){b.getLong(TagLong);}
            // The view may already be collected; the message is then dropped.
            lxPathView R = mWeakRule.get();
            if(msg==null){return;}
            if(R==null){return;}

            // eMsgTimeOut redraws the dot at its new position; eMsgClean wipes the stroke after
            // replay ends.
            switch (msg.what) {
                case eMsgTimeOut:{
                    R.invalidate();
                }break;

                case eMsgClean:{
                    R.clean();
                }break;
            }
        }

        public void SendMsg(int Msg,Object obj,long Tag) {
            Message msg = new Message();
            msg.what = Msg;
            msg.obj  = obj;
            Bundle b = new Bundle();
            b.putLong(TagLong,Tag);
            msg.setData(b);
            sendMessage(msg);
        }
    }

    // region Interface: CmdCbk
    public interface CmdCbk{
        public void onlxPathViewTouchEvent(lxPathView V,int Event);
        /**
         * Gets each replay step as (dx, dy) with y pointing up, then a final (0,0) when replay
         * ends; it is called on the replay thread, not the UI thread.
         */
        public void onlxPathViewCmdCbk(lxPathView V, PointF Pt);
    }
    public CmdCbk mCmdCbk = null;
    // endregion

    private class Custom{
        private double distance = 0.0;
        public boolean IsGo = false;
        public int Ofx = 0;

        public PointF oPt = null;
        public PointF DrawPt = new PointF();
        private final List<PointF>  mList = new ArrayList<PointF>();
        public void reset(){
            distance = 0.0;
            IsGo = false;
            Ofx = 0;
            mList.clear();
        }

        public void add(float x,float y){
            // When the list is empty, get(-1) returns null, so the first point adds no distance
            // and no fill.
            PointF oPt = get(mList.size()-1);
            PointF nPt = new PointF(x,y);
            if(oPt!=null){
                double d = Math.sqrt(Math.pow(nPt.x - oPt.x,2.0) + Math.pow(nPt.y - oPt.y,2.0));
                distance += d;
                // fill long segments with intermediate points spaced about eStep apart
                if(d>42.0){
                    // Example: a jump of d = 100 gives c = 5, so the loop adds 4 points at 20, 40,
                    // 60 and 80 px along the segment, and nPt follows at 100. A jump of 45 gives c
                    // = 2, which adds just the midpoint.
                    int c = (int)(d / eStep);
                    float dx = (nPt.x - oPt.x) / c;
                    float dy = (nPt.y - oPt.y) / c;
                    PointF Pt = new PointF(oPt.x + dx,oPt.y + dy);
                    for(int i=1;i < c;i++)
                    {
                        mList.add(new PointF(Pt.x,Pt.y));
                        Pt.set(Pt.x+dx,+Pt.y+dy);
                    }
                    Log.i("dfe", String.format(Locale.ENGLISH,"count:    %6.2f  %3d/%-3d",d,c,mCustom.size()));
                }
            }
            mList.add(nPt);
        }

        public PointF get(int ofx){
            // Returns null instead of throwing when the index is out of range.
            return ofx<0||ofx>=mList.size()?null:mList.get(ofx);
        }

        public int size() {
            return mList.size();
        }
    }

    public static final String TAG = "lxPathView";
    private final Custom mCustom = new Custom();
    private final Paint mGPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Set by clean() so that the next onDraw draws nothing and clears the flag.
     */
    private boolean IsClean = false;
    private PointF OldPt = new PointF();
    private boolean IsTouch = false;

    /**
     * Minimum x or y movement before a touch move is recorded; also the target spacing of fill
     * points.
     */
    public static final float eStep = 20.0f;

    public lxPathView(Context context) {
        super(context);
        Init(context);
    }

    public lxPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lxPathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    /**
     * The red paint uses a round cap at width 50, so drawPoint renders a filled disc for the
     * replay dot.
     */
    public void Init(Context context){
        mGPaint.setAntiAlias(true);
        mGPaint.setStyle(Paint.Style.STROKE);
        mGPaint.setStrokeWidth(8);
        mGPaint.setColor(Color.BLACK);

        mTPaint.setColor(Color.RED);
        mTPaint.setStrokeJoin(Paint.Join.ROUND);
        mTPaint.setStrokeCap(Paint.Cap.ROUND);
        mTPaint.setStrokeWidth(50);
    }

    /**
     * Reached through lxHandler when replay finishes, and also callable directly; it clears the
     * path, the point list and any dot.
     */
    public void clean(){
        IsTouch = false;
        IsClean = true;
        mPath.reset();
        mCustom.reset();
        invalidate();
        Log.i(TAG, "clean: ");
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipping this frame leaves the view blank even if a dot was pending.
        if(IsClean){IsClean = false;return;}
        canvas.drawPath(mPath,mGPaint);
        if(mCustom.IsGo){
            canvas.drawPoint(mCustom.DrawPt.x, mCustom.DrawPt.y, mTPaint);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Stops any running replay before its shared point list is reset below.
                setThread(false);
                OldPt.set(x,y);
                mPath.reset();
                mPath.moveTo(OldPt.x,OldPt.y);
                mCustom.reset();
                mCustom.add(x,y);
                invalidate();
                IsTouch = true;
            }break;

            case MotionEvent.ACTION_MOVE:
            {
                if(!IsTouch) {break;}
                float dx = Math.abs(x - OldPt.x);
                float dy = Math.abs(y - OldPt.y);
                // Small jitter is ignored until the finger moves at least eStep on either axis.
                if (dx >= eStep || dy >= eStep) {
                    // Each quadTo uses the last recorded point as control and ends at the
                    // midpoint. For example, from (0,0) to (40,0), the curve ends at (20,0), which
                    // rounds the corners between samples.
                    float cx = (OldPt.x + x) / 2;
                    float cy = (OldPt.y + y) / 2;
                    mPath.quadTo(OldPt.x, OldPt.y,cx,cy);
                    OldPt.set(x,y);
                    mCustom.add(x,y);
                    invalidate();
                }
            }break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                if(!IsTouch){break;}
                IsTouch = false;
                // Closes the path from the last midpoint to the lift position.
                mPath.lineTo(x, y);
                mCustom.add(x,y);
                if(mCustom.size()>0){
                    // The dot starts at the first recorded point before the thread begins
                    // stepping.
                    mCustom.DrawPt.set(mCustom.get(0).x,mCustom.get(0).y);
                    mCustom.IsGo = true;
                    setThread(true);
                }
                invalidate();
            }break;
        }

        if(mCmdCbk!=null){
            mCmdCbk.onlxPathViewTouchEvent(this,event.getAction());
        }

        return true;
    }

    public List<PointF> getPointList(){
        // Returns the live list, which the replay thread reads and the next touch clears.
        return mCustom.mList;
    }

    // region Thread
    private MyThread mThread = null;
    /**
     * Replay loop. The first point only positions the dot; each later point sends one
     * displacement, then the index advances and a redraw is posted.
     */
    private class MyThread extends Thread{
        public boolean IsExit = false;
        private double distance = 0.0;
        private double dtDist = 0.0;

        private static final double pxPs = 0.001;
        private static final long T1000ms = 1200;
        private long Delay = 1;
        private long TimeOut = 0;
        private long OldTimeOut = 0;
        private long Tms;

        public void run(){
            while(!IsExit)
            {
                // setThread interrupts the sleep, which ends the loop at once.
                if(mSleep(50)){break;}
                System.currentTimeMillis();
                // Leaving this range, either by passing the end or because IsGo is false, ends
                // replay.
                if(mCustom.IsGo&&mCustom.Ofx>=0&&mCustom.Ofx<mCustom.size()) {
                    PointF Pt = mCustom.get(mCustom.Ofx);
                    mCustom.DrawPt.set(Pt.x,Pt.y);
                    switch (mCustom.Ofx) {
                        case 0: {
                            Delay = 1;
                        }
                        break;

                        default: {
                            if (mCustom.Ofx > 0) {
                                dtDist = onSendCmd(mCustom);
                                distance += dtDist;
                                Delay = 50;
                            }
                        }
                        break;
                    }
                    mCustom.Ofx++;
                    mCustom.oPt = Pt;
                    // Redraw is posted to the UI thread because invalidate must not be called from
                    // here.
                    mHdl.sendEmptyMessage(lxHandler.eMsgTimeOut);
                }
                else
                {
                    IsExit = true;
                    mHdl.sendEmptyMessage(lxHandler.eMsgClean);
                    if(mCmdCbk!=null){
                        // The (0,0) point tells the listener that replay has ended.
                        mCmdCbk.onlxPathViewCmdCbk(lxPathView.this,new PointF(0,0));
                    }
                }
            }
        }

        private boolean mSleep(long ms){
            // Returns true only when interrupted, so the caller can stop.
            try{Thread.sleep(ms);return false;}
            catch (InterruptedException e){return true;}
        }

        private double onSendCmd(final Custom mCustom){
            if(mCustom.Ofx<0||mCustom.Ofx>=mCustom.size()){return 0.0;}
            // Screen y grows downward, so the y difference is flipped. For example, oPt (100,200)
            // to DrawPt (120,180) gives (20,20), meaning right and up.
            PointF Pt = new PointF(mCustom.DrawPt.x - mCustom.oPt.x,mCustom.oPt.y - mCustom.DrawPt.y);
            if(mCmdCbk!=null){
                mCmdCbk.onlxPathViewCmdCbk(lxPathView.this,Pt);
            }
            double d = Math.sqrt(Math.pow(Pt.x,2) + Math.pow(Pt.y,2));
            return d;
        }
    }

    /**
     * Always stops and drops the old thread first, so at most one replay thread exists at a time.
     * A new one starts only when Is is true.
     */
    private void setThread(boolean Is){
        if(mThread!=null){
            mThread.IsExit = true;
            mThread.interrupt();
            mThread = null;
        }
        if(Is){
            mThread = new MyThread();
            mThread.start();
        }
    }
    // endregion

    private final lxHandler mHdl = new lxHandler(this);
}
