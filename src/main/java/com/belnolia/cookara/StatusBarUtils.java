package com.belnolia.cookara;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Colours the status bar (Android 5.0 and up; older versions keep theirs). Works on the window
     * only, so it may run before setContentView.
     */
    public static void setWindowStatusBarColor(Activity activity, String colorHex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor has an effect only while this flag is set on the window.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // parseColor throws IllegalArgumentException on text it cannot read, such as a colour
            // without the leading '#'.
            window.setStatusBarColor(Color.parseColor(colorHex));
        }
    }

    /**
     * Gives the view the theme's touch ripple as its foreground (Android 6.0 and up), so its own
     * background stays. Needs no layout, so views may call it from their constructor.
     */
    public static void RippleView(View view, Context context) {
        // View.setForeground exists on every view only from Android 6.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, resourceId holds the drawable that the theme attribute points
            // to.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            view.setForeground(context.getDrawable(typedValue.resourceId));
        }
    }
}
