/*
 * Exercises the reserved-songs page. Songs are reserved on the song page, the page lists the box's
 * queue, and its menu moves a song first or deletes it. After each step the test checks the queue
 * in ShadowCooKaraClientLib and the badge count. Two tests watch the page's periodic refresh: one
 * counts open descriptors on the song database across several refreshes. The other checks that
 * refreshing stops once the page is hidden after the activity was stopped and restarted. The last
 * test checks EventBus unregistration when the process ends.
 */
package com.belnolia.cookara_br_a.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProFragmentTest {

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

    // The reserved page's list, once the page is shown.
    private RecyclerView showPage() {
        activity.findViewById(R.id.imageViewProg).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.proFragment.isVisible(), 5000));
        return MainActivity.proFragment.getView().findViewById(R.id.recycleView_Pro);
    }

    // How many descriptors this process holds open on that file.
    private static long openHandles(File file) throws IOException {
        // The canonical path is compared because each /proc/self/fd entry is a symlink to the
        // resolved path of an open file; this only works where /proc exists, as on Linux.
        String path = file.getCanonicalPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().equals(path);
                } catch (IOException gone) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void listsTheReservedSongsMovesOneFirstAndDeletesOne() {
        // ordered on the song page: Blue Harbour, Highway Echo, Morning Lights
        AppProcess.onSongRows(R.id.imageMenu_order, 0, 2, 3);
        // Reserving rows 0, 2 and 3 puts 10007, 10003, 10001 on the box in that order.
        assertEquals(Arrays.asList(10007, 10003, 10001), ShadowCooKaraClientLib.queue());
        TextView badge = activity.findViewById(R.id.TextViewBagde);
        // The badge is updated on its own schedule, so the wait allows up to 6 s for it to show 3.
        assertTrue(Host.runUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("3"), 6000));

        activity.findViewById(R.id.imageViewProg).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.proFragment.isVisible(), 5000));
        View page = MainActivity.proFragment.getView();
        RecyclerView list = page.findViewById(R.id.recycleView_Pro);
        assertTrue(Host.runUntil(() -> list.getChildCount() == 3, 5000));
        assertEquals(Arrays.asList("10007 Blue Harbour", "10003 Highway Echo", "10001 Morning Lights"), AppProcess.rows(list, R.id.textView_no));

        // Row 2 (Morning Lights, 10001) moved first gives 10001, 10007, 10003; the box's queue
        // changes at once, while the list needs a short run to redraw.
        list.getChildAt(2).performClick();
        page.findViewById(R.id.imageMenu_stick).performClick();
        assertEquals(Arrays.asList(10001, 10007, 10003), ShadowCooKaraClientLib.queue());
        Host.run(200);
        assertEquals(Arrays.asList("10001 Morning Lights", "10007 Blue Harbour", "10003 Highway Echo"), AppProcess.rows(list, R.id.textView_no));

        // Row 1 is now Blue Harbour (10007); deleting it leaves 10001, 10003, and the badge drops
        // to 2.
        list.getChildAt(1).performClick();
        page.findViewById(R.id.imageMenu_del).performClick();
        assertEquals(Arrays.asList(10001, 10003), ShadowCooKaraClientLib.queue());
        Host.run(200);
        assertEquals(Arrays.asList("10001 Morning Lights", "10003 Highway Echo"), AppProcess.rows(list, R.id.textView_no));
        assertTrue(Host.runUntil(() -> badge.getText().toString().equals("2"), 6000));

        // the delete cleared the selection: the menu asks for a song and leaves the box alone
        page.findViewById(R.id.imageMenu_stick).performClick();
        assertEquals(activity.getString(R.string.menuhint), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(10001, 10003), ShadowCooKaraClientLib.queue());
    }

    @Test
    public void refreshingTheShownListLeavesNoSongDatabaseOpen() throws Exception {
        AppProcess.onSongRows(R.id.imageMenu_order, 0);
        // Descriptors on the song database are counted before the page opens, so any the app
        // already holds are part of the baseline.
        File songDb = new File(Cookara.dbStr, Cookara.DBNameForSong);
        long before = openHandles(songDb);
        RecyclerView list = showPage();
        assertTrue(Host.runUntil(() -> list.getChildCount() == 1, 5000));
        // the page refreshes every two seconds while shown
        Host.run(6000);
        // Six seconds covers about three refreshes; an equal count means each refresh closes
        // whatever it opened.
        assertEquals(before, openHandles(songDb));
    }

    @Test
    public void hiddenAgainAfterTheAppCameBackThePageStopsRefreshing() {
        AppProcess.onSongRows(R.id.imageMenu_order, 0);
        RecyclerView list = showPage();
        assertTrue(Host.runUntil(() -> list.getChildCount() == 1, 5000));
        activity.findViewById(R.id.imageViewSong).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.songFragment.isVisible(), 5000));
        // the user leaves the app and comes back, then opens the page again and leaves it
        controller.pause().stop().restart().start().resume();
        showPage();
        Host.run(500);
        activity.findViewById(R.id.imageViewSong).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.songFragment.isVisible(), 5000));

        // A new reservation makes the queue 10007, 10003; a page still refreshing would show two
        // items within the next 5 s.
        AppProcess.onSongRows(R.id.imageMenu_order, 2);
        assertEquals(Arrays.asList(10007, 10003), ShadowCooKaraClientLib.queue());
        Host.run(5000);
        // The hidden page keeps the single item it had before.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void thePageLeavesTheEventBusWhenTheAppEnds() {
        showPage();
        ProFragment page = MainActivity.proFragment;
        AppProcess.exit(controller);
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(page));
    }
}
