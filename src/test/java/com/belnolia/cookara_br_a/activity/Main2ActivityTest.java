/*
 * Drives Main2Activity, which finds a box, logs in and fetches the song catalogue, then opens
 * MainActivity with the catalogue folder in the "dbString" extra. One test covers the offline
 * path, the box list popup and its refresh, and a full login and fetch. Another checks that a
 * digest starting with "MD" opens the songs only once. A third covers a scan with no box: the
 * found hotspot is joined, and the checking thread must stop once the screen is destroyed.
 * Teardown resets the screen's statics.
 */
package com.belnolia.cookara_br_a.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    ActivityController<Main2Activity> controller;
    Intent started;

    // Ends the screen, and with it its threads; a new process starts with these statics fresh.
    @After
    public void exit() {
        // The hotspot test destroys the screen itself, so it is only torn down here if it is still
        // alive.
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        Main2Activity.LoginStatus = 0;
        Main2Activity.DBStatus = -1;
        Main2Activity.CurrentDBMD5 = "";
    }

    @Test
    public void offlineOrPickTheBoxLogInFetchTheCatalogueAndOpenTheSongs() throws Exception {
        Host.trapExit();
        Host.wifiConnected();
        // as a fresh install: no catalogue fetched from this box before
        File folder = new File(Main2Activity.PATH_DB, CooKaraClientLib.GetDBMD5());
        // Deleting song.db from the folder named by the box's digest makes the login below fetch
        // the catalogue afresh.
        new File(folder, "song.db").delete();
        Main2Activity activity = (controller = Host.launch("Main2Activity", null)).get();

        activity.findViewById(R.id.textView_offline).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Offline goes straight to MainActivity with the app's databases folder and without
        // connecting to any box.
        assertEquals("/data/data/com.belnolia.cookara_br_a/databases", started.getStringExtra("dbString"));
        assertNull(ShadowCooKaraClientLib.connectedBox());

        Host.run(300);
        activity.findViewById(R.id.textView_select).performClick();
        activity.findViewById(R.id.textView_select).performClick();
        // After two taps in a row the box list popup is showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        // Popup rows read "[ip]  name", with two spaces after the bracket.
        assertEquals("[127.0.0.1]  " + ShadowCooKaraClientLib.BOX_NAME, list.getItemAtPosition(0));
        // a box that joins the network shows after the refresh
        ShadowCooKaraClientLib.addBox("Second-Box", "localhost");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Host.run(100);
        // The added box appears only after the connectivity broadcast and a tap on refresh; it
        // becomes row 1.
        popup.getContentView().findViewById(R.id.bt_update).performClick();
        assertEquals(2, list.getCount());
        assertEquals("[localhost]  Second-Box", list.getItemAtPosition(1));
        // Picking row 0 selects the first box and closes the popup.
        list.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());

        // the permission requests come first; wait for the next screen
        assertTrue(Host.runUntil(() -> (started = shadowOf(activity).getNextStartedActivity()) != null && started.getComponent() != null, 20000));
        assertTrue(ShadowToast.showedToast("Succeed to login"));
        assertEquals(ShadowCooKaraClientLib.BOX_NAME, ShadowCooKaraClientLib.connectedBox());
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // dbString names the same digest folder that was emptied at the start.
        assertEquals(folder.getPath(), new File(started.getStringExtra("dbString")).getPath());
        // The fetched song.db must hold at least one TableSong row; try-with-resources closes the
        // handle.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(folder, "song.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertTrue(DatabaseUtils.queryNumEntries(db, "TableSong") > 0);
        }
    }

    @Test
    public void aDigestWithTheMdPrefixOpensTheSongsOnce() throws Exception {
        // The shadow box reports a digest that starts with "MD".
        ShadowCooKaraClientLib.digestPrefix("MD");
        Host.trapExit();
        Host.wifiConnected();
        Main2Activity activity = (controller = Host.launch("Main2Activity", null)).get();
        Host.run(300);
        activity.findViewById(R.id.textView_select).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        assertTrue(Host.runUntil(() -> (started = shadowOf(activity).getNextStartedActivity()) != null && started.getComponent() != null, 20000));
        // A further 5 s must bring no second started screen.
        Host.run(5000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNoBoxFoundJoinsTheHotspotTheScanFoundAndStopsWhenClosed() throws Exception {
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = "CooKaraHomeServer3";
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The only scan result is a hotspot with this SSID. Wi-Fi is not marked connected in this
        // test.
        shadowOf(wifi).setScanResults(Collections.singletonList(hotspot));
        Main2Activity activity = (controller = Host.launch("Main2Activity", null)).get();
        assertTrue(Host.runUntil(() -> !wifi.getConfiguredNetworks().isEmpty(), 5000));
        // The hotspot is added as a configured network, with its SSID wrapped in quotes.
        assertEquals("\"CooKaraHomeServer3\"", wifi.getConfiguredNetworks().get(0).SSID);

        controller.pause().stop().destroy();
        // After destroy and 2 s of run time, the thread that checks for the catalogue must have
        // ended.
        Host.run(2000);
        assertFalse(activity.cookaraCheckDBThread.isAlive());
    }
}
