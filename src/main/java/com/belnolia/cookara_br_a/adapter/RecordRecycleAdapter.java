/*
 * Binds a list of RecSongInformation to RecyclerView rows. Each row shows a 1-based row number,
 * the recording name and an animated indicator on the row that is playing. Clicks reach
 * OnItemClickListener through the position stored in each row's tag. setItemClickColor sets the
 * selected row and the indicator colour. setPlayingFlag sets which row, if any, shows the
 * indicator. Both of them rebind every row. setStyleNow only stores the text style for later
 * binds.
 */
package com.belnolia.cookara_br_a.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.info.RecSongInformation;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class RecordRecycleAdapter extends RecyclerView.Adapter<RecordRecycleAdapter.ViewHolder> implements View.OnClickListener {
    List<RecSongInformation> data;
    Context context;

    public RecordRecycleAdapter(List<RecSongInformation> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * The value -1 matches no position, so no row starts highlighted.
     */
    int selectedPosition = -1;
    /**
     * This is used as the playing indicator's colour. It stays 0, a fully transparent colour int,
     * until setItemClickColor sets it.
     */
    int styleColor;
    int styleNow;
    boolean isPlaying = false;
    /**
     * This is read only while isPlaying is true, so its default of 0 has no effect until
     * setPlayingFlag is called.
     */
    int playingPos = 0;

    @Override
    public RecordRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recordcycleview_item_layout, parent, false);
        RecordRecycleAdapter.ViewHolder holder = new RecordRecycleAdapter.ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            RecSongInformation songInformation = data.get(position);
            holder.textView_SongName.setText(songInformation.getRecSongName());
            // The number comes from the position, not from the stored data, so the first row shows
            // "1".
            holder.textView_no.setText("" + (position + 1));
            // A style of 2 is dark and 1 is light. Any other value leaves a recycled row with its
            // earlier text colours.
            if(styleNow == 2){
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.night_SongTextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.night_SingerTextColor));
                holder.textView_no.setTextColor(context.getResources().getColor(R.color.darkStyle_TextColor));
            }else if(styleNow == 1){
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.lightStyle_TextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.lightStyle_TextColor));
                holder.textView_no.setTextColor(context.getResources().getColor(R.color.lightStyle_TextColor));
            }
            holder.playing.setIndicatorColor(styleColor);
            // Rows that are not selected have their background cleared, so recycled views drop an
            // old highlight.
            if(selectedPosition == position){
                if(styleNow == 1){
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
                }else if(styleNow == 2){
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.itemCheckednight));
                }
            }else {
                holder.itemView.setBackgroundDrawable(null);
            }

            // At most one row, the one at playingPos, shows the indicator, and only while
            // isPlaying is true. Every other row hides it with GONE.
            if(isPlaying) {
               if(position==playingPos){
                   holder.playing.setVisibility(View.VISIBLE);
               }else{
                   holder.playing.setVisibility(View.GONE);
               }
            }else{
                holder.playing.setVisibility(View.GONE);
            }
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_SongName;
        TextView textView_SongSinger;
        TextView textView_no;
        AVLoadingIndicatorView playing;

        public ViewHolder(View view) {
            super(view);
            textView_SongName = (TextView) view.findViewById(R.id.textView_SongName);
            textView_SongSinger = (TextView) view.findViewById(R.id.textView_SongSinger);
            textView_no = (TextView) view.findViewById(R.id.textView_no);
            playing = (AVLoadingIndicatorView) view.findViewById(R.id.playing);
            // The indicator style is given by name to AVLoadingIndicatorView once per inflated
            // row, not on each bind.
            playing.setIndicator("LineScalePulseOutRapidIndicator");
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int data);
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * A click with no listener is ignored. The int cast depends on the tag that onBindViewHolder
     * sets.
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
     * Besides moving the highlight, this also changes the indicator colour, because styleColor
     * feeds setIndicatorColor on the next bind.
     */
    public void setItemClickColor(int position,int styleColor){
        this.selectedPosition = position;
        this.styleColor = styleColor;
        notifyDataSetChanged();
    }

    /**
     * This does not refresh the list, so the caller must rebind for the new colours to show.
     */
    public void setStyleNow(int styleNow){
        this.styleNow = styleNow;
    }

    /**
     * pos should be an adapter position. Passing false hides the indicator on every row whatever
     * pos is.
     */
    public void setPlayingFlag(boolean flag,int pos){
        this.isPlaying = flag;
        this.playingPos = pos;
        notifyDataSetChanged();
    }
}
