package com.torsavik;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The viewer's (ActPhoto) ViewPager, paging through the files.
 */
public class lgPicViewPager extends ViewPager {

    public lgPicViewPager(Context context) {
        super(context);
    }

    public lgPicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
