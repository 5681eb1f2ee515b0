/*
 * Animates the bars by self-scheduled redraws. Each onDraw paints from mStep, then advances mStep
 * and asks for another frame 100 ms later. The sine period is 12 steps, 1.2 s, and neighbouring
 * bars are a quarter period apart.
 */
package com.cybeRel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Now playing" indicator of the music list: a few bars rising and falling while the view is
 * shown.
 */
public class MyAF extends View {
    private static final int BarNum = 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStep = 0;

    public MyAF(Context context) {
        this(context, null);
    }

    public MyAF(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF30A4FD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Four bars and three equal gaps make seven slots; a 70 px view gives 10 px bars.
        float barW = w / (BarNum * 2 - 1);
        for (int i = 0; i < BarNum; i++) {
            // 每根条的高度在 20%~100% 之间起伏, 相位各不相同
            float scl = 0.6f + 0.4f * (float) Math.sin((mStep + i * 3) * Math.PI / 6);
            canvas.drawRect(i * barW * 2, h * (1 - scl), i * barW * 2 + barW, h, mPaint);
        }
        // Frames stop once the view is hidden and resume only when something redraws it.
        if (getVisibility() == VISIBLE) {
            mStep++;
            postInvalidateDelayed(100);
        }
    }
}
