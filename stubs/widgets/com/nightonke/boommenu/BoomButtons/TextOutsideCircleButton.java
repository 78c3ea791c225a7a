// Stand-in for the unserved boom menu library: a boom button, a filled circle holding an image,
// with its label below the circle.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only a normal colour, image and text are kept, so the button looks the same while pressed,
 * unlike the library's buttons, which switch to their highlighted colour, image and text.
 */
public class TextOutsideCircleButton extends LinearLayout {

    /**
     * Sizes are in pixels, textSize in sp. The image is placed at imageRect inside the circle's
     * square of side 2 * buttonRadius.
     */
    public TextOutsideCircleButton(Context context, Builder builder, final int index, final Runnable onClicked) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        int diameter = builder.buttonRadius * 2;
        FrameLayout circle = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(builder.normalColor);
        circle.setBackground(background);
        addView(circle, new LayoutParams(diameter, diameter));

        ImageView image = new ImageView(context);
        image.setImageResource(builder.normalImageRes);
        image.setPadding(builder.imagePadding.left, builder.imagePadding.top, builder.imagePadding.right, builder.imagePadding.bottom);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(builder.imageRect.width(), builder.imageRect.height());
        imageParams.leftMargin = builder.imageRect.left;
        imageParams.topMargin = builder.imageRect.top;
        circle.addView(image, imageParams);

        TextView text = new TextView(context);
        text.setText(builder.normalText);
        text.setTextSize(builder.textSize);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setMaxLines(builder.maxLines);
        text.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams textParams = new LayoutParams(diameter, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = builder.textTopMargin;
        addView(text, textParams);

        final OnBMClickListener listener = builder.listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked.run();
                if (listener != null) {
                    listener.onBoomButtonClick(index);
                }
            }
        });
    }

    public static class Builder {

        OnBMClickListener listener;
        int normalImageRes;
        int textTopMargin;
        Rect imagePadding = new Rect();
        int buttonRadius = 80;
        Rect imageRect = new Rect(0, 0, 160, 160);
        String normalText = "";
        int textSize = 10;
        int normalColor = Color.GRAY;
        int maxLines = 1;

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public Builder textTopMargin(int textTopMargin) {
            this.textTopMargin = textTopMargin;
            return this;
        }

        public Builder imagePadding(Rect imagePadding) {
            this.imagePadding = imagePadding;
            return this;
        }

        public Builder buttonRadius(int buttonRadius) {
            this.buttonRadius = buttonRadius;
            return this;
        }

        public Builder imageRect(Rect imageRect) {
            this.imageRect = imageRect;
            return this;
        }

        public Builder normalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder normalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public Builder maxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }
    }
}
