/*
 * Tests the song page, which the app shows first after launch. A language dialog picks the listed
 * songs, and a search narrows them and marks the matched text with a colour span. A selected row
 * drives the order, move-first, play and like menu actions, and a change of language or search
 * must clear that selection. Each test calls launch itself, because one test restarts the app and
 * needs a second launch. row builds a view straight from the adapter, so any position can be read
 * whether or not it is laid out.
 */
package com.belnolia.cookara_br_a.fragment;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.AppProcess;
import com.belnolia.cookara_br_a.activity.MainActivity;
import com.belnolia.cookara_br_a.constant.Cookara;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongFragmentTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    View page;
    ListView list;

    // Launches and waits for the box's English songs on the song page.
    private void launch() throws Exception {
        // Uses AppProcess.launch rather than launchConnected, then waits up to 20 s for seven
        // songs and a LoginStatus of 1.
        controller = AppProcess.launch();
        activity = controller.get();
        page = MainActivity.songFragment.getView();
        list = page.findViewById(R.id.recycleView);
        // The list must be laid out as well as filled, because tap uses its child views.
        assertTrue(Host.runUntil(() -> list.getCount() == 7 && list.getChildCount() > 0 && Cookara.LoginStatus == 1, 20000));
    }

    // The app ends its process on destroy; a new process starts with these statics fresh.
    @After
    public void exit() {
        AppProcess.exit(controller);
    }

    private View row(int position) {
        // A null convertView makes the adapter build a new row, so this reads the data currently
        // at that position.
        return list.getAdapter().getView(position, null, list);
    }

    private CharSequence name(int position) {
        // Kept as a CharSequence so that spans set by the search survive.
        return ((TextView) row(position).findViewById(R.id.textView_SongName)).getText();
    }

    private void tap(int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // The run lets the selection take effect before a menu button is clicked.
        Host.run(300);
    }

    private void menu(int id) {
        page.findViewById(id).performClick();
    }

    @Test
    public void languageDialogAndSearchChooseTheListedSongs() throws Exception {
        launch();
        page.findViewById(R.id.imageView_language).performClick();
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("English", languages.getListView().getItemAtPosition(0));
        assertEquals("Portuguese", languages.getListView().getItemAtPosition(1));
        // Picking Portuguese replaces the seven English songs with five.
        shadowOf(languages).clickOnItem(1);
        assertTrue(Host.runUntil(() -> list.getCount() == 5, 5000));
        assertEquals("Caminho do Mar", name(0).toString());
        assertEquals("Sol de Domingo", name(4).toString());

        ((EditText) page.findViewById(R.id.et_search)).setText("DO");
        assertTrue(Host.runUntil(() -> list.getCount() == 3, 5000));
        assertEquals(Arrays.asList("Caminho do Mar", "Open Window", "Sol de Domingo"),
                Arrays.asList(name(0).toString(), name(1).toString(), name(2).toString()));
        // In "Sol de Domingo" only "Do" matches ("de" does not), so there is one span, from 7 to
        // 9.
        Spanned key = (Spanned) name(2);
        ForegroundColorSpan[] spans = key.getSpans(0, key.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(7, key.getSpanStart(spans[0]));
        assertEquals(9, key.getSpanEnd(spans[0]));
    }

    @Test
    public void songMenuOrdersPutsFirstAndPlaysTheSelectedSong() throws Exception {
        launch();
        // Row 3 is Morning Lights (10001) and ordering it queues 10001; row 1 (10005) moved first
        // then gives 10005, 10001.
        tap(3);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout1).getVisibility());
        menu(R.id.imageMenu_order);
        assertEquals(Arrays.asList(10001), ShadowCooKaraClientLib.queue());

        tap(1);
        menu(R.id.imageMenu_stick);
        assertEquals(Arrays.asList(10005, 10001), ShadowCooKaraClientLib.queue());

        // Play acts on row 2, Highway Echo.
        tap(2);
        menu(R.id.imageMenu_play);
        assertEquals("Highway Echo", CooKaraClientLib.GetCurrentSongName());
    }

    @Test
    public void favouriteFromTheSongListIsInFavouritesAfterRestart() throws Exception {
        launch();
        tap(3);
        menu(R.id.imageMenu_like);
        Host.run(200);
        // Only row 3 shows the flag once the like has been handled.
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.image_favflag).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.image_favflag).getVisibility());

        // Ends the process and starts a new one, so the favourite must come from the database and
        // not from the old process's statics.
        exit();
        launch();
        activity.findViewById(R.id.imageViewFavo).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.favoFragment.isVisible(), 2000));
        RecyclerView favourites = MainActivity.favoFragment.getView().findViewById(R.id.recycleView);
        assertTrue(Host.runUntil(() -> favourites.getChildCount() == 1, 5000));
        assertEquals("Morning Lights", ((TextView) favourites.getChildAt(0).findViewById(R.id.textView_SongName)).getText().toString());
    }

    @Test
    public void anotherLanguageOrSearchLeavesNoSongSelected() throws Exception {
        launch();
        // A row is selected and then the language changes, so the order click afterwards shows the
        // menu hint and queues nothing.
        tap(3);
        page.findViewById(R.id.imageView_language).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(Host.runUntil(() -> list.getCount() == 5, 5000));
        Host.run(300);
        menu(R.id.imageMenu_order);
        assertEquals(activity.getString(R.string.menuhint), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), ShadowCooKaraClientLib.queue());

        // The same happens with a search: "a" lists 12 songs, and play starts nothing, leaving the
        // current song name empty.
        tap(3);
        ((EditText) page.findViewById(R.id.et_search)).setText("a");
        assertTrue(Host.runUntil(() -> list.getCount() == 12, 5000));
        Host.run(300);
        menu(R.id.imageMenu_play);
        assertEquals("", CooKaraClientLib.GetCurrentSongName());
    }

    @Test
    public void thePageLeavesTheEventBusWhenTheAppEnds() throws Exception {
        launch();
        SongFragment songs = MainActivity.songFragment;
        AppProcess.exit(controller);
        // The process has already ended here, so the @After hook is handed null.
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(songs));
    }
}
