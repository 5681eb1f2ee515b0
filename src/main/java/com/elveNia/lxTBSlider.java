/*
 * Builds a horizontal slider control from an inflated layout: a left text button, a track with a
 * filled part and a round thumb, and a right button that is either an image toggle or a text reset
 * button. setLayoutParams stores the pixel size and calls onSetFrame, which lays out every child
 * view and then calls setValue so the thumb matches Value. onTouchEvent maps the finger's x to a
 * value through setOfsetX and setValue and reports TDown, TMove or TUp through Callback, while the
 * buttons report LBtn, OnOff and ReDef. setLimit sets the range, and setLText sets the scale used
 * for every displayed number.
 */
package com.elveNia;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybeRel.cybeRel;
import com.cybeRel.lxImageSpan;
import com.zenvevan.xiaoming.ActMain;
import com.zenvevan.xiaoming.ActStPlay;
import com.zenvevan.xiaoming.R;

import java.util.Locale;

public class lxTBSlider extends FrameLayout {
    private static final String TAG="lxTBSlider";
    private Context Cntx=null;
    private View  MainV=null;
    private FrameLayout SlMView=null, SlView=null;
    private View BgSl=null,QjSl=null;
    private ImageView ThImg=null;
    private TextView ThText=null,LText=null;
    private ImageView RImg=null;
    private TextView RText=null;
    /**
     * RidSel is shown while IsOnOff is true and RidNor otherwise; both stay 0 until SetRImg is
     * called.
     */
    private int  RidNor,RidSel;           //右边按钮图片
    /**
     * Last thumb x offset and thumb travel computed by setValue.
     */
    private float ofset,slw;

    public interface Callback{
        public void  onlx2bSliderValueChange(lxTBSlider sl,Ev ev);
    }
    /**
     * Optional listener; every event dispatch checks it for null first.
     */
    public  Callback Interface=null;

    public  enum  Ev{
        Nil,LBtn,
        OnOff,          //开关
        TDown,TMove,TUp, //滚动条滑动
        ReDef,          //重新设置为默认值
    }

    //滚动条分配百分比           白条   左文字 滑动  通信数据
    private float SlWcl=0.7f ,SlLcl=0.05f,SlTcl=0.3f,TTcl=0.37f;
    /**
     * Left and right button widths as multiples of the view height, e.g. height 40 gives a 100 px
     * left text and a 60 px right button.
     */
    private float LTextScl=2.5f, RTextScl=1.5f; //左右文字框大小占比
    /**
     * Layout sizes cached by onSetFrame for setValue and onSetBtnState; all zero until an explicit
     * size is known.
     */
    float MainW=0,MainH=0,SlW=0,SlH=0,SlLH=0,ThW=0,lBtnW=0,Rth=0;
    /**
     * MaxValue and MinValue drive the value-to-position mapping, while max and min hold the clamp
     * range that newr can change; setValue clamps the low end with MinValue and the high end with
     * max.
     */
    public float MaxValue=100,MinValue=0;
    public float DefValue=0;
    public float max=100,min=0;
    /**
     * Compared with 3000 in onTouchEvent; if it is exactly 3000 at a move, it is replaced by the
     * current Value.
     */
    public int DefaultValue;
    /**
     * With the default limits this starts at 50.
     */
    public float Value=(MaxValue-MinValue)/2;
    public boolean Enable=true,isTouch=false;      //滑动条是否有效
    private boolean IsOnOff=true;
    /**
     * Multiplier applied to values before they are shown as text.
     */
    private float mValueScl=1;

    public lxTBSlider(Context context) {
        super(context);
        Init(context);
    }

    public lxTBSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lxTBSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    /**
     * The left button reports LBtn even when disabled, while the right text button does nothing
     * when Enable is false.
     */
    private void Init(Context cx) {
        Cntx=cx;
        MainV= LayoutInflater.from(cx).inflate(R.layout.lx_tb_slder,this,true);
        SlMView=MainV.findViewById(R.id.lxTBSliderMainView);
        SlView=MainV.findViewById(R.id.lxTBSliderView);
        BgSl=MainV.findViewById(R.id.lxTBSliderViewBg);
        QjSl=MainV.findViewById(R.id.lxTBSliderViewQj);
        ThImg=MainV.findViewById(R.id.lxTBSliderViewThImg);
        ThText=MainV.findViewById(R.id.lxTBSliderViewThText);
        LText=MainV.findViewById(R.id.lxTBSliderViewLText);
        RImg=MainV.findViewById(R.id.lxTBSliderViewRimg);
        RText=MainV.findViewById(R.id.lxTBSliderViewRText);

        RImg.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                setOnOff(!IsOnOff);
                if(Interface!=null) Interface.onlx2bSliderValueChange(lxTBSlider.this,Ev.OnOff);
            }
        });

        RText.setOnClickListener(v -> {
            if(!Enable) return;
            // Resets to DefValue, which setValue clamps and truncates to an int.
            setValue(DefValue);
            if(Interface!=null) Interface.onlx2bSliderValueChange(lxTBSlider.this,Ev.ReDef);
        });
        LText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Interface!=null) Interface.onlx2bSliderValueChange(lxTBSlider.this,Ev.LBtn);
            }
        });

    }
    /**
     * Stores the four fractions without re-laying out; of them only SlTcl is read later, by
     * onSetFrame, so set them before the size is given.
     */
    public void setSlderSel(float SlWcl,float SlLcl,float SlTcl,float TTcl){
        this.SlWcl=SlWcl;         this.SlLcl=SlLcl;
        this.SlTcl=SlTcl;         this.TTcl=TTcl;
    }

    //设置按钮的图片替换文字
    public void SetRImg(int Rid, int RidSel){
        this.RidNor =Rid;
        this.RidSel=RidSel;
        RText.setVisibility(GONE);
        RImg.setVisibility(VISIBLE);
        onSetOnOffState(IsOnOff);
    }
    public void SetRText(String Text){
        RImg.setVisibility(GONE);
        RText.setVisibility(VISIBLE);
        RText.setText(Text);
    }

    private void onSetOnOffState(boolean sel){
        RImg.setImageResource(sel?RidSel:RidNor);
    }

    public void setLTextScl(float lScl,float rScl){
        this.LTextScl=lScl;           this.RTextScl=rScl;
        onSetFrame();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Negative sizes such as MATCH_PARENT or WRAP_CONTENT are ignored, so only explicit pixel
        // sizes trigger layout.
        if(params.width<0||params.height<0)return;
        MainW=params.width;          MainH=params.height;
        onSetFrame();
    }
    /**
     * With a 400x40 view and default fractions: thumb 12, left button 100, right button 60, track
     * 240, Rth 24, and right text width min(48, 48) = 48.
     */
    private void onSetFrame(){
        float vW=MainW,vH=MainH;
        if(ActStPlay.isOrientation)vH=vH/2;
        float ThW=vH*SlTcl,lBtnW= vH *LTextScl,rBtnW=vH*RTextScl;
        float SlW=vW-lBtnW-rBtnW,SlH=vH,SlLH=2;
        float Rth = vH*0.6f,rtW=Math.min(Rth*2,rBtnW*0.8f);
        this.ThW=ThW;    this.SlW=SlW;    this.SlH=SlH;    this.SlLH=SlLH;
        this.lBtnW=lBtnW;   this.Rth =Rth;
        Log.e(TAG,"vW=="+vW+"  "+lBtnW+"  "+rBtnW);
        // In this mode the view is treated as two rows of half height: the left text sits on the
        // top row, and a track 60% of the width, starting at 10%, sits on the second row.
        if (ActStPlay.isOrientation){
            cybeRel.setViewFLayout(0,0,vW,vH*2,SlMView);
            cybeRel.setViewFLayout(0,0,lBtnW,vH,LText);
            cybeRel.setViewFLayout(vW*.1f,vH,vW*.6f,vH,SlView);
            cybeRel.setViewFLayout(0, (vH-SlLH)/2,vW*.6f,SlLH,BgSl);
            cybeRel.setViewFLayout(0, (vH-SlLH)/2,vW*.6f,SlLH,QjSl);
            cybeRel.setViewFLayout(0,(vH-ThW)/2,ThW,ThW,ThImg);
            cybeRel.setViewFLayout(0,vH*1.7f,ThW*3,ThW,ThText);
        }else {
            cybeRel.setViewFLayout(0,0,vW,vH,SlMView);
            cybeRel.setViewFLayout(0,0,lBtnW,vH,LText);
            cybeRel.setViewFLayout(0+lBtnW,0,SlW,SlH,SlView);
            // The track line is 2 px high and vertically centred; the fill starts identical and
            // setValue then shortens it to the thumb.
            cybeRel.setViewFLayout(0, (vH-SlLH)/2,SlW,SlLH,BgSl);
            cybeRel.setViewFLayout(0, (vH-SlLH)/2,SlW,SlLH,QjSl);
            cybeRel.setViewFLayout(0,(vH-ThW)/2,ThW,ThW,ThImg);
            cybeRel.setViewFLayout(0,vH-ThW*1.2f,ThW*3,ThW,ThText);
        }
        cybeRel.setViewFLayout(vW-rBtnW,0,rBtnW,vH,RImg);
        cybeRel.setViewFLayout(vW-rBtnW+(rBtnW-rtW)*0.50f,(vH-Rth)*0.5f,rtW, Rth,RText);
        LText.setTextSize(TypedValue.COMPLEX_UNIT_PX,vH*0.25f);
        ThText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ThW*0.7f); RText.setTextSize(TypedValue.COMPLEX_UNIT_PX,vH*0.25f);
        cybeRel.setRadius(0xFFffFFff,0,0,((float)ThW/2.0f),ThImg);
        cybeRel.setRadius(0xFFB6B6B6,0,0,(float)1,BgSl);
        cybeRel.setRadius(0xFFB6B6B6,0,0,(float)1,QjSl);
        cybeRel.setTextClickClr(Cntx,RText,0xFFffffff,0xFFDE7B1D);
        // Re-applies Value so the thumb and fill match the new sizes.
        setValue(Value);
    }
    private void onSetBtnState(boolean sel,View v){
        // Uses orange when sel and white otherwise; setValue passes true when Value is within 0.05
        // of DefValue.
        cybeRel.setRadius(0,2,sel?0xFFDE7B1D:0xFFffffff,Rth*0.2f,v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        if(!Enable)return false;
        Ev ev=lxTBSlider.Ev.Nil;
        // x relative to the track's left edge, matching the thumb's coordinates.
        float OfsetX=e.getX()-SlView.getLeft();
        switch(e.getAction()){
            case MotionEvent.ACTION_DOWN:
                float ThW = ThImg.getWidth(); float SlW = BgSl.getWidth();
                float ThVx = ThImg.getX()+ThW/2; /*滑块中心点*/
                // A drag only starts within 1.5 thumb widths of the thumb centre, e.g. a 12 px
                // thumb at x 60 has centre 66 and accepts 48 to 84; a grab also stops the parent
                // intercepting later moves.
                isTouch=(OfsetX>(ThVx-ThW*1.5f)&&OfsetX<(ThVx+ThW*1.5f));
                getParent().requestDisallowInterceptTouchEvent(isTouch);
                ev=lxTBSlider.Ev.TDown;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true keeps the gesture coming to this view even when the press missed
                // the thumb.
                if(!isTouch) return true;
                Log.e(TAG,"ISFIRSRFENCE="+ ActMain.isfirstfence+"   "+(ActMain.isfirstfence<1)+" value "+Value+"    "+(DefaultValue==3000));
                if(DefaultValue==3000){
                    Log.e(TAG,"ISFIRSRFENCE!!!!!!!!!!!!");
                    DefaultValue=(int)Value;
                }
                // While ActMain.isfirstfence is below 1, a drag that reaches or crosses 3000 from
                // DefaultValue's side is held at 3000. Because & does not short-circuit, setOfsetX
                // runs and moves the thumb before the count is tested, and setValue(3000) then
                // overrides it.
                if(DefaultValue<3000){
                    if(setOfsetX(OfsetX)>=3000&(ActMain.isfirstfence<1)){
                        ev=lxTBSlider.Ev.TMove;
                        setValue(3000);
                        break;
                    }
                }else if(DefaultValue>3000){
                    if(setOfsetX(OfsetX)<=3000&(ActMain.isfirstfence<1)){
                        ev=lxTBSlider.Ev.TMove;
                        setValue(3000);
                        break;
                    }
                }
                // Otherwise the thumb follows the finger.
                setOfsetX(OfsetX);
                ev=lxTBSlider.Ev.TMove;

                break;
            case MotionEvent.ACTION_UP    :
            case MotionEvent.ACTION_CANCEL: {
                if(!isTouch) return true;
                // Same hold at 3000 on release, but here the shared ActMain.isfirstfence counter
                // is incremented, so the hold applies only while it stays below 1.
                if(DefaultValue<3000){
                    if(setOfsetX(OfsetX)>=3000&(ActMain.isfirstfence<1)){
                        ev=lxTBSlider.Ev.TUp;
                        setValue(3000);
                        ActMain.isfirstfence++;  //当拥有了地一个围栏之后，不会有这种情况 所以 次数锁仅1
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                }else if(DefaultValue>3000){
                    if(setOfsetX(OfsetX)<=3000&(ActMain.isfirstfence<1)){
                        ev=lxTBSlider.Ev.TUp;
                        setValue(3000);
                        ActMain.isfirstfence++;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                }
                // Lets the parent intercept touches again once the drag ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                ev=lxTBSlider.Ev.TUp;
                break;
            }
        }
        // Only gestures that started on the thumb are reported, so a TDown away from the thumb is
        // never sent.
        if((Interface!=null)&&isTouch&&(ev!= lxTBSlider.Ev.Nil)) Interface.onlx2bSliderValueChange(lxTBSlider.this,ev);
        return true;
    }

    public boolean getOnOff(){return IsOnOff;}
    public void setOnOff(boolean IsOnOff){this.IsOnOff=IsOnOff;onSetOnOffState(IsOnOff);}

    //设置左文本
    public void setLText(float valueScl, String lTextHead, String lTextUnit, boolean isNeedshow){
        this.mValueScl=valueScl;
        setValueText(Value);
        if(!isNeedshow){
            String Str=String.format(Locale.ENGLISH, "%s(%d~%d%s)", (lTextHead==null?"":lTextHead), (int)(MinValue*mValueScl), (int)(MaxValue*mValueScl), (lTextUnit==null?"":lTextUnit));
            LText.setText(Str);
        }else {
            String Str = String.format(Locale.ENGLISH, "%s(%d~%d%s) *", (lTextHead == null ? "" : lTextHead), (int) (MinValue * mValueScl), (int) (MaxValue * mValueScl), (lTextUnit == null ? "" : lTextUnit));
            lxImageSpan span = new lxImageSpan(Cntx, R.mipmap.carmersethelp_nor);
            SpannableString ss = new SpannableString(Str);
            ss.setSpan(span, Str.length() - 1, Str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            LText.setText(ss);
        }
    }
    //设置滚动条限制
    public void setLimit(float Max, float Min, float DefValue){
        this.MaxValue =Math.max(Max,Min);
        this.MinValue =Math.min(Max,Min);
        this.max=Math.max(Max,Min);
        this.min=Math.min(Max,Min);
        this.DefValue =DefValue;
        this.Value=this.DefValue;
        setValue(this.Value);
    }
    //设置滚动条边界范围
    public void newr(boolean is){
        if (is){max=120;min=0;  }
        else{ max=MaxValue; min=MinValue; }
    }

    public boolean isEnable(){
        return Enable;
    }

    public void setEnable(boolean Enable){
        this.Enable=Enable;
        // Disabled sliders are dimmed to 30% alpha.
        this.setAlpha(this.Enable?1:0.3f);
        this.setClickable(Enable); RImg.setClickable(Enable); /*滚动条是否使能*/
    }

    //根据触摸位置设置数值 返回设置后的值
    private int setOfsetX(float OfX){
        float ThW=ThImg.getWidth(),SlW=BgSl.getWidth();
        float BofX=0; /*滑动条左端*/
        float Ofset=(float)SlW-(float)ThW;
        if(OfX<=(BofX))OfX=BofX;else if(OfX>=(Ofset))OfX=Ofset;
        float val=((float)(OfX-BofX)/(Ofset-BofX))*(MaxValue-MinValue)+MinValue;
        Log.e(TAG,"距离数值 "+val);
        return setValue(val);
    }

    //返回初始化百分比
    public float getPercent(){
        // Equal limits make this a float division by zero, giving NaN or Infinity.
        return (Value-MinValue)/(MaxValue-MinValue);
    }
    //设置成功后返回Value
    public int setValue(float Value){
        //在最小值与最大值之间
        if(Value<=MinValue)Value=MinValue; else if(Value>=max)Value=max;
        // Truncation means Value only takes whole-number steps.
        this.Value=(int)Value;
        float ThW=this.ThW;
        if(ActStPlay.isOrientation){
            slw=MainW*0.6f-ThW;
            ofset=(this.Value-MinValue)/(MaxValue-MinValue)*(slw-0)+0;
            Log.e(TAG,"ofset--"+ofset+"  SlW-thw=="+SlW+"   thw=="+ThW);
            ThImg.setX(ofset); //设置滑块
            ThText.setX(ofset+MainH*0.1f*LTextScl-(this.ThW*1.5f)+ThW/2); //设置滑动文字
        }else {
            slw=SlW-ThW;
            // E.g. Value 50 in 0..100 with SlW 240 and ThW 12 gives slw 228 and ofset 114.
            ofset=(this.Value-MinValue)/(MaxValue-MinValue)*(slw-0)+0;
            Log.e(TAG,"ofset--"+ofset+"  SlW-thw=="+SlW+"   thw=="+ThW);
            ThImg.setX(ofset); //设置滑块
            // ThText is three thumb widths wide, so its centre lands at ofset + lBtnW + ThW/2, the
            // thumb centre shifted by the track's left offset.
            ThText.setX(ofset+(lBtnW)-(this.ThW*1.5f)+ThW/2); //设置滑动文字
        }
        // Fill runs from the track start to the thumb centre.
        cybeRel.setViewFLayout(0,(SlH-SlLH)/2,ofset+(ThW)/2,SlLH,QjSl);
        setValueText(this.Value);
        onSetBtnState((Math.abs(DefValue-this.Value)<0.05),RText);
        return (int)this.Value;
    }
    private void setValueText(float val){
        // Both labels show the value times mValueScl, truncated toward zero.
        RText.setText(String.format( Locale.ENGLISH, "%d",(int)(val*mValueScl)));
        ThText.setText(String.format(Locale.ENGLISH, "%d",(int)(val*mValueScl)));
    }
}
