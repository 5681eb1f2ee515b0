/*
 * After setRadius, clips the FrameLayout's background and children to a rounded rectangle; before
 * that it behaves as a plain FrameLayout.
 */
package com.elveNia;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout with rounded corners: after setRadius its background and children are clipped to
 * the rounded outline.
 */
public class FilletFrameLayout extends FrameLayout {
    private float Radius = 0;

    public FilletFrameLayout(Context context) {
        super(context);
    }

    public FilletFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilletFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 圆角半径(像素)
    public void setRadius(float radius) {
        Radius = radius;
        // The provider reads Radius and the view's current size on every outline query, so later
        // resizes and radius changes follow; invalidateOutline forces a query now.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Radius);
            }
        });
        setClipToOutline(true);
        invalidateOutline();
    }
}
