/*
 * Binds a list of SongInfo to RecyclerView rows. Each row shows a zero-padded song number, the
 * song name, the singer and a file-type icon, and can highlight a search key inside those texts.
 * Clicks go through one path. onCreateViewHolder makes the adapter the click listener of every
 * row. onBindViewHolder stores the bound position as the row's tag, and onClick reads that tag
 * back and passes it to OnItemClickListener. setItemClickColor records the selected row and
 * rebinds every row. setStyleNow and setSearchString only store their values, which show up at the
 * next bind.
 */
package com.belnolia.cookara_br_a.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.info.SongInfo;
import com.belnolia.cookara_br_a.view.RippleImageView;
import com.belnolia.utils.KeyHighlightUtil;
import com.belnolia.utils.SharedPreferencesUtils;

import java.util.List;

public class FavoRecycleViewAdapter extends RecyclerView.Adapter<FavoRecycleViewAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The list is kept by reference. getItemCount reads its size each time, so the caller must
     * notify the adapter after changing it.
     */
    List<SongInfo> data;
    Context context;
    /**
     * An empty key turns off highlighting. The key must not be null, because onBindViewHolder
     * calls length() on it.
     */
    private String searchKey = "";

    /**
     * A value of 1 picks the day colours and 2 picks the night colours. Any other value leaves
     * text colours and the selected background as they were.
     */
    private int styleNow;

    public FavoRecycleViewAdapter(List<SongInfo> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * The value -1 matches no adapter position, so no row is highlighted until setItemClickColor
     * is called.
     */
    private int selectedPosition = -1;
    int styleColor;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.favorecycleview_item_layout, parent, false);
        FavoRecycleViewAdapter.ViewHolder holder = new FavoRecycleViewAdapter.ViewHolder(view);
        // Every row shares this adapter as its listener. The row is told apart by its tag, not by
        // a separate listener.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            SongInfo songInfo = data.get(position);
            // The code puts four zeros in front and keeps the last five characters. Index 42 gives
            // "000042" and then "00042". Index 123456 gives "23456", so numbers longer than five
            // digits lose their leading digits.
            String indexString = "0000" + songInfo.getSongIndex();
            String strSongNum = indexString.substring(indexString.length() - 5);
            if (searchKey.length() > 0) {
                // A null result from the highlighter falls back to the plain text. Number, name
                // and singer are each checked on their own.
                Spannable word_no = KeyHighlightUtil.setKeyHighUtil(strSongNum, searchKey);
                if (word_no == null) {
                    holder.textView_SongNumber.setText(strSongNum);
                } else {
                    holder.textView_SongNumber.setText(word_no);
                }
                Spannable word_SongName = KeyHighlightUtil.setKeyHighUtil(songInfo.getSongName(), searchKey);
                if (word_SongName == null) {
                    holder.textView_SongName.setText(songInfo.getSongName());
                } else {
                    holder.textView_SongName.setText(word_SongName);
                }
                Spannable word_songsinger = KeyHighlightUtil.setKeyHighUtil(songInfo.getSingerName(), searchKey);
                if (word_songsinger == null) {
                    holder.textView_SongSinger.setText(songInfo.getSingerName());
                } else {
                    holder.textView_SongSinger.setText(word_songsinger);
                }
            } else {
                holder.textView_SongNumber.setText(strSongNum);
                holder.textView_SongName.setText(songInfo.getSongName());
                holder.textView_SongSinger.setText(songInfo.getSingerName());
            }
            // The number colour is read from SharedPreferencesUtils on every bind, so a change
            // takes effect as rows are rebound.
            holder.textView_SongNumber.setTextColor(SharedPreferencesUtils.getParamUserDefineColor(context,0));
            // Types 1 and 34 to 37 show the MIDI icon, 3 shows MV and 5 shows movie. Type 255
            // shows MIDI only when the subtype is 1. Every other type, including 4, shows the MP3
            // icon.
            if (songInfo.getFileType() == 0x01) {  //mid文件
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_midi);
            } else if (songInfo.getFileType() == 0x03) {   //mv文件
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_mv);
            } else if (songInfo.getFileType() == 0x04) {   //mp3文件
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_mp3);
            } else if (songInfo.getFileType() == 0x05) {   //movie文件
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_movie);
            } else if (songInfo.getFileType() == 255) {
                if (songInfo.getSubFileType() == 1) {
                    holder.image_SongType.setImageResource(R.drawable.icon_song_type_midi);
                } else {
                    holder.image_SongType.setImageResource(R.drawable.icon_song_type_mp3);
                }
            } else if (songInfo.getFileType() == 34 ||
                    songInfo.getFileType() == 35 ||
                    songInfo.getFileType() == 36 ||
                    songInfo.getFileType() == 37
                    ) {   // midi
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_midi);
            } else {
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_mp3);
            }
            if (styleNow == 1) {
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));
            } else if (styleNow == 2) {
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.night_SongTextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.night_SingerTextColor));
            }
            // Rows that are not selected have their background cleared. Without this, a recycled
            // holder could still show an earlier row's highlight.
            if (selectedPosition == position) {
                if (styleNow == 1) {
                    holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
                } else if (styleNow == 2) {
                    holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.itemCheckednight));
                }
            } else {
                holder.rootLayout.setBackgroundDrawable(null);
            }
            // The tag is set again on every bind, so a reused holder always reports the position
            // it now shows.
            holder.viewItem.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_SongNumber;
        TextView textView_SongName;
        TextView textView_SongSinger;
        RippleImageView image_SongType;
        RippleImageView image_FavFlag;
        View viewItem;
        LinearLayout rootLayout;

        public ViewHolder(View view) {
            super(view);
            viewItem = view;
            textView_SongNumber = (TextView) view.findViewById(R.id.textView_SongNum);
            textView_SongName = (TextView) view.findViewById(R.id.textView_SongName);
            textView_SongSinger = (TextView) view.findViewById(R.id.textView_SongSinger);
            image_SongType = (RippleImageView) view.findViewById(R.id.image_songtype);
            image_FavFlag = (RippleImageView) view.findViewById(R.id.image_favflag);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int data);
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * A click with no listener set is ignored. The int cast depends on onBindViewHolder having
     * tagged the view.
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
     * notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new one
     * in a single pass.
     */
    public void setItemClickColor(int position, int styleColor) {
        this.selectedPosition = position;
        this.styleColor = styleColor;
        notifyDataSetChanged();
    }

    /**
     * This does not refresh the list, so the caller must trigger a rebind for the new colours to
     * show.
     */
    public void setStyleNow(int styleNow)
    {
        this.styleNow = styleNow;
    }

    /**
     * This also does not refresh the list. Pass an empty string rather than null to turn
     * highlighting off.
     */
    public void setSearchString(String searchString)
    {
        this.searchKey = searchString;
    }
}
