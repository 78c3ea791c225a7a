/*
 * Robolectric tests of the popup that a connected main screen opens over its playing song. open
 * clicks a view, takes the last popup the application showed and keeps its content view in pop,
 * which text and icon then read, so each test calls open before those helpers. The first test
 * drives the popup's bars and buttons and checks the box library; the second checks how key and
 * tempo steps are shown, reset and counted when tapped together; the third checks that a log-off
 * closes the popup and that it will not reopen while disconnected.
 */
package com.belnolia.cookara_br_a.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.constant.Constants;
import com.belnolia.cookara_br_a.constant.Cookara;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayPopupTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    PopupWindow popup;
    View pop;

    @Before
    public void start() throws Exception {
        controller = AppProcess.launchConnected();
        activity = controller.get();
    }

    // The app ends its process on destroy; a new process starts with these statics fresh.
    @After
    public void exit() {
        AppProcess.exit(controller);
    }

    private void open(int id) {
        activity.findViewById(id).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        pop = popup.getContentView();
        Host.run(100);
    }

    // Taps closer than 800 ms (real time) count as one: the views given are tapped together, after that long.
    private void tap(View... views) throws InterruptedException {
        // Sleeping before the clicks, not after, puts each group past the 800 ms window of the
        // taps before it, whatever ran in between.
        Thread.sleep(850);
        for (View view : views) view.performClick();
        Host.run(100);
    }

    private String text(int id) {
        return ((TextView) pop.findViewById(id)).getText().toString();
    }

    private void drag(View bar, float y) {
        long t = SystemClock.uptimeMillis();
        // The bars read the touch height: the top gives the maximum and the bottom zero, as the
        // volume 100 and mic 0 below show.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
    }

    private int icon(int id) {
        // Returns the resource id the button's current drawable was made from, so the play and
        // pause icons can be told apart.
        return shadowOf(((ImageView) pop.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void popupShowsThePlayingSongAndItsControlsReachTheBox() throws Exception {
        // Songs 10002 to 10004 are queued behind 10001; the names checked later give their order
        // as Paper Boats, Highway Echo and Silver Rain, with Morning Lights playing.
        CooKaraClientLib.AddOrder("10002", "1");
        CooKaraClientLib.AddOrder("10003", "2");
        CooKaraClientLib.AddOrder("10004", "3");
        CooKaraClientLib.PlayEx("10001");
        open(R.id.playingSongName);
        SeekBar echo = pop.findViewById(R.id.vSeekBarEcho);
        drag(pop.findViewById(R.id.vSeekBarMusic), 0);
        drag(pop.findViewById(R.id.vSeekBarMic), pop.findViewById(R.id.vSeekBarMic).getHeight());
        drag(echo, echo.getHeight() / 4f);
        assertEquals(100, CooKaraClientLib.GetVolume());
        assertEquals(0, CooKaraClientLib.GetMic1Volume());
        assertEquals(echo.getProgress(), CooKaraClientLib.GetEcho());
        // The box echo must equal the bar's progress exactly, while a touch a quarter of the way
        // down is only required to land in a band.
        assertTrue(CooKaraClientLib.GetEcho() > 60 && CooKaraClientLib.GetEcho() < 90);

        tap(pop.findViewById(R.id.tvPorKeyUp));
        tap(pop.findViewById(R.id.tvPorTempoDown));
        assertEquals(1, CooKaraClientLib.GetKey());
        // Tempo down raises the box value by one step of 33 to 1033 while the popup shows -1, so
        // the shown sign is opposite to the change in the box value.
        assertEquals(1033, CooKaraClientLib.GetTempo());
        assertEquals("1", text(R.id.tvPorKey));
        assertEquals("-1", text(R.id.tvPorTempo));

        // The lyric scroll's single child holds one text view per shown line; up to 20 s is
        // allowed for the song name and two lines to arrive.
        ViewGroup lines = (ViewGroup) ((ViewGroup) pop.findViewById(R.id.lyricScroll)).getChildAt(0);
        assertTrue(Host.runUntil(() -> text(R.id.textView_SongName).equals("Morning Lights") && lines.getChildCount() == 2, 20000));
        assertEquals("The kettle hums a quiet tune", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("The street is waking up too soon", ((TextView) lines.getChildAt(1)).getText().toString());

        tap(pop.findViewById(R.id.playpausebutton));
        assertTrue(Host.runUntil(() -> Constants.MUK_PLAT_STATUS.equals("Pause"), 2000));
        assertEquals(R.drawable.icon_play, icon(R.id.playpausebutton));
        tap(pop.findViewById(R.id.playpausebutton));
        assertTrue(Host.runUntil(() -> Constants.MUK_PLAT_STATUS.equals("Playing"), 2000));
        assertEquals(R.drawable.icon_pause, icon(R.id.playpausebutton));

        tap(pop.findViewById(R.id.nextbutton));
        assertEquals("Paper Boats", CooKaraClientLib.GetCurrentSongName());
        // The main screen's own next button advances the same queue, between two popup taps.
        tap(activity.findViewById(R.id.imageViewNext));
        assertEquals("Highway Echo", CooKaraClientLib.GetCurrentSongName());
        tap(pop.findViewById(R.id.tvPorSkip));
        assertEquals("Silver Rain", CooKaraClientLib.GetCurrentSongName());
        tap(pop.findViewById(R.id.stopbutton));
        assertEquals("", CooKaraClientLib.GetCurrentSongName());
        // Stop clears the box's current song, and the popup then empties its name and its lyric
        // lines.
        assertTrue(Host.runUntil(() -> text(R.id.textView_SongName).trim().isEmpty() && lines.getChildCount() == 0, 3000));
    }

    @Test
    public void keyAndTempoShowTheBoxStepsResetToZeroAndCloseTapsCountOnce() throws Exception {
        // SetKey and SetTempo add steps to the box values: key ends at -2 and tempo at three
        // steps, which the popup shows as 3.
        CooKaraClientLib.SetKey(-1);
        CooKaraClientLib.SetKey(-1);
        for (int i = 0; i < 3; i++) CooKaraClientLib.SetTempo(1);
        open(R.id.imageViewCD);
        assertEquals("-2", text(R.id.tvPorKey));
        assertEquals("3", text(R.id.tvPorTempo));

        // Only the first tap of a group counts: the key reset to 0 takes effect, while the tempo
        // reset and key-up in the same group are dropped, leaving tempo at 1000 − 3 × 33 = 901.
        tap(pop.findViewById(R.id.tvPorKey), pop.findViewById(R.id.tvPorTempo), pop.findViewById(R.id.tvPorKeyUp));
        assertEquals(0, CooKaraClientLib.GetKey());
        assertEquals(901, CooKaraClientLib.GetTempo());
        assertEquals("0", text(R.id.tvPorKey));
        assertEquals("3", text(R.id.tvPorTempo));

        tap(pop.findViewById(R.id.tvPorTempo));
        assertEquals(1000, CooKaraClientLib.GetTempo());
        assertEquals("0", text(R.id.tvPorTempo));
    }

    @Test
    public void logOffClosesThePopupAndRefusesItWhileDisconnected() {
        open(R.id.imageViewCD);
        CooKaraClientLib.CooKaraServerMsg(CooKaraClientLib.Msg_Logoff, 0, "", "");
        assertTrue(Host.runUntil(() -> !popup.isShowing(), 2000));
        assertEquals(0, Cookara.LoginStatus);

        // A LoginStatus of 0 has marked the box as logged off; clearing the toasts makes the next
        // check see only the toast from this tap.
        ShadowToast.reset();
        activity.findViewById(R.id.playingSongName).performClick();
        assertFalse(popup.isShowing());
        assertEquals(activity.getString(R.string.disconnect), ShadowToast.getTextOfLatestToast());
    }
}
