/*
 * Binds a list of SongInformation to RecyclerView rows. Each row shows a five-digit song number,
 * the song name and the entry's user id. Clicks follow one path: the adapter is every row's
 * listener, onBindViewHolder tags each row with its position, and onClick passes that position to
 * OnItemClickListener. setItemClickColor records the selected row and rebinds every row.
 * setStyleNow only stores the colour style for later binds.
 */
package com.belnolia.cookara_br_a.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.info.SongInformation;
import com.belnolia.utils.SharedPreferencesUtils;

import java.util.List;

public class ProRecycleViewAdapter extends RecyclerView.Adapter<ProRecycleViewAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "ProRecycleViewAdapter";
    List<SongInformation> data;
    Context context;
    int textSize;
    /**
     * Stores the size, and nothing in this adapter reads it.
     */
    public void textSize(int size) {
        this.textSize = size;
    }

    public ProRecycleViewAdapter(List<SongInformation> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * The value -2 matches no adapter position, so no row starts highlighted.
     */
    int selectedPosition = -2;
    int styleColor;
    int styleNow;

    @Override
    public ProRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.prorecycleview_item_layout, parent, false);
        ProRecycleViewAdapter.ViewHolder holder = new ProRecycleViewAdapter.ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {

            SongInformation songInformation = data.get(position);
            // The same padding rule as other lists applies. Index 7 gives "00007", and indexes
            // longer than five digits keep only their last five.
            String indexString = "0000" + songInformation.getSongIndex();
            String strSongNum = indexString.substring(indexString.length() - 5);
            holder.textView_no.setText(strSongNum);
            holder.textView_SongName.setText(songInformation.getSongName());
            // The second column shows getUserID, not a singer name.
            holder.textView_SongSinger.setText(songInformation.getUserID());
            // The number colour comes from SharedPreferencesUtils each time a row is bound.
            holder.textView_no.setTextColor(SharedPreferencesUtils.getParamUserDefineColor(context,0));
            // A style of 1 is day and 2 is night. Any other value leaves a recycled row with its
            // earlier text colours.
            if (styleNow == 1) {
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));
            } else if (styleNow == 2) {
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.night_SongTextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.night_SingerTextColor));
            }

            // Only the selected row gets a background. All other rows are cleared so recycled
            // views lose old highlights.
            if (selectedPosition == position) {
                if (styleNow == 1) {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
                } else if (styleNow == 2) {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.itemCheckednight));
                }
            } else {
                holder.itemView.setBackgroundDrawable(null);
            }
            // The position goes on itemView, the same view that onCreateViewHolder gave the click
            // listener.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's text views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_SongName;
        TextView textView_SongSinger;
        TextView textView_no;
        View viewItem;

        public ViewHolder(View view) {
            super(view);
            viewItem = view;
            textView_SongName = (TextView) view.findViewById(R.id.textView_SongName);
            textView_SongSinger = (TextView) view.findViewById(R.id.textView_SongSinger);
            textView_no = (TextView) view.findViewById(R.id.textView_no);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int data);
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * A click with no listener is ignored. The int cast depends on the tag set in
     * onBindViewHolder.
     */
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Rebinds every row so that only the new position appears highlighted.
     */
    public void setItemClickColor(int position, int styleColor) {
        this.selectedPosition = position;
        this.styleColor = styleColor;
        notifyDataSetChanged();
    }

    /**
     * This does not refresh the list, so the caller must rebind for the change to show.
     */
    public void setStyleNow(int styleNow) {
        this.styleNow = styleNow;
    }

}
