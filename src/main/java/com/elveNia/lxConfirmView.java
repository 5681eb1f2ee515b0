/*
 * A confirmation panel built from an inflated layout. It holds a top image, a close button, two
 * tip lines, a lxConfirmSlider, Set and Cancel buttons, and a bottom text row. The Init overloads
 * fill in the content and decide whether SetBtn shows. setLayoutParams then places every child in
 * pixels, choosing the button layout from SetBtn's visibility, so Init should run before the size
 * is applied or the params should be set again. BtomW and BtomH from that pass feed
 * onUpdataBtomView. Every user action ends in Callback with a type code: 0 for close or cancel, 1
 * for a completed slide, 2 for Set.
 */
package com.elveNia;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybeRel.cybeRel;
import com.cybeRel.lxImageSpan;
import com.zenvevan.xiaoming.R;

import java.util.Locale;

public class lxConfirmView extends FrameLayout implements View.OnClickListener, lxConfirmSlider.Callback {
    private static final String TAG = "lxConfirmView";
    private Context Cntx = null;
    private View MainV = null;
    private ImageView TopImg = null;
    private lxBtn CloseImg = null;
    private TextView Tip1 = null;
    private TextView Tip2 = null;
    private lxConfirmSlider mSlider = null;
    private TextView SetBtn = null;
    private TextView CancelBtn = null;
    private FrameLayout TipView = null;
    private TextView BtomText = null;
    private TextView TipL = null;
    private ImageView TipImg = null;
    private TextView TipR = null;
    public Callback Interface = null;
    private float BtomW = 0;
    private float BtomH = 0;

    public lxConfirmView(Context context) {
        super(context);
        Init(context);
    }

    public lxConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lxConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    public void setCallback(Callback callback) {
        Interface = callback;
    }

    private void Init(Context cntx) {
        Cntx = cntx;
        MainV = LayoutInflater.from(cntx).inflate(R.layout.lx_confirm_view, this, true);
        TopImg = MainV.findViewById(R.id.lxConfirmViewTopImg);
        CloseImg = MainV.findViewById(R.id.lxConfirmViewCloesBtn);
        Tip1 = MainV.findViewById(R.id.lxConfirmViewTip1);
        Tip2 = MainV.findViewById(R.id.lxConfirmViewTip2);
        mSlider = MainV.findViewById(R.id.lxConfirmViewSliderView);
        SetBtn = MainV.findViewById(R.id.lxConfirmViewSetBtn);
        CancelBtn = MainV.findViewById(R.id.lxConfirmViewCancelBtn);
        TipView = MainV.findViewById(R.id.lxConfirmViewBtomView);
        BtomText = MainV.findViewById(R.id.lxConfirmViewBtomText);
        TipL = MainV.findViewById(R.id.lxConfirmViewBtomViewTextL);
        TipImg = MainV.findViewById(R.id.lxConfirmViewBtomViewImg);
        TipR = MainV.findViewById(R.id.lxConfirmViewBtomViewTextR);
        CloseImg.setOnClickListener(this);
        SetBtn.setOnClickListener(this);
        CancelBtn.setOnClickListener(this);
        // Makes a completed slide come back here and be relayed as type 1.
        mSlider.Interface = this;
    }

    /**
     * An alternative layout pass that the framework never calls because it is not the override. It
     * uses fg1 0.3 and fgy 3.5, leaves out the h gap between the buttons, gives SetBtn no text
     * size or border, and sizes BtomText from vH2.
     */
    public void setLayoutParams1(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Wrap and match-parent sizes are negative, so only exact pixel sizes are laid out.
        if (params.width < 0 || params.height < 0) {
            return;
        }
        float tW = params.width;
        float tH = params.height;
        float fg1 = 0.3f;
        float vH1 = tH * fg1;
        // What is left after three vH1 bands; in the overridden pass tH 500 gives vH1 140 and vH2
        // 80.
        float vH2 = (tH - vH1 - vH1 * 2);
        float w = tH * 0.2f;
        float h = vH1 * 0.3f;
        float hh = vH1 - h;
        float wW = tW * 0.5f;
        float fgg = 0.1f;
        float TxW = tW;
        float TxH = 0.15f;
        cybeRel.setViewFLayout(0, 0 - (vH1 * fgg), tW, vH1, TopImg);
        cybeRel.setViewFLayout(tW - w, 0, w, w, CloseImg);
        cybeRel.setViewFLayout(0, vH1 - (vH1 * TxH + vH1 * fgg), TxW, h, Tip1);
        cybeRel.setViewFLayout(0, vH1 - (vH1 * TxH + vH1 * fgg) + h, TxW, hh + (vH1 * TxH + vH1 * fgg), Tip2);
        cybeRel.setViewFLayout((tW - wW) / 2, vH1 + h + hh + (0.03f * vH1), wW, vH1 * 0.52f, mSlider);
        float fgy = 3.5f;
        float wwW = tW * 0.2f;
        // top of the bottom tip area
        float bY = vH1 + h + hh + vH1;
        if (SetBtn.getVisibility() == View.GONE) {
            cybeRel.setViewFLayout((tW - wwW) / 2, bY - h - 5, wwW, h, CancelBtn);
        } else {
            cybeRel.setViewFLayout(((tW - wwW * fgy) / 2), bY - h - 5, wwW * 2, h, SetBtn);
            cybeRel.setViewFLayout(tW - ((tW - wwW * fgy) / 2) - wwW, bY - h - 5, wwW, h, CancelBtn);
        }
        cybeRel.setViewFLayout(0, bY, tW, vH2, BtomText);
        cybeRel.setViewFLayout(0, bY, tW, vH2, TipView);
        BtomW = tW;
        BtomH = vH2;
        Tip1.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.65f);
        Tip2.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.65f);
        TipL.setTextSize(TypedValue.COMPLEX_UNIT_PX, BtomH * 0.5f);
        TipR.setTextSize(TypedValue.COMPLEX_UNIT_PX, BtomH * 0.5f);
        CancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.7f);
        BtomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, vH2 * 0.5f);
        cybeRel.setRadius(0xDD000000, 1, 0xFF999999, tH * 0.07f, MainV);
        cybeRel.setRadius(0, 2, 0xff00ff00, h * 0.3f, CancelBtn);
        int p = (int) (h / 2);
        int pp = (int) (BtomH * 0.1f);
        Tip1.setPadding(p, 0, p, 0);
        Tip2.setPadding(p, 0, p, 0);
        TipImg.setPadding(pp, pp, pp, pp);
        onUpdataBtomView();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (params.width < 0 || params.height < 0) {
            return;
        }
        float tW = params.width;
        float tH = params.height;
        float fg1 = 0.28f;
        // Worked example for 600x500: vH1 = 140, h = 42, hh = 98, close button 100 square, bY =
        // 420. The bottom area from 420 to 500 then fills exactly vH2 = 80, because bY always
        // equals 3·vH1.
        float vH1 = tH * fg1;
        float vH2 = (tH - vH1 - vH1 * 2);
        float w = tH * 0.2f;
        float h = vH1 * 0.3f;
        float hh = vH1 - h;
        float wW = tW * 0.5f;
        float fgg = 0.1f;
        float TxW = tW;
        float TxH = 0.15f;
        // The top image is raised by 10% of its band, so it overlaps the top edge.
        cybeRel.setViewFLayout(0, 0 - (vH1 * fgg), tW, vH1, TopImg);
        cybeRel.setViewFLayout(tW - w, 0, w, w, CloseImg);
        cybeRel.setViewFLayout(0, vH1 - (vH1 * TxH + vH1 * fgg), TxW, h, Tip1);
        cybeRel.setViewFLayout(0, vH1 - (vH1 * TxH + vH1 * fgg) + h, TxW, hh + (vH1 * TxH + vH1 * fgg), Tip2);
        // The slider is half the width, centred, and starts just below the tip lines at 2.03·vH1;
        // it is 52% of vH1 tall, so 300x72.8 in the 600x500 example.
        cybeRel.setViewFLayout((tW - wW) / 2, vH1 + h + hh + (0.03f * vH1), wW, vH1 * 0.52f, mSlider);
        float fgy = 3.0f;
        float wwW = tW * 0.2f;
        // top of the bottom tip area
        float bY = vH1 + h + hh + vH1;
        if (SetBtn.getVisibility() == View.GONE) {
            // With SetBtn gone, Cancel alone is centred, 5 px above the bottom area.
            cybeRel.setViewFLayout((tW - wwW) / 2, bY - h - 5, wwW, h, CancelBtn);
        } else {
            // Set (two units wide) and Cancel (one unit) are centred as a group with a gap of h
            // between them. For tW 600 and h 42, Set spans 99..339 and Cancel spans 381..501.
            cybeRel.setViewFLayout(((tW - wwW * fgy - h) / 2), bY - h - 5, wwW * 2, h, SetBtn);
            cybeRel.setViewFLayout(tW - ((tW - wwW * fgy - h) / 2) - wwW, bY - h - 5, wwW, h, CancelBtn);
        }
        cybeRel.setViewFLayout(0, bY, tW, vH2, BtomText);
        // BtomText and TipView share the same rectangle; every Init hides the tip row's pieces, so
        // BtomText is what shows.
        cybeRel.setViewFLayout(0, bY, tW, vH2, TipView);
        BtomW = tW;
        BtomH = vH2;
        Tip1.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.65f);
        Tip2.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.65f);
        TipL.setTextSize(TypedValue.COMPLEX_UNIT_PX, BtomH * 0.5f);
        TipR.setTextSize(TypedValue.COMPLEX_UNIT_PX, BtomH * 0.5f);
        SetBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.7f);
        CancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.7f);
        BtomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.5f);
        cybeRel.setRadius(0xDD000000, 1, 0xFF999999, tH * 0.07f, MainV);
        cybeRel.setRadius(0, 2, 0xff00ff00, h * 0.3f, SetBtn);
        cybeRel.setRadius(0, 2, 0xff00ff00, h * 0.3f, CancelBtn);
        int p = (int) (h / 2);
        int pp = (int) (BtomH * 0.1f);
        Tip1.setPadding(p, 0, p, 0);
        Tip2.setPadding(p, 0, p, 0);
        TipImg.setPadding(pp, pp, pp, pp);
        // Repositions the bottom row now that BtomW and BtomH hold the new size.
        onUpdataBtomView();
    }

    @Override
    public void onClick(View view) {
        // Only the close, Set and Cancel views register this listener; close and Cancel report the
        // same type.
        switch (view.getId()) {
            case R.id.lxConfirmViewSetBtn:
                if (Interface != null) {
                    Interface.onlxConfirmViewCbk(this, 2);
                }
                break;
            case R.id.lxConfirmViewCancelBtn:
            case R.id.lxConfirmViewCloesBtn:
                if (Interface != null) {
                    Interface.onlxConfirmViewCbk(this, 0);
                }
                break;
        }
    }

    @Override
    public void onlxConfirmSliderCbk(lxConfirmSlider v) {
        if (Interface != null) {
            Interface.onlxConfirmViewCbk(this, 1);
        }
    }

    public void Init(int ImgId, String Tip1Str, String Tip2Str, String Slidr, String Btom, String BtomTxR, int BtomImgRId) {
        TopImg.setImageResource(ImgId);
        Tip1.setText(Tip1Str);
        Tip2.setText(Tip2Str);
        mSlider.setText(Slidr);
        // These two overloads always hide SetBtn, so the next layout pass centres Cancel alone.
        SetBtn.setVisibility(View.GONE);
        if (BtomImgRId != 0) {
            TipImg.setImageResource(BtomImgRId);
        }
        // The row pieces are made visible so onUpdataBtomView can lay them out, then hidden again
        // below; the image is instead shown inline in BtomText.
        TipImg.setVisibility(BtomImgRId != 0 ? View.VISIBLE : View.GONE);
        TipL.setVisibility(BtomImgRId != 0 ? View.VISIBLE : View.GONE);
        TipR.setVisibility(BtomImgRId != 0 ? View.VISIBLE : View.GONE);
        TipL.setText(Btom);
        TipR.setText(BtomTxR);
        onUpdataBtomView();
        TipImg.setVisibility(View.GONE);
        TipL.setVisibility(View.GONE);
        TipR.setVisibility(View.GONE);
        if (BtomImgRId != 0) {
            // Builds "Btom*BtomTxR" and replaces the first asterisk with the image span; if Btom
            // itself contains an asterisk, that one is the character replaced.
            String sttt = String.format(Locale.ENGLISH, "%s*%s", Btom, BtomTxR);
            int st = sttt.indexOf("*");
            lxImageSpan span = new lxImageSpan(Cntx, BtomImgRId);
            SpannableString spanString = new SpannableString(sttt);
            spanString.setSpan(span, st, st + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            BtomText.setText(spanString);
        } else {
            BtomText.setText(Btom + BtomTxR);
        }
    }

    public void Init(int ImgId, String Tip1Str, String Tip2Str, String Slidr, String Btom, String BtomTxR, int BtomImgRId, Callback call) {
        TopImg.setImageResource(ImgId);
        Tip1.setText(Tip1Str);
        Tip2.setText(Tip2Str);
        mSlider.setText(Slidr);
        // Same as the overload above, except that it also replaces the callback.
        Interface = call;
        SetBtn.setVisibility(View.GONE);
        if (BtomImgRId != 0) {
            TipImg.setImageResource(BtomImgRId);
        }
        TipImg.setVisibility(BtomImgRId != 0 ? View.VISIBLE : View.GONE);
        TipL.setVisibility(BtomImgRId != 0 ? View.VISIBLE : View.GONE);
        TipR.setVisibility(BtomImgRId != 0 ? View.VISIBLE : View.GONE);
        TipL.setText(Btom);
        TipR.setText(BtomTxR);
        onUpdataBtomView();
        TipImg.setVisibility(View.GONE);
        TipL.setVisibility(View.GONE);
        TipR.setVisibility(View.GONE);
        if (BtomImgRId != 0) {
            String sttt = String.format(Locale.ENGLISH, "%s*%s", Btom, BtomTxR);
            int st = sttt.indexOf("*");
            lxImageSpan span = new lxImageSpan(Cntx, BtomImgRId);
            SpannableString ss = new SpannableString(sttt);
            ss.setSpan(span, st, st + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            BtomText.setText(ss);
        } else {
            BtomText.setText(Btom + BtomTxR);
        }
    }

    /**
     * The Spannable overload shows SetBtn, skips onUpdataBtomView, and sets Btom on BtomText
     * unchanged.
     */
    public void Init(int ImgId, String Tip1Str, SpannableString Tip2Str, String Slidr, SpannableString Btom, Callback call) {
        TopImg.setImageResource(ImgId);
        Tip1.setText(Tip1Str);
        Tip2.setText(Tip2Str);
        mSlider.setText(Slidr);
        Interface = call;
        SetBtn.setVisibility(View.VISIBLE);
        TipImg.setVisibility(View.GONE);
        TipL.setVisibility(View.GONE);
        TipR.setVisibility(View.GONE);
        BtomText.setText(Btom);
    }

    /**
     * Lays out TipL, TipImg and TipR in one row across BtomW, each BtomH tall, using the widths
     * returned by cybeRel.RefitText.
     */
    private void onUpdataBtomView() {
        float a = 0;
        float b = 0;
        float lW = cybeRel.RefitText(TipL);
        float rW = cybeRel.RefitText(TipR);
        // TipL takes half the leftover space so the image sits between the texts. With BtomW 600,
        // BtomH 80, lW 100 and rW 140: the leftover is 280, lW becomes 240, the image spans
        // 240..320, and TipR fills 320..600.
        lW = lW + (((BtomW - lW - rW) - BtomH) / 2);
        cybeRel.setViewFLayout(a, b, lW, BtomH, TipL);
        a += lW;
        cybeRel.setViewFLayout(a, b, BtomH, BtomH, TipImg);
        a += BtomH;
        cybeRel.setViewFLayout(a, b, BtomW - lW - BtomH, BtomH, TipR);
    }

    public interface Callback {
        /**
         * type is 0 for close or cancel, 1 when the slider confirms, and 2 for Set.
         */
        void onlxConfirmViewCbk(lxConfirmView v, int type);
    }
}
