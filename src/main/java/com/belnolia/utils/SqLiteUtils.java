package com.belnolia.utils;

import android.app.Activity;

import com.belnolia.cookara_br_a.activity.PlayActivity;

/**
 * Storage permission goes through PlayActivity's own check, so both ask alike.
 */
public class SqLiteUtils {

    /**
     * Asks for storage access when it is not granted, as PlayActivity does.
     */
    public static void verifyStoragePermissions(Activity activity) {
        PlayActivity.verifyStoragePermissions(activity);
    }
}
