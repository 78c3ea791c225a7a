/*
 * Shows the songs of the singer chosen in SingerFragment, read from the database handle
 * MainActivity currently selects, and lets the user act on one tapped row through a pop-up menu.
 * onCreateView loads the songs into data and, on a background thread, the favourite song indexes
 * into dataFavo; both lists are handed to the adapter and later refilled in place, so the adapter
 * sees every reload. Tapping a row records its screen position and its index in clickNowItem, then
 * opens the menu. The menu buttons play, order, pin or favourite that row, and play, order and pin
 * fly the song name off screen from the tapped position. onHiddenChanged reloads everything when
 * the fragment is shown again, and EventBus MessageInfo events restyle the list.
 */
package com.belnolia.cookara_br_a.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gigamole.library.ShadowLayout;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.MainActivity;
import com.belnolia.cookara_br_a.adapter.SingerSongsAdapter;
import com.belnolia.cookara_br_a.constant.Constants;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.MessageInfo;
import com.belnolia.cookara_br_a.info.SingerInfo;
import com.belnolia.cookara_br_a.info.SongInfo;
import com.belnolia.cookara_br_a.info.ToastUtils;
import com.belnolia.cookara_br_a.view.RippleImageView;
import com.belnolia.cookara_br_a.view.RippleList;
import com.belnolia.cookara_br_a.view.RoundImageView;
import com.belnolia.utils.AnimControler;
import com.belnolia.utils.DBHelp;
import com.belnolia.utils.PopupStyle;
import com.belnolia.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingerSongsFragment extends Fragment{
    private static final String TAG = "SingerSongsFragment";
    View view;
    RecyclerView recyclerView;//RecycleView 列表
    SingerSongsAdapter recycleViewAdapter;//RecycleView 适配器

    RippleImageView imageViewBack;

    TextView textView_SingerName;//歌手名
    RelativeLayout layout_singersongfr;//总布局
    /**
     * Read once in onCreateView and used only by itemIniaialize to colour the flying song name; a
     * value other than 1 or 2 leaves that text colour unchanged.
     */
    int styleNow;//1day 2night
    /**
     * User colour read at creation and applied to the three settings rows, both in initView and
     * again on each MessageInfo event.
     */
    int xColot;

    RelativeLayout rela1;
    RelativeLayout rela2;
    RelativeLayout rela3;

    /**
     * -1 means no row has been tapped yet, and every menu button checks that it is not -1 and is
     * below data.size() before using it. It is not reset when getDBData reloads data, so
     * afterwards it refers to whichever song sits at that position in the new list.
     */
    int clickNowItem=-1;//记住点击的item

    RoundImageView imageMenu;
    RoundImageView imageMenu_order, imageMenu_play, imageMenu_stick, imageMenu_like;//按钮
    LinearLayout layout1, layout2, layout3, layout4, layout5;
    ShadowLayout shadowLayout1, shadowLayout2, shadowLayout3, shadowLayout4, shadowLayout5;
    /**
     * Holds layout1 to layout4, the entries that startAnim slides up; layout5 is not in it and
     * only supplies the step height.
     */
    private List<LinearLayout> imgs = new ArrayList<LinearLayout>();

    /**
     * 1 while the menu is closed and 2 while it is open; startAnim sets 2 and closeAnim sets 1,
     * and the menu button and row taps branch on it.
     */
    int flag = 1;

    //播放动效
    LinearLayout anim_layout;
    TextView anim_textView_SongName;
    /**
     * Screen coordinates of the last tapped row, taken from getLocationOnScreen, used as the start
     * point of the fly-off animation.
     */
    int FromX, FromY;
    int Max_X, Max_Y;//屏幕边界

    SingerInfo singerInfo;

    /**
     * Song indexes of the favourite songs, shared with the adapter; it is filled from the local
     * favourites database and grows when the like button is pressed.
     */
    List<String> dataFavo;
    /**
     * Same list instance the adapter holds, so getDBData clears and refills it rather than
     * replacing it.
     */
    List<SongInfo> data=new ArrayList<>();
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_singer_songs, container, false);
        // The singer is taken from static fields of SingerFragment, which must already hold the
        // chosen singer when this view is created.
        singerInfo=new SingerInfo(SingerFragment.SingerIndex_FOR,SingerFragment.SingerName_FOR,0);
        // Day or night style from preferences with 1 as the default; the adapter is later styled
        // from MainActivity.DayOrNight instead.
        styleNow= SharedPreferencesUtils.getParamDarkorNight(getContext(),1);
        xColot= SharedPreferencesUtils.getParamUserDefineColor(getContext(),1);
        PopupStyle.setStatus(getActivity());
        dataFavo=Collections.synchronizedList(new ArrayList<>());
        // Favourites are loaded off the main thread into the same dataFavo list the adapter is
        // given below, so the list is synchronized. The adapter is refreshed by message 101 after
        // a 100 ms delay, so rows first bind with an empty or partial favourites list.
        new Thread(){
            @Override
            public void run() {
                super.run();
                DBHelp dbHelp = new DBHelp();
                dataFavo.clear();
                List<SongInfo> songInfoall = dbHelp.findAll(DBHelp.getDataBase(Cookara.DBNameForCookara), "");
                for (int i = 0; i < songInfoall.size(); i++) {
                    dataFavo.add(songInfoall.get(i).getSongIndex());
                }
                handler.sendEmptyMessageDelayed(101,100);
            }
        }.start();

        // Runs synchronously on the calling thread and fills data before the adapter is created,
        // so the list is complete at first layout.
        getDBData(""+singerInfo.getSingerIndex());

        // initView must come before the adapter is attached because it assigns recyclerView;
        // initializeAnimLayout needs the fragment already attached to its activity to read the
        // window size.
        initView();
        initializeAnimLayout();
        recycleViewAdapter=new SingerSongsAdapter(data,getContext(),dataFavo);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recycleViewAdapter.setStyleNow(MainActivity.DayOrNight);
        recyclerView.setAdapter(recycleViewAdapter);

        recycleViewAdapter.setOnItemClickListener(new SingerSongsAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The tapped row's on-screen position becomes the start point of the fly-off
                // animation that a later play, order or pin press runs.
                int loction[]=new int[2];
                view.getLocationOnScreen(loction);
                FromX=loction[0];
                FromY=loction[1];

                // The menu opens from a row tap only when it is closed and the login status is 1;
                // when it is already open, the tap only changes the selection.
                if (flag==1&& Cookara.LoginStatus==1)
                {
                    startAnim();
                }

                // Reads the preference anew on each tap rather than using styleNow, so the
                // highlight follows a style change made after creation.
                int style=SharedPreferencesUtils.getParamDarkorNight(getContext(),1);

                recycleViewAdapter.setItemClickColor(position,style);
                clickNowItem=position;
            }

        });


        // Runs last; the layouts and buttons it looks up are the ones startAnim animates, so a row
        // tap that opens the menu relies on it having run.
        initMenu();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is checked first because onResume runs on every return to the foreground,
        // and registering the same subscriber twice is rejected by EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        // Unregistered only here, so the fragment keeps receiving MessageInfo events between
        // onPause and onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the transition to visible reloads: the singer, the favourites (read synchronously
        // here, unlike in onCreateView), the title and the song list all come again from
        // SingerFragment's static fields.
        if (!hidden)
        {
            singerInfo=new SingerInfo(SingerFragment.SingerIndex_FOR,SingerFragment.SingerName_FOR,0);
            dataFavo.clear();
            DBHelp dbHelp = new DBHelp();
            List<SongInfo> songInfoall = dbHelp.findAll(DBHelp.getDataBase(Cookara.DBNameForCookara), "");
            for (int i = 0; i < songInfoall.size(); i++) {
                dataFavo.add(songInfoall.get(i).getSongIndex());
            }

            textView_SingerName.setText(""+SingerFragment.SingerName_FOR);
            Log.i(TAG, "onHiddenChanged: singerIndex----"+singerInfo.getSingerIndex());
            getDBData(""+SingerFragment.SingerIndex_FOR);

            if (recycleViewAdapter!=null)
            {
                // The null check covers a visibility change arriving before onCreateView has built
                // the adapter.
                recycleViewAdapter.notifyDataSetChanged();
            }
        }
    }

    public void initMenu(){

        imageMenu = (RoundImageView) view.findViewById(R.id.imageMenu);
        layout1 = (LinearLayout)  view.findViewById(R.id.layout1);
        layout2 = (LinearLayout)  view.findViewById(R.id.layout2);
        layout3 = (LinearLayout)  view.findViewById(R.id.layout3);
        layout4 = (LinearLayout)  view.findViewById(R.id.layout4);
        layout5 = (LinearLayout)  view.findViewById(R.id.layout5);

        shadowLayout1 =(ShadowLayout)view.findViewById(R.id.shadowLayout1);
        shadowLayout2 =(ShadowLayout)view.findViewById(R.id.shadowLayout2);
        shadowLayout3 =(ShadowLayout)view.findViewById(R.id.shadowLayout3);
        shadowLayout4 =(ShadowLayout)view.findViewById(R.id.shadowLayout4);
        shadowLayout5 =(ShadowLayout)view.findViewById(R.id.shadowLayout5);

        shadowLayout1.setShadowAngle(90f);
        shadowLayout2.setShadowAngle(90f);
        shadowLayout3.setShadowAngle(90f);
        shadowLayout4.setShadowAngle(90f);
        shadowLayout5.setShadowAngle(90f);

        // Preference style 1 gives the day shadow colour; any other value gives the night one.
        int style = SharedPreferencesUtils.getParamDarkorNight(getContext(), 1);

        if (style == 1) {
            shadowLayout1.setShadowColor(getResources().getColor(R.color.shadowDayColor));
            shadowLayout2.setShadowColor(getResources().getColor(R.color.shadowDayColor));
            shadowLayout3.setShadowColor(getResources().getColor(R.color.shadowDayColor));
            shadowLayout4.setShadowColor(getResources().getColor(R.color.shadowDayColor));
            shadowLayout5.setShadowColor(getResources().getColor(R.color.shadowDayColor));
        } else {
            shadowLayout1.setShadowColor(getResources().getColor(R.color.shadowNightColor));
            shadowLayout2.setShadowColor(getResources().getColor(R.color.shadowNightColor));
            shadowLayout3.setShadowColor(getResources().getColor(R.color.shadowNightColor));
            shadowLayout4.setShadowColor(getResources().getColor(R.color.shadowNightColor));
            shadowLayout5.setShadowColor(getResources().getColor(R.color.shadowNightColor));
        }

        imageMenu_order = (RoundImageView) view.findViewById(R.id.imageMenu_order);
        imageMenu_play = (RoundImageView) view.findViewById(R.id.imageMenu_play);
        imageMenu_stick = (RoundImageView) view.findViewById(R.id.imageMenu_stick);
        imageMenu_like = (RoundImageView) view.findViewById(R.id.imageMenu_like);

        // Cleared first so that a second call to initMenu does not leave duplicate layouts in the
        // list startAnim iterates.
        imgs.clear();
        imgs.add(layout1);
        imgs.add(layout2);
        imgs.add(layout3);
        imgs.add(layout4);


        // One button toggles the menu: flag 1 opens it through startAnim and flag 2 closes it
        // through closeAnim.
        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1)
                {
                    startAnim();
                } else if (flag == 2)
                {
                    closeAnim();
                }
            }
        });
        imageMenu_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimControler.animMenu(imageMenu_like);
                // The index check also guards against data having shrunk since the tap, for
                // example after onHiddenChanged loaded another singer.
                if (clickNowItem!=-1&&data.size()>clickNowItem) {
                    DBHelp dbHelp = new DBHelp();
                    // The song is stored in the local favourites database, then marked liked in
                    // memory, and its index is appended to the shared dataFavo list so the redraw
                    // shows it at once.
                    dbHelp.insertLocal(DBHelp.getDataBase(Cookara.DBNameForCookara), data.get(clickNowItem));
                    data.get(clickNowItem).setLike(1);
                    dataFavo.add(data.get(clickNowItem).getSongIndex());
                    recycleViewAdapter.notifyDataSetChanged();
                } else {
                        ToastUtils.showtoast(SingerSongsFragment.this.getContext(), getResources().getString(R.string.menuhint));
                }
            }
        });

        imageMenu_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimControler.animMenu(imageMenu_play);
                if (clickNowItem!=-1&&data.size()>clickNowItem) {
                    // The selected song is handed to the client library by its index, then the
                    // fly-off animation starts from the tap point.
                    CooKaraClientLib.PlayEx(data.get(clickNowItem).getSongIndex());
                    itemIniaialize();
                }else{
                    ToastUtils.showtoast(SingerSongsFragment.this.getContext(), getResources().getString(R.string.menuhint));
                }
            }
        });
        imageMenu_stick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimControler.animMenu(imageMenu_stick);
                if (clickNowItem!=-1&&data.size()>clickNowItem) {
                    // Current-second value as a string, passed unchanged to both AddOrder and
                    // FirstOrder for the same song.
                    String datastr = "" + Constants.getCurrentSecond();
                    SongInfo song = data.get(clickNowItem);
                    CooKaraClientLib.AddOrder(song.getSongIndex(),datastr);
                    // The calling UI thread pauses 200 ms between the two library calls; an
                    // interrupt only prints the trace and FirstOrder still runs.
                    try {
                         Thread.sleep(200);
                        } catch (InterruptedException e) {
                         e.printStackTrace();}
                    CooKaraClientLib.FirstOrder(song.getSongIndex(),datastr);
                    itemIniaialize();
                }else{
                    ToastUtils.showtoast(SingerSongsFragment.this.getContext(), getResources().getString(R.string.menuhint));
                }
            }
        });
        imageMenu_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimControler.animMenu(imageMenu_order);
                if (clickNowItem!=-1&&data.size()>clickNowItem)
                {
                    // Order only queues the song through AddOrder with the current-second string,
                    // without the FirstOrder step that pin adds.
                    String datastr = "" + Constants.getCurrentSecond();
                    SongInfo song = data.get(clickNowItem);
                    CooKaraClientLib.AddOrder(song.getSongIndex(),datastr);
                    itemIniaialize();
                }else{
                    ToastUtils.showtoast(SingerSongsFragment.this.getContext(), getResources().getString(R.string.menuhint));
                }
            }
        });
    }

    /**
     * Looks up the header views and the list, wires the back button and colours the three settings
     * rows; it reads singerInfo, so that field must be set first.
     */
    public void initView()
    {
        textView_SingerName=(TextView) view.findViewById(R.id.textView_SingerName);
        textView_SingerName.setText(singerInfo.getSingerName());
        layout_singersongfr=(RelativeLayout)view.findViewById(R.id.layout_singersongfr);
        recyclerView=(RecyclerView)view.findViewById(R.id.recycleView_singerSong);

        imageViewBack=(RippleImageView)view.findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).changeFragment(MainActivity.SINGER_FRAGMENT_NUM);
            }
        });


        rela1=(RelativeLayout)view.findViewById(R.id.rela_setting1);
        rela2=(RelativeLayout)view.findViewById(R.id.rela_setting2);
        rela3=(RelativeLayout)view.findViewById(R.id.rela_setting3);

        RippleList.setRelativeLayoutColor(getContext(),rela1,xColot);
        RippleList.setRelativeLayoutColor(getContext(),rela2,xColot);
        RippleList.setRelativeLayoutColor(getContext(),rela3,xColot);
    }

    public void initializeAnimLayout(){

        anim_layout = (LinearLayout) view.findViewById(R.id.anim_layout);
        anim_textView_SongName = (TextView) view.findViewById(R.id.anim_textView_SongName);


        WindowManager wm = this.getActivity().getWindow().getWindowManager();

        // Full display size in pixels, used as the end point of the fly-off animation.
        Max_X = wm.getDefaultDisplay().getWidth();
        Max_Y = wm.getDefaultDisplay().getHeight();


    }

    /**
     * Moves the layout from (FromX, FromY - 240) to (MaxX, FromY - MaxY) while scaling it to zero
     * over 1200 ms. Example: a tap at (0, 800) on a 1080 by 1920 screen moves it from translation
     * (0, 560) to (1080, -1120), so it shrinks while heading up and to the right edge.
     */
    private void itemClickOrderAnim(LinearLayout img, int FromX, int FromY, int MaxX, int MaxY){

        ObjectAnimator alphaAnimator= ObjectAnimator.ofFloat(img, View.ALPHA, 1f, 0f);
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(img, "translationY", FromY - 240, FromY - MaxY);//TY、TX
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(img, "translationX", FromX, MaxX);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(img, "scaleY", 1f, 0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(img, "scaleX", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimator, translationXAnimator, scaleYAnim, scaleXAnim);
        animatorSet.setDuration(1200);
        animatorSet.start();
    }

    /**
     * Callers must have checked that clickNowItem is a valid index of data, because the name of
     * that song is read here without a check.
     */
    public void itemIniaialize(){

        anim_textView_SongName.setText(data.get(clickNowItem).getSongName());
        if (styleNow==2)
        {
            anim_textView_SongName.setTextColor(this.getResources().getColor(R.color.night_SongTextColor));
        }
        else if(styleNow==1)
        {
            anim_textView_SongName.setTextColor(this.getResources().getColor(R.color.day_SongTextColor));
        }

        itemClickOrderAnim(anim_layout, FromX, FromY, Max_X, Max_Y);

    }

    /**
     * Clears data, then loads the singer's songs from TableSongSinger joined to TableSong, sorted
     * by FirstWord and then SongName. Each row becomes a SongInfo with like 0 and with the singer
     * name from singerInfo rather than from the query.
     */
    public void getDBData(String singerIndex)
    {
        data.clear();
        // The database is whichever handle MainActivity.dbHandlePos currently selects, so a change
        // to that position changes where songs come from.
        SQLiteDatabase SqlDb=MainActivity.dbHandle[MainActivity.dbHandlePos];
        Cursor result = SqlDb.rawQuery(
                "select TableSong.FileType,TableSong.SongName,TableSong.SongIndex,TableSongSinger.SingerIndex,TableSong.SubFileType from  TableSongSinger left join  TableSong " +
                        "on TableSong.SongIndex=TableSongSinger.SongIndex where TableSongSinger.SingerIndex =? order by TableSong.FirstWord ,TableSong.SongName asc", new String[]{"" + singerIndex});

        while(result.moveToNext()) {
            String songname = result.getString(result.getColumnIndex("SongName"));
            String singerindex = result.getString(result.getColumnIndex("SingerIndex"));
            String songindex = result.getString(result.getColumnIndex("SongIndex"));
            int subfiletype=result.getInt(result.getColumnIndex("SubFileType"));
            int filetype=result.getInt(result.getColumnIndex("FileType"));
            // A left join yields a null song name for a singer entry with no matching TableSong
            // row; isEmpty treats null and "" alike, so such rows are skipped.
            if (TextUtils.isEmpty(songname)==false){
                data.add(new SongInfo(songindex,singerInfo.getSingerName(),songname,0,filetype,subfiletype));
            }
        }

        // fall back to the secondary singer table when nothing was found
        if (data.size() == 0) {
            // The secondary table is consulted only when the main one gave no displayable rows,
            // and results from the two tables are never mixed.
            SQLiteDatabase SqlDb2 = MainActivity.dbHandle[MainActivity.dbHandlePos];
            Cursor result2 = SqlDb2.rawQuery(
                    "select TableSong.LanType,TableSong.FileType,TableSong.SongName,TableSong.SongIndex,TableSongSinger1.SingerIndex,TableSong.SubFileType from  TableSongSinger1 left join  TableSong " +
                            "on TableSong.SongIndex=TableSongSinger1.SongIndex where TableSongSinger1.SingerIndex =? order by TableSong.FirstWord ,TableSong.SongName asc", new String[]{"" + singerIndex});

            while (result2.moveToNext()) {
                String songname = result2.getString(result2.getColumnIndex("SongName"));
                String singerindex = result2.getString(result2.getColumnIndex("SingerIndex"));
                String songindex = result2.getString(result2.getColumnIndex("SongIndex"));
                int subfiletype = result2.getInt(result2.getColumnIndex("SubFileType"));
                int filetype = result2.getInt(result2.getColumnIndex("FileType"));
                int songlantype = result2.getInt(result2.getColumnIndex("LanType"));

                if (TextUtils.isEmpty(songname) == false && TextUtils.isEmpty(songname) == false) {
                    data.add(new SongInfo(songindex, singerInfo.getSingerName(), songname, 0, filetype, subfiletype));
                }
            }
            if (result2 != null) {
                result2.close();
            }
        }
        // The first cursor is closed only after the fallback query, so it stays open while that
        // query runs.
        if(result!=null) result.close();
    }

    /**
     * Created during fragment construction on the main thread, so its messages, including the
     * delayed 101 sent from the favourites thread, are handled on that thread where the adapter
     * may be touched.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==101)
            {
                recycleViewAdapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * A login status of 0 shows a hint and leaves the menu closed; any other status opens it and
     * sets flag to 2.
     */
    private void startAnim(){

        if ( Cookara.LoginStatus== 0)
        {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.needconnecthint));
        }
        else {
            flag = 2;
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            layout4.setVisibility(View.VISIBLE);

            for (int i = 0; i < imgs.size(); i++) {
                // Entry i rises by (i + 1) times (layout5 height + GAPS) plus GAP. Example with
                // height 120, GAPS 20 and GAP 30: layout1 moves to -170 and layout4 to -590, so
                // the entries stack evenly above the menu button.
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(imgs.get(i), "translationY", 0f, -(i + 1) * (layout5.getHeight() + Constants.GAPS) - Constants.GAP);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imgs.get(i), View.ALPHA, 0f, 1f);//透明
                AnimatorSet animatorSet = new AnimatorSet();
                translationAnimator.setInterpolator(new LinearInterpolator());
                alphaAnimator.setInterpolator(new LinearInterpolator());
                animatorSet.playTogether(translationAnimator, alphaAnimator);
                animatorSet.setDuration(300);
                animatorSet.start();

                // The menu button turns to 45 degrees while open; closeAnim turns it back.
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(imageMenu, "rotation", 1f, 45f);//底部旋转
                rotateAnimator.setDuration(300);
                rotateAnimator.start();

                ObjectAnimator imageMenu_like_360 = ObjectAnimator.ofFloat(imageMenu_like, "rotation", 1f, 360f);//按钮旋转
                imageMenu_like_360.setDuration(600);
                imageMenu_like_360.start();
                ObjectAnimator imageMenu_order_360 = ObjectAnimator.ofFloat(imageMenu_order, "rotation", 1f, 360f);//按钮旋转
                imageMenu_order_360.setDuration(600);
                imageMenu_order_360.start();
                ObjectAnimator imageMenu_play_360 = ObjectAnimator.ofFloat(imageMenu_play, "rotation", 1f, 360f);//按钮旋转
                imageMenu_play_360.setDuration(600);
                imageMenu_play_360.start();
                ObjectAnimator imageMenu_stick_360 = ObjectAnimator.ofFloat(imageMenu_stick, "rotation", 1f, 360f);//按钮旋转
                imageMenu_stick_360.setDuration(600);
                imageMenu_stick_360.start();
            }
        }
    }
    /**
     * The four entries are hidden at once without a reverse slide, and only the menu button
     * animates, back to 1 degree over 100 ms.
     */
    private void closeAnim() {

        flag = 1;
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);

        ObjectAnimator rotateAnimator_bigimg = ObjectAnimator.ofFloat(imageMenu, "rotation", 45f, 1f);
        rotateAnimator_bigimg.setDuration(100);
        rotateAnimator_bigimg.start();

    }

    //接收MessageInfo
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onEventMainThread(MessageInfo msg) {

        if (msg!=null)
        {
            if (recycleViewAdapter!=null)
            {
                recycleViewAdapter.setStyleNow(MainActivity.DayOrNight);
                recycleViewAdapter.notifyDataSetChanged();
                // The non-short-circuit & evaluates every check, which is harmless here because
                // each operand is only a null test with no side effects.
                boolean viewsReady=(rela1!=null) & (rela2!=null) & (rela3!=null) & (getContext()!=null);
                if (viewsReady)
                {
                    RippleList.setRelativeLayoutColor(getContext(),rela1,xColot);
                    RippleList.setRelativeLayoutColor(getContext(),rela2,xColot);
                    RippleList.setRelativeLayoutColor(getContext(),rela3,xColot);
                }
            }
        }

    }
}
