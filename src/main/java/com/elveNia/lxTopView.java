/*
 * A title bar built on a FrameLayout that inflates lx_top_view. It lays out a left button, a title
 * and a right button in one row, placed TbH down from the top, plus a status strip of height 1
 * that starts hidden. Sizes come only from setLayoutParams with explicit sizes, which stores them
 * and calls setFrame; setRlBtnType reuses the stored size. A click on either button reaches the
 * public Interface callback, tagged Left or Right.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class lxTopView extends FrameLayout implements View.OnClickListener {
    /****************************************************************************************************/
    public enum Type
    { Nil
            ,Left
            ,Right
    }
    public interface Callback
    { void OnlxTopViewBtnClick(lxTopView View,Type type);
    }
    /****************************************************************************************************/
    private static final  String  TAG = "lxTopView";
    private Context     Cntx  = null;
    private View        MainView = null;

    private View        StView    = null;//状态
    private Button      LeftImg   = null;
    private TextView    TxView    = null;
    private Button      RightImg  = null;

    public Callback Interface    = null;

    /**
     * MvX and MvY hold the last explicit width and height. TbH is the value from
     * cybeRel.getBarHeight, and BtH is the row height. All four stay 0 until a sized layout is
     * set.
     */
    private float MvX      = 0;//全局-----------------------------------
    private float MvY      = 0;
    private float TbH      = 0;
    private float BtH      = 0;

    private int rlBtnType  = 0;//0：按钮宽度为BtH，其他：按钮宽度为2倍BtH
    /****************************************************************************************************/
    public lxTopView(Context context) {
        super(context);
        Init(context);
    }

    public lxTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lxTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }
    /****************************************************************************************************/
    private void Init(Context context)
    {
        Cntx =  context;
        MainView = LayoutInflater.from(Cntx).inflate(R.layout.lx_top_view,this,true);

        StView   = MainView.findViewById(R.id.lxTopViewStv);
        LeftImg  = MainView.findViewById(R.id.lxTopViewLeft);
        TxView   = MainView.findViewById(R.id.lxTopViewTitle);
        RightImg = MainView.findViewById(R.id.lxTopViewRight);

        LeftImg.setOnClickListener(this);
        RightImg.setOnClickListener(this);

        StView.setVisibility(GONE);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // MATCH_PARENT and WRAP_CONTENT are negative, so only fixed sizes reach this branch.
        // Example: 1080 by 200 with TbH 60 gives BtH = min(1080, 200) - 60 = 140.
        if (params.width >= 0 && params.height >= 0) {
            MvX  = params.width;
            MvY  = params.height;
            TbH  = cybeRel.getBarHeight(Cntx);
            BtH  = Math.min(MvX,MvY)-TbH;
            setFrame(MvX,MvY);
        }
    }
    /****************************************************************************************************/
    public int getRlBtnType() {
        return rlBtnType;
    }

    public void setRlBtnType(int rlBtnType) {
        this.rlBtnType = rlBtnType;
        // Before any sized setLayoutParams, MvX and MvY are 0, so setFrame returns at once and the
        // new type takes effect at the next sizing.
        setFrame(MvX,MvY);
    }
    private void setFrame(float w, float h)
    {
        if(w <= 0 || h <= 0){return;}

        // With BtH 140 and w 1080, type 0 gives 140-wide buttons and an 800-wide title starting at
        // 140. Any other type gives 280-wide buttons and a 520-wide title starting at 280.
        float btnW = rlBtnType == 0 ? BtH:BtH*2;
        // The strip is sized here even though Init left it GONE.
        cybeRel.setViewFLayout(   0,  TbH,   w,    1, StView);
        cybeRel.setViewFLayout(btnW,  TbH, w-2*btnW,BtH,TxView);
        cybeRel.setViewFLayout(   0,  TbH, btnW,BtH,LeftImg);
        cybeRel.setViewFLayout(w-btnW,TbH, btnW,BtH,RightImg);

        // Text sizes are in pixels and follow BtH: 140 gives a title size of 56 and button sizes
        // of 50.
        TxView.setTextSize(TypedValue.COMPLEX_UNIT_PX,BtH/2.5f);
        LeftImg.setTextSize(TypedValue.COMPLEX_UNIT_PX,BtH/2.8f);
        RightImg.setTextSize(TypedValue.COMPLEX_UNIT_PX,BtH/2.8f);

        // Wide buttons (nonzero type) get an inset of 0.2 × BtH on their outer edge, 28 for BtH
        // 140, with text aligned to that edge. Narrow buttons are centered with no padding.
        int paddings = rlBtnType == 0 ? 0:(int)(0.2f*BtH);

        LeftImg.setPadding(paddings, 0, 0, 0);
        RightImg.setPadding(0, 0, paddings, 0);

        LeftImg.setGravity(rlBtnType == 0 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        RightImg.setGravity(rlBtnType == 0 ? Gravity.CENTER : Gravity.END | Gravity.CENTER_VERTICAL);
    }
    /****************************************************************************************************/
    public String GetText(){return TxView == null ?"":TxView.getText().toString();}
    public void SetText(String text){if(TxView != null){TxView.setText(text);}}
    public TextView TextView(){return TxView;}
    public Button LeftImg (){return LeftImg ;}
    public Button RightImg(){return RightImg;}
    /****************************************************************************************************/
    @Override
    public void onClick(View v) {
        // Only the two button ids are handled; while Interface is null the click is dropped.
        switch (v.getId())
        {
            case R.id.lxTopViewLeft:{
                if(Interface != null){Interface.OnlxTopViewBtnClick(this,Type.Left);}
            }break;
            case R.id.lxTopViewRight:{
                if(Interface != null){Interface.OnlxTopViewBtnClick(this,Type.Right);}
            }break;
        }
    }
    /****************************************************************************************************/

}
