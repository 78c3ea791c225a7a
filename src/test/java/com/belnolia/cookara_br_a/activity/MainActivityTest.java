/*
 * Checks MainActivity's start-up and background work. It must open on the song page with the box's
 * seven songs, log in when Wi-Fi comes up after launch, and keep its open catalogue handle when
 * the digest starts with "MD". After repeated resumes it must still run a single poll thread.
 * After each test, AppProcess resets the statics shared across tests.
 */
package com.belnolia.cookara_br_a.activity;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.constant.Cookara;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> controller;

    // The app ends its process on destroy; a new process starts with these statics fresh.
    @After
    public void exit() {
        AppProcess.exit(controller);
    }

    @Test
    public void startsOnTheSongPageAndListsTheBoxSongs() throws Exception {
        MainActivity activity = (controller = AppProcess.launch()).get();
        assertEquals(activity.getString(R.string.SongTitle), ((TextView) activity.findViewById(R.id.TitleName)).getText().toString());
        ListView list = activity.findViewById(R.id.recycleView);
        // The box's catalogue arrives; the page opens on its English songs.
        assertTrue(Host.runUntil(() -> list.getCount() == 7, 30000));
        // The connect field shows the shadow box's loopback address.
        assertEquals("127.0.0.1", ((TextView) activity.findViewById(R.id.textView_connect_ip2)).getText().toString());
    }

    @Test
    public void findsTheBoxWhenWifiConnectsAfterTheStart() throws Exception {
        Host.trapExit();
        controller = Host.launch("MainActivity", null);
        // Launched without Wi-Fi; one second passes before the connection comes up, so login must
        // follow from that later connection.
        Host.run(1000);
        Host.wifiConnected();
        assertTrue(Host.runUntil(() -> Cookara.LoginStatus == 1, 30000));
    }

    @Test
    public void aDigestWithTheMdPrefixKeepsTheOpenedCatalogue() throws Exception {
        ShadowCooKaraClientLib.digestPrefix("MD");
        controller = AppProcess.launchConnected();
        // This is the handle in use right after the connection is made.
        SQLiteDatabase opened = MainActivity.dbHandle[MainActivity.dbHandlePos];
        Host.run(5000);
        // The very same object must still be in use 5 s later, so the catalogue was not reopened.
        assertSame(opened, MainActivity.dbHandle[MainActivity.dbHandlePos]);
    }

    @Test
    public void eachResumeKeepsOnePollLoop() throws Exception {
        controller = AppProcess.launch();
        // The first resume comes from launch; three pause and resume pairs add three more.
        for (int i = 0; i < 3; i++) controller.pause().resume();
        Host.run(2500);
        // Counts the live threads whose anonymous class is declared in MainActivity.onResume.
        // After 2.5 s only one may remain.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().isAnonymousClass()
                && t.getClass().getEnclosingMethod() != null && t.getClass().getEnclosingMethod().getName().equals("onResume")
                && t.getClass().getEnclosingClass() == MainActivity.class).count());
    }
}
