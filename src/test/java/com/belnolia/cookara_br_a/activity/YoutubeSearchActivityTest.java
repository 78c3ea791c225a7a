/*
 * Robolectric tests of the YouTube search screen against a local YouTubeServer set up for search,
 * with Wi-Fi reported connected. search types a key into the screen's box, sends it, waits for the
 * loading view to hide and checks the row count; title reads a shown row, and typeSongSearch
 * filters the main screen's song list instead. The first test opens the search from a logged-in
 * main screen, likes and plays results on the box, then checks when the song page hands a search
 * on; the second covers a key given at start, the hints for no selection or an empty key, and
 * overlapping searches; the third checks for leftover timer threads.
 */
package com.belnolia.cookara_br_a.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.constant.Cookara;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Set;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;
import youtube.YouTubeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubeSearchActivityTest {

    /**
     * Set only by the first test; exit is handed it, null in the other two.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;
    YoutubeSearchActivity yt;
    ListView list;

    @Before
    public void start() throws Exception {
        Host.trapExit();
        Host.wifiConnected();
        YouTubeServer.useForSearch();
    }

    // The app ends its process on destroy; a new process starts with these statics fresh.
    @After
    public void exit() {
        AppProcess.exit(controller);
    }

    private void search(String key, int rows) {
        EditText edit = yt.findViewById(R.id.searchView_youtube).findViewById(R.id.et_search);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.run(200);
        assertTrue(Host.runUntil(() -> yt.findViewById(R.id.layout_laoding).getVisibility() == View.GONE, 5000));
        assertEquals(rows, list.getCount());
    }

    private String title(int row) {
        // Reads a visible child, so the row must be on screen; child index and list position agree
        // here only while the list is at its top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.textView1)).getText().toString();
    }

    private void typeSongSearch(ListView songs, String key, int rows) {
        ((EditText) main.findViewById(R.id.searchView_song).findViewById(R.id.et_search)).setText(key);
        // No send action is given: the main screen filters its list as the text changes.
        assertTrue(Host.runUntil(() -> songs.getCount() == rows, 5000));
        Host.run(200);
    }

    @Test
    public void searchLikeAndPlayOnTheBoxAndSearchFromTheSongPage() throws Exception {
        controller = Host.launch("MainActivity", null);
        main = controller.get();
        // A LoginStatus of 1 marks the box as logged in.
        assertTrue(Host.runUntil(() -> Cookara.LoginStatus == 1, 30000));
        main.findViewById(R.id.layout_ScanYTB1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("", intent.getStringExtra("key"));
        yt = Robolectric.buildActivity(YoutubeSearchActivity.class, intent).setup().get();
        list = yt.findViewById(R.id.listView_youtube);
        // With the empty key from the main screen no search runs, so the list starts empty.
        assertEquals(0, list.getCount());

        // On the local server zzqx matches nothing and version matches six rows.
        search("zzqx", 0);
        search("version", 6);
        assertEquals("version", ((TextView) yt.findViewById(R.id.textView_keyValue)).getText().toString());
        // The wait also requires row 1's thumbnail, so the row is fully bound before its title is
        // read.
        assertTrue(Host.runUntil(() -> list.getChildCount() > 1
                && ((ImageView) list.getChildAt(1).findViewById(R.id.imageView)).getDrawable() != null, 5000));
        assertEquals("Golden Road Home (Karaoke Version)", title(1));

        // Selecting a row shows the layout1 menu; like then sends that row to the box, whose queue
        // becomes the one-item list holding 0.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, yt.findViewById(R.id.layout1).getVisibility());
        yt.findViewById(R.id.imageMenu_like).performClick();
        assertTrue(Host.runUntil(() -> ShadowCooKaraClientLib.queue().equals(Collections.singletonList(0)), 5000));

        String harbor = title(0);
        // Selecting row 0 and pressing play makes its title the box's current song, and the
        // queue's first entry is still 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        yt.findViewById(R.id.imageMenu_play).performClick();
        assertTrue(Host.runUntil(() -> harbor.equals(CooKaraClientLib.GetCurrentSongName()), 5000));
        assertEquals(0, (int) ShadowCooKaraClientLib.queue().get(0));

        // song page: a search with no local match opens the YouTube search only with the switch on
        ListView songs = main.findViewById(R.id.recycleView);
        // The song page must have loaded all 7 local songs; the loop after this drains the
        // activities already started, so the null checks below see only what the song searches
        // start.
        assertTrue(Host.runUntil(() -> songs.getCount() == 7, 30000));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        typeSongSearch(songs, "Golden", 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        ((Switch) main.findViewById(R.id.switch_YTBSearch)).performClick();
        // With the switch on, Paper, which has one local match, still starts nothing; Golden, with
        // none, starts the search and passes its key.
        typeSongSearch(songs, "Paper", 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        typeSongSearch(songs, "Golden", 0);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Golden", intent.getStringExtra("key"));
    }

    @Test
    public void aGivenKeySearchesAtOnceEmptyKeyAndNoSelectionOnlyHint() throws Exception {
        // A non-empty key in the start intent runs the search at once, with no send action.
        yt = Host.<YoutubeSearchActivity>launch("YoutubeSearchActivity", new Intent().putExtra("key", "harbor")).get();
        list = yt.findViewById(R.id.listView_youtube);
        assertTrue(Host.runUntil(() -> list.getCount() == 1, 5000));
        assertEquals("harbor", ((TextView) yt.findViewById(R.id.textView_keyValue)).getText().toString());

        // Like with no row selected only shows the menu hint.
        yt.findViewById(R.id.imageMenu_like).performClick();
        assertEquals(yt.getString(R.string.menuhint), ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // a new search drops the selection
        search("golden road", 1);
        // Counting toasts shows that play, after the new search dropped the selection, shows
        // exactly one more, and that it is the hint.
        int toasts = ShadowToast.shownToastCount();
        yt.findViewById(R.id.imageMenu_play).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(yt.getString(R.string.menuhint), ShadowToast.getTextOfLatestToast());

        EditText edit = yt.findViewById(R.id.searchView_youtube).findViewById(R.id.et_search);
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.run(200);
        // An empty key is refused with the keyNotNull toast, and the previous key and its one row
        // stay shown.
        assertEquals(yt.getString(R.string.keyNotNull), ShadowToast.getTextOfLatestToast());
        assertEquals("golden road", ((TextView) yt.findViewById(R.id.textView_keyValue)).getText().toString());
        assertEquals(1, list.getCount());
        Host.run(500);
        // None of the refused presses reached the box queue.
        assertEquals(Collections.emptyList(), ShadowCooKaraClientLib.queue());

        // a second search sent before the first ends shows the rows of one search only
        edit.setText("version");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        edit.setText("harbor");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.run(5000);
        assertTrue(Host.runUntil(() -> yt.findViewById(R.id.layout_laoding).getVisibility() == View.GONE, 5000));
        int rows = list.getCount();
        // Version alone gives 6 rows and harbor 1, so any other count would mean rows of both
        // searches were mixed.
        assertTrue("rows " + rows, rows == 1 || rows == 6);
    }

    // The search box waits for pauses in typing on a timer; a closed screen leaves no timer behind.
    @Test
    public void aClosedScreenLeavesNoSearchTimerRunning() throws Exception {
        // Threads alive before launch are recorded, so only threads started while the screen lived
        // are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<YoutubeSearchActivity> screen = Host.launch("YoutubeSearchActivity", new Intent().putExtra("key", ""));
        screen.pause().stop().destroy();
        Host.run(300);
        // java.util.Timer runs its tasks on a thread of class java.util.TimerThread, so any new
        // one still alive after destroy fails the test.
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> !before.contains(t)
                && t.getClass().getName().equals("java.util.TimerThread")));
    }
}
