/*
 * Tests the recordings page, which lists recordings either on the box or in the local record
 * folder. Recordings are made by playing a song and finishing it on ShadowCooKaraClientLib.
 * ShadowMediaPlayer is given the recording's HTTP URL so that streaming can be prepared. The
 * helpers share the page and list fields that openRemote sets, so they only work after it runs.
 * The tests cover streaming on and off, downloading into the record folder, a share that fails
 * when the box has lost the recording, and the release of the media player and EventBus
 * registration on exit.
 */
package com.belnolia.cookara_br_a.fragment;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.AppProcess;
import com.belnolia.cookara_br_a.activity.MainActivity;
import com.belnolia.cookara_br_a.constant.Cookara;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Set by openRemote; null until it runs.
     */
    View page;
    RecyclerView list;

    @Before
    public void start() throws Exception {
        controller = AppProcess.launchConnected();
        activity = controller.get();
    }

    // The app ends its process on destroy; a new process starts with these statics fresh, its
    // count of the box's recordings too.
    @After
    public void exit() {
        AppProcess.exit(controller);
        MainActivity.lastRecSongCount = 0;
    }

    private View row() {
        return list.getChildAt(0);
    }

    private String rowName() {
        return ((TextView) row().findViewById(R.id.textView_SongName)).getText().toString();
    }

    /**
     * The resource id that the play button's drawable was created from, which tells the play icon
     * from the stop icon.
     */
    private int playIcon() {
        return shadowOf(((ImageView) page.findViewById(R.id.imageMenu_play)).getDrawable()).getCreatedFromResId();
    }

    // Opens the page on the box's recordings and waits for that many rows.
    private void openRemote(int rows) {
        activity.findViewById(R.id.imageViewRecord).performClick();
        // A short run lets the page's view exist before it is read.
        Host.run(100);
        page = MainActivity.recordFragment.getView();
        list = page.findViewById(R.id.recycleView);
        page.findViewById(R.id.textView_remote).performClick();
        // Loading the box's list can take a while, hence the 15 s limit.
        assertTrue(Host.runUntil(() -> list.getChildCount() == rows, 15000));
    }

    // The list refreshes every 5 s and drops the selection, so each action picks the row again.
    private void onRow(int id) {
        row().performClick();
        page.findViewById(id).performClick();
    }

    @Test
    public void aFinishedSongIsListedStreamedDownloadedAndListedLocally() {
        CooKaraClientLib.PlayEx("10001");
        ShadowCooKaraClientLib.finishSong();
        // Gives recording 0's URL a 60 s duration so the shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CooKaraClientLib.GetRecSongHttp(0)), new ShadowMediaPlayer.MediaInfo(60000, 0));

        openRemote(1);
        assertEquals("Morning_Lights_1.wav", rowName());

        // Play toggles: the first press shows the row's playing marker and the stop icon, and the
        // second hides the marker and restores the play icon.
        onRow(R.id.imageMenu_play);
        assertTrue(Host.runUntil(() -> row().findViewById(R.id.playing).getVisibility() == View.VISIBLE, 3000));
        assertEquals(R.mipmap.menu_stop, playIcon());
        onRow(R.id.imageMenu_play);
        assertTrue(Host.runUntil(() -> row().findViewById(R.id.playing).getVisibility() == View.GONE, 3000));
        assertEquals(R.mipmap.menu_play, playIcon());

        // The like action downloads the recording into the record folder; the wait ends once the
        // file reaches its full expected length.
        onRow(R.id.imageMenu_like);
        File file = new File(Cookara.CooKaraRecordFolder, "Morning_Lights_1.wav");
        assertTrue(Host.runUntil(() -> file.length() == 44 + 32000, 5000));

        page.findViewById(R.id.textView_local).performClick();
        Host.run(100);
        assertEquals(1, list.getChildCount());
        assertEquals("Morning_Lights_1.wav", rowName());
        // No row is picked after the switch, so an action only asks for one.
        ShadowToast.reset();
        // Earlier toasts are cleared so the check sees only a toast raised by this click.
        page.findViewById(R.id.imageMenu_play).performClick();
        assertEquals(activity.getString(R.string.menuhint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordingTheBoxHasLostIsNeitherSavedNorShared() {
        CooKaraClientLib.PlayEx("10001");
        ShadowCooKaraClientLib.finishSong();
        CooKaraClientLib.PlayEx("10003");
        ShadowCooKaraClientLib.finishSong();
        // Recording 0 (Morning Lights) is removed from the box while the box still lists it, so
        // downloading it must fail.
        ShadowCooKaraClientLib.loseRecording(0);
        openRemote(2);

        // Clears earlier started intents, so a share started later would be seen.
        shadowOf(activity).clearNextStartedActivities();
        onRow(R.id.imageMenu_share);
        assertTrue(Host.runUntil(() -> activity.getString(R.string.Download_fail).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Three more seconds show that no file appears and no share starts late.
        Host.run(3000);
        assertFalse(new File(Cookara.CooKaraRecordFolder, "Morning_Lights_1.wav").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the next download, of a recording the box has, is only saved
        list.getChildAt(1).performClick();
        page.findViewById(R.id.imageMenu_like).performClick();
        File file = new File(Cookara.CooKaraRecordFolder, "Highway_Echo_2.wav");
        assertTrue(Host.runUntil(() -> file.length() == 44 + 32000, 5000));
        Host.run(3000);
        // Saving on its own starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closingTheAppReleasesThePlayerAndLeavesTheEventBus() {
        CooKaraClientLib.PlayEx("10001");
        ShadowCooKaraClientLib.finishSong();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CooKaraClientLib.GetRecSongHttp(0)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        openRemote(1);
        onRow(R.id.imageMenu_play);
        assertTrue(Host.runUntil(() -> row().findViewById(R.id.playing).getVisibility() == View.VISIBLE, 3000));

        RecordFragment fragment = MainActivity.recordFragment;
        // The player is taken before exit so its shadow state can still be read afterwards.
        MediaPlayer player = fragment.mediaPlayer;
        AppProcess.exit(controller);
        controller = null;
        // END is the state a MediaPlayer enters after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }
}
