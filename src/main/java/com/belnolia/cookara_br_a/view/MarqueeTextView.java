/*
 * Text view that reports focus at all times, which keeps a marquee scrolling even while another
 * view holds focus; the constructors add nothing beyond AppCompatTextView's own.
 */
package com.belnolia.cookara_br_a.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {

    // 始终视为获得焦点,使跑马灯持续滚动
    @Override
    public boolean isFocused() {


        return true;
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
