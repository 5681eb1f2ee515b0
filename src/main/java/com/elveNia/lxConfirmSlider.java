/*
 * A swipe-to-confirm slider inflated from a layout. setLayoutParams derives every pixel size from
 * an exact width and height and stores MvW, MvH, SlW, SlH and ThW, which setValue and setOfsetX
 * read afterwards. A touch that starts on the thumb drags it through setOfsetX. On release the
 * thumb either snaps to MaxValue and fires Callback, if past 96% of the range, or snaps back to
 * MinValue. Value is always stored truncated to a whole number.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class lxConfirmSlider extends FrameLayout {
    private static final String TAG = "lx2bSlider";
    private Context Cntx = null;
    private View MainV = null;
    private View BgSl = null;
    private View QjSl = null;
    private TextView ThSl = null;
    private TextView Tietle = null;
    private ImageView TImg = null;
    public Callback Interface = null;
    float MvW = 0;
    float MvH = 0;
    float SlW = 0;
    float SlH = 0;
    float ThW = 0;
    public float MaxValue = 100;
    public float MinValue = 0;
    /**
     * Initialised from MinValue at construction, so 0 until setLimit or setValue changes it.
     */
    public float Value = MinValue;
    public boolean Enable = true;
    public boolean isTouch = false;

    public lxConfirmSlider(Context context) {
        super(context);
        Init(context);
    }

    public lxConfirmSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lxConfirmSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    private void Init(Context cntx) {
        Cntx = cntx;
        MainV = LayoutInflater.from(cntx).inflate(R.layout.lx_confirm_slder, this, true);
        BgSl = MainV.findViewById(R.id.lxConfirmSliderBg);
        QjSl = MainV.findViewById(R.id.lxConfirmSliderQj);
        ThSl = MainV.findViewById(R.id.lxConfirmSliderTh);
        TImg = MainV.findViewById(R.id.lxConfirmSliderImg);
        Tietle = MainV.findViewById(R.id.lxConfirmSliderText);
        ThSl.setText(null);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // MATCH_PARENT and WRAP_CONTENT are negative, so only exact pixel sizes get here; until
        // then every stored size stays 0.
        if (params.width < 0 || params.height < 0) {
            return;
        }
        MvW = params.width;
        MvH = params.height;
        float fg1 = 0.4f;
        float fg3 = 0.02f;
        float tW = params.width;
        float tH = params.height;
        float tsW = tH * fg1;
        // image keeps a 42:38 aspect ratio
        float imgW = 42f * tsW / 38f;
        // Worked example for 400x100: tsW = 40, imgW ≈ 44.2, ThW = 100, SlW = 396, SlH = 96, and
        // the track is inset 2 px on each side.
        ThW = tH;
        SlW = tW - (tH * fg3 * 2);
        SlH = MvH - ((tH * fg3) * 2);

        cybeRel.setViewFLayout(0, 0, tW, tH, Tietle);
        cybeRel.setViewFLayout((tW - SlW) / 2, (tH - SlH) / 2, SlW, SlH, BgSl);
        cybeRel.setViewFLayout((tW - SlW) / 2, (tH - SlH) / 2, SlW, SlH, QjSl);
        // The thumb is a tH square at the left edge; setValue then moves it horizontally with
        // setX.
        cybeRel.setViewFLayout(0, 0, tH, tH, ThSl);

        cybeRel.setViewFLayout(tW - imgW * 1.3f, (tH - tsW) / 2, imgW, tsW, TImg);
        Tietle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tH * 0.25f);
        ThSl.setTextSize(TypedValue.COMPLEX_UNIT_PX, tH * 0.3f);
        cybeRel.setRadius(cybeRel.getColor(Cntx, R.color.colorSliderBg), 0, 0, SlH / 2, BgSl);
        cybeRel.setRadius(cybeRel.getColor(Cntx, R.color.colorSliderQj), 0, 0, SlH / 2, QjSl);
        cybeRel.setRadius(-1, 0, 0, tH / 2, ThSl);
        // Reapplies the current value so the thumb and fill match the new size.
        setValue(Value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        // Returns false when disabled so the gesture is not consumed; super has already seen the
        // event.
        if (!Enable) {
            return false;
        }
        float x = motionEvent.getX();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float w = ThSl.getWidth();
                float tW1 = ThSl.getX() + (w / 2);
                float fg = 0.5f;
                // The hit test is the thumb's own span, from getX() to getX()+width. DOWN still
                // returns true on a miss, so the later MOVE and UP events arrive but are ignored
                // through isTouch.
                isTouch = x >= (tW1 - (w * fg)) && x <= (tW1 + (w * fg));
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isTouch) {
                    return true;
                }
                setOfsetX(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isTouch) {
                    return true;
                }
                isTouch = false;
                // Strictly greater than 0.96: with a range of 0..100, Value must reach 97, because
                // a truncated 96 gives exactly 0.96.
                if (getPercent() > 0.96f) {
                    setValue(MaxValue);
                    if (Interface != null) {
                        Interface.onlxConfirmSliderCbk(this);
                    }
                } else {
                    setValue(MinValue);
                }
                break;
        }
        return true;
    }

    public void setLimit(float min, float max) {
        // Reversed bounds are swapped. Equal bounds make the range zero, so the percentage
        // divisions yield NaN or infinity.
        MinValue = Math.min(min, max);
        MaxValue = Math.max(min, max);
        setValue(Value);
    }

    public void setText(String str) {
        Tietle.setText(str);
    }

    public void setBgColor(int color) {
        cybeRel.setRadius(color, 0, 0, SlH / 2, BgSl);
    }

    public void setQjColor(int color) {
        cybeRel.setRadius(color, 0, 0, SlH / 2, QjSl);
    }

    public void setThColor(int color) {
        cybeRel.setRadius(color, 0, 0, MvH / 2, ThSl);
    }

    public boolean isEnable() {
        return Enable;
    }

    public void setEnable(boolean enable) {
        Enable = enable;
        setAlpha(Enable ? 1f : 0.3f);
        setClickable(Enable);
    }

    private void setOfsetX(float x) {
        float w = ThSl.getWidth();
        float min = w / 2;
        // Keeps the thumb centre inside the view. For MvW 400 and a thumb 100 wide, x is clamped
        // to 50..350, and x = 200 gives p = 0.5, so the value is 50 on a 0..100 range.
        float max = (MvW - w) + min;
        if (x <= min) {
            x = min;
        } else if (x >= max) {
            x = max;
        }
        float p = (x - min) / (max - min);
        float val = p * (MaxValue - MinValue) + MinValue;
        setValue(val);
    }

    public float getPercent() {
        return (Value - MinValue) / (MaxValue - MinValue);
    }

    public void setValue(float val) {
        val = val <= MinValue ? MinValue : val >= MaxValue ? MaxValue : val;
        // The cast truncates toward zero, so 49.9 becomes 49; narrow ranges therefore move the
        // thumb in visible steps.
        Value = (int) val;
        float maxx = MvW - ThW;
        float minx = 0;
        float p = (Value - MinValue) / (MaxValue - MinValue);
        // Maps the value onto 0..MvW-ThW: Value 50 of 0..100 with MvW 400 and ThW 100 puts the
        // thumb at x = 150.
        float x = p * (maxx - minx) + minx;
        ThSl.setX(x);
        // The fill reaches the thumb's right edge minus 5 px, so its end is tucked under the
        // thumb.
        cybeRel.setViewFLayout((MvW - SlW) / 2, (MvH - SlH) / 2, x + ThW - 5, SlH, QjSl);
    }

    public interface Callback {
        void onlxConfirmSliderCbk(lxConfirmSlider v);
    }
}
