/*
 * Shows recordings in one list with two tabs: files found under the record folder on the device,
 * and entries read from CooKaraClientLib, each with an http address. The remote list is polled off
 * the main thread, by a Timer while the fragment is resumed and by a thread started when it is
 * shown. RecListInfo fills receivedRecSongs under a lock and posts MSG_GET_RECORD; updateRecList
 * then copies that list to remoteRecSongs, and switchChange refills shownRecSongs, the list the
 * adapter shows. Tapping a row stores it in clickNow and opens a floating menu whose buttons play
 * through one reused MediaPlayer, share through a FileProvider intent, download with OkHttp, or
 * delete after a dialog. Background work reaches the views only through messages to handler_Rec,
 * and any list rebuild clears the selection.
 */
package com.belnolia.cookara_br_a.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.belnolia.cookara_br_a.adapter.RecordRecycleAdapter;
import com.belnolia.cookara_br_a.constant.Constants;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.MessageInfo;
import com.belnolia.cookara_br_a.info.RecSongInformation;
import com.belnolia.cookara_br_a.info.ToastUtils;
import com.belnolia.cookara_br_a.view.MySearchView;
import com.belnolia.cookara_br_a.view.RoundImageView;
import com.belnolia.utils.AnimControler;
import com.belnolia.utils.PopupStyle;
import com.belnolia.utils.SharedPreferencesUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
 * flagSwitch picks the tab, 1 for the local folder and 2 for the remote list. It decides what
 * shownRecSongs holds, which buttons the menu raises, and whether play, share and download use a
 * file path or an http address.
 */
public class RecordFragment extends Fragment {
    private static final String TAG = "RecordFragment";
    /**
     * Positions in imgs, which holds layout1 to layout4 in that order. startAnim reads
     * FAVO_LAYOUT_INDEX on the remote tab and DELETE_LAYOUT_INDEX on the local tab to give that
     * one row a different offset from the rest.
     */
    private static final int PLAY_LAYOUT_INDEX = 0;
    private static final int SHARE_LAYOUT_INDEX = 1;
    private static final int FAVO_LAYOUT_INDEX = 2;
    private static final int DELETE_LAYOUT_INDEX = 3;

    /**
     * Codes understood by handler_Rec. The timer thread, the thread started in onHiddenChanged and
     * the OkHttp callbacks send these instead of touching views, so toasts, intents and adapter
     * updates run on the handler's thread.
     */
    private static final int MSG_DOWNLOAD_FINISH = 1001;
    private static final int MSG_FILE_MISSING = 1002;
    private static final int MSG_GET_RECORD = 1003;
    private static final int MSG_DOWNLOAD_ERROR = 1004;
    private static final int MSG_PLAY = 1005;
    private static final int MSG_STOP = 1006;

    View view;
    RecyclerView recyclerView;
    TextView textView_local;
    TextView textView_remote;
    MySearchView searchView_record;

    Context context;
    int styleNow;
    RecordRecycleAdapter recordRecycleAdapter;

    /**
     * Snapshot of the record folder's entries, taken in onCreateView, on each click on the local
     * tab and after a delete. File.listFiles gives null when the folder is absent or can't be
     * listed, and getLocalRecFileName turns that into an empty list.
     */
    File[] filesLocal;

    /**
     * The four sliding menu rows, in the order startAnim uses to compute each row's offset; filled
     * in initMenu.
     */
    private List<LinearLayout> imgs = new ArrayList<>();
    RoundImageView imageMenu, imageMenu_like, imageMenu_play, imageMenu_del, imageMenu_share;
    LinearLayout layout1, layout2, layout3, layout4, layout5;
    ShadowLayout shadowLayout1, shadowLayout2, shadowLayout3, shadowLayout4, shadowLayout5;

    /**
     * flag is 1 while the menu is closed and 2 while it is open. clickNow is the selected position
     * in shownRecSongs, or -1 for none, and every menu button checks for -1 before indexing.
     */
    int flag = 1, flagSwitch = 1, clickNow = -1;

    /**
     * Set to 1 only by the share button on the remote tab. The MSG_DOWNLOAD_FINISH branch then
     * shares downLoadPath and sets it back to 0, and MSG_DOWNLOAD_ERROR also sets it to 0.
     */
    int downLoadAndShare = 0;
    String downLoadPath = "";

    private int curVolume, maxVolume;
    private AudioManager mAudioManager;
    /**
     * playStatus is 1 from loadingPlay until loadingStop and 0 otherwise; the play button loads a
     * new source on 0 and stops on 1. localSongPlayingPath is the last local file given to the
     * player, and the delete dialog compares against it.
     */
    private int playStatus;
    private String localSongPlayingPath;

    /**
     * Created in each onResume and cancelled in onPause, so the remote list is polled only while
     * the fragment is resumed.
     */
    Timer timer;                     //设置定时器
    TimerTask timerTask;

    private AlertDialog dialogDel;

    /**
     * receivedRecSongs is written only by RecListInfo on a background thread, under lock.
     * remoteRecSongs is its copy, read and written on the main thread. shownRecSongs is the list
     * the adapter was built with, refilled by switchChange from one of the other two sources.
     */
    private List<RecSongInformation> receivedRecSongs = new ArrayList<>();
    private List<RecSongInformation> remoteRecSongs = new ArrayList<>();
    private List<RecSongInformation> shownRecSongs = new ArrayList<>();
    private Lock lock = new ReentrantLock();

    /**
     * One client is shared by every download; okHttpDownload queues its calls on it.
     */
    OkHttpClient mOkHttpClient = new OkHttpClient();

    MediaPlayer mediaPlayer;

    /**
     * Created without a Looper, so it runs messages on the thread that constructs the fragment,
     * the same thread that handles its views.
     */
    private Handler handler_Rec = new Handler()
    {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Posted by okHttpDownload 2000 ms after a body has been written. After the toast
                // and a 1000 ms pause, a file named downLoadPath plus .tmp, if present, is renamed
                // onto downLoadPath before any share.
                case MSG_DOWNLOAD_FINISH:
                    ToastUtils.showtoast(getContext(), getString(R.string.Download_comp));
                    try {
                        Thread.sleep(1000);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    File tmp = new File(downLoadPath+".tmp");
                    if (tmp.exists()){
                        tmp.renameTo(new File(downLoadPath));
                    }

                    // Only a download started by the share button is shared. The flag is cleared
                    // before the existence check, so a missing file also ends the pending share.
                    if (downLoadAndShare == 1) {
                        //下载半分享
                        downLoadAndShare = 0;
                        File sharedFile = new File(downLoadPath);
                        if (!sharedFile.exists()) {
                            Log.d(TAG, "handleMessage:  119-- no exist  ");
                            ToastUtils.showtoast(getContext(), getResources().getString(R.string.filedoesnotexist));
                            break;
                        }
                        Uri uri = FileProvider.getUriForFile(getActivity(), "com.belnolia.cookara_br_a.fileprovider", sharedFile);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("*/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Share to"));
                    }
                    break;
                // Removes whatever is at downLoadPath and tells the user the recording is missing.
                case MSG_FILE_MISSING:
                    File downloadFile = new File(downLoadPath);
                    if (downloadFile.exists()){
                        downloadFile.delete();
                    }
                    Log.d(TAG, "handleMessage:  134--  missing  ");
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.Recordfilemissing));
                    break;
                // A download that failed (an error answer or a broken connection) has left no file
                // and starts no share, so a later plain download is not shared either.
                case MSG_DOWNLOAD_ERROR:
                    downLoadAndShare = 0;
                    ToastUtils.showtoast(getContext(), getString(R.string.Download_fail));
                    break;
                // receivedRecSongs is filled on a worker thread; here it is copied into
                // remoteRecSongs on the main thread. switchChange then rebuilds the shown list for
                // the current tab and clears the selection.
                case MSG_GET_RECORD:
                    updateRecList();
                    switchChange(flagSwitch);
                    break;
                // Sent 100 ms after loadingPlay or loadingStop. The adapter marks or unmarks the
                // row at clickNow as it stands when the message arrives, which may be -1 after a
                // list refresh.
                case MSG_PLAY:
                    recordRecycleAdapter.setPlayingFlag(true, clickNow);
                    break;
                case MSG_STOP:
                    recordRecycleAdapter.setPlayingFlag(false, clickNow);
                    break;
            }
        }
    };

    /**
     * Builds the views in a fixed order. The adapter is created around shownRecSongs before
     * initMenu and initializeView, and switchChange(1) runs last because it restyles
     * textView_local and textView_remote, which initializeView finds. The first list shown is
     * always the local tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_record, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        searchView_record = (MySearchView)view.findViewById(R.id.searchView_record);
        searchView_record.clearFocus();
        //取本地路径下文件
        filesLocal = new File(Cookara.CooKaraRecordFolder).listFiles();
        searchView_record.setSearchViewListener(new MySearchView.MyOnQueryTextListener() {
            @Override
            public void MyonQueryTextSubmit(String query) {

            }

            @Override
            public void MyonQueryTextChange(String newText) {
            }
        });
        //设置搜索控件主题颜色
        PopupStyle.setSearchViewStrokeColor(searchView_record, getContext());

        context = getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps this same list object, so every later change clears and refills
        // shownRecSongs and then calls notifyDataSetChanged.
        recordRecycleAdapter = new RecordRecycleAdapter(shownRecSongs, context);
        recyclerView.setAdapter(recordRecycleAdapter);

        //传递皮肤信息
        styleNow = SharedPreferencesUtils.getParamDarkorNight(getActivity(), 1);
        recordRecycleAdapter.setStyleNow(MainActivity.DayOrNight);
        //初始化弹出按钮
        initMenu();

        //获取控件及对象
        initializeView();

        //列表刷新,item点击 颜色变化
        recordRecycleAdapter.setOnItemClickListener(new RecordRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row is highlighted in the user's chosen colour; switchChange later passes -1
                // to the same method to clear it.
                int color = SharedPreferencesUtils.getParamUserDefineColor(getContext(), 1);
                recordRecycleAdapter.setItemClickColor(position,color);
                // Every menu action reads clickNow as an index into shownRecSongs. switchChange
                // resets it to -1, so after any list refresh the user must pick a row again.
                clickNow = position;

                // A tap opens the menu only when it is closed and the client is logged in; with
                // the menu already open, only the selection changes.
                if (flag == 1 && Cookara.LoginStatus == 1)
                    startAnim();
            }
        });
        //本地显示
        switchChange(1);
        return view;
    }

    //注册
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // isRegistered guards register because EventBus rejects registering the same subscriber
        // twice; onDestroy unregisters.
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The task first runs 100 ms after resume and then every 5000 ms at a fixed rate, on the
     * Timer's own thread, so RecListInfo never blocks the main thread. It reads the list only when
     * LoginStatus is 1 and DBStatus is 2, and unlike onHiddenChanged it sends no query first.
     */
    @Override
    public void onResume() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (Cookara.LoginStatus == 1 && Cookara.DBStatus == 2) {
                    Log.d(TAG, "run: 运行中……");
                    RecListInfo();
                }
            }
        };
        timer.scheduleAtFixedRate(timerTask, 100, 5000);
        super.onResume();
    }

    /**
     * A cancelled Timer can't be scheduled again, so both references are dropped and onResume
     * builds new ones. A run already in progress is not interrupted and may still post
     * MSG_GET_RECORD.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ----2");
        if (timer != null) {
            timer.cancel();
            timerTask = null;
            timer = null;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop:+++ ");
        super.onStop();
    }

    // Matches the register in onCreate; a player still open is released with the page.
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //EventBus接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInfo messageInfo) {
        // Any non-null MessageInfo, whatever it holds, repaints the list in the current day or
        // night style and rebuilds the current tab, which also drops the selection. Before
        // onCreateView the adapter is null and the event is ignored.
        if (messageInfo != null && recordRecycleAdapter != null) {
            recordRecycleAdapter.setStyleNow(MainActivity.DayOrNight);
            recordRecycleAdapter.notifyDataSetChanged();
            Log.d(TAG, "onEventMainThread: 接收eventbus-----+record");
            switchChange(flagSwitch);
        }
    }

    //获取控件及对象
    private void initializeView(){
        // Volume values are read once here; the play button reads the maximum again before it sets
        // the stream.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int color = SharedPreferencesUtils.getParamUserDefineColor(getContext(),  1);
        textView_remote = (TextView) view.findViewById(R.id.textView_remote);
        textView_local = (TextView) view.findViewById(R.id.textView_local);
        PopupStyle.setRecordSwitchTextColor(textView_local,         getContext(), color);
        PopupStyle.setRecordSwitchTextColor(textView_remote,        getContext(), getResources().getColor(R.color.night_SongTextColor));
        PopupStyle.setRecordSwitchStrokeColor(textView_remote, getContext(), color);

        styleNow = SharedPreferencesUtils.getParamDarkorNight(getContext(), 1);
        textView_remote.setTextColor(getResources().getColor(R.color.lightStyle_TextColor));
        textView_local.setTextColor(getResources().getColor(R.color.lightStyle_TextColor));
        // The local tab lists the record folder again on every click, even when it is already
        // shown, so new or removed files appear. Coming from the remote tab it first closes the
        // menu, because the two tabs raise different buttons.
        textView_local.setOnClickListener((view) -> {
            if (flagSwitch == 1) {
                filesLocal = new File(Cookara.CooKaraRecordFolder).listFiles();
                switchChange(1);
            } else {
                closeAnim();
                filesLocal = new File(Cookara.CooKaraRecordFolder).listFiles();
                switchChange(1);
            }
        });
        // The remote tab only redisplays remoteRecSongs as last copied by updateRecList; no fetch
        // is started here.
        textView_remote.setOnClickListener((view) -> {
            if (flagSwitch == 2)
                switchChange(2);
            else {
                closeAnim();
                switchChange(2);
            }
        });

        // Built once and shown again for each delete. The DELETE handler checks clickNow again
        // because a MSG_GET_RECORD handled while the dialog is open rebuilds the list and resets
        // the selection to -1.
        dialogDel =  new AlertDialog.Builder(getActivity())
                .setIcon(getResources().getDrawable(R.mipmap.ic_launcher_round))
                .setTitle(getResources().getString(R.string.delHint))
                .setPositiveButton("DELETE", (dialogInterface, i) -> {
                            //删除本地文件
                            if (clickNow == -1) {
                                ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
                            } else {
                                String filePath = Cookara.CooKaraRecordFolder;
                                // The name may carry a subfolder prefix from getLocalRecFileName,
                                // so the path resolves inside that subfolder. The player path is
                                // built with '/' and this one with File.separator; on Android both
                                // are '/', so the equals test below can match.
                                String fileName = shownRecSongs.get(clickNow).getRecSongName();
                                File file = new File(filePath + File.separator + fileName);
                                String path = filePath + File.separator + fileName;
                                Log.d(TAG, "onClick: path:" + path);
                                Log.d(TAG, "onClick: localPath:" + localSongPlayingPath);
                                // If the file to delete is the one last given to the player,
                                // playback stops and the play state resets before the file goes.
                                if (path.equals(localSongPlayingPath)) {
                                    if (mediaPlayer != null){
                                        if (mediaPlayer.isPlaying()){
                                            mediaPlayer.stop();
                                        }
                                        loadingStop();
                                    }
                                }
                                // Only a regular file is deleted, and a folder or missing path
                                // gives no message. After a delete the folder is listed again and
                                // the local tab rebuilt, which clears the selection.
                                if (file.isFile()) {
                                    file.delete();
                                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.Deletesuccessfully));
                                    filesLocal = new File(Cookara.CooKaraRecordFolder).listFiles();
                                    switchChange(1);
                                }
                            }
                        }
        ).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogDel.dismiss();
            }
        }).create();
    }

    //弹出按钮初始化
    private void initMenu(){
        // playStatus starts at 0, so the first play press loads a source.
        playStatus = 0;
        imageMenu = (RoundImageView) view.findViewById(R.id.imageMenu);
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

        int dayornight = SharedPreferencesUtils.getParamDarkorNight(getContext(), 1);
        if (dayornight == 1) {
            shadowLayout1.setShadowColor(getResources().getColor(R.color.shadowDayColor));
            shadowLayout2.setShadowColor(getResources().getColor(R.color.shadowDayColor));
            shadowLayout3.setShadowColor(getResources().getColor(R.color.shadowDayColor));
            shadowLayout5.setShadowColor(getResources().getColor(R.color.shadowDayColor));
        } else {
            shadowLayout1.setShadowColor(getResources().getColor(R.color.shadowNightColor));
            shadowLayout2.setShadowColor(getResources().getColor(R.color.shadowNightColor));
            shadowLayout3.setShadowColor(getResources().getColor(R.color.shadowNightColor));
            shadowLayout5.setShadowColor(getResources().getColor(R.color.shadowNightColor));
        }

        imageMenu_like = (RoundImageView) view.findViewById(R.id.imageMenu_like);
        imageMenu_play = (RoundImageView) view.findViewById(R.id.imageMenu_play);
        imageMenu_share = (RoundImageView) view.findViewById(R.id.imageMenu_share);
        imageMenu_del = (RoundImageView) view.findViewById(R.id.imageMenu_del);

        // imgs is cleared before it is refilled, so a second onCreateView on the same fragment
        // does not add the rows twice. layout5 is left out; only its height serves as the step
        // between rows.
        imgs.clear();
        imgs.add(layout1);
        imgs.add(layout2);
        imgs.add(layout3);
        imgs.add(layout4);

        // The main button toggles the menu by flag. startAnim may refuse to open it when not
        // logged in, and flag then stays at 1.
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

        // Downloads the selected entry's http address into the record folder under its row name.
        // When the folder can't be read it is created first, and if mkdir fails nothing is
        // downloaded and no message is shown. Unlike share, this leaves downLoadAndShare and
        // downLoadPath untouched.
        imageMenu_like.setOnClickListener((view) -> {
            AnimControler.animMenu(imageMenu_like);
            if (clickNow == -1) {
                ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
            } else {
                //下载的文件路径并重命名
                String filePath = Cookara.CooKaraRecordFolder;
                String fileName = shownRecSongs.get(clickNow).getRecSongName();
                String filePath_http = shownRecSongs.get(clickNow).getRecSongHttp();

                File file = new File(filePath);
                if (!file.canRead()) {
                    if (file.mkdir()) {
                        okHttpDownload(filePath + '/' + fileName, filePath_http);
                    }
                } else {
                    okHttpDownload(filePath + '/' + fileName, filePath_http);
                }
            }
        });
        // Deletion always goes through the confirm dialog built in initializeView.
        imageMenu_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimControler.animMenu(imageMenu_del);
                if (clickNow == -1) {
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
                } else {
                    dialogDel.show();
                }
            }
        });
        // On the local tab the existing file is shared at once. On the remote tab the entry is
        // downloaded first and the share starts in handler_Rec when MSG_DOWNLOAD_FINISH arrives,
        // at least 3 s later given the 2000 ms post delay and the 1000 ms pause.
        imageMenu_share.setOnClickListener((view) -> {
            AnimControler.animMenu(imageMenu_share);
            if (clickNow == -1) {
                ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
            } else if (flagSwitch == 1) {
                //分享本地录音
                String fileName = shownRecSongs.get(clickNow).getRecSongName();
                String path = Cookara.CooKaraRecordFolder + "/" + fileName;
                File file = new File(path);
                if (!file.exists()) {
                    Log.d(TAG, "handleMessage:  414-- no exist  ");
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.filedoesnotexist));
                } else {
                    Uri uri = FileProvider.getUriForFile(getActivity(), "com.belnolia.cookara_br_a.fileprovider", file);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("*/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Share to"));
                }
            } else {
                //分享远程录音
                downLoadAndShare = 1;
                String filePath = Cookara.CooKaraRecordFolder;
                String fileName = shownRecSongs.get(clickNow).getRecSongName();
                String filePath_http = shownRecSongs.get(clickNow).getRecSongHttp();
                File file = new File(filePath);
                if (!file.canRead()) {
                    if (file.mkdir()) {
                        downLoadPath = filePath + "/" + fileName;
                        Log.d(TAG, "onClick:下载 路径download--" + downLoadPath);
                        okHttpDownload(downLoadPath, filePath_http);
                    }
                } else {
                    Log.d(TAG, "onClick:下载 路径download--" + downLoadPath);
                    downLoadPath = filePath + "/" + fileName;
                    okHttpDownload(downLoadPath, filePath_http);
                }
            }
        });
        imageMenu_play.setOnClickListener((view) -> {
            AnimControler.animMenu(imageMenu_play);
            if (clickNow == -1) {
                ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
            } else {
                //播放
                maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (0.7 * maxVolume), AudioManager.FLAG_PLAY_SOUND);
                if (flagSwitch == 1) {

                    // One player is kept across presses and created lazily; onHiddenChanged and
                    // onDestroy release it and null the field.
                    if (mediaPlayer == null) mediaPlayer = new MediaPlayer();

                    if (mediaPlayer != null) {
                        // With playStatus 0 the selected file is loaded and started. With 1, a
                        // press stops whatever is playing, whichever row is selected.
                        if (playStatus == 0) {
                            String filePath = Cookara.CooKaraRecordFolder;
                            String fileName = shownRecSongs.get(clickNow).getRecSongName();
                            localSongPlayingPath = filePath + "/" + fileName;
                            Log.d(TAG, "loaclPath:2 :--" + localSongPlayingPath);

                            // stop and then reset return the player to the idle state in which
                            // setDataSource is allowed. loadingStop in between puts the button
                            // icon and playStatus back to stopped.
                            mediaPlayer.stop();
                            loadingStop();
                            mediaPlayer.reset();
                            try {
                                mediaPlayer.setDataSource(localSongPlayingPath);
                                // prepareAsync returns at once. The listeners below are set before
                                // this click handler returns, so before the main looper can
                                // deliver the prepared event; onPrepared starts playback and calls
                                // loadingPlay.
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        loadingStop();
                                    }
                                });
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        mediaPlayer.start();
                                        loadingPlay();
                                    }
                                });
                                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                                        Log.e(TAG, "play error  " + i + '-' + i1);
                                        loadingStop();
                                        ToastUtils.showtoast(getContext(), getResources().getString(R.string.error_playlocal) + '-' + i + '-' + i1);
                                        // Returning false makes MediaPlayer also call the
                                        // completion listener, so loadingStop runs a second time
                                        // there.
                                        return false;
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Stopping keeps the player object, and the next press with playStatus
                            // 0 loads a source again.
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            loadingStop();
                        }
                    }

                } else {
                    //播放远程录音
                    if (mediaPlayer == null) mediaPlayer = new MediaPlayer();

                    if (mediaPlayer != null) {
                        if (playStatus == 0) {
                            String filePath_http = shownRecSongs.get(clickNow).getRecSongHttp();
                            // Only the last path segment is URL-encoded, so the slashes in the
                            // host and directories stay as they are. For example, "rec/a b.mp3"
                            // becomes "rec/a%20b.mp3": URLEncoder writes spaces as "+", which a URL
                            // path does not read as a space, so they are turned into "%20".
                            int index = filePath_http.lastIndexOf("/")+1;
                            String fileName = filePath_http.substring(index);
                            try {
                                fileName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            filePath_http = filePath_http.substring(0, index)+fileName;
                            //下载播放
                            Log.i(TAG, "record http play : "+ filePath_http);
                            try {
                                mediaPlayer.stop();
                                loadingStop();
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(filePath_http);
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        loadingStop();
                                    }
                                });
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        mediaPlayer.start();
                                        loadingPlay();
                                    }
                                });
                                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                                        Log.e(TAG, "play error  " + i + '-' + i1);
                                        loadingStop();
                                        ToastUtils.showtoast(getContext(), getResources().getString(R.string.error_playremote) + '-' + i + '-' + i1);
                                        return false;
                                    }
                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            loadingStop();
                        }
                    }
                }
            }
        });
    }

    //菜单开启
    private void startAnim() {
        // The login check comes before flag changes, so a refused open leaves the menu closed. The
        // local tab shows layout1, layout2 and layout4, and the remote tab shows layout1 and
        // layout3. All four rows in imgs are animated on either tab.
        if (Cookara.LoginStatus == 0){
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.needconnecthint));
            return;
        }
        flag = 2;
        if (flagSwitch == 1) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout4.setVisibility(View.VISIBLE);

            for (int i = 0; i < imgs.size(); i++) {
                if (i != DELETE_LAYOUT_INDEX) {
                    //先平移再旋转透明度
                    ObjectAnimator oATranslationY = ObjectAnimator.ofFloat(imgs.get(i), "translationY", 0,
                            -(i + 1) * (layout5.getHeight() + Constants.GAPS) - Constants.GAP);
                    //在属性变化的时候 实现渐变、渐显
                    ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(imgs.get(i), View.ALPHA, 0, 1);
                    //将属性动画添加到动画集中 来一起执行
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    oATranslationY.setInterpolator(new LinearInterpolator());
                    alphaAnim2.setInterpolator(new LinearInterpolator());
                    //动画一起播放
                    animatorSet2.playTogether(oATranslationY, alphaAnim2);
                    //执行的时长
                    animatorSet2.setDuration(300);
                    animatorSet2.start();

                    // The main button turns to 45 degrees and the sub-buttons spin a full turn.
                    // These animators are started again on each pass of the loop, with the same
                    // values.
                    ObjectAnimator oARotate = ObjectAnimator.ofFloat(imageMenu, "rotation", 1, 45);
                    oARotate.setDuration(300);
                    oARotate.start();

                    //子菜单旋转
                    ObjectAnimator oARotate_play = ObjectAnimator.ofFloat(imageMenu_play, "rotation", 1, 360);
                    oARotate_play.setDuration(600);
                    oARotate_play.start();
                    //子菜单旋转
                    ObjectAnimator oARotate_share = ObjectAnimator.ofFloat(imageMenu_share, "rotation", 1, 360);
                    oARotate_share.setDuration(600);
                    oARotate_share.start();
                    //子菜单旋转
                    ObjectAnimator oARotate_delete = ObjectAnimator.ofFloat(imageMenu_del, "rotation", 1, 360);
                    oARotate_delete.setDuration(600);
                    oARotate_delete.start();
                } else {
                    //先平移再旋转透明度
                    ObjectAnimator oATranslationY = ObjectAnimator.ofFloat(imgs.get(DELETE_LAYOUT_INDEX), "translationY", 0,
                            -3 * (layout5.getHeight() + Constants.GAPS) - Constants.GAP);
                    //在属性变化的时候 实现渐变、渐显
                    ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(imgs.get(DELETE_LAYOUT_INDEX), View.ALPHA, 0, 1);
                    //将属性动画添加到动画集中 来一起执行
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    oATranslationY.setInterpolator(new LinearInterpolator());
                    alphaAnim2.setInterpolator(new LinearInterpolator());
                    //动画一起播放
                    animatorSet2.playTogether(oATranslationY, alphaAnim2);
                    //执行的时长
                    animatorSet2.setDuration(300);
                    animatorSet2.start();
                }
            }
        } else {
            layout1.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);

            for (int i = 0; i < imgs.size(); i++) {
                if (i != FAVO_LAYOUT_INDEX) {
                    //先平移再旋转透明度
                    ObjectAnimator animator = ObjectAnimator.ofFloat(imgs.get(i), "translationY", 0,
                            -i * (layout5.getHeight() + 10) - layout5.getHeight() - 30);
                    //在属性变化的时候 实现渐变、渐显
                    ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(imgs.get(i), View.ALPHA, 0, 1);
                    //将属性动画添加到动画集中 来一起执行
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animator.setInterpolator(new LinearInterpolator());
                    alphaAnim2.setInterpolator(new LinearInterpolator());
                    //动画一起播放
                    animatorSet2.playTogether(animator, alphaAnim2);
                    //执行的时长
                    animatorSet2.setDuration(200);
                    animatorSet2.start();
                    //旋转
                    ObjectAnimator oARotate = ObjectAnimator.ofFloat(imageMenu, "rotation", 1, 45);
                    oARotate.setDuration(200);
                    oARotate.start();

                    ObjectAnimator oARotate_like = ObjectAnimator.ofFloat(imageMenu_like, "rotation", 1, 360);
                    oARotate_like.setDuration(400);
                    oARotate_like.start();
                    //子菜单旋转
                    ObjectAnimator oARotate_play = ObjectAnimator.ofFloat(imageMenu_play, "rotation", 1, 360);
                    oARotate_play.setDuration(400);
                    oARotate_play.start();
                    //子菜单旋转
                    ObjectAnimator oARotate_share = ObjectAnimator.ofFloat(imageMenu_share, "rotation", 1, 360);
                    oARotate_share.setDuration(400);
                    oARotate_share.start();
                } else {
                    //先平移再旋转透明度
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(imgs.get(FAVO_LAYOUT_INDEX), "translationY", 0,
                            -1 * (layout5.getHeight() + 10) - layout5.getHeight() - 30);
                    //在属性变化的时候 实现渐变、渐显
                    ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(imgs.get(FAVO_LAYOUT_INDEX), View.ALPHA, 0, 1);
                    //将属性动画添加到动画集中 来一起执行
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animator2.setInterpolator(new LinearInterpolator());
                    alphaAnim2.setInterpolator(new LinearInterpolator());
                    //动画一起播放
                    animatorSet2.playTogether(animator2, alphaAnim2);
                    //执行的时长
                    animatorSet2.setDuration(200);
                    animatorSet2.start();

                    ObjectAnimator oARotate = ObjectAnimator.ofFloat(imageMenu, "rotation", 1, 45);
                    oARotate.setDuration(200);
                    oARotate.start();
                    //子菜单旋转
                    ObjectAnimator oARotate_play = ObjectAnimator.ofFloat(imageMenu_play, "rotation", 1, 360);
                    oARotate_play.setDuration(400);
                    oARotate_play.start();
                }
            }

        }
    }
    //菜单关闭
    private void closeAnim() {
        // Closing hides all four rows at once instead of animating them back. Their translation is
        // left as it is, and the next startAnim starts each from 0 again; only the main button
        // rotates back, from 45 to 1 degree over 100 ms.
        flag = 1;
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);

        ObjectAnimator oARotate = ObjectAnimator.ofFloat(imageMenu, "rotation", 45, 1);
        oARotate.setDuration(100);
        oARotate.start();
    }
    //这里要指定展示那个列表,上下界面切换
    private void switchChange(int tab)
    {
        // Every call clears the selection first, so after any rebuild the menu buttons answer with
        // the hint until a row is tapped again. A NullPointerException anywhere in the body is
        // logged and otherwise ignored.
        try {
            int color = SharedPreferencesUtils.getParamUserDefineColor(getContext(),  1);
            clickNow = -1;
            recordRecycleAdapter.setItemClickColor(clickNow, color);
            if (tab == 1) {
                flagSwitch = 1;
                PopupStyle.setRecordSwitchTextColor(textView_local,      getContext(), color);
                PopupStyle.setRecordSwitchTextColor(textView_remote,     getContext(), getResources().getColor(R.color.night_SongTextColor));
                PopupStyle.setRecordSwitchStrokeColor(textView_remote, getContext(), color);
                textView_remote.setTextColor(getResources().getColor(R.color.day_SingerTextColor));
                // The adapter holds shownRecSongs itself, so it is cleared and refilled in place
                // rather than replaced.
                shownRecSongs.clear();
                // getLocalRecFileName is called twice, once for the log and once for the list, and
                // it walks the folder tree each time. filesLocal itself is not read again from
                // disk here.
                Log.d(TAG, "switchChange: ------------" + getLocalRecFileName(filesLocal).size());
                shownRecSongs.addAll(getLocalRecFileName(filesLocal));
                recordRecycleAdapter.notifyDataSetChanged();
            } else {
                flagSwitch = 2;
                PopupStyle.setRecordSwitchTextColor(textView_remote,     getContext(), color);
                PopupStyle.setRecordSwitchTextColor(textView_local,      getContext(), getResources().getColor(R.color.night_SongTextColor));
                PopupStyle.setRecordSwitchStrokeColor(textView_local, getContext(), color);
                textView_local.setTextColor(getResources().getColor(R.color.day_SingerTextColor));
                shownRecSongs.clear();
                // The remote tab shows remoteRecSongs, the main-thread copy, and never
                // receivedRecSongs directly.
                shownRecSongs.addAll(remoteRecSongs);
                recordRecycleAdapter.notifyDataSetChanged();
            }
        }catch (NullPointerException e){
            Log.d(TAG, "switchChange: 捕捉-"+e.toString());
        }
    }
    //更新后台音频列表
    private void updateRecList() {
        // Runs on the main thread from MSG_GET_RECORD. remoteRecSongs can be cleared before the
        // lock is taken because only this thread touches it. lock() waits here, unlike the tryLock
        // in RecListInfo, so the copy is never taken from a half-filled list. The rows change only
        // after the switchChange that follows, since the adapter shows shownRecSongs.
        if (recordRecycleAdapter != null) {
            remoteRecSongs.clear();
            // RecListInfo refills receivedRecSongs on a worker thread while it holds the lock.
            lock.lock();
            try {
                remoteRecSongs.addAll(receivedRecSongs);
            } finally {
                lock.unlock();
            }
            recordRecycleAdapter.notifyDataSetChanged();
        }
    }
    //读取远程录音文件列表
    private void RecListInfo()
    {
        // Called from the timer thread and from the thread started in onHiddenChanged. With
        // tryLock, a call that finds the lock held skips this round instead of waiting. The list
        // is rebuilt only when GetRecListReceivedFlag returns 1; otherwise receivedRecSongs keeps
        // its last contents and no message is sent.
        if (lock.tryLock()) {
            try {
                int nRecListCount = CooKaraClientLib.GetRecListCount();
                Log.d(TAG, "RecListInfo: 录音文件数量:" + nRecListCount);

                if (CooKaraClientLib.GetRecListReceivedFlag() == 1) {
                    receivedRecSongs.clear();
                    for (int i = 0; i < nRecListCount; i++) {
                        String strRecSongIndex = CooKaraClientLib.GetRecSongIndex(i);
                        String filePath_http = CooKaraClientLib.GetRecSongHttp(i);
                        String recIndex = CooKaraClientLib.GetRecIndex(i);
                        String deviceIndex = CooKaraClientLib.GetDeviceIndex(i);
                        // When there is more than one part, only the text before the first '#' is
                        // kept as the song index: "12#3" gives "12". A string without '#', or one
                        // such as "12#" whose trailing empty part split drops, keeps the whole
                        // string.
                        String[] indexParts = strRecSongIndex.split("#");
                        Log.d(TAG, "RecListInfo: 录音文件:1: " + strRecSongIndex + "--" + filePath_http + "--" + recIndex + "--" + deviceIndex);
                        if (indexParts.length > 1) {
                            String songIndex = indexParts[0];
                            //取有效字符
                            String strRecSongName = filePath_http.substring(filePath_http.lastIndexOf("/") + 1);
                            RecSongInformation recSongInformation = new RecSongInformation();
                            recSongInformation.setRecSongIndex(songIndex);
                            recSongInformation.setRecSongName(strRecSongName);
                            recSongInformation.setRecIndex(recIndex);
                            recSongInformation.setDeviceIndex(deviceIndex);
                            recSongInformation.setRecSongHttp(filePath_http);
                            Log.d(TAG, "RecListInfo: 录音文件:L>1: " + songIndex + "--" + strRecSongName + "----" + deviceIndex);
                            receivedRecSongs.add(recSongInformation);
                        } else {
                            //取有效字符
                            String strRecSongName = filePath_http.substring(filePath_http.lastIndexOf("/") + 1);
                            RecSongInformation recSongInformation = new RecSongInformation();
                            recSongInformation.setRecSongIndex(strRecSongIndex);
                            recSongInformation.setRecSongName(strRecSongName);
                            recSongInformation.setRecIndex(recIndex);
                            recSongInformation.setDeviceIndex(deviceIndex);
                            recSongInformation.setRecSongHttp(filePath_http);
                            receivedRecSongs.add(recSongInformation);
                            Log.d(TAG, "RecListInfo: 录音文件:L<1: " + recIndex + "--" + strRecSongName + "----" + deviceIndex);
                        }
                    }
                    // One MSG_GET_RECORD is sent per full rebuild, while the lock is still held.
                    // updateRecList waits for the unlock in finally before it copies.
                    Message msg = new Message();
                    msg.what = MSG_GET_RECORD;
                    handler_Rec.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }
    //读取手机本地录音文件
    private List<RecSongInformation> getLocalRecFileName(File[] files){
        // Returns one entry for each regular file under the given entries, descending into
        // subfolders at any depth, with only the name set: no index, address or device. A null
        // input, from a folder that could not be listed, gives an empty list. The order is
        // whatever listFiles returns.
        List<RecSongInformation> recSongInformations = new ArrayList<>();
        if (files != null) {//先判断目录是否为空，否则会报空指针
            for (File file : files) {
                if (file.isDirectory()) {
                    // A subfolder's recordings are listed by their path inside the record folder,
                    // so that play, share and delete find them there.
                    for (RecSongInformation inFolder : getLocalRecFileName(file.listFiles())) {
                        // Nested folders build up the prefix one level per return: a file x in
                        // folder b inside folder a comes back as "a/b/x".
                        inFolder.setRecSongName(file.getName() + "/" + inFolder.getRecSongName());
                        recSongInformations.add(inFolder);
                    }
                } else {
                    String name=file.getName();
                    String address=file.getAbsolutePath();//获取绝对路径
                    System.out.println("***address:"+address);
                    System.out.println("***name:"+name);
                    RecSongInformation recSongInformation = new RecSongInformation();
                    recSongInformation.setRecSongName(name);
                    recSongInformations.add(recSongInformation);
                }
            }
        }
        return recSongInformations;
    }
    //切换回来时刷新
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when a transaction shows or hides the fragment. On show, a new thread calls
        // QueryCommandRecListCount and reads the list straight away; if the received flag is not
        // yet 1, that read posts nothing. On hide, playback ends and the player is released, so
        // the next play press builds a new one.
        if (!hidden) {
            //加载远程文件列表
            new Thread(() -> {
                if (Cookara.LoginStatus == 1 && Cookara.DBStatus == 2) {
                    CooKaraClientLib.QueryCommandRecListCount();
                    RecListInfo();
                }
            }).start();
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                loadingStop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    //http文件下载
    private void okHttpDownload(String filePath, String filePath_http){
        // Writes the body at filePath_http to filePath on an OkHttp worker thread and reports back
        // only through handler_Rec: MSG_DOWNLOAD_FINISH after 2000 ms on success,
        // MSG_DOWNLOAD_ERROR after 100 ms on failure. The last path segment is encoded as in the
        // remote play branch. An exception thrown inside the outer try while the request is built
        // or queued is swallowed, and no message is sent.
        int index = filePath_http.lastIndexOf("/")+1;
        String fileName = filePath_http.substring(index);
        try {
            fileName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
            filePath_http = filePath_http.substring(0, index)+fileName;
            final Request request = new Request.Builder()
                    .url(filePath_http)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Log.d(TAG, "文件下载失败" + e.toString());
                    handler_Rec.sendEmptyMessageDelayed(MSG_DOWNLOAD_ERROR,100);
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    InputStream is = null;
                    // The body is copied in 1024-byte chunks until read returns -1. Both streams
                    // are closed in finally, whatever the outcome. An error answer (e.g. 404) is
                    // not saved, and a copy broken off is deleted.
                    byte[] buf = new byte[1024];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        // The body stream is taken before the status check, so finally closes it
                        // on an error answer too.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // Opening the stream at filePath itself truncates any earlier copy at that
                        // path.
                        File file = new File(filePath);
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        Log.d(TAG, "handleMessage:  down---  onFinished   ");
                        Message message = new Message();
                        message.what = MSG_DOWNLOAD_FINISH;
                        // Because of the delay, handling of MSG_DOWNLOAD_FINISH, and any share,
                        // starts at least 2 s after the last write.
                        handler_Rec.sendMessageDelayed(message,2000);//延时2S
                    } catch (Exception e) {
                        Log.d(TAG, "文件下载失败" + e.toString());
                        // fos is set only after the file has been created, so this delete runs
                        // only when a partial file exists.
                        if (fos != null) {
                            new File(filePath).delete();
                        }
                        handler_Rec.sendEmptyMessageDelayed(MSG_DOWNLOAD_ERROR,100);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {

                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }
    /**
     * Resets the play button icon and playStatus at once; 100 ms later MSG_STOP unmarks the row at
     * clickNow. It touches imageMenu_play, so its callers here, the player callbacks and the click
     * handlers, all run on the main thread.
     */
    final void loadingStop(){
            handler_Rec.sendEmptyMessageDelayed(MSG_STOP,100);
            imageMenu_play.setImageResource(R.mipmap.menu_play);
            playStatus = 0;
    }
    /**
     * Mirror of loadingStop, called from onPrepared. playStatus becomes 1, so the next play press
     * stops, and MSG_PLAY marks the row 100 ms later.
     */
    final void loadingPlay(){
            playStatus =1;
            imageMenu_play.setImageResource(R.mipmap.menu_stop);
            handler_Rec.sendEmptyMessageDelayed(MSG_PLAY,100);
    }
}
