// Stand-in for the unserved Croller library: a round knob. A back circle, a main circle with an
// indicator line, and a progress arc (or tick marks) around them over a sweep that leaves a gap of
// 2 * startOffset degrees at the bottom. Dragging around the centre sets the progress, 0..max.
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Croller extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int max = 100;
    private int startOffset = 30;
    private boolean isContinuous = true;
    private float indicatorWidth = 7;
    private int backCircleColor = Color.LTGRAY;
    private int mainCircleColor = Color.WHITE;
    private int labelColor = Color.BLACK;
    private float labelSize = 14;
    private String label = "";
    private int progressPrimaryColor = Color.DKGRAY;
    private int indicatorColor = Color.DKGRAY;
    private int progressSecondaryColor = Color.LTGRAY;

    public Croller(Context context, AttributeSet attrs) {
        // XML attributes are not read, so only the setters change the look; the Croller library
        // reads them from attrs.
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
        invalidate();
    }

    public void setIsContinuous(boolean isContinuous) {
        this.isContinuous = isContinuous;
        invalidate();
    }

    public void setBackCircleColor(int backCircleColor) {
        this.backCircleColor = backCircleColor;
        invalidate();
    }

    public void setMainCircleColor(int mainCircleColor) {
        this.mainCircleColor = mainCircleColor;
        invalidate();
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        invalidate();
    }

    public void setLabelSize(float labelSize) {
        this.labelSize = labelSize;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setProgressPrimaryColor(int progressPrimaryColor) {
        this.progressPrimaryColor = progressPrimaryColor;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setProgressSecondaryColor(int progressSecondaryColor) {
        this.progressSecondaryColor = progressSecondaryColor;
        invalidate();
    }

    // Angles are in degrees, clockwise from the right (screen coordinates), so 90 is straight down.
    private float startAngle() {
        return 90 + startOffset;
    }

    private float sweep() {
        return 360 - 2 * startOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float ring = radius * 0.08f;
        float progressAngle = startAngle() + sweep() * progress / max;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backCircleColor);
        canvas.drawCircle(cx, cy, radius * 0.8f, paint);
        paint.setColor(mainCircleColor);
        canvas.drawCircle(cx, cy, radius * 0.7f, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        if (isContinuous) {
            oval.set(cx - radius + ring, cy - radius + ring, cx + radius - ring, cy + radius - ring);
            paint.setColor(progressSecondaryColor);
            canvas.drawArc(oval, startAngle(), sweep(), false, paint);
            paint.setColor(progressPrimaryColor);
            canvas.drawArc(oval, startAngle(), progressAngle - startAngle(), false, paint);
        } else {
            // One tick per step.
            paint.setStrokeWidth(Math.max(1, ring / 3));
            for (int i = 0; i <= max; i++) {
                double a = Math.toRadians(startAngle() + sweep() * i / max);
                paint.setColor(i <= progress ? progressPrimaryColor : progressSecondaryColor);
                canvas.drawLine(cx + (float) Math.cos(a) * (radius - 2 * ring), cy + (float) Math.sin(a) * (radius - 2 * ring),
                        cx + (float) Math.cos(a) * radius, cy + (float) Math.sin(a) * radius, paint);
            }
        }

        double a = Math.toRadians(progressAngle);
        paint.setStrokeWidth(indicatorWidth);
        paint.setColor(indicatorColor);
        canvas.drawLine(cx + (float) Math.cos(a) * radius * 0.35f, cy + (float) Math.sin(a) * radius * 0.35f,
                cx + (float) Math.cos(a) * radius * 0.6f, cy + (float) Math.sin(a) * radius * 0.6f, paint);

        if (label.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(labelColor);
            paint.setTextSize(labelSize);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, cx, cy + radius * 0.9f, paint);
        }
    }

    /**
     * The progress follows the finger here rather than in onTouchEvent: an outside OnTouchListener
     * runs before onTouchEvent and reads getProgress() on ACTION_UP, so it must already see the
     * value of the point where the finger is.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
            float along = ((angle - startAngle()) % 360 + 360) % 360;
            if (along > sweep()) {
                // In the gap at the bottom: the nearer end.
                along = along > sweep() + startOffset ? 0 : sweep();
            }
            // No progress listener can be set or told here, unlike the Croller library.
            progress = Math.round(along / sweep() * max);
            invalidate();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taking the DOWN keeps the rest of the gesture coming to this view, and a scrolling parent
        // must not take it over.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
