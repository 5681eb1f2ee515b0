/*
 * Builds a composite control from the lx_disk layout: a central group of four lxImg buttons and
 * two icons, ringed by eight more lxImg buttons, each given a plain and a _pre mipmap. Every
 * constructor runs Init. Init inflates the layout into this FrameLayout, binds the children and
 * wires click handlers that forward to a CallBack. setLayoutParams then places all fourteen
 * children from the width and height in the params. fllow, cricle and point let the owner flip the
 * selection of three ring buttons without firing a callback.
 */
package com.elveNia;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class Diskitem extends FrameLayout {

    /**
     * Receives the forwarded clicks. onVRenable is passed the selection state btn2 ends in after
     * the click.
     */
    public interface CallBack {
        void onZoom();
        void onCricle_fly();
        void onFllow_fly();
        void onPoint_fly();

        void onFullscrean();
        void onVRenable(Boolean enable);
    }
    private lxImg btn1,btn2,btn3,btn4;
    private ImageView img1,img2;
    private lxImg zoomBtn,followFlyBtn,circleFlyBtn,pointFlyBtn,topRightBtn,bottomLeftBtn,bottomRightBtn,topLeftBtn;
    Context ctn                 = null;
    /**
     * Stays null until setOnClickListener(CallBack) runs. The click handlers call it without a
     * null check, so it must be set before the user can tap a wired button.
     */
    private CallBack Interface  = null;

    public Diskitem(Context context) {
        super(context);
        Init(context);
    }

    public Diskitem(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public Diskitem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Diskitem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Init(context);
    }

    /**
     * This overloads View.setOnClickListener because it takes a CallBack; it does not replace it.
     * It only stores the listener that the handlers installed in onclick call.
     */
    public void setOnClickListener(CallBack listener) {
        this.Interface = listener;
    }

    public void Init(Context ctx) {
        ctn = ctx;
        // With attachToRoot true, the inflated children are added to this view and the returned
        // view is this one. So the lookups below search Diskitem's own children.
        View view = LayoutInflater.from(ctx).inflate(R.layout.lx_disk, this,true);
        this.btn1  = (lxImg)view.findViewById(R.id.btn1);
        // Each lxImg gets false plus two mipmap ids, the plain one and the _pre one. getSel and
        // setSel later read and flip its selection state.
        btn1.Init(false,R.mipmap.yuan9,R.mipmap.yuan9_pre);
        this.btn2  = (lxImg)view.findViewById(R.id.btn2);
        btn2.Init(false,R.mipmap.yuan10,R.mipmap.yuan10_pre);
        this.btn3  = (lxImg)view.findViewById(R.id.btn3);
        btn3.Init(false, R.mipmap.yuan11, R.mipmap.yuan11_pre);
        this.btn4  = (lxImg)view.findViewById(R.id.btn4);
        btn4.Init(false,R.mipmap.yuan12,R.mipmap.yuan12_pre);
        this.img1  = (ImageView)view.findViewById(R.id.ic1);
        this.img2  = (ImageView)view.findViewById(R.id.ic2);
        this.zoomBtn       = (lxImg)view.findViewById(R.id.wtn1);
        zoomBtn.Init(false,R.mipmap.yuan1,R.mipmap.yuan1_pre);
        this.followFlyBtn  = (lxImg)view.findViewById(R.id.wtn2);
        followFlyBtn.Init(false,R.mipmap.yuan2,R.mipmap.yuan2_pre);
        this.circleFlyBtn  = (lxImg)view.findViewById(R.id.wtn3);
        circleFlyBtn.Init(false,R.mipmap.yuan3,R.mipmap.yuan3_pre);
        this.pointFlyBtn   = (lxImg)view.findViewById(R.id.wtn4);
        pointFlyBtn.Init(false,R.mipmap.yuan4,R.mipmap.yuan4_pre);
        this.topRightBtn   = (lxImg)view.findViewById(R.id.wtn5);
        topRightBtn.Init(false,R.mipmap.yuan5,R.mipmap.yuan5_pre);
        this.bottomLeftBtn = (lxImg)view.findViewById(R.id.wtn6);
        bottomLeftBtn.Init(false,R.mipmap.yuan6, R.mipmap.yuan6_pre);
        this.bottomRightBtn= (lxImg)view.findViewById(R.id.wtn7);
        bottomRightBtn.Init(false,R.mipmap.yuan7, R.mipmap.yuan7_pre);
        this.topLeftBtn    = (lxImg)view.findViewById(R.id.wtn8);
        topLeftBtn.Init(false,R.mipmap.yuan8,R.mipmap.yuan8_pre);
        // Must run after every field above is assigned, because it calls setOnClickListener on
        // those fields.
        onclick();

    }

    /**
     * Lays the children out from params.width and params.height, so these must be pixel values;
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2) would give negative sizes. Example with w=1000 and
     * h=800: MW=200, IconW=90, step=80, l=350, t=280 and mOffset=80. So btn1 receives (350, 180,
     * 200, 200) and img1 receives (410, 230, 90, 90).
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        final float w       = params.width  ;
        final float h       = params.height ;
        final float mOffset = h * 0.1f ;
        final float MW= w * 0.2f;
        final float IconW= MW * 0.45f;
        final float step = MW * 0.4f;
        final float l = w * 0.35f;
        final float t = h * 0.35f;
        cybeRel.setViewFLayout(l           ,t - MW/2                       ,MW ,MW ,btn1);
        cybeRel.setViewFLayout(l + MW*0.3f ,t - MW*0.25f                   ,IconW ,IconW ,img1);
        cybeRel.setViewFLayout(l + MW*0.35f,t - MW*0.15f                   ,MW ,MW ,btn2);
        cybeRel.setViewFLayout(l + MW*0.75f,t + MW*0.15f                   ,IconW ,IconW ,img2);
        cybeRel.setViewFLayout(l           ,t + MW/5                       ,MW ,MW ,btn3);
        cybeRel.setViewFLayout(l - MW*0.35f,t - MW*0.15f                   ,MW ,MW ,btn4);
        // Ring buttons are 85% of MW. In the example above MW2=170, and zoomBtn receives (270, 90,
        // 170, 170), since h/4=200 and MW*0.55=110.
        final float MW2= MW * 0.85f;

        cybeRel.setViewFLayout(l - step * 1.f, h / 4.f - MW * 0.55f,  MW2, MW2, zoomBtn);
        cybeRel.setViewFLayout(l + step * 1.2f, h / 4.f - MW * 0.55f, MW2, MW2, followFlyBtn);
        cybeRel.setViewFLayout(l + MW * 0.55f + mOffset, h / 4.f - step * 0.2f, MW2, MW2, circleFlyBtn);
        cybeRel.setViewFLayout(l + MW * 0.55f + mOffset, h / 4.f + MW2, MW2, MW2, pointFlyBtn);
        cybeRel.setViewFLayout(l - step * 1.f, h / 4.f + MW * 1.3f, MW2, MW2, bottomLeftBtn);
        cybeRel.setViewFLayout(l + step * 1.2f, h / 4.f + MW * 1.3f, MW2, MW2, topRightBtn);
        cybeRel.setViewFLayout(l - MW * 1.3f + mOffset, h / 4.f - step * 0.2f, MW2, MW2, topLeftBtn);
        cybeRel.setViewFLayout(l - MW * 1.3f + mOffset, h / 4.f + MW2, MW2, MW2, bottomRightBtn);

    }
    /**
     * Each handler forwards to Interface. Only btn2 changes its own selection here, so the fly
     * buttons are toggled through fllow, cricle and point.
     */
    private void onclick(){
        zoomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Interface.onZoom();
            }
        });
        followFlyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Interface.onFllow_fly();
            }
        });
        circleFlyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Interface.onCricle_fly();
            }
        });
        pointFlyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Interface.onPoint_fly();
            }
        });
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Interface.onFullscrean ();
            }
        });
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the negated current state first and then flips it, so the callback sees
                // the state the button ends in. An unselected btn2 yields onVRenable(true) and
                // then becomes selected.
                Interface.onVRenable(!btn2.getSel());
                btn2.setSel(!btn2.getSel());
            }
        });
    }

    /**
     * Flips the follow button's selection without any callback; a second call restores the
     * previous state.
     */
    public void fllow(){
        followFlyBtn.setSel(!followFlyBtn.getSel());
    }
    /**
     * Same toggle for the circle button, with no callback.
     */
    public void cricle(){
        circleFlyBtn.setSel(!circleFlyBtn.getSel());
    }
    /**
     * Same toggle for the point button, with no callback.
     */
    public void point(){
        pointFlyBtn.setSel(!pointFlyBtn.getSel());
    }

}
