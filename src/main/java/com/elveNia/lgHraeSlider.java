/*
 * Turns a drag into two outputs in 0..1. The base is centred where the finger goes down, kept
 * inside the touch area by the margins and edge switches. The thumb's offset from it, capped at
 * the base radius, sets xPer and yPer. onTouchEvent updates this state and onDraw draws from it,
 * and release resets both outputs to 0.5.
 */
package com.elveNia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * On-screen joystick. The base appears where the finger goes down; dragging gives xPercent and
 * yPercent in 0..1 (0.5 centred, right and up are 1) and release returns both to 0.5. Touches in
 * the margins are left to the views beneath; the virtual zone is a dead band round the centre; the
 * offset is added to the output.
 */
public class lgHraeSlider extends View {

    // 四边的开关: 上 下 左 右
    public static class lgb4 {
        public boolean T, B, L, R;

        public lgb4(boolean t, boolean b, boolean l, boolean r) {
            T = t;
            B = b;
            L = l;
            R = r;
        }
    }

    // 四边的值(像素): 上 下 左 右
    public static class lgf4 {
        public float T, B, L, R;

        public lgf4(float t, float b, float l, float r) {
            T = t;
            B = b;
            L = l;
            R = r;
        }
    }

    public static class lgf2 {
        public float X, Y;

        public lgf2(float x, float y) {
            X = x;
            Y = y;
        }
    }

    private lgb4 EnMg = new lgb4(false, false, false, false);   // 底图可贴到这些边(不必整个留在界面内)
    private lgf4 Margin = new lgf4(0, 0, 0, 0);                // 边距, 不接收触摸
    private lgf2 Ofst = new lgf2(0, 0);                        // 输出偏移
    private lgf2 Virtual = new lgf2(0, 0);                     // 死区(占满行程的比例)
    private boolean UpTouchHidden = true;                      // 松手后隐藏摇杆
    private Drawable BgImg = null;
    private final Paint ThPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean isTouch = false;
    /**
     * -1 means no touch is in progress; onDraw then uses the middle of the touch area.
     */
    private float Cx = -1, Cy = -1;                            // 底图中心
    private float Tx = 0, Ty = 0;                              // 摇杆相对中心的位移
    private volatile float xPer = 0.5f, yPer = 0.5f;

    public lgHraeSlider(Context context) {
        super(context);
        ThPaint.setColor(0x99FFFFFF);
    }

    public lgHraeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThPaint.setColor(0x99FFFFFF);
    }

    public void setEnMg(lgb4 enMg) {
        EnMg = enMg;
    }

    public void setMargin(lgf4 margin) {
        Margin = margin;
        invalidate();
    }

    public void setOfst(lgf2 ofst) {
        Ofst = ofst;
    }

    public void setVirtual(lgf2 virtual) {
        Virtual = virtual;
    }

    public void setEnableUpTouchHidden(boolean hidden) {
        UpTouchHidden = hidden;
        invalidate();
    }

    public void setBgImg(int resId) {
        BgImg = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    // 0 左 ~ 1 右
    public float xPercent() {
        return Math.max(0, Math.min(1, xPer + Ofst.X));
    }

    // 0 下 ~ 1 上
    public float yPercent() {
        return Math.max(0, Math.min(1, yPer + Ofst.Y));
    }

    // 底图半径: 去掉边距后短边的 0.3
    private float getRadius() {
        float w = getWidth() - Margin.L - Margin.R, h = getHeight() - Margin.T - Margin.B;
        // Example: a 1000 x 600 view with no margins gives 0.3 * 600 = 180 px; the floor of 1
        // keeps the divisions by r finite.
        return Math.max(1, Math.min(w, h) * 0.3f);
    }

    // 底图中心限制在 [lo, hi]; 不能贴边时要留出半径
    private static float clamp(float v, float lo, float hi) {
        // Example: lo 180, hi 820, v 50 gives 180; with the left edge switch on, lo is 0 and the
        // base may hang past the edge; when lo > hi the centre goes midway.
        return lo > hi ? (lo + hi) / 2 : Math.max(lo, Math.min(hi, v));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY(), r = getRadius();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (x < Margin.L || x > getWidth() - Margin.R || y < Margin.T || y > getHeight() - Margin.B) {
                    // Returning false on DOWN leaves the whole gesture to the views beneath, so
                    // its later events do not reach this view.
                    return false;
                }
                isTouch = true;
                Cx = clamp(x, Margin.L + (EnMg.L ? 0 : r), getWidth() - Margin.R - (EnMg.R ? 0 : r));
                Cy = clamp(y, Margin.T + (EnMg.T ? 0 : r), getHeight() - Margin.B - (EnMg.B ? 0 : r));
                // 接着按 MOVE 计算一次
            case MotionEvent.ACTION_MOVE: {
                if (!isTouch) return false;
                float dx = x - Cx, dy = y - Cy;
                float d = (float) Math.hypot(dx, dy);
                // Past the radius the offset is scaled back onto the circle, keeping its
                // direction.
                if (d > r) {
                    dx = dx * r / d;
                    dy = dy * r / d;
                }
                Tx = dx;
                Ty = dy;
                // Each component lies in -0.5..0.5, with y negated so up is positive. Example with
                // r = 180: dx 90 gives xPer 0.75, and dy -360 is cut to -180 and gives yPer 1.0.
                float px = dx / r / 2, py = -dy / r / 2;
                // A component smaller than the dead band counts as 0; larger ones are kept whole.
                xPer = 0.5f + (Math.abs(px) < Virtual.X ? 0 : px);
                yPer = 0.5f + (Math.abs(py) < Virtual.Y ? 0 : py);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel centres the thumb and both outputs and marks the base as
                // unplaced.
                isTouch = false;
                Tx = Ty = 0;
                xPer = yPer = 0.5f;
                Cx = Cy = -1;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With hiding off, the idle base is drawn mid-area with the thumb centred.
        if (!isTouch && UpTouchHidden) {
            return;
        }
        float r = getRadius();
        // 未触摸时画在可触摸区中间
        float cx = Cx >= 0 ? Cx : (Margin.L + getWidth() - Margin.R) / 2;
        float cy = Cy >= 0 ? Cy : (Margin.T + getHeight() - Margin.B) / 2;
        if (BgImg != null) {
            BgImg.setBounds((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
            BgImg.draw(canvas);
        }
        // The thumb radius is 0.35 of the base radius.
        canvas.drawCircle(cx + Tx, cy + Ty, r * 0.35f, ThPaint);
    }
}
