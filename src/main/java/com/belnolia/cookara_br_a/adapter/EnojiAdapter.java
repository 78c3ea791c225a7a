/*
 * Shows a grid of small image cells, one per entry of pngs, for a list view such as a GridView.
 * getView reuses the cell the list hands back, and otherwise builds a new 60 by 60 pixel
 * ImageView.
 */
package com.belnolia.cookara_br_a.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnolia.cookara_br_a.R;

public class EnojiAdapter extends BaseAdapter {

    Context context;

    public EnojiAdapter(Context c) {
        this.context = c;
    }

    @Override
    public int getCount() {
        return pngs.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // The size and padding are set only when a cell is first built. A recycled cell keeps
            // the settings it got then.
            imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));
            imageView.setAdjustViewBounds(false);
            imageView.setPadding(5, 5, 5, 5);
        } else {
            imageView = (ImageView) convertView;
        }
        // The image is set on every call, whether the cell is new or recycled, so a reused cell
        // never shows its old picture.
        imageView.setImageResource(pngs[position]);
        return imageView;
    }


    /**
     * The length of this array, fourteen, is what getCount returns. getItem returns the position,
     * not the resource id.
     */
    Integer[] pngs =
            {
                    R.mipmap.emoji_1, R.mipmap.emoji_1,
                    R.mipmap.emoji_1, R.mipmap.emoji_1,
                    R.mipmap.emoji_1, R.mipmap.emoji_1,
                    R.mipmap.emoji_1, R.mipmap.emoji_1,
                    R.mipmap.emoji_1, R.mipmap.emoji_1,
                    R.mipmap.emoji_1, R.mipmap.emoji_1,
                    R.mipmap.emoji_1, R.mipmap.emoji_1
            };

}
