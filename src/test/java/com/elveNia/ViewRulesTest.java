package com.elveNia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The shared dialog's callbacks by dialog id, and the joystick's values from touches. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    static class Calls implements lxDialog.Callback {
        final List<String> got = new ArrayList<>();
        public void onlxDialogTimeOut(int w) { got.add("timeout " + w); }
        public void onlxDialogCancel(int w) { got.add("cancel " + w); }
        public void onlxDialogCommit(int w) { got.add("commit " + w); }
        public void onlxDialotChose(int w, Map.Entry<String, Integer> e) { got.add("chose " + w); }
        public void onlxDialogDismiss(int w) { got.add("dismiss " + w); }
    }

    @Test
    public void dialogCallbacksCarryTheDialogId() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        lxDialog d = lxDialog.getInstance();
        Calls a = new Calls(), b = new Calls();
        // ActStPlay's dash prompt: commit reports 120 and leaves the dialog up; cancel closes it
        d.showPrompt(act, a, 120, "dash?");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.lxDialogPromptCommitBtn).performClick();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.lxDialogPromptCancelBtn).performClick();
        assertEquals(Arrays.asList("commit 120", "cancel 120", "dismiss 120"), a.got);
        assertFalse(prompt.isShowing());
        assertEquals(-1, d.mWhat);

        // a loading dialog times out under its own id (the album passes no tip: the line is hidden)
        a.got.clear();
        d.showLoad(act, a, 108, 500, null);
        Dialog load = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, load.findViewById(R.id.lxDialogLoadTipText).getVisibility());
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertTrue(a.got.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("timeout 108"), a.got);

        // a new dialog replaces the open one: the old caller hears its own id dismissed
        d.showPrompt(act, b, 121, "fade away?");
        assertEquals(Arrays.asList("timeout 108", "dismiss 108"), a.got);
        assertFalse(load.isShowing());
        // closed before its time: no timeout comes later
        d.close();
        d.showLoad(act, a, 108, 500, "wait");
        d.close();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("dismiss 121"), b.got);
        assertEquals(Arrays.asList("timeout 108", "dismiss 108", "dismiss 108"), a.got);
    }

    private static boolean touch(View v, int action, float x, float y) {
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void joystickGivesStickValuesFromTouchesAndCentresOnRelease() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(act);
        act.setContentView(root);
        lgHraeSlider sl = new lgHraeSlider(act);
        root.addView(sl);
        // the left stick as ActStPlay sets it: may reach the right edge, a margin on the left
        cybeRel.setViewFLayout(0, 0, 300, 300, sl);
        sl.setEnMg(new lgHraeSlider.lgb4(false, false, false, true));
        sl.setEnableUpTouchHidden(false);
        sl.setMargin(new lgHraeSlider.lgf4(0, 0, 40, 0));
        sl.setOfst(new lgHraeSlider.lgf2(0, 0));
        sl.setVirtual(new lgHraeSlider.lgf2(.06f, .06f));
        shadowOf(Looper.getMainLooper()).idle();
        float r = 260 * 0.3f; // the base's radius: 0.3 of the short side inside the margins

        assertTrue(touch(sl, MotionEvent.ACTION_DOWN, 150, 150));
        assertEquals(0.5f, sl.xPercent(), 1e-4f);
        touch(sl, MotionEvent.ACTION_MOVE, 150 + r, 150);         // full right
        assertEquals(1f, sl.xPercent(), 1e-4f);
        assertEquals(0.5f, sl.yPercent(), 1e-4f);
        touch(sl, MotionEvent.ACTION_MOVE, 150, 150 - 3 * r);     // past the rim: full up
        assertEquals(1f, sl.yPercent(), 1e-4f);
        touch(sl, MotionEvent.ACTION_MOVE, 150 - 5, 150 + 5);     // inside the dead band
        assertEquals(0.5f, sl.xPercent(), 0f);
        assertEquals(0.5f, sl.yPercent(), 0f);
        touch(sl, MotionEvent.ACTION_MOVE, 150 - r / 2, 150 + r / 2);
        assertEquals(0.25f, sl.xPercent(), 1e-4f);
        assertEquals(0.25f, sl.yPercent(), 1e-4f);
        touch(sl, MotionEvent.ACTION_UP, 150 - r / 2, 150 + r / 2);
        assertEquals(0.5f, sl.xPercent(), 0f);
        assertEquals(0.5f, sl.yPercent(), 0f);

        // at the right edge the base follows the finger; at the bottom it stays inside
        touch(sl, MotionEvent.ACTION_DOWN, 290, 150);
        assertEquals(0.5f, sl.xPercent(), 0f);
        touch(sl, MotionEvent.ACTION_UP, 290, 150);
        touch(sl, MotionEvent.ACTION_DOWN, 150, 290);
        assertEquals(0.5f - 68 / r / 2, sl.yPercent(), 1e-4f);
        touch(sl, MotionEvent.ACTION_UP, 150, 290);
        // a touch in the margin is left to the views beneath and moves nothing
        assertFalse(touch(sl, MotionEvent.ACTION_DOWN, 20, 150));
        assertFalse(touch(sl, MotionEvent.ACTION_MOVE, 100, 100));
        assertEquals(0.5f, sl.xPercent(), 0f);
        assertEquals(0.5f, sl.yPercent(), 0f);
    }
}
