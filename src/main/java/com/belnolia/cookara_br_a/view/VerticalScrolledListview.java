package com.belnolia.cookara_br_a.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.belnolia.utils.SharedPreferencesUtils;

/**
 * Lyric list: one line under the other, keeping only the last maxLines lines and scrolled so the
 * newest shows. It makes its own single child, so in a layout it must have none.
 */
public class VerticalScrolledListview extends ScrollView {

    private LinearLayout lineLayout;
    /**
     * maxLines is 0 until initScrollView runs. Until then every added line is removed at once.
     */
    private int maxLines;

    public VerticalScrolledListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineLayout = new LinearLayout(context);
        lineLayout.setOrientation(LinearLayout.VERTICAL);
        // ScrollView takes one child only, so lines go into lineLayout and never into this view.
        addView(lineLayout);
    }

    public void initScrollView(int maxLines) {
        this.maxLines = maxLines;
        clearScrollView();
    }

    /**
     * Adds a line at the bottom and drops the oldest past maxLines. Lines take the lyric colour of
     * the day or night style, as MainActivity chooses it for the play screen.
     */
    public void addScrollView(String line) {
        TextView textView = new TextView(getContext());
        textView.setText(line);
        textView.setGravity(Gravity.CENTER);
        // A stored 1, or nothing stored, selects the day lyric colour.
        if (SharedPreferencesUtils.getParamDarkorNight(getContext(), 1) == 1) {
            textView.setTextColor(getResources().getColor(R.color.lrcTextColor));
        } else {
            textView.setTextColor(getResources().getColor(R.color.night_SongTextColor));
        }
        lineLayout.addView(textView);
        // The oldest lines sit at index 0.
        while (lineLayout.getChildCount() > maxLines) {
            lineLayout.removeViewAt(0);
        }
        // Posted, so the scroll runs after the new line has been laid out and reaches the real
        // bottom.
        post(() -> fullScroll(FOCUS_DOWN));
    }

    public void clearScrollView() {
        lineLayout.removeAllViews();
    }
}
