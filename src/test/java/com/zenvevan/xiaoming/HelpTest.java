/*
 * Walks the help screens from the launcher: openHelpMain presses the operations button and builds
 * HelpMain from the intent it started, and openTile presses a tile and builds ActHelp from its
 * intent the same way. Screens are built by hand from the recorded intent because under
 * Robolectric a started activity is only recorded. The tests check the language extra, the title,
 * page count, first image, a swipe to the next page and both back buttons, on the landscape xhdpi
 * screen set by the qualifier.
 */
package com.zenvevan.xiaoming;

import static com.zenvevan.xiaoming.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Help: the operations button, the two tiles of HelpMain and the pages of ActHelp. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class HelpTest {
    @After
    public void end() {
        Launch.close();
    }

    private static Intent next(android.app.Activity a) {
        // Takes the most recently started intent off the shadow's queue.
        return shadowOf(a).getNextStartedActivity();
    }

    /** From the launcher, agreed, to HelpMain through the operations button. */
    private HelpMain openHelpMain() {
        ActMain m = main();
        // The click goes to the button's inner main view, the one that reacts.
        m.findViewById(R.id.ActMainOPSBtn).findViewById(R.id.lxHTextBtn_mainView).performClick();
        return build(HelpMain.class, next(m)).setup().get();
    }

    private static ActHelp openTile(HelpMain h, int tile) {
        // A tile reacts through its bg child.
        h.findViewById(tile).findViewById(R.id.bg).performClick();
        Intent i = next(h);
        assertEquals(ActHelp.class.getName(), i.getComponent().getClassName());
        return build(ActHelp.class, i).setup().get();
    }

    /** The image of the first page (page 0 is the pager's first child). */
    private static int firstImage(ViewPager p) {
        // Reads which resource the page drawable was made from, which tells the image language.
        return shadowOf(((ImageView) p.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private static void swipeUp(ViewPager p) {
        long t = SystemClock.uptimeMillis();
        // The finger starts at 80% of the height and moves up 6% every 20 ms for ten steps, ending
        // at 20% on release at 220 ms, a drag long and quick enough to page forward.
        float x = p.getWidth() / 2f, h = p.getHeight();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.8f, 0));
        for (int k = 1; k <= 10; k++)
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, x, h * (0.8f - k * 0.06f), 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, h * 0.2f, 0));
        // Idling lets the pager settle before its current item is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chineseTileOpensChineseHelpPagedBySwipe() {
        ActHelp a = openTile(openHelpMain(), R.id.help_china);
        // The Chinese tile passes help = 1, the English tile help = 2.
        assertEquals(1, a.getIntent().getIntExtra("help", 0));
        assertEquals("操作说明", ((TextView) a.findViewById(R.id.helpcontentTitle)).getText().toString());
        ViewPager p = a.findViewById(R.id.verticalViewPager);
        assertEquals(12, p.getAdapter().getCount());
        assertEquals(0, p.getCurrentItem());
        swipeUp(p);
        assertEquals(1, p.getCurrentItem());
    }

    @Test
    public void englishTileOpensEnglishImagesAndBackCloses() {
        HelpMain h = openHelpMain();
        ActHelp a = openTile(h, R.id.help_eg);
        assertEquals(2, a.getIntent().getIntExtra("help", 0));
        assertEquals("Instruction", ((TextView) a.findViewById(R.id.helpcontentTitle)).getText().toString());
        assertEquals(R.mipmap.help_01_en, firstImage(a.findViewById(R.id.verticalViewPager)));
        a.findViewById(R.id.helpcontentBack).performClick();
        assertTrue(a.isFinishing());
        h.findViewById(R.id.Help_back).performClick();
        assertTrue(h.isFinishing());
    }
}
