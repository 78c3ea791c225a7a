package com.belnolia.cookara_br_a.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.AppProcess;
import com.belnolia.cookara_br_a.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProFragmentTest {

    MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = AppProcess.launchConnected().get();
    }

    @Test
    public void listsTheReservedSongsMovesOneFirstAndDeletesOne() {
        // ordered on the song page: Blue Harbour, Highway Echo, Morning Lights
        AppProcess.onSongRows(R.id.imageMenu_order, 0, 2, 3);
        assertEquals(Arrays.asList(10007, 10003, 10001), ShadowCooKaraClientLib.queue());
        TextView badge = activity.findViewById(R.id.TextViewBagde);
        assertTrue(Host.runUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("3"), 6000));

        activity.findViewById(R.id.imageViewProg).performClick();
        assertTrue(Host.runUntil(() -> MainActivity.proFragment.isVisible(), 5000));
        View page = MainActivity.proFragment.getView();
        RecyclerView list = page.findViewById(R.id.recycleView_Pro);
        assertTrue(Host.runUntil(() -> list.getChildCount() == 3, 5000));
        assertEquals(Arrays.asList("10007 Blue Harbour", "10003 Highway Echo", "10001 Morning Lights"), AppProcess.rows(list, R.id.textView_no));

        list.getChildAt(2).performClick();
        page.findViewById(R.id.imageMenu_stick).performClick();
        assertEquals(Arrays.asList(10001, 10007, 10003), ShadowCooKaraClientLib.queue());
        Host.run(200);
        assertEquals(Arrays.asList("10001 Morning Lights", "10007 Blue Harbour", "10003 Highway Echo"), AppProcess.rows(list, R.id.textView_no));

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
}
