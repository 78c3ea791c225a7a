package com.belnolia.cookara_br_a.activity;

import android.widget.TextView;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    PlayActivity play;

    @Before
    public void start() throws Exception {
        AppProcess.launchConnected();
    }

    private String text(int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        play.findViewById(id).performClick();
    }

    @Test
    public void showsThePlayingSongDrivesKeyAndTempoAndClosesOnLogOff() throws Exception {
        CooKaraClientLib.PlayEx("10003");
        play = Host.<PlayActivity>launch("PlayActivity", null).get();
        assertTrue(Host.runUntil(() -> text(R.id.textView_SongName).equals("Highway Echo")
                && text(R.id.textView_Lrc9).equals("Counting mile signs as we go"), 15000));
        assertEquals("Engine running, radio low", text(R.id.textView_Lrc8));

        tap(R.id.key_imageCro3);
        tap(R.id.key_imageCro3);
        assertEquals(2, CooKaraClientLib.GetKey());
        tap(R.id.key_imageCro1);
        assertEquals(1, CooKaraClientLib.GetKey());
        tap(R.id.key_imageCro2);
        assertEquals(0, CooKaraClientLib.GetKey());
        tap(R.id.tempo_imageCro1);
        assertEquals(1033, CooKaraClientLib.GetTempo());
        tap(R.id.tempo_imageCro2);
        assertEquals(1000, CooKaraClientLib.GetTempo());
        tap(R.id.tempo_imageCro3);
        assertEquals(967, CooKaraClientLib.GetTempo());

        assertFalse(play.isFinishing());
        CooKaraClientLib.CooKaraServerMsg(CooKaraClientLib.Msg_Logoff, 0, "", "");
        assertTrue(Host.runUntil(() -> play.isFinishing(), 2000));
    }
}
