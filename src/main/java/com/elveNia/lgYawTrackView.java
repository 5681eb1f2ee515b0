/*
 * Places a marker image on an arc over a background image and rotates the marker in place. A sized
 * setLayoutParams derives the marker size btH (20% of height) and the radius from the height, lays
 * out both images, puts the marker at 90 and resets its rotation to 0. setPYaw moves the marker by
 * angle, setDYaw turns it, and setRadius rescales the radius that later setPYaw calls use.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class lgYawTrackView extends FrameLayout {
    private float Maxdis = 10;
    private float mW = 0, mH = 0;
    private ImageView bgImg, YawImg;
    private Context Cntx = null;
    private FrameLayout MainV = null;
    /**
     * r is the radius setPYaw uses, scaled by setRadius; MaxR keeps the full radius from the last
     * layout.
     */
    private float r = 0, btH = 0;
    private float MaxR = 0;
    private float degree;
    public lgYawTrackView(Context context) {
        super(context);
        init(context);
    }

    public lgYawTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public lgYawTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Cntx = context;
        View v = LayoutInflater.from(Cntx).inflate(R.layout.lg_yaw_track, this, true);
        MainV = v.findViewById(R.id.lgYawTrackMainV);
        bgImg = v.findViewById(R.id.lgYawTrackBgImg);
        YawImg = v.findViewById(R.id.lgYawTrackYawImg);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        if (params.width>=0 && params.height>=0) {
            mW = params.width; mH = params.height;
            setFrame();
            setDYaw(0);
        }
    }

    private void setFrame() {
        // Example: height 100 gives btH 20 and r = MaxR = 80.
        btH = mH * 0.2F;
        r = mH - btH;
        MaxR = r;

        cybeRel.setViewFLayout(btH/2, btH/2, MaxR*2, r, bgImg);
        cybeRel.setViewFLayout(0, 0, btH, btH, YawImg);
        setPYaw(90);
    }
    private float transte360(float p) {
        if (p>=0 && p<=180) { return p; }
        if (p<=0 && p>=-180){ return p+360; }
        return 0;
    }

    public void setPYaw(float p) {
        // Angles above 180 are folded down; for example 270 gives floor(0.75)+1 = 1, so 270-180 =
        // 90.
        if (p > 180) { p = (float) (p - (Math.floor(p / 360) + 1) * 180); }
        double rad = p * (2 * Math.PI) / 360;

        // At 90 degrees with MaxR = r = 80, sin is 1 and cos is 0, so x = 0 and y = 80.
        float x = (float) (MaxR - r*Math.sin(rad)),
              y = (float) (MaxR - r*Math.cos(rad));
        cybeRel.setViewFLayout(y, x, btH, btH, YawImg);
    }

    public void setDYaw(float d) {
        // A zero-duration rotation about the image centre, from the last angle to d; fillAfter
        // keeps the rotated state after it ends.
        Animation am = new RotateAnimation(degree, d, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        am.setFillAfter(true);
        am.setDuration(0);
        am.setRepeatCount(0);
        am.setInterpolator(new LinearInterpolator());
        am.setDetachWallpaper(true);
        YawImg.startAnimation(am);
        // The next call starts its rotation from this angle.
        degree = d;
    }

    public void setRadius(float rd) {
        // Clamps to [0, Maxdis]; for example rd 5 with Maxdis 10 sets r to half of MaxR. The
        // marker moves only on the next setPYaw.
        if  (rd>=Maxdis) { rd = Maxdis; }
        if  (rd<=0)      { rd = 0; }

        r = MaxR*(rd/Maxdis);
    }
}
