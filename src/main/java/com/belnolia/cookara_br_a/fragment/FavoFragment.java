/*
 * Shows a searchable list of favourite songs from a local database, with a pop-up menu that acts
 * on the row last tapped. Typing in the search box posts SearchMsgWhat to handler. That runs
 * queryLocalMusicInfo on a worker thread, whose rows come back as QueryLocalMusicInfo and replace
 * data, the list the adapter also holds. Tapping a row stores its position, screen position and
 * whether the song is in TableSong. The menu buttons use that stored state. flag records whether
 * the menu is open (2) or closed (1). An EventBus subscription restyles the list between onCreate
 * and onDestroy, and a large drop in the layout's bottom edge closes the menu.
 */
package com.belnolia.cookara_br_a.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gigamole.library.ShadowLayout;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.MainActivity;
import com.belnolia.cookara_br_a.adapter.FavoRecycleViewAdapter;
import com.belnolia.cookara_br_a.constant.Constants;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.MessageInfo;
import com.belnolia.cookara_br_a.info.SongInfo;
import com.belnolia.cookara_br_a.info.ToastUtils;
import com.belnolia.cookara_br_a.view.MySearchView;
import com.belnolia.cookara_br_a.view.RoundImageView;
import com.belnolia.utils.AnimControler;
import com.belnolia.utils.DBHelp;
import com.belnolia.utils.KeyBoardUtils;
import com.belnolia.utils.PopupStyle;
import com.belnolia.utils.SQLStrUtil;
import com.belnolia.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoFragment extends Fragment implements View.OnLayoutChangeListener {

    /**
     * What codes for handler. Delete reloads with the search box text, search clears the selection
     * and reloads, query swaps the fetched rows in, and close hides the keyboard.
     */
    private static final int DelMgsWhat = 100;
    private static final int SearchMsgWhat = 101;
    private static final int QueryLocalMusicInfo = 102;
    private static final int CloseSoftInput = 103;
    /**
     * 1 means the menu is closed and 2 means it is open. startAnim sets 2, closeAnim sets 1, and
     * the imageMenu click chooses between them by this value.
     */
    int flag = 1;

    RecyclerView recyclerView;

    View view;
    Context context;
    FavoRecycleViewAdapter favoRecycleViewAdapter;
    //搜索框
    MySearchView searchView_Favo;
    //点击的item是哪个
    int clickNowItem = -1;

    //屏幕高度
    int screenHeight = 0;
    //键盘高度
    int keyHeight = 0;

    //动画起点与屏幕尺寸
    int FromX, FromY, Max_X, Max_Y;
    /**
     * Overlay that shows the acted-on song's name and singer, moved by itemClickOrderAnim from the
     * tapped row's screen position.
     */
    LinearLayout anim_layout;
    TextView anim_textView_SongName;
    TextView anim_textView_SongSinger;
    RoundImageView imageMenu;

    /**
     * The four action buttons each act on data.get(clickNowItem) and first check that clickNowItem
     * is not -1.
     */
    RoundImageView imageMenu_del;
    RoundImageView imageMenu_order;
    RoundImageView imageMenu_play;
    RoundImageView imageMenu_stick;

    //menu布局
    LinearLayout layout1;
    LinearLayout layout2;
    LinearLayout layout3;
    LinearLayout layout4;
    /**
     * layout5 is never shown, hidden or animated here. startAnim uses only its height as the step
     * between the stacked buttons.
     */
    LinearLayout layout5;

    /**
     * initMenu gives all five a 90-degree shadow angle and a day or night colour.
     */
    ShadowLayout shadowLayout1;
    ShadowLayout shadowLayout2;
    ShadowLayout shadowLayout3;
    ShadowLayout shadowLayout4;
    ShadowLayout shadowLayout5;
    //menu动画组


    private List<LinearLayout> imgs = new ArrayList<LinearLayout>();


    /**
     * Backing list shared with the adapter. queryLocalMusicInfo reads the rows off the main thread,
     * and the handler swaps them in here and tells the adapter when QueryLocalMusicInfo is handled
     * about 100 ms later, so the list only changes on the main thread.
     */
    List<SongInfo> data = new ArrayList<SongInfo>();
    //本地歌曲是否存在
    boolean flagIsExist;

    //搜索的key
    public String searchKey_favo = "";

    /**
     * Views are looked up first because initializeAnimLayout and initMenu read from view. The
     * adapter and the item click listener are wired after that.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favo, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        searchView_Favo = view.findViewById(R.id.searchView_Favo);

        // Each change goes through SQLStrUtil.stringChange before the adapter and the query see
        // it. Earlier messages are not removed, so every change runs its own query.
        searchView_Favo.setSearchViewListener(new MySearchView.MyOnQueryTextListener() {
            @Override
            public void MyonQueryTextChange(String newText) {
                //匹配的关键字段
                searchKey_favo = SQLStrUtil.stringChange(newText);
                favoRecycleViewAdapter.setSearchString(searchKey_favo);
                Message message = handler.obtainMessage();
                message.what = SearchMsgWhat;
                message.obj = searchKey_favo;
                // After 10 ms the handler clears the selection and reloads with this key.
                handler.sendMessageDelayed(message, 10);
            }

            @Override
            public void MyonQueryTextSubmit(String query) {

            }
        });

        initializeAnimLayout();
        PopupStyle.setSearchViewStrokeColor(searchView_Favo, getContext());

        context = getActivity();
        // The rows come back through handler, so they are applied only after this method has
        // returned and favoRecycleViewAdapter exists.
        queryLocalMusicInfo("");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets this same data instance, so the clear and addAll in the handler show up
        // on notifyDataSetChanged.
        favoRecycleViewAdapter = new FavoRecycleViewAdapter(data, context);
        favoRecycleViewAdapter.setStyleNow(MainActivity.DayOrNight);
        recyclerView.setAdapter(favoRecycleViewAdapter);

        //初始化menu
        initMenu();
        // Records everything the menu buttons need later: the row position, its screen coordinates
        // as the overlay's start point, and whether the song exists. Existence is checked once
        // here, and the buttons reuse that cached result.
        favoRecycleViewAdapter.setOnItemClickListener((view, position) -> {

            if (KeyBoardUtils.isSoftInputShow(getActivity())) {
                // The 400 ms delay lets the tap finish before CloseSoftInput hides the keyboard.
                handler.sendEmptyMessageDelayed(CloseSoftInput, 400);
            }
            clickNowItem = position;

            // Marks the tapped row. Delete later resets it with (-1, 0).
            favoRecycleViewAdapter.setItemClickColor(position, 1);

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            FromX = location[0];
            FromY = location[1];

            SongInfo info = data.get(clickNowItem);
            //查询数据库判断歌曲是否存在。
            flagIsExist = songTableIsExist(info.getSongIndex(), info.getSongName());


            // The menu opens by itself only if it is closed and LoginStatus is 1. Otherwise the
            // tap just selects the row.
            if (flag == 1 && Cookara.LoginStatus == 1) {
                startAnim();

            }


        });

        screenHeight = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // onLayoutChange treats a bottom-edge drop larger than this as the keyboard opening. For
        // example, a 1920 px screen gives 640.
        keyHeight = screenHeight / 3;
        //添加layout大小发生改变监听器
        view.addOnLayoutChangeListener(this);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finds the menu views, themes their shadows, and fills imgs with layout1 to layout4 in the
     * order startAnim stacks them. It then attaches the five click listeners.
     */
    public void initMenu() {
        imageMenu = view.findViewById(R.id.imageMenu);

        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout4 = (LinearLayout) view.findViewById(R.id.layout4);
        layout5 = (LinearLayout) view.findViewById(R.id.layout5);

        shadowLayout1 = (ShadowLayout) view.findViewById(R.id.shadowLayout1);
        shadowLayout2 = (ShadowLayout) view.findViewById(R.id.shadowLayout2);
        shadowLayout3 = (ShadowLayout) view.findViewById(R.id.shadowLayout3);
        shadowLayout4 = (ShadowLayout) view.findViewById(R.id.shadowLayout4);
        shadowLayout5 = (ShadowLayout) view.findViewById(R.id.shadowLayout5);

        shadowLayout1.setShadowAngle(90);
        shadowLayout2.setShadowAngle(90);
        shadowLayout3.setShadowAngle(90);
        shadowLayout4.setShadowAngle(90);
        shadowLayout5.setShadowAngle(90);
        // A value of 1 selects the day shadow colour. Any other value selects the night one.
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


        imageMenu_del = view.findViewById(R.id.imageMenu_del);
        imageMenu_order = view.findViewById(R.id.imageMenu_order);
        imageMenu_play = view.findViewById(R.id.imageMenu_play);
        imageMenu_stick = view.findViewById(R.id.imageMenu_stick);

        // Cleared first so that a repeated call does not add the layouts twice.
        imgs.clear();
        imgs.add(layout1);
        imgs.add(layout2);
        imgs.add(layout3);
        imgs.add(layout4);

        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag == 1) {
                    startAnim();
                } else if (flag == 2) {
                    closeAnim();
                }


            }
        });

        // Sends AddOrder and then FirstOrder for the same song index, both with the same seconds
        // value as a decimal string. The calling thread sleeps 200 ms between the two calls.
        imageMenu_stick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimControler.animMenu(imageMenu_stick);
                if (clickNowItem == -1) {
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
                } else {

                    if (!flagIsExist) {

                        ToastUtils.showtoast(getContext(), getResources().getString(R.string.songdoesnotexist));
                    } else {
                        int time = Constants.getCurrentSecond();
                        CooKaraClientLib.AddOrder(data.get(clickNowItem).getSongIndex(), time + "");
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        CooKaraClientLib.FirstOrder(data.get(clickNowItem).getSongIndex(), time + "");

                        // Runs the overlay animation only after both calls have been made.
                        itemInitializeShow();
                    }

                }
            }

        });

        // Sends only AddOrder for the selected song, then redraws the list and runs the overlay
        // animation.
        imageMenu_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimControler.animMenu(imageMenu_order);
                // An exception anywhere in this block is printed, and the click otherwise has no
                // effect.
                try {
                    if (clickNowItem == -1) {
                        ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
                    } else {
                        if (!flagIsExist) {
                            ToastUtils.showtoast(getContext(), getResources().getString(R.string.songdoesnotexist));
                        } else {
                            int time = Constants.getCurrentSecond();
                            CooKaraClientLib.AddOrder(data.get(clickNowItem).getSongIndex(), time + "");
                            favoRecycleViewAdapter.notifyDataSetChanged();
                            //点歌动画
                            itemInitializeShow();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Calls PlayEx with the selected song's index, then runs the overlay animation.
        imageMenu_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimControler.animMenu(imageMenu_play);
                if (clickNowItem == -1) {
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
                } else {

                    if (!flagIsExist) {
                        ToastUtils.showtoast(getContext(), getResources().getString(R.string.songdoesnotexist));
                    } else {
                        AnimControler.animMenu(imageMenu_play);
                        CooKaraClientLib.PlayEx(data.get(clickNowItem).getSongIndex());
                        itemInitializeShow();
                    }

                }

            }
        });

        // Unlike the other buttons, this one does not check flagIsExist. It removes the selected
        // row from the local database, clears the row mark, and resets the selection.
        imageMenu_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimControler.animMenu(imageMenu_del);
                if (clickNowItem == -1) {
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
                } else {

                    // Runs synchronously before the reload message is posted, so the follow-up
                    // query no longer finds the row.
                    new DBHelp().delLocal(DBHelp.getDataBase(Cookara.DBNameForCookara), data.get(clickNowItem));
                    favoRecycleViewAdapter.setItemClickColor(-1, 0);
                    Message message = handler.obtainMessage();
                    message.what = DelMgsWhat;
                    // After 10 ms the handler reloads with the current search box text.
                    handler.sendMessageDelayed(message, 10);
                    clickNowItem = -1;
                }
            }
        });
    }

    /**
     * Opens the menu unless LoginStatus is 0, in which case it shows a hint. Any other status
     * value opens it.
     */
    private void startAnim() {
        if (Cookara.LoginStatus == 0) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.needconnecthint));
        } else {
            flag = 2;
            // Closes the keyboard so it does not cover the buttons as they rise.
            KeyBoardUtils.exitSoftKeyboard(getActivity());
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            layout4.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgs.size(); i++) {
                // Button i moves up by (i + 1) steps of layout5's height plus GAPS, plus one extra
                // GAP. With a 100 px layout5, GAPS 20 and GAP 10, button 0 ends at -130 and button
                // 3 at -490.
                ObjectAnimator mAnimator1 = ObjectAnimator.ofFloat(imgs.get(i), "translationY", 0, -(i + 1) * (layout5.getHeight() + Constants.GAPS) - Constants.GAP);
                ObjectAnimator mAnimator2 = ObjectAnimator.ofFloat(imgs.get(i), "alpha", 0, 1);
                AnimatorSet mAnimatorSet = new AnimatorSet();
                mAnimator1.setInterpolator(new LinearInterpolator());
                mAnimator2.setInterpolator(new LinearInterpolator());
                mAnimatorSet.playTogether(mAnimator1, mAnimator2);
                mAnimatorSet.setDuration(300);
                mAnimatorSet.start();

                // These animators sit inside the loop, so each one is created and started once per
                // button, four times in all, with the same range each time.
                ObjectAnimator mAnimatorMenu1 = ObjectAnimator.ofFloat(imageMenu, "rotation", 1, 45);
                mAnimatorMenu1.setDuration(300);
                mAnimatorMenu1.start();


                ObjectAnimator mAnimatorMenu_del = ObjectAnimator.ofFloat(imageMenu_del, "rotation", 1, 360);
                mAnimatorMenu_del.setDuration(600);
                mAnimatorMenu_del.start();

                ObjectAnimator mAnimatorMenu_order = ObjectAnimator.ofFloat(imageMenu_order, "rotation", 1, 360);
                mAnimatorMenu_order.setDuration(600);
                mAnimatorMenu_order.start();

                ObjectAnimator mAnimatorMenu_play = ObjectAnimator.ofFloat(imageMenu_play, "rotation", 1, 360);
                mAnimatorMenu_play.setDuration(600);
                mAnimatorMenu_play.start();

                ObjectAnimator mAnimatorMenu_stick = ObjectAnimator.ofFloat(imageMenu_stick, "rotation", 1, 360);
                mAnimatorMenu_stick.setDuration(600);
                mAnimatorMenu_stick.start();
            }
        }

    }

    /**
     * Hides the buttons at once instead of animating them back. Leaving their translation in place
     * is harmless, because startAnim always animates from 0.
     */
    private void closeAnim() {
        flag = 1;
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);


        // Turns the main button back from 45 to 1 degree, the reverse of its rotation in
        // startAnim.
        ObjectAnimator mAnimatorMenu = ObjectAnimator.ofFloat(imageMenu, "rotation", 45, 1);
        mAnimatorMenu.setDuration(100);
        mAnimatorMenu.start();

    }

    /**
     * 初始化点歌动画布局
     */

    public void initializeAnimLayout() {
        anim_layout = view.findViewById(R.id.anim_layout);
        anim_textView_SongName = view.findViewById(R.id.anim_textView_SongName);
        anim_textView_SongSinger = view.findViewById(R.id.anim_textView_SongSinger);

        // The full display size becomes the end point for the overlay's move in
        // itemInitializeShow.
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        Max_X = display.getWidth();
        Max_Y = display.getHeight();
    }

    //订单动画
    private void itemClickOrderAnim(LinearLayout orderLayout, int fX, int fY, int tX, int tY) {

        // 透明度动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(orderLayout, "alpha", 1f, 0f);
        // 平移动画
        ObjectAnimator transY = ObjectAnimator.ofFloat(orderLayout, "translationY",
                fY - 240, fY - tY);
        // Moves X from the tap's x to the display width, and Y from 240 px above the tap's y to fY
        // minus the display height. For a tap at y 800 on a 1920 px display, Y goes from 560 to
        // -1120 while the overlay shrinks to nothing over 1200 ms.
        ObjectAnimator transX = ObjectAnimator.ofFloat(orderLayout, "translationX", fX,
                tX);
        // 缩放动画
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(orderLayout, "scaleY", 1f,0f);
         ObjectAnimator scaleX = ObjectAnimator.ofFloat(orderLayout, "scaleX", 1f,0f);

        // 组合动画
        AnimatorSet set = new AnimatorSet();
        set.playTogether(transY, transX, scaleY, scaleX);
        // 动画持续
        set.setDuration(1200);
        // 开始动画
        set.start();

    }


    /**
     * 点击时item初始化显示
     */
    public void itemInitializeShow() {
        // Reads data.get(clickNowItem) directly. Every caller reaches this only after checking
        // that clickNowItem is not -1.
        String orderName = data.get(clickNowItem).getSongName();
        String orderSinger = data.get(clickNowItem).getSingerName();
        anim_textView_SongName.setText(orderName);
        anim_textView_SongSinger.setText(orderSinger);

        // Here a value of 1 selects night_SongTextColor, the opposite of the mapping used for
        // shadows in initMenu.
        if (SharedPreferencesUtils.getParamDarkorNight(getContext(), 1) == 1) {
            anim_textView_SongName.setTextColor(getResources().getColor(R.color.night_SongTextColor));
            anim_textView_SongSinger.setTextColor(getResources().getColor(R.color.night_SongTextColor));

        } else {
            anim_textView_SongName.setTextColor(getResources().getColor(R.color.day_SongTextColor));
            anim_textView_SongSinger.setTextColor(getResources().getColor(R.color.day_SongTextColor));
        }
        itemClickOrderAnim(anim_layout, FromX, FromY, Max_X, Max_Y);
    }

    /**
     * 查询本地收藏列表
     */
    public void queryLocalMusicInfo(String songName) {
        // Each call starts a new thread. songName + "" turns a null argument into the text "null".
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Only the query runs on this worker thread. The 100 ms delayed message carries the
                // rows to the main thread, which refills the list and redraws it.
                DBHelp dbHelp = new DBHelp();
                SQLiteDatabase sqLiteDatabase = DBHelp.getDataBase(Cookara.DBNameForCookara);
                List<SongInfo> songs = dbHelp.findAll(sqLiteDatabase, songName + "");
                handler.sendMessageDelayed(handler.obtainMessage(QueryLocalMusicInfo, songs), 100);


            }

        }.start();


    }



    /**
     * 系统消息处理模块
     */

    Handler handler = new Handler() {

        // Runs the four message kinds. Only QueryLocalMusicInfo touches data, which keeps changes
        // to the list on this handler's thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DelMgsWhat:
                    // Uses the raw search box text, not searchKey_favo, which went through
                    // SQLStrUtil.stringChange.
                    queryLocalMusicInfo(searchView_Favo.getText());

                    break;
                case SearchMsgWhat:
                    // A new search changes which song sits at each position, so the old selection
                    // is dropped before the query runs.
                    clickNowItem = -1;
                    queryLocalMusicInfo((String) msg.obj);

                    break;
                case QueryLocalMusicInfo:
                    data.clear();
                    // The unchecked cast holds because queryLocalMusicInfo is the only sender of
                    // this what code, and it always sends a List of SongInfo.
                    data.addAll((List<SongInfo>) msg.obj);
                    // A selection past the reloaded rows no longer points at a song, so it is dropped.
                    if (clickNowItem >= data.size()) {
                        clickNowItem = -1;
                    }
                    favoRecycleViewAdapter.notifyDataSetChanged();


                    break;
                case CloseSoftInput:

                    KeyBoardUtils.exitSoftKeyboard(getActivity());

                    break;
            }
        }
    };


    //样式修改
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onEventMainThread(MessageInfo event) {
        // The event's contents are never read. Any non-null MessageInfo reapplies the current
        // DayOrNight style, provided the adapter, search view and context all exist.
        boolean hasEvent = event != null;
        boolean hasAdapter = favoRecycleViewAdapter != null;
        boolean hasSearchView = searchView_Favo != null;
        boolean hasContext = getContext() != null;
        if (hasEvent & hasAdapter & hasSearchView & hasContext) {
            favoRecycleViewAdapter.setStyleNow(MainActivity.DayOrNight);
            favoRecycleViewAdapter.notifyDataSetChanged();
            PopupStyle.setSearchViewStrokeColor(searchView_Favo, getContext());
        }
    }


    //软键盘弹出时监听
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // A zero bottom means the view has not been laid out yet, so that case is skipped. For
        // example, with keyHeight 640, a bottom moving from 1800 to 1000 is a drop of 800, which
        // closes an open menu.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {

            if (flag != 1) {
                closeAnim();
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads each time the fragment is shown again, using the search box text, or an empty
        // string if the search box is absent.
        if (!hidden) {
            // Cleared here and refilled when the query message arrives. The notify right after may
            // show an empty list until then.
            data.clear();

            String searchStrKey = (searchView_Favo != null) ? searchView_Favo.getText() : "";
            queryLocalMusicInfo(searchStrKey);
            favoRecycleViewAdapter.notifyDataSetChanged();
        }


    }

    public boolean songTableIsExist(String index, String sName) {

        // Any DBStatus other than 2 reports the song as missing. The order, play and stick buttons
        // then show songdoesnotexist.
        if (Cookara.DBStatus != 2) {
            Log.d("likeFavo:", "songIsExist: " + index + "---" + sName);
            return false;
        }

        // The cursor is only counted, then closed.
        Cursor sqLiteCursorTable_tempsearchsong = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select SongIndex from   TableSong where SongIndex=? and SongName =?  order by  SongName", new String[]{index, sName});

        int sqCount = sqLiteCursorTable_tempsearchsong.getCount();
        sqLiteCursorTable_tempsearchsong.close();
        Log.d("likeFavo:", "songIsExist2: " + sqCount);
        if (sqCount > 0) {
            return true;
        } else {
            return false;
        }
    }


}
