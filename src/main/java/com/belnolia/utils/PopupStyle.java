package com.belnolia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolia.cookara.ColorUtils;
import com.belnolia.cookara.StatusBarUtils;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.view.MySearchView;

/**
 * Applies the user colour to the status bar and to shape backgrounds. The search box and the
 * record tabs must have a GradientDrawable (a {@code <shape>}) background. The background is
 * mutated first, because views inflated from the same shape share its state.
 */
public class PopupStyle {

    /**
     * The width is in pixels, not dp, so the line looks thinner on denser screens.
     */
    private static final int STROKE_WIDTH = 3;

    /**
     * Works on the window only, so it may run before setContentView. Until the user picks a
     * colour, colorAccent is used, as MainActivity does for its title bar.
     */
    public static void setStatus(Activity activity) {
        int color = getUserColor(activity);
        // The alpha is kept in the hex form, so a colour with zero alpha gives a see-through
        // status bar.
        StatusBarUtils.setWindowStatusBarColor(activity, ColorUtils.toHexEncoding(color));
    }

    public static void setSearchViewStrokeColor(MySearchView searchView, Context context) {
        // A background that is not a GradientDrawable throws ClassCastException; a missing one
        // throws NullPointerException.
        GradientDrawable background = (GradientDrawable) searchView.getBackground().mutate();
        background.setStroke(STROKE_WIDTH, getUserColor(context));
    }

    public static void setImageLanguageColor(ImageView imageView, Context context) {
        // A colour filter given as an int tints every opaque pixel of the image with the user
        // colour.
        imageView.setColorFilter(getUserColor(context));
    }

    /**
     * Fills the record tab with color: the user colour for the chosen tab, a plain one for the
     * other. RecordFragment sets the text colour itself right after.
     */
    public static void setRecordSwitchTextColor(TextView textView, Context context, int color) {
        GradientDrawable background = (GradientDrawable) textView.getBackground().mutate();
        // setColor gives a solid fill and replaces any gradient the shape had.
        background.setColor(color);
    }

    /**
     * Draws the border of the record tab that is not chosen.
     */
    public static void setRecordSwitchStrokeColor(TextView textView, Context context, int color) {
        GradientDrawable background = (GradientDrawable) textView.getBackground().mutate();
        background.setStroke(STROKE_WIDTH, color);
    }

    private static int getUserColor(Context context) {
        // colorAccent is read from resources each call, so it is only the fallback and never
        // stored.
        return SharedPreferencesUtils.getParamUserDefineColor(context, context.getResources().getColor(R.color.colorAccent));
    }
}
