/*
 * Checks MainActivity's language choice, which is stored under "language" in the default shared
 * preferences and sets the title's language. choose opens the language dialog, checks which row is
 * marked, and picks the other row. That pick must end the process with status 0 and schedule an
 * alarm that restarts MainActivity. Each test then reads back the saved value.
 */
package com.belnolia.cookara_br_a.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    Context app;
    SharedPreferences prefs;
    ActivityController<MainActivity> main;

    @Before
    public void start() {
        Host.trapExit();
        Host.wifiConnected();
        app = RuntimeEnvironment.getApplication();
        // The default preferences file is a different file from the package-named one that
        // SharedPreferencesUtils reads.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    // The app ends its process on destroy; a new process starts with these statics fresh.
    @After
    public void exit() {
        AppProcess.exit(main);
    }

    // Opens the language dialog, checks which language it marks, and chooses the other.
    private void choose(MainActivity activity, int marked, int other) {
        activity.findViewById(R.id.layoutSelLan).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(marked, list.getCheckedItemPosition());
        // The click passes the row's own view from the adapter. Choosing a language ends the
        // process, and that exit arrives here as a trapped exception.
        assertThrows(Host.ExitTrapped.class, () -> list.performItemClick(list.getAdapter().getView(other, null, list), other, other));
        assertEquals(Integer.valueOf(0), Host.exitStatus);
        // The restart is the next scheduled alarm, whose pending intent must target MainActivity.
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(MainActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }

    private String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.TitleName)).getText().toString();
    }

    @Test
    public void startsInPortugueseAndChoosingEnglishSavesItAndRestarts() throws Exception {
        main = Host.launch("MainActivity", null);
        MainActivity activity = main.get();
        // With nothing saved, the title is Portuguese and "pt" has been written by startup.
        assertEquals("Músicas", title(activity));
        assertEquals("pt", prefs.getString("language", ""));
        // Row 1 is marked while Portuguese is in use; row 0 is English.
        choose(activity, 1, 0);
        assertEquals("en", prefs.getString("language", ""));
    }

    @Test
    public void aSavedEnglishIsUsedAndChoosingPortugueseSavesIt() throws Exception {
        // Committed before launch, so startup reads "en" rather than the default.
        prefs.edit().putString("language", "en").commit();
        main = Host.launch("MainActivity", null);
        MainActivity activity = main.get();
        assertEquals("Songs", title(activity));
        choose(activity, 0, 1);
        assertEquals("pt", prefs.getString("language", ""));
    }
}
