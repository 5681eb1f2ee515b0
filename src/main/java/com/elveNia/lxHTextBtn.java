/*
 * A composite button with an icon, a text label and a background frame, inflated from a layout
 * into this FrameLayout, that can switch between a normal and a selected look. Every setter saves
 * its state in fields and then re-applies it through Select or setFrame, so later calls keep
 * earlier choices. Nothing is sized until setLayoutParams receives a non-negative width and
 * height. setFrame then places the icon and text in one of three modes, centred, bordered or
 * default, using TextScl and IndScl. Taps on the inner main view are passed to the OnClick and
 * OnLongClick callbacks.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class lxHTextBtn extends FrameLayout implements View.OnClickListener,View.OnLongClickListener {

    private static final String TAG = "lxHTextBtn";
    private Context Cntx = null;

    private View MainView = null;
    private FrameLayout bg = null;
    private ImageView BtnImg = null;
    private TextView TxView = null;

    private boolean isCenter = false;//是否居中
    private boolean isbord = false;//是否带边框
    private boolean Select = false;//是否选中
    private boolean isVisit = false;
    private int NorImgId = -1;//正常状态图标
    private int SelImgId = -1;//选中状态图标
    private int NorTCol = 0;//正常文字颜色
    private int SelTCol = 0;//点击文字颜色
    private int bgNor = 0;//非选中背景图
    private int bgSel = 0;//选中背景图
    private boolean isBig = false;

    public interface OnClick{
        void lxHTextBtnOnClick(lxHTextBtn btn);
    }
    public OnClick Interface = null;
    public void setOnClick(OnClick i){
        Interface = i;
    }

    public interface OnLongClick{
        boolean lxHTextBtnOnLongClick(lxHTextBtn btn);
    }
    public OnLongClick mLongCbk = null;
    public void setOnLongClick(OnLongClick o){
        mLongCbk = o;
    }

    /**
     * -1 means no size is known yet, so setFrame returns without doing anything until
     * setLayoutParams stores real pixel sizes.
     */
    private float mWidth = -1f;
    private float mHeight = -1f;

    private float ih = 0;//图标边长
    private float th = 0;//文本高度

    private float TextScl = 0.66f;//文字大小比例
    private float IndScl = 0.35f;//图标缩进比例

    public lxHTextBtn(Context context) {
        super(context);
        Init(context);
    }

    public lxHTextBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lxHTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    private void Init(Context context){
        Cntx = context;
        View mRoot = LayoutInflater.from(context).inflate(R.layout.lx_h_text_btn,this,true);

        MainView = mRoot.findViewById(R.id.lxHTextBtn_mainView);
        bg = mRoot.findViewById(R.id.lxHTextBtn_bg);
        BtnImg = mRoot.findViewById(R.id.lxHTextBtn_img);
        TxView = mRoot.findViewById(R.id.lxHTextBtn_text);
        // Listeners go on the inner main view, not on this FrameLayout, so onClick receives that
        // child and checks its id.
        MainView.setOnClickListener(this);
        MainView.setOnLongClickListener(this);
    }

    public void setEnableTouch(boolean isEnable) {
        if(MainView != null) {
            // Disabled buttons are dimmed to 30% alpha and their click listener is removed, so
            // taps no longer reach Interface.
            MainView.setAlpha(isEnable ? 1 : 0.3f);
            MainView.setOnClickListener(isEnable ? this : null);
        }
        if(TxView != null){
            TxView.setEnabled(isEnable);
        }
        if(BtnImg != null){
            BtnImg.setEnabled(isEnable);
        }
    }

    public String GetText(){
        if(TxView == null)return "";
        return TxView.getText() + "";
    }

    /**
     * Keeps the current selection state and re-applies it, so new icons and colours show at once
     * in the matching state.
     */
    public void Set(int norImgId, int slkImgId, String btnName, int TextNorCol, int TextSlkCol){
        if(BtnImg == null || TxView == null)
            return;
        NorImgId = norImgId;
        SelImgId = slkImgId;
        NorTCol = TextNorCol;
        SelTCol = TextSlkCol;
        TxView.setText(btnName);
        Select(Select);
    }

    public void Set(int norImgId, int slkImgId, String btnName,boolean isBig,int TextNorCol, int TextSlkCol, boolean IsCenter){
        if(BtnImg == null || TxView == null)
            return;
        this.isBig = isBig;
        isCenter = IsCenter;
        NorImgId = norImgId;
        SelImgId = slkImgId;
        NorTCol = TextNorCol;
        SelTCol = TextSlkCol;
        TxView.setText(btnName);
        Select(Select);
    }

    /**
     * One icon and one colour serve both states, so selecting the button changes only the
     * background.
     */
    public void Set(int imgId, String btnName, int TextCol, boolean IsCenter){
        if(BtnImg == null || TxView == null)
            return;
        isCenter = IsCenter;
        NorImgId = imgId;
        SelImgId = NorImgId;
        NorTCol = TextCol;
        SelTCol = TextCol;
        TxView.setText(btnName);
        Select(Select);
        Log.i(TAG, "Set: " + btnName);
    }

    /**
     * Centred and bordered modes exclude each other, so each setter clears the other flag before
     * laying out again.
     */
    public void setCenter(boolean IsCenter){
        isCenter = IsCenter;
        isbord = false;
        setFrame(mWidth,mHeight);
    }
    public void setBord(boolean isBord){
        isbord = isBord;
        isCenter = false;
        setFrame(mWidth,mHeight);
    }
    public void setEnable(boolean ent){
        BtnImg.setEnabled(ent);
    }

    /**
     * Text colours are left as they are; if they were never set they stay 0.
     */
    public void Set(int norImgId, int slkImgId, String btnName){
        if(BtnImg == null || TxView == null)
            return;
        NorImgId = norImgId;
        SelImgId = slkImgId;
        TxView.setText(btnName);
        Select(Select);
        Log.i(TAG, "Set: " + btnName);
    }

    public void setVist(boolean v){
        isVisit = v;
        BtnImg.setVisibility(isVisit ? VISIBLE : GONE);
    }

    public void setBg(int nor,int sel){
        bgNor = nor;
        bgSel = sel;
        Select(Select);
    }

    public void setBtnImg(int id){
        NorImgId = id;
        SelImgId = id;
        Select(Select);
    }

    public boolean isSelect() {
        return Select;
    }

    /**
     * The argument order to the cybeRel helpers is swapped by state: the selected case passes the
     * selected ids first, the normal case passes the normal ids first. A background resource is
     * applied only when it is non-zero, so the layout's own background stays until setBg is
     * called.
     */
    public void Select(boolean sel){
        Select = sel;
        if(Select){
            cybeRel.setViewClickBg(Cntx,BtnImg,SelImgId,NorImgId);
            cybeRel.setTextClickClr(Cntx,TxView,SelTCol,NorTCol);
            if(bgSel != 0) {
                bg.setBackgroundResource(bgSel);
            }
        }else{
            cybeRel.setViewClickBg(Cntx,BtnImg,NorImgId,SelImgId);
            cybeRel.setTextClickClr(Cntx,TxView,NorTCol,SelTCol);
            if(bgNor != 0) {
                bg.setBackgroundResource(bgNor);
            }
        }
        setFrame(mWidth,mHeight);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Only explicit pixel sizes are stored; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // negative and leave the old size unchanged.
        if(params.width >= 0 && params.height >= 0){
            mWidth = params.width;
            mHeight = params.height;
            setFrame(mWidth,mHeight);
        }
    }

    public void setText(String b){
        TxView.setText(b);
    }

    public void setTextColor(int color){
        TxView.setTextColor(color);
    }

    public void setIcon(int id){
        BtnImg.setBackgroundResource(id);
    }

    public void setTextScl(float s){
        TextScl = s;
        setFrame(mWidth,mHeight);
    }

    public void setIndScl(float s){
        IndScl = s;
        setFrame(mWidth,mHeight);
    }

    /**
     * The icon side ih is the shorter side reduced by IndScl. With w=400, h=100 and IndScl=0.35,
     * min=100 and ih=65.
     */
    private void setFrame(float w, float h){
        if(BtnImg == null || TxView == null || w < 0 || h < 0) return;
        float min = Math.min(w,h);
        // Centred mode: the icon sits flush right at x=335, y=17.5, the text fills the top
        // min-high strip, and the text size is 100*0.66=66px.
        if(isCenter) {
            ih = min - IndScl * min;
            cybeRel.setViewFLayout(w - ih,(min - ih) / 2, ih, ih, BtnImg);
            cybeRel.setViewFLayout(0, 0, w, min, TxView);
            TxView.setGravity(Gravity.CENTER_VERTICAL);
            TxView.setPadding(0,0,0,0);
            TxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, min * TextScl);
        }else if(isbord){
            ih = min - IndScl * min;
            cybeRel.setViewFLayout(w - ih - min * 0.5f,(min - ih) / 2, ih, ih, BtnImg);
            cybeRel.setViewFLayout(0, 0, w, min, TxView);
            TxView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            TxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, min * TextScl);
            TxView.setPadding((int)(min * 0.25f),0,0,0);
        }else{
            // Default mode: the icon is inset at (17.5, 17.5), the text is min*3 narrower (100
            // wide here) with height -2, and the text size is 65*0.8*0.66≈34.3px.
            ih = min - IndScl * min;
            cybeRel.setViewFLayout((min - ih) / 2,(min - ih) / 2, ih, ih, BtnImg);
            cybeRel.setViewFLayout(0, 0, w - min * 3, -2, TxView);
            Log.d(TAG, "setFrame: " + TxView.getText() + "    :" + TextScl);
            TxView.setGravity(Gravity.CENTER);
            TxView.setPadding(0,0,0,0);
            TxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ih * 0.8f * TextScl);
        }
        // Brings the icon above the text where the two overlap; the background frame is then
        // stretched over the full w by h.
        BtnImg.bringToFront();
        cybeRel.setViewFLayout(0, 0, w, h, bg);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.lxHTextBtn_mainView  && Interface != null){
            Interface.lxHTextBtnOnClick(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a callback this returns false, so the long press is not consumed and is handled
        // as usual.
        if(mLongCbk != null){
            return mLongCbk.lxHTextBtnOnLongClick(this);
        }
        return false;
    }
}
