// Stand-in for the unserved boom menu library: the menu button. Its buttons are shown in an overlay
// on the activity's content view, so they stay visible whatever this view's own alpha is.
package com.nightonke.boommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * This view draws nothing of its own and does nothing when tapped, unlike the library's menu
 * button, which shows a round button with its pieces and opens the menu on a click.
 */
public class BoomMenuButton extends View {

    private final List<TextOutsideCircleButton.Builder> builders = new ArrayList<>();
    /**
     * Fixed at GRID_3_2 whatever the layout or the code asks for, unlike the library, where an
     * attribute or a setter chooses the placement.
     */
    private final PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.GRID_3_2;
    private boolean autoBoom;
    private boolean cancelable = true;
    private float buttonHorizontalMargin;
    private float buttonVerticalMargin;
    private FrameLayout overlay;

    private final Runnable boomRunnable = new Runnable() {
        @Override
        public void run() {
            boom();
        }
    };

    private final Runnable reboomRunnable = new Runnable() {
        @Override
        public void run() {
            overlay.setVisibility(GONE);
        }
    };

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With auto boom the buttons open by themselves once the view is attached, and at once if it
     * already is.
     */
    public void setAutoBoom(boolean autoBoom) {
        this.autoBoom = autoBoom;
        if (autoBoom && isAttachedToWindow()) {
            post(boomRunnable);
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setButtonHorizontalMargin(float buttonHorizontalMargin) {
        this.buttonHorizontalMargin = buttonHorizontalMargin;
    }

    public void setButtonVerticalMargin(float buttonVerticalMargin) {
        this.buttonVerticalMargin = buttonVerticalMargin;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void addBuilder(TextOutsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted, since the content view must not get a child while it is attaching its children.
        if (autoBoom) {
            post(boomRunnable);
        }
    }

    /**
     * The buttons appear at once in a plain grid, with no animation, unlike the library, which
     * animates them out from the menu button.
     */
    private void boom() {
        if (overlay == null) {
            final LinearLayout grid = new LinearLayout(getContext());
            overlay = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    // The grid keeps its pixel sizes and is scaled down to fit a smaller screen.
                    grid.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    float scale = Math.min(1f, Math.min((float) getMeasuredWidth() / grid.getMeasuredWidth(),
                            (float) getMeasuredHeight() / grid.getMeasuredHeight()));
                    grid.setScaleX(scale);
                    grid.setScaleY(scale);
                }
            };
            // A tap on the background closes the menu only when it is cancelable.
            overlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable) {
                        reboomRunnable.run();
                    }
                }
            });
            grid.setOrientation(LinearLayout.VERTICAL);
            LinearLayout row = null;
            int columns = piecePlaceEnum.columns();
            for (int i = 0; i < builders.size(); i++) {
                if (i % columns == 0) {
                    row = new LinearLayout(getContext());
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        rowParams.topMargin = (int) buttonVerticalMargin;
                    }
                    grid.addView(row, rowParams);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i % columns > 0) {
                    params.leftMargin = (int) buttonHorizontalMargin;
                }
                row.addView(new TextOutsideCircleButton(getContext(), builders.get(i), i, reboomRunnable), params);
            }
            overlay.addView(grid, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ViewGroup content = getRootView().findViewById(android.R.id.content);
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlay.setVisibility(VISIBLE);
    }
}
