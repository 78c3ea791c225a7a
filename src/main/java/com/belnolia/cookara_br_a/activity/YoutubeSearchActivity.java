/*
 * Searches YouTube for a keyword with " karaoke" appended and lists the results with thumbnails,
 * plus a floating menu that likes or plays the selected row. onCreate reads the "key" extra and
 * calls SearchData, and a submitted query from the search view arrives later as MSG_SEARCH2.
 * SearchData runs a background thread that polls SearchYouTube, gathers the rows, swaps them into
 * data on the UI thread, and then sends MSG_SEARCH to hide the loading view and clear the
 * selection. The data list, the clickNow index into it and the menu flag are shared by the list,
 * the menu listeners and the handler.
 */
package com.belnolia.cookara_br_a.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gigamole.library.ShadowLayout;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.constant.Constants;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.SearchYouTube;
import com.belnolia.cookara_br_a.info.ToastUtils;
import com.belnolia.cookara_br_a.info.VideoSearchList;
import com.belnolia.cookara_br_a.info.YouTubeInfo;
import com.belnolia.cookara_br_a.view.MySearchView;
import com.belnolia.cookara_br_a.view.RoundImageView;
import com.belnolia.utils.AnimControler;
import com.belnolia.utils.PopupStyle;
import com.belnolia.utils.SharedPreferencesUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//Youtube歌曲查询列表Activity
public class YoutubeSearchActivity extends Activity {
    private static final String TAG = "YoutubeTag:";

    /**
     * MSG_SEARCH marks a finished search; MSG_SEARCH2 carries a submitted query string in msg.obj.
     */
    private static final int MSG_SEARCH = 1001;
    private static final int MSG_SEARCH2 = 1002;
    /**
     * Index into data of the selected row, or -1 for none; the like and play buttons act only when
     * it is 0 or more.
     */
    int clickNow = -1;

    String keyValue;//查询的关键值
    LinearLayout layout_laoding;
    ListView listView_youtube;
    TextView textView_keyValue;
    ImageView imageView_back;

    /**
     * The adapter holds this same list instance, so rows change only on the UI thread and each
     * change is followed by notifyDataSetChanged.
     */
    MyListViewAdapter adapter;
    List<AdapterData> data = new ArrayList<>();
    MySearchView searchView_youtube;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        PopupStyle.setStatus(this);
        setContentView(R.layout.activity_youtube_search);

        //获取传递过来的参数
        keyValue = getIntent().getStringExtra("key");

        initializeView();//初始化视图

        //保证创建缓存目录
        File cdir = new File(MainActivity.CooKaraFolder + File.separator + "cache");
        // The cache folder must exist before SearchData passes it to SearchYouTube.
        if (!cdir.exists()) cdir.mkdirs();

        //适配器
        adapter = new MyListViewAdapter(data, this);
        // DayOrNight 1 selects light text in the adapter, and any other value selects dark text.
        adapter.setDayOrNight(MainActivity.DayOrNight);
        listView_youtube.setAdapter(adapter);
        //查询视频
        if (!keyValue.equals("")) {
            SearchData(keyValue);
        }else layout_laoding.setVisibility(View.GONE);

        //选择事件
        listView_youtube.setOnItemClickListener((parent, view, position, id) -> {
            // A click stores the position in both the activity and the adapter, which then redraws
            // the row with its highlight.
            Log.d(TAG, "onItemClick: DataAdapter" + data.get(position).title);

            clickNow = position;
            adapter.setClickNow(clickNow);
            adapter.notifyDataSetChanged();

            //已连接时展开悬浮菜单
            if (flag == 1 && Cookara.LoginStatus == 1) {
                startAnim();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Drops pending search messages so that they do not touch this activity's views after it
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        Log.d(TAG, "onDestroy: --");
    }

    /**
     * View.setBackground, used below, needs API 16, which is what this annotation covers.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initializeView() {

        layout_laoding = (LinearLayout) findViewById(R.id.layout_laoding);
        listView_youtube = (ListView) findViewById(R.id.listView_youtube);

        searchView_youtube = (MySearchView) findViewById(R.id.searchView_youtube);
        // A submitted query is posted 100 ms later as MSG_SEARCH2, and the handler rejects it
        // there if it is empty.
        searchView_youtube.setSearchViewListener(new MySearchView.MyOnQueryTextListener() {
            @Override
            public void MyonQueryTextChange(String newText) {
                Log.d(TAG, "MyonQueryTextChange: YouTube--监听的文字变化");
            }

            @Override
            public void MyonQueryTextSubmit(String query) {
                //查询事件
                Message msg = handler.obtainMessage();
                msg.obj = query;
                msg.what = MSG_SEARCH2;
                handler.sendMessageDelayed(msg, 100);
            }
        });

        textView_keyValue = (TextView) findViewById(R.id.textView_keyValue);

        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick:  finish 调用");
                finish();
            }
        });


        // These two layouts are declared with the menu fields and are needed here for the title
        // colour and the page background.
        layoutTitle = (LinearLayout) findViewById(R.id.layoutTitle);
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);


        // The title bar takes the user's colour from preferences, with 1 as the default.
        int StyleColor = SharedPreferencesUtils.getParamUserDefineColor(YoutubeSearchActivity.this, 1);
        layoutTitle.setBackgroundColor(StyleColor);

        // A DayOrNight of 1 uses bg01, and every other value uses bg02.
        if (MainActivity.DayOrNight == 1)
            rootLayout.setBackground(getResources().getDrawable(R.drawable.bg01));
        else
            rootLayout.setBackground(getResources().getDrawable(R.drawable.bg02));

        PopupStyle.setSearchViewStrokeColor(searchView_youtube, YoutubeSearchActivity.this);


        // Shows the keyword from the intent; MSG_SEARCH2 replaces the text with each later query.
        textView_keyValue.setText(keyValue);

        //初始化悬浮按钮
        initMenu();
    }

    //悬浮按钮菜单
    RoundImageView imageMenu;
    /**
     * flag reads 1 while the menu is closed and 2 while it is open; layout5 is never animated, and
     * only its height spaces the moving items.
     */
    LinearLayout rootLayout;
    LinearLayout layoutTitle;
    LinearLayout layout1, layout3, layout5;
    RoundImageView imageMenu_play, imageMenu_like;
    ShadowLayout shadowLayout1, shadowLayout3,    shadowLayout5;

    /**
     * Binds the menu views, sets the shadows and wires the toggle, like and play buttons, filling
     * imgs with the two items that slide out.
     */
    private void initMenu() {

        imageMenu = (RoundImageView) findViewById(R.id.imageMenu);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout5 = (LinearLayout) findViewById(R.id.layout5);

        shadowLayout1 = (ShadowLayout) findViewById(R.id.shadowLayout1);
        shadowLayout3 = (ShadowLayout) findViewById(R.id.shadowLayout3);
        shadowLayout5 = (ShadowLayout) findViewById(R.id.shadowLayout5);

        shadowLayout1.setShadowAngle(90f);
        shadowLayout3.setShadowAngle(90f);
        shadowLayout5.setShadowAngle(90f);

        // Shadow colours follow the dark-or-night preference (default 1) rather than
        // MainActivity.DayOrNight.
        if (SharedPreferencesUtils.getParamDarkorNight(YoutubeSearchActivity.this, 1) == 1) {
            shadowLayout1.setShadowColor(getResources().getColor(R.color.shadowDayColor));
            shadowLayout3.setShadowColor(getResources().getColor(R.color.shadowDayColor));
            shadowLayout5.setShadowColor(getResources().getColor(R.color.shadowDayColor));
        } else {
            shadowLayout1.setShadowColor(getResources().getColor(R.color.shadowNightColor));
            shadowLayout3.setShadowColor(getResources().getColor(R.color.shadowNightColor));
            shadowLayout5.setShadowColor(getResources().getColor(R.color.shadowNightColor));
        }

        imageMenu_play = (RoundImageView) findViewById(R.id.imageMenu_play);
        imageMenu_like = (RoundImageView) findViewById(R.id.imageMenu_like);

        // Only layout1 and layout3 go into imgs, in this order, and that position sets how far
        // each one slides in startAnim.
        imgs.add(layout1);
        imgs.add(layout3);


        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button toggles the menu; flag 2 means it is open, so this click closes
                // it.
                if (flag == 1) {
                    Log.d(TAG, "onClick: 开始动画");
                    startAnim();
                } else if (flag == 2) {
                    closeAnim();
                    Log.d(TAG, "onClick: 关闭动画");
                }
            }
        });

        // Liking adds the selected videoId and title through AddYouTubeProg with true, and with no
        // selection only a hint toast appears.
        imageMenu_like.setOnClickListener((v) -> {
            //添加动画
            AnimControler.animMenu(imageMenu_like);
            //喜欢曲目
            if (clickNow >= 0) {
                //添加进喜欢库
                YouTubeInfo.AddYouTubeProg(data.get(clickNow).videoId, data.get(clickNow).title, true);

            } else ToastUtils.showtoast(YoutubeSearchActivity.this, getResources().getString(R.string.menuhint));
        });

        imageMenu_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play adds the selected song, orders it with the current second as a string, and
                // then calls NextSong, in this order.
                AnimControler.animMenu(imageMenu_play);
                if (clickNow >= 0) {
                    Log.d(TAG, "onClick: --" + data.get(clickNow).videoId + "---" + data.get(clickNow).title);
                    //播放歌曲
                    try {
                        YouTubeInfo.AddYouTubeProg(data.get(clickNow).videoId, data.get(clickNow).title, true);

                        // These sleeps run on the UI thread inside the click handler and put 100
                        // ms between the three calls; any exception is printed and the remaining
                        // calls are skipped.
                        Thread.sleep(100);
                        CooKaraClientLib.FirstYouTubeOrder(data.get(clickNow).videoId, data.get(clickNow).title, "" + Constants.getCurrentSecond());

                        Thread.sleep(100);
                        CooKaraClientLib.NextSong();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    ToastUtils.showtoast(YoutubeSearchActivity.this, getResources().getString(R.string.menuhint));
            }
        });


    }

    /**
     * imgs holds the menu items that startAnim slides up.
     */
    private List<LinearLayout> imgs = new ArrayList<>();
    int flag = 1;

    //开始动画
    private void startAnim() {
        // Only status 0 blocks the menu; any other value opens it.
        if (Cookara.LoginStatus == 0) {
            ToastUtils.showtoast(YoutubeSearchActivity.this, getResources().getString(R.string.needconnecthint));
            return;
        }
        flag = 2;
        layout1.setVisibility(View.VISIBLE);
        layout3.setVisibility(View.VISIBLE);

        // Item i rises by (i + 1) steps of layout5's height plus GAPS, then GAP more; with height
        // 100, GAPS 10 and GAP 5, layout1 ends at -115 and layout3 at -225.
        for (int i = 0; i < imgs.size(); i++) {
            //每个List View进行动画执行
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgs.get(i),
                    "translationY", 0, -(i + 1) * (layout5.getHeight() + Constants.GAPS) - Constants.GAP);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(imgs.get(i), "alpha", 0f, 1f);
            AnimatorSet set = new AnimatorSet();
            animator1.setInterpolator(new LinearInterpolator());
            animator2.setInterpolator(new LinearInterpolator());
            set.playTogether(animator1, animator2);
            set.setDuration(200);
            set.start();


            // The button rotations are created inside the loop, so each one starts once for each
            // entry in imgs.
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(imageMenu, "rotation", 1, 45);
            animator3.setDuration(200);
            animator3.start();

            ObjectAnimator animator4 = ObjectAnimator.ofFloat(imageMenu_like, "rotation", 1, 360);
            animator4.setDuration(400);
            animator4.start();

            ObjectAnimator animator5 = ObjectAnimator.ofFloat(imageMenu_play, "rotation", 1, 360);
            animator5.setDuration(400);
            animator5.start();


        }
    }

    //收起菜单
    private void closeAnim() {
        // The items are hidden at once without sliding back, and the next startAnim slides them
        // again from translationY 0.
        flag = 1;

        layout1.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageMenu, "rotation", 45, 1);
        animator1.setDuration(100);
        animator1.start();
    }


    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEARCH:
                    //查询完成
                    layout_laoding.setVisibility(View.GONE);
                    // The rows have just been replaced, so the old selection index is cleared in
                    // both the activity and the adapter.
                    adapter.setClickNow(-1);
                    clickNow = -1;
                    adapter.notifyDataSetChanged();
                    break;

                case MSG_SEARCH2:
                    // This local shadows the field, so the field keeps the keyword from the
                    // intent.
                    String keyValue = msg.obj.toString();
                    if (keyValue.length() > 0) {
                        textView_keyValue.setText(keyValue);
                        SearchData(keyValue);
                    } else
                        ToastUtils.showtoast(YoutubeSearchActivity.this, getResources().getString(R.string.keyNotNull));
                    break;
            }
        }
    };

    //视频查询列表
    VideoSearchList videoList;

    //查询视频数据
    private void SearchData(final String key) {

        // Resets the selection and empties the rows on the UI thread before the worker starts, so
        // a row click during loading cannot use an old index.
        clickNow = -1;
        layout_laoding.setVisibility(View.VISIBLE);

        data.clear();

        //查询
        new Thread() {
            @Override
            public void run() {
                super.run();

                // The query is the keyword plus " karaoke", and results are cached in the folder
                // created in onCreate.
                SearchYouTube youTube = new SearchYouTube(key + " karaoke", MainActivity.CooKaraFolder + File.separator + "cache");
                // Clears any earlier results before starting, then polls searchReady every 2
                // seconds while it is 0, so rows appear up to 2 s after the search finishes.
                youTube.ClearSearch();

                youTube.StartSearch();
                while (youTube.searchReady == 0) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                Log.d(TAG, "run: YouTube---93");

                // Each result supplies its videoId, title and the high-resolution thumbnail URL,
                // in the order GetSearchItem returns them. They are gathered here and replace the
                // shown rows on the UI thread, so no other search mixes into them.
                videoList = youTube.videoList;
                List<AdapterData> found = new ArrayList<>();
                int count = videoList.GetSearchCount();
                for (int i = 0; i < count; i++) {
                    VideoSearchList.YouTubeItem item = videoList.GetSearchItem(i);

                    VideoSearchList.YouTubeItem._snippet snippet = item.snippet;

                    String videoId = item.id.videoId;
                    String title = snippet.title;
                    String url = snippet.thumbnails.high.url;

                    //添加进适配器
                    found.add(new AdapterData(url, title, videoId));

                    Log.d(TAG, "onCreateView: 请求11YouTube的数据---" + videoId + "---" + title + "----" + url);

                }

                // runOnUiThread posts the swap at once, and MSG_SEARCH is sent 100 ms later on the
                // same main thread, so the loading view hides after the new rows are in place.
                runOnUiThread(() -> {
                    data.clear();
                    data.addAll(found);
                    adapter.notifyDataSetChanged();
                });
                handler.sendEmptyMessageDelayed(MSG_SEARCH, 100);

            }
        }.start();
    }

    //自定义适配器
    class MyListViewAdapter extends BaseAdapter {

        /**
         * clickNow and dayOrNight are the adapter's own copies; clickNow must be set through
         * setClickNow to match the activity's selection.
         */
        List<AdapterData> data;
        Context context;
        int clickNow;

        int dayOrNight;

        public MyListViewAdapter(List<AdapterData> data, Context context) {
            this.data = data;
            this.context = context;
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
            DataAdapterViewHolder holder;
            if (convertView == null) {
                holder = new DataAdapterViewHolder();
                convertView = View.inflate(context, R.layout.youtube_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                convertView.setTag(holder);
            } else {
                holder = (DataAdapterViewHolder) convertView.getTag();
            }

            AdapterData data = this.data.get(position);

            //加载缩略图
            Picasso.with(YoutubeSearchActivity.this).load(data.url).resize(140, 100).centerCrop().into(holder.imageView);

            // Day value 1 gives light-style text, and any other value gives dark-style text.
            if (dayOrNight == 1) {
                holder.textView1.setText(data.title);
                holder.textView1.setTextColor(getResources().getColor(R.color.lightStyle_TextColor));
            } else {
                holder.textView1.setText(data.title);
                holder.textView1.setTextColor(getResources().getColor(R.color.darkStyle_TextColor));
            }

            //选中项着色
            if (position == clickNow) {
                // The selected row is tinted for 1 (day) or 2 (night); other values set no
                // background.
                if (dayOrNight == 1)
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
                else if (dayOrNight == 2)
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.itemCheckednight));

            } else
                convertView.setBackgroundDrawable(null);

            return convertView;
        }

        public void setDayOrNight(int dayOrNight) {
            this.dayOrNight = dayOrNight;
        }

        public void setClickNow(int clickNow) {
            this.clickNow = clickNow;
        }
    }

    /**
     * Holds a row's looked-up views in its tag, so getView does not search for them again.
     */
    class DataAdapterViewHolder {
        ImageView imageView;
        TextView textView1;

    }

    //DataAdapter
    class AdapterData {
        /**
         * url is the high-resolution thumbnail address, title is the shown text, and videoId is
         * what the like and play buttons send.
         */
        String url;
        String title;
        String videoId;

        public AdapterData(String url, String title, String videoId) {
            this.url = url;
            this.title = title;
            this.videoId = videoId;
        }
    }

    //youtube跳转外部播放
    private void watchYoutubeVideo(String id) {
        // Tries the YouTube app's watch screen by explicit class first, and if no such activity
        // exists, opens the watch URL in a browser instead.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        appIntent.setClassName("com.google.android.youtube", "com.google.android.youtube.WatchActivity");

        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }


}
