/*
 * A FrameLayout subclass that adds no behaviour of its own. Its four constructors pass straight to
 * FrameLayout, so it can be created in code or inflated from a layout file, and the class is
 * visible only inside this package.
 */
package com.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class SpeedPager extends FrameLayout{
    public SpeedPager(@NonNull Context context) {
        super(context);
    }

    public SpeedPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpeedPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
