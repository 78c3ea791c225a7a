/*
 * Robolectric tests of the day and night theme and the user colour, set either from the main
 * screen's sheet or from SettingActivity. They check the saved preferences, the static
 * MainActivity.DayOrNight, view backgrounds and song text colour; a dark theme is saved as 2 and a
 * light one as 1. Each test starts with Wi-Fi reported connected; main is set only by tests that
 * launch the main screen and is handed to exit either way.
 */
package com.belnolia.cookara_br_a.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.view.ColorSelectView;
import com.belnolia.utils.SharedPreferencesUtils;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Context app;
    ActivityController<MainActivity> main;

    @Before
    public void start() {
        Host.trapExit();
        Host.wifiConnected();
        app = RuntimeEnvironment.getApplication();
    }

    // The app ends its process on destroy; a new process starts with these statics fresh.
    @After
    public void exit() {
        AppProcess.exit(main);
    }

    private int background(View view) {
        // Assumes the view's background is a plain colour drawable; any other kind throws a
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    // The picker reports a colour the user drags to through its listener.
    private void pick(ColorPicker picker, int color) {
        // The listener is called directly with the colour, as a drag on the wheel would call it,
        // and the app is then run for 400 ms before any check.
        picker.getOnColorChangedListener().onColorChanged(color);
        Host.run(400);
    }

    @Test
    public void sheetSwitchesThemeForTheScreenAndSongPageAndSetsTheUserColour() throws Exception {
        main = Host.launch("MainActivity", null);
        MainActivity activity = main.get();
        ListView songs = activity.findViewById(R.id.recycleView);
        // The song list needs rows first, so that the first row's title can show the theme's text
        // colour.
        assertTrue(Host.runUntil(() -> songs.getChildCount() > 0, 30000));
        TextView song = songs.getChildAt(0).findViewById(R.id.textView_SongName);
        View base = activity.findViewById(R.id.layoutbase);
        // The More button opens the sheet that holds the theme buttons, the swatches and the
        // picker.
        activity.findViewById(R.id.imageViewMore).performClick();

        activity.findViewById(R.id.radioButtonDark).performClick();
        Host.run(100);
        // Dark switches the base layout to bg02 and the song title to the night colour; light
        // below switches back to bg01 and the day colour.
        assertEquals(R.drawable.bg02, shadowOf(base.getBackground()).getCreatedFromResId());
        assertEquals(2, SharedPreferencesUtils.getParamDarkorNight(app, 1));
        assertEquals(activity.getColor(R.color.night_SongTextColor), song.getCurrentTextColor());
        activity.findViewById(R.id.radioButtonLight).performClick();
        Host.run(100);
        assertEquals(R.drawable.bg01, shadowOf(base.getBackground()).getCreatedFromResId());
        assertEquals(1, SharedPreferencesUtils.getParamDarkorNight(app, 2));
        assertEquals(activity.getColor(R.color.day_SongTextColor), song.getCurrentTextColor());

        ColorSelectView swatch = activity.findViewById(R.id.tvColorSelect5);
        swatch.performClick();
        Host.run(400);
        // A swatch tap saves its colour, paints the title bar with it and shows the swatch's
        // selection mark.
        assertEquals(swatch.getBgColor(), SharedPreferencesUtils.getParamUserDefineColor(app, 0));
        assertEquals(swatch.getBgColor(), background(activity.findViewById(R.id.appBarTitle)));
        assertEquals(View.VISIBLE, swatch.findViewById(R.id.tvSelectShow).getVisibility());
        // A picked colour replaces the swatch, which is no longer marked.
        pick(activity.findViewById(R.id.picker), 0xff2050a0);
        assertEquals(0xff2050a0, SharedPreferencesUtils.getParamUserDefineColor(app, 0));
        assertEquals(0xff2050a0, background(activity.findViewById(R.id.appBarTitle)));
        assertEquals(View.GONE, swatch.findViewById(R.id.tvSelectShow).getVisibility());
        // After a picked colour, the selected-swatch colour preference reads -1.
        assertEquals(-1, SharedPreferencesUtils.getParamUserImageSelectBlockColor(app));
    }

    @Test
    public void settingScreenWritesTheThemeAndTheUserColour() throws Exception {
        SettingActivity activity = Host.<SettingActivity>launch("SettingActivity", null).get();
        RadioButton light = activity.findViewById(R.id.radioButtonLight);
        // With no theme saved, the setting screen opens on light.
        assertTrue(light.isChecked());
        activity.findViewById(R.id.radioButtonDark).performClick();
        assertEquals(2, SharedPreferencesUtils.getParamDarkorNight(app, 1));
        // The setting screen writes the theme both to preferences and to MainActivity's static
        // DayOrNight.
        assertEquals(2, MainActivity.DayOrNight);
        light.performClick();
        assertEquals(1, SharedPreferencesUtils.getParamDarkorNight(app, 2));
        assertEquals(1, MainActivity.DayOrNight);

        pick(activity.findViewById(R.id.picker), 0xff30a050);
        assertEquals(0xff30a050, SharedPreferencesUtils.getParamUserDefineColor(app, 0));
        assertEquals(0xff30a050, background(activity.findViewById(R.id.rela_setting1)));
    }

    @Test
    public void settingScreenOpensOnTheSavedThemeAndColour() throws Exception {
        SharedPreferencesUtils.setParamDarkorNight(app, 2);
        // Both values are saved before the screen opens, so the screen must read them at start-up.
        SharedPreferencesUtils.setParamUserDefineColor(app, 0xffa03020);
        SettingActivity activity = Host.<SettingActivity>launch("SettingActivity", null).get();
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonDark)).isChecked());
        assertEquals(0xffa03020, background(activity.findViewById(R.id.rela_setting3)));
    }

    // Each swatch of the sheet keeps its own colour, in its fill and in its selection ring.
    @Test
    public void eachColourSwatchShowsItsOwnColour() throws Exception {
        main = Host.launch("MainActivity", null);
        // The swatches come straight from the main screen's colorSelectViews field; the casts
        // require both parts to be GradientDrawables, and the colour compared is their colour
        // list's default.
        for (ColorSelectView swatch : main.get().colorSelectViews) {
            for (int part : new int[]{R.id.tvSelect, R.id.tvSelectShow}) {
                GradientDrawable fill = (GradientDrawable) swatch.findViewById(part).getBackground();
                assertEquals(swatch.getBgColor(), fill.getColor().getDefaultColor());
            }
        }
    }
}
