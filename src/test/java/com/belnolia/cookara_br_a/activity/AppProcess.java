package com.belnolia.cookara_br_a.activity;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.fragment.FavoFragment;
import com.belnolia.cookara_br_a.fragment.ProFragment;
import com.belnolia.cookara_br_a.fragment.RecordFragment;
import com.belnolia.cookara_br_a.fragment.SingerFragment;
import com.belnolia.cookara_br_a.fragment.SingerSongsFragment;
import com.belnolia.cookara_br_a.fragment.SongFragment;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertTrue;

// The app's process in the tests: MainActivity started by the phone, and the end of the process.
public class AppProcess {

    public static ActivityController<MainActivity> launch() throws Exception {
        // The app's exit call reaches the test as Host.ExitTrapped with Host.exitStatus set;
        // exit() below relies on that.
        Host.trapExit();
        // Wifi is up before the launch; MainActivityTest covers connecting after it.
        Host.wifiConnected();
        return Host.launch("MainActivity", null);
    }

    // Launches and waits until this activity has logged in to the box and the app holds its catalogue.
    public static ActivityController<MainActivity> launchConnected() throws Exception {
        ActivityController<MainActivity> controller = launch();
        TextView ip = controller.get().findViewById(R.id.textView_connect_ip2);
        // All three must hold: the box's IP is shown, login is done (1) and the catalogue is ready
        // (2). 30 s leaves room for the download.
        assertTrue(Host.runUntil(() -> ShadowCooKaraClientLib.BOX_IP.equals(ip.getText().toString())
                && Cookara.LoginStatus == 1 && Cookara.DBStatus == 2, 30000));
        return controller;
    }

    // The app ends its process on destroy; a new process starts with these statics fresh. A test
    // that started no MainActivity passes null.
    public static void exit(ActivityController<MainActivity> controller) {
        try {
            // Destroy is where the app ends its process, so the trap is expected here; catching it
            // lets the reset below still run.
            if (controller != null) controller.pause().stop().destroy();
        } catch (Host.ExitTrapped expected) {
        }
        // These statics outlive the activity within one test JVM. Without this reset the next test
        // would start logged in, with the old handles and fragments.
        Cookara.LoginStatus = 0;
        Cookara.DBStatus = -1;
        Cookara.NowCooKaraDBFolder = "";
        MainActivity.CurrentDBMD5 = "";
        MainActivity.dbHandlePos = -1;
        // Two empty handle slots and position -1: no catalogue open.
        MainActivity.dbHandle = new SQLiteDatabase[2];
        MainActivity.fragmentNow = 0;
        MainActivity.favoFragment = new FavoFragment();
        MainActivity.singerFragment = new SingerFragment();
        MainActivity.songFragment = new SongFragment();
        MainActivity.recordFragment = new RecordFragment();
        MainActivity.proFragment = new ProFragment();
        MainActivity.singerSongsFragment = new SingerSongsFragment();
    }

    // Taps each of those rows of the song page, and after each the menu button, as the user does.
    public static void onSongRows(int menuButton, int... rows) {
        View songPage = MainActivity.songFragment.getView();
        ListView songs = songPage.findViewById(R.id.recycleView);
        // Needs all 7 songs and at least 4 rows laid out, since getChildAt returns null for a row
        // not yet drawn; rows above 3 may not exist.
        assertTrue(Host.runUntil(() -> songs.getCount() == 7 && songs.getChildCount() >= 4, 10000));
        for (int i : rows) {
            // Child index equals adapter position only while the list is at the top.
            songs.performItemClick(songs.getChildAt(i), i, songs.getItemIdAtPosition(i));
            Host.run(200);
            songPage.findViewById(menuButton).performClick();
        }
    }

    // Each shown row of a list page as "<number> <name>", with the number from numberId.
    public static List<String> rows(RecyclerView list, int numberId) {
        List<String> out = new ArrayList<>();
        // Only rows laid out on screen, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(numberId)).getText() + " " + ((TextView) row.findViewById(R.id.textView_SongName)).getText());
        }
        return out;
    }
}
