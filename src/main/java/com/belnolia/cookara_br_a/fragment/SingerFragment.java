/*
 * Shows a searchable list of singers from the song database held in MainActivity.dbHandle, with
 * each row showing the singer's song count. A CursorLoader with its own raw-SQL loadInBackground
 * fills the SimpleCursorAdapter subclass, and search text restarts that loader through the
 * main-thread Handler. Background threads count songs per SingerIndex into the shared map and then
 * post MSG_WHAT_UPDATE so the visible rows redraw with the counts. A "dbready" broadcast clears
 * the counts, recounts them and reloads the list, and EventBus theme events restyle the rows.
 * Clicking a row copies that singer into static fields that the singer-songs screen opened through
 * MainActivity.changeFragment reads.
 */
package com.belnolia.cookara_br_a.fragment;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.MainActivity;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.MessageInfo;
import com.belnolia.cookara_br_a.view.MySearchView;
import com.belnolia.cookara_br_a.view.RippleImageView;
import com.belnolia.utils.KeyHighlightUtil;
import com.belnolia.utils.PopupStyle;
import com.belnolia.utils.SQLStrUtil;
import com.belnolia.utils.SharedPreferencesUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own loader callback, so initLoader and restartLoader both pass this and the results
 * come back to onLoadFinished.
 */
public class SingerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG= "SingerFragment";
    //声歌手ID传参
    static int SingerIndex_FOR;
    /**
     * Written in bindView for the row whose cursor position equals postionTag, and checked before
     * the screen switch in MSG_WHAT_TO_SINGERSONGS.
     */
    static String SingerName_FOR;
    /**
     * A singer missing from map is stored as 0 here, so this value is never negative once it is
     * set by bindView.
     */
    static int SIngerCount_FOR;

    ViewGroup rootView;
    MySearchView searchView;
    LinearLayout layout_laoding;
    ListView recyclerView;
    myListAdapter myListAdapter;
    /**
     * Starts at -1, which is not a valid array index, so the first database reload always records
     * the current dbHandlePos.
     */
    int LastHandlePos=-1;
    //图标颜色取值ID；
    int xColor;
    int StyleNow;
    /**
     * These are the codes the handler switches on. Worker threads and listeners post them so that
     * all adapter and loader work runs on the handler's thread.
     */
    private static final int MSG_WHAT_SINGER = 1001;
    private static final int MSG_WHAT_SEARCH = 1002;
    private static final int MSG_WHAT_UPDATE = 1003;
    private static final int MSG_WHAT_TO_SINGERSONGS = 1004;
    private static final int MSG_WHAT_DB_READY = 1006;

    //表头名，由于目前没有其他需要显示的数据，暂时只显示歌手名；
    private String[] columnsAdapter = {"SingerName"};
    /**
     * Row count of TableSongSinger from the last TableName call, kept as a field between calls.
     */
    private int Count = 0;
    //当歌曲表数据量为0时，改用TableSongSinger1；
    private String TABLENAME = "TableSongSinger";
    //歌手表对应的加载器ID
    public static int TABLE_SINGER = 2;
    //    搜索关键字
    private String searchKey = "";

    LayoutInflater localLayoutInflater;
    Context ctxWithTheme;

    //    歌手索引与歌曲数量的对应表
    // Filled by the worker threads while rows are bound, and cleared on a database change, so it
    // is a concurrent map.
    ConcurrentHashMap<Integer, Integer> map = new ConcurrentHashMap<>();
    /**
     * The framework (android.app) LoaderManager of the host activity, not the support one, so the
     * loader lives as long as the activity and not the fragment.
     */
    private LoaderManager loaderManager;


    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the application context in FragmentTheme6 so views inflated through the cloned
        // inflater below take that theme instead of the activity's theme.
        ctxWithTheme = new ContextThemeWrapper(getActivity().getApplicationContext(),R.style.FragmentTheme6);
        this.localLayoutInflater = inflater.cloneInContext(ctxWithTheme);
        // Inflated with a null parent and attachToRoot false, so the caller attaches the returned
        // view.
        rootView = (ViewGroup) localLayoutInflater.inflate(R.layout.fragment_singer, null, false);
        //获取图标颜色
        xColor=SharedPreferencesUtils.getParamUserDefineColor(getContext(),1);
        searchView = rootView.findViewById(R.id.searchView_singer);
        //设置searchview边框颜色
        PopupStyle.setSearchViewStrokeColor(searchView,getContext());

        searchView.setSearchViewListener(new MySearchView.MyOnQueryTextListener() {
            @Override
            public void MyonQueryTextSubmit(String query) {
            }

            @Override
            public void MyonQueryTextChange(String newText) {
                // Kept in the field as well as sent in the message, because bindView reads
                // searchKey to decide whether to highlight the name.
                searchKey = SQLStrUtil.stringChange(newText);
                Message msg1 = handler.obtainMessage();
                msg1.what = MSG_WHAT_SEARCH;
                msg1.obj = searchKey;
                // Nothing earlier is removed from the queue, so each text change queues its own
                // message and restarts the loader once.
                handler.sendMessageDelayed(msg1, 10);
            }
        });
        StyleNow = SharedPreferencesUtils.getParamDarkorNight(getActivity(), 1);
        recyclerView = rootView.findViewById(R.id.recycleView);
        layout_laoding = rootView.findViewById(R.id.layout_laoding);
        // Hidden at once, and hidden again in onLoadFinished and MSG_WHAT_SINGER.
        layout_laoding.setVisibility(View.GONE);

        //刷新线程
        new Thread(new Runnable() {
            @Override
            public void run() {
//                线程里判断歌曲表名
                if (Cookara.DBStatus==2){
                    // The counts are read only when Cookara.DBStatus equals 2. TableName must run
                    // first because it picks the table that the GROUP BY query below reads.
                    TableName();
//                进行索引的绘制
                    if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                        // Gives one row per SingerIndex with the number of song rows for it. For
                        // example, three rows with SingerIndex 7 store map[7]=3.
                        Cursor cursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select SingerIndex,COUNT(*) as num " +
                                "from "
                                + TABLENAME + " group by " + TABLENAME + ".SingerIndex", null);
                        while (cursor.moveToNext()) {
                            int singerIndex = cursor.getInt(cursor.getColumnIndex("SingerIndex"));
                            int num = cursor.getInt(cursor.getColumnIndex("num"));
                            map.put(singerIndex, num);
                        }
                        cursor.close();
                        // Runs after all counts are in the map. The handler then redraws the rows
                        // so bindView shows the counts in place of 0.
                        handler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE, 100);
                    }
                }
            }
        }).start();
//        定义Adapter。
        myListAdapter = new myListAdapter(getContext(),
                R.layout.singlerrecycle_layout, null,
                columnsAdapter, new int[]{R.id.textView_SingerName}, 0);


        // The adapter starts with a null cursor, so the list stays empty until onLoadFinished
        // swaps in the loader's cursor.
        recyclerView.setAdapter(myListAdapter);
        //设置Style
        myListAdapter.setStyle(MainActivity.DayOrNight);
//设置加载的列表条目的点击事件
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && myListAdapter != null) {
                    myListAdapter.setItem(position);
                    // The 200 ms delay leaves time for the rebind that setItem started, which is
                    // where bindView copies the clicked row into the static fields before the
                    // screen switch reads them.
                    handler.sendEmptyMessageDelayed(MSG_WHAT_TO_SINGERSONGS, 200);

                }
            }
        });

        // Starts the loader with an empty key, so the first query is not filtered by a name.
        inLoader();
        return rootView;
    }

    /**
     * Made with the no-argument constructor, so it is tied to the looper of the thread that builds
     * the fragment. Messages from the worker threads and listeners are therefore handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
//                歌手初始化
                case MSG_WHAT_SINGER:
                    if (layout_laoding != null){
                        layout_laoding.setVisibility(View.GONE);
                    }
                    myListAdapter.notifyDataSetChanged();
                    break;
                case MSG_WHAT_UPDATE:
                    myListAdapter.notifyDataSetChanged();
                    break;
                case MSG_WHAT_SEARCH:
                    String key = msg.obj.toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    // restartLoader drops the running query and starts a new one with this key,
                    // while the adapter keeps the old cursor until onLoadFinished swaps it.
                    loaderManager.restartLoader(TABLE_SINGER, bundle, SingerFragment.this);
                    break;
                case MSG_WHAT_TO_SINGERSONGS:
                    // Switches screens only when bindView has stored a singer. The try block means
                    // a failed cast or fragment change is only logged.
                    if(SIngerCount_FOR>=0 && SingerIndex_FOR>=0  && SingerName_FOR!=null){
                        try {
                            ((MainActivity) (getActivity())).changeFragment(MainActivity.SINGERSONG_FRAGMENT_NUM);
                        } catch (Exception e) {
                            Log.d(TAG, "handleMessage: "+e.toString());
                        }
                    }
                    break;
                case MSG_WHAT_DB_READY:
//                    清空索引表并更新索引表；
                    if(LastHandlePos!=MainActivity.dbHandlePos){
                        LastHandlePos=MainActivity.dbHandlePos;
                    }
                    // Cleared on the handler's thread before the recount thread starts, so counts
                    // from the previous database are not mixed into the new ones. Rows bound in
                    // the meantime show 0.
                    map.clear();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Same counting pass as in onCreateView, run again against whichever
                            // handle dbHandlePos now selects.
                            if (Cookara.DBStatus==2) {
                                TableName();
//                进行索引的绘制
                                if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                                    Cursor cursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select SingerIndex,COUNT(*) as num from " + TABLENAME + " group by " + TABLENAME + ".SingerIndex", null);
                                    while (cursor.moveToNext()) {
                                        int singerIndex = cursor.getInt(cursor.getColumnIndex("SingerIndex"));
                                        int num = cursor.getInt(cursor.getColumnIndex("num"));
                                        map.put(singerIndex, num);
                                    }
                                    cursor.close();
                                    handler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE, 100);
                                }
                            }
                        }
                    }).start();
                    // When no adapter exists yet, it is built and wired up as in onCreateView and
                    // the loader is started. Otherwise the existing loader is restarted below.
                    if(myListAdapter==null){
                        myListAdapter = new myListAdapter(getContext(), R.layout.singlerrecycle_layout, null, columnsAdapter, new int[]{R.id.textView_SingerName}, 0);
                        recyclerView.setAdapter(myListAdapter);
                        //设置加载的列表条目的点击事件
                        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (myListAdapter != null && position >= 0) {
                                    myListAdapter.setItem(position);
                                    handler.sendEmptyMessageDelayed(MSG_WHAT_TO_SINGERSONGS, 200);
                                }
                            }
                        });
                        inLoader();
                    }else {
//                        这里适用于切换数据库之后数据重新加载；
                        loaderManager = getActivity().getLoaderManager();
                        Bundle bundleChange = new Bundle();
                        bundleChange.putString("key", "");
                        loaderManager.restartLoader(TABLE_SINGER, bundleChange, SingerFragment.this);

                    }
                    break;

                default:
                    break;
            }
        }
    };
    //数据库广播变量
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.w(TAG, "BroadcastReceiver " + action);
            // The filter also takes "dbchange", but only "dbready" leads to a reload. Any other
            // action is only logged.
            if (action.equals("android.intent.action.dbready")) {
                Message msg = new Message();
                msg.what = MSG_WHAT_DB_READY;
                // Passed to the handler so the reload runs on the handler's thread and not in
                // onReceive.
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * myListAdapter适配器
     */
    private class myListAdapter extends SimpleCursorAdapter {
        //        对应日夜模式1为白天模式；2为夜间模式；
        private int xStyle = 1;
//上一次随机歌手图标
        private int lstRand=0;

        /**
         * Position of the clicked row, compared with the cursor position in bindView. It starts at
         * 0, so the first row fills the static fields whenever it is bound, even before any click.
         */
        public int postionTag;

        /**
         * 1 means day colours and 2 means night colours in bindView. Any other value leaves the
         * text colours unchanged.
         */
        public void setStyle(int style) {
            xStyle = style;
            myListAdapter.notifyDataSetChanged();
        }

        /**
         * Only records the position. The static fields are filled when notifyDataSetChanged
         * rebinds the row at that position.
         */
        public void setItem(int position) {
            postionTag = position;
            myListAdapter.notifyDataSetChanged();
        }

        public myListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The holder caches the child views once per created row, so bindView can reuse them
            // through getTag on recycled views.
            View view = super.newView(context, cursor, parent);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.textView_SingerName = view.findViewById(R.id.textView_SingerName);
            viewHolder.imageView_Singer = view.findViewById(R.id.imageView_Singer);
            viewHolder.image_singsong = view.findViewById(R.id.image_singsong);
            viewHolder.textView_Describe = view.findViewById(R.id.textView_Describe);

            view.setTag(viewHolder);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The superclass binds the SingerName column to the name TextView. The highlight below
            // replaces that text only while a search key is set.
            super.bindView(view, context, cursor);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder != null) {

                // When the highlight helper returns null, the plain name from column 1 is shown
                // instead.
                if (searchKey.length() > 0) {
                    Spannable result = KeyHighlightUtil.setKeyHighUtil(cursor.getString(1), searchKey);
                    if (result == null) {
                        viewHolder.textView_SingerName.setText(cursor.getString(1));
                    } else {
                        viewHolder.textView_SingerName.setText(result);
                    }
                }
                // Column 0 is SingerIndex, aliased as _id, and it is the key into map. A singer not
                // in map (no songs, or counts not read yet) shows 0.
                int singerIndex = cursor.getInt(0);
                if(map!=null) {
                    Integer num = map.get(singerIndex);
                    viewHolder.textView_Describe.setText(String.valueOf(num != null ? num : 0));
                }
//                在日夜切换时改变字体颜色
                if(xStyle==2) {
                    viewHolder.textView_SingerName.setTextColor(context.getResources().getColor(R.color.night_SongTextColor));
                    viewHolder.textView_Describe.setTextColor(context.getResources().getColor(R.color.night_SingerTextColor));
                }else if(xStyle==1) {
                    viewHolder.textView_SingerName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
                    viewHolder.textView_Describe.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));
                }
//                logo随机
                int rand= (int)(Math.random()*5+1);
                // rand is in 1..5. For example, Math.random() of 0.99 gives 5.95, which becomes 5.
                // It is drawn again once if it equals the last icon, so two neighbouring binds can
                // still repeat.
                if(lstRand==rand){
                    rand= (int)(Math.random()*5+1);
                }
                if(rand==1){
                    viewHolder.imageView_Singer.setImageResource(R.drawable.icon_singer1);
                } else if (rand==2){
                    viewHolder.imageView_Singer.setImageResource(R.drawable.icon_singer2);
                } else if (rand==3){
                    viewHolder.imageView_Singer.setImageResource(R.drawable.icon_singer3);
                } else if (rand==4){
                    viewHolder.imageView_Singer.setImageResource(R.drawable.icon_singer4);
                } else{
                    viewHolder.imageView_Singer.setImageResource(R.drawable.icon_singer5);
                }
                // Remembered across bindView calls, so the check applies to whichever row was
                // bound just before this one.
                lstRand=rand;
            }
            //点击后不随翻页而变化的绑定view

            if (cursor.getPosition() == myListAdapter.postionTag) {
                // These static fields carry the chosen singer to the singer-songs screen opened by
                // changeFragment(SINGERSONG_FRAGMENT_NUM).
                SingerIndex_FOR =cursor.getInt(0);
                // Column 1 is the singer name from the loader's query. The song count comes from
                // the same map the row text uses, so a singer with no counted songs is stored as
                // 0.
                SingerName_FOR = cursor.getString(1);
                Integer num = map.get(cursor.getInt(0));
                SIngerCount_FOR = num != null ? num : 0;
                // Column 2 is the second SingerIndex column from the query, so the log shows the
                // index twice.
                Log.i(TAG, "bindView: --singerIndex--" + cursor.getString(0) + "--" + cursor.getString(1) + "--" + cursor.getString(2));
            } else {
                // Every row except the clicked one has its background cleared, so a recycled view
                // does not keep one from an earlier row.
                view.setBackgroundDrawable(null);
            }

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only passes through to the superclass, which moves the cursor to position and then
            // calls newView or bindView.
            return super.getView(position, convertView, parent);
        }
    }


    //    ViewHolder静态类，减少findview操作
    static final class ViewHolder {
        /**
         * One field per child view that newView looks up, except layout_item, which newView does
         * not fill.
         */
        public LinearLayout layout_item;
        public TextView textView_SingerName;
        public TextView textView_Describe;
        public RippleImageView image_singsong;
        public RippleImageView imageView_Singer;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.dbready");
//        数据库变化
        intentFilter.addAction("android.intent.action.dbchange");
        // When MainActivity.broadcastManager is null the NullPointerException is caught and
        // logged, and the fragment then gets no database broadcasts.
        try {
            MainActivity.broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        } catch (NullPointerException e) {
            Log.d(TAG, "onCreate: --捕捉--239--"+e.toString());
        }
        Log.d(TAG, "测试---onCreate: ----onCreate");
    }

    @Override
    public void onResume() {
        // Checked first because registering a subscriber that is already registered makes EventBus
        // throw.
        if(!EventBus.getDefault().isRegistered(this)){
            //避免重复注册
            EventBus.getDefault().register(this);
        }

        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so theme events only arrive while the fragment
        // is resumed.
        EventBus.getDefault().unregister(this);//注销当前注册的事件，以便在下次启动时能够重新获得事件的有效通知
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The receiver's lifetime follows onCreate and
        // onDestroy, not the view.
        MainActivity.broadcastManager.unregisterReceiver(broadcastReceiver);
    }
    //---------------------------------------------检测日夜模式改变的Eventbus事件-----------------------
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInfo messageInfo) {

        // The content of the event is not read. Any MessageInfo restyles the rows from
        // MainActivity.DayOrNight and recolours the search box.
        if (messageInfo != null & (myListAdapter != null) & (searchView != null)) {
            Log.d(TAG, "onEventMainThread: 接收eventbus-----+singer");
            myListAdapter.setStyle(MainActivity.DayOrNight);

//            更新searchView的style
            PopupStyle.setSearchViewStrokeColor(searchView,getContext());

        }

    }

    // 初始化加载器管理器
    public void inLoader() {

        loaderManager = getActivity().getLoaderManager();
        Bundle bundle = new android.os.Bundle();
        bundle.putString("key", "");
        // initLoader reuses an existing loader with this id if the activity already has one, and
        // creates a new one only when it does not.
        loaderManager.initLoader(TABLE_SINGER, bundle, SingerFragment.this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The key is placed inside the LIKE pattern as '%key%', so any singer whose name contains
        // it matches. An empty key gives '%%', which every non-null name matches.
        final String keyStr = args.getString("key");
        CursorLoader curCursorLoader = new CursorLoader(SingerFragment.this.getActivity());
        // The URI and selection are passed on, but the cursor comes from loadInBackground below,
        // which reads the database handle directly and not the URI.
        Uri uri = Uri.parse("content://com.belnolia.cookara_br_a/TableSinger,TableSongSinger1");//authority+表名
        curCursorLoader.setUri(uri);
        curCursorLoader.setSelection(keyStr);
        // The query aliases SingerIndex as _id, which CursorAdapter needs. Rows are ordered by
        // FirstWord and then by name.
        return new CursorLoader(SingerFragment.this.getActivity(), uri, null, keyStr,
                null, ""){
            @Override
            public Cursor loadInBackground() {
                //特定sql 可改变搜索逻辑
                String query = "select SingerIndex as _id,TableSinger.SingerName ," +
                        "TableSinger.SingerIndex from TableSinger  where TableSinger.SingerName " +
                        "like( '%" + keyStr + "%') order by FirstWord,TableSinger.SingerName";

                if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                    return MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery(query, null);
                } else {
                    // A null result reaches onLoadFinished, and swapCursor(null) leaves the list
                    // empty.
                    return null;
                }
            }
        };

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (layout_laoding != null) {
            layout_laoding.setVisibility(View.GONE);
        }
        //            在加载成功后更新数据
        myListAdapter.swapCursor(data);
        // The old cursor returned by swapCursor is not used here.
        myListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter keeps its current cursor here and only redraws.
        myListAdapter.notifyDataSetChanged();

    }

    /**
     * Runs on the worker thread. If TableSongSinger has no rows, TABLENAME switches to
     * TableSongSinger1; otherwise it is TableSongSinger, so a later database with rows switches back.
     */
    private void TableName() {
//                判断歌曲表的记录数
        Cursor cursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select COUNT(*) as num " +
                "from TableSongSinger", null);
        // COUNT(*) always gives exactly one row, so this loop runs once.
        while (cursor.moveToNext()) {
            Count = cursor.getInt(cursor.getColumnIndex("num"));
        }
        cursor.close();
        // Count is taken fresh from the current handle on each call, so TABLENAME follows
        // whichever database is open now.
        if (Count == 0) {
            TABLENAME = "TableSongSinger1";
        } else {
            TABLENAME = "TableSongSinger";
        }

    }
}
