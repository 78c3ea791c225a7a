/*
 * Tests the singer page. The page loads the box's singers into a ListView with a song count for
 * each, narrows them by a search, and a tap opens the singer-songs page for that singer. The rows
 * helper reads only laid-out child views, so the asserts see what is on screen, while getCount
 * gives the adapter's full size. The second test checks that the tapped singer's song count ends
 * up in the static SingerFragment.SIngerCount_FOR.
 */
package com.belnolia.cookara_br_a.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.AppProcess;
import com.belnolia.cookara_br_a.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SingerFragmentTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        controller = AppProcess.launchConnected();
        activity = controller.get();
    }

    // The app ends its process on destroy; a new process starts with these statics fresh.
    @After
    public void exit() {
        AppProcess.exit(controller);
    }

    // each shown row's text in the views of those ids, joined by " / "
    private static List<String> rows(android.view.ViewGroup list, int... ids) {
        List<String> out = new ArrayList<>();
        // Only child views, the rows currently laid out, are read, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // The separator goes only between columns, so with the name and count ids a row
                // reads "Banda Brisa / 2"; a view that is not a TextView fails the cast.
                row.append(row.length() > 0 ? " / " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            out.add(row.toString());
        }
        return out;
    }

    @Test
    public void listsTheBoxSingersNarrowsThemAndOpensASingersSongs() {
        activity.findViewById(R.id.imageViewSinger).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.singerFragment.isVisible(), 5000));
        View page = MainActivity.singerFragment.getView();
        ListView singers = page.findViewById(R.id.recycleView);
        // seven singers, the first five on screen with their song counts
        assertTrue(Host.runUntil(() -> singers.getCount() == 7 && singers.getChildCount() > 0, 10000));
        assertEquals(Arrays.asList("Banda Brisa / 2", "Clara Souto / 2", "Ivy Reed / 1", "Milo Grant / 2", "Nora Vale / 2"),
                rows(singers, R.id.textView_SingerName, R.id.textView_Describe));

        ((EditText) page.findViewById(R.id.et_search)).setText("la");
        // The search ignores case: "Clara Souto" and "The Lanterns" both contain "la".
        assertTrue(Host.runUntil(() -> singers.getCount() == 2, 5000));
        assertEquals(Arrays.asList("Clara Souto", "The Lanterns"), rows(singers, R.id.textView_SingerName));

        // performItemClick is given the row view, its position and its id, as a real tap would
        // pass them.
        singers.performItemClick(singers.getChildAt(1), 1, singers.getItemIdAtPosition(1));
        assertTrue(Host.runUntil(() -> MainActivity.singerSongsFragment.isVisible(), 5000));
        View songsPage = MainActivity.singerSongsFragment.getView();
        RecyclerView songs = songsPage.findViewById(R.id.recycleView_singerSong);
        assertEquals("The Lanterns", ((TextView) songsPage.findViewById(R.id.textView_SingerName)).getText().toString());
        assertEquals(Arrays.asList("10003 / Highway Echo / The Lanterns", "10004 / Silver Rain / The Lanterns"),
                rows(songs, R.id.textView_SongNum, R.id.textView_SongName, R.id.textView_SongSinger));

        // back to the singers, another singer: the same page now lists that singer's songs
        songsPage.findViewById(R.id.imageViewBack).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.singerFragment.isVisible(), 5000));
        // Position 0 of the still-filtered list is Clara Souto; the songsPage view read earlier is
        // reused and now shows her songs.
        singers.performItemClick(singers.getChildAt(0), 0, singers.getItemIdAtPosition(0));
        assertTrue(Host.runUntil(() -> MainActivity.singerSongsFragment.isVisible(), 5000));
        assertEquals("Clara Souto", ((TextView) songsPage.findViewById(R.id.textView_SingerName)).getText().toString());
        assertEquals(Arrays.asList("10009 / Caminho do Mar / Clara Souto", "10008 / Luz da Manhã / Clara Souto"),
                rows(songs, R.id.textView_SongNum, R.id.textView_SongName, R.id.textView_SongSinger));
    }

    @Test
    public void aTappedSingerGoesWithTheirSongCount() {
        activity.findViewById(R.id.imageViewSinger).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.singerFragment.isVisible(), 5000));
        ListView singers = MainActivity.singerFragment.getView().findViewById(R.id.recycleView);
        assertTrue(Host.runUntil(() -> singers.getCount() == 7 && singers.getChildCount() > 0, 10000));
        assertEquals("Ivy Reed / 1", rows(singers, R.id.textView_SingerName, R.id.textView_Describe).get(2));

        singers.performItemClick(singers.getChildAt(2), 2, singers.getItemIdAtPosition(2));
        assertTrue(Host.runUntil(() -> MainActivity.singerSongsFragment.isVisible(), 5000));
        // Ivy Reed's row showed 1 song, and the tap stores that same count.
        assertEquals(1, SingerFragment.SIngerCount_FOR);
    }
}
