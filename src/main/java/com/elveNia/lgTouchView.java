/*
 * A horizontal drag control that turns finger movement into a bounded Value and reports each
 * press, move and release to lgTouchViewInterface. The down event records the finger x, and each
 * move shifts Value by the drag distance as a fraction of the width, scaled into [MinValue,
 * MaxValue]. The width comes only from setLayoutParams, so it must get a positive pixel width
 * before any drag.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvevan.xiaoming.R;

public class lgTouchView extends FrameLayout {
    public lgTouchViewInterface Interface = null;
    public boolean Enable = true;
    /**
     * The same codes are passed to the callback; 0 is never reported.
     */
    public int TouchEvent = 0; // 0无变化 1按下 2移动 3放开
    public float MaxValue = 1;
    public float MinValue = 0;
    public float Value = 0;
    /**
     * These stay 0 until setLayoutParams receives non-negative sizes, and the move formula divides
     * by width.
     */
    private float width = 0, height = 0;

    private FrameLayout thView = null;
    public interface lgTouchViewInterface {
        void    lgTouchViewCallback(float V, int TEV);
    }
    public lgTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View mainV = LayoutInflater.from(context).inflate(R.layout.view_touch,   this, true);
        thView = mainV.findViewById(R.id.View_TouchLayout);
    }


    // 主要任务是获取View的宽度和高度
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Negative values are the MATCH_PARENT/WRAP_CONTENT constants, not pixels, so they leave
        // the stored size unchanged.
        if (params.width>=0 && params.height>=0) {
            width  = (float) params.width;
            height = (float) params.height;
        }
    }

    /**
     * The last x seen, so each move adds only the increment since the previous event, not since
     * the press.
     */
    private float tmpidx = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (!Enable) { return true; }

        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                TouchEvent = 1; tmpidx = x;
                break;

            case MotionEvent.ACTION_MOVE:
                TouchEvent = 2;
                // Example with Min 0, Max 1, width 200, Value 0.5 and a 20 px drag right:
                // (0.5*200+20)/200*1 = 0.6.
                Value = MinValue + ((Value - MinValue)/(MaxValue - MinValue)*width + (x - tmpidx))/width*(MaxValue-MinValue);
                if      (Value < MinValue) { Value = MinValue; }
                else if (Value > MaxValue) { Value = MaxValue; }
                tmpidx = x;
                break;

            case MotionEvent.ACTION_UP:
                TouchEvent = 3;
                break;

            default:
                TouchEvent = 0;
        }
        // Only codes 1 to 3 are reported; other actions, such as cancel, set 0 and send nothing.
        if (Interface!=null && TouchEvent>0) { Interface.lgTouchViewCallback(Value, TouchEvent); }

        return true;
    }
}
