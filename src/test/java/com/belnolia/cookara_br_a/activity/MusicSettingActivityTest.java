/*
 * Robolectric tests that tie the music-setting screen's echo and mic dials to the box's echo and
 * mic-1 volume, which the assertions put at twice each dial's progress. Each test reports Wi-Fi
 * connected, opens the screen and keeps both dials. The first drags the dials and reads the box;
 * the second changes the box and checks that the dials follow only after the main screen has
 * logged in.
 */
package com.belnolia.cookara_br_a.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.sdsmdg.harjot.crollerTest.Croller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MusicSettingActivityTest {

    MusicSettingActivity activity;
    Croller echo, mic;
    /**
     * Stays null unless a test launches the main screen; exit is handed it either way.
     */
    ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        Host.trapExit();
        Host.wifiConnected();
        activity = Host.<MusicSettingActivity>launch("MusicSettingActivity", null).get();
        echo = activity.findViewById(R.id.croller_echo);
        mic = activity.findViewById(R.id.croller_mic);
    }

    // The app ends its process on destroy; a new process starts with these statics fresh.
    @After
    public void exit() {
        AppProcess.exit(main);
    }

    // A finger put down on the dial, moved to (x, y) and lifted there.
    private void drag(View dial, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The finger always goes down at the dial's top centre; only the move and lift positions
        // vary per call.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, 0, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void draggingTheDialsSetsTheBoxEchoAndMic() {
        assertEquals(20, echo.getProgress());
        drag(echo, echo.getWidth() / 2f, 0);
        // Echo is released at top centre and mic at the middle of the right edge; the expected
        // progress, 25 and 42, doubles to the box's 50 and 84.
        drag(mic, mic.getWidth(), mic.getHeight() / 2f);
        assertEquals(25, echo.getProgress());
        assertEquals(42, mic.getProgress());
        assertEquals(50, CooKaraClientLib.GetEcho());
        assertEquals(84, CooKaraClientLib.GetMic1Volume());
    }

    @Test
    public void dialsFollowTheBoxAtHalfScaleOnlyOnceLoggedIn() throws Exception {
        CooKaraClientLib.SetEcho(61);
        CooKaraClientLib.SetMic1Volume(30);
        // Before any login, the box changes leave both dials at their opening 20 and 25.
        Host.run(2500);
        assertEquals(20, echo.getProgress());
        assertEquals(25, mic.getProgress());

        main = Host.launch("MainActivity", null);
        TextView ip = main.get().findViewById(R.id.textView_connect_ip2);
        assertTrue(Host.runUntil(() -> "127.0.0.1".equals(ip.getText().toString()), 30000));
        // After login each dial shows half the box value: 61 gives 30 and 30 gives 15.
        assertTrue(Host.runUntil(() -> echo.getProgress() == 30 && mic.getProgress() == 15, 5000));
    }
}
