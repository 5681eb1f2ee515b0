/*
 * An icon-over-label button built on a FrameLayout from lx_v_text_btn. Callers supply normal and
 * selected images and text colors through Set, then switch the look with Select. A click never
 * changes the selection; it only reports to the public Interface after a repeat guard. updateFrame
 * computes the layout from the explicit size given to setLayoutParams, and each tuning setter
 * stores its value and reruns updateFrame, which does nothing until a size is known.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class lxVTextBtn extends FrameLayout implements View.OnClickListener {
    /*******************************************************************************************************/
    public  interface OnClick
    {void lxVTextBtnOnClick(lxVTextBtn View);
    }
    /*******************************************************************************************************/
    private static final  String  TAG = "lxVTextBtn";
    private Context         Cntx = null;
    private View            MainView = null;
    private ImageView       BtnImg   = null;
    private TextView        TxView   = null;

    private boolean Select   = false;//是否点击
    private int NorImgId     = -1;
    private int SelImgId     = -1;

    private int NorTCol      = 0;
    private int SelTCol      = 0;

    public OnClick Interface = null;

    /**
     * At 0, Select swaps between the normal and selected resources. The three-argument Set
     * switches this to 1, which always shows the normal image and color, and nothing here sets it
     * back to 0.
     */
    private int SelMode      = 0;//是否启用老模式

    private boolean enableSelectStatus = true;///field:是否启动选中状态

    private float TPd        = 0;
    private float BPd        = 0;
    private float OffsetTextY= 0;
    private float mTextHscl  = 1f;
    private float ImgSel     = 0.6f;

    private float VW         = 0;
    private float VH         = 0;

    /**
     * Time in milliseconds of the last accepted click; clicks that arrive within TimeOut of it are
     * dropped.
     */
    private long CikTimes    = 0;
    private long TimeOut     = 10;//毫秒
    /*******************************************************************************************************/
    public lxVTextBtn(Context context) {
        super(context);
        Init(context);
    }

    public lxVTextBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lxVTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    /*******************************************************************************************************/
    private void Init(Context context)
    { Cntx = context;
        View view = LayoutInflater.from(context).inflate(R.layout.lx_v_text_btn,this,true);
        MainView = view.findViewById(R.id.lxVTextBtn_mainView);
        BtnImg   = view.findViewById(R.id.lxVTextBtn_img);
        TxView   = view.findViewById(R.id.lxVTextBtn_text);
        MainView.setOnClickListener(this);
    }

    /*******************************************************************************************************/
    public String GetText(){return TxView == null?"":TxView.getText().toString();}
    /*******************************************************************************************************/
    public void Set(int nImgId,int sImgId,CharSequence id,int n,int s){
        if(BtnImg == null || TxView == null){return;}
        NorImgId  = nImgId;
        SelImgId  = sImgId;
        NorTCol   = n;
        SelTCol   = s;
        TxView.setText(id);
        // Reapplies the current selection so the new images and colors show at once.
        Select(Select);
    }
    public void Set(int imgId,String id,int col)
    {
        NorImgId  = imgId;
        SelImgId  = imgId;
        NorTCol   = col;
        SelTCol   = col;
        TxView.setText(id);
        SelMode   = 1;//启动老模式
        Select(Select);
    }
    public boolean isSelect(){ return Select;}


    //------------------设置文字不受其他控制
    public void setSelectTextstatus(boolean isSelect) {
        this.enableSelectStatus = isSelect;
        //文字变色
        if(!isSelect){
            // Turning the option off also forces the label to the normal color immediately.
            // Turning it on changes nothing until the next Select.
            cybeRel.setTextClickClr(Cntx,TxView,NorTCol,SelTCol);
        }
    }

    //按钮是否点击
    public void Select(boolean sel)
    {
        // Select only changes the appearance and the stored flag; it never fires Interface.
        Select = sel;
        if(SelMode == 0)
        {
            if(Select)
            { cybeRel.setViewClickBg(Cntx,BtnImg,SelImgId,NorImgId);
                if(enableSelectStatus){
                    cybeRel.setTextClickClr(Cntx,TxView,SelTCol,NorTCol);
                }
            }else{
                cybeRel.setViewClickBg(Cntx,BtnImg,NorImgId,SelImgId);
                if(enableSelectStatus){
                    cybeRel.setTextClickClr(Cntx,TxView,NorTCol,SelTCol);
                }
            }
        }else{
            BtnImg.setBackgroundResource(NorImgId);//默认
            TxView.setTextColor(NorTCol);
        }
    }
    /*******************************************************************************************************/
    public void setSize(float size){
    }

   //控件 全局设置，上下预留
    public void setTBPading(float topPading,float bottomPading) {
        TPd = topPading;  BPd = bottomPading;
        updateFrame(VW,VH);
    }
    //文字偏移量
    public void setOffsetTextY(float offsetY){
        OffsetTextY = offsetY;
        updateFrame(VW,VH);
    }
    public void setOffsetTextY(float offsetY,float scl){
        OffsetTextY = offsetY;
        mTextHscl = scl;
        updateFrame(VW,VH);
    }
    //图片占自己的百分比
    public void setImgSel(float scl)
    {
        ImgSel = scl;//图片除去上下
        updateFrame(VW,VH);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Only explicit non-negative sizes are kept. MATCH_PARENT and WRAP_CONTENT are negative
        // and leave VW and VH unchanged.
        if (params.width >= 0 && params.height >= 0) {
            VW = params.width;  VH = params.height;
            updateFrame(VW,VH);
        }
    }

    private void updateFrame(float w,float h)
    {
        if(w <= 0 || h <= 0){return;}
        // Example: a 200 by 300 view with top and bottom padding of 10. fW = 200 - 20 = 180, the
        // image band fH = 180 × 0.6 = 108, and the label band is 72. The square image side is
        // 86.4, centered horizontally. sY = (300 - 180) / 2 = 60 centers the block vertically, so
        // the label sits at 168 with text size 72 / 1.5 = 48.
        float fW = Math.min(w,h)-(TPd+BPd);
        float fH = fW*ImgSel;//实际图片大小
        // mTextHscl scales only the label box height; the text size below still uses the unscaled
        // fW - fH. The label top moves up by half the added height so the label stays centered,
        // e.g. 1.5 × 72 = 108 moves it up by 18.
        float tH = fW-fH;         tH*= mTextHscl;
        float btW= fH*0.8f;
        float sY = (h-fW)/2;
        cybeRel.setViewFLayout((w-btW)/2,sY,btW,btW,BtnImg);
        cybeRel.setViewFLayout(0,sY+fH+OffsetTextY-(tH-(fW-fH))/2,w,tH,TxView);
        TxView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(fW-fH)/1.5f);
    }

    public void setClickTimeOut(long ms){TimeOut = ms;}
    /**
     * Marks now as the last click, so clicks in the next TimeOut milliseconds are ignored.
     */
    public void resetCikTimes(){CikTimes = System.currentTimeMillis();}
    /*******************************************************************************************************/
    @Override
    public void onClick(View v) {
        //重置间隔
        long       times      = System.currentTimeMillis();
        // With TimeOut 500, a click at 1000 is accepted. One at 1300 is dropped without updating
        // CikTimes, and one at 1600 is accepted because 600 > 500.
        if(times-CikTimes <= TimeOut){return;}
        CikTimes   = times;

        switch (v.getId())
        {
            case R.id.lxVTextBtn_mainView:{
                if (Interface != null) {
                    Interface.lxVTextBtnOnClick(this);
                }
            }break;
        }
    }

    /*******************************************************************************************************/
    public void setTextClick(OnClickListener click) {
        // This listener sits on the label itself and runs without the TimeOut check and without
        // Interface.
        TxView.setOnClickListener(click);
    }
}
