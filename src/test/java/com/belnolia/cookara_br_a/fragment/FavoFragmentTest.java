/*
 * Drives the favourites page of the launched app through Robolectric. Each test starts a connected
 * app process and clicks views as a user would. It then checks the page's rows, the box's queue
 * held by ShadowCooKaraClientLib, toasts and EventBus registration. The first test fills the
 * favourites by liking rows on the song page and by writing one row straight into the favourites
 * database, then searches, reserves, moves a song first, plays and deletes. The second holds a
 * database transaction open so that two searches overlap. The third checks that the page
 * unregisters when the process ends.
 */
package com.belnolia.cookara_br_a.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.AppProcess;
import com.belnolia.cookara_br_a.activity.MainActivity;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.SongInfo;
import com.belnolia.utils.DBHelp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoFragmentTest {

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

    @Test
    public void listsSearchesOrdersPlaysAndDeletesFavourites() {
        // liked on the song page (Blue Harbour, Highway Echo, Morning Lights), and one from another box's catalogue
        AppProcess.onSongRows(R.id.imageMenu_like, 0, 2, 3);
        // Song 20001 goes into the favourites database without passing through the song page; the
        // last step relies on the connected box lacking it, so ordering it is refused.
        new DBHelp().insertLocal(DBHelp.getDataBase(Cookara.DBNameForCookara), new SongInfo("20001", "Old Band", "Gone Song", 0, 3, 0));

        activity.findViewById(R.id.imageViewFavo).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.favoFragment.isVisible(), 5000));
        View page = MainActivity.favoFragment.getView();
        RecyclerView list = page.findViewById(R.id.recycleView);
        assertTrue(Host.runUntil(() -> list.getChildCount() == 4, 5000));
        // Each row reads as number plus name: the liked songs keep the song page's order (rows 0,
        // 2, 3), and the directly inserted song comes last.
        assertEquals(Arrays.asList("10007 Blue Harbour", "10003 Highway Echo", "10001 Morning Lights", "20001 Gone Song"), AppProcess.rows(list, R.id.textView_SongNum));

        // Tapping a row selects it for the menu: Blue Harbour (10007) is reserved, then Highway
        // Echo (10003) is moved first, giving the queue 10003, 10007.
        list.getChildAt(0).performClick();
        page.findViewById(R.id.imageMenu_order).performClick();
        list.getChildAt(1).performClick();
        page.findViewById(R.id.imageMenu_stick).performClick();
        assertEquals(Arrays.asList(10003, 10007), ShadowCooKaraClientLib.queue());
        // Play acts on the row still selected, Highway Echo.
        page.findViewById(R.id.imageMenu_play).performClick();
        assertEquals("Highway Echo", CooKaraClientLib.GetCurrentSongName());

        EditText search = page.findViewById(R.id.et_search);
        search.setText("morning");
        // The search ignores case, so "morning" keeps only Morning Lights.
        assertTrue(Host.runUntil(() -> list.getChildCount() == 1, 5000));
        assertEquals(Collections.singletonList("10001 Morning Lights"), AppProcess.rows(list, R.id.textView_SongNum));
        list.getChildAt(0).performClick();
        page.findViewById(R.id.imageMenu_del).performClick();
        // The delete removes the song from the favourites themselves, so clearing the search
        // brings back three rows, not four.
        assertTrue(Host.runUntil(() -> list.getChildCount() == 0, 5000));
        search.setText("");
        assertTrue(Host.runUntil(() -> list.getChildCount() == 3, 5000));
        assertEquals(Arrays.asList("10007 Blue Harbour", "10003 Highway Echo", "20001 Gone Song"), AppProcess.rows(list, R.id.textView_SongNum));

        // a favourite the connected box does not have is refused
        list.getChildAt(2).performClick();
        page.findViewById(R.id.imageMenu_order).performClick();
        // Row 2 is now Gone Song; the refusal shows the songdoesnotexist toast and leaves the
        // queue as it was.
        assertEquals(activity.getString(R.string.songdoesnotexist), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(10003, 10007), ShadowCooKaraClientLib.queue());
    }

    @Test
    public void twoSearchesThatMeetListEachFavouriteOnce() throws Exception {
        AppProcess.onSongRows(R.id.imageMenu_like, 0, 2, 3);
        activity.findViewById(R.id.imageViewFavo).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.favoFragment.isVisible(), 5000));
        View page = MainActivity.favoFragment.getView();
        RecyclerView list = page.findViewById(R.id.recycleView);
        assertTrue(Host.runUntil(() -> list.getChildCount() == 3, 5000));

        // "o" typed and taken back while the page and the favourites database are busy: both
        // searches reach the page at once and wait on the database together ("o" matches all
        // three favourites as well)
        SQLiteDatabase favourites = DBHelp.getDataBase(Cookara.DBNameForCookara);
        // The transaction stays open across both text changes, so neither search can finish before
        // endTransaction.
        favourites.beginTransaction();
        EditText search = page.findViewById(R.id.et_search);
        search.setText("o");
        Thread.sleep(1000);
        search.setText("");
        Thread.sleep(1000);
        Host.run(300);
        favourites.endTransaction();
        Host.run(1000);
        // Three items, not six: the results of the two overlapping searches must not be appended
        // to each other.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("10007 Blue Harbour", "10003 Highway Echo", "10001 Morning Lights"), AppProcess.rows(list, R.id.textView_SongNum));
    }

    @Test
    public void theClosedAppsPageLeavesTheEventBus() {
        activity.findViewById(R.id.imageViewFavo).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.favoFragment.isVisible(), 5000));
        FavoFragment page = MainActivity.favoFragment;
        // The process ends inside the test, so controller is cleared and the @After hook is handed
        // null.
        AppProcess.exit(controller);
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(page));
    }
}
