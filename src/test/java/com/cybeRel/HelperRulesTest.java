package com.cybeRel;

import static org.junit.Assert.*;

import android.content.Context;

import com.briletra.GpsDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

/** The helpers the album, the photo viewer and the start screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void fileTypesAsTheAlbumAndViewerSortThem() {
        // ActHAlbum's photo and video filters (dotted suffixes), any case
        assertTrue(cybeRel.checkFType1("20240102_101010.JPG", ".jpg", ".jpeg", ".png"));
        assertTrue(cybeRel.checkFType1("20240102_101010.mp4", ".mov", ".mp4"));
        assertFalse(cybeRel.checkFType1("20240102_101010.mp4", ".jpg", ".jpeg", ".png"));
        // ActPhoto's picture test (extension without the dot), on a path with dots in folders
        assertTrue(cybeRel.checkFType("/sd/a.b/IMG.Jpeg", "jpg", "png", "jpeg"));
        assertFalse(cybeRel.checkFType("/sd/a.b/clip.avi", "jpg", "png", "jpeg"));
        // an unknown type or no extension at all is not a picture or a video
        assertFalse(cybeRel.checkFType1("notes.jpg.txt", ".mov", ".mp4", ".avi", ".jpg", ".jpeg", ".png"));
        assertFalse(cybeRel.checkFType("/sd/a.b/README", "jpg", "png", "jpeg"));
    }

    @Test
    public void sizeAndTimeTextsShownInTheAlbum() {
        assertEquals("512B", cybeRel.getSizeStr(512));
        assertEquals("1KB", cybeRel.getSizeStr(1536));
        assertEquals("5.0MB", cybeRel.getSizeStr(5L * 1024 * 1024 + 1));
        assertEquals("1.50GB", cybeRel.getSizeStr(1536L * 1024 * 1024));
        assertEquals("1.07GB", cybeRel.getSizeStr(1100L * 1024 * 1024));
        long t = new GregorianCalendar(2024, 0, 2, 3, 4, 5).getTimeInMillis();
        assertEquals("2024-01-02 03:04:05", cybeRel.TimeLong2Str(null, t));
        assertEquals("20240102-03040500", cybeRel.TimeLong2Str("yyyyMMdd-HHmmssSS", t));
    }

    @Test
    public void onlyRealDatesGroupFilesByDay() {
        assertTrue(cybeRel.isValidDate("20240229"));
        // the album passes the first 8 characters of a name: these are not days
        assertFalse(cybeRel.isValidDate("20230229"));
        assertFalse(cybeRel.isValidDate("20241301"));
        assertFalse(cybeRel.isValidDate("IMG_0001"));
        assertFalse(cybeRel.isValidDate(""));
    }

    @Test
    public void settingsSavedAreReadBackInTheFormsTheAppUses() {
        Context c = RuntimeEnvironment.getApplication();
        // ActMain: mute state, intro animation index; ActStPlay: firmware version; fence
        assertFalse(cybeRel.getDataInLocal(c, "Volume", false));
        assertEquals(0, cybeRel.getDataInLocal(c, "Anim", 0));
        cybeRel.saveDataInLocal(c, "Volume", true);
        cybeRel.saveDataInLocal(c, "Anim", 3);
        cybeRel.saveDataInLocal(c, "FMversion", "V1.2");
        SPUtils.put(c, "FecenDistance", 500);
        assertTrue(cybeRel.getDataInLocal(c, "Volume", false));
        assertEquals(3, cybeRel.getDataInLocal(c, "Anim", 0));
        assertEquals("V1.2", SPUtils.get(c, "FMversion", ""));
        assertEquals(500, (int) SPUtils.get(c, "FecenDistance", 3000));
        assertEquals(100, (int) (Integer) SPUtils.get(c, "FecenAltidus", 100));
        // language: the system's until the user picks one
        assertEquals("en", lgLocal.getLanguage(c));
        lgLocal.setLanguage(c, "zh");
        assertEquals("zh", lgLocal.getLanguage(c));
        assertEquals("zh", lgLocal.getLocale(c).getLanguage());
    }

    @Test
    public void storedPointsAreReadBack() {
        DBUtils db = DBUtils.newInstances("t");
        db.insert(new GpsDataBean("22.5", "113.9"));
        db.insert(new GpsDataBean("22.6", "114.0"));
        java.util.ArrayList<GpsDataBean> all = db.queryAll();
        assertEquals(2, all.size());
        assertEquals("22.5\n\n113.9", all.get(0).getData());
        assertEquals("22.6\n\n114.0", all.get(1).getData());
    }
}
