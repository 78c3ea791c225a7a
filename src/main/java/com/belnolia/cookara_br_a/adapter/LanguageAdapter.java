/*
 * Lists language names as plain strings in a pop-up list. The entry equal to selectLan is
 * highlighted with colours for the day or night theme. getView reuses convertView and keeps a
 * ViewHolder in its tag. setThemeType and setSelectLan only store their values, which apply when
 * the list next asks for views.
 */
package com.belnolia.cookara_br_a.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;

    public LanguageAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The view is inflated without a parent. Its holder is saved in the tag so a recycled
            // view skips findViewById.
            convertView = View.inflate(context, R.layout.languagepopitem, null);
            viewHolder = new ViewHolder();
            viewHolder.textViewlanguage = (TextView) convertView.findViewById(R.id.textViewlanguage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textViewlanguage.setText(data.get(position));
        // A theme other than DAY or NIGHT, such as the default 0 before setThemeType is called,
        // sets no colours. A recycled view then keeps whatever colours it had before.
        if (themeType == DAY) {
            // Matching uses equals on the text, so if a name appears twice, every copy of it is
            // highlighted.
            if (data.get(position).equals(selectLan)) {
                viewHolder.textViewlanguage.setBackgroundColor(context.getResources().getColor(R.color.dialogDaySel));
            } else {
                viewHolder.textViewlanguage.setBackgroundColor(Color.WHITE);
            }
            viewHolder.textViewlanguage.setTextColor(Color.BLACK);
        } else if (themeType == NIGHT) {
            if (data.get(position).equals(selectLan)) {
                viewHolder.textViewlanguage.setBackgroundColor(context.getResources().getColor(R.color.dialogNightSel));
            } else {
                viewHolder.textViewlanguage.setBackgroundColor(context.getResources().getColor(R.color.dialogNightColor));
            }
            viewHolder.textViewlanguage.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView textViewlanguage;
    }

    //主题 1日，2黑
    private int themeType;

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    private String selectLan = "";

    public void setSelectLan(String s) {
        selectLan = s;
    }

    public static final int DAY = 1;
    public static final int NIGHT = 2;
}
