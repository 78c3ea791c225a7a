package com.belnolia.cookara_br_a.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;

/**
 * Colour swatch with a selection marker; both text views share the colour read from attribute
 * csv_color.
 */
public class ColorSelectView extends RelativeLayout {

    private int color_bg;
    private TextView tvSelectShow;
    private TextView tvSelect;

    public ColorSelectView(Context context) {
        super(context);
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorSelectView);

        // Without the attribute the colour defaults to opaque red, 0xffff0000.
        color_bg = typedArray.getInt(R.styleable.ColorSelectView_csv_color, 0xffff0000);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.color_select_view, this, true);
        tvSelectShow = (TextView) findViewById(R.id.tvSelectShow);
        tvSelect = (TextView) findViewById(R.id.tvSelect);
        // The layout backgrounds of both views must be GradientDrawable, or the cast in
        // setTvBgColor throws.
        setTvBgColor(tvSelect,color_bg);
        setTvBgColor(tvSelectShow,color_bg);
    }


    /**
     * @param context
     * @param attrs
     * @param defStyle 为此设置默认的样式,如果不想使用defStyle,这个参数可以直接传0
     */
    public ColorSelectView(Context context, AttributeSet attrs, int defStyle) {
        // This constructor and the one-argument constructor do not inflate the layout, so the text
        // views stay null and setSelect/setNoSelect would throw.
        super(context, attrs, defStyle);


    }

    public void setNoSelect() {
        tvSelectShow.setVisibility(GONE);
    }

    public void setSelect() {
        tvSelectShow.setVisibility(VISIBLE);
    }
    public void setTvBgColor(TextView tv,int color){
        // getBackground() shares its state with the other views of the same drawable, so it is
        // mutated before its colour changes.
        GradientDrawable myGrad = (GradientDrawable) tv.getBackground().mutate();
        myGrad.setColor(color);
        tv.setBackground(myGrad);
    }

    /**
     * 获取背景颜色
     *
     * @return
     */
    public int getBgColor() {
        return color_bg;
    }

}
