/*
 * Walks MainActivity's main screen end to end. The tests cover logging in by itself to the only
 * box or to one picked from a list, and downloading the catalogue into a folder named by its MD5.
 * They also cover tab switching, and the back key closing the settings sheet before the two-press
 * exit. Each test launches through AppProcess, and settings polls the bottom sheet until it
 * reaches a given state.
 */
package com.belnolia.cookara_br_a.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.constant.Cookara;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    private void launch() throws Exception {
        controller = AppProcess.launch();
        activity = controller.get();
    }

    // The app ends its process on destroy; a new process starts with these statics fresh.
    @After
    public void exit() {
        AppProcess.exit(controller);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean settings(int state) {
        // The sheet can be in a settling state for a while, so its state is polled for up to 2 s.
        return Host.runUntil(() -> BottomSheetBehavior.from(activity.findViewById(R.id.bottomSetting)).getState() == state, 2000);
    }

    private void openSettings() {
        activity.findViewById(R.id.imageViewMore).performClick();
        assertTrue(settings(BottomSheetBehavior.STATE_EXPANDED));
    }

    @Test
    public void logsInToTheOnlyBoxByItself() throws Exception {
        launch();
        ImageView connect = activity.findViewById(R.id.imageViewConnect);
        // The connect icon is checked by the drawable resource it was created from; icon_connected
        // marks a finished login.
        assertTrue(Host.runUntil(() -> shadowOf(connect.getDrawable()).getCreatedFromResId() == R.drawable.icon_connected, 10000));
        assertEquals(ShadowCooKaraClientLib.BOX_NAME, ShadowCooKaraClientLib.connectedBox());
        openSettings();
        assertEquals(ShadowCooKaraClientLib.BOX_NAME, text(R.id.textView_connect_name2));
        assertEquals("127.0.0.1", text(R.id.textView_connect_ip2));
    }

    @Test
    public void logsInToTheBoxPickedFromSeveral() throws Exception {
        // With a second box present the app does not log in by itself but shows a picker.
        ShadowCooKaraClientLib.addBox("Party-Box", "127.0.0.2");
        launch();
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, picker.getListView().getCount());
        // Rows in this dialog read "[ip]name", with no space, unlike the Main2Activity popup.
        assertEquals("[127.0.0.2]Party-Box", picker.getListView().getItemAtPosition(1));
        shadowOf(picker).clickOnItem(1);
        assertTrue(Host.runUntil(() -> Cookara.LoginStatus == 1, 5000));
        assertEquals("Party-Box", ShadowCooKaraClientLib.connectedBox());
        openSettings();
        assertEquals("Party-Box", text(R.id.textView_connect_name2));
        assertEquals("127.0.0.2", text(R.id.textView_connect_ip2));
    }

    @Test
    public void downloadsTheCatalogueIntoTheFolderOfItsMd5() throws Exception {
        launch();
        assertTrue(Host.runUntil(() -> Cookara.DBStatus == 2, 10000));
        // The last ProgressDialog among those shown must be closed once DBStatus reaches 2.
        ProgressDialog progress = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
        }
        assertNotNull(progress);
        assertFalse(progress.isShowing());

        String md5 = CooKaraClientLib.GetDBMD5();
        // The digest is 32 lowercase hex characters.
        assertTrue(md5.matches("[0-9a-f]{32}"));
        // dbStr is the catalogue folder plus the digest, so song.db sits at
        // CooKaraDBFolder/<md5>/song.db.
        assertEquals(Cookara.CooKaraDBFolder + File.separator + md5, Cookara.dbStr);
        String song = Cookara.dbStr + File.separator + "song.db";
        assertTrue(new File(song).isFile());
        // The same song.db path is saved under "DBPATH" in the "com.belnolia.cookaraclient1"
        // preferences file.
        assertEquals(song, activity.getSharedPreferences("com.belnolia.cookaraclient1", Context.MODE_PRIVATE).getString("DBPATH", ""));
    }

    @Test
    public void everyTabOpensItsPageWithItsTitle() throws Exception {
        launch();
        // Each row holds a tab button, the title string it must show, and the fragment that must
        // become visible.
        Object[][] tabs = {
                {R.id.imageViewRecord, R.string.RecordTitle, MainActivity.recordFragment},
                {R.id.imageViewSinger, R.string.SingerTitle, MainActivity.singerFragment},
                {R.id.imageViewFavo, R.string.FavoriteTitle, MainActivity.favoFragment},
                {R.id.imageViewProg, R.string.ReservedTitle, MainActivity.proFragment},
                {R.id.imageViewSong, R.string.SongTitle, MainActivity.songFragment}};
        for (Object[] tab : tabs) {
            activity.findViewById((int) tab[0]).performClick();
            Fragment page = (Fragment) tab[2];
            assertTrue(Host.runUntil(page::isVisible, 2000));
            assertEquals(activity.getString((int) tab[1]), text(R.id.TitleName));
            for (Object[] other : tabs) {
                // Only the clicked tab's page may be visible; every other page is hidden.
                if (other != tab) assertFalse(((Fragment) other[2]).isVisible());
            }
        }
    }

    @Test
    public void backTwiceEndsTheApp() throws Exception {
        launch();
        openSettings();
        int toasts = ShadowToast.shownToastCount();
        // While the sheet is open, the first back press closes it and shows no toast.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(settings(BottomSheetBehavior.STATE_HIDDEN));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With the sheet hidden, back starts the two-press exit: the hint toast appears and
        // nothing exits yet.
        assertEquals(activity.getString(R.string.backHint), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.exitStatus);
        try {
            // The second press ends the process with status 0 and leaves the activity finishing.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (Host.ExitTrapped expected) {
        }
        assertEquals(Integer.valueOf(0), Host.exitStatus);
        assertTrue(activity.isFinishing());
    }
}
