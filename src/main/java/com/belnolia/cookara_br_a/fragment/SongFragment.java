/*
 * Shows a searchable song list read from the song database that
 * `MainActivity.dbHandle[MainActivity.dbHandlePos]` currently points at, plus a pop-out menu that
 * acts on the tapped song. A local broadcast, search-box edits and language-dialog choices each
 * post a message to `handler`, which restarts the single cursor loader with id `TABLE_SONGID`.
 * `onCreateLoader` builds its raw SQL from the shared fields `tableName`, `lanType`,
 * `isSearchViewData` and `isExistChinese`, so `sqlTableChange` and `PrepareLanguage` must run
 * before `inLoader` or a restart. The adapter binds each row and copies the row at
 * `clickedPosition` into `clickedSong`; the menu buttons send that song's index to the client
 * library and start a fly-out animation. Favourite icons come from `listFavo`, which is reloaded
 * from the local database whenever loading finishes, a song is liked or the fragment's hidden
 * state changes.
 */
package com.belnolia.cookara_br_a.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.gigamole.library.ShadowLayout;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.MainActivity;
import com.belnolia.cookara_br_a.activity.YoutubeSearchActivity;
import com.belnolia.cookara_br_a.constant.Constants;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.LanguageInfo;
import com.belnolia.cookara_br_a.info.MessageInfo;
import com.belnolia.cookara_br_a.info.SongInfo;
import com.belnolia.cookara_br_a.info.ToastUtils;
import com.belnolia.cookara_br_a.view.MySearchView;
import com.belnolia.cookara_br_a.view.RippleImageView;
import com.belnolia.cookara_br_a.view.RoundImageView;
import com.belnolia.utils.AnimControler;
import com.belnolia.utils.DBHelp;
import com.belnolia.utils.KeyBoardUtils;
import com.belnolia.utils.KeyHighlightUtil;
import com.belnolia.utils.PopupStyle;
import com.belnolia.utils.SQLStrUtil;
import com.belnolia.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own loader callback, so `restartLoader(TABLE_SONGID, ..., this)` always
 * routes results back to `onLoadFinished` here. It is also the root view's layout-change listener,
 * which it uses to notice the soft keyboard.
 */
public class SongFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnLayoutChangeListener {
    private static final String TAG = "SongFragmentTag";
    /**
     * The `ListView` that holds one row per song. Its adapter is created once, either in
     * `onCreateView` or on the first ready broadcast.
     */
    ListView recycleView;
    LinearLayout layout_laoding;
    ImageView imageView_language;
    Context ctxWithTheme;
    LayoutInflater localLayoutInflater;
    /**
     * Language type used by the language-filtered query. That query reads this field when it runs,
     * not the loader bundle. `PrepareLanguage`, the language dialog and `onCreateLoader` may all
     * overwrite it.
     */
    int lanType = 4;//赋以终极有效值：4
    /**
     * Message codes handled by `handler`. Code 1 comes from the ready broadcast; the others are
     * posted by the search box, the language dialog and `onLoadFinished`.
     */
    int languageMsgWhat = 200;
    int searchSongMsgWhat = 300;
    final int searchYouTubeMsgWhat = 1001;//跳转youtube
    int hideLoadingMsgWhat = 201;
    SongInfo clickedSong;
    MySearchView searchView;
    String tableName;
    Context context;
    /**
     * Menu state: 1 means closed, 2 means open. `startAnim` sets 2 and `closeAnim` sets 1, and the
     * item-click, menu-button and keyboard handlers branch on it.
     */
    int flag = 1;
    ViewGroup rootView;
    /**
     * Screen height is read once in `onCreateView`. `keyHeight` is a third of it: for a 1920 px
     * display it is 640 px, and the root view has to shrink by more than that before
     * `onLayoutChange` treats it as the keyboard opening.
     */
    int screenHeight = 0;
    int keyHeight = 0;
    int styleNow;
    List<LanguageInfo> language;
    private LoaderManager loaderManager;
    myListAdapter myListAdapter;
    /**
     * Database slot seen by the last ready message. It starts at -1, so the first message 1 always
     * counts as a change of database.
     */
    int LastHandlePos = -1;
    /**
     * Search text after `SQLStrUtil.stringChange`. It feeds the search query, the highlight in
     * `bindView` and the extra for the YouTube search screen; an empty value turns highlighting
     * off.
     */
    private String searchKey = "";
    /**
     * The four pop-out entries, in the order `startAnim` stacks them; list position `i` sets how
     * far entry `i` moves. `layout5` is not in the list, and its height only sets the step size.
     */
    private List<LinearLayout> imgs = new ArrayList<>();
    RoundImageView imageMenu, imageMenu_like, imageMenu_order, imageMenu_play, imageMenu_stick;
    LinearLayout layout1, layout2, layout3, layout4, layout5, anim_layout;
    /**
     * `FromX` and `FromY` are the screen position of the last tapped row. `Max_X` and `Max_Y` are
     * the display size, which `itemIniaialize` uses as the end point of the fly-out animation.
     */
    int FromX, FromY, Max_X, Max_Y;
    TextView anim_textView_SongName, anim_textView_SongSinger;
    ShadowLayout shadowLayout1, shadowLayout2, shadowLayout3, shadowLayout4, shadowLayout5;
    /**
     * One loader id serves every query, so each `restartLoader` replaces the previous song query
     * instead of adding a second one.
     */
    public static int TABLE_SONGID = 1;
    private static int MSG_CLOSESOFTINPUT = 10002;
    /**
     * Base of the loader URIs. The loaders below override `loadInBackground` with raw queries on
     * the database handle, so the rows come from that SQL and not from this URI.
     */
    public static String uriString = "content://com.belnolia.cookara_br_a/song.db";
    List<SongInfo> data = new ArrayList<>();
    /**
     * Favourites read from the local database. `listFavo` keeps just their `SongIndex` strings,
     * and `bindView` looks each row's index up in it to show or hide the favourite icon.
     */
    List<SongInfo> listDataFava = new ArrayList<>();
    List<String> listFavo = new ArrayList<>();
    /**
     * Columns the `SimpleCursorAdapter` copies into the two text views. `bindView` then sets the
     * same views again, with highlighting when there is a search key.
     */
    private String[] columnsAdapter = new String[]{"SongName", "SingerName"};
    /**
     * True while the list shows search results. `onCreateLoader` picks the search query when it is
     * true, and `onLoadFinished` opens the YouTube search screen when such a search returns no
     * rows.
     */
    private boolean isSearchViewData = false;
    private boolean isEnglistLanguage = true;
    /**
     * `isChinese` is true when the device language is "zh". `isExistChinese` marks that the song
     * database also has a "Chinese" language, in which case type 1 is forced once.
     */
    private boolean isChinese = false;
    private boolean isExistChinese = false;
    int AlertLanguageStyle;
    /**
     * Created with no `Looper`, so messages run on the thread that builds the fragment, normally
     * the main thread. Each block below tests `msg.what` separately, so one message can match at
     * most one block.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Rebuilds the language list only when the broadcast reports a different database
                // slot than last time.
                if (LastHandlePos != MainActivity.dbHandlePos) {
                    LastHandlePos = MainActivity.dbHandlePos;
                    //重新准备数据
                    PrepareLanguage();
                    Log.d("lantype:","PrepareLanguage:166-- --"+lanType);
                }

                // Shows the loading view; `onLoadFinished` hides it when the new cursor arrives.
                layout_laoding.setVisibility(View.VISIBLE);

                // Must come before any loader is created or restarted, because `onCreateLoader`
                // pastes `tableName` straight into its SQL.
                sqlTableChange();//表名变化
                PrepareLanguage();
                Log.d("lantype:","PrepareLanguage:172-- --"+lanType);
                // Only true when no adapter exists yet, which happens if this message arrives
                // before `onCreateView` has created one.
                if (myListAdapter == null) {
                    myListAdapter = new myListAdapter(getContext(), R.layout.recycleview_item_layout, null, columnsAdapter,
                            new int[]{R.id.textView_SongName, R.id.textView_SongSinger}, 0);
                    myListAdapter.setStyle(MainActivity.DayOrNight);
                    recycleView.setAdapter(myListAdapter);
                    recycleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //隐藏软键盘
                            if (KeyBoardUtils.isSoftInputShow(getActivity())) {
                                handler.sendEmptyMessageDelayed(MSG_CLOSESOFTINPUT, 400);
                            }

                            myListAdapter.setClickItem(position);
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            FromX = location[0];
                            FromY = location[1];
                            Log.d(TAG, "onItemClick: 点击的位置location--" + FromX + "--" + FromY);
                            if (flag == 1 && Cookara.LoginStatus == 1) {
                                startAnim();
                            }

                        }
                    });
                    // `initLoader` creates the query. In the branch below, the existing loader is
                    // replaced.
                    inLoader();
                    Log.d("lantype:","PrepareLanguage:更新数据：203----"+" --"+lanType);
                } else {
                    // An empty key gives the pattern "%%", which matches every row of the chosen
                    // language.
                    Bundle args = new Bundle();
                    args.putString("key", "");
                    args.putInt("LanType", lanType);
                    Log.d("lantype:","PrepareLanguage:205-- --"+lanType);
                    // `restartLoader` discards the current loader and calls `onCreateLoader` again
                    // with these args.
                    loaderManager.restartLoader(TABLE_SONGID, args, SongFragment.this);
                    Log.d("lantype:","PrepareLanguage:更新数据：211----"+" --"+lanType);
                }
            }
            // This is a search text change. Clearing clickedSong and the adapter's clickedPosition
            // means the menu can't act on a song that may no longer be in the list, nor on whatever
            // new row is bound at the tapped position. isSearchViewData makes onCreateLoader return
            // the search loader.
            if (msg.what == searchSongMsgWhat) {
                clickedSong = null;
                myListAdapter.clickedPosition = -1;
                isSearchViewData = true;

                // `msg.obj` is the escaped `searchKey` string posted by `MyonQueryTextChange`.
                String key = msg.obj.toString();
                Bundle args = new Bundle();
                args.putString("key", key);
                args.putInt("LanType", lanType);

                // `loaderManager` is assigned only in `inLoader`. A search typed before that runs
                // finds it null, and the exception is logged instead of crashing.
                try {
                    loaderManager.restartLoader(TABLE_SONGID, args, SongFragment.this);
                } catch (NullPointerException e) {
                    Log.i("SongFragmentTag", "playActivity-handleMessage: 捕捉--" + e.toString());
                }
            }
            if (msg.what == languageMsgWhat) {
                clickedSong = null;
                myListAdapter.clickedPosition = -1;
                // The choice comes as a boxed `Integer`. The dialog has already stored the same
                // value in `lanType`, and that field is what the query reads.
                int index = (int) msg.obj;

                Bundle args = new Bundle();
                args.putInt("LanType", index);
                args.putString("key","");
                loaderManager.restartLoader(TABLE_SONGID, args, SongFragment.this);
            }
            // Hides the loading view if the view hierarchy has already been created.
            if (msg.what == hideLoadingMsgWhat) {
                if (layout_laoding != null) {
                    layout_laoding.setVisibility(View.GONE);
                }
            }
            if (msg.what == searchYouTubeMsgWhat) {
                try {
                    // Opens the YouTube search screen only when that feature is switched on and
                    // there is a non-empty search key. The catch covers a fragment that is no
                    // longer attached, where `getActivity()` returns null.
                    if (MainActivity.YouTubeSearchFlag == 1 && searchKey.equals("") == false) {
                        Intent intent = new Intent(getActivity(), YoutubeSearchActivity.class);
                        intent.putExtra("key", searchKey);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_vertical_in, R.anim.anim_vartical_out);
                    }
                } catch (NullPointerException e) {
                    Log.i(TAG, "handleMessage: 捕捉异常---" + e.toString());
                }

            }
            //关闭软键盘
            if (msg.what == MSG_CLOSESOFTINPUT) {
                // Closes the soft keyboard. An item click posts this 400 ms later when the
                // keyboard is showing.
                KeyBoardUtils.exitSoftKeyboard(getActivity());
            }
        }
    };

    /**
     * Builds the views, wires the search box, language button and menu, and starts the first song
     * query. It picks the table and the languages before `inLoader`, because the loader reads
     * both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Theme wrapper around the application context; `inflater` is cloned with it, so the
        // layout is inflated with `FragmentTheme1`.
        ctxWithTheme = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.FragmentTheme1);
        localLayoutInflater = inflater.cloneInContext(ctxWithTheme);
        rootView = (ViewGroup) localLayoutInflater.inflate(R.layout.fragment_song, null, false);
        // Saved day/night style, defaulting to 1 (day). `itemIniaialize` reads `styleNow` for its
        // text colours, and theme events do not update it.
        styleNow = SharedPreferencesUtils.getParamDarkorNight(getActivity(), 1);
        AlertLanguageStyle = styleNow;//默认是白天主题1

        // Runs first because it needs only `rootView`; it also stores the display size used as the
        // animation target.
        initializeAnimLayout();

        searchView = (MySearchView) rootView.findViewById(R.id.searchView_song);
        searchView.setSearchViewListener(new MySearchView.MyOnQueryTextListener() {
            @Override
            public void MyonQueryTextSubmit(String query) {

            }

            @Override
            public void MyonQueryTextChange(String newText) {
                // Each text change posts a delayed search message. The handler then clears the
                // selection and restarts the loader with the escaped key, so every keystroke
                // re-runs the query.
                searchKey = SQLStrUtil.stringChange(newText);
                Message message = handler.obtainMessage();
                message.what = searchSongMsgWhat;
                message.obj = searchKey;
                isSearchViewData = true;
                isEnglistLanguage = false;
                // The 10 ms delay hands the work to the handler's queue, so it runs after the
                // current input callback returns.
                handler.sendMessageDelayed(message, 10);
            }
        });
        PopupStyle.setSearchViewStrokeColor(searchView,getContext());
        recycleView = (ListView) rootView.findViewById(R.id.recycleView);
        layout_laoding = (LinearLayout) rootView.findViewById(R.id.layout_loading);
        imageView_language = (ImageView) rootView.findViewById(R.id.imageView_language);
        PopupStyle.setImageLanguageColor(imageView_language,getContext());


        // Device language "zh" makes `PrepareLanguage` prefer the database's "Chinese" entry as
        // the starting language.
        String lan = Locale.getDefault().getLanguage();
        if (lan.equals("zh")) {
            isChinese = true;
        }
        context = getActivity();
        initMenu();

        // Closes an open menu, then rebuilds the dialog so its list and pre-selected entry match
        // the current `language` list and `lanType`.
        imageView_language.setOnClickListener(e -> {
            if (flag == 2) {
                closeAnim();
            }
            initLanguageDialog();
            dialogLanguage.show();
        });
        screenHeight = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        // Example: a screen height of 1920 px gives `keyHeight` = 640 px.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        //注册软键盘事件（软键盘弹起自动隐藏菜单）
        rootView.addOnLayoutChangeListener(this);

        // Hides the loading view until a load actually starts.
        loadingAnim();


        // Creates the adapter with no cursor. Rows appear once `onLoadFinished` swaps one in.
        if (myListAdapter == null) {
            myListAdapter = new myListAdapter(getContext(), R.layout.recycleview_item_layout, null, columnsAdapter,
                    new int[]{R.id.textView_SongName, R.id.textView_SongSinger}, 0);
            myListAdapter.setStyle(MainActivity.DayOrNight);
            recycleView.setAdapter(myListAdapter);
            recycleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //隐藏软键盘
                    if (KeyBoardUtils.isSoftInputShow(getActivity())) {
                        handler.sendEmptyMessageDelayed(MSG_CLOSESOFTINPUT, 400);
                    }

                    // Redraws the list. `bindView` then fills `clickedSong` from the row at this
                    // position and highlights it.
                    myListAdapter.setClickItem(position);
                    int[] location = new int[2];
                    // Screen coordinates of the tapped row become the starting point of the
                    // fly-out animation.
                    view.getLocationOnScreen(location);
                    FromX = location[0];
                    FromY = location[1];
                    Log.d(TAG, "onItemClick: 点击的位置location--" + FromX + "--" + FromY);
                    // Opens the menu only when it is closed and the client is logged in;
                    // `startAnim` repeats the login check.
                    if (flag == 1 && Cookara.LoginStatus == 1) {
                        startAnim();
                    }

                }
            });
            Log.d("lantype:","PrepareLanguage:更新数据：203----"+" --"+lanType);

        }

        // Order matters: the table name, then the language list and `lanType`, then the loader
        // that reads both.
        sqlTableChange();//表名更改
        PrepareLanguage();



        // The loader manager belongs to the activity. If a loader with this id already exists,
        // `initLoader` reuses it and does not call `onCreateLoader` again.
        inLoader();
        Log.d("lantype:","PrepareLanguage:更新数据：336 ----"+" --"+lanType);


        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        try{
            //广播接收
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.dbready");
            filter.addAction("android.intent.action.dbchange");
            // If `MainActivity.broadcastManager` is still null, the `NullPointerException` is
            // logged and no ready broadcast will reach this fragment.
            MainActivity.broadcastManager.registerReceiver(broadcastReceiver, filter);
        }catch (NullPointerException e){
            Log.d(TAG, "onCreate: -捕捉"+e.toString());
        }



    }

    /**
     * Registers again in case the subscriber was unregistered; only `onDestroy` unregisters it.
     */
    @Override
    public void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();

    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: 测试datasize:--" + data.size());

        super.onPause();

    }

    @Override
    public void onStop() {

        super.onStop();

    }

    /**
     * Removes the receiver and the EventBus subscription added in `onCreate`, so neither the
     * handler nor the adapter receives work after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        MainActivity.broadcastManager.unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Looks up the loading view again and hides it. Callers use it to clear the loading indicator.
     */
    public void loadingAnim() {
        layout_laoding = (LinearLayout) rootView.findViewById(R.id.layout_loading);
        layout_laoding.setVisibility(View.GONE);
    }


    /**
     * Looks up the menu views, colours their shadows for the saved day or night style, fills
     * `imgs` in stacking order and attaches the button actions. Every action needs a non-null
     * `clickedSong`.
     */
    public void initMenu() {
        imageMenu = rootView.findViewById(R.id.imageMenu);
        layout1 = rootView.findViewById(R.id.layout1);
        layout2 = rootView.findViewById(R.id.layout2);
        layout3 = rootView.findViewById(R.id.layout3);
        layout4 = rootView.findViewById(R.id.layout4);
        layout5 = rootView.findViewById(R.id.layout5);
        shadowLayout1 = rootView.findViewById(R.id.shadowLayout1);
        shadowLayout2 = rootView.findViewById(R.id.shadowLayout2);
        shadowLayout3 = rootView.findViewById(R.id.shadowLayout3);
        shadowLayout4 = rootView.findViewById(R.id.shadowLayout4);
        shadowLayout5 = rootView.findViewById(R.id.shadowLayout5);


        // Every shadow points at angle 90. The saved style 1 selects the day shadow colour; any
        // other value selects the night colour.
        shadowLayout1.setShadowAngle(90);
        shadowLayout2.setShadowAngle(90);
        shadowLayout3.setShadowAngle(90);
        shadowLayout4.setShadowAngle(90);
        shadowLayout5.setShadowAngle(90);
        if (SharedPreferencesUtils.getParamDarkorNight(getContext(), 1) == 1) {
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

        imageMenu_order = rootView.findViewById(R.id.imageMenu_order);
        imageMenu_play = rootView.findViewById(R.id.imageMenu_play);
        imageMenu_stick = rootView.findViewById(R.id.imageMenu_stick);
        imageMenu_like = rootView.findViewById(R.id.imageMenu_like);
        // Cleared first so that a second call does not stack duplicate entries, which would double
        // the animated offsets.
        imgs.clear();
        imgs.add(layout1);
        imgs.add(layout2);
        imgs.add(layout3);
        imgs.add(layout4);

        //设置监听事件
        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button toggles the menu on `flag`: 1 opens it, 2 closes it.
                if (flag == 1) {
                    startAnim();
                } else if (flag == 2) {
                    closeAnim();
                }
            }
        });
        imageMenu_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimControler.animMenu(imageMenu_like);
                // Each menu action needs a selected song. bindView sets clickedSong for the row
                // at the adapter's clickedPosition, and search or language changes clear it.
                if (clickedSong == null) {
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
                } else {
                    // Stores the song in the local favourites database, then rereads the whole
                    // favourites list so the redraw below shows the heart icon on the row.
                    new DBHelp().insertLocal(DBHelp.getDataBase(Cookara.DBNameForCookara), clickedSong);
                    listDataFava.clear();
                    listDataFava = new DBHelp().findAll(DBHelp.getDataBase(Cookara.DBNameForCookara), "");
                    listFavo.clear();
                    for (int i = 0; i < listDataFava.size(); i++) {
                        listFavo.add(listDataFava.get(i).getSongIndex());
                    }
                    myListAdapter.notifyDataSetChanged();
                }
            }
        });
        imageMenu_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimControler.animMenu(imageMenu_play);
                if (clickedSong == null) {
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
                } else {
                    // Passes the song index to the client library's play call, then runs the
                    // fly-out animation.
                    CooKaraClientLib.PlayEx(clickedSong.getSongIndex());
                    itemIniaialize();
                }

            }
        });
        imageMenu_stick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimControler.animMenu(imageMenu_stick);
                if (clickedSong == null) {
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
                } else {
                    String currentUnixTime = "" + Constants.getCurrentSecond();//秒
                    // Queues the song with the current time in seconds, then calls `FirstOrder`
                    // with the same index and time.
                    CooKaraClientLib.AddOrder(clickedSong.getSongIndex(), currentUnixTime);
                    try {
                        // Blocks the calling thread, normally the UI thread, for 200 ms between
                        // the two client calls.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    CooKaraClientLib.FirstOrder(clickedSong.getSongIndex(), currentUnixTime);//顶置
                    itemIniaialize();
                }

            }
        });

        imageMenu_order.setOnClickListener(e->{
            AnimControler.animMenu(imageMenu_order);

            if (clickedSong == null) {
                ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
            } else {
                String currentUnixTime = "" + Constants.getCurrentSecond();//秒
                // Queues the song with the current time in seconds, then runs the fly-out
                // animation.
                CooKaraClientLib.AddOrder(clickedSong.getSongIndex(), currentUnixTime);
                itemIniaialize();
            }
        });

    }
    //点击开关动画，并显示子按钮
    private void startAnim() {
        // With login status 0 the menu stays closed and only a hint is shown.
        if (Cookara.LoginStatus == 0) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.needconnecthint));
            return;
        }
        // Marks the menu open before animating, so a second tap on the main button closes it.
        flag = 2;
        //把软键盘关闭
        KeyBoardUtils.exitSoftKeyboard(getActivity());
        //显示全部
        layout1.setVisibility(View.VISIBLE);
        // The four entries become visible before their animation starts from alpha 0.
        layout2.setVisibility(View.VISIBLE);
        layout3.setVisibility(View.VISIBLE);
        layout4.setVisibility(View.VISIBLE);
        //移动动画（位移）
        for (int i = 0; i < imgs.size(); i++) {
            //向上移动
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(imgs.get(i), "translationY", 0, -(i + 1) * (layout5.getHeight() + Constants.GAPS) - Constants.GAP);
            //有一个渐变的过程(透明度)
            ObjectAnimator alpha = ObjectAnimator.ofFloat(imgs.get(i), View.ALPHA, 0, 1);
            //两个动画一起执行(组合动画)
            AnimatorSet animatorSet = new AnimatorSet();
            //设置匀速
            anim1.setInterpolator(new LinearInterpolator());
            // Each entry moves up by (i + 1) steps of the `layout5` height plus `GAPS`, plus one
            // `GAP`. For example, with a height of 100, `GAPS` of 10 and `GAP` of 20, entry 0 ends
            // at -130 and entry 3 at -460.
            alpha.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(anim1, alpha);
            //设置执行时间
            animatorSet.setDuration(300);
            animatorSet.start();

            // These rotation animators are inside the loop, so each is created and started once
            // per entry of `imgs`.
            ObjectAnimator object = ObjectAnimator.ofFloat(imageMenu, "rotation", 1f, 45f);
            object.setDuration(300);
            object.start();

            ObjectAnimator objectLike = ObjectAnimator.ofFloat(imageMenu_like, "rotation", 1f, 360f);
            objectLike.setDuration(600);
            objectLike.start();

            ObjectAnimator objectOrder = ObjectAnimator.ofFloat(imageMenu_order, "rotation", 1f, 360f);
            objectOrder.setDuration(600);
            objectOrder.start();

            ObjectAnimator objectPlay = ObjectAnimator.ofFloat(imageMenu_play, "rotation", 1f, 360f);
            objectPlay.setDuration(600);
            objectPlay.start();

            ObjectAnimator objectStick = ObjectAnimator.ofFloat(imageMenu_stick, "rotation", 1f, 360f);
            objectStick.setDuration(600);
            objectStick.start();
        }
    }

    //关闭动画
    private void closeAnim() {
        // Hides the four entries at once; only the main button gets a 100 ms turn back.
        flag = 1;
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
        ObjectAnimator object = ObjectAnimator.ofFloat(imageMenu, "rotation", 45f, 1f);
        object.setDuration(100);
        object.start();
    }

    /**
     * Finds the floating song label used by the fly-out animation and records the display size as
     * its target point.
     */
    public void initializeAnimLayout() {
        anim_layout = rootView.findViewById(R.id.anim_layout);
        anim_textView_SongName = rootView.findViewById(R.id.anim_textView_SongName);
        anim_textView_SongSinger = rootView.findViewById(R.id.anim_textView_SongSinger);

        Display display = this.getActivity().getWindow().getWindowManager().getDefaultDisplay();
        // `Display.getWidth` and `getHeight` give the full display size in pixels;
        // `itemIniaialize` passes these as the end coordinates.
        Max_X = display.getWidth();
        Max_Y = display.getHeight();

    }

    /**
     * 歌曲item点击的位移效果动画
     *
     * @param layout
     * @param FromX  起始坐标
     * @param FromY
     * @param ToX
     * @param ToY
     */
    private void itemClickOrderAnim(LinearLayout layout, int FromX, int FromY, int ToX, int ToY) {
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(layout, View.ALPHA, 1f, 0f);
        // Moves the label from 240 px above the tap point's height to `FromY - ToY`. For `FromY`
        // 800 and `ToY` 1920 that runs from 560 to -1120, while X goes from the tap X to the
        // display width.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(layout, "translationY", FromY - 240, FromY - ToY);//上下
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(layout, "translationX", FromX, ToX);//左右
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(layout, "scaleY", 1f, 0f);//缩放Y
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(layout, "scaleX", 1f, 0f);//缩放X
        //组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        // Movement and shrinking to zero scale run together over 1200 ms.
        animatorSet.playTogether(anim1, anim2, anim3, anim4);
        animatorSet.setDuration(1200);
        animatorSet.start();
    }

    /**
     * Item动画TextView内容赋值
     */
    public void itemIniaialize() {
        // Requires clickedSong to be non-null. The callers check this before calling.
        String songName = clickedSong.getSongName();
        // The label copies the selected song's name and singer before it animates.
        String singerName = clickedSong.getSingerName();
        anim_textView_SongName.setText(songName);
        anim_textView_SongSinger.setText(singerName);

        // Only styles 1 and 2 set colours; any other value keeps the colours the label already
        // has.
        if (styleNow == 2) {
            //夜间模式
            anim_textView_SongName.setTextColor(context.getResources().getColor(R.color.night_SongTextColor));
            anim_textView_SongSinger.setTextColor(context.getResources().getColor(R.color.night_SingerTextColor));
        } else if (styleNow == 1) {
            //日间模式
            anim_textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
            anim_textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));
        }


        // Animates from the tapped row's screen position toward the display's width and height.
        itemClickOrderAnim(anim_layout, FromX, FromY, Max_X, Max_Y);
    }

    /**
     * 表名切换
     */
    public void sqlTableChange() {

        // Checks the current database's `TableSong` for a `SingerName` column. If it has one the
        // queries use `TableSong`; otherwise they use `View_PINYIN`.
        boolean hasSingerName = DBHelp.isFieldExist(MainActivity.dbHandle[MainActivity.dbHandlePos],"TableSong","SingerName");
        if (hasSingerName) {
            tableName = "TableSong";
        } else {
            tableName = "View_PINYIN";
        }
    }

    /**
     * 获取本地语种
     */
    public void languageLocal() {
        // Only logs the device language; the list itself is not changed.
        String language = Locale.getDefault().getLanguage();
        Log.d(TAG, "languageLocal: " + language);
    }

    /**
     * Rebuilt by every `initLanguageDialog` call. The single-choice listener dismisses this
     * instance once a language is picked.
     */
    private AlertDialog dialogLanguage;
    /**
     * Language names indexed by LanType. With 200 slots, any LanType of 200 or more causes an
     * index error when it is stored or looked up.
     */
    String[] LanName = new String[200];

    /**
     * Builds `language`, the LanTypes that occur in `TableSong` and have a non-empty name, and
     * chooses the starting `lanType`. Names come from `TableLan` when that table exists, and from
     * the built-in table otherwise. It ends by rebuilding the dialog.
     */
    private void PrepareLanguage() {
        // Chooses where the names come from: the database's own `TableLan`, or the built-in table
        // in the else branch.
        boolean hasLanTable = DBHelp.tabbleIsExist("TableLan", MainActivity.dbHandle[MainActivity.dbHandlePos]);
        if (hasLanTable) {
            language = new ArrayList<>();

            List<Integer> tempList = new ArrayList<Integer>();
            // LanTypes actually used by songs, in the order the query returns them; types without
            // a name are dropped below.
            Cursor cursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select distinct LanType from  TableSong", null);
            while (cursor.moveToNext()) {
                tempList.add(cursor.getInt(cursor.getColumnIndex("LanType")));
            }
            cursor.close();



            //得到最大的LanType
            int range = 0;
            // The highest LanType in `TableLan` bounds the reset loop below.
            String sql2 = "select max (LanType) as num  from  TableLan";
            Cursor cursormax = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery(sql2, null);
            while (cursormax.moveToNext()) {
                range = cursormax.getInt(cursormax.getColumnIndex("num"));
            }

            String sql3 = "select *  from   TableLan order by LanType";
            // Clears slots 0 through range + 2; a maximum of 10 clears 0 to 12. Slots above that
            // keep names left from an earlier database.
            for (int i = 0; i <= range + 2; i++) {
                LanName[i] = "";
            }

            cursormax.close();
            Cursor cursorLan = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery(sql3, null);
            // Each `TableLan` row writes its `LanName_EG` text into the slot of its LanType.
            while (cursorLan.moveToNext()) {
                int Lantype = cursorLan.getInt(cursorLan.getColumnIndex("LanType"));
                String Lanname = cursorLan.getString(cursorLan.getColumnIndex("LanName_EG"));
                LanName[Lantype] = Lanname;

                Log.d(TAG, "PrepareLanguage743 : --" + Lantype + "---" + Lanname);
            }
            cursorLan.close();

            // Example: with `TableSong` types {4, 6, 1} and all three named, `lanType` is first
            // set to 4, the first type returned, before sorting.
            if (tempList.size() > 0) {
                for (int i = 0; i < tempList.size(); i++) {
                    if (!TextUtils.isEmpty(LanName[tempList.get(i)]))
                        language.add(new LanguageInfo(tempList.get(i), LanName[tempList.get(i)]));
                }
                //记录第一个种类
                if (language.size() > 0) {
                    // Taken before the sort, so this is the first type returned by the query, not
                    // the first one shown.
                    lanType = language.get(0).getIndex();
                }
                //排序
                Collections.sort(language);
                Log.d("lantype:","PrepareLanguage763 : --"+lanType);

                // Set to 1 when the exact name "English" is in the list.
                int hasEnglish = 0;
                for (int i = 0; i < language.size(); i++) {
                    if (language.get(i).getStrlanguage().equals("English")) {
                        hasEnglish = 1;
                        break;
                    }
                }
                // On a Chinese device with a "Chinese" entry, type 1 is chosen and
                // `isExistChinese` is set. On a Chinese device without that entry, the earlier
                // choice stands.
                if (isChinese) {
                    for (int i = 0; i < language.size(); i++) {
                        if (language.get(i).getStrlanguage().equals("Chinese")) {
                            isExistChinese = true;
                            lanType = 1;
                            break;
                        }
                    }
                } else {
                    // Off a Chinese device, type 4 is chosen when "English" exists; otherwise the
                    // first type after sorting is used.
                    if (hasEnglish == 1) {
                        lanType = 4;
                    } else {
                        lanType = language.get(0).getIndex();
                    }

                }
            }
        } else {
            // Without `TableLan`, `lanType` is left as it was; only the list and the names change.
            List<Integer> tempList = new ArrayList<Integer>();
            Cursor cursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select distinct LanType from  TableSong", null);
            while (cursor.moveToNext()) {
                tempList.add(cursor.getInt(cursor.getColumnIndex("LanType")));
            }
            cursor.close();

            language = new ArrayList<>();

            // Built-in names indexed by LanType; an empty string means that type gets no entry in
            // the list.
            String[] builtInNames = {"", "Chinese", "", "", "English", "", "Korean", "Vietnam", "Thai", "", "Brazil", "Spanish",
                    "Tagalog", "Italiano", "Deutsch", "French", "Portuguese", "Latin", "Indonesian", "Japanese",
                    "Russian", "Holland", "Hindi", "Indoirania", "Persian", "Hebrew", "Polish", "", "Bhajans",
                    "Malaysia", "", "", "", "", "", "Mongolian", "Arabic", "Tuikish", "", "Garba", "Gujarati",
                    "Malayalam", "Marathi", "Tamil", "Telugu", "Bengali", "Kannada", "Sinhala", "Konkani", "Urdu",
                    "Punjabi", "Translate", "Nepali", "Bhojpuri", "", "", "", "", "", "", ""};

            // Copies only as many slots as the table has; slots beyond it keep their earlier
            // contents.
            for (int i = 0; i < builtInNames.length; i++) {
                LanName[i] = builtInNames[i];
            }

            // Same filter as the other branch: a type is listed only if it is in `TableSong` and
            // has a non-empty name.
            if (tempList.size() > 0) {
                for (int i = 0; i < tempList.size(); i++) {
                    if (!TextUtils.isEmpty(LanName[tempList.get(i)]))
                        language.add(new LanguageInfo(tempList.get(i), LanName[tempList.get(i)]));
                }
                Collections.sort(language);

                for (int i = 0; i < language.size(); i++) {
                    Log.d(TAG, "PrepareLanguage: ***" + language.get(i).getIndex() + "**" + language.get(i).getStrlanguage());
                }
            }
        }
        // Rebuilt here so the dialog's choices and pre-selection follow the new list and
        // `lanType`.
        initLanguageDialog();
    }

    /**
     * Index of the pre-selected dialog entry. It keeps its old value when no name matches the
     * current `lanType`.
     */
    private int defSel = 0;

    /**
     * Builds the single-choice language dialog from `language`, in its sorted order. Picking an
     * entry sets `lanType` and posts a language message that restarts the loader.
     */
    private void initLanguageDialog() {
        try {
            languageLocal();
            // This is reset here and again after `create()`. Because `PrepareLanguage` ends with
            // this call, `inLoader` always sees false; the chosen type reaches it through
            // `lanType`.
            isExistChinese = false;
            AlertDialog.Builder builder;
            Log.d(TAG, "language_Alert:643:标记 "+MainActivity.DayOrNight);
            // Day style 1 uses the light Holo dialog theme; any other value uses the dark one.
            if(MainActivity.DayOrNight==1){

                builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            }

            else{
                builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
            }

            // Display names in list order; this position is what the click listener receives as
            // `which`.
            final String[] languageNames = new String[language.size()];
            for (int i = 0; i < language.size(); i++) {
                languageNames[i] = language.get(i).getStrlanguage();
            }

            // Pre-selects the entry whose name equals the name stored for the current `lanType`.
            for (int i = 0; i < languageNames.length; i++) {
                Log.d(TAG, "initLanguageDialog: ---language: " + languageNames[i]);
                if (languageNames[i].equals(LanName[lanType])) {
                    defSel = i;
                }
            }
            // Positive button "Return" has an empty listener, so it only closes the dialog.
            dialogLanguage = builder
                    .setPositiveButton("Return", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setTitle(getResources().getString(R.string.LanguageAlertTitle))
                    .setIcon(R.mipmap.ic_launcher)
                    .setSingleChoiceItems(languageNames, defSel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Maps the clicked name back to its LanType by matching names. If two
                            // types shared a name, each match would post a message.
                            for (int i = 0; i < language.size(); i++) {
                                if (language.get(i).getStrlanguage().equals(languageNames[which])) {
                                    int index = language.get(i).getIndex();
                                    // Stored before posting, because the language query reads the
                                    // field, not the message payload.
                                    lanType = index;//语言种类索引

                                    Message message = handler.obtainMessage();
                                    message.what = languageMsgWhat;
                                    message.obj = index;
                                    // Leaving search mode makes `onCreateLoader` return the
                                    // language query.
                                    isSearchViewData = false;
                                    if (index == 4) {
                                        isEnglistLanguage = true;
                                    } else {
                                        isEnglistLanguage = false;
                                    }
                                    // The 10 ms delay lets the handler restart the loader after
                                    // this click callback returns.
                                    handler.sendMessageDelayed(message, 10);
                                    layout_laoding.setVisibility(View.VISIBLE);
                                    loadingAnim();
                                    dialogLanguage.dismiss();
                                }
                            }
                        }
                    }).create();

            // The catch covers `language` still null, before `PrepareLanguage` has filled it, and
            // a detached fragment.
            isExistChinese = false;
        } catch (NullPointerException e) {
            Log.e("ErrorTag:", "language_Alert:930: " + e.toString());
        }
    }

    /**
     * Runs on the main thread for each posted `MessageInfo`. It restyles the rows, then recolours
     * the search box and language icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onEventMainThread(MessageInfo messageInfo) {
        // `setStyle` redraws every visible row with the new day or night colours.
        if (messageInfo != null && myListAdapter != null) {
            myListAdapter.setStyle(MainActivity.DayOrNight);
            AlertLanguageStyle = messageInfo.getStyle();

        }
        //语言设置框
        if (getContext() != null && searchView != null && messageInfo != null) {
            // Needs a context and the views from `onCreateView`, hence the null checks.
            PopupStyle.setSearchViewStrokeColor(searchView,getContext());
            PopupStyle.setImageLanguageColor(imageView_language,getContext());
        }
    }


    /**
     * Creates or reattaches the song loader. It must follow `sqlTableChange` and
     * `PrepareLanguage`, because `onCreateLoader` reads `tableName` and `lanType`.
     */
    public void inLoader() {
        // Stored here so the handler can later call `restartLoader`; before this runs the field is
        // null.
        loaderManager = getActivity().getLoaderManager();
        Bundle args = new Bundle();
        args.putString("key", "");
        // Forces type 1 when `isExistChinese` is set; otherwise the current `lanType` goes into
        // the bundle.
        if (isExistChinese) {
            args.putInt("LanType", 1);
            Log.d(TAG, "inLoader: --PrepareLanguage:--1---960-inloader");
        } else {
            args.putInt("LanType", lanType);
            Log.d(TAG, "inLoader: --PrepareLanguage:--4---960--inloader");
        }

        // If the activity already holds a loader with this id, it is reused with its old arguments
        // and this bundle is ignored.
        loaderManager.initLoader(TABLE_SONGID, args, this);
        Log.d("lantype:","PrepareLanguage:更新数据：1057  ----"+" --"+lanType);
    }

    /**
     * Returns one of two custom loaders. When `isSearchViewData` is true it returns the search
     * query; otherwise it returns the language query. Both run SQL directly on the current
     * database handle.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, final Bundle args) {
        Log.d(TAG, "onCreateLoader: SOngFragment------+onCreateLoader");
        // `allLoader` is configured from the bundle but is never returned; only the two loaders
        // below are.
        CursorLoader allLoader = new CursorLoader(getActivity());
        allLoader.setUri(Uri.parse("content://com.belnolia.cookara_br_a/" + tableName));

        allLoader.setSelection(args.getString("key"));
        final String selection = args.getString("key");
        // Wraps the key for LIKE: "love" becomes "%love%", and an empty key becomes "%%", which
        // matches every row.
        final String likePattern = "%" + selection + "%";
        allLoader.setSelectionArgs(new String[]{args.getInt("LanType") + ""});
        try {
            // Search loader: matches the pattern against singer, song name or song index, across
            // all languages. `SongIndex` is aliased as `_id` because `CursorAdapter` needs an
            // `_id` column.
            final CursorLoader loaderSearchByView = new CursorLoader(getActivity(),
                    Uri.parse(uriString+tableName),
                    null,
                    "",
                    null,
                    "") {
                @Override
                public Cursor loadInBackground() {
                    if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                        // Runs on the loader's worker thread. If the database slot is empty it
                        // returns null, and `onLoadFinished` receives a null cursor.
                        return MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery(
                                "select SongIndex as _id, SongIndex, SongName, SingerName, FileType, SubFileType from " + tableName + " where SingerName like (?) or SongName like (?) or SongIndex like(?) order by SongName",
                                new String[]{likePattern, likePattern, likePattern});
                    } else {
                        Log.d("SongFragmentTag", "loadInBackground: null");
                        return null;
                    }
                }
            };
            // Forces type 1 once and clears the flag, so later restarts use whatever `lanType`
            // holds.
            if (isExistChinese) {
                lanType = 1;
                isExistChinese = false;
            }
            // Language loader: songs whose LanType equals `lanType` as it is when the load runs,
            // ordered by `FirstWord` then song name.
            final CursorLoader loaderByTableNormal = new CursorLoader(getActivity(),
                    Uri.parse(uriString + tableName),
                    null,
                    "",
                    null,
                    "") {
                @Override
                public Cursor loadInBackground() {
                    Log.d(TAG, "loadInBackground: -----+return--");
                    if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                        return MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery(
                                "select SongIndex as _id, SongIndex, SongName, SingerName, FileType, SubFileType from " + tableName + " where LanType=? and SongName like (?) order by  FirstWord,SongName",
                                new String[]{lanType + "", likePattern});
                    } else {
                        return null;
                    }
                }
            };

            if (isSearchViewData)
                return loaderSearchByView;
            // Any exception while building the loaders is logged and null is returned.
            return loaderByTableNormal;
        } catch (Exception e) {
            Log.d(TAG, "onCreateLoader: 捕捉-" + e.toString());
        }

        return null;
    }


    /**
     * Hides the loading view, reloads the favourites, and hands the new cursor to the adapter. A
     * search that comes back empty opens the YouTube search screen.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        if (null != layout_laoding) {
            layout_laoding.setVisibility(View.GONE);
        }
        // Favourites are reread on every load, so heart icons follow changes made elsewhere in the
        // local database.
        listDataFava.clear();//存储收藏
        listDataFava = new DBHelp().findAll(DBHelp.getDataBase(Cookara.DBNameForCookara), "");
        listFavo.clear();
        for (int i = 0; i < listDataFava.size(); i++) {
            listFavo.add(listDataFava.get(i).getSongIndex());
        }
        try {
            // `swapCursor` does not close the old cursor; the loader owns and closes the cursors
            // it delivers.
            myListAdapter.swapCursor(cursor);
            myListAdapter.notifyDataSetChanged();
            // Only an empty search result triggers the YouTube message; an empty language list
            // does not. A null cursor throws here and is caught after the swap.
            if (isSearchViewData && cursor.getCount() == 0) handler.sendEmptyMessage(searchYouTubeMsgWhat);
        } catch (Exception e) {
            Log.d(TAG, "onLoadFinished: 捕捉：songfragment --"+e.toString());
        }
    }

    /**
     * Drops the adapter's reference before the loader closes the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        myListAdapter.swapCursor(null);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The keyboard counts as open when the root's bottom edge moves up by more than
        // `keyHeight`. For example, with `keyHeight` 640, a bottom going from 1800 to 1000 (800
        // px) closes an open menu. Zero values from the first layout pass are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {//弹起
            if (flag != 1) {
                closeAnim();
            }
        } else if (oldBottom != 0 && bottom != 0){//收起
        }
    }

    /**
     * 隐藏视图控制
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Whether hidden or shown, the favourites are reread so the heart icons match the local
        // database when the list appears again.
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.d(TAG, "onHiddenChanged+: --隐藏");
        } else {
            Log.d(TAG, "onHiddenChanged+: --显示");
        }
        listDataFava.clear();//存储收藏
        listDataFava = new DBHelp().findAll(DBHelp.getDataBase(Cookara.DBNameForCookara), "");

        listFavo.clear();
        for (int i = 0; i < listDataFava.size(); i++) {
            listFavo.add(listDataFava.get(i).getSongIndex());
        }
        if (null != myListAdapter) {
            myListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Only the ready action does any work; the change action is received but ignored.
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.w(TAG, "BroadcastReceiver " + action);
            // Forwards the event as message 1, so the table, language and loader work runs on the
            // handler's thread in order with other messages.
            if (action.equals("android.intent.action.dbready")) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                Log.d(TAG, "onReceive: 广播接收song");
            } else if (action.equals("android.intent.action.dbchange")) {

            }
        }
    };

    /**
     * Item适配器
     */
    private class myListAdapter extends SimpleCursorAdapter {
        /**
         * clickedPosition is the adapter position of the last tapped row. Its default is 0, so the
         * first row counts as selected until something is tapped; a search or language change sets
         * -1, so no row is selected until the next tap.
         */
        public int clickedPosition;
        /**
         * Row colour style: 1 is day, 2 is night. Other values leave the colours a recycled row
         * already had.
         */
        public int xStyle = 1;//白天夜间模式区分，默认为1

        /**
         * Arguments go straight to `SimpleCursorAdapter`. The flags value 0 means no automatic
         * requery, which suits cursors managed by a loader.
         */
        public myListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
        }

        /**
         * Inflates a row once and caches its child views in a `ViewHolder` tag, so `bindView` does
         * not look them up again.
         */
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View list_item_view = super.newView(context, cursor, parent);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textView_SongName = (TextView) list_item_view.findViewById(R.id.textView_SongName);
            viewHolder.textView_SongSinger = (TextView) list_item_view.findViewById(R.id.textView_SongSinger);
            viewHolder.textView_SongNumber = (TextView) list_item_view.findViewById(R.id.textView_SongNum);
            viewHolder.image_SongType = (RippleImageView) list_item_view.findViewById(R.id.image_songtype);
            viewHolder.image_FavFlag = (RippleImageView) list_item_view.findViewById(R.id.image_favflag);
            viewHolder.image_ResFlag = (RippleImageView) list_item_view.findViewById(R.id.image_reservedflag);
            list_item_view.setTag(viewHolder);

            return list_item_view;
        }

        /**
         * Fills a row from the cursor at its current position, highlighting the search key and
         * setting the type and favourite icons. It also records `clickedSong` when this row is the
         * selected one.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The superclass first copies the two mapped columns; the code below then overwrites
            // those texts.
            super.bindView(view, context, cursor);

            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (null != viewHolder) {
                String songNum = "0000" + cursor.getString(cursor.getColumnIndex("SongIndex"));
                // Pads the index to at least five characters and keeps the last five: "37" becomes
                // "00037", and "123456" becomes "23456".
                songNum = songNum.substring(songNum.length() - 5);
                //搜索框搜索内容高亮改变
                if (searchKey.length() > 0) {
                    // With a search key, the number, name and singer are each highlighted. A null
                    // result from `setKeyHighUtil` falls back to the plain text.
                    Spannable wordtoSpan = KeyHighlightUtil.setKeyHighUtil(songNum, searchKey);
                    if (wordtoSpan == null) {
                        viewHolder.textView_SongNumber.setText(songNum);
                    } else {
                        viewHolder.textView_SongNumber.setText(wordtoSpan);
                    }

                    Spannable wordtoSpan2 = KeyHighlightUtil.setKeyHighUtil(cursor.getString(cursor.getColumnIndex("SongName")), searchKey);
                    //重新设置歌名
                    if (wordtoSpan2 == null) {
                        viewHolder.textView_SongName.setText(cursor.getString(cursor.getColumnIndex("SongName")));
                    } else {
                        viewHolder.textView_SongName.setText(wordtoSpan2);
                    }

                    Spannable wordtoSpan3 = KeyHighlightUtil.setKeyHighUtil(cursor.getString(cursor.getColumnIndex("SingerName")), searchKey);
                    //重新设置歌手名
                    if (wordtoSpan3 == null) {
                        viewHolder.textView_SongSinger.setText(cursor.getString(cursor.getColumnIndex("SingerName")));
                    } else {
                        viewHolder.textView_SongSinger.setText(wordtoSpan3);
                    }

                } else {
                    viewHolder.textView_SongNumber.setText(songNum);
                    viewHolder.textView_SongName.setText(cursor.getString(cursor.getColumnIndex("SongName")));
                    viewHolder.textView_SongSinger.setText(cursor.getString(cursor.getColumnIndex("SingerName")));
                }
                // Colour of the song number comes from the user's saved colour, defaulting to 0.
                viewHolder.textView_SongNumber.setTextColor(SharedPreferencesUtils.getParamUserDefineColor(getActivity(), 0));
                //歌曲类型判定
                int type = cursor.getInt(cursor.getColumnIndex("FileType"));
                int subType = cursor.getInt(cursor.getColumnIndex("SubFileType"));
                // File type picks the icon: 1 and 34 to 37 show midi, 3 mv, 4 mp3, 5 movie, and
                // 255 depends on the subtype (1 gives midi, anything else mp3). Any other type
                // shows mp3.
                if (type == 1) {
                    viewHolder.image_SongType.setImageResource(R.drawable.icon_song_type_midi);
                } else if (type == 3) {
                    viewHolder.image_SongType.setImageResource(R.drawable.icon_song_type_mv);
                } else if (type == 4) {
                    viewHolder.image_SongType.setImageResource(R.drawable.icon_song_type_mp3);
                } else if (type == 5) {
                    viewHolder.image_SongType.setImageResource(R.drawable.icon_song_type_movie);
                } else if (type == 255) {
                    if (subType == 1) {
                        viewHolder.image_SongType.setImageResource(R.drawable.icon_song_type_midi);
                    } else {
                        viewHolder.image_SongType.setImageResource(R.drawable.icon_song_type_mp3);
                    }
                } else if (type == 34 || type == 35 || type == 36 || type == 37) {
                    viewHolder.image_SongType.setImageResource(R.drawable.icon_song_type_midi);
                } else {
                    viewHolder.image_SongType.setImageResource(R.drawable.icon_song_type_mp3);
                }
                // Compared as a string against `listFavo`, which holds `SongIndex` values from the
                // favourites database.
                String songIndex = cursor.getString(cursor.getColumnIndex("SongIndex"));
                //判断是否收藏
                if (!listFavo.contains(songIndex)) {
                    viewHolder.image_FavFlag.setVisibility(View.GONE);
                } else {
                    viewHolder.image_FavFlag.setVisibility(View.VISIBLE);
                }
                if (xStyle == 2) {
                    viewHolder.textView_SongName.setTextColor(context.getResources().getColor(R.color.night_SongTextColor));
                    viewHolder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.night_SingerTextColor));
                } else if (xStyle == 1) {
                    viewHolder.textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
                    viewHolder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));
                }
            }
            // `clickedSong` is set only when the selected row is actually bound, that is visible
            // and redrawn. With `clickedPosition` at -1 no row matches, so it stays null. The
            // column numbers follow the query's select list: 1 `SongIndex`, 2 `SongName`, 3
            // `SingerName`, 4 `FileType`, 5 `SubFileType`.
            if (cursor.getPosition() == myListAdapter.clickedPosition) {
                //记录选中的歌曲
                clickedSong = new SongInfo(cursor.getString(1), cursor.getString(3), cursor.getString(2), 0,
                        cursor.getInt(4), cursor.getInt(5));

                // Selected-row background follows the day or night style.
                if (xStyle == 1) {
                    view.setBackgroundColor(
                            context.getResources().getColor(R.color.itemChecked));
                } else if (xStyle == 2) {
                    view.setBackgroundColor(
                            context.getResources().getColor(R.color.itemCheckednight));
                }
            } else {
                // Recycled views keep their old background, so rows that are not selected are
                // cleared explicitly.
                view.setBackgroundDrawable(null);
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return super.getView(position, convertView, parent);
        }


        /**
         * Redraws every visible row so `bindView` applies the new colours.
         */
        public void setStyle(int style) {
            this.xStyle = style;
            notifyDataSetChanged();
        }

        /**
         * Redrawing triggers bindView, which also updates clickedSong.
         */
        public void setClickItem(int pos) {
            clickedPosition = pos;
            notifyDataSetChanged();
        }

    }

    /**
     * Holds a row's child views. `newView` fills it and `bindView` reads it through the view's
     * tag.
     */
    static final class ViewHolder {
        public TextView textView_SongName;
        public TextView textView_SongSinger;
        public TextView textView_SongNumber;
        public RippleImageView image_SongType;
        public RippleImageView image_FavFlag;
        public RippleImageView image_ResFlag;
    }


}
