package com.belnolia.cookara_br_a.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: 0 at the bottom, max at the top. The bar is measured and drawn with
 * width and height swapped, and the canvas turned a quarter turn.
 */
public class VerticalSeekBar extends SeekBar {

    private OnTouchListener touchListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drag callbacks. endMove comes when the finger lifts, after the progress has been set.
     */
    public interface OnTouchListener {
        void move();

        void startMove();

        void endMove();
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Tints the progress and the thumb, as RippleList.setSeekBarColor does for any SeekBar.
     */
    public void setSeekBarProgressColor(int color) {
        RippleList.setSeekBarColor(this, color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The sizes are swapped, so SeekBar lays the track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are measured swapped and the result swapped back. A 40x300 slot measures the
        // bar as 300x40 and reports 40x300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas turns a quarter turn counter-clockwise. The translate then brings the bar
        // back into view, with its start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * SeekBar places the thumb from the real, unswapped size, so the sizes are passed again swapped
     * to move the thumb to the new value.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The old sizes do not matter for the thumb position, so 0 is passed.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar lets the touch pass on to its parent.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // startMove comes before the progress changes, so the listener still sees the old
                // value.
                if (touchListener != null) touchListener.startMove();
                setProgressAt(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressAt(event.getY());
                if (touchListener != null) touchListener.move();
                break;
            case MotionEvent.ACTION_UP:
                setProgressAt(event.getY());
                if (touchListener != null) touchListener.endMove();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the last progress and still ends the move.
                if (touchListener != null) touchListener.endMove();
                break;
        }
        // Taking ACTION_DOWN is what makes the later MOVE and UP events arrive here.
        return true;
    }

    /**
     * The track runs up from the bottom padding to the top padding; after the quarter turn these
     * are the bar's left and right padding. setProgress keeps the value within 0..max.
     */
    private void setProgressAt(float y) {
        float track = getHeight() - getPaddingLeft() - getPaddingRight();
        float fromBottom = getHeight() - getPaddingLeft() - y;
        // Example: height 300, paddings 20 and 20, so the track is 260. A touch at y 150 is 130
        // from the bottom, which gives 50 with max 100.
        setProgress(Math.round(getMax() * fromBottom / track));
    }
}
