/*
 * Draws black lines three pixels wide that split the view into thirds each way. onMeasure stores a
 * size in width and height for onDraw. The measured dimensions stay what View.onMeasure set.
 */
package com.elveNia;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class Gridline extends View {
    /**
     * Each constructor sets a text size, but only the stroke width and color affect the lines
     * drawn.
     */
    Paint mPaint    = new Paint();
    int width,height;
    public Gridline(Context context) {
        super(context);
        mPaint.setTextSize(25f);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.BLACK);
    }
    public Gridline(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(25f);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.BLACK);
    }

    public Gridline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(25f);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.BLACK);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Gridline(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint.setTextSize(25f);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.BLACK);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only onDraw reads these fields. They do not change the measured dimensions, which
        // super.onMeasure has already set.
        width = measureWidth(widthMeasureSpec);
        height = measuredHeight(heightMeasureSpec);
    }
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // AT_MOST caps the width at 200 pixels and UNSPECIFIED uses 200; the same rule applies
            // to the height below.
            result = Math.min(200, specSize);
        } else {
            result = 200;
        }
        return result;
    }


    private int measuredHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(200, specSize);
        } else {
            result = 200;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example for a 300 by 300 view: width_one is 101 and height_one is 100. Inside the view,
        // vertical lines fall at x 0, 101 and 202, and horizontal lines at y 0, 100 and 200. The
        // loop bounds are the spacings themselves, so indices past 2 draw beyond the edges, and
        // each horizontal line is drawn again for every n.
        int width_one = width /3 +1;
        int height_one = height /3;
        for(int i=0;i<height_one;i++){
            for(int n=0;n<width_one;n++){
                canvas.drawLine( 1 *(n * width_one), 0, 1 *n * width_one,height,mPaint);
                canvas.drawLine(0,1 *i*height_one,width,1*i*height_one,mPaint);
            }
        }
    }

}
