/*
 * Exercises the launcher screen ActMain in a landscape configuration. launch() builds a fresh
 * screen, so the agreement shows unless an earlier launch in the same test agreed. launchAgreed()
 * goes through Launch.main, which agrees and grants permissions, and reuses its controller, so ctl
 * always points at the latest launcher. Values saved through SPUtils survive between launches
 * within a test; several tests rely on this to check the next launch. Launch.close in @After
 * destroys every screen built and joins the app's threads.
 */
package com.zenvevan.xiaoming;

import static com.zenvevan.xiaoming.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.cybeRel.SPUtils;
import com.cybeRel.lgLocal;
import com.elveNia.lxBtn;
import com.elveNia.lxImg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start screen (launcher): intro, agreement, start/calibrate/operations, voice prompts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
public class StartScreenTest {

    /**
     * Lets tests drive the lifecycle (pause, stop, destroy) and read the instance after a
     * recreate.
     */
    private ActivityController<ActMain> ctl;

    private ActMain launch() {
        ctl = build(ActMain.class).setup();
        return ctl.get();
    }

    private ActMain launchAgreed() {
        ActMain a = main();
        // Copies Launch's controller so ctl refers to the launcher through either path.
        ctl = launcher;
        return a;
    }

    @After
    public void end() {
        Launch.close();
    }

    @Test
    public void introAnimatesAndLoopsVideoWithSavedMute() {
        List<MediaPlayer> video = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, sh) -> {
            // Only players created on the main thread are kept: the voice players are built on a
            // background thread, so this list holds the intro video players.
            if (Looper.myLooper() == Looper.getMainLooper()) video.add(mp);
        });
        ActMain a = launchAgreed();
        // setup() runs the frames: the 2 s exit animation has played and hidden the intro image
        assertTrue(SystemClock.uptimeMillis() >= 2000);
        assertEquals(View.GONE, a.findViewById(R.id.ActMianAnimImg).getVisibility());
        assertEquals(1, SPUtils.get(a, ActMain.Anim, 0)); // the next launch plays the next animation

        // The latest main-thread player is the intro video.
        MediaPlayer mp = video.get(video.size() - 1);
        ShadowMediaPlayer sh = shadowOf(mp);
        assertEquals(ShadowMediaPlayer.State.STARTED, sh.getState());
        assertTrue(mp.isLooping());
        // The intro video starts unmuted, at volume 1.
        assertEquals(1f, sh.getLeftVolume(), 0f);

        a.findViewById(R.id.AcctMainVoiceBtn).performClick();
        // The voice button mutes both channels.
        assertEquals(0f, sh.getLeftVolume(), 0f);
        assertEquals(0f, sh.getRightVolume(), 0f);
        ctl.pause().stop().destroy();
        // Destroying the screen saves the mute choice as Volume true.
        assertEquals(true, SPUtils.get(a, ActMain.Volume, false));

        video.clear();
        ActMain b = launch();
        ShadowLooper.idleMainLooper();
        // The next launch reads the saved Volume: the button shows selected and the new video
        // player starts at volume 0.
        assertTrue(((lxBtn) b.findViewById(R.id.AcctMainVoiceBtn)).getSel());
        assertEquals(0f, shadowOf(video.get(video.size() - 1)).getLeftVolume(), 0f);
    }

    @Test
    public void languageToggleSavesChineseAndRecreatesScreen() {
        ActMain a = launchAgreed();
        assertEquals("Start", ((TextView) a.findViewById(R.id.ActMainStartTx)).getText().toString());
        a.findViewById(R.id.LanguageBtn).performClick();
        ShadowLooper.idleMainLooper();
        // The toggle saves "zh" and recreates the screen; ctl.get() then returns the new instance,
        // shown in Chinese.
        assertEquals("zh", lgLocal.getLanguage(a));
        ActMain b = ctl.get();
        assertTrue(a.isDestroyed()); // recreated
        assertEquals("开始", ((TextView) b.findViewById(R.id.ActMainStartTx)).getText().toString());
        assertTrue(((lxImg) b.findViewById(R.id.LanguageBtn)).getSel());
    }

    @Test
    public void agreeHidesOverlayForGoodAndAsksFourPermissions() {
        ActMain a = launch();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainAgreeFl).getVisibility());
        a.findViewById(R.id.mainAgree).performClick();
        // Agreeing hides the overlay and requests four permissions with request code 100.
        assertEquals(View.GONE, a.findViewById(R.id.mainAgreeFl).getVisibility());
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(100, req.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.RECORD_AUDIO"}, req.requestedPermissions);
        // isDisgree is saved as false, which is what keeps the overlay hidden on the next launch.
        assertEquals(false, SPUtils.get(a, "isDisgree", true));
        // next launch: no overlay
        assertEquals(View.GONE, launch().findViewById(R.id.mainAgreeFl).getVisibility());
    }

    @Test
    public void disagreeClosesAppAndOverlayReturns() {
        ActMain a = launch();
        a.findViewById(R.id.mainDisagree).performClick();
        // Disagreeing finishes the screen without asking for permissions and saves nothing, so the
        // overlay comes back.
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(View.VISIBLE, launch().findViewById(R.id.mainAgreeFl).getVisibility());
    }

    @Test
    public void startWithGpsOnOpensFlightScreen() {
        Intent i = flightIntent();
        // Start passes flag 1 to the flight screen.
        assertEquals(1, i.getIntExtra("flag", -1));
        // created only: its onResume starts a thread that pings a host name
        ActStPlay p = build(ActStPlay.class, i).create().get();
        assertFalse(p.isFinishing());
    }

    @Test
    public void startWithGpsOffPromptsForLocationSettings() {
        gps(false);
        ActMain a = launchAgreed();
        a.findViewById(R.id.ActMainStartBtn).performClick();
        // With GPS off, Start opens no screen and shows a prompt dialog instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.lxDialogPromptCommitBtn).performClick();
        assertFalse(d.isShowing());
        // Confirming closes the prompt and opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void calibrateAndOperationsOpenTheirScreens() {
        ActMain a = launchAgreed();
        // These buttons are composite views, so the click goes to their inner lxHTextBtn_mainView.
        a.findViewById(R.id.ActMainCailBtn).findViewById(R.id.lxHTextBtn_mainView).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActStPlay.class.getName(), i.getComponent().getClassName());
        // Calibrate opens the flight screen with flag 0; operations opens HelpMain.
        assertEquals(0, i.getIntExtra("flag", -1));
        a.findViewById(R.id.ActMainOPSBtn).findViewById(R.id.lxHTextBtn_mainView).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(HelpMain.class.getName(), i.getComponent().getClassName());
    }

    private static MediaPlayer[] voicePlayers() {
        // The order matches the raw array in the voice-prompt test, index for index, and every
        // entry is a static field on ActMain.
        return new MediaPlayer[]{ActMain.alarmPlayer, ActMain.flyingPalyer, ActMain.landPalyer, ActMain.unlockPlayer,
                ActMain.returnStartPalyer, ActMain.cancelReturnPlayer, ActMain.lowPowerPalyer, ActMain.lowPowerSeriousPlayer,
                ActMain.overOneKiloPalyer, ActMain.maxDistancePlayer, ActMain.startEnterGpsPalyer, ActMain.controlBatLowPlayer,
                ActMain.returnAlarmPalyer, ActMain.Out2k, ActMain.Out3k, ActMain.Out4k, ActMain.Out5k, ActMain.Out6k,
                ActMain.Out7k, ActMain.Out8k, ActMain.Out9k, ActMain.Out10k, ActMain.recordStartPlayer,
                ActMain.recordStopPlayer, ActMain.takePhotoPlayer};
    }

    /** Waits (bounded) for the background thread to build all the players. */
    private static void waitVoicePlayers() throws InterruptedException {
        // Polls every 20 ms for up to 20 s; it never fails on its own, so the assertions after it
        // report any player still missing.
        long end = System.currentTimeMillis() + 20000;
        while (Arrays.asList(voicePlayers()).contains(null) && System.currentTimeMillis() < end) Thread.sleep(20);
    }

    @Test
    public void voicePromptsAreBuiltFromRawAndReleasedOnExit() throws Exception {
        launchAgreed();
        waitVoicePlayers();
        ctl.pause().stop().destroy();
        // Destroying the launcher releases every voice player and sets each static field to null.
        for (MediaPlayer mp : voicePlayers()) assertNull(mp);

        launch(); // the next start builds them again
        waitVoicePlayers();
        int[] raw = {R.raw.alarm, R.raw.flying_cn, R.raw.chinese_land, R.raw.chinese_unlock, R.raw.chinese_return_start,
                R.raw.chinese_return_cancel, R.raw.chinese_low_power_warn_ai, R.raw.chinese_low_power_warn_serious,
                R.raw.over_a_kilometer_cn, R.raw.chinese_max_distance_notify, R.raw.chinese_get_start_into_gps,
                R.raw.rtcbatlow_cn, R.raw.du, R.raw.out2k_cn, R.raw.out3k_cn, R.raw.out4k_cn, R.raw.out5k_cn,
                R.raw.out6k_cn, R.raw.out7k_cn, R.raw.out8k_cn, R.raw.out9k_cn, R.raw.out10k_cn,
                R.raw.recording_star, R.raw.recording_end, R.raw.paizhao};
        MediaPlayer[] all = voicePlayers();
        for (int k = 0; k < all.length; k++) {
            assertNotNull("player " + k, all[k]);
            // Player k must be built from raw resource k and left prepared.
            assertEquals("player " + k, raw[k], shadowOf(all[k]).getSourceResId());
            assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(all[k]).getState());
        }
    }
}
