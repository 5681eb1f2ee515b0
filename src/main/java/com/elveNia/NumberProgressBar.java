package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Progress bar with its percentage (ActStPlay's battery bar): ProgressbarGran (attributes
 * ProgressWithNum) with a settable text size.
 */
public class NumberProgressBar extends ProgressbarGran {

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 数字字号(像素)
    public void setProgressTextSize(float size) {
        textSize = (int) size;
        mPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }
}
