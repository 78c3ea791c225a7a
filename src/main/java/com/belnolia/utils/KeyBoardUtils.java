package com.belnolia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {

    /**
     * The keyboard counts as shown when it hides more than a third of the window, the same
     * threshold the fragments use for their layout-change check.
     */
    public static boolean isSoftInputShow(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getRootView().getHeight();
        // Example: a 1920-pixel root with visible.bottom at 1100 hides 820 pixels. That is more
        // than 640, so the keyboard counts as shown.
        return height - visible.bottom > height / 3;
    }

    /**
     * The same as MainActivity.exitSoftKeyboard. The fragments also call it from a delayed
     * message, when they may no longer have an activity.
     */
    public static void exitSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // peekDecorView returns null instead of creating a decor for a window that has none yet.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The token of any view in the window is enough to close the keyboard.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
