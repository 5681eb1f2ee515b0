/*
 * Subclass of SeekBar whose four constructors hand their arguments straight to the matching
 * SeekBar constructors and add no behavior of their own.
 */
package com.elveNia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class mySeekbar extends SeekBar {
    Context context;
    public mySeekbar(Context context) {
        super(context);
    }

    public mySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mySeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public mySeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    private void Init(Context context)
    {
        this.context = context;
    }

}
