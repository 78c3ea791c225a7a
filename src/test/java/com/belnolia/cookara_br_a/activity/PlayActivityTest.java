/*
 * Robolectric tests of the play screen, each started from a connected main screen that exit later
 * ends. The first test plays a song, checks its name and lyric lines, steps key and tempo through
 * the screen's buttons and expects a box log-off to finish the screen. The second turns the volume
 * dial by touch and checks that destroying the screen removes its views from RippleImageView's
 * static list.
 */
package com.belnolia.cookara_br_a.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.view.RippleImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    ActivityController<MainActivity> main;
    PlayActivity play;

    @Before
    public void start() throws Exception {
        main = AppProcess.launchConnected();
    }

    // The app ends its process on destroy; a new process starts with these statics fresh.
    @After
    public void exit() {
        AppProcess.exit(main);
    }

    private String text(int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        play.findViewById(id).performClick();
    }

    // Puts a finger on the dial at 3 o'clock, half-way out, and turns it clockwise by degrees.
    private void turn(View dial, double degrees) {
        // c is half the dial's shorter side; the touch starts at (1.5c, c) and the move stays on a
        // circle of radius c/2 around (c, c). Screen y grows downward, so a positive angle moves
        // the finger clockwise: 10.8 degrees puts it about 0.09c below its starting height.
        float c = Math.min(dial.getWidth(), dial.getHeight()) / 2f;
        double a = Math.toRadians(degrees);
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c + c / 2, c, 0));
        float x = (float) (c + c / 2 * Math.cos(a)), y = (float) (c + c / 2 * Math.sin(a));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void showsThePlayingSongDrivesKeyAndTempoAndClosesOnLogOff() throws Exception {
        CooKaraClientLib.PlayEx("10003");
        play = Host.<PlayActivity>launch("PlayActivity", null).get();
        // Song 10003 is expected to show as Highway Echo, with the given lines in the ninth and
        // eighth lyric views.
        assertTrue(Host.runUntil(() -> text(R.id.textView_SongName).equals("Highway Echo")
                && text(R.id.textView_Lrc9).equals("Counting mile signs as we go"), 15000));
        assertEquals("Engine running, radio low", text(R.id.textView_Lrc8));

        // The expected values trace each button: two taps of Cro3 reach key 2, Cro1 then leaves 1
        // and Cro2 leaves 0.
        tap(R.id.key_imageCro3);
        tap(R.id.key_imageCro3);
        assertEquals(2, CooKaraClientLib.GetKey());
        tap(R.id.key_imageCro1);
        assertEquals(1, CooKaraClientLib.GetKey());
        tap(R.id.key_imageCro2);
        assertEquals(0, CooKaraClientLib.GetKey());
        // Tempo moves from 1000 in steps of 33: Cro1 gives 1033, Cro2 brings it back to 1000 and
        // Cro3 gives 967.
        tap(R.id.tempo_imageCro1);
        assertEquals(1033, CooKaraClientLib.GetTempo());
        tap(R.id.tempo_imageCro2);
        assertEquals(1000, CooKaraClientLib.GetTempo());
        tap(R.id.tempo_imageCro3);
        assertEquals(967, CooKaraClientLib.GetTempo());

        assertFalse(play.isFinishing());
        // A log-off message from the box is expected to finish the screen within two seconds.
        CooKaraClientLib.CooKaraServerMsg(CooKaraClientLib.Msg_Logoff, 0, "", "");
        assertTrue(Host.runUntil(() -> play.isFinishing(), 2000));
    }

    // The box's volume is 50, one step of the 25-step dial is 4: a turn of one step clockwise
    // from where the screen opened it sends 52. A closed screen leaves none of its views behind.
    @Test
    public void volumeDialTurnsOnFromTheBoxLevelAndTheClosedScreenIsLetGo() throws Exception {
        ActivityController<PlayActivity> screen = Host.launch("PlayActivity", null);
        play = screen.get();
        View dial = play.findViewById(R.id.tempoContro_Volume);
        // With a zero width every touch point would fall on one spot, so the dial must already be
        // laid out.
        assertTrue(dial.getWidth() > 0);
        turn(dial, 10.8);
        assertEquals(52, CooKaraClientLib.GetVolume());

        // While open, the screen's ripple images are in the shared static list; the check after
        // destroy expects every one whose context is this screen to be gone.
        assertTrue(RippleImageView.ImageList.stream().anyMatch(v -> v.getContext() == play));
        screen.pause().stop().destroy();
        assertFalse(RippleImageView.ImageList.stream().anyMatch(v -> v.getContext() == play));
    }
}
