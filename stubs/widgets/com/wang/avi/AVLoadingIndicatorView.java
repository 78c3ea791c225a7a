// Stand-in for the unserved AVLoadingIndicatorView library: one kind of indicator, five vertical
// bars whose heights pulse outwards from the middle bar. It redraws itself frame by frame, which
// only goes on while the view is attached and shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AVLoadingIndicatorView extends View {

    private static final int BARS = 5;
    private static final long PERIOD = 900;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        // XML attributes such as the indicator name and colour are ignored here; the library reads
        // them.
        super(context, attrs);
    }

    /**
     * Every name gives the same bars, so there is nothing to set.
     */
    public void setIndicator(String indicatorName) {
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) (BARS * 2 - 1);
        float time = (AnimationUtils.currentAnimationTimeMillis() % PERIOD) / (float) PERIOD;
        for (int i = 0; i < BARS; i++) {
            // Bars further from the middle lag behind it.
            float phase = time - Math.abs(i - BARS / 2) * 0.15f;
            float scale = 0.3f + 0.7f * (float) Math.abs(Math.sin(Math.PI * phase));
            float half = getHeight() * scale / 2;
            float left = i * 2 * step;
            canvas.drawRoundRect(left, getHeight() / 2f - half, left + step, getHeight() / 2f + half, step / 2, step / 2, paint);
        }
        postInvalidateOnAnimation();
    }
}
