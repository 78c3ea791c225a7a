/*
 * Exercises the numeric keypad popup of a logged-in MainActivity. Setup waits until the box's
 * catalogue is held, taps the keyboard icon and keeps the popup's content view. Tests press digit,
 * delete and cancel keys, then read the five-digit number field and the song name the catalogue
 * gives for that number. They check reserving against the shadow box's queue and playing against
 * its current song.
 */
package com.belnolia.cookara_br_a.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Every key and field lookup goes through the popup's own content view, not through the
     * activity's views.
     */
    View pad;

    @Before
    public void start() throws Exception {
        controller = AppProcess.launchConnected();
        activity = controller.get();
        activity.findViewById(R.id.imageViewKeyboard).performClick();
        // The keypad was opened just before this line, so the latest popup is taken to be it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        pad = popup.getContentView();
    }

    @After
    public void exit() {
        AppProcess.exit(controller);
    }

    private void press(int... ids) {
        for (int id : ids) pad.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) pad.findViewById(id)).getText().toString();
    }

    // the number field and the song name under it
    private String shown() {
        return text(R.id.numberSong) + " " + text(R.id.numberName);
    }

    @Test
    public void reservesAndPlaysATypedNumberAndRefusesAnUnknownOne() {
        // Five digits, 1 0 0 0 3, fill the field to 10003, a number the catalogue names.
        press(R.id.number1, R.id.number0, R.id.number0, R.id.number0, R.id.number3);
        assertEquals("10003", text(R.id.numberSong));
        assertEquals("Highway Echo", text(R.id.numberName));
        press(R.id.numberRes);
        // Reserving sends the shown number to the box once, as the only entry in its queue.
        assertEquals(Collections.singletonList(10003), ShadowCooKaraClientLib.queue());
        press(R.id.numberPlay);
        assertEquals("Highway Echo", CooKaraClientLib.GetCurrentSongName());

        // Cancel followed by 9 gives a number with no song, so the name is empty. Reserve and play
        // then each show the error toast and leave the queue and the current song unchanged.
        press(R.id.numberCancel, R.id.number9);
        assertEquals("", text(R.id.numberName));
        // The toast record is cleared before each press, so the next check sees only the toast
        // that press raised.
        ShadowToast.reset();
        press(R.id.numberRes);
        assertEquals(activity.getString(R.string.error_input2), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        press(R.id.numberPlay);
        assertEquals(activity.getString(R.string.error_input2), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(10003), ShadowCooKaraClientLib.queue());
        assertEquals("Highway Echo", CooKaraClientLib.GetCurrentSongName());
    }

    @Test
    public void numberFieldKeepsFiveDigitsDeletesTheLastAndClears() {
        press(R.id.number1, R.id.number0, R.id.number0, R.id.number1, R.id.number1);
        assertEquals("10011 Sol de Domingo", shown());
        // The field behaves as a five-digit window. Delete shifts it right and fills in a leading
        // zero, so 10011 becomes 01001, which has no name.
        press(R.id.numberDelete);
        assertEquals("01001 ", shown());
        press(R.id.number2);
        assertEquals("10012 Estrela Azul", shown());
        // A new digit shifts the window left and drops the first digit: 01001 plus 2 gives 10012,
        // and then 3 gives 00123.
        press(R.id.number3);
        assertEquals("00123 ", shown());
        // Cancel resets the field to 00000, with no name.
        press(R.id.numberCancel);
        assertEquals("00000 ", shown());
    }
}
