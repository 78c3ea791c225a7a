/*
 * Binds a list of songs to RecyclerView rows showing a zero-padded number, name, singer, type icon
 * and favourite flag. The adapter is each row's click listener and relays clicks, with the row
 * position read from the view tag, to an optional OnItemClickListener. styleNow picks day (1) or
 * night (2) colours, and setItemClickColor records one highlighted position and rebinds every row.
 */
package com.belnolia.cookara_br_a.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.info.SongInfo;
import com.belnolia.cookara_br_a.view.RippleImageView;
import com.belnolia.utils.SharedPreferencesUtils;

import java.util.List;

public class SingerSongsAdapter extends RecyclerView.Adapter<SingerSongsAdapter.ViewHolder> implements View.OnClickListener {
    private final static String TAG = "SingerSongsAdapter";
    private OnItemClickListener mOnItemClickListener = null;
    List<SongInfo> data;
    Context context;
    int styleNow;
    List<String> dataFavo;
    /**
     * Starts at -2, which matches no adapter position, so no row is highlighted until
     * setItemClickColor is called.
     */
    int selectedPosition = -2;
    int styleColor;

    public void setStyleNow(int styleNow) {
        this.styleNow = styleNow;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The lists are kept by reference, so changes the caller makes to them show up on the next
     * bind; dataFavo holds the indexes of favourite songs.
     */
    public SingerSongsAdapter(List<SongInfo> data, Context context, List<String> dataFavo) {
        this.data = data;
        this.context = context;
        this.dataFavo = dataFavo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclesingersongs_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Attached once per created view rather than on each bind; onClick gets the position from
        // the tag that onBindViewHolder sets.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder != null) {
            SongInfo song = data.get(position);
            // Pads to five digits by prefixing four zeros and keeping the last five characters,
            // e.g. index 42 gives 000042 and then 00042; an index longer than five characters
            // keeps only its last five.
            String indexString = "0000" + song.getSongIndex();
            String strNum = indexString.substring(indexString.length() - 5);
            holder.textView_SongNumber.setText(strNum);
            holder.textView_SongName.setText(song.getSongName());
            holder.textView_SongSinger.setText(song.getSingerName());

            holder.textView_SongNumber.setTextColor(SharedPreferencesUtils.getParamUserDefineColor(context, 0));

            // Picks the icon from the file type: 1 and 34 to 37 show the MIDI icon, 3 the MV icon,
            // 5 the movie icon, 0xFF uses the sub-type (1 gives MIDI, anything else MP3), and 4 or
            // any other value gives MP3.
            if (song.getFileType() == 1) {
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_midi);
            } else if (song.getFileType() == 3) {
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_mv);
            } else if (song.getFileType() == 4) {
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_mp3);
            } else if (song.getFileType() == 5) {
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_movie);
            } else if (song.getFileType() == 0xFF) {
                if (song.getSubFileType() == 1) {
                    holder.image_SongType.setImageResource(R.drawable.icon_song_type_midi);
                } else {
                    holder.image_SongType.setImageResource(R.drawable.icon_song_type_mp3);
                }
            } else if (song.getFileType() == 34 || song.getFileType() == 35 || song.getFileType() == 36 || song.getFileType() == 37) {
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_midi);
            } else {
                holder.image_SongType.setImageResource(R.drawable.icon_song_type_mp3);
            }

            // Colours are set only for styles 1 and 2; with any other value a recycled row keeps
            // the text colours it had before.
            if (styleNow == 1) {
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));
            } else if (styleNow == 2) {
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.night_SongTextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.night_SingerTextColor));
            }

            // Visibility is set in both branches because rows are recycled and a flag left over
            // from another song would otherwise stay visible.
            if (dataFavo.contains(song.getSongIndex())) {
                holder.image_FavFlag.setVisibility(View.VISIBLE);
            } else {
                holder.image_FavFlag.setVisibility(View.GONE);
            }

            //选中的某１个item
            if (selectedPosition == position) {
                // The highlight colour follows the style; unselected rows have their background
                // cleared so a recycled view does not carry an old highlight.
                if (styleNow == 1) {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
                } else if (styleNow == 2) {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.itemCheckednight));
                }
            } else {
                //其余的未选中的item
                holder.itemView.setBackgroundDrawable(null);
            }
            // Read back by onClick as the clicked position.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Highlights the row at position; the whole list is rebound to move the highlight.
     */
    public void setItemClickColor(int position, int styleColor) {
        // Only one row can be highlighted at a time; passing a position no row has, such as -2,
        // clears the highlight when the rows are rebound.
        this.selectedPosition = position;
        this.styleColor = styleColor;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View viewItem;
        TextView textView_SongNumber;
        TextView textView_SongName;
        TextView textView_SongSinger;
        RippleImageView image_SongType;
        RippleImageView image_FavFlag;

        public ViewHolder(View itemView) {
            super(itemView);
            viewItem = itemView;
            textView_SongNumber = (TextView) itemView.findViewById(R.id.textView_SongNum);
            textView_SongName = (TextView) itemView.findViewById(R.id.textView_SongName);
            textView_SongSinger = (TextView) itemView.findViewById(R.id.textView_SongSinger);
            image_SongType = (RippleImageView) itemView.findViewById(R.id.image_songtype);
            image_FavFlag = (RippleImageView) itemView.findViewById(R.id.image_favflag);
        }
    }
}
