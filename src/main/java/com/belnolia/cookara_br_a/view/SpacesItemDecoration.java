/*
 * Divider for a vertical RecyclerView: getItemOffsets leaves dividerHeight pixels below each item,
 * and onDraw fills that gap with the recycleItem colour across the padded width.
 */
package com.belnolia.cookara_br_a.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnolia.cookara_br_a.R;

/**
 * 设置Recycler分割线Decoration
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration
{

	private int dividerHeight;
	private Paint paint;

	public SpacesItemDecoration(Context context)
	{
		dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.recycleitem);
		paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.recycleItem));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Every item gets this gap, the last one included, so space also follows the final item
		// even though no line is drawn there.
		outRect.bottom = dividerHeight;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);

		int childCount = parent.getChildCount();
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		// 最后一个可见Item不绘制分割线
		for (int i = 0; i < childCount - 1; i++)
		{
			final View child = parent.getChildAt(i);
			// For example, a child ending at y=300 with dividerHeight 2 gets a bar from y=300 to
			// 302, running from the left padding to the right padding edge.
			c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, paint);
		}
	}
}
