/*
 * A horizontal slider with a left button area and a track whose thumb shows two linked values. The
 * bottom value is Value in [MinValue, MaxValue]; the top value is tValue, mapped linearly into
 * [tMinValue, tMaxValue] at the same percentage. A sized setLayoutParams stores the size and runs
 * onSetFrame, which splits the width into button area, side labels and track, then redraws through
 * setValue. A touch that starts on the thumb drags it through setOfsetX and setValue and reports
 * TDown/TMove/TUp to Callback; a click on the left text reports LBtn.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

import java.util.Locale;

public class lx2ImgSlider extends FrameLayout implements View.OnClickListener {

    private final static String TAG                  =   "lx2bSlider";

    private Context        Cntx                      =      null;
    private View        MainV                        =      null;
    private FrameLayout  SlMView                     =      null;//滑动条与Text
    private FrameLayout  SlView                      =      null;//滑动条
    private View        BgSl                         =      null;//滑动条背景
    private View        QjSl                         =      null;//滑动条进度
    private FrameLayout  ThView                      =      null;//滑块
    private ImageView    ThImg                       =      null;
    private TextView     ThTText                     =      null;
    private TextView     ThBText                     =      null;
    private TextView     TLText                      =      null;
    private TextView     TRText                      =      null;
    private TextView     BLText                      =      null;
    private TextView     BRText                      =      null;
    private FrameLayout  mLView                      =      null;
    private ImageView    mLImg                       =      null;
    private TextView     mLText                      =      null;
    public  Callback Interface                       =      null;
    private boolean      TopIsFloat                  =      false;
    private boolean      BomIsFloat                  =      false;
    /**
     * All of these stay 0 until a sized setLayoutParams: SlW is the track width, SlX the track's
     * left edge inside SlMView, SlH the track height, SlLH the line thickness and ThW the thumb
     * width.
     */
    float MainW                                      =      0,
          MainH                                      =      0,
          SlW                                        =      0,
          SlX                                        =      0,
          SlH                                        =      0,
          SlLH                                       =      0,
          ThW                                        =      0;
    /**
     * tValue is recomputed from Value by every setValue, so a value written here directly is
     * overwritten by the next setValue.
     */
    public float tMaxValue                           =      200,
                 tMinValue                           =      0,
                 tValue                              =      (tMaxValue-tMinValue)/2;
    /**
     * The initial Value of 50 is the midpoint only because MinValue starts at 0.
     */
    public float MaxValue                            =      100,
                 MinValue                            =      0,//进度条最大、最小值
                 Value                               =      (MaxValue - MinValue)/2;//当前值
    public boolean     Enable                        =      true,//使控件可用、不可用。
                       isTouch                       =      false;
    /**
     * Suffixes appended to the end labels; null adds nothing.
     */
    private String     TopMinSuf                     =      null,
                       TopMaxSuf                     =      null,
                       BomMinSuf                     =      null,
                       BomMaxSuf                     =      null;
    /**
     * Share of the total width given to the left button area.
     */
    private float      LViewSel                      =      0.2f;

    // 事件
    public enum Ev {Nil, LBtn, Add, Sub, TDown, TMove, TUp};
    public interface Callback {
        void onlx2bSliderValueChange(lx2ImgSlider slider, Ev event);
    }

    public lx2ImgSlider(Context context) {
        super(context);
        Init(context);
    }

    public lx2ImgSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lx2ImgSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }


    /**
     * Inflates the layout and binds the views; only mLText gets the click listener here, so LBtn
     * comes from taps on the text view.
     */
    private void Init(Context context) {
        Cntx = context;
        MainV = LayoutInflater.from(context).inflate(R.layout.lx_2img_slder,   this, true);

        SlMView     = MainV.findViewById(R.id.lx2imgSlderMainView);
        SlView      = MainV.findViewById(R.id.lx2imgSlderView);
        BgSl        = MainV.findViewById(R.id.lx2imgSlderViewBg);
        QjSl        = MainV.findViewById(R.id.lx2imgSlderViewQj);

        ThView      = MainV.findViewById(R.id.lx2imgSlderThView);
        ThImg       = MainV.findViewById(R.id.lx2imgSlderViewThImg);
        ThTText     = MainV.findViewById(R.id.lx2imgSlderViewThTText);
        ThBText     = MainV.findViewById(R.id.lx2imgSlderViewThBText);

        TLText      = MainV.findViewById(R.id.lx2imgSlderViewTLText);
        TRText      = MainV.findViewById(R.id.lx2imgSlderViewTRText);
        BLText      = MainV.findViewById(R.id.lx2imgSlderViewBLText);
        BRText      = MainV.findViewById(R.id.lx2imgSlderViewBRText);


        mLView      = MainV.findViewById(R.id.lx2ImgSlderViewLView);
        mLImg       = MainV.findViewById(R.id.lx2ImgSlderViewLViewImg);
        mLText      = MainV.findViewById(R.id.lx2ImgSlderViewLViewText);

        // These placeholders stay until the first setValue that runs with a positive track width.
        TLText.setText("Tl");
        TRText.setText("Tr");
        BLText.setText("Bl");
        BRText.setText("Br");
        ThTText.setText("Tht");
        ThBText.setText("Thb");


        mLText.setOnClickListener(this);
    }

    /**
     * Each re-runs setValue so the labels switch between one decimal and none.
     */
    public void setTopIsFloat(boolean isf) { TopIsFloat = isf; setValue(Value); }

    public void setBomIsFloat(boolean isf) { BomIsFloat = isf; setValue(Value); }

    /**
     * Sets the left image and text in white; any nonzero mNegative hides the top thumb text and
     * both top end labels and centres the bottom end labels.
     */
    public void Init2Img(int LUpImg, CharSequence LText, int mNegative) {
        mLText.setText(LText);
        mLImg.setImageResource(LUpImg);
        mLText.setTextColor(0xFFFFFFFF);
        ThTText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);     ThBText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        ThTText.setVisibility(mNegative==0 ? View.VISIBLE : View.GONE); TLText.setVisibility(mNegative==0 ? View.VISIBLE : View.GONE);
        TRText.setVisibility(mNegative!=0 ? View.GONE : View.VISIBLE);
        TLText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);       TRText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);

        BLText.setGravity(mNegative==0 ? (Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM) : (Gravity.CENTER));
        BRText.setGravity(mNegative==0 ? (Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM) : (Gravity.CENTER));
    }

    /**
     * Same body as the CharSequence overload.
     */
    public void Init2Img(int LUpImg, String LText, int mNegative) {
        mLText.setText(LText);
        mLImg.setImageResource(LUpImg);
        mLText.setTextColor(0xFFFFFFFF);
        ThTText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);     ThBText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        ThTText.setVisibility(mNegative==0 ? View.VISIBLE : View.GONE); TLText.setVisibility(mNegative==0 ? View.VISIBLE : View.GONE);
        TRText.setVisibility(mNegative!=0 ? View.GONE : View.VISIBLE);
        TLText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);       TRText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);

        BLText.setGravity(mNegative==0 ? (Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM) : (Gravity.CENTER));
        BRText.setGravity(mNegative==0 ? (Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM) : (Gravity.CENTER));
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Negative sizes are the MATCH_PARENT/WRAP_CONTENT constants, so the geometry is
        // recomputed only for explicit pixel sizes.
        if  (params.width>=0 && params.height>=0)
        {
            MainW = (float) params.width;
            MainH = (float) params.height;

            // Example with height 100: the image gets top padding 15 and bottom padding 30, and
            // the text starts 70 px down, below the image.
            mLImg.setPadding(0, (int) (MainH * 0.15F), 0, (int)(MainH * 0.3F));
            mLText.setPadding(0, (int) (MainH * 0.7F), 0, 0);
            onSetFrame();
        }
    }

    private void onSetFrame() {
        // Example with width 600, height 40 and LViewSel 0.2: button area 120, track area 480,
        // side label 44, thumb image 13.33, thumb 52.8, so SlW = 480-88 = 392 and SlX = 44. When
        // the track area is under 2.2 times the height, SlW is 0 or less and setValue does
        // nothing.
        float sMainW = MainW, sMainH = MainH,
                sMLViewW   = sMainW * LViewSel,//左侧mLView的宽度
                sSlMW      = sMainW - sMLViewW,//滑动条与Text的宽度
                sSideW     = sMainH * 1.1F,//两侧Text的宽度
                sThIW      = sMainH / 3,
                sThW       = sSideW * 1.2F;

        SlW       = sSlMW - sSideW * 2;
        SlH       = sMainH;
        SlLH      = 2;//背景的高度
        SlX       = sSideW;
        ThW       = sThW;

        cybeRel.setViewFLayout(0, 0, sMLViewW, sMainH, mLView);
        cybeRel.setViewFLayout(0, 0, sMLViewW, sMainH, mLImg);
        cybeRel.setViewFLayout(0, 0, sMLViewW, sMainH, mLText);
        cybeRel.setViewFLayout(sMLViewW, 0, sSlMW, sMainH, SlMView);

        cybeRel.setViewFLayout(SlX, 0, SlW, sMainH, SlView);
        cybeRel.setViewFLayout(0, (sMainH-SlLH)/2, SlW, SlLH, BgSl);
        cybeRel.setViewFLayout(0, (sMainH-SlLH)/2, SlW, SlLH, QjSl);

        // The thumb text views span the whole thumb frame, and their gravity decides where the
        // text sits.
        cybeRel.setViewFLayout(0, 0, sThW, sMainH, ThView);
        cybeRel.setViewFLayout((sThW - sThIW)/2, (sMainH - sThIW)/2, sThIW, sThIW, ThImg);
        cybeRel.setViewFLayout(0, 0, sThW, sMainH, ThTText);
        cybeRel.setViewFLayout(0, 0, sThW, sMainH, ThBText);

        // Top and bottom end labels share the same columns at each end of the track area; the
        // top/bottom gravity set in Init2Img keeps them apart.
        cybeRel.setViewFLayout(0, 0, sSideW, sMainH, TLText);
        cybeRel.setViewFLayout(sSlMW - sSideW, 0, sSideW, sMainH, TRText);
        cybeRel.setViewFLayout(0, 0, sSideW, sMainH, BLText);
        cybeRel.setViewFLayout(sSlMW - sSideW, 0, sSideW, sMainH, BRText);


        // Text size is 20% of the height, in pixels.
        this.ThTText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sMainH*0.2F);ThBText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sMainH *0.2F);
        this.TLText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sMainH *0.2F);TRText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sMainH *0.2F);
        this.BLText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sMainH *0.2F);BRText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sMainH *0.2F);
        this.mLText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sMainH *0.2F);

        cybeRel.setRadius(0xFF00FF00, 0, 0, sThIW/2, ThImg);
        cybeRel.setRadius(0xFFB6B6B6, 0, 0, 1, BgSl);
        cybeRel.setRadius(0xFFB6B6B6, 0, 0, 1, QjSl);

        // Places the thumb and progress bar again for the new geometry.
        setValue(Value);
    }

    @Override
    public void onClick(View view) {
        // A tap is reported only while enabled and only if a Callback is set.
        if (Enable && view.getId() == R.id.lx2ImgSlderViewLViewText)
        {
            if (Interface!=null) { Interface.onlx2bSliderValueChange(lx2ImgSlider.this, Ev.LBtn); }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // When disabled it returns false, so this view does not consume the gesture.
        if (!Enable) { return false; }
        Ev      TmpEv  = Ev.Nil;
        // Touch coordinates are in this view's space; subtracting SlMView's left edge makes x
        // relative to the track area, which is the space the thumb's X is set in.
        float   TmpX   = event.getX() - SlMView.getLeft();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                float TmpTW = ThView.getWidth(),
                      TmpIdx= ThView.getX()+ TmpTW/2;

                // The test is getX < x < getX+width; for example a thumb at 100 with width 52.8
                // accepts 100 to 152.8.
                isTouch = TmpX > (TmpIdx - TmpTW/2) && TmpX < (TmpIdx + TmpTW/2);

                Log.i(TAG,
                        String.format( Locale.ENGLISH,  "按下 %d  %6.1f [%5.1f, %5.1f|%5.1f,%5.1f] %5.1f",
                                isTouch ? 1 : 0,   TmpX,
                                TmpIdx - 2 * TmpTW, ThView.getX(),
                                TmpIdx, TmpIdx+TmpTW/2,    TmpTW));

                // A press on the thumb stops the parent from intercepting the following moves; a
                // press elsewhere lets the parent take them.
                getParent().requestDisallowInterceptTouchEvent(isTouch);
                TmpEv = Ev.TDown;
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                // Moves and releases from a press that missed the thumb are consumed without
                // changing the value.
                if  (!isTouch) { return true; }
                TmpEv = Ev.TMove; setOfsetX(TmpX);
                break;
            }

            // Cancel is handled like a release: the last x is applied and TUp is reported.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                if  (!isTouch) { return true; }
                TmpEv = Ev.TUp; setOfsetX(TmpX);
                // Gives the parent back its interception once the drag ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }

        }
        // TDown is reported only when the press hit the thumb.
        if (Interface!=null && isTouch && TmpEv!=Ev.Nil) {
            Interface.onlx2bSliderValueChange(lx2ImgSlider.this,TmpEv);
        }
        return true;
    }



    /**
     * The bounds may be given in either order, because min and max are sorted; setValue then
     * refreshes tValue and the top labels.
     */
    public void  setTopLimit(float maxV, float minV, String minSuffix, String maxSuffix) {
        TopMinSuf    = minSuffix;
        TopMaxSuf    = maxSuffix;
        tMaxValue    = Math.max(maxV, minV); tMinValue    = Math.min(maxV, minV);
        setValue(Value);
    }

    /**
     * setValue clamps the current Value into the new range and redraws.
     */
    public void  setBomLimit(float maxV, float minV, String minSuffix, String maxSuffix) {
        BomMinSuf    = minSuffix;
        BomMaxSuf    = maxSuffix;
        MaxValue    = Math.max(maxV, minV); MinValue    = Math.min(maxV, minV);
        setValue(Value);
    }

    public void setSliderBgColor(int bgColor) {
        this.SlMView.setBackgroundColor(bgColor);
    }

    /**
     * Re-runs the whole layout with the stored size; before a sized layout the track width is 0,
     * so nothing is drawn.
     */
    public void setLViewW(float sel) {
        LViewSel = sel; onSetFrame();
    }

    public ImageView getLImg() {
        return mLImg;
    }
    public TextView  getLText() { return mLText; }

    public boolean   isEnable() { return Enable; }
    /**
     * Both onTouchEvent and onClick check Enable; the alpha dims the control to 30% while it is
     * disabled.
     */
    public void      setEnable(boolean b) { Enable = b; setAlpha(Enable ? 1.0f : 0.3f); setClickable(Enable); }


    /**
     * x is relative to the track area; subtracting SlView's left edge makes it relative to the
     * track. It is clamped to the drawn line's width and mapped into the range. Example: line
     * width 392, offset 98 gives 0.25, so Value 25 with range 0 to 100.
     */
    private void setOfsetX(float x) {
        //  0-左侧边缘位， MaxV-右侧边位
        float offsetX = x - SlView.getLeft(),    MaxV =  BgSl.getWidth() - 0;
        if  (offsetX <= 0) { offsetX    = 0; }
        else if (offsetX >= MaxV) { offsetX    = MaxV; }
        //  当前百分比
        //  计算后值
        float offSetPercentage = (offsetX - 0) / (MaxV),
              offSetResult     = MinValue + offSetPercentage * (MaxValue - MinValue);
        setValue(offSetResult);
    }
    /**
     * The fraction of the range covered by Value, from 0 at MinValue to 1 at MaxValue.
     */
    public float  getPercent() { return (Value - MinValue)/(MaxValue - MinValue); }

    public void setValue(float v) {
        // Before a sized layout, or when the track has no width, nothing changes, not even Value.
        if  (SlW<=0) { return; }
        Value  = Math.max(MinValue, Math.min(v, MaxValue));
        float    DragW = ThW,
                 msSlW = (Value - MinValue) / (MaxValue - MinValue) * SlW ;
        ThView.setX(SlX + msSlW - DragW / 2);
        float Percentage = (Value - MinValue) / (MaxValue - MinValue);
        // The top value uses the same percentage; for example 0.25 with a top range of 0 to 200
        // gives 50.
        tValue = tMinValue + Percentage * (tMaxValue - tMinValue);

        // Locale.ENGLISH keeps a dot as decimal separator; 50 shows as "50.0" with one decimal and
        // "50" without.
        if (TopIsFloat){
            ThTText.setText(String.format(Locale.ENGLISH,"%.1f", tValue));
            TLText.setText(String.format(Locale.ENGLISH,    "%.1f%s", tMinValue, TopMinSuf == null ? "" : TopMinSuf));
            TRText.setText(String.format(Locale.ENGLISH, "%.1f%s", tMaxValue, TopMaxSuf == null ? "" : TopMaxSuf));
        }
        else{
            ThTText.setText(String.format(Locale.ENGLISH,"%.0f", tValue));
            TLText.setText(String.format(Locale.ENGLISH,    "%.0f%s", tMinValue, TopMinSuf == null ? "" : TopMinSuf));
            TRText.setText(String.format(Locale.ENGLISH, "%.0f%s", tMaxValue, TopMaxSuf == null ? "" : TopMaxSuf));
        }



        if (BomIsFloat){
            ThBText.setText(String.format(Locale.ENGLISH,"%.1f", Value));
            BLText.setText(String.format(Locale.ENGLISH,     "%.1f%s", MinValue, BomMinSuf == null ? "" : BomMinSuf));
            BRText.setText(String.format(Locale.ENGLISH,  "%.1f%s", MaxValue, BomMaxSuf == null ? "" : BomMaxSuf));
        }
        else{
            ThBText.setText(String.format(Locale.ENGLISH,"%.0f", Value));
            BLText.setText(String.format(Locale.ENGLISH,     "%.0f%s", MinValue, BomMinSuf == null ? "" : BomMinSuf));
            BRText.setText(String.format(Locale.ENGLISH,  "%.0f%s", MaxValue, BomMaxSuf == null ? "" : BomMaxSuf));
        }

        // The progress line is msSlW wide, so it fills from the track start to the thumb centre
        // and is empty at MinValue.
        cybeRel.setViewFLayout(0, (SlH - SlLH)/2 , msSlW, SlLH, QjSl);
    }
}
