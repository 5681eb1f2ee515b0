/*
 * Drives a multi-step check screen from the corview layout: Init binds a title, three icon-and-tip
 * rows, two images and the check, next and cancel controls, and forwards their clicks to a
 * CallBack. Four text methods switch between the GyoCheck and GeoCheck string sets and choose
 * which images and buttons are visible. setLayoutParams places every child as a fraction of the
 * given size, stores that size in x and y for SetVLayout, and resets the flag that lets Showimg2
 * swap img1 for img2 once. Glide loads the two images on request, and pause clears Glide's memory
 * cache.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class CorView extends FrameLayout {
    private final String TAG = "CorView";
    /**
     * Width and height from the last setLayoutParams call; they stay 0 until then, so SetVLayout
     * run earlier computes every size as 0.
     */
    float x, y;
    private Context ctn;
    lxImg cancel;
    ImageView img1, img2, icon1, icon2, icon3;
    TextView title, tip1, tip2, tip3, check_text, next;
    private CallBack Interface;
    FrameLayout geocheck;

    /**
     * Lets Showimg2 swap the images only once; setLayoutParams sets it back to true.
     */
    private boolean ishow = true;

    public CorView(Context context) {
        super(context);
        Init(context);
    }

    public CorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public CorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    public CorView(Context context, AttributeSet attrs, int defStyle, int defaultres) {
        super(context, attrs, defStyle, defaultres);
        Init(context);
    }

    public void setOnClickListener(CallBack back) {
        Interface = back;
    }

    /**
     * Both GyoCheck methods show the two images; they differ only in whether check_text and next
     * are visible.
     */
    public void setGeotext() {
        title.setText(R.string.GyoCheck_Title);
        tip1.setText(R.string.GyoCheck_Tips1);
        tip2.setText(R.string.GyoCheck_Tips2);
        tip3.setText(R.string.GyoCheck_Tips3);
        check_text.setText(R.string.GyoCheck_Title);
        img1.setVisibility(VISIBLE);
        img2.setVisibility(VISIBLE);
        check_text.setVisibility(VISIBLE);
        next.setVisibility(VISIBLE);
    }

    public void setGeotexthide() {
        title.setText(R.string.GyoCheck_Title);
        tip1.setText(R.string.GyoCheck_Tips1);
        tip2.setText(R.string.GyoCheck_Tips2);
        tip3.setText(R.string.GyoCheck_Tips3);
        check_text.setText(R.string.GyoCheck_Title);
        img1.setVisibility(VISIBLE);
        img2.setVisibility(VISIBLE);
        check_text.setVisibility(GONE);
        next.setVisibility(GONE);
    }

    /**
     * GeoCheck text hides both images; this variant shows check_text but not next, while
     * setGyotext shows both buttons.
     */
    public void setGyotextShow() {
        title.setText(R.string.GeoCheck_Title);
        tip1.setText(R.string.GeoCheck_Tips1);
        tip2.setText(R.string.GeoCheck_Tips2);
        tip3.setText(R.string.GeoCheck_Tips3);
        check_text.setText(R.string.GeoCheck_Title);
        img1.setVisibility(GONE);
        img2.setVisibility(GONE);
        check_text.setVisibility(VISIBLE);
        next.setVisibility(GONE);
    }

    public void setGyotext() {
        title.setText(R.string.GeoCheck_Title);
        tip1.setText(R.string.GeoCheck_Tips1);
        tip2.setText(R.string.GeoCheck_Tips2);
        tip3.setText(R.string.GeoCheck_Tips3);
        check_text.setText(R.string.GeoCheck_Title);
        img1.setVisibility(GONE);
        img2.setVisibility(GONE);
        check_text.setVisibility(VISIBLE);
        next.setVisibility(VISIBLE);
    }

    private void Init(Context context) {
        ctn = context;
        View view = LayoutInflater.from(context).inflate(R.layout.corview, this, true);
        geocheck = view.findViewById(R.id.geocheck);
        title = view.findViewById(R.id.tite);
        tip1 = view.findViewById(R.id.tip1);
        tip2 = view.findViewById(R.id.tip2);
        tip3 = view.findViewById(R.id.tip3);
        check_text = view.findViewById(R.id.check_text);
        next = view.findViewById(R.id.check_next);
        icon1 = view.findViewById(R.id.icon1);
        icon2 = view.findViewById(R.id.icon2);
        icon3 = view.findViewById(R.id.icon3);
        img1 = view.findViewById(R.id.Img1);
        img2 = view.findViewById(R.id.Img2);

        cancel = view.findViewById(R.id.cancel);
        cancel.Init(false, R.mipmap.btn_return, R.mipmap.btn_return_pre);

        check_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Interface != null) {
                    Log.d(TAG, "check has btn");
                    Interface.onClik();
                }
            }
        });
        // Hides both images before notifying the callback; with no callback set, a tap does
        // nothing, not even hiding them.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Interface != null) {
                    Log.d(TAG, "check has cancel");
                    img1.setVisibility(GONE);
                    img2.setVisibility(GONE);
                    Interface.oncancel();
                }
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Interface != null) {
                    Interface.onNext();
                }
            }
        });
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        x = params.width;
        y = params.height;
        float w = x * 0.05f;
        float h = y * 0.05f;
        float w1 = x * 0.125f;
        float h1 = y * 0.1f;
        // Button height defaults to 8.4% of the height, with width twice that; in portrait it
        // becomes 2.24% of the width, e.g. 1080 wide gives about 24.2, used then only for the
        // corner radius because the portrait buttons are sized from x directly.
        float h_btn = y * 0.14f * 0.6f;
        float w_btn = h_btn * 2;

        if (x < y) {
            h_btn = x * 0.14f * 0.16f;
            w_btn = h_btn * 2;
        }

        cybeRel.setTextClickClr(ctn, check_text, 0xff000000, 0xffaaaaaa);
        cybeRel.setTextClickClr(ctn, next, 0xff000000, 0xffaaaaaa);
        cybeRel.setViewFLayout(0, 0, x * 0.9995f, y * 0.9995f, geocheck);
        cybeRel.setViewFLayout(x * 0.025f, y * 0.025f, x * 0.05f, y * 0.05f, cancel);
        // -1 and -2 here equal the values of ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT;
        // how setViewFLayout treats them is decided there.
        cybeRel.setViewFLayout(0, h1 * 0.8f, x, -2, title);
        //-------------------step1-------------
        h1 += y * 0.1f;
        cybeRel.setViewFLayout(w1, h1, x * 0.05f, y * 0.05f, icon1);
        cybeRel.setViewFLayout(w1 * 1.45f, h1, -1, -2, tip1);
        //-------------step1-end---------------

        //-------------step2---------------------
        h1 += y * 0.1f;
        cybeRel.setViewFLayout(w1, h1, x * 0.05f, y * 0.05f, icon2);
        cybeRel.setViewFLayout(w1 * 1.45f, h1, -1, -2, tip2);
        //-------------step2-end-----------------

        //-------------step3----------------------
        h1 += y * 0.1f;
        cybeRel.setViewFLayout(w1, h1, x * 0.05f, y * 0.05f, icon3);
        cybeRel.setViewFLayout(w1 * 1.45f, h1, -1, -2, tip3);
        //-------------step3-end------------------

        //-------------images----------------------
        h1 += y * 0.1f;
        // In portrait both images share one slot and only img1 starts visible, so Showimg2 later
        // swaps them in place; in landscape they sit side by side and both start visible.
        if (x < y) {
            cybeRel.setViewFLayout(x * 0.275f, h1, x * 0.45f, y * 0.3f, img1);
            img1.setVisibility(VISIBLE);
            cybeRel.setViewFLayout(x * 0.275f, h1, x * 0.45f, y * 0.3f, img2);
            img2.setVisibility(GONE);
            //btn
            h1 += y * 0.4f;
            cybeRel.setViewFLayout(x * 0.35f, h1, x * 0.2f, y * 0.05f, check_text);
            cybeRel.setViewFLayout(x * 0.65f, h1, x * 0.2f, y * 0.05f, next);
        } else {
            cybeRel.setViewFLayout(0, h1, x * 0.45f, y * 0.3f, img1);
            img1.setVisibility(VISIBLE);
            cybeRel.setViewFLayout(x * 0.5f, h1, x * 0.45f, y * 0.3f, img2);
            img2.setVisibility(VISIBLE);
            //btn
            h1 += y * 0.4f;
            cybeRel.setViewFLayout(x * 0.5f, h1, w_btn, h_btn, check_text);
            cybeRel.setViewFLayout(x * 0.85f, h1, w_btn, h_btn, next);
        }
        // A fresh layout re-arms Showimg2, since the branch above has just reset which images are
        // visible.
        ishow = true;
        // Corners are a fifth of the button height, e.g. 1080 high in landscape gives h_btn 90.72
        // and a radius of about 18.1.
        float radius = h_btn * 0.2f;
        cybeRel.setRadius(0xffde7b18, 0, 0x00de7b18, radius, check_text);
        cybeRel.setRadius(0xffde7b18, 0, 0x00de7b18, radius, next);
    }

    /**
     * One-shot swap: the first call after a layout hides img1 and shows img2, and later calls do
     * nothing until setLayoutParams runs again.
     */
    public void Showimg2() {
        if (!ishow) {
            return;
        } else {
            img1.setVisibility(GONE);
            img2.setVisibility(VISIBLE);
            ishow = false;
        }
    }

    /**
     * Repeats the landscape placement from the stored x and y, always using the y-based button
     * size; it changes no visibility, corner radius or the Showimg2 flag, and gives each tip its
     * own width and a height of a quarter of y.
     */
    public void SetVLayout() {
        float h1 = y * 0.1f;
        float w1 = x * 0.125f;
        float h_btn = y * 0.14f * 0.6f;
        float w_btn = h_btn * 2;

        cybeRel.setTextClickClr(ctn, check_text, 0xff000000, 0xffaaaaaa);
        cybeRel.setTextClickClr(ctn, next, 0xff000000, 0xffaaaaaa);
        cybeRel.setViewFLayout(0, 0, x * 0.9995f, y * 0.9995f, geocheck);
        cybeRel.setViewFLayout(x * 0.025f, y * 0.025f, x * 0.05f, y * 0.05f, cancel);
        cybeRel.setViewFLayout(0, h1 * 0.8f, x, h_btn, title);
        //-------------------step1-------------
        h1 += y * 0.1f;
        cybeRel.setViewFLayout(w1, h1, x * 0.05f, y * 0.05f, icon1);
        cybeRel.setViewFLayout(w1 * 1.45f, h1, -1, y * 0.25f, tip1);
        //-------------step1-end---------------

        //-------------step2---------------------
        h1 += y * 0.1f;
        cybeRel.setViewFLayout(w1, h1, x * 0.05f, y * 0.05f, icon2);
        cybeRel.setViewFLayout(w1 * 1.45f, h1, x * 0.8f, y * 0.25f, tip2);
        //-------------step2-end-----------------

        //-------------step3----------------------
        h1 += y * 0.1f;
        cybeRel.setViewFLayout(w1, h1, x * 0.05f, y * 0.05f, icon3);
        cybeRel.setViewFLayout(w1 * 1.45f, h1, x, y * 0.25f, tip3);
        //-------------step3-end------------------

        //-------------images----------------------
        h1 += y * 0.1f;
        cybeRel.setViewFLayout(0, h1, x * 0.45f, y * 0.3f, img1);
        cybeRel.setViewFLayout(x * 0.5f, h1, x * 0.45f, y * 0.3f, img2);
        //btn
        h1 += y * 0.4f;
        cybeRel.setViewFLayout(x * 0.5f, h1, w_btn, h_btn, check_text);
        cybeRel.setViewFLayout(x * 0.85f, h1, w_btn, h_btn, next);
    }

    public void Jiaozhun() {
        // DiskCacheStrategy.RESOURCE keeps the decoded and transformed image on disk, so loading
        // the same mipmap again can skip decoding.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(ctn).load(R.mipmap.jiaozhun2).apply(options).into(img1);
        Log.d("Corview", "jiaozhun");
    }

    public void Jiaozhun1() {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(ctn).load(R.mipmap.jiaozhun1).apply(options).into(img2);
    }

    /**
     * Glide.clearMemory has to run on the main thread; img1 is then set straight from the
     * resource, without Glide, so it still shows an image after the cache is cleared.
     */
    public void pause() {
        Glide.get(ctn).clearMemory();
        img1.setImageResource(R.mipmap.jiaozhun2);
    }

    public interface CallBack {

        void onClik();

        void oncancel();

        void onNext();
    }
}
