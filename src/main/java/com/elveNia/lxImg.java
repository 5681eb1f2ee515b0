package com.elveNia;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * The ImageView twin of lxBtn: two images (normal/selected) follow a selected flag. The image is the
 * src, so the background stays free for a click effect; in click mode the other image shows while
 * pressed.
 */
public class lxImg extends ImageView {
    private Context Cntx = null;
    private boolean Sel = false;
    private boolean isNorMode = false;
    private int NorId = 0;
    private int SelId = 0;

    public lxImg(Context context) {
        super(context);
        Cntx = context;
    }

    public lxImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        Cntx = context;
    }

    public lxImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Cntx = context;
    }

    public void Init(boolean sel, int Ni, int Si) {
        if (Sel == sel && NorId == Ni && SelId == Si) {
            return;
        }
        NorId = Ni;
        SelId = Si;
        setSel(sel);
    }

    // isMod: true 只显示当前状态的图, false 按住时显示另一张图 (同 lxBtn 的 isMod)
    public void Init(boolean sel, int Ni, int Si, boolean isMod) {
        if (Sel == sel && NorId == Ni && SelId == Si && isNorMode == isMod) {
            return;
        }
        NorId = Ni;
        SelId = Si;
        isNorMode = isMod;
        setSel(sel);
    }

    public boolean getSel() {
        return Sel;
    }

    public void setSel(boolean sel) {
        Sel = sel;
        // 两个图 id 都设置后才换图
        if (Cntx == null || NorId == 0 || SelId == 0) {
            return;
        }
        int curId = Sel ? SelId : NorId;
        int othId = Sel ? NorId : SelId;
        if (isNorMode) {
            setImageResource(curId);
        } else {
            StateListDrawable sld = new StateListDrawable();
            sld.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(Cntx, othId));
            sld.addState(new int[]{}, ContextCompat.getDrawable(Cntx, curId));
            setImageDrawable(sld);
        }
    }

    // 禁用时不可点击并半透明
    public void setEnable(boolean enable) {
        setClickable(enable);
        setAlpha(enable ? 1.0f : 0.3f);
    }
}
