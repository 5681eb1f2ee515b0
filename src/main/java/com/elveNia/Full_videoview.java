/*
 * A VideoView that reports each touch-down to a listener. It sizes itself and its surface to the
 * space the parent offers, without keeping the video's aspect ratio.
 */
package com.elveNia;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class Full_videoview extends VideoView {
    public  interface  Full_VideoView_interface{
        void FullVideoCallbackTouchEven(Full_videoview videoView, int value);
    }

    /**
     * Must be set before the view can be touched, since onTouchEvent calls it without a null
     * check.
     */
    public Full_VideoView_interface Interface = null;

    public Full_videoview(Context context) {
        super(context);
    }


    public Full_videoview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Full_videoview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Full_videoview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setInterface(Full_VideoView_interface interfaces){
        this.Interface = interfaces;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            // The value passed is always 2. The event still goes on to VideoView's own handling.
            Interface.FullVideoCallbackTouchEven(this,2);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
        // Replacing VideoView's measured size lets the video fill the area, and the holder is
        // fixed to the same size.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        getHolder().setFixedSize(width, height);//设置holder大小
        setMeasuredDimension(width, height);
    }
}
