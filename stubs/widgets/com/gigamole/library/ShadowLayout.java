// Stand-in for the unserved ShadowLayout library: a FrameLayout that draws a soft shadow behind its
// children, offset in the direction of the shadow angle.
package com.gigamole.library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float distance;
    private float shadowAngle = 45;
    private int shadowColor = 0x40000000;
    private boolean isShadowed = true;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        // XML shadow attributes are not read, and the distance and blur are fixed at 3dp; the
        // ShadowLayout library reads all of these from attrs.
        super(context, attrs);
        distance = 3 * context.getResources().getDisplayMetrics().density;
        paint.setMaskFilter(new BlurMaskFilter(distance, BlurMaskFilter.Blur.NORMAL));
        setWillNotDraw(false);
    }

    public void setShadowAngle(float shadowAngle) {
        this.shadowAngle = shadowAngle;
        invalidate();
    }

    /**
     * Callers pass a colour resource id here, so a value in the app's resource range is looked up
     * first; anything else is taken as an ARGB colour.
     */
    public void setShadowColor(int shadowColor) {
        if ((shadowColor >>> 24) == 0x7f) {
            try {
                shadowColor = getResources().getColor(shadowColor);
            } catch (Resources.NotFoundException e) {
                // a plain half-transparent colour
            }
        }
        this.shadowColor = shadowColor;
        invalidate();
    }

    public void setIsShadowed(boolean isShadowed) {
        this.isShadowed = isShadowed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isShadowed) {
            return;
        }
        // Angle in degrees, clockwise from the right, so 90 puts the shadow below.
        float dx = (float) (distance * Math.cos(Math.toRadians(shadowAngle)));
        float dy = (float) (distance * Math.sin(Math.toRadians(shadowAngle)));
        paint.setColor(shadowColor);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                canvas.drawRect(child.getLeft() + dx, child.getTop() + dy,
                        child.getRight() + dx, child.getBottom() + dy, paint);
            }
        }
    }
}
