/*
 * Stand-in for the drone camera library's hand-gesture detector. It has no model, so it finds no
 * gesture in any frame.
 */
package com.lgProLib;

import android.content.Context;

public class lxGesture {
    public lxGesture(Context ctx) { }

    /** The label of the gesture seen in the frame, or null when there is none. */
    public String onGestureDetect(lxByteArray frame, int w, int h, int frameNum) {
        return null;
    }

    public void Destroy() { }

    public static class lxByteArray {
        public final byte[] Data;

        public lxByteArray(byte[] data) { Data = data; }
    }

    public static class lxBox {
        /** Labels by class index; ActStPlay reads 0 (re-arms gestures), 2 (palm: record) and 3 (photo). */
        public static String[] classNamestrs = {"none", "fist", "palm", "yeah"};
    }
}
