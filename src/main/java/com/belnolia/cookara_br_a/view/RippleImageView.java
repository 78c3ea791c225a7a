/*
 * Image view tinted through a colour filter, with StatusBarUtils.RippleView applied when it is
 * built. It joins the static ImageList when attached and leaves it when detached, so code holding
 * the list can recolour each attached instance through ChangeColor.
 */
package com.belnolia.cookara_br_a.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belnolia.cookara.ColorUtils;
import com.belnolia.cookara.StatusBarUtils;
import com.belnolia.cookara_br_a.R;

import java.util.ArrayList;

/**
 * The static ImageList holds each instance while it is attached to a window.
 */
public class RippleImageView extends ImageView {

    /**
     * Attach and detach callbacks run on the UI thread, so changes to this list come from that
     * thread.
     */
    public static ArrayList<RippleImageView> ImageList = new ArrayList<>();
    private boolean globalColor = false;

    public RippleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        StatusBarUtils.RippleView(this, context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.mk);

        globalColor = typedArray.getBoolean(R.styleable.mk_mk_globalColor, false);
        typedArray.recycle();
        if (globalColor) {
            // With the attribute mk_globalColor set to true, the view starts tinted with
            // ColorUtils.GlobalColor.
            setColorFilter(ColorUtils.GlobalColor);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The contains check keeps each instance in the list at most once.
        if (!ImageList.contains(this)) {
            ImageList.add(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageList.remove(this);
    }

    /**
     * Both branches apply the same filter, so the colour is set whether or not mk_globalColor was
     * true.
     */
    public void ChangeColor(int color) {
        if (globalColor) {
            setColorFilter(color);
        } else {
            setColorFilter(color);
        }
    }
}
