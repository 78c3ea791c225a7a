package com.belnolia.cookara_br_a.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.AppProcess;
import com.belnolia.cookara_br_a.activity.MainActivity;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.SongInfo;
import com.belnolia.utils.DBHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoFragmentTest {

    MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = AppProcess.launchConnected().get();
    }

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.textView_SongNum)).getText() + " " + ((TextView) row.findViewById(R.id.textView_SongName)).getText());
        }
        return out;
    }

    @Test
    public void listsSearchesOrdersPlaysAndDeletesFavourites() {
        // liked on the song page (Blue Harbour, Highway Echo, Morning Lights), and one from another box's catalogue
        View songPage = MainActivity.songFragment.getView();
        ListView songs = songPage.findViewById(R.id.recycleView);
        assertTrue(Host.runUntil(() -> songs.getCount() == 7 && songs.getChildCount() >= 4, 10000));
        for (int i : new int[]{0, 2, 3}) {
            songs.performItemClick(songs.getChildAt(i), i, songs.getItemIdAtPosition(i));
            Host.run(200);
            songPage.findViewById(R.id.imageMenu_like).performClick();
        }
        new DBHelp().insertLocal(DBHelp.getDataBase(Cookara.DBNameForCookara), new SongInfo("20001", "Old Band", "Gone Song", 0, 3, 0));

        activity.findViewById(R.id.imageViewFavo).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.favoFragment.isVisible(), 5000));
        View page = MainActivity.favoFragment.getView();
        RecyclerView list = page.findViewById(R.id.recycleView);
        assertTrue(Host.runUntil(() -> list.getChildCount() == 4, 5000));
        assertEquals(Arrays.asList("10007 Blue Harbour", "10003 Highway Echo", "10001 Morning Lights", "20001 Gone Song"), rows(list));

        list.getChildAt(0).performClick();
        page.findViewById(R.id.imageMenu_order).performClick();
        list.getChildAt(1).performClick();
        page.findViewById(R.id.imageMenu_stick).performClick();
        assertEquals(Arrays.asList(10003, 10007), ShadowCooKaraClientLib.queue());
        page.findViewById(R.id.imageMenu_play).performClick();
        assertEquals("Highway Echo", CooKaraClientLib.GetCurrentSongName());

        EditText search = page.findViewById(R.id.et_search);
        search.setText("morning");
        assertTrue(Host.runUntil(() -> list.getChildCount() == 1, 5000));
        assertEquals(Collections.singletonList("10001 Morning Lights"), rows(list));
        list.getChildAt(0).performClick();
        page.findViewById(R.id.imageMenu_del).performClick();
        assertTrue(Host.runUntil(() -> list.getChildCount() == 0, 5000));
        search.setText("");
        assertTrue(Host.runUntil(() -> list.getChildCount() == 3, 5000));
        assertEquals(Arrays.asList("10007 Blue Harbour", "10003 Highway Echo", "20001 Gone Song"), rows(list));

        // a favourite the connected box does not have is refused
        list.getChildAt(2).performClick();
        page.findViewById(R.id.imageMenu_order).performClick();
        assertEquals(activity.getString(R.string.songdoesnotexist), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(10003, 10007), ShadowCooKaraClientLib.queue());
    }
}
