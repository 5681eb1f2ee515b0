/*
 * Draws a drawable inline at the height of the text line, scaling its width to keep the aspect
 * ratio; getSize sets the drawable's bounds and draw uses them, so getSize must run first.
 */
package com.cybeRel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * An inline icon in text: the drawable is scaled to the height of the text line and drawn in
 * its place, keeping its aspect ratio.
 */
public class lxImageSpan extends ImageSpan {

    public lxImageSpan(Context context, int resId) {
        super(ContextCompat.getDrawable(context, resId));
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        // Example: ascent -32 and descent 8 give h = 40, and a 100x50 drawable gets w = 40 * 100 /
        // 50 = 80; a drawable without an intrinsic height is drawn square.
        int h = pfm.descent - pfm.ascent;
        int w = d.getIntrinsicHeight() > 0 ? h * d.getIntrinsicWidth() / d.getIntrinsicHeight() : h;
        d.setBounds(0, 0, w, h);
        if (fm != null) {
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return w;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.translate(x, y + paint.getFontMetricsInt().ascent);
        getDrawable().draw(canvas);
        canvas.restore();
    }
}
