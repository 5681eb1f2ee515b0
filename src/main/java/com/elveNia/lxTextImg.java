/*
 * Shows an icon, optionally with text beside it, inside an inflated layout, and switches between a
 * list of image ids by index. Set stores the text and images and shows index 0; setState clamps
 * any index into the list. setLayoutParams supplies the pixel size that setFrame needs, and until
 * then setFrame does nothing.
 */
package com.elveNia;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 按钮  图 + 文字
 */
/*水平按钮 ，包含 文字和 图标*/
public class lxTextImg extends FrameLayout {
    private static final String TAG="lxTextImg";
    private Context Cntx=null;
    private View     MainView=null;
    private ImageView BtnImg=null;
    private TextView  TxView=null;

    private int State=0;
    //图片状态集合
    private final List<Integer> ImgRids=new ArrayList<Integer>();

    /**
     * Width and height stay -1 until an explicit size arrives; ih is the icon side and th the text
     * box height.
     */
    private float mWidth=-1,mHeight=-1,ih=0,th=0;
    /**
     * TextScl scales the font from the icon side; IndScl shifts the icon left when there is no
     * text.
     */
    private float TextScl=0.28f,IndScl=0;             //文字占比 间隔百分比


    public lxTextImg(Context context) {
        super(context);
        Init(context);
    }

    public lxTextImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lxTextImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    private void Init(Context cx) {
        this.Cntx = cx;
        View view= LayoutInflater.from(cx).inflate(R.layout.lx_h_text_btn,this,true);
        MainView=view.findViewById(R.id.lxHTextBtn_mainView);
        BtnImg=view.findViewById(R.id.lxHTextBtn_img);
        TxView=view.findViewById(R.id.lxHTextBtn_text);
        MainView.setPadding(0,0,0,0);
        // Adding the gravity flags works because they use separate bits.
        TxView.setGravity(Gravity.START+Gravity.BOTTOM);
    }


    //获取文字
    public String GetText(){return TxView==null?"":TxView.getText().toString();}
    public int   GetState(){return this.State;}
    /*设置文字和状态*/
    public void Set(String Text,int TextColor,int... ImgRids ){
        if(BtnImg==null||TxView==null)return;
        TxView.setText(Text);
        TxView.setTextColor(TextColor);
        setFrame(mWidth,mHeight);
        this.ImgRids.clear();
        if(ImgRids!=null)for (int rid:ImgRids){
            this.ImgRids.add(rid);
        }
        setState(0);
    }
    /*设置状态*/
    public void Set(int... ImgRids ){
        if(BtnImg==null||TxView==null)return;
        TxView.setText(null);
        // Colour 0 is fully transparent.
        TxView.setTextColor(0);
        setFrame(mWidth,mHeight);
        this.ImgRids.clear();
        if(ImgRids!=null)for (int rid:ImgRids){
            this.ImgRids.add(rid);
        }
        setState(0);
    }
    //自动设置状态集合之中的状态
    public void setState(int state){
        if(ImgRids.size()<1)return;
        // E.g. -2 becomes 0, and 5 with three images becomes 2.
        state=(state<0?0:(state>=ImgRids.size()?ImgRids.size()-1:state));
        this.State=state;
        BtnImg.setImageResource(ImgRids.get(state));
    }

    //设置视图大小
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if(params.width<0||params.height<0)return;
        mWidth=params.width;          mHeight=params.height;
        setFrame(mWidth,mHeight);
    }
    //设置文字
    public void setText(String text){
        TxView.setText(text); setFrame(mWidth,mHeight);
    }
    //设置主文字大小
    public void setTextScl(float Scl){
        this.TextScl=Scl; setFrame(mWidth,mHeight);
    }
    //设置两个文字之间的距离百分比
    public void setIndScl(float Scl){this.IndScl=Scl; setFrame(mWidth,mHeight);}

    private void setFrame(float vW,float vH){
        if(BtnImg==null||TxView==null|| vW<0 ||vH<0)return;
        // The icon side is the smaller dimension, e.g. 200x60 gives ih 60 and th 30.
        ih=Math.min(vW,vH); ih=Math.min(mWidth,ih); th=ih*0.5f;
        //主文字
        cybeRel.setViewFLayout(0,(vH-th)/2,vW,th,TxView);
        if(TextUtils.isEmpty(TxView.getText())){
            cybeRel.setViewFLayout((vW-ih)/2-((ih)*IndScl/2), (vH-ih)/2,ih,ih, BtnImg);
        }else {
            // For 200x60 the icon spans x 58 to 118, the text is padded to start at 118, and the
            // font is 60 * 0.28 = 16.8 px.
            cybeRel.setViewFLayout(vW/2-(ih*0.7f),(vH-ih)/2, ih,ih,BtnImg);
            TxView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ih*TextScl);
            cybeRel.RefitText(TxView);
            TxView.setPadding((int)(vW/2+(ih*0.3f)),0,0,0);
        }
    }
}
