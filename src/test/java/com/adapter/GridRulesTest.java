package com.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One day's grid of the album: its day, the photo/video tabs, selection and deletion. */
@RunWith(RobolectricTestRunner.class)
public class GridRulesTest {

    @Test
    public void daysGridFiltersSelectsAndDeletes() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(act);
        grid.setNumColumns(3);
        act.setContentView(grid);
        // the album's picture folder (from Android Q on), as ActHAlbum lists it
        String dir = act.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/";
        List<lxFileItem> items = new ArrayList<>();
        for (String n : new String[]{"20240102_080000.jpg", "20240102_090000.mp4", "20240102_100000.PNG"}) {
            assertTrue(new File(dir + n).createNewFile());
            items.add(new lxFileItem(n, dir));
        }
        assertTrue(new File(dir + "20240102_080000.jpg.pic").createNewFile());
        lgGridApt apt = new lgGridApt(act, grid);
        final int[] shown = {-1};
        apt.setFilterCbk(n -> shown[0] = n);
        apt.setList(items, false);
        grid.setAdapter(apt);
        apt.setVw(300);
        shadowOf(Looper.getMainLooper()).idle();
        // the grid's day: ActHAlbum finds an item's grid by this key
        assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20240102").getTime(), apt.timeMs);
        assertEquals(3, apt.getCount());

        apt.upFilter(1);                     // the video tab
        assertEquals(1, shown[0]);
        apt.upFilter(0);                     // the photo tab
        assertEquals(2, shown[0]);
        assertEquals(2, apt.getCount());

        apt.setEdit(true);
        apt.setAllSel(1);                    // select all
        assertEquals(2, apt.getSelCount());
        assertFalse(apt.hasNotSel());
        apt.setAllSel(3);                    // long press on edit: invert
        assertEquals(0, apt.getSelCount());
        ((lxFileItem) apt.getItem(0)).IsSel ^= true;  // a tap in edit mode
        ArrayList<String> img = new ArrayList<>(), rec = new ArrayList<>();
        apt.getSelPath(img, rec);
        assertEquals(Arrays.asList(dir + "20240102_080000.jpg"), img);
        assertTrue(rec.isEmpty());

        // delete selected: the file and its thumbnail go, the grid keeps the rest
        apt.delSelItem();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(dir + "20240102_080000.jpg").exists());
        assertFalse(new File(dir + "20240102_080000.jpg.pic").exists());
        assertTrue(new File(dir + "20240102_100000.PNG").exists());
        assertArrayEquals(new String[]{dir + "20240102_100000.PNG"}, apt.getPathArray());
        apt.setAllSel(1);
        apt.setEdit(false);                  // leaving edit mode clears the selection
        assertEquals(0, apt.getSelCount());

        // a file not named by its date belongs to no day
        apt.setList(Arrays.asList(new lxFileItem("DCIM0001.jpg", dir)), false);
        assertEquals(-1, apt.timeMs);
    }
}
