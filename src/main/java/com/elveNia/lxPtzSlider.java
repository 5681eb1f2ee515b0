/*
 * A vertical spring-return slider: dragging moves Value within [MinValue, MaxValue], and lifting
 * the finger snaps it back to the midpoint. The layout is inflated from XML, and setLayoutParams
 * positions its children from the given pixel size, which also sets the thumb travel SlLen. Every
 * setValue clamps the value, moves the thumb and notifies Callback. The cancel image forwards its
 * clicks through onCancle.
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

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class lxPtzSlider extends FrameLayout {

    public enum Ev{Down,Up};

    public interface Callback {
        public void onlxSclSliderValueChange(lxPtzSlider V,Ev E);
        public void onCancle(View.OnClickListener v);
    }
    public Callback Interface = null;
    /**
     * Track length, taken from the layout height; it stays 0 until explicit sizes are set.
     */
    public float SlLen=0;
    /**
     * Thumb size; both values are set to the layout width.
     */
    public float ThW=40,ThH=40;
    private static final String TAG = "lxPtzSlider";

    private Context Cntx = null;
    private View   MainV = null;
    private FrameLayout BgV = null;
    private FrameLayout ThView = null;
    private FrameLayout Kdk = null;
    private lxImg cancle=null;

    private float MaxValue=1,MinValue=0;
    private float Value = 0.5f;
    public boolean Enable = true;

    /**
     * Registers the Callback, not a click listener, despite the overloaded name.
     */
    public void setOnClickListener(Callback Interface){
        this.Interface=Interface;
    }


    public lxPtzSlider(Context context) {
        super(context);
        Init(context);
    }

    public lxPtzSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lxPtzSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    private void Init(Context context){
        Cntx = context;
        MainV = LayoutInflater.from(context).inflate(R.layout.lx_ptzslder,this,true);
        Kdk = (FrameLayout) MainV.findViewById(R.id.kedukuang);
        BgV = (FrameLayout) MainV.findViewById(R.id.lxPtzSliderBgView);
        ThView = (FrameLayout) MainV.findViewById(R.id.lxPtzSliderThView);
        cancle=(lxImg)MainV.findViewById(R.id.ptzexit);
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this inner click listener itself to onCancle.
                if(Interface!=null){Interface.onCancle(this);}
            }
        });
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams Para) {
        super.setLayoutParams(Para);
        // MATCH_PARENT and WRAP_CONTENT are negative, so only explicit pixel sizes lay out the
        // children.
        if(Para.width<0||Para.height<0){return;}
        float nWidth = Para.width;
        float nHeight = Para.height;
        SlLen=nHeight;
        ThW = nWidth;
        ThH = nWidth;
        cybeRel.setViewFLayout(nWidth*0.325f, nWidth*0.1f, ThW*0.4f, ThH*0.4f, cancle);
        cybeRel.setViewFLayout(nWidth*0.45f, nWidth*0.5f,nWidth*0.1f, nHeight - nWidth, BgV);
        cybeRel.setViewFLayout(nWidth*0.325f, nWidth*0.12f,nWidth*0.375f, nHeight - nWidth*0.375f, Kdk);
        // Re-applies the current value so the thumb moves to match the new track length.
        setValue(Value);
    }

    private float OldValue = 0.0f;
    private float OldY = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning false while disabled lets the touch pass to other views.
        if(!Enable){return false;}
        // Thumb-centre position measured from the top of the background track.
        float y = event.getY() - BgV.getTop() - ThW/2;
        switch(event.getAction())
        {
            default:{return true;}

            case MotionEvent.ACTION_DOWN:{
                OldY = y;
            }break;

            case MotionEvent.ACTION_MOVE:{
                // Converts finger movement into a value change. Example: SlLen 400, ThW 40 and
                // range 0..1 with a 36 px drag give 36/360 = 0.1, so 0.5 becomes 0.6.
                float nSpace = (y - OldY)/(SlLen - ThW);
                setValue(nSpace*(MaxValue - MinValue) + Value);
                Log.d(TAG, "onTouchEvent: "+(y - OldY)/(SlLen - ThW)*(MaxValue - MinValue));
                OldY = y;
            }break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                // Snaps back to the centre on release.
                setValue(getMidValue());
            }break;
        }
        return true;
    }

    public boolean isEnable(){
        return Enable;
    }
    public void setEnable(boolean IsEnable){
        this.Enable = IsEnable;
        setAlpha(IsEnable?1.0f:0.3f);
    }

    public float getMidValue(){
        // Midpoint of the range, e.g. limits -1 and 1 give 0.
        return (MaxValue - MinValue)/2 + MinValue;
    }
    public void setLimit(float a,float b){
        // Limits may be passed in either order.
        MinValue = Math.min(a,b);
        MaxValue = Math.max(a,b);
        setValue(Value);
    }

    public float getPercent(){
        // With equal limits, the clamped value makes this 0/0, which is NaN.
        return (Value - MinValue)/(MaxValue - MinValue);
    }
    public void setValue(float value){
        // Clamps the value into the range, so setValue(5) on 0..1 stores 1.
        Value = (value <= MinValue)?MinValue:((value >= MaxValue)?MaxValue:value);
        // The thumb moves over SlLen - ThH pixels, with its offset proportional to the percent.
        cybeRel.setViewFLayout(0, (SlLen - ThH)*getPercent(), ThW, ThH, ThView);
        Log.d(TAG, "setValue: "+getPercent());
        // Notifies the callback with Ev.Down on every set, including layout, limit changes and
        // release.
        if(Interface!=null){Interface.onlxSclSliderValueChange(this,Ev.Down);}
    }
}
