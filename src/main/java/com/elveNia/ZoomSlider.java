/*
 * Vertical slider that keeps a value clamped between MinValue and MaxValue and moves a thumb view
 * to match, with an exit button that calls Callback.onCancle. setLayoutParams sizes all children
 * from the given width and takes the height as the track length. Touch drags change the value in
 * proportion to finger travel. Every change goes through setValue, which clamps the value,
 * repositions the thumb and notifies the callback with Ev.Down, including calls from layout,
 * setLimit and touch release.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class ZoomSlider extends FrameLayout {
    private  static final    String TAG = "lxPtzSlider";
    private Context Cntx = null;
    private View MainV = null;
    private FrameLayout BgV = null;
    private FrameLayout ThView = null;
    private FrameLayout Kdk = null;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    public enum Ev {
            Down,            Up        }

    public static interface Callback {

        public void onlxzoomchange(ZoomSlider v , Ev evType);

        void onCancle();

    }
    private lxImg Exit = null;
    public ZoomSlider.Callback Interface = null;
    public void setOnClickListener(ZoomSlider.Callback l) {
        Interface = l;
    }
    public ZoomSlider(Context context) {
        super(context);
        Init(context);
    }

    public ZoomSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public ZoomSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    private void Init(Context context) {
        Cntx = context;

        MainV = LayoutInflater.from(getContext()).inflate(R.layout.lx_zoomslder, (ViewGroup) this, true);
        BgV =  (FrameLayout) MainV.findViewById(R.id.lxzoomBgView);
        ThView =  (FrameLayout) MainV.findViewById(R.id.lxzoomThView);
        text1 =  (TextView) MainV.findViewById(R.id.kedu1);
        text2 =  (TextView) MainV.findViewById(R.id.kedu2);
        text3 =  (TextView) MainV.findViewById(R.id.kedu3);
        Kdk = (FrameLayout) MainV.findViewById(R.id.kedukuang1);
        Exit = (lxImg) MainV.findViewById(R.id.ptzexit1);
        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(Interface != null) Interface.onCancle();
            }
        });
    }
    /**
     * Track length in pixels, taken from the layout height; the thumb width and height both equal
     * the layout width once setLayoutParams runs.
     */
    public float SlLen = 0f;
    public float ThW = 40f;
    public float ThH = 40f;
    private float x;
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Negative sizes are MATCH_PARENT or WRAP_CONTENT, so only exact pixel sizes trigger the
        // layout below.
        if(params.width < 0 || params.height < 0){return;}
        x = params.width;
        SlLen = params.height;
        ThW = x;
        ThH = x;
        // Every child is placed with values scaled from the width x; for x 100 and height 500, the
        // values passed for the track BgV are 50, 50, 10 and 400.
        cybeRel.setViewFLayout(x* 0.325f,  x* 0.100f, ThW*0.4f, ThH*0.4f, Exit);
        cybeRel.setViewFLayout(x* 0.325f,  x* 0.12f, x* 0.375f,SlLen -x* 0.375f,  Kdk);
        cybeRel.setViewFLayout(x* 0.5f,  x* 0.5f, x* 0.1f,SlLen -x,  BgV);
        cybeRel.setViewFLayout(x* 0.7f,  x* 0.25f, x* 0.8f,x * 0.4f,  text1);
        cybeRel.setViewFLayout(x* 0.7f,  x* 2f, x* 0.8f,x * 0.4f,  text2);
        cybeRel.setViewFLayout(x* 0.7f,  x* 3.75f, x* 0.8f,x * 0.4f,  text3);
        // Re-applying the value moves the thumb to fit the new track length.
        setValue(Value);
    }

    private float MaxValue = 1;
    private float MinValue = 0;
    private float Value = 1;
    public boolean Enable = true;
    private float OldValue = 0;
    private float OldY = 0;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // super still sees the event, but a disabled slider returns false so it does not claim the
        // gesture.
        if(!Enable){ return false; }
        // Finger position measured from the top of the track, shifted by half the thumb size.
        float Ev= event.getY() - (float)BgV.getTop()- (float)(ThW / 2);
        Log.i(TAG, "onTouchEventEVY: " + Ev);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                OldY = Ev;
                break;
            case MotionEvent.ACTION_MOVE:
                // When the track is longer than the thumb, ThW - SlLen is negative, so moving down
                // raises the value: with SlLen 500, ThW 100 and range 0 to 1, a 30-pixel downward
                // move adds -30 / -400 = 0.075.
                setValue( (OldY - Ev) / (ThW - SlLen) *(MaxValue - MinValue) + Value );
                Log.d(TAG, "onTouchEvent: "+(Ev - OldY) /(SlLen - ThW) *(MaxValue - MinValue) + MinValue + Value);
                // Storing the new position makes each move apply only the distance since the
                // previous event.
                OldY = Ev;
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: // 响应取消事件

                // Release re-applies the current value, which sends the change notification again.
                setValue(Value);
                break;
        }
        return true;
    }

    public boolean isEnable(){return  Enable;}
    public void setEnable(boolean Enb){
        Enable = Enb;
        setAlpha(Enable?1f:0.3f) ;
    }

    public float getMidValue(){return (MaxValue - MinValue)/2 + MinValue;}
    public void setLimit(float Min, float Max){
        // Arguments may come in either order, and the current value is re-clamped into the new
        // range.
        MinValue = Math.min(Min, Max);
        MaxValue = Math.max(Min, Max);
        setValue(Value);
    }

    public float getPercent(){ return Value;}
    public float getZomm() {
        return 1-Value;
    }

    public void setValue(float value) {
        if (value <= MinValue)       value = MinValue;
        else if (value >= MaxValue) value = MaxValue;

        Value = value;
        // The thumb offset runs from 0 at MinValue to SlLen - ThH at MaxValue: value 0.5 on range
        // 0 to 1 with SlLen 500 and ThH 100 gives 200.
        float Yp = (SlLen -  ThH)*(Value - MinValue)/(MaxValue - MinValue);
        Log.d(TAG, "setValue: "+getZomm());
        cybeRel.setViewFLayout(0, Yp, ThW, ThH, ThView);
        // Reports Ev.Down whatever caused the change.
        if(Interface != null)Interface.onlxzoomchange(this,Ev.Down);

    }
}
