/*
 * Clips everything the view draws to a circle centred in the view.
 */
package com.belnolia.cookara_br_a.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (background and image), used for the round floating-menu
 * buttons.
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt on each draw, because the size can change between draws.
        clipPath.reset();
        // The radius is half the shorter side. For example, a 100x60 view gets radius 30 centred
        // at (50,30), so the ends of the long sides are cut off.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip off whatever is drawn after this view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
