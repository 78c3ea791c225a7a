/*
 * Tests the song list opened from a singer. Its menu likes, reserves, moves first and plays the
 * selected song, and a liked row shows its favourite flag. The liked song then appears on the
 * favourites page together with its singer. openNoraValesSongs is the shared way in, and the last
 * test checks that the page leaves the EventBus when the process ends.
 */
package com.belnolia.cookara_br_a.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.AppProcess;
import com.belnolia.cookara_br_a.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SingerSongsFragmentTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        controller = AppProcess.launchConnected();
        activity = controller.get();
    }

    @After
    public void exit() {
        AppProcess.exit(controller);
    }

    // Opens the singer page and taps its fifth singer, Nora Vale: Morning Lights (10001), Paper
    // Boats (10002).
    private void openNoraValesSongs() {
        activity.findViewById(R.id.imageViewSinger).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.singerFragment.isVisible(), 5000));
        ListView singers = MainActivity.singerFragment.getView().findViewById(R.id.recycleView);
        // Exactly five rows must be on screen before the tap; position 4 is Nora Vale.
        assertTrue(Host.runUntil(() -> singers.getChildCount() == 5, 10000));
        singers.performItemClick(singers.getChildAt(4), 4, singers.getItemIdAtPosition(4));
        assertTrue(Host.runUntil(() -> MainActivity.singerSongsFragment.isVisible(), 5000));
    }

    @Test
    public void menuLikesOrdersSticksAndPlaysTheTappedSong() {
        openNoraValesSongs();
        View page = MainActivity.singerSongsFragment.getView();
        RecyclerView songs = page.findViewById(R.id.recycleView_singerSong);

        // Row 1 is Paper Boats (10002); selecting it shows the menu bar.
        songs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout1).getVisibility());
        page.findViewById(R.id.imageMenu_like).performClick();
        page.findViewById(R.id.imageMenu_order).performClick();
        // Only the liked row gets the flag, and reserving it puts 10002 alone on the queue.
        assertTrue(Host.runUntil(() -> songs.getChildAt(1).findViewById(R.id.image_favflag).getVisibility() == View.VISIBLE, 2000));
        assertEquals(View.GONE, songs.getChildAt(0).findViewById(R.id.image_favflag).getVisibility());
        assertEquals(Collections.singletonList(10002), ShadowCooKaraClientLib.queue());

        // Row 0, Morning Lights (10001), moved first gives 10001, 10002, and play then uses this
        // selection.
        songs.getChildAt(0).performClick();
        page.findViewById(R.id.imageMenu_stick).performClick();
        assertEquals(Arrays.asList(10001, 10002), ShadowCooKaraClientLib.queue());
        page.findViewById(R.id.imageMenu_play).performClick();
        assertEquals("Morning Lights", CooKaraClientLib.GetCurrentSongName());

        activity.findViewById(R.id.imageViewFavo).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.favoFragment.isVisible(), 5000));
        RecyclerView favourites = MainActivity.favoFragment.getView().findViewById(R.id.recycleView);
        // The like stored the song with its singer in the favourites, so that page lists one row.
        assertTrue(Host.runUntil(() -> favourites.getChildCount() == 1, 5000));
        assertEquals("Paper Boats", ((TextView) favourites.getChildAt(0).findViewById(R.id.textView_SongName)).getText().toString());
        assertEquals("Nora Vale", ((TextView) favourites.getChildAt(0).findViewById(R.id.textView_SongSinger)).getText().toString());
    }

    @Test
    public void thePageLeavesTheEventBusWhenTheAppEnds() {
        openNoraValesSongs();
        SingerSongsFragment page = MainActivity.singerSongsFragment;
        AppProcess.exit(controller);
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(page));
    }
}
