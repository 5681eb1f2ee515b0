/*
 * Formats each message with String.format under Locale.ENGLISH before handing it to
 * android.util.Log, so numbers use a dot separator.
 */
package com.cybeRel;

import android.util.Log;

import java.util.Locale;

/**
 * printf-style wrapper around android.util.Log: Lg.d(TAG, "WxH:%.0fx%.0f", w, h).
 */
public class Lg {
    public static void d(String tag, String fmt, Object... args) {
        Log.d(tag, String.format(Locale.ENGLISH, fmt, args));
    }

    public static void i(String tag, String fmt, Object... args) {
        Log.i(tag, String.format(Locale.ENGLISH, fmt, args));
    }
}
