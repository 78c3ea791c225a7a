/*
 * Shows the reserved song queue in a vertical list and lets the user delete a selected entry or
 * move it to the top. While the fragment is resumed and not hidden, a Timer first fires after 100
 * ms and then every 2000 ms. On each tick, if LoginStatus is 1 and DBStatus is 2, it rebuilds the
 * queue from CooKaraClientLib on the timer thread, fills in missing names from a read-only SQLite
 * lookup, and posts a copy to the UI thread. Tapping a row records clickNow and opens a floating
 * menu whose open or closed state is kept in flag. The delete and stick buttons act on clickNow,
 * notify the library first, and then change the shown list right away.
 */
package com.belnolia.cookara_br_a.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gigamole.library.ShadowLayout;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.activity.MainActivity;
import com.belnolia.cookara_br_a.adapter.ProRecycleViewAdapter;
import com.belnolia.cookara_br_a.constant.Constants;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.MessageInfo;
import com.belnolia.cookara_br_a.info.SongInformation;
import com.belnolia.cookara_br_a.info.ToastUtils;
import com.belnolia.cookara_br_a.view.RoundImageView;
import com.belnolia.utils.AnimControler;
import com.belnolia.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已预约界面
 * 展示已预约歌曲
 * 对item点击设置改变Textview字体颜色及背景色
 * 删除、置顶数据
 */

public class ProFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProRecycleViewAdapter proRecycleAdapter;
    private View view;
    /**
     * Holds only layout1 and layout2, filled by initMenu; startAnim slides each one up by its
     * position in this list.
     */
    private List<LinearLayout> imgs = new ArrayList<>();
    /**
     * Menu state: 1 means closed and 2 means open, set by startAnim and closeAnim and read by the
     * menu button and item clicks.
     */
    private int flag = 1;
    private final static String TAG = "ProFragment";
    private FrameLayout frameLayoutMenu;
    /**
     * Position of the highlighted row, or -1 when nothing is selected; the delete and stick
     * buttons do nothing but show a hint while it is -1.
     */
    private int clickNow = -1;
    private ImageView imageMenu_stick;
    private ImageView imageMenu_del;
    private RoundImageView imageMenu;
    /**
     * Lets RevListInfo skip a tick with tryLock when another rebuild holds the lock, instead of
     * waiting.
     */
    private Lock lock = new ReentrantLock();
    private LinearLayout layout1, layout2, layout5;
    private ShadowLayout shadowLayout1, shadowLayout2, shadowLayout5;
    /**
     * Scratch list that RevListInfo rebuilds off the UI thread and accesses only while holding the
     * lock.
     */
    private List<SongInformation> lists_Rev2 = new ArrayList<>();
    /**
     * The list handed to the adapter; it is replaced only on the UI thread, from a copy of
     * lists_Rev2.
     */
    private List<SongInformation> lists_Rev = new ArrayList<>();
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Upper bound on rows read per refresh; for example, a library size of 1500 reads only indices
     * 0 to 999.
     */
    private int Max_Reserved_DisplaySize = 1000;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pro, container, false);
        recyclerView = view.findViewById(R.id.recycleView_Pro);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final Context context = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built over lists_Rev, so later changes to that list are followed by
        // notifyDataSetChanged.
        proRecycleAdapter = new ProRecycleViewAdapter(lists_Rev, context);
        proRecycleAdapter.setStyleNow(MainActivity.DayOrNight);
        recyclerView.setAdapter(proRecycleAdapter);
        // initMenu must run before the click listener is set, because startAnim uses the views it
        // looks up.
        initMenu();
        proRecycleAdapter.setOnItemClickListener(new ProRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the saved style with default 1, then reads it again through the captured
                // context, using the first result as the fallback.
                int styleNow = SharedPreferencesUtils.getParamDarkorNight(getActivity(), 1);
                styleNow = SharedPreferencesUtils.getParamDarkorNight(context, styleNow);
                proRecycleAdapter.setItemClickColor(position, styleNow);
                clickNow = position;
                // A row tap opens the menu only when it is closed and the user is logged in; it
                // never closes an open menu.
                if (flag == 1 && Cookara.LoginStatus == 1) {
                    startAnim();
                }
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check guards against registering the same fragment twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) { //将fragment注册到EventBus
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onResume() {
        // A new Timer is created on each resume, because onPause cancels the old one and a
        // cancelled Timer cannot be scheduled again.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (Cookara.LoginStatus == 1 && Cookara.DBStatus == 2) {
                    RevListInfo();
                }
            }
        };
        timer.scheduleAtFixedRate(timerTask, 100, 2000);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (timer != null) {
            timer.cancel();
            timerTask = null;
            timer = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //使用EventBus,回调方法运行在UI线程,所以不用handler来更新UI了,直接更新
    public void onEventMainThread(MessageInfo msg) {
        // Any non-null message re-applies MainActivity.DayOrNight to the adapter and redraws every
        // row; the message content is not read.
        if (msg != null) {
            if (proRecycleAdapter != null) {
                proRecycleAdapter.setStyleNow(MainActivity.DayOrNight);
                proRecycleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 点击展开按钮 显示delete和置顶两个按钮功能
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initMenu() {
        frameLayoutMenu = view.findViewById(R.id.framelayout_menu);
        imageMenu = view.findViewById(R.id.imageMenu);
        layout1 = view.findViewById(R.id.layout1);
        layout2 = view.findViewById(R.id.layout2);
        layout5 = view.findViewById(R.id.layout5);
        shadowLayout1 = view.findViewById(R.id.shadowLayout1);
        shadowLayout2 = view.findViewById(R.id.shadowLayout2);
        shadowLayout5 = view.findViewById(R.id.shadowLayout5);
        // Only the first shadow layout is switched on explicitly, but all three get the same angle
        // and color.
        shadowLayout1.setIsShadowed(true);
        shadowLayout1.setShadowAngle(90);
        shadowLayout2.setShadowAngle(90);
        shadowLayout5.setShadowAngle(90);
        int styleNow = SharedPreferencesUtils.getParamDarkorNight(getContext(), 1);
        // Style 1 picks the day shadow color; any other saved value picks the night color.
        if (styleNow == 1) {  //白天
            shadowLayout1.setShadowColor(getResources().getColor(R.color.shadowDayColor));
            shadowLayout2.setShadowColor(getResources().getColor(R.color.shadowDayColor));
            shadowLayout5.setShadowColor(getResources().getColor(R.color.shadowDayColor));
        } else {
            shadowLayout1.setShadowColor(getResources().getColor(R.color.shadowNightColor));
            shadowLayout2.setShadowColor(getResources().getColor(R.color.shadowNightColor));
            shadowLayout5.setShadowColor(getResources().getColor(R.color.shadowNightColor));
        }
        imageMenu_del = view.findViewById(R.id.imageMenu_del);
        imageMenu_stick = view.findViewById(R.id.imageMenu_stick);
        // Clearing first keeps imgs at exactly two entries when the view is created again.
        imgs.clear();
        imgs.add(layout1);
        imgs.add(layout2);
        // The round button toggles the menu according to flag, so opening and closing stay in step
        // with row taps.
        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1) {
                    startAnim();
                } else if (flag == 2) {
                    closeAnim();
                }
            }
        });
        imageMenu_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimControler.animMenu(imageMenu_del);
                if (clickNow != -1) {
                    // Also skips the action when a refresh has shortened the list below the saved
                    // position.
                    if (lists_Rev.size() > clickNow) {
                        try {
                            Log.d(TAG, "预约随机数:删除--: ---" + lists_Rev.get(clickNow).getSongName() + "----" + lists_Rev.get(clickNow).getNumIndex());
                            // The library is told first, with both the song index and its random
                            // number, and only then is the row dropped locally; the next polled
                            // refresh replaces the list anyway.
                            CooKaraClientLib.DelOrder(lists_Rev.get(clickNow).getSongIndex(), lists_Rev.get(clickNow).getNumIndex());
                            // Removes by object rather than by index.
                            lists_Rev.remove(lists_Rev.get(clickNow));
                        } catch (IndexOutOfBoundsException e) {
                            Log.d(TAG, "onClick: --捕捉-" + e.toString());
                        }
                        // The selection is cleared even if the index exception was caught.
                        clickNow = -1;
                        proRecycleAdapter.setItemClickColor(clickNow, 1);
                        proRecycleAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
                }
            }
        });
        imageMenu_stick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimControler.animMenu(imageMenu_stick);
                if (clickNow != -1) {
                    if (lists_Rev.size() > clickNow) {
                        try {
                            // Moves the entry to the front of the queue in the library, then does
                            // the same locally; for example, [A, B, C] with clickNow 2 becomes [C,
                            // A, B].
                            CooKaraClientLib.FirstOrder(lists_Rev.get(clickNow).getSongIndex(), lists_Rev.get(clickNow).getNumIndex());
                            SongInformation info = lists_Rev.get(clickNow);
                            Log.d(TAG, "预约自顶--: ---" + lists_Rev.get(clickNow).getSongName() + "----" + lists_Rev.get(clickNow).getNumIndex());
                            lists_Rev.remove(clickNow);
                            lists_Rev.add(0, info);
                            // Unlike delete, the selection stays set here if an index exception is
                            // caught before this line.
                            clickNow = -1;
                            proRecycleAdapter.setItemClickColor(clickNow, 1);
                            proRecycleAdapter.notifyDataSetChanged();
                        } catch (IndexOutOfBoundsException e) {
                            Log.d(TAG, "onClick: --捕捉-" + e.toString());
                        }
                    }
                } else {
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
                }
            }
        });
    }

    private void startAnim() {
        // Only a LoginStatus of 0 blocks the menu; the row-tap path additionally needs a
        // LoginStatus of 1.
        if (Cookara.LoginStatus == 0) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.needconnecthint));
            return;
        }
        frameLayoutMenu.setAlpha(0.99f);
        frameLayoutMenu.setBackgroundColor(getResources().getColor(R.color.transparent1_background));
        // flag is set before the animations start, so a second tap during the 300 ms slide closes
        // the menu.
        flag = 2;
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.VISIBLE);
        for (int i = 0; i < imgs.size(); i++) {
            // Each button rises by (i + 1) steps of layout5's height plus GAPS, plus one extra
            // GAP: i = 0 ends at -(h + GAPS) - GAP, and i = 1 ends at -2(h + GAPS) - GAP, where h
            // is that height. layout5 must already be laid out, or h is 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(imgs.get(i), "translationY", 0, -(i + 1) * (layout5.getHeight() + Constants.GAPS) - Constants.GAP);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgs.get(i), "alpha", 0, 1);
            AnimatorSet set = new AnimatorSet();
            animator.setInterpolator(new LinearInterpolator());
            animator1.setInterpolator(new LinearInterpolator());
            set.playTogether(animator, animator1);
            set.setDuration(300);
            set.start();
            // Turns the round button from 1 to 45 degrees; closeAnim turns it back from 45 to 1.
            ObjectAnimator anim = ObjectAnimator.ofFloat(imageMenu, "rotation", 1, 45);
            anim.setDuration(300);
            anim.start();
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageMenu_del, "rotation", 1, 360);
            anim2.setDuration(600);
            anim2.start();
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(imageMenu_stick, "rotation", 1, 360);
            anim3.setDuration(600);
            anim3.start();
        }
    }

    private void closeAnim() {
        flag = 1;
        // The buttons are hidden at once, with no reverse slide; their translation and the menu
        // frame's alpha and background stay as startAnim left them.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(imageMenu, "rotation", 45, 1);
        anim.setDuration(100);
        anim.start();
    }

    /**
     * 获取已预约歌曲列表
     */
    private void RevListInfo() {
        // Returns without waiting if the lock is held, so an overlapping tick does nothing.
        if (lock.tryLock()) {
            try {
                // Rebuilds only when the library reports a new list or nothing is shown yet, so
                // unchanged ticks cost no database work.
                if (CooKaraClientLib.GetRevListReceivedFlag() == 1 || lists_Rev.size() == 0) {
                    String path = Cookara.dbStr + File.separator + Cookara.DBNameForSong;
                    // Opened read-only on every rebuild and closed after the loop.
                    SQLiteDatabase sdb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                    int realSize = CooKaraClientLib.GetRevSongSize();
                    if (realSize > Max_Reserved_DisplaySize) {
                        realSize = Max_Reserved_DisplaySize;
                    }
                    lists_Rev2.clear();
                    // Each index i is read through the library getters as one queue entry.
                    for (int i = 0; i < realSize; i++) {
                        final String songIndex = String.valueOf(CooKaraClientLib.GetRevSongIndex(i));
                        final String rand = String.valueOf(CooKaraClientLib.GetRevSongRandNum(i));
                        final String fullUserId = CooKaraClientLib.GetRevSongUserID(i);
                        String userId;
                        String songName = CooKaraClientLib.GetRevSongName(i);
                        // The user ID is split on literal dots and the second part is kept:
                        // "x.y.z" gives "y", while an ID with no dot is kept whole.
                        String[] userArr = fullUserId.split("\\.");
                        userId = fullUserId;
                        if (userArr.length > 1) {
                            userId = userArr[1];
                        }
                        // With flag 1 the name from the library is used directly; otherwise the
                        // name comes from TableSong by SongIndex.
                        if (CooKaraClientLib.GetRevSongFlag(i) == 1) //使用库返回的歌名
                        {
                            SongInformation info = new SongInformation();
                            info.setSongName(songName);
                            info.setSongIndex(songIndex);
                            info.setNumIndex(rand);
                            info.setUserID(userId);
                            lists_Rev2.add(info);
                        } else {
                            if (sdb != null) {
                                Cursor cursor = null;
                                try {
                                    cursor = sdb.query("TableSong",
                                            new String[]{"SongName"},
                                            "SongIndex = ?",
                                            new String[]{songIndex}, null, null, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // An entry with no matching TableSong row, or whose query failed,
                                // is left out, so the shown list can be shorter than realSize.
                                if (cursor != null && cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    songName = cursor.getString(0);
                                    SongInformation info = new SongInformation();
                                    info.setSongName(songName);
                                    info.setSongIndex(songIndex);
                                    info.setNumIndex(rand);
                                    info.setUserID(userId);
                                    lists_Rev2.add(info);
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                    }
                    sdb.close();
                    // Runs on the timer thread, so the UI update has to be posted; the posted task
                    // replaces the whole displayed list in one step, from a copy taken under the
                    // lock, since the next tick may rebuild lists_Rev2 before the task runs.
                    final List<SongInformation> rows = new ArrayList<>(lists_Rev2);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {  //数据更新刷新UI
                            // Clear-then-add on the UI thread means the adapter never sees a
                            // half-built list.
                            lists_Rev.clear();
                            lists_Rev.addAll(rows);
                            proRecycleAdapter.notifyDataSetChanged();
                        }
                    });
                }

            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops polling the same way onPause does.
        if (hidden) {
            if (timer != null) {
                timer.cancel();
                timerTask = null;
                timer = null;
            }
        } else if (timer == null) {
            // A timer that onResume started while the fragment was hidden keeps running.
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (Cookara.LoginStatus == 1 && Cookara.DBStatus == 2) {
                        RevListInfo();
                    }
                }
            };
            // Uses the same 100 ms delay, 2000 ms period and login and DBStatus check as the timer
            // created in onResume.
            timer.scheduleAtFixedRate(timerTask, 100, 2000);
        }
    }
}
