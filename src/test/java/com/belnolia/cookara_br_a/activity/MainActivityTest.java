package com.belnolia.cookara_br_a.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = AppProcess.launch().get();
    }

    @Test
    public void startsOnTheSongPageAndListsTheBoxSongs() {
        assertEquals(activity.getString(R.string.SongTitle), ((TextView) activity.findViewById(R.id.TitleName)).getText().toString());
        ListView list = activity.findViewById(R.id.recycleView);
        // The box's catalogue arrives; the page opens on its English songs.
        assertTrue(Host.runUntil(() -> list.getCount() == 7, 30000));
        assertEquals("127.0.0.1", ((TextView) activity.findViewById(R.id.textView_connect_ip2)).getText().toString());
    }
}
