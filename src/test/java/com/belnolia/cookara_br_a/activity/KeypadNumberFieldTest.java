package com.belnolia.cookara_br_a.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeypadNumberFieldTest {

    MainActivity activity;
    View pad;

    @Before
    public void start() throws Exception {
        activity = AppProcess.launchConnected().get();
        activity.findViewById(R.id.imageViewKeyboard).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        pad = popup.getContentView();
    }

    private void press(int... ids) {
        for (int id : ids) pad.findViewById(id).performClick();
    }

    // the number field and the song name under it
    private String shown() {
        return ((TextView) pad.findViewById(R.id.numberSong)).getText() + " " + ((TextView) pad.findViewById(R.id.numberName)).getText();
    }

    @Test
    public void numberFieldKeepsFiveDigitsDeletesTheLastAndClears() {
        press(R.id.number1, R.id.number0, R.id.number0, R.id.number1, R.id.number1);
        assertEquals("10011 Sol de Domingo", shown());
        press(R.id.numberDelete);
        assertEquals("01001 ", shown());
        press(R.id.number2);
        assertEquals("10012 Estrela Azul", shown());
        press(R.id.number3);
        assertEquals("00123 ", shown());
        press(R.id.numberCancel);
        assertEquals("00000 ", shown());
    }
}
