/*
 * Drives HomeActivity under Robolectric. Each test launches it through Host with exits trapped and
 * Wi-Fi up, then walks the view tree to gather the shown circle buttons in order. Tests click
 * those buttons and check which screen is started, and when. Other tests send key events to check
 * the two-press exit, which surfaces as Host.ExitTrapped with status 0. Only the song test starts
 * a MainActivity; the others leave main null, and AppProcess.exit still resets the statics for
 * them.
 */
package com.belnolia.cookara_br_a.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    HomeActivity activity;
    /**
     * Stays null unless a test builds MainActivity from the intent HomeActivity started; it is
     * kept so teardown can destroy it.
     */
    ActivityController<MainActivity> main;
    /**
     * Filled by collect in tree order, so the indexes the tests use (0 Reserve, 2 Song, 5 Setting)
     * rest on that order.
     */
    List<TextOutsideCircleButton> buttons = new ArrayList<>();

    @Before
    public void start() throws Exception {
        Host.trapExit();
        Host.wifiConnected();
        activity = Host.<HomeActivity>launch("HomeActivity", null).get();
        // Gives the screen 100 ms of run time before the tree is walked, because collect keeps
        // only buttons that are shown by then.
        Host.run(100);
        collect(activity.getWindow().getDecorView());
    }

    // The app ends its process on destroy; a new process starts with these statics fresh.
    @After
    public void exit() {
        AppProcess.exit(main);
    }

    private void collect(View view) {
        // A shown button is added and its children are not searched; any other ViewGroup is
        // searched child by child.
        if (view instanceof TextOutsideCircleButton && view.isShown()) buttons.add((TextOutsideCircleButton) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i));
        }
    }

    private String label(int i) {
        // The label is the button's second child, at index 1, read as a TextView.
        return ((TextView) buttons.get(i).getChildAt(1)).getText().toString();
    }

    @Test
    public void songButtonOpensTheSongPage() {
        assertEquals(6, buttons.size());
        assertEquals("Song", label(2));
        buttons.get(2).performClick();
        // The next screen is not started on the click itself, so 700 ms of run time pass before
        // the started intent is read.
        Host.run(700);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the exact intent HomeActivity sent, so any extras on it reach
        // the new screen.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals(main.get().getString(R.string.SongTitle), ((TextView) main.get().findViewById(R.id.TitleName)).getText().toString());
        ListView list = main.get().findViewById(R.id.recycleView);
        // Seven rows is the song count these tests see once the box's catalogue has loaded; the
        // wait allows up to 30 s.
        assertTrue(Host.runUntil(() -> list.getCount() == 7, 30000));
    }

    @Test
    public void settingButtonOpensSettingsAndBackTwiceExits() {
        assertEquals("Reserve", label(0));
        assertEquals("Setting", label(5));
        buttons.get(5).performClick();
        Host.run(300);
        // Nothing has been started 300 ms after the click, yet by 700 ms in total the settings
        // screen has been, so the start waits somewhere in that window.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Host.run(400);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows the hint toast; exitStatus stays null.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.backHint), ShadowToast.getTextOfLatestToast());
        assertNull(Host.exitStatus);
        try {
            // The second press must end the process; if the call returns normally, fail is
            // reached.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail();
        } catch (Host.ExitTrapped e) {
            assertEquals(Integer.valueOf(0), Host.exitStatus);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherKeysAndAHeldBackKeyDoNotQuit() {
        // Two presses of a key other than back show no hint toast.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(ShadowToast.getTextOfLatestToast());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        // A repeat of the same held back key, 500 ms later with repeat count 1, must not count as
        // the second press, so nothing exits and the screen is not finishing.
        activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, back.getEventTime() + 500, 1));
        assertNull(Host.exitStatus);
        assertFalse(activity.isFinishing());
    }
}
