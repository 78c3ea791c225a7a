/*
 * Handles a tap in a language dialog: it stores the locale at the tapped position i under the
 * "language" key in the default shared preferences, then has the owning MainActivity restart. The
 * index i must be within the bounds of locales.
 */
package com.belnolia.cookara_br_a.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores the picked language and restarts the application.
 */
class LanguageClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String[] locales;

    LanguageClickListener(MainActivity activity, String[] locales) {
        this.activity = activity;
        this.locales = locales;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("language", locales[i]);
        // commit() writes synchronously, so the new value is already saved when restartApplication
        // runs.
        editor.commit();

    activity.restartApplication();
    }
}
