package com.belnolia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast; ToastUtils.showtoast sends every message here.
 */
public class BelnoliaToast {

    public static Toast makeText(Context context, String text, int duration) {
        // Nothing is shown until the caller calls show().
        return Toast.makeText(context, text, duration);
    }
}
