/*
 * A Button whose background follows a selected flag, using two resource ids. Init stores the ids
 * and calls setSel, which stamps CikTimes and then calls setMode, but only once both ids are
 * non-zero. setMode and setEnable both end in chanMode. chanMode either sets a single background
 * or passes both ids to cybeRel.setViewClickBg, with their order swapped by the selected state.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.cybeRel.cybeRel;

public class lxBtn extends Button {
    private static final String TAG = "lxBtn";
    private Context Cntx = null;
    private boolean Sel = false;
    private boolean isNorMode = false;
    private boolean isEnable = true;
    private int NorId = 0;
    private int SelId = 0;
    public long CikTimes = 0;
    public boolean Flag = false;
    public Object mObj = null;

    public lxBtn(Context context) {
        super(context);
        Cntx = context;
    }

    public lxBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        Cntx = context;
    }

    public lxBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Cntx = context;
    }

    public void Init(boolean sel, int Ni, int Si) {
        // Skips all work when the selection and both ids are unchanged; in the four-argument
        // overload isMod is not compared, so a call that changes only the mode is ignored.
        if (Sel == sel && NorId == Ni && SelId == Si) {
            return;
        }
        NorId = Ni;
        SelId = Si;
        setSel(sel);
    }

    public void Init(boolean sel, boolean isMod, int Ni, int Si) {
        if (Sel == sel && NorId == Ni && SelId == Si) {
            return;
        }
        NorId = Ni;
        SelId = Si;
        this.isNorMode= isMod;
        setSel(sel);
    }

    public boolean getSel() {
        return Sel;
    }

    public boolean turnSel() {
        setSel(!Sel);
        return Sel;
    }

    public void setSel(boolean sel) {
        Sel = sel;
        // CikTimes holds the wall-clock milliseconds of the last switch to selected and is reset
        // to 0 when cleared, so each turnSel that selects stamps a new time.
        CikTimes = Sel ? System.currentTimeMillis() : 0;
        // While either id is still 0 the flag and timestamp change but the background is left as
        // it is.
        if (Cntx == null || NorId == 0 || SelId == 0) {
            return;
        }
        setMode(isNorMode);
    }

    public boolean getIsEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
        setClickable(isEnable);
        setAlpha(isEnable ? 1.0f : 0.3f);
        // The enable flag is passed as the mode without storing it in isNorMode, so a later setSel
        // or setMode reapplies the stored mode.
        chanMode(isEnable);
    }

    public void setMode(boolean isNorMode) {
        this.isNorMode=isNorMode;
        chanMode(this.isNorMode);
    }

    /**
     * True applies the id of the current state directly; false gives cybeRel.setViewClickBg both
     * ids, with the current state's id first.
     */
    private void chanMode(boolean mode) {
        if (mode) {
            if (Sel) {
                setBackgroundResource(SelId);
            } else {
                setBackgroundResource(NorId);
            }
        } else {
            if (Sel) {
                cybeRel.setViewClickBg(Cntx, this, SelId, NorId);
            } else {
                cybeRel.setViewClickBg(Cntx, this, NorId, SelId);
            }
        }
    }
}
