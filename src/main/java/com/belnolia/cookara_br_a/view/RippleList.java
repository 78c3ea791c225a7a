/*
 * Colour helpers for themed views. An instance holds a list of RippleImageView and recolours each
 * one with setColor. The other helpers set a layout background, an image tint, or a seek bar's
 * progress and thumb colour. The background and image helpers read the colour from
 * SharedPreferencesUtils.getParamUserDefineColor with argument 11.
 */
package com.belnolia.cookara_br_a.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.belnolia.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class RippleList {

    List<RippleImageView> data = new ArrayList<>();
    Context context;

    /**
     * The list passed in is kept by reference and replaces the empty one above, so later changes
     * to it are seen by setColor.
     */
    public RippleList(List<RippleImageView> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setColor(int color) {
        for (RippleImageView img : data) {
            img.ChangeColor(color);
        }
    }

    public static void setLinearLayout(Context context, LinearLayout linearLayout, int color) {

        linearLayout.setBackgroundColor(SharedPreferencesUtils.getParamUserDefineColor(context, 11));

    }

    /**
     * Instance variant of setRelativeLayoutColor that uses the context given to the constructor.
     */
    public void setRelativeLayout(RelativeLayout layout, int color) {

        layout.setBackgroundColor(SharedPreferencesUtils.getParamUserDefineColor(context, 11));
    }

    public static void setRelativeLayoutColor(Context context, RelativeLayout layout, int color) {

        layout.setBackgroundColor(SharedPreferencesUtils.getParamUserDefineColor(context, 11));
    }



    public static void setColorImage(Context context, RippleImageView image) {

        image.ChangeColor(SharedPreferencesUtils.getParamUserDefineColor(context, 11));
    }

    /**
     * 设置seekbar color
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void setSeekBarColor(SeekBar seekBar, int color) {
        // On KitKat and below nothing changes. The progress drawable has to be a LayerDrawable
        // with at least three layers, and layer index 2 is the one tinted. SRC_ATOP keeps each
        // drawable's shape but replaces its colour.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

            LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();

            Drawable progressDrawable = layerDrawable.getDrawable(2);
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            Drawable thumbDrawable = seekBar.getThumb();
            thumbDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            seekBar.invalidate();
        }
    }


}
