/*
 * Runs the main screen of a karaoke remote: five tab pages, a play-control popup with lyrics and
 * mixer sliders, a number keypad for ordering songs, and a settings sheet for theme, colour,
 * language and server choice. Every server command and query goes through the native
 * CooKaraClientLib, and the lib is handed mHandler, whose message codes turn login, disconnect,
 * download progress and playback state into UI changes on the main thread. Three loops share this
 * activity's fields. ConnectedThread steps NextStatus from the Wi-Fi check through server search
 * to a connection. CooKaraCheckDBThread downloads the song catalogue and swaps it in whenever the
 * server reports a new digest. The poll thread started in onResume pulls lyrics, counts and
 * volumes once a second.
 */
package com.belnolia.cookara_br_a.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.belnolia.cookara.ColorUtils;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara.StatusBarUtils;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.constant.Constants;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.fragment.FavoFragment;
import com.belnolia.cookara_br_a.fragment.ProFragment;
import com.belnolia.cookara_br_a.fragment.RecordFragment;
import com.belnolia.cookara_br_a.fragment.SingerFragment;
import com.belnolia.cookara_br_a.fragment.SingerSongsFragment;
import com.belnolia.cookara_br_a.fragment.SongFragment;
import com.belnolia.cookara_br_a.info.MessageInfo;
import com.belnolia.cookara_br_a.info.ServerInformation;
import com.belnolia.cookara_br_a.info.ToastUtils;
import com.belnolia.cookara_br_a.receiver.HomeListener;
import com.belnolia.cookara_br_a.receiver.NetworkReceiver;
import com.belnolia.cookara_br_a.view.ColorSelectView;
import com.belnolia.cookara_br_a.view.RippleImageView;
import com.belnolia.cookara_br_a.view.RippleList;
import com.belnolia.cookara_br_a.view.VerticalScrolledListview;
import com.belnolia.cookara_br_a.view.VerticalSeekBar;
import com.belnolia.utils.CopyAssetsFiles;
import com.belnolia.utils.DBHelp;
import com.belnolia.utils.PopupStyle;
import com.belnolia.utils.SharedPreferencesUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * Much of the state is public static, so fragments and other classes read the same values, and the
 * values outlive a single activity instance. onDestroy ends the whole process with System.exit.
 */
public class MainActivity extends AppCompatActivity {
    public NetState receiver;
    /**
     * Reassigned on every changeFragment call; they always hold the most recent transaction and
     * the support manager.
     */
    public static FragmentTransaction fragmentTransaction;
    public static FragmentManager fragmentManager;
    public static Context mContext;
    static TextView appTitleView;
    /**
     * Theme selector: 1 is light and 2 is dark. onCreate loads it from the "Style" preference, and
     * the two radio buttons in the settings sheet change it.
     */
    public static int DayOrNight = 1;
    public static LocalBroadcastManager broadcastManager;
    /**
     * INDEX constants are positions in buttonGroup. NUM constants are the page ids that
     * changeFragment, addShow and hideFragment use. SetChecked maps index i to page i + 1, so
     * SONG_FRAGMENT_INDEX 2 becomes SONG_FRAGMENT_NUM 3.
     */
    private static final int RECORD_FRAGMENT_INDEX = 0;
    private static final int SINGER_FRAGMENT_INDEX = 1;
    private static final int SONG_FRAGMENT_INDEX = 2;
    private static final int FAVO_FRAGMENT_INDEX = 3;
    private static final int PROG_FRAGMENT_INDEX = 4;

    private static final int RECORD_FRAGMENT_NUM = 1;
    public static final int SINGER_FRAGMENT_NUM = 2;
    private static final int SONG_FRAGMENT_NUM = 3;
    private static final int FAVO_FRAGMENT_NUM = 4;
    private static final int PROG_FRAGMENT_NUM = 5;
    /**
     * No tab button maps to this page, because SetChecked only yields pages 1 to 5. It is reached
     * only through a direct changeFragment call.
     */
    public static final int SINGERSONG_FRAGMENT_NUM = 6;
    /**
     * Page id currently on screen. It stays 0 until the first changeFragment, and the poll thread
     * reads it to decide whether to request record info.
     */
    public static int fragmentNow = 0;

    /**
     * Each fragment is created once when the class loads and then reused. addShow adds one to the
     * container only the first time it is shown and after that merely shows it.
     */
    public static FavoFragment favoFragment = new FavoFragment();
    public static SingerFragment singerFragment = new SingerFragment();
    public static SongFragment songFragment = new SongFragment();
    public static RecordFragment recordFragment = new RecordFragment();
    public static ProFragment proFragment = new ProFragment();
    public static SingerSongsFragment singerSongsFragment = new SingerSongsFragment();
    PopupWindow mPopupWindow;
    /**
     * Digest of the catalogue that CooKaraCheckDBThread last accepted. Resetting it to "" makes
     * the next digest from the server count as new and forces a reload.
     */
    public static String CurrentDBMD5 = "";
    public static boolean HotSpotExist = false;
    /**
     * Two slots let the check thread open a new catalogue in the slot that is not in use and then
     * move dbHandlePos to it. Readers always use dbHandle[dbHandlePos].
     */
    public static SQLiteDatabase[] dbHandle = new SQLiteDatabase[2];
    /**
     * -1 means no catalogue has been opened in this process yet. onCreate moves it to 0 the first
     * time, and the check thread then alternates it between 0 and 1.
     */
    public static int dbHandlePos = -1;
    /**
     * Private message codes for mHandler. The public ones below are also handled by the same
     * switch.
     */
    private static final int MSG_DISCONNECT_ANIM = 1008;
    private static final int MSG_PLAY_GET_LRC = 1009;
    private static final int MSG_PLAY_VOLUME = 1010;
    private static final int MSG_IP_CHANGE = 1011;
    private static final int MSG_CHANGE_COLOR = 1012;
    private static final int MSG_CHANGE_ANMI_IMG = 1013;
    private View popView;
    public static final int MSG_SCAN_WIFI = 1001;
    public static final int MSG_PICKER_COLOR_CHANGE = 1007;
    public static final int MSG_SCAN_UPDATE = 1005;
    public static final int MSG_SCAN_DONE = 1006;
    public static final int MSG_SONG_AND_SINGER_NAME = 1003;
    public static final int MSG_COLOR_CHANGE = 1002;

    static {
        // The native library must be loaded before any CooKaraClientLib method runs, so it is
        // loaded when the class is initialised.
        System.loadLibrary("CooKaraClientLib");
    }

    BottomSheetBehavior behaviorSetting;
    ImageView imageBg;
    VerticalScrolledListview lyricScrolledListView;
    RelativeLayout appBarTitle, rela_setting1, rela_setting2, rela_setting3;
    RippleImageView imageViewCD, imageViewNext, imageViewKeyBoard, imageViewConnect;
    TextView textView_connect_name, textView_connect_ip, textView_version, textViewScan, textViewScanQR, textView_bagde, textView_SongName;
    RelativeLayout layout;
    Switch switch_YTBSearch;
    ProgressDialog progressDialog;
    private ProgressDialog pbarDialog;
    LinearLayout appBarLayoutUp, appBarLayoutSetting, layoutScan, Layout_scanQrCode, layout_ScanYTB1;
    RelativeLayout appBarLayoutSettingMiddle, setting_layout_play;
    String packName;
    ColorPicker picker;
    int currentColor;
    private long mExitTime;
    String[] serverItems;
    TextView textView_playingSongName;
    TextView textView_playingLyric;
    LinearLayout layoutPlayingInfo;
    ImageView imageView_back;
    LinearLayout layoutTitle;
    RippleList rippleList;

    /**
     * The three app-bar buttons that RippleList recolours together when the accent colour changes.
     */
    List<RippleImageView> viewlist = new ArrayList<RippleImageView>();
    /**
     * The tab buttons in INDEX order. SetChecked relies on this order to match button i with page
     * i + 1.
     */
    ArrayList<ImageView> buttonGroup = new ArrayList<ImageView>();
    int selectedButtonID = -1;
    private HomeListener mHomeListen = null;

    String currentSongName = "";
    String currentSingerName = "";
    /**
     * The reserved-song count that GetProNum last read. The colour handlers also rewrite the badge
     * from it.
     */
    int ProSize = 0;
    /**
     * Stays 0 until the first changeFragment. That call always shows the song page, whatever page
     * it is given.
     */
    int pagesShown = 0;
    Cookara myCookara = new Cookara(this);
    /**
     * lock keeps GetSingerNameAndSongName from overlapping itself. dbLock is shared by onResume
     * and CooKaraCheckDBThread around the catalogue handles.
     */
    private Lock lock = new ReentrantLock();
    private Lock dbLock = new ReentrantLock();
    /**
     * Loop condition for ConnectedThread, CooKaraCheckDBThread and the Wi-Fi scan thread. onStart
     * and initialCookaraDB set it to true, and onDestroy sets it to false so those loops end.
     */
    public boolean RunFlag = false;
    public CooKaraCheckDBThread cookaraCheckDBThread = null;
    /**
     * Position in the native server list of the server last chosen. connectSuccessOrFail uses it
     * to show that server's name and IP after a login succeeds.
     */
    private int connectIndex = 0;
    /**
     * Stays true until a login succeeds. While it is true the play popup will not open, and the
     * timer keeps blinking the CD icon.
     */
    boolean isDisconnection = true;
    TimerTask timerTaskImage;
    Timer timerImge = new Timer();
    /**
     * Flips on every MSG_DISCONNECT_ANIM tick, so the CD icon alternates between the accent colour
     * and gray.
     */
    boolean flagImage = true;

    /**
     * play
     */
    private PopupWindow popupWindowPlay;
    private VerticalSeekBar SeekBar_Vol;
    private VerticalSeekBar SeekBar_Mic;
    private VerticalSeekBar SeekBar_Echo;
    private LinearLayout anmi_NumberLayout;
    private ObjectAnimator translationX;
    /**
     * Index of the next lyric line to fetch from the lib. It goes back to 0 on a new song, a song
     * start or a stop.
     */
    private int lyricnum;
    boolean playDialogIsShow = false;
    int flag_MusicNeedle = 0;
    /**
     * Number of MSG_PLAY_VOLUME refreshes to skip after the user changes a control. This keeps the
     * next poll from putting the server's previous value straight back over the new one.
     */
    private int skipPlayInfoUpdate = 0;
    /**
     * Set from QueryDBVersion when a new catalogue is detected. A value containing "MK8168"
     * switches key and tempo to absolute 0 to 100 steps, and the value "MK-8509-MO-A" blocks the
     * reserved page.
     */
    private String DB_VERSION = "";
    /*kb*/
    private Button buttonNum0;
    private Button buttonNum1;
    private Button buttonNum2;
    private Button buttonNum3;
    private Button buttonNum4;
    private Button buttonNum5;
    private Button buttonNum6;
    private Button buttonNum7;
    private Button buttonNum8;
    private Button buttonNum9;
    private Button buttonNumCancel;
    private Button buttonNumDelete;
    private Button buttonNumRes;
    private Button buttonNumPlay;

    /**
     * Screen position where the order animation starts. It is -1 until the first animation on an
     * opened keypad measures it, and showRemoteSetting resets it each time.
     */
    private int anmi_FromX;
    private int anmi_FromY;

    private TextView anmi_SongNumber;
    private TextView anmi_SongName;
    private TextView text_SongNumber;
    private TextView text_SongName;
    /*play*/
    private RippleImageView buttonPlayPause;
    private RippleImageView buttonStop;
    private RippleImageView buttonNext;
    private Button tvPorKey;
    private RippleImageView tvPorKeyDown;
    private RippleImageView tvPorKeyUp;
    private Button tvPorTempo;
    private RippleImageView tvPorTempoDown;
    private RippleImageView tvPorTempoUp;
    private Button tvPorSkip;
    private Button tvPorMelody;
    /**
     * Shown key offset, kept between -6 and 6. CurrentTempo uses the same range.
     */
    private int CurrentKey;
    private int CurrentTempo;
    /**
     * One timestamp shared by all play controls. A click on any of them within ClickInterval (800
     * ms) of the last accepted click is ignored.
     */
    private long CurClickTime = 0;

    private boolean isConSuccess = false;
    /**
     * Animation frame for the connecting icon; it counts 1, 2, 3 and then wraps to 0.
     */
    private int connectingFrame;
    TextView textView_youtubeSearch;
    private static final int ClickInterval = 800;

    private String documentPath = "";
    /**
     * Built while the activity is constructed on the main thread, so every case below runs on the
     * UI thread even when the message comes from a worker or the native lib. handleMessage returns
     * false, so the Handler's own empty handleMessage also runs.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Login result: arg1 1 means success and arg1 2 means failure.
                case 1:
                    if (msg.arg1 == 1) {
                        isConSuccess = true;
                        Cookara.LoginStatus = 1;
                        ToastUtils.showtoast(MainActivity.this, getResources().getString(R.string.LoginSucceed));
                        connectSuccessOrFail(connectIndex, true);
                        isDisconnection = false;
                        // Restores the CD icon's accent colour one second later. From here on the
                        // blink timer no longer posts ticks, because isDisconnection is false.
                        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_COLOR, 1000);
                    } else if (msg.arg1 == 2) {
                        Cookara.LoginStatus = 0;
                        Log.w(TAG, "handleMessage:接收到fail  ");
                        // The server search runs on a worker thread. If a session had been up,
                        // NextStatus returns to 0 so ConnectedThread starts over from the Wi-Fi
                        // check.
                        new Thread(() -> {
                            CooKaraClientLib.ForceSearchCooKaraServer();
                            if (isConSuccess) {
                                Log.w(TAG, "handleMessage:接收到fail ,NextStatus =0 ");
                                NextStatus = 0;
                                isConSuccess = false;
                            }
                        }).start();
                        ToastUtils.showtoast(MainActivity.this, getResources().getString(R.string.LoginFailed));
                        isDisconnection = true;
                    }
                    break;
                // Disconnect: same reset as a failed login. It also broadcasts "connectMsg" with
                // key "Disconnect" and closes the play popup if it is open.
                case 2:
                    Cookara.LoginStatus = 0;
                    ToastUtils.showtoast(MainActivity.this, getResources().getString(R.string.Disconnect));
                    new Thread(() -> {
                        if (isConSuccess) {
                            Log.w(TAG, "handleMessage:接收到fail ,NextStatus =0 ");
                            CooKaraClientLib.ForceSearchCooKaraServer();
                            NextStatus = 0;
                            isConSuccess = false;
                        }
                    }).start();
                    isDisconnection = true;
                    Intent disconnectIntent = new Intent();
                    disconnectIntent.setAction("connectMsg");
                    disconnectIntent.putExtra("key", "Disconnect");
                    sendBroadcast(disconnectIntent);
                    if (playDialogIsShow) {
                        popupWindowPlay.dismiss();
                        playDialogIsShow = false;
                    }
                    break;
                // Catalogue download progress in percent. At 100 or more the dialog closes and
                // DBStatus goes from 0 to 1, so the check thread opens the new file on its next
                // pass. Below 100 only the bar moves.
                case 4:
                    if (msg.arg1 >= 100 && null != pbarDialog) {
                        pbarDialog.dismiss();
                        pbarDialog = null;
                        if (Cookara.DBStatus == 0) Cookara.DBStatus = 1;
                    } else if (msg.arg1 < 100 && null != pbarDialog) {
                        pbarDialog.setProgress(msg.arg1);
                    }
                    break;
                case 6:
                    ToastUtils.showtoast(MainActivity.this, getResources().getString(R.string.OrderedSongisFull));
                    break;
                case 8:
                    break;
                // New song: arg1 is its play index and obj its name. Lyrics are cleared and a
                // "MUK" broadcast carries "NEXT:" plus the index, for example "NEXT:12".
                case 9:
                    lyricnum = 0;
                    lyricScrolledListView.clearScrollView();
                    //next
                    Constants.MUK_PLAYSONGINDEX = msg.arg1;
                    Constants.MUK_SONGNAME = msg.obj.toString();
                    Intent nextSongIntent = new Intent();
                    nextSongIntent.setAction("MUK");
                    nextSongIntent.putExtra("MUK", "NEXT:" + msg.arg1);
                    sendBroadcast(nextSongIntent);
                    break;
                // Playback status: arg1 is the current time and obj is "Playing", "Pause" or
                // "Stopped". Each change is broadcast as "MUK". For example, going from Pause to
                // Playing at time 35 sends "PauseToPlaying35".
                case 10:
                    Constants.MUK_CURRENT_PLAY_TIME = msg.arg1;
                    // A time of 0 while already playing marks the start of a song, so the lyrics
                    // reset. If the popup is open, it also gets a fresh background image and pan.
                    if (Constants.MUK_CURRENT_PLAY_TIME == 0 && Constants.MUK_PLAT_STATUS.equals("Playing")) {
                        //歌词清空
                        lyricnum = 0;
                        lyricScrolledListView.clearScrollView();

                        if (imageBg != null) {
                            if (popupWindowPlay.isShowing()) {
                                imageBg.clearAnimation();
                                setBitMap();
                                setImageBgAnim();
                            }

                        }

                    }

                    Intent statusIntent = new Intent();
                    statusIntent.setAction("MUK");
                    if (msg.obj.toString().equals("Playing")) {
                        if (Constants.MUK_PLAT_STATUS.equals("Pause")) {
                            statusIntent.putExtra("MUK", "PauseToPlaying" + msg.arg1);
                            sendBroadcast(statusIntent);
                            Log.i(TAG, "playMsg--: PauseToPlaying");
                        } else if (Constants.MUK_PLAT_STATUS.equals("Stopped")) {
                            statusIntent.putExtra("MUK", "StoppedToPlaying" + msg.arg1);
                            sendBroadcast(statusIntent);
                        } else if (Constants.FirstPlaying) {
                            statusIntent.putExtra("MUK", "FirstTime" + msg.arg1);
                            sendBroadcast(statusIntent);
                        }
                        Constants.MUK_PLAT_STATUS = "Playing";
                        if (DayOrNight == 2) {
                            textView_playingSongName.setTextColor(getResources().getColor(R.color.night_SingerTextColor));
                            textView_playingLyric.setTextColor(getResources().getColor(R.color.night_SongTextColor));
                        } else if (DayOrNight == 1) {
                            textView_playingSongName.setTextColor(getResources().getColor(R.color.day_SingerTextColor));
                            textView_playingLyric.setTextColor(getResources().getColor(R.color.day_SongTextColor));

                        }
                    }
                    // Pause is only recorded when coming from Playing. A Pause report in any other
                    // state changes nothing.
                    if (msg.obj.toString().equals("Pause") && Constants.MUK_PLAT_STATUS.equals("Playing")) {
                        Intent intent = new Intent();
                        intent.setAction("MUK");
                        intent.putExtra("MUK", "PlayingToPause");
                        sendBroadcast(intent);
                        Constants.MUK_PLAT_STATUS = "Pause";
                    }
                    // The play/pause icon is reset on every Stopped report. The transition
                    // broadcast is sent only when coming from Playing or Pause.
                    if (msg.obj.toString().equals("Stopped")) {

                        if (Constants.MUK_PLAT_STATUS.equals("Playing") || Constants.MUK_PLAT_STATUS.equals("Pause")) {
                            Intent intent = new Intent();
                            intent.setAction("MUK");
                            intent.putExtra("MUK", "PlayingToStopped");
                            sendBroadcast(intent);
                            Constants.MUK_PLAT_STATUS = "Stopped";


                        }
                        buttonPlayPause.setImageResource(R.drawable.icon_pause);
                    }

                    break;
                // Rescans every 2.5 s on a worker thread until a network matching "CooKara" shows
                // up or RunFlag clears. If it was found and the lib knows no servers yet, the
                // fixed home-server network is added through myWifiAdmin.
                case MSG_SCAN_WIFI:
                    new Thread(() -> {
                        while (myCookara.myWifiAdmin.lookUpScan("CooKara") == null && RunFlag) {

                            try {
                                myCookara.myWifiAdmin.startScan();
                                Thread.sleep(2500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }

                        if (RunFlag) {
                            HotSpotExist = true;
                            if (CooKaraClientLib.GetCooKaraServerCount() == 0) {
                                myCookara.myWifiAdmin.addNetwork("CooKaraHomeServer", "12345678", 19);
                            }
                        }
                    }).start();
                    break;
                // obj is the packed colour int of a swatch. It recolours the settings rows, app
                // bars, ripple buttons and status bar, saves the colour, and posts MessageInfo(1)
                // so EventBus subscribers can restyle.
                case MSG_COLOR_CHANGE:
                    int color = (int) msg.obj;
                    rela_setting1.setBackgroundColor(color);
                    rela_setting2.setBackgroundColor(color);
                    rela_setting3.setBackgroundColor(color);
                    textView_bagde.setText("" + ProSize);
                    textView_bagde.setTextColor(Color.WHITE);
                    appBarLayoutUp.setBackgroundColor(color);
                    appBarTitle.setBackgroundColor(color);
                    rippleList.setColor(color);
                    StatusBarUtils.setWindowStatusBarColor(MainActivity.this, ColorUtils.toHexEncoding(color));
                    SharedPreferencesUtils.setParamUserDefineColor(MainActivity.this, color);
                    EventBus.getDefault().post(new MessageInfo(1));
                    break;
                // Same as a swatch change, except the saved swatch index becomes -1. A picker
                // colour matches no swatch, so setSelect(-1) highlights none of them.
                case MSG_PICKER_COLOR_CHANGE:
                    int color1 = (int) msg.obj;
                    rela_setting1.setBackgroundColor(color1);
                    rela_setting2.setBackgroundColor(color1);
                    rela_setting3.setBackgroundColor(color1);
                    textView_bagde.setText("" + ProSize);
                    textView_bagde.setTextColor(Color.WHITE);

                    appBarLayoutUp.setBackgroundColor(color1);
                    appBarTitle.setBackgroundColor(color1);
                    rippleList.setColor(color1);
                    setSelect(-1);
                    SharedPreferencesUtils.setParamUserImageSelectBlockColor(MainActivity.this, -1);
                    StatusBarUtils.setWindowStatusBarColor(MainActivity.this, ColorUtils.toHexEncoding(color1));
                    SharedPreferencesUtils.setParamUserDefineColor(MainActivity.this, color1);
                    EventBus.getDefault().post(new MessageInfo(1));
                    if (!currentSongName.equals(textView_SongName.getText().toString())) {
                        textView_SongName.setText(currentSongName);
                        textView_playingSongName.setText(currentSongName);
                    }
                    break;
                // Shows a spinner, forces a server search on a worker thread, and then posts
                // MSG_SCAN_DONE 100 ms later to rebuild the list.
                case MSG_SCAN_UPDATE:
                    progressDialog = ProgressDialog.show(MainActivity.this, "", "Scan Servers");
                    progressDialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            CooKaraClientLib.ForceSearchCooKaraServer();
                            mHandler.sendEmptyMessageDelayed(MSG_SCAN_DONE, 100);
                        }
                    }.start();
                    break;

                case MSG_SCAN_DONE:
                    progressDialog.dismiss();

                    int serverCount = CooKaraClientLib.GetCooKaraServerCount();
                    List<ServerInformation> serverInformationList = new ArrayList<>();
                    for (int i = 0; i < serverCount; i++) {
                        String ip = CooKaraClientLib.GetCooKaraServerIPByIndex(i);
                        String name = CooKaraClientLib.GetCooKaraServerNameByIndex(i);
                        ServerInformation serverInformation = new ServerInformation(name, ip);
                        serverInformationList.add(serverInformation);
                    }
                    // ipListsDialog is null until showIPServiceAlert has run once, and then
                    // nothing is shown. Otherwise showIPServiceAlert replaces ipListsDialog, so
                    // show() below opens the freshly built list.
                    if (ipListsDialog != null) {
                        if (ipListsDialog.isShowing()) {
                            showIPServiceAlert(serverInformationList, 1);
                        } else {
                            ipListsDialog.dismiss();
                            showIPServiceAlert(serverInformationList, 1);
                        }
                        ipListsDialog.show();
                    }
                    break;

                case MSG_SONG_AND_SINGER_NAME:
                    if (!currentSongName.equals(textView_SongName.getText().toString())) {
                        textView_SongName.setText(currentSongName);
                        textView_playingSongName.setText(currentSongName);
                    }
                    if (textView_SongName.getText().toString().equals("")) {
                    }
                    break;
                case MSG_IP_CHANGE:

                    break;
                // Copies the server's mixer values into the popup controls, ignoring any value
                // outside its range. Tempo arrives as 800 to 1200 and is shown as (1000 - raw) /
                // 33. For example, 934 shows 2 and 1200 shows -6, because integer division
                // truncates -6.06.
                case MSG_PLAY_VOLUME:
                    if (MainActivity.this.skipPlayInfoUpdate <= 0) {
                        if (SeekBar_Vol != null) {
                            int tmp = CooKaraClientLib.GetVolume();
                            if ((tmp >= 0) & (tmp <= 100)) SeekBar_Vol.setProgress(tmp);
                        }
                        if (SeekBar_Mic != null) {
                            int tmp = CooKaraClientLib.GetMic1Volume();
                            if ((tmp >= 0) & (tmp <= 100)) SeekBar_Mic.setProgress(tmp);
                        }
                        if (SeekBar_Echo != null) {
                            int tmp = CooKaraClientLib.GetEcho();
                            if ((tmp >= 0) & (tmp <= 100))
                                SeekBar_Echo.setProgress(tmp);
                        }
                        if (tvPorKey != null) {
                            int tmp = CooKaraClientLib.GetKey();
                            if (tmp >= -6 && tmp <= 6) {
                                CurrentKey = tmp;
                                tvPorKey.setText("" + CurrentKey);
                            }
                        }
                        if (tvPorTempo != null) {
                            int tmp = CooKaraClientLib.GetTempo();
                            if (tmp >= 800 && tmp <= 1200) {
                                CurrentTempo = (1000 - tmp) / 33;
                                tvPorTempo.setText("" + CurrentTempo);
                            }
                        }
                    } else {
                        // A recent user change asked for this refresh to be skipped. The counter
                        // goes down by one and the controls stay as the user set them.
                        MainActivity.this.skipPlayInfoUpdate--;
                    }
                    break;
                // Each tick alternates the CD icon between the saved accent colour and gray. The
                // timer posts ticks only while disconnected.
                case MSG_DISCONNECT_ANIM:
                    if (flagImage) {
                        int prefColor = SharedPreferencesUtils.getParamUserDefineColor(MainActivity.this, 0);
                        imageViewCD.ChangeColor(prefColor);
                        flagImage = false;
                    } else {
                        imageViewCD.ChangeColor(Color.GRAY);
                        flagImage = true;
                    }
                    break;
                case MSG_CHANGE_COLOR:
                    int prefColor = SharedPreferencesUtils.getParamUserDefineColor(MainActivity.this, 0);
                    imageViewCD.ChangeColor(prefColor);
                    break;
                // Sent when a background pan ends. While the popup is showing, it picks a new
                // image and starts a new pan, so the loop runs until the popup closes.
                case MSG_CHANGE_ANMI_IMG:
                    if (imageBg != null) {
                        if (popupWindowPlay.isShowing()) {
                            imageBg.clearAnimation();
                            setBitMap();
                            setImageBgAnim();
                        }

                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Sixteen colour swatches, paired by index with colorSelectIDs. The index is what gets stored
     * as the selected-swatch preference.
     */
    ColorSelectView[] colorSelectViews = new ColorSelectView[16];
    int[] colorSelectIDs = {R.id.tvColorSelect1, R.id.tvColorSelect2, R.id.tvColorSelect3, R.id.tvColorSelect4, R.id.tvColorSelect5, R.id.tvColorSelect6, R.id.tvColorSelect7,
            R.id.tvColorSelect8, R.id.tvColorSelect9, R.id.tvColorSelect10, R.id.tvColorSelect11, R.id.tvColorSelect12, R.id.tvColorSelect13, R.id.tvColorSelect14,
            R.id.tvColorSelect15, R.id.tvColorSelect16};

    /**
     * Lets afterLoadDb run its queries only once per catalogue load. The check thread sets it back
     * to true each time a catalogue opens.
     */
    private boolean afterDbLoadRunOnce = true;
    private static final String TAG = "MainActivity";

    /**
     * Order matters in onCreate. The language is applied before setContentView so the layout
     * inflates with the chosen locale. The badge and app-bar views are bound before initView,
     * which colours them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeAppLanguage();
        PopupStyle.setStatus(this);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6 and later, location and storage permissions are requested at runtime.
            // Both callbacks are empty, so the result changes nothing here.
            AndPermission.with(this).runtime().permission(Permission.Group.LOCATION, Permission.Group.STORAGE)
                    .onGranted(permissions -> runOnUiThread(() -> {
                    }))
                    .onDenied(permissions -> {
                    }).start();
        }
        EventBus.getDefault().register(this);

        mHomeListen = new HomeListener(MainActivity.this);
        // Pressing the home key finishes the activity and ends the process; recent-apps and
        // long-home presses are only logged.
        mHomeListen.setInterface(new HomeListener.KeyFun() {

            @Override
            public void recent() {
                Log.i(TAG, "get recent");
            }

            @Override
            public void longHome() {
                Log.i(TAG, "get longHome");

            }

            @Override
            public void home() {
                Log.i(TAG, "get home key");
                MainActivity.this.finish();
                System.exit(0);
            }
        });

        textView_bagde = (TextView) findViewById(R.id.TextViewBagde);
        textView_bagde.setVisibility(View.GONE);
        textView_playingSongName = (TextView) findViewById(R.id.playingSongName);
        // Tapping the song ticker opens the play popup just as the CD icon does. Before opening,
        // it asks the lib for volume info, restyles the popup, loads a new image and refreshes the
        // controls.
        textView_playingSongName.setOnClickListener(view -> {
            if (!isDisconnection) {
                if (!popupWindowPlay.isShowing()) {
                    CooKaraClientLib.QueryVolInfo();
                    loadBackgroundPhoto_Play();
                    popupWindowPlay.showAtLocation(imageViewCD, Gravity.RIGHT | Gravity.TOP, 0, 0);
                    popupWindowPlay.showAsDropDown(imageViewCD);
                    playDialogIsShow = true;
                    setBitMap();
                    setImageBgAnim();
                    getController_Play();
                    flag_MusicNeedle = 0;
                }
            } else {
                ToastUtils.showtoast(this, getResources().getString(R.string.disconnect));
            }
        });
        textView_playingLyric = (TextView) findViewById(R.id.playingLyric);
        textView_playingLyric.setOnClickListener(view -> {
            if (!isDisconnection) {
                if (!popupWindowPlay.isShowing()) {
                    CooKaraClientLib.QueryVolInfo();
                    loadBackgroundPhoto_Play();
                    popupWindowPlay.showAtLocation(imageViewCD, Gravity.RIGHT | Gravity.TOP, 0, 0);
                    popupWindowPlay.showAsDropDown(imageViewCD);
                    playDialogIsShow = true;
                    setBitMap();
                    setImageBgAnim();
                    getController_Play();
                    flag_MusicNeedle = 0;
                }
            } else {
                ToastUtils.showtoast(this, getResources().getString(R.string.disconnect));
            }
        });

        layoutPlayingInfo = (LinearLayout) findViewById(R.id.playingInfo);
        appBarTitle = (RelativeLayout) findViewById(R.id.appBarTitle);
        appBarTitle.setBackgroundColor(ColorUtils.GlobalColor);
        appBarLayoutUp = (LinearLayout) findViewById(R.id.appBarLayoutUp);
        appBarLayoutUp.setBackgroundColor(ColorUtils.GlobalColor);
        appTitleView = (TextView) findViewById(R.id.TitleName);
        x.Ext.init(getApplication());
        // initView needs textView_bagde, appBarLayoutUp and appBarTitle already bound, because it
        // colours them straight away.
        initView();
        initColorSelector();
        packName = this.getPackageName();
        SharedPreferences pref = this.getSharedPreferences(packName, Context.MODE_PRIVATE);
        // The theme is read from preferences named after the package, with 1 as the default. The
        // back button in the settings sheet writes it back to the same place.
        DayOrNight = pref.getInt("Style", 1);
        if (DayOrNight == 1) {
            ColorUtils.SetThemeColor(-2868429, true);
        } else if (DayOrNight == 2) {
            ColorUtils.SetThemeColor(-2868429, false);
        }
        imageViewCD = (RippleImageView) findViewById(R.id.imageViewCD);
        StatusBarUtils.RippleView(textViewScan, this);

        ImageView imageViewRecord = (ImageView) findViewById(R.id.imageViewRecord);
        imageViewRecord.setOnClickListener(view -> SetChecked(RECORD_FRAGMENT_INDEX));
        ImageView imageViewSinger = (ImageView) findViewById(R.id.imageViewSinger);
        imageViewSinger.setOnClickListener(view -> SetChecked(SINGER_FRAGMENT_INDEX));
        ImageView imageViewSong = (ImageView) findViewById(R.id.imageViewSong);
        imageViewSong.setOnClickListener(view -> SetChecked(SONG_FRAGMENT_INDEX));
        ImageView imageViewFavo = (ImageView) findViewById(R.id.imageViewFavo);
        imageViewFavo.setOnClickListener(view -> SetChecked(FAVO_FRAGMENT_INDEX));
        imageViewProg = (RippleImageView) findViewById(R.id.imageViewProg);
        imageViewProg.setOnClickListener(view -> SetChecked(PROG_FRAGMENT_INDEX));

        buttonGroup.add(imageViewRecord);
        buttonGroup.add(imageViewSinger);
        buttonGroup.add(imageViewSong);
        buttonGroup.add(imageViewFavo);
        buttonGroup.add(imageViewProg);

        //bottom setting
        ImageView imageViewMore = (ImageView) findViewById(R.id.imageViewMore);
        // The More button toggles the settings sheet between expanded and collapsed.
        imageViewMore.setOnClickListener(view -> {
            if (behaviorSetting.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behaviorSetting.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                behaviorSetting.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        imageViewConnect = (RippleImageView) findViewById(R.id.imageViewConnect);
        // Acts only after ConnectedThread has given up (state 5). It then restarts the cycle at
        // state 1 with a fresh wait counter.
        imageViewConnect.setOnClickListener(view -> {
            if (NextStatus == 5) {
                NextStatus = 1;
                WaitforNext = 0;
            }
        });


        behaviorSetting = BottomSheetBehavior.from((NestedScrollView) findViewById(R.id.bottomSetting));
        behaviorSetting.setState(BottomSheetBehavior.STATE_HIDDEN);
        ImageView imageView_back_setting = (ImageView) findViewById(R.id.imageViewBackFromSetting);
        RadioButton radioButtonLight = (RadioButton) findViewById(R.id.radioButtonLight);
        // The radio buttons save the theme through SharedPreferencesUtils, post MessageInfo(1) or
        // MessageInfo(2), and swap the base background. The "Style" key in the package preferences
        // is written only when the sheet's back button is pressed.
        radioButtonLight.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                DayOrNight = 1;
                SharedPreferencesUtils.setParamDarkorNight(this, 1);
                EventBus.getDefault().post(new MessageInfo(1));
                CoordinatorLayout layout = (CoordinatorLayout) findViewById(R.id.layoutbase);
                layout.setBackgroundResource(R.drawable.bg01);
            }
        });
        RadioButton radioButtonDark = (RadioButton) findViewById(R.id.radioButtonDark);
        radioButtonDark.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                DayOrNight = 2;
                SharedPreferencesUtils.setParamDarkorNight(this, 2);
                EventBus.getDefault().post(new MessageInfo(2));
                CoordinatorLayout layout = (CoordinatorLayout) findViewById(R.id.layoutbase);
                layout.setBackgroundResource(R.drawable.bg02);
            }
        });

        // Checking a button here runs its listener when its state actually changes. That listener
        // saves the same theme again and posts the event.
        if (DayOrNight == 1) {
            radioButtonLight.setChecked(true);
        } else if (DayOrNight == 2) {
            radioButtonDark.setChecked(true);
        }

        imageView_back_setting.setOnClickListener(view -> {
            if (DayOrNight == 1) {
                ColorUtils.SetThemeColor(-2868429, true);
            } else if (DayOrNight == 2) {
                ColorUtils.SetThemeColor(-2868429, false);
            }

            SharedPreferences pref1 = this.getSharedPreferences(packName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref1.edit();
            editor.putInt("Style", DayOrNight);
            editor.commit();
            behaviorSetting.setState(BottomSheetBehavior.STATE_HIDDEN);

        });
        //bottom setting end

        //init db
        initialCookaraDB();
        imageViewCD.setOnClickListener(view -> {
            if (!isDisconnection) {
                if (!popupWindowPlay.isShowing()) {
                    CooKaraClientLib.QueryVolInfo();
                    loadBackgroundPhoto_Play();
                    popupWindowPlay.showAtLocation(imageViewCD, Gravity.RIGHT | Gravity.TOP, 0, 0);
                    popupWindowPlay.showAsDropDown(imageViewCD);
                    playDialogIsShow = true;
                    setBitMap();
                    setImageBgAnim();
                    getController_Play();
                    flag_MusicNeedle = 0;
                }
            } else {
                ToastUtils.showtoast(this, getResources().getString(R.string.disconnect));
            }
        });

        try {
            documentPath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
            // Copies the bundled default.db into the app's documents folder, so a catalogue exists
            // before any server has sent one.
            CopyAssetsFiles.copyAssetsToDatabases(this, documentPath, "default.db");

        } catch (IOException e) {
            e.printStackTrace();
        }
        // "DBPATH" holds the catalogue path that the check thread saved after its last successful
        // load. If that file still exists it is reopened; otherwise the bundled default.db is
        // used. Because dbHandlePos is static, only the first onCreate in a process opens a
        // handle.
        SharedPreferences preferences = getSharedPreferences("com.belnolia.cookaraclient1", Context.MODE_PRIVATE);
        String dbPath = preferences.getString("DBPATH", "");
        if (new File(dbPath).exists()) {
            if (dbHandlePos == -1) {
                dbHandlePos++;
                dbHandle[dbHandlePos] = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
            }
        } else {
            if (dbHandlePos == -1) {
                dbHandlePos++;
                dbHandle[dbHandlePos] = SQLiteDatabase.openDatabase(documentPath + "/default.db", null, SQLiteDatabase.OPEN_READONLY);
            }
        }
        // Marks the song tab and shows the first page. Because pagesShown is still 0,
        // changeFragment shows the song page either way.
        SetChecked(SONG_FRAGMENT_INDEX);
    }

    /**
     * onResume reopens the catalogue, starts a fresh poll thread, makes sure EventBus is
     * registered, starts the blink timer once and resumes home-key listening.
     */
    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: 周期");
        // Reopens the current slot from NowCooKaraDBFolder/song.db on resume. It is skipped when
        // the load thread holds dbLock, and before any catalogue folder is known.
        if (dbLock.tryLock()) {
            if (dbHandlePos >= 0 && dbHandle[dbHandlePos] != null && !Cookara.NowCooKaraDBFolder.isEmpty()) {
                dbHandle[dbHandlePos].close();
                dbHandle[dbHandlePos] = SQLiteDatabase.openDatabase(Cookara.NowCooKaraDBFolder + "/song.db", null, SQLiteDatabase.OPEN_READONLY);
            }
            dbLock.unlock();
        }
        super.onResume();

        (pollThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Counts one-second ticks. Lyrics and the one-time database queries run on every
                // tick while logged in. Counts, names, volume and record info run only on every
                // fourth tick, about every 4 s.
                int tick = 0;
                // This poll loop lasts until onPause; the next onResume starts a new one.
                while (pollThread == this) {
                    tick++;
                    if (Cookara.LoginStatus == 1) {
                        getLrc();
                        afterLoadDb();
                        if ((tick % 4) == 0) {
                            GetProNum();
                            if (Constants.MUK_PLAT_STATUS.equals("Playing") || Constants.MUK_PLAT_STATUS.equals("Pause")) {
                                GetSingerNameAndSongName();
                                mHandler.sendEmptyMessageDelayed(MSG_PLAY_VOLUME, 10);
                            }
                            if (fragmentNow == RECORD_FRAGMENT_NUM) reqRecordInfo();
                        }
                    }
                    // Runs on every tick even when logged out, so the connecting animation keeps
                    // moving.
                    showConnect();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
        // onCreate already registered the activity, so this only registers when it is not
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        timerImageChangeColor();
        mHomeListen.startListen();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart: 周期");
        RunFlag = true;
        super.onStart();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause: 周期");
        super.onPause();
        pollThread = null;

        mHomeListen.stopListen();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop: 周期");
        super.onStop();
    }

    /**
     * Clearing RunFlag ends the background loops. Joining the check thread waits until it has
     * closed both catalogue handles before the lib pauses the network and the process exits.
     */
    @Override
    protected void onDestroy() {
        RunFlag = false;
        unRegister();
        try {
            cookaraCheckDBThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CooKaraClientLib.NetWorkPause();
        EventBus.getDefault().unregister(this);
        if (timerImge != null) {
            timerImge.cancel();
            timerTaskImage = null;
            timerImge = null;
        }
        Log.i(TAG, "onDestroy: 周期");
        super.onDestroy();
        this.finish();
        System.exit(0);
    }


    /**
     * Registers the Wi-Fi receiver, binds the settings and app-bar views, colours them with the
     * saved accent colour, builds the play popup, and wires the scan, language, YouTube and QR
     * controls.
     */
    public void initView() {
        register();
        initWifiManager();
        YouTubeSearchFlag = SharedPreferencesUtils.getParamYouTubeSearch(this);

        // Falls back to the colorAccent resource when no user colour has been saved.
        int userColor = SharedPreferencesUtils.getParamUserDefineColor(this, getResources().getColor(R.color.colorAccent));
        textView_bagde.setTextColor(Color.WHITE);
        switch_YTBSearch = (Switch) findViewById(R.id.switch_YTBSearch);
        textView_youtubeSearch = (TextView)findViewById(R.id.moreset).findViewById(R.id.textView_youtubeSearch);

        textView_connect_name = (TextView) findViewById(R.id.textView_connect_name2);
        textView_connect_ip = (TextView) findViewById(R.id.textView_connect_ip2);
        textView_version = (TextView) findViewById(R.id.textView_version2);
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            textView_version.setText(packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appBarLayoutSettingMiddle = (RelativeLayout) findViewById(R.id.appBarLayoutSettingMiddle);
        appBarLayoutSetting = (LinearLayout) findViewById(R.id.appBarLayoutSetting);
        setting_layout_play = (RelativeLayout) findViewById(R.id.setting_layout_play);
        layoutScan = (LinearLayout)findViewById(R.id.moreset).findViewById(R.id.layoutScan) ;
        Layout_scanQrCode = (LinearLayout) findViewById(R.id.moreset).findViewById(R.id.Layout_scanQrCode);
        textViewScanQR = (TextView) findViewById(R.id.moreset).findViewById(R.id.textViewScanQR);
        layout_ScanYTB1 = (LinearLayout) findViewById(R.id.moreset).findViewById(R.id.layout_ScanYTB1);
        rela_setting1 = (RelativeLayout) findViewById(R.id.rela_setting1);
        rela_setting2 = (RelativeLayout) findViewById(R.id.rela_setting2);
        rela_setting3 = (RelativeLayout) findViewById(R.id.rela_setting3);

        imageViewCD = (RippleImageView) findViewById(R.id.imageViewCD);
        imageViewNext = (RippleImageView) findViewById(R.id.imageViewNext);
        imageViewKeyBoard = (RippleImageView) findViewById(R.id.imageViewKeyboard);

        StatusBarUtils.RippleView(imageViewCD, this);
        StatusBarUtils.RippleView(imageViewNext, this);
        StatusBarUtils.RippleView(imageViewKeyBoard, this);

        viewlist.add(imageViewCD);
        viewlist.add(imageViewNext);
        viewlist.add(imageViewKeyBoard);
        appBarLayoutUp.setBackgroundColor(userColor);
        appBarTitle.setBackgroundColor(userColor);
        rippleList = new RippleList(viewlist, this);
        rippleList.setColor(userColor);
        rippleList.setRelativeLayout(rela_setting1, userColor);
        rippleList.setRelativeLayout(rela_setting2, userColor);
        rippleList.setRelativeLayout(rela_setting3, userColor);

        textViewScan = (TextView) findViewById(R.id.moreset).findViewById(R.id.textViewScan);

        //remoteSetting
        initializeSetting_Play();
        picker = (ColorPicker) findViewById(R.id.picker);
        // Each picker change posts MSG_PICKER_COLOR_CHANGE 300 ms later rather than recolouring at
        // once.
        picker.setOnColorChangedListener(color -> {
            Message message = mHandler.obtainMessage();
            message.what = MSG_PICKER_COLOR_CHANGE;
            message.obj = color;
            mHandler.sendMessageDelayed(message, 300);

        });
        imageViewNext.setOnClickListener(view -> {

            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.scale_imagebtn);
            imageViewNext.startAnimation(animation);
            long MilliSecTime = System.currentTimeMillis();

            // Uses the shared 800 ms click window, so a double tap skips only one song.
            if (MilliSecTime - CurClickTime > ClickInterval) {
                CooKaraClientLib.NextSong();
                CurClickTime = MilliSecTime;
            }

        });
        imageViewKeyBoard.setOnClickListener(view -> {

            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.scale_imagebtn);
            imageViewKeyBoard.startAnimation(animation);
            showRemoteSetting();
        });
        // The server list is offered only once ConnectedThread has reached state 4. In any other
        // state a wait hint is shown instead.
        textViewScan.setOnClickListener(view -> {
            if (NextStatus != 4) {
                ToastUtils.showtoast(this, getResources().getString(R.string.waithint));
                return;
            }
            List<ServerInformation> serverInformationList = new ArrayList<>();
            int serverCount = CooKaraClientLib.GetCooKaraServerCount();
            for (int i = 0; i < serverCount; i++) {
                String ip = CooKaraClientLib.GetCooKaraServerIPByIndex(i);
                String name = CooKaraClientLib.GetCooKaraServerNameByIndex(i);
                ServerInformation serverInformation = new ServerInformation(name, ip);
                serverInformationList.add(serverInformation);
            }
            showIPServiceAlert(serverInformationList, 1);
            ipListsDialog.show();
        });
        layoutScan.setOnClickListener(view -> {
            if (NextStatus != 4) {
                ToastUtils.showtoast(this, getResources().getString(R.string.waithint));
                return;
            }
            List<ServerInformation> serverInformationList = new ArrayList<>();
            int serverCount = CooKaraClientLib.GetCooKaraServerCount();
            for (int i = 0; i < serverCount; i++) {
                String ip = CooKaraClientLib.GetCooKaraServerIPByIndex(i);
                String name = CooKaraClientLib.GetCooKaraServerNameByIndex(i);
                ServerInformation serverInformation = new ServerInformation(name, ip);
                serverInformationList.add(serverInformation);
            }
            showIPServiceAlert(serverInformationList, 1);
            ipListsDialog.show();
        });

        layout_ScanYTB1.setOnClickListener(view -> {
            Intent searchIntent = new Intent(this, YoutubeSearchActivity.class);
            searchIntent.putExtra("key", "");
            startActivity(searchIntent);
        });

        if (YouTubeSearchFlag == 0) {
            switch_YTBSearch.setChecked(false);
        } else {
            switch_YTBSearch.setChecked(true);

        }
        switch_YTBSearch.setOnCheckedChangeListener((compoundButton, value) -> {
            if (value) {
                YouTubeSearchFlag = 1;
                SharedPreferencesUtils.setParamYouTubeSearch(this, 1);
            } else {
                YouTubeSearchFlag = 0;
                SharedPreferencesUtils.setParamYouTubeSearch(this, 0);
            }
        });

        // Opens the QR scanner with request code 1. onActivityResult only passes the result to
        // super.
        textViewScanQR.setOnClickListener(v -> startActivityForResult(new Intent(this, ScannerActivity.class), 1));
        Layout_scanQrCode.setOnClickListener(v -> startActivityForResult(new Intent(this, ScannerActivity.class), 1));

        // lans and lanCodes are parallel arrays: the dialog row index is also the index of the
        // language code that gets saved.
        String lans[] = {
                getString(R.string.lan_en),
                getString(R.string.lan_pt)
        };
        String lanCodes[] = {
                "en",
                "pt"
        };
        findViewById(R.id.layoutSelLan).setOnClickListener(v -> {           //language change on click
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            String curLanCode = sharedPreferences.getString("language", "");
            // When the stored code matches neither entry, the dialog preselects row 1, the "pt"
            // entry.
            int selLan = 1;
            if (curLanCode.equals(lanCodes[0])) {
                selLan = 0;
            } else if (curLanCode.equals(lanCodes[1])) {
                selLan = 1;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setTitle(R.string.LanguageAlertTitle);
            dialog.setSingleChoiceItems(lans, selLan, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("language", lanCodes[0]);
                        editor.commit();
                        restartApplication();
                    } else if (which == 1) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("language", lanCodes[1]);
                        editor.commit();
                        restartApplication();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
    }

    /***
     * 重启应用
     */
    final void restartApplication() {
        // Sets a one-shot alarm 1 ms ahead and then kills the process. The alarm starts
        // MainActivity in a new process, where changeAppLanguage applies the newly saved code.
        final Intent intent = new Intent(this, MainActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(this, 123456, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        long ms = SystemClock.elapsedRealtime() + 1;
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, ms, restartIntent);
        System.exit(0);
    }

    /**
     * An empty "language" preference is replaced by "pt" and saved. The locale is then pushed into
     * the Resources configuration so later string and layout lookups use it.
     */
    public void changeAppLanguage() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String language = sharedPreferences.getString("language", "");
        if (language == null || "".equals(language)) {
            language = "pt";        //set as default Portuguese
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("language", language);
            editor.commit();
            Log.i(TAG, "set default lan " + language);
        }

        Locale targetLocale = new Locale(language);

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = targetLocale;
        resources.updateConfiguration(configuration, metrics);

    }

    /**
     * The popup fills the screen and takes focus through the constructor's last argument. The
     * blank BitmapDrawable background together with outside-touch lets taps outside dismiss it.
     */
    private void initializeSetting_Play() {
        popView = getLayoutInflater().inflate(R.layout.layout_play, null);
        popupWindowPlay = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow可触摸
        popupWindowPlay.setTouchable(true);
        popupWindowPlay.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow外部区域可触摸
        popupWindowPlay.setOutsideTouchable(true);
        currentColor = getResources().getColor(R.color.darkStyle_TextColor);
        imageBg = (ImageView) popView.findViewById(R.id.imageBg);

        lyricnum = 0;
        lyricScrolledListView = (VerticalScrolledListview) popView.findViewById(R.id.lyricScroll);
        // The lyric list is set up for 6 lines.
        lyricScrolledListView.initScrollView(6);
        layout = (RelativeLayout) popView.findViewById(R.id.setting_layout_play);
        SeekBar_Vol = (VerticalSeekBar) popView.findViewById(R.id.vSeekBarMusic);
        if (SeekBar_Vol != null) {
            int tmp = CooKaraClientLib.GetVolume();
            if ((tmp >= 0) & (tmp <= 100)) SeekBar_Vol.setProgress(tmp);
        }
        SeekBar_Mic = (VerticalSeekBar) popView.findViewById(R.id.vSeekBarMic);
        if (SeekBar_Mic != null) {
            int tmp = CooKaraClientLib.GetMic1Volume();
            if ((tmp >= 0) & (tmp <= 100)) SeekBar_Mic.setProgress(tmp);
        }
        SeekBar_Echo = (VerticalSeekBar) popView.findViewById(R.id.vSeekBarEcho);
        if (SeekBar_Echo != null) {
            int tmp = CooKaraClientLib.GetEcho();
            if ((tmp >= 0) & (tmp <= 100)) SeekBar_Echo.setProgress(tmp);
        }
        // Each slider sends its value to the lib only when the drag ends. It then sets
        // skipPlayInfoUpdate so the next poll does not move the slider back.
        SeekBar_Vol.setOnTouchListener(new VerticalSeekBar.OnTouchListener() {

            @Override
            public void move() {

            }

            @Override
            public void startMove() {

            }

            @Override
            public void endMove() {
                Log.e(TAG, "set music volume " + SeekBar_Vol.getProgress());
                CooKaraClientLib.SetVolume(SeekBar_Vol.getProgress());
                SeekBar_Vol.setProgress(SeekBar_Vol.getProgress());
                // Only raised from 0 to 1, so a skip that is already pending is not extended.
                if (skipPlayInfoUpdate == 0) skipPlayInfoUpdate = 1;
            }
        });
        SeekBar_Mic.setOnTouchListener(new VerticalSeekBar.OnTouchListener() {

            @Override
            public void move() {

            }

            @Override
            public void startMove() {

            }

            @Override
            public void endMove() {
                Log.i(TAG, "set mic volume " + SeekBar_Mic.getProgress());
                CooKaraClientLib.SetMic1Volume(SeekBar_Mic.getProgress());
                SeekBar_Mic.setProgress(SeekBar_Mic.getProgress());
                if (skipPlayInfoUpdate == 0) skipPlayInfoUpdate = 1;
            }
        });
        SeekBar_Echo.setOnTouchListener(new VerticalSeekBar.OnTouchListener() {

            @Override
            public void move() {

            }

            @Override
            public void startMove() {

            }

            @Override
            public void endMove() {
                Log.i(TAG, "set mic echo " + SeekBar_Echo.getProgress());
                CooKaraClientLib.SetEcho(SeekBar_Echo.getProgress());
                SeekBar_Echo.setProgress(SeekBar_Echo.getProgress());
                if (skipPlayInfoUpdate == 0) skipPlayInfoUpdate = 1;
            }
        });


        // Tapping the key value resets it. The reset value sent is 50 when DB_VERSION contains
        // "MK8168" and 0 otherwise; the display shows 0 either way.
        tvPorKey = (Button) popView.findViewById(R.id.tvPorKey);
        tvPorKey.setOnClickListener(view -> {
            long MilliSecTime = System.currentTimeMillis();

            if (MilliSecTime - CurClickTime < ClickInterval) return;
            // The MK8168 branch sends an absolute value, while the other branch in the step
            // buttons sends a relative step of ±1.
            if (DB_VERSION.contains("MK8168"))
                CooKaraClientLib.SetKey(50);
            else
                CooKaraClientLib.SetKey(0);
            CurrentKey = 0;
            tvPorKey.setText("0");
            CurClickTime = MilliSecTime;
            if (skipPlayInfoUpdate == 0) skipPlayInfoUpdate = 1;
        });
        tvPorKeyDown = (RippleImageView) popView.findViewById(R.id.tvPorKeyDown);
        // MK8168 models read the absolute key, move it 10 down through getTempoAndKey, and show
        // value / 8 - 6; for example 50 becomes 40 and shows -1. Other models send -1 and lower
        // CurrentKey, stopping at -6.
        tvPorKeyDown.setOnClickListener(view -> {
            long MilliSecTime = System.currentTimeMillis();

            if (MilliSecTime - CurClickTime < ClickInterval) return;
            if (DB_VERSION.contains("MK8168")) {
                int value = CooKaraClientLib.GetKey();
                CooKaraClientLib.SetKey(getTempoAndKey(value, -1));
                int keyValue = getTempoAndKey(value, -1) / 8 - 6;
                tvPorKey.setText("" + keyValue);
            } else {
                if (CurrentKey > -6) {
                    CurrentKey -= 1;
                    CooKaraClientLib.SetKey(-1);
                } else {
                    CurrentKey = -6;
                }
                tvPorKey.setText("" + CurrentKey);
            }
            CurClickTime = MilliSecTime;
            if (skipPlayInfoUpdate == 0) skipPlayInfoUpdate = 1;
        });
        tvPorKeyUp = (RippleImageView) popView.findViewById(R.id.tvPorKeyUp);
        // Mirror of key-down. For example 50 becomes 60 and shows 60 / 8 - 6 = 1. Other models
        // send +1 and stop at 6.
        tvPorKeyUp.setOnClickListener(view -> {
            long MilliSecTime = System.currentTimeMillis();

            if (MilliSecTime - CurClickTime < ClickInterval) return;
            if (DB_VERSION.contains("MK8168")) {
                int value = CooKaraClientLib.GetKey();
                CooKaraClientLib.SetKey(getTempoAndKey(value, 1));
                int keyValue = getTempoAndKey(value, 1) / 8 - 6;
                tvPorKey.setText("" + keyValue);
            } else {
                if (CurrentKey < 6) {
                    CurrentKey += 1;
                    CooKaraClientLib.SetKey(1);
                } else {
                    CurrentKey = 6;
                }
                tvPorKey.setText("" + CurrentKey);
            }
            CurClickTime = MilliSecTime;
            if (skipPlayInfoUpdate == 0) skipPlayInfoUpdate = 1;
        });

        tvPorTempo = (Button) popView.findViewById(R.id.tvPorTempo);
        tvPorTempo.setOnClickListener(view -> {
            long MilliSecTime = System.currentTimeMillis();

            if (MilliSecTime - CurClickTime < ClickInterval) return;
            if (DB_VERSION.contains("MK8168"))
                CooKaraClientLib.SetTempo(50);
            else
                CooKaraClientLib.SetTempo(0);
            CurrentTempo = 0;
            tvPorTempo.setText("0");
            CurClickTime = MilliSecTime;
            if (skipPlayInfoUpdate == 0) skipPlayInfoUpdate = 1;
        });
        tvPorTempoDown = (RippleImageView) popView.findViewById(R.id.tvPorTempoDown);
        // Tempo steps work like key steps: absolute steps of 10 on MK8168 models, otherwise
        // relative ±1 kept between -6 and 6.
        tvPorTempoDown.setOnClickListener(view -> {
            long MilliSecTime = System.currentTimeMillis();

            if (MilliSecTime - CurClickTime < ClickInterval) return;
            if (DB_VERSION.contains("MK8168")) {
                int value = CooKaraClientLib.GetTempo();
                CooKaraClientLib.SetTempo(getTempoAndKey(value, -1));
                int tempoValue = getTempoAndKey(value, -1) / 8 - 6;
                tvPorTempo.setText("" + tempoValue);
            } else {
                if (CurrentTempo > -6) {
                    CurrentTempo -= 1;
                    CooKaraClientLib.SetTempo(-1);
                } else {
                    CurrentTempo = -6;
                }
                tvPorTempo.setText("" + CurrentTempo);
            }
            CurClickTime = MilliSecTime;
            if (skipPlayInfoUpdate == 0) skipPlayInfoUpdate = 1;
        });
        tvPorTempoUp = (RippleImageView) popView.findViewById(R.id.tvPorTempoUp);
        tvPorTempoUp.setOnClickListener(view -> {
            long MilliSecTime = System.currentTimeMillis();

            if (MilliSecTime - CurClickTime < ClickInterval) return;
            if (DB_VERSION.contains("MK8168")) {
                int value = CooKaraClientLib.GetTempo();
                CooKaraClientLib.SetTempo(getTempoAndKey(value, 1));
                int tempoValue = getTempoAndKey(value, 1) / 8 - 6;
                tvPorTempo.setText("" + tempoValue);
            } else {
                if (CurrentTempo < 6) {
                    CurrentTempo += 1;
                    CooKaraClientLib.SetTempo(1);
                } else {
                    CurrentTempo = 6;
                }
                tvPorTempo.setText("" + CurrentTempo);
            }
            CurClickTime = MilliSecTime;
            if (skipPlayInfoUpdate == 0) skipPlayInfoUpdate = 1;
        });

        CurrentKey = 0;
        tvPorKey.setText("" + CurrentKey);
        CurrentTempo = 0;
        tvPorTempo.setText("" + CurrentTempo);
        tvPorSkip = (Button) popView.findViewById(R.id.tvPorSkip);
        tvPorSkip.setOnClickListener(view -> {
            long MilliSecTime = System.currentTimeMillis();
            if (MilliSecTime - CurClickTime > ClickInterval) {
                CooKaraClientLib.Skip();
                CurClickTime = MilliSecTime;
                Log.i(TAG, "onClick: Skip");
            }
        });

        tvPorMelody = (Button) popView.findViewById(R.id.tvPorMelody);
        tvPorMelody.setOnClickListener(view -> {

            long MilliSecTime = System.currentTimeMillis();

            if (MilliSecTime - CurClickTime > ClickInterval) {
                CooKaraClientLib.SetVocal(1);
                CurClickTime = MilliSecTime;
            }

        });

        // Pause() is sent whether playing or paused. The icon is switched ahead of time from the
        // last known status, and a later Stopped report resets it.
        buttonPlayPause = (RippleImageView) popView.findViewById(R.id.playpausebutton);
        buttonPlayPause.setOnClickListener(view -> {
            long MilliSecTime = System.currentTimeMillis();

            if (MilliSecTime - CurClickTime > ClickInterval) {
                Log.i(TAG, "set play pause : " + Constants.MUK_PLAT_STATUS);
                if (Constants.MUK_PLAT_STATUS.equals("Playing")) {
                    buttonPlayPause.setImageResource(R.drawable.icon_play);
                } else if (Constants.MUK_PLAT_STATUS.equals("Pause")) {
                    buttonPlayPause.setImageResource(R.drawable.icon_pause);
                }
                CooKaraClientLib.Pause();
                CurClickTime = MilliSecTime;
            }


        });
        buttonStop = (RippleImageView) popView.findViewById(R.id.stopbutton);
        buttonStop.setOnClickListener(view -> {
            long MilliSecTime = System.currentTimeMillis();

            if (MilliSecTime - CurClickTime > ClickInterval) {
                CooKaraClientLib.Stop();
                CurClickTime = MilliSecTime;
            }

        });
        buttonNext = (RippleImageView) popView.findViewById(R.id.nextbutton);
        buttonNext.setOnClickListener(view -> {
            long MilliSecTime = System.currentTimeMillis();

            if (MilliSecTime - CurClickTime > ClickInterval) {
                CooKaraClientLib.NextSong();
                CurClickTime = MilliSecTime;
            }

        });


        textView_SongName = (TextView) popView.findViewById(R.id.textView_SongName);
        imageView_back = (ImageView) popView.findViewById(R.id.imageView_back);

        layoutTitle = (LinearLayout) popView.findViewById(R.id.layoutTitle);
        loadBackgroundPhoto_Play();
        // Closing the popup also clears playDialogIsShow, which the disconnect handler checks.
        imageView_back.setOnClickListener(view -> {
            popupWindowPlay.dismiss();
            playDialogIsShow = false;

        });
        RippleList.setLinearLayout(this, layoutTitle, 1);
        getController_Play();
    }

    /* controller update color */
    private void getController_Play() {
        // Re-reads the mixer, key and tempo values and tints the sliders and buttons with the
        // saved accent colour. The casts require each button background to be a GradientDrawable.
        SharedPreferencesUtils.getParamDarkorNight(this, 1);
        int color = SharedPreferencesUtils.getParamUserDefineColor(this, 1);
        GradientDrawable background;
        int tmp = CooKaraClientLib.GetVolume();
        SeekBar_Vol.setSeekBarProgressColor(color);
        if ((tmp >= 0) & (tmp <= 100)) SeekBar_Vol.setProgress(tmp);
        tmp = CooKaraClientLib.GetMic1Volume();
        SeekBar_Mic.setSeekBarProgressColor(color);
        if ((tmp >= 0) & (tmp <= 100)) SeekBar_Mic.setProgress(tmp);
        tmp = CooKaraClientLib.GetEcho();
        SeekBar_Echo.setSeekBarProgressColor(color);
        if ((tmp >= 0) & (tmp <= 100)) SeekBar_Echo.setProgress(tmp);
        tmp = CooKaraClientLib.GetKey();
        if (tmp >= -6 && tmp <= 6) {
            CurrentKey = tmp;
            tvPorKey.setText("" + CurrentKey);
        }
        tmp = CooKaraClientLib.GetTempo();
        if (tmp >= 800 && tmp <= 1200) {
            CurrentTempo = (1000 - tmp) / 33;
            tvPorTempo.setText("" + CurrentTempo);
        }
        background = (GradientDrawable) tvPorKey.getBackground();
        background.setColor(color);
        tvPorKey.setBackground(background);

        background = (GradientDrawable) tvPorTempo.getBackground();
        background.setColor(color);
        tvPorTempo.setBackground(background);

        background = (GradientDrawable) tvPorSkip.getBackground();
        background.setColor(color);
        tvPorSkip.setBackground(background);

        background = (GradientDrawable) tvPorMelody.getBackground();
        background.setColor(color);
        tvPorMelody.setBackground(background);
    }

    /**
     * Chooses the popup background and lyric text colour from DayOrNight. Any value other than 1
     * gets the dark styling.
     */
    private void loadBackgroundPhoto_Play() {
        int accentColor = SharedPreferencesUtils.getParamUserDefineColor(this, 1);

        if (DayOrNight == 1) {
            layout.setBackground(getResources().getDrawable(R.drawable.bg01));
            currentColor = getResources().getColor(R.color.lrcTextColor);
            layoutTitle.setBackgroundColor(accentColor);

        } else {
            layout.setBackground(getResources().getDrawable(R.drawable.bg02));
            currentColor = getResources().getColor(R.color.night_SongTextColor);
            layoutTitle.setBackgroundColor(accentColor);
        }
    }

    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * Treats the five-digit display as a shift register: the leftmost digit drops off and the new
     * one is appended, so "00012" plus "3" becomes "00123". The name lookup then runs again.
     */
    private void ChangeTextNumber(String digit) {
        String buff = text_SongNumber.getText().toString();
        buff = buff.substring(1);
        buff += digit;

        text_SongNumber.setText(buff);
        SearchSongName(buff);

    }

    /**
     * parseInt removes the leading zeros, so "00123" queries SongIndex 123. If several rows match,
     * the last one's name wins; no match leaves the name empty; and with no catalogue open nothing
     * changes.
     */
    private void SearchSongName(String sNumber) {
        if (dbHandlePos >= 0 && dbHandle[dbHandlePos] != null) {
            String songName;
            int value = Integer.parseInt(sNumber);
            Cursor cursor = dbHandle[dbHandlePos].rawQuery("SELECT * FROM TableSong WHERE SongIndex=" + value, null);
            songName = "";
            while (cursor.moveToNext()) {
                songName = cursor.getString(cursor.getColumnIndex("SongName"));
            }
            cursor.close();
            text_SongName.setText(songName);
        }
    }

    /**
     * Resets the keypad to five zeros and clears the name.
     */
    private void clearNumberSong() {
        text_SongNumber.setText("00000");
        text_SongName.setText("");
    }

    /**
     * Copies the ordered number and name into the overlay. The overlay's screen position is
     * measured only on the first order after the keypad opens, and the overlay then flies toward
     * the screen's width and height.
     */
    private void anim_NumberSong_Init() {
        int[] xy = new int[2];
        anmi_SongNumber.setText(text_SongNumber.getText().toString());
        anmi_SongName.setText(text_SongName.getText().toString());
        int accentColor = SharedPreferencesUtils.getParamUserDefineColor(this, 0);
        anmi_SongNumber.setTextColor(accentColor);
        if (anmi_FromX == -1 || anmi_FromY == -1) {
            anmi_NumberLayout.getLocationOnScreen(xy);
            anmi_FromX = xy[0];
            anmi_FromY = xy[1];
        }

        Display dis = getWindow().getWindowManager().getDefaultDisplay();
        int width = dis.getWidth();
        int height = dis.getHeight();
        anim_NumberSong_Start(anmi_NumberLayout, anmi_FromX, anmi_FromY, width, height);
    }

    /**
     * Moves, shrinks and scales the overlay to zero over 1.2 s. translationY runs from fromY - 240
     * to fromY - toY; for example, fromY 900 on a 1920-pixel-high screen runs from 660 to -1020.
     * an1 is not added to the set.
     */
    private void anim_NumberSong_Start(LinearLayout linearLayout, int fromX, int fromY, int toX, int toY) {
        int num = 80;

        ObjectAnimator an1 = ObjectAnimator.ofFloat(linearLayout, View.ALPHA, 1f, 0f);
        ObjectAnimator an2 = ObjectAnimator.ofFloat(linearLayout, "translationY", fromY - num * 3, fromY - toY);
        ObjectAnimator an3 = ObjectAnimator.ofFloat(linearLayout, "translationX", fromX, toX);
        ObjectAnimator an4 = ObjectAnimator.ofFloat(linearLayout, "scaleY", 1f, 0f);
        ObjectAnimator an5 = ObjectAnimator.ofFloat(linearLayout, "scaleX", 1f, 0f);

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(an2, an3, an4, an5);
        anim.setDuration(1200);
        anim.start();
    }

    /**
     * A new keypad popup is built on every press. It is as tall as the fragment container, drops
     * below the app bar, and closes on an outside touch.
     */
    private void showRemoteSetting() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.fragmentlayout);

        layout.getHeight();
        Log.i(TAG, "showRemoteSetting pop height : " + layout.getHeight());
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.remote_setting, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, layout.getHeight());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);


        if (DayOrNight == 1) {
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffebebeb));
        } else if (DayOrNight == 2) {
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xff404040));
        }
        mPopupWindow.setAnimationStyle(R.style.anim_photo_select);

        mPopupWindow.setTouchable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        int accentColor = SharedPreferencesUtils.getParamUserDefineColor(this, 0);
        text_SongNumber = (TextView) view.findViewById(R.id.numberSong);
        text_SongNumber.setText("00000");
        text_SongNumber.setTextColor(accentColor);
        text_SongName = (TextView) view.findViewById(R.id.numberName);
        text_SongName.setText("");
        // The empty-name hint is drawn at 18 dp.
        SpannableString ss = new SpannableString(getResources().getString(R.string.error_input));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_SongName.setHint(new SpannedString(ss));

        buttonNum1 = (Button) view.findViewById(R.id.number1);
        buttonNum1.setOnClickListener(v -> ChangeTextNumber("1"));

        buttonNum2 = (Button) view.findViewById(R.id.number2);
        buttonNum2.setOnClickListener(v -> ChangeTextNumber("2"));

        buttonNum3 = (Button) view.findViewById(R.id.number3);
        buttonNum3.setOnClickListener(v -> ChangeTextNumber("3"));

        buttonNum4 = (Button) view.findViewById(R.id.number4);
        buttonNum4.setOnClickListener(v -> ChangeTextNumber("4"));

        buttonNum5 = (Button) view.findViewById(R.id.number5);
        buttonNum5.setOnClickListener(v -> ChangeTextNumber("5"));

        buttonNum6 = (Button) view.findViewById(R.id.number6);
        buttonNum6.setOnClickListener(v -> ChangeTextNumber("6"));

        buttonNum7 = (Button) view.findViewById(R.id.number7);
        buttonNum7.setOnClickListener(v -> ChangeTextNumber("7"));

        buttonNum8 = (Button) view.findViewById(R.id.number8);
        buttonNum8.setOnClickListener(v -> ChangeTextNumber("8"));

        buttonNum9 = (Button) view.findViewById(R.id.number9);
        buttonNum9.setOnClickListener(v -> ChangeTextNumber("9"));
        buttonNum0 = (Button) view.findViewById(R.id.number0);
        buttonNum0.setOnClickListener(v -> ChangeTextNumber("0"));

        buttonNumCancel = (Button) view.findViewById(R.id.numberCancel);
        buttonNumCancel.setOnClickListener(v -> clearNumberSong());

        buttonNumDelete = (Button) view.findViewById(R.id.numberDelete);
        // Shifts the digits right and pads a leading zero, so "00123" becomes "00012", and looks
        // the name up again.
        buttonNumDelete.setOnClickListener(v -> {
            String buff = text_SongNumber.getText().toString();
            buff = buff.substring(0, buff.length() - 1);
            buff = "0" + buff;
            text_SongNumber.setText(buff);
            SearchSongName(buff);
        });
        buttonNumRes = (Button) view.findViewById(R.id.numberRes);
        buttonNumRes.setTextColor(accentColor);
        // Reserving needs a login and a number whose name was found. AddOrder receives the number
        // and Constants.getCurrentSecond(), and then the fly-out animation plays.
        buttonNumRes.setOnClickListener(v -> {
            if (Cookara.LoginStatus == 0) {
                ToastUtils.showtoast(this, getResources().getString(R.string.needconnecthint));
                return;
            }
            String str = text_SongName.getText().toString();
            if (str.length() == 0) {
                ToastUtils.showtoast(this, getResources().getString(R.string.error_input2));
            } else {
                CooKaraClientLib.AddOrder(text_SongNumber.getText().toString(), "" + Constants.getCurrentSecond());
                anim_NumberSong_Init();
            }
        });
        buttonNumPlay = (Button) view.findViewById(R.id.numberPlay);
        buttonNumPlay.setTextColor(accentColor);

        // Same checks as reserving, but PlayEx starts the song at once and plays no animation.
        buttonNumPlay.setOnClickListener(v -> {
            if (Cookara.LoginStatus == 0) {
                ToastUtils.showtoast(this, getResources().getString(R.string.needconnecthint));
                return;
            }
            String str = text_SongName.getText().toString();
            if (str.length() == 0) {
                ToastUtils.showtoast(this, getResources().getString(R.string.error_input2));
            } else {
                CooKaraClientLib.PlayEx(text_SongNumber.getText().toString());
            }
        });
        anmi_NumberLayout = (LinearLayout) view.findViewById(R.id.anim_SongInfo);
        anmi_FromX = -1;
        anmi_FromY = -1;
        anmi_SongNumber = (TextView) view.findViewById(R.id.anim_numberSong);
        anmi_SongName = (TextView) view.findViewById(R.id.anim_numberName);

        mPopupWindow.showAsDropDown(findViewById(R.id.appBarLayoutUp));
    }

    /**
     * Called from the poll thread, so the icon change is posted to the UI thread. State 4 with a
     * login shows connected and state 5 shows disconnected. Any other state steps through three
     * frames, one per poll tick.
     */
    private void showConnect() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (NextStatus == 4 && Cookara.LoginStatus == 1) {
                        imageViewConnect.setImageResource(R.drawable.icon_connected);
                    } else if (NextStatus == 5) {
                        imageViewConnect.setImageResource(R.drawable.icon_disconnect);
                    } else {
                        connectingFrame++;
                        if (connectingFrame == 1) {
                            imageViewConnect.setImageResource(R.drawable.icon_connect1);
                        } else if (connectingFrame == 2) {
                            imageViewConnect.setImageResource(R.drawable.icon_connect2);
                        } else if (connectingFrame == 3) {
                            imageViewConnect.setImageResource(R.drawable.icon_connect3);
                            connectingFrame = 0;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取歌词
     *
     */
    private void getLrc() {
        // Fetches up to four new lyric lines per call and stops at the first empty one. lyricnum
        // moves past each fetched line, so each line is added once; for example, with lyricnum 10
        // and two lines ready, it adds 10 and 11 and ends at 12. When nothing is playing, the
        // lyrics and names are blanked.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Constants.MUK_PLAT_STATUS.equals("Playing") || Constants.MUK_PLAT_STATUS.equals("Pause")) {
                        for (int i = 0; i < 4; i++) {
                            String lrc = CooKaraClientLib.GetLyricString(lyricnum);
                            if (lrc.length() <= 0) {
                                break;
                            }
                            textView_playingLyric.setText(lrc);
                            lyricScrolledListView.addScrollView(lrc);
                            lyricnum++;
                        }
                    } else {
                        lyricnum = 0;
                        lyricScrolledListView.clearScrollView();
                        textView_playingSongName.setText(" ");
                        textView_playingLyric.setText(" ");
                        textView_SongName.setText(" ");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Each swatch saves its index at once and posts its colour as MSG_COLOR_CHANGE 300 ms later.
     * The saved index then restores the highlight, and -1 highlights nothing.
     */
    private void initColorSelector() {
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.moreset).findViewById(R.id.horizontalScrollView);
        TextView textViewColorMore = (TextView) findViewById(R.id.moreset).findViewById(R.id.textViewColorMore);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        for (int i = 0; i < colorSelectViews.length; i++) {
            colorSelectViews[i] = (ColorSelectView) findViewById(colorSelectIDs[i]);
            int position = i;
            colorSelectViews[i].setOnClickListener(view -> {
                Message message = mHandler.obtainMessage();
                SharedPreferencesUtils.setParamUserImageSelectBlockColor(this, position);
                message.what = MSG_COLOR_CHANGE;
                message.obj = colorSelectViews[position].getBgColor();
                mHandler.sendMessageDelayed(message, 300);
                setSelect(position);
            });
        }
        setSelect(SharedPreferencesUtils.getParamUserImageSelectBlockColor(this));
        ImageView imageView_hideColor = (ImageView) findViewById(R.id.moreset).findViewById(R.id.imageView_hideColor);
        RelativeLayout layout_colorSelector = (RelativeLayout) findViewById(R.id.moreset).findViewById(R.id.layout_colorSelector);
        textViewColorMore.setOnClickListener(view -> layout_colorSelector.setVisibility(View.VISIBLE));
        imageView_hideColor.setOnClickListener(view -> layout_colorSelector.setVisibility(View.GONE));
    }

    private void setSelect(int position) {
        for (int i = 0; i < colorSelectViews.length; i++) {
            if (position == i)
                colorSelectViews[position].setSelect();
            else
                colorSelectViews[i].setNoSelect();
        }
    }


    /**
     * Highlights tab selectedID, dims the others to half alpha, and switches to page selectedID +
     * 1. The badge follows the reserved tab's highlighted or dimmed look.
     */
    private void SetChecked(int selectedID) {
        selectedButtonID = selectedID;
        for (int i = 0; i < buttonGroup.size(); i++) {
            if (selectedID == i) {
                changeFragment((i + 1));
                buttonGroup.get(i).setAlpha(1f);
                buttonGroup.get(i).setSelected(true);
                if (i == PROG_FRAGMENT_INDEX) {
                    textView_bagde.setAlpha(1f);
                    textView_bagde.setTextColor(Color.WHITE);

                    GradientDrawable gradientDrawable = (GradientDrawable) textView_bagde.getBackground();
                    gradientDrawable.setStroke(3, Color.WHITE);
                    textView_bagde.setBackground(gradientDrawable);
                }
            } else {
                buttonGroup.get(i).setAlpha(0.5f);
                buttonGroup.get(i).setSelected(false);
                if (i == PROG_FRAGMENT_INDEX) {
                    textView_bagde.setAlpha(0.5f);
                    textView_bagde.setTextColor(Color.parseColor("#eeeeee"));

                    GradientDrawable gradientDrawable = (GradientDrawable) textView_bagde.getBackground();
                    gradientDrawable.setStroke(3, Color.parseColor("#eeeeee"));
                    textView_bagde.setBackground(gradientDrawable);
                }
            }
        }
    }


    /**
     * Hides the fragment for a page id. Any other id, such as 0 before the first page, hides
     * nothing.
     */
    public static void hideFragment(FragmentTransaction ft, int page) {
        switch (page) {
            case FAVO_FRAGMENT_NUM:
                ft.hide(favoFragment);
                break;
            case SINGER_FRAGMENT_NUM:
                ft.hide(singerFragment);
                break;
            case SONG_FRAGMENT_NUM:
                ft.hide(songFragment);
                break;
            case RECORD_FRAGMENT_NUM:
                ft.hide(recordFragment);
                break;
            case PROG_FRAGMENT_NUM:
                ft.hide(proFragment);
                break;
            case SINGERSONG_FRAGMENT_NUM:
                ft.hide(singerSongsFragment);
                break;

        }

    }

    /**
     * Each fragment is added with the page id as its tag ("1" to "6") the first time, and the app
     * title changes to match. The singer-songs page reuses the song title.
     */
    public static void addShow(FragmentTransaction ft, int page) {
        if (page == RECORD_FRAGMENT_NUM) {
            if (!recordFragment.isAdded()) {
                ft.add(R.id.fragmentlayout, recordFragment, "1");
            }
            appTitleView.setText(R.string.RecordTitle);
            ft.show(recordFragment);
        }
        if (page == SINGER_FRAGMENT_NUM) {

            if (!singerFragment.isAdded()) {
                ft.add(R.id.fragmentlayout, singerFragment, "2");
            }
            appTitleView.setText(R.string.SingerTitle);

            ft.show(singerFragment);
        }

        if (page == SONG_FRAGMENT_NUM) {
            if (!songFragment.isAdded()) {
                ft.add(R.id.fragmentlayout, songFragment, "3");
            }
            appTitleView.setText(R.string.SongTitle);
            ft.show(songFragment);
        }
        if (page == FAVO_FRAGMENT_NUM) {
            if (!favoFragment.isAdded()) {
                ft.add(R.id.fragmentlayout, favoFragment, "4");
            }
            appTitleView.setText(R.string.FavoriteTitle);
            ft.show(favoFragment);
        }
        if (page == PROG_FRAGMENT_NUM) {
            if (!proFragment.isAdded()) {
                ft.add(R.id.fragmentlayout, proFragment, "5");
            }
            appTitleView.setText(R.string.ReservedTitle);
            ft.show(proFragment);
        }
        if (page == SINGERSONG_FRAGMENT_NUM) {
            if (!singerSongsFragment.isAdded()) {
                ft.add(R.id.fragmentlayout, singerSongsFragment, "6");
            }
            appTitleView.setText(R.string.SongTitle);
            ft.show(singerSongsFragment);
        }

    }

    public static RippleImageView imageViewProg;

    /**
     * The first call always shows the song page. Later calls slide in a direction chosen by
     * comparing page ids, and no animation is set when the ids are equal. Re-selecting the current
     * page hides and shows the same fragment in one transaction. When DB_VERSION equals
     * "MK-8509-MO-A", the reserved page is refused and the empty transaction still commits.
     */
    public void changeFragment(int page) {
        exitSoftKeyboard();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        if (pagesShown == 0) {
            pagesShown = 1;
            addShow(fragmentTransaction, SONG_FRAGMENT_NUM);
            fragmentNow = SONG_FRAGMENT_NUM;
        } else {
            if (fragmentNow > page) {
                fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
            } else if (fragmentNow < page) {
                fragmentTransaction.setCustomAnimations(R.anim.back_left_in, R.anim.back_right_out);
            }
            switch (page) {
                case SINGERSONG_FRAGMENT_NUM:
                    hideFragment(fragmentTransaction, fragmentNow);
                    addShow(fragmentTransaction, SINGERSONG_FRAGMENT_NUM);
                    fragmentNow = SINGERSONG_FRAGMENT_NUM;
                    break;
                case FAVO_FRAGMENT_NUM:
                    hideFragment(fragmentTransaction, fragmentNow);
                    addShow(fragmentTransaction, FAVO_FRAGMENT_NUM);
                    fragmentNow = FAVO_FRAGMENT_NUM;
                    break;
                case SINGER_FRAGMENT_NUM:
                    hideFragment(fragmentTransaction, fragmentNow);
                    addShow(fragmentTransaction, SINGER_FRAGMENT_NUM);
                    fragmentNow = SINGER_FRAGMENT_NUM;
                    break;
                case SONG_FRAGMENT_NUM:
                    hideFragment(fragmentTransaction, fragmentNow);
                    addShow(fragmentTransaction, SONG_FRAGMENT_NUM);
                    fragmentNow = SONG_FRAGMENT_NUM;
                    break;
                case RECORD_FRAGMENT_NUM:
                    hideFragment(fragmentTransaction, fragmentNow);
                    addShow(fragmentTransaction, RECORD_FRAGMENT_NUM);
                    fragmentNow = RECORD_FRAGMENT_NUM;
                    break;
                case PROG_FRAGMENT_NUM:
                    if (DB_VERSION.equals("MK-8509-MO-A")) break;
                    hideFragment(fragmentTransaction, fragmentNow);
                    addShow(fragmentTransaction, PROG_FRAGMENT_NUM);
                    fragmentNow = PROG_FRAGMENT_NUM;
                    break;

            }
        }


        fragmentTransaction.commit();
    }

    /**
     * On success, reads the chosen server's name and IP from the lib by index; otherwise both
     * fields show the disconnect text.
     */
    private void connectSuccessOrFail(int position, boolean ifSuccess) {

        if (ifSuccess) {
            String serverName = CooKaraClientLib.GetCooKaraServerNameByIndex(position);
            String serverip = CooKaraClientLib.GetCooKaraServerIPByIndex(position);
            textView_connect_ip.setText(serverip);
            textView_connect_name.setText(serverName);
        } else {
            textView_connect_ip.setText(getString(R.string.disconnect));
            textView_connect_name.setText(getString(R.string.disconnect));
        }
    }

    AlertDialog ipListsDialog;


    /**
     * Builds ipListsDialog without showing it; callers call show(). Each row reads "[ip]name".
     * Source 2 adds a title and leaves out the Scan button; other sources get a Scan button that
     * posts MSG_SCAN_UPDATE.
     */
    public void showIPServiceAlert(List<ServerInformation> ipLists, int source) {
        AlertDialog.Builder ipSelectDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        serverItems = new String[ipLists.size()];
        if (source == 2) {
            ipSelectDialog.setTitle(getString(R.string.MoreCookara));
        }
        for (int i = 0; i < ipLists.size(); i++) {
            serverItems[i] = "[" + ipLists.get(i).getServerIP() + "]" + ipLists.get(i).getServerName();
        }

        ipSelectDialog.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
        });
        if (source != 2) {
            ipSelectDialog.setPositiveButton(getString(R.string.scan), (dialogInterface, i) -> {
                serverItems = null;

                mHandler.sendEmptyMessageDelayed(MSG_SCAN_UPDATE, 10);
            });
        }
        ipSelectDialog.setItems(serverItems, (dialogInterface, which) -> {
            String ip = ipLists.get(which).getServerIP();
            // Switching while logged in clears the login, the database status and the digest, so
            // the check thread fetches the new server's catalogue. The network is paused and
            // resumed before connecting. With source 2, row 0 keeps the current connection.
            if (Cookara.LoginStatus == 1) {
                connectIndex = which;
                if ((source == 2) && (which == 0)) {

                } else {
                    Cookara.LoginStatus = 0;
                    Cookara.DBStatus = -1;
                    CurrentDBMD5 = "";
                    Log.i(TAG, "onClick: connected to connect " + connectIndex);
                    CooKaraClientLib.NetWorkPause();
                    CooKaraClientLib.NetWorkResume(1);
                    CooKaraClientLib.ConnectToServer(ip, "");
                    connectIndex = which;
                    mHandler.sendEmptyMessageDelayed(MSG_IP_CHANGE, 100);
                }
            } else {
                CooKaraClientLib.ConnectToServer(ip, "");
                connectIndex = which;
                Log.i(TAG, "onClick: disconnected to connect " + connectIndex);
                mHandler.sendEmptyMessageDelayed(MSG_IP_CHANGE, 100);
            }
            dialogInterface.dismiss();
        });

        ipListsDialog = ipSelectDialog.create();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInfo message) {
        if (message == null)
            return;

        if (textView_bagde != null && message.getStyle() != 1) {
            message.getStyle();
        }
    }

    /**
     * Starts MainActivity with "type" and "dbString" extras from any context.
     */
    public static void actionActivity(Context context, int type, String dbString) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("dbString", dbString);
        context.startActivity(intent);

    }

    /**
     * Returns true as soon as a server IP repeats. For example, IPs a, b, a return true at index
     * 2.
     */
    private boolean deviceIsRepeat() {
        int total = CooKaraClientLib.GetCooKaraServerCount();
        List<String> seenIps = new ArrayList<String>();
        for (int index = 0; index < total; index++) {
            String ServerIP = CooKaraClientLib.GetCooKaraServerIPByIndex(index);
            if (seenIps.contains(ServerIP)) {
                return true;
            }
            seenIps.add(ServerIP);
        }
        return false;
    }

    /**
     * Storage goes under the external files directory, or internal storage when that is
     * unavailable, with "Rec" and "db" subfolders. The paths must be set before the check thread
     * starts, because it builds catalogue folders from CooKaraDBFolder.
     */
    public void initialCookaraDB() {
        mContext = getApplicationContext();
        try {

            File externalDir = mContext.getExternalFilesDir(null);
            if (externalDir != null) {
                externalDir.mkdirs();
                CooKaraFolder = externalDir.getCanonicalPath();
            } else {
                CooKaraFolder = mContext.getFilesDir().getCanonicalPath();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        Cookara.CooKaraRecordFolder = CooKaraFolder + File.separator + "Rec";
        Cookara.CooKaraDBFolder = CooKaraFolder + File.separator + "db";
        Cookara.PATH_DB = CooKaraFolder;

        broadcastManager = LocalBroadcastManager.getInstance(this);
        RunFlag = true;
        cookaraCheckDBThread = new CooKaraCheckDBThread();
        cookaraCheckDBThread.start();
        // Handing mHandler to the lib here is what lets its login, status and progress messages
        // reach the switch above.
        CooKaraClientLib.mHandler = mHandler;
        SendNickNameToMachine();
        myCookara.SetCookaraInfo(getApplicationContext());
        new ConnectedThread().start();

        createDB(this);

    }

    public void GetSingerNameAndSongName() {
        // tryLock makes a call that overlaps a running one skip instead of wait. Names are fetched
        // only when the lib reports a lyric update, and the views are updated through the handler.
        if (lock.tryLock()) {
            try {
                int ifNeedUpdate = CooKaraClientLib.IfNeedUpdateLyric();
                if (ifNeedUpdate == 1) {
                    currentSongName = CooKaraClientLib.GetCurrentSongName();
                    currentSingerName = CooKaraClientLib.GetCurrentSingerName();
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_SONG_AND_SINGER_NAME;
                    mHandler.sendMessage(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    public void GetProNum() {
        try {
            // The size is fetched again for storage after the compare. The badge shows the count
            // and hides at 0.
            if (ProSize != CooKaraClientLib.GetRevSongSize()) {
                ProSize = CooKaraClientLib.GetRevSongSize();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ProSize != 0) {
                            textView_bagde.setVisibility(View.VISIBLE);
                            textView_bagde.setText("" + ProSize);
                            textView_bagde.setTextColor(Color.WHITE);
                        } else {
                            textView_bagde.setVisibility(View.GONE);
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a worker thread, copies both bundled databases if they are missing. It then makes sure
     * the Favo and Table_LocalRec tables exist in the database opened by
     * DBHelp.getDataBase(Cookara.DBNameForCookara).
     */
    public void createDB(final Context context) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        copyLocalDBToDatabases(context, Cookara.DBNameForSong);
                        copyLocalDBToDatabases(context, Cookara.DBNameForCookara);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    SQLiteDatabase database = DBHelp.getDataBase(Cookara.DBNameForCookara);
                    database.execSQL("create table if not exists Favo(_id integer primary key autoincrement," + "SongIndex varchar(20)," + "SingerName varchar(4)," + "SongName varchar(100),"
                            + "SubFileType varchar(10)," + "FileType integer)");
                    database.execSQL("create table if not exists Table_LocalRec(_id integer primary key autoincrement, " +
                            "SongIndex varchar(20), " +
                            "SongPath varchar(500)," +
                            "SongName varchar(50)," +
                            "SingerName varchar(50)," +
                            "FileType integer)");
                    database.close();
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /***
     * Copies a database from assets to Cookara.PATH_DB if it is not there yet.
     */
    public boolean copyLocalDBToDatabases(Context context, String dbfilename) throws IOException {
        // An existing file is kept as it is. Otherwise the asset is copied in 1 KB chunks. The
        // method returns true in both cases, and an IOException escapes to the caller.
        String outFileName = Cookara.PATH_DB + File.separator + dbfilename;
        File dbFolder = new File(Cookara.PATH_DB);
        if (!dbFolder.mkdirs()) {
            dbFolder.mkdirs();
        }
        File dbFile = new File(outFileName);
        if (dbFile.exists()) return true;
        // 打开asset中的db文件 --得到数据库的输入流
        InputStream myInput = context.getAssets().open(dbfilename);
        // 得到数据库的输出流
        OutputStream myOutput = new FileOutputStream(outFileName);

        // 拷贝
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // 关闭文件流
        myOutput.flush();
        myOutput.close();
        myInput.close();
        return true;
    }


    /**
     * Connection state machine that steps once a second while RunFlag is set. 0 checks Wi-Fi, 1
     * waits and retries, 2 looks for servers, 3 picks or connects, 4 is settled and 5 has given
     * up. -1 comes from the Wi-Fi-off callback and matches no branch, so the loop idles until
     * Wi-Fi returns.
     */
    public class ConnectedThread extends Thread {
        @Override
        public void run() {
            super.run();

            int LastNextStatus = 0;
            while (RunFlag) {
                try {
                    // A snapshot of the state for this pass. RetryTimes resets on every state
                    // change, so it counts passes spent in one state.
                    int status = NextStatus;
                    if (status != LastNextStatus) {
                        LastNextStatus = status;
                        RetryTimes = 0;
                        Log.i(TAG, "run: STATUS: " + status + ", " + WaitforNext);
                    }

                    if (status == 0) {

                        // wifiIsOpen switches Wi-Fi on when it is off and returns false for this
                        // pass, so state 1 follows and the next pass checks again.
                        if (wifiIsOpen()) {
                            if (wifiIsConnected()) {
                                NextStatus = 2;

                            } else {
                                NextStatus = 1;
                            }
                        } else {
                            NextStatus = 1;

                        }
                    } else if (status == 1) {
                        if (RunFlag)
                            NextStatus = 0;
                        // Counts visits to state 1 across passes. The third visit moves to 5:
                        // visits give 1 and 2, both back to 0, then 3, which is above 2, so the
                        // state becomes 5 and the count resets.
                        WaitforNext++;
                        if (WaitforNext > 2) {
                            NextStatus = 5;
                            WaitforNext = 0;
                        }

                    } else if (status == 2) {
                        // When the lib knows no server, a forced search runs once per pass. After
                        // three empty passes RetryTimes exceeds 2 and the machine falls back to
                        // state 1.
                        int total = CooKaraClientLib.GetCooKaraServerCount();
                        Log.i(TAG, "connect thread : status 2, count " + total);

                        if (total == 0) {
                            CooKaraClientLib.ForceSearchCooKaraServer();
                            total = CooKaraClientLib.GetCooKaraServerCount();
                            Log.i(TAG, "connect thread force search : status 2, count " + total);
                        }

                        if (total == 0) {
                            RetryTimes++;
                        } else {
                            NextStatus = 3;
                        }
                        if (RetryTimes > 2) {
                            NextStatus = 1;
                        }
                    } else if (status == 3) {
                        // Moves to 4 before acting. Two or more servers open a chooser on the UI
                        // thread, but only while Wi-Fi is on; repeated IPs send the machine to
                        // state 1 instead. A single server is connected to directly, and none
                        // sends it to 1.
                        NextStatus = 4;
                        int total = CooKaraClientLib.GetCooKaraServerCount();
                        Log.i(TAG, "connect thread : status 3, count " + total);
                        for (int i1 = 0; i1 < total; i1++) {
                            Log.i(TAG, "run: ip name: " + CooKaraClientLib.GetCooKaraServerIPByIndex(i1) + "----" + CooKaraClientLib.GetCooKaraServerNameByIndex(i1));
                        }

                        if (total >= 2) {
                            runOnUiThread(() -> {
                                if (WifiStatus) {
                                    if (!deviceIsRepeat()) {
                                        showDevices();
                                    } else {
                                        Log.i(TAG, "run: STATUS ErrorTag: IP repeat  run in nextStatus==1!!");
                                        NextStatus = 1;
                                    }
                                }
                            });

                        } else if (total == 1) {
                            Log.i(TAG, "run: " + total + "-- start connectedBy index ");
                            String ip = CooKaraClientLib.GetCooKaraServerIPByIndex(0);
                            Log.i(TAG, "get connect ip : " + ip);
                            CooKaraClientLib.ConnectToServer(ip, "");
                        } else {
                            // no servers
                            NextStatus = 1;

                        }

                    } else if (NextStatus != 4) {
                    }
                    // Any exception in a pass is only logged, and the loop keeps running.
                    sleep(1000);
                } catch (Exception e) {
                    Log.d(TAG, "ErrorTag connected Thread: " + e.toString());

                }
            }
        }
    }


    /**
     * play
     */

    private void afterLoadDb() {
        // Once per catalogue load (DBStatus 2), asks for the first order page with QueryOrder(0,
        // 10), the volume info and the record list.
        if (Cookara.DBStatus == 2) {
            if (afterDbLoadRunOnce) {
                afterDbLoadRunOnce = false;
                CooKaraClientLib.QueryOrder(0, 10);

                CooKaraClientLib.QueryVolInfo();
                reqRecordInfo();
            }
        }
    }


    /**
     * Record count last requested. reqRecordInfo asks for the list again only when the lib reports
     * a different total.
     */
    public static int lastRecSongCount = 0;

    /**
     * Runs on the poll thread and blocks it for 80 ms per request.
     */
    private void reqRecordInfo() {
        CooKaraClientLib.QueryCommandRecListCount();
        int total = CooKaraClientLib.GetRecListCount();
        Log.i(TAG, "request record info [" + total + " - " + lastRecSongCount + "]");
        // request the list in blocks of 8, newest first
        if (total != lastRecSongCount) {
            lastRecSongCount = total;
            int start, end;
            while (true) {
                start = total - 8;
                end = total - 1;
                start = start < 0 ? 0 : start;

                CooKaraClientLib.QueryCommandRecListInfo(start, end);
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (start <= 0) {
                    break;
                }
                total = start;
            }
        }
    }


    /**
     * Every 1.5 s while logged in, it compares the server's catalogue digest with CurrentDBMD5 and
     * moves DBStatus along its path. -1 means none or failed, 0 means downloading, 1 means the
     * file is present and ready to open, and 2 means it is open.
     */
    public class CooKaraCheckDBThread extends Thread {
        @Override
        public void run() {
            while (RunFlag) {
                boolean locked = false;
                try {
                    // dbLock is shared with onResume, which also closes and reopens the current
                    // handle. tryLock means either side skips its turn instead of waiting on the
                    // other.
                    if (dbLock.tryLock()) {
                        locked = true;
                        if (Cookara.LoginStatus == 1) {
                            String MD5 = CooKaraClientLib.GetDBMD5();
                            if (Cookara.DBStatus == 1) {
                                // Opens the new file in the slot that is not current and only then
                                // moves dbHandlePos. For example, with pos 0 it closes and reopens
                                // slot 1 and sets pos to 1, so readers never see a closed current
                                // handle during the swap.
                                int nextPos = (dbHandlePos + 1) % 2;
                                if (dbHandle[nextPos] != null) {
                                    dbHandle[nextPos].close();
                                }
                                try {
                                    dbHandle[nextPos] = SQLiteDatabase.openDatabase(Cookara.NowCooKaraDBFolder + File.separator + Cookara.DBNameForSong, null,
                                            SQLiteDatabase.OPEN_READONLY);
                                    dbHandlePos = nextPos;

                                    // The path is saved as "DBPATH" so the next launch reopens
                                    // this catalogue in onCreate.
                                    String dbString = Cookara.NowCooKaraDBFolder + File.separator + Cookara.DBNameForSong;
                                    SharedPreferences shared = getSharedPreferences("com.belnolia.cookaraclient1", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor shareEdit = shared.edit();
                                    shareEdit.putString("DBPATH", dbString);
                                    shareEdit.commit();

                                    if (dbHandle[dbHandlePos] != null) {
                                        Cookara.DBStatus = 2;
                                        afterDbLoadRunOnce = true;
                                        // Announces the new catalogue through the local broadcast
                                        // manager, and re-arms afterLoadDb for one more run.
                                        Intent intent = new Intent("android.intent.action.dbready");
                                        broadcastManager.sendBroadcast(intent);
                                    } else {
                                        Cookara.DBStatus = -1;
                                    }
                                } catch (Exception e) {
                                    Cookara.DBStatus = -1;
                                }
                            } else {
                                // Only a new, non-empty digest that is at least as long as the
                                // current one triggers a reload; the value "1" is ignored. An "MD"
                                // prefix is dropped before the digest is compared with the stored
                                // one and used as a folder name.
                                if (MD5.startsWith("MD")) {
                                    MD5 = MD5.substring(2);
                                }
                                if (MD5.length() > 0 && !CurrentDBMD5.equals(MD5) && MD5.length() >= CurrentDBMD5.length() && !MD5.equals("1")) {
                                    // A digest longer than 30 characters names the folder directly
                                    // under CooKaraDBFolder. A shorter one uses the server's
                                    // custom id and database version as two nested folders.
                                    String dbStr = Cookara.CooKaraDBFolder + File.separator + MD5;
                                    if (MD5.length() <= 30) {
                                        dbStr = Cookara.CooKaraDBFolder + File.separator
                                                + CooKaraClientLib.QueryCustomID() + File.separator + CooKaraClientLib.QueryDBVersion();
                                    }
                                    DB_VERSION = CooKaraClientLib.QueryDBVersion();
                                    Cookara.dbStr = dbStr;
                                    File file = new File(Cookara.dbStr);
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    Cookara.NowCooKaraDBFolder = Cookara.dbStr;
                                    // When the song file is missing, a non-cancelable progress
                                    // dialog appears and the file is requested. DBStatus stays 0
                                    // until the handler's progress case reaches 100. An existing
                                    // file goes straight to 1 and opens on the next pass.
                                    File f = new File(Cookara.dbStr + File.separator + Cookara.DBNameForSong);
                                    if (!f.exists()) {
                                        runOnUiThread(() -> {
                                            String title = getResources().getString(R.string.LoadingText);
                                            pbarDialog = new ProgressDialog(MainActivity.this);
                                            pbarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                            pbarDialog.setMessage(title);
                                            pbarDialog.setCancelable(false);
                                            // Cancelling clears the login, the database status and
                                            // the digest, so the download starts again on the next
                                            // successful pass.
                                            pbarDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {
                                                pbarDialog.dismiss();
                                                Cookara.LoginStatus = 0;
                                                Cookara.DBStatus = -1;
                                                CurrentDBMD5 = "";
                                                CooKaraClientLib.SetCooKaraConnectByIndex(connectIndex);
                                            });
                                            pbarDialog.show();
                                        });

                                        Cookara.DBStatus = 0;
                                        CooKaraClientLib.AskForDBFile(Cookara.dbStr, Cookara.DBNameForSong);
                                    } else {
                                        Cookara.DBStatus = 1;
                                    }
                                    // The digest is stored even while a download is pending, so
                                    // the same digest does not start a second download.
                                    CurrentDBMD5 = MD5;
                                }
                            }
                        }

                        Thread.sleep(1500);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (locked) {
                        dbLock.unlock();
                    }
                }
            }
            // Runs after RunFlag clears, which onDestroy waits for with join.
            if (dbHandle[0] != null) {
                dbHandle[0].close();
            }
            if (dbHandle[1] != null) {
                dbHandle[1].close();
            }
        }
    }

    /**
     * Switches Wi-Fi on if needed and starts the hotspot scan. It resumes the lib only when Wi-Fi
     * is already connected.
     */
    public void NetWorkResume() {

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        Message msg = new Message();
        msg.what = MSG_SCAN_WIFI;
        mHandler.sendMessage(msg);

        if (wifiNetworkInfo.isConnected()) {
            CooKaraClientLib.NetWorkResume(0);
        }


    }


    NetworkReceiver networkReceiver;

    /**
     * Listens for signal, network-state and Wi-Fi-state changes. State 0 pauses the lib and parks
     * ConnectedThread at -1. State 1 resumes the lib and restarts the machine at 0 after 200 ms.
     */
    private void register() {
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, filter);
        networkReceiver.setWifiStatusChange(state -> {
            if (state == 0) { //wifi状态关闭
                WifiStatus = false;
                NextStatus = -1;
                try {
                    CooKaraClientLib.NetWorkPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state == 1) { //wifi状态打开
                WifiStatus = true;
                CooKaraClientLib.NetWorkResume(0);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                NextStatus = 0;
            }

        });
    }

    /***
     * 解绑receiver
     */
    private void unRegister() {
        unregisterReceiver(networkReceiver);
    }


    /**
     * Pauses the lib when Wi-Fi is disabled or failing over, and resumes it once Wi-Fi connects.
     */
    public class NetState extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (!wifiManager.isWifiEnabled() || wifiNetwork.isFailover()) {
                CooKaraClientLib.NetWorkPause();
            } else {
                if (wifiNetwork.isConnected()) {
                    CooKaraClientLib.NetWorkResume(0);
                    WifiInfo info = wifiManager.getConnectionInfo();
                    info.getIpAddress();
                    Log.i(TAG, "onReceive: --" + info.getSSID());
                }
            }
        }
    }


    /**
     * WaitforNext counts state-1 visits, NextStatus is the ConnectedThread state, and RetryTimes
     * counts empty server searches in state 2.
     */
    private int WaitforNext = 0;
    private int NextStatus = 0;
    private volatile Thread pollThread;
    private int RetryTimes = 0;
    boolean WifiStatus = true;

    public static String CooKaraFolder = "";

    /**
     * Sends the Bluetooth adapter name when a Bluetooth adapter exists, and the device model
     * otherwise.
     */
    private void SendNickNameToMachine() {
        String deviceName = Build.MODEL;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            deviceName = bluetoothAdapter.getName();
        }
        CooKaraClientLib.SetNickName(deviceName, "com/belnolia/cookara/CooKaraClientLib");
    }

    //定义按键动作
    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event){
        // Back first closes the settings sheet. On the singer-songs page it returns to the singer
        // list; elsewhere a second press within 2 s exits. Every path returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (behaviorSetting != null) {
                if (behaviorSetting.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    behaviorSetting.setState(BottomSheetBehavior.STATE_HIDDEN);
                    return false;

                }
            }
            // a second back press within 2 seconds exits the app
            if (fragmentNow == SINGERSONG_FRAGMENT_NUM) {
                changeFragment(SINGER_FRAGMENT_NUM);
            } else {
                if((System.currentTimeMillis()-mExitTime) > 2000){
                    ToastUtils.showtoast(this, getResources().getString(R.string.backHint));
                    mExitTime = System.currentTimeMillis();
                }else {
                    finish();
                    System.exit(0);
                }
            }
        }

        return false;
    }
    /**
     * 关闭系统软键盘
     */
    public void exitSoftKeyboard() {
        // peekDecorView returns null before the window has a decor view, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static int YouTubeSearchFlag = 0;

    /**
     * Starts the blink timer only once, because timerTaskImage stays set. It fires every second
     * after a 100 ms delay and posts a tick only while disconnected.
     */
    private void timerImageChangeColor() {

        if (timerTaskImage == null) {
            timerTaskImage = new TimerTask() {
                @Override
                public void run() {
                    if (isDisconnection) {
                        mHandler.sendEmptyMessageDelayed(MSG_DISCONNECT_ANIM, 100);
                    }
                }
            };
            timerImge.scheduleAtFixedRate(timerTaskImage, 100, 1000);
        }

    }

    /**
     * connect wifi
     */
    private WifiManager manager;
    private NetworkInfo wifiNetworkInfo;

    /**
     * Keeps the Wi-Fi manager and a NetworkInfo snapshot, which wifiIsConnected refreshes before
     * each check.
     */
    private void initWifiManager() {
        manager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Has a side effect: when Wi-Fi is off it requests Wi-Fi on and reports false for this check.
     */
    public boolean wifiIsOpen() {
        if (!manager.isWifiEnabled()) {
            manager.setWifiEnabled(true);
            return false;
        } else
            return true;
    }

    private boolean wifiIsConnected() {
        // NetworkInfo is a snapshot, so it is fetched again on each check.
        initWifiManager();
        if (wifiNetworkInfo.isConnected())
            return true;
        else
            return false;
    }

    AlertDialog dialogShowDevices;

    /**
     * Builds and shows a non-cancelable server chooser. Entries whose IP is the text "null" are
     * listed by name only; choosing one joins that network, then 3.5 s later forces a search and
     * sets state 2. Other entries connect directly. When already logged in, a choice only closes
     * the dialog.
     */
    public void showDevices() {
        int total = CooKaraClientLib.GetCooKaraServerCount();
        List<ServerInformation> lists = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            String ip = CooKaraClientLib.GetCooKaraServerIPByIndex(i);
            String name = CooKaraClientLib.GetCooKaraServerNameByIndex(i);
            ServerInformation info = new ServerInformation(name, ip);
            lists.add(info);
        }

        AlertDialog.Builder ipSelectDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        String[] arrayStrings = new String[lists.size()];
        ipSelectDialog.setTitle(getString(R.string.MoreCookara));
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getServerIP().equals("null")) {
                arrayStrings[i] = lists.get(i).getServerName();
            } else {
                arrayStrings[i] = "[" + lists.get(i).getServerIP() + "]" + lists.get(i).getServerName();
            }
        }
        ipSelectDialog.setItems(arrayStrings, (dialogInterface, index) -> {
            if (Cookara.LoginStatus == 1) {
                dialogInterface.dismiss();
            } else {
                dialogInterface.dismiss();
                if (lists.get(index).getServerIP().equals("null")) {
                    String serverName = lists.get(index).getServerName();
                    myCookara.myWifiAdmin.connectWifi(serverName, "12345678", 1);
                    new Thread(() -> {
                        try {
                            Thread.sleep(3500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        CooKaraClientLib.ForceSearchCooKaraServer();
                        NextStatus = 2;
                    }).start();

                } else {
                    CooKaraClientLib.ConnectToServer(lists.get(index).getServerIP(), "");
                    connectIndex = index;

                }

            }


        });
        dialogShowDevices = ipSelectDialog.setCancelable(false).create();
        dialogShowDevices.show();
    }

    /**
     * Converts using the display density. At density 3, 10 dp becomes 30 px, with any fraction cut
     * off.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, this.getResources().getDisplayMetrics());
    }

    private void setBitMap() {
        int max = 9;
        int min = 0;

        // Math.random() stays below 1, so s runs from 0 to 8 and picks banner s + 1. For example,
        // 0.5 gives 4.5, which truncates to 4 and picks banner5.
        int s = (int) (Math.random() * (max - min) + min);
        if (s == 0) {
            Picasso.with(this).load(R.drawable.banner1).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);
        } else if (s == 1) {
            Picasso.with(this).load(R.drawable.banner2).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);
        } else if (s == 2) {
            Picasso.with(this).load(R.drawable.banner3).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);

        } else if (s == 3) {
            Picasso.with(this).load(R.drawable.banner4).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);
        } else if (s == 4) {
            Picasso.with(this).load(R.drawable.banner5).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);
        } else if (s == 5) {
            Picasso.with(this).load(R.drawable.banner6).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);
        } else if (s == 6) {
            Picasso.with(this).load(R.drawable.banner7).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);
        } else if (s == 7) {
            Picasso.with(this).load(R.drawable.banner8).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);
        } else if (s == 8) {
            Picasso.with(this).load(R.drawable.banner9).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);
        } else {
            Picasso.with(this).load(R.drawable.banner7).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);
        }
    }

    /**
     * Pans the image from 0 to width - 2560 pixels and back. The duration is (2560 - width) *
     * 30000 / 512 ms; a 1080-pixel width gives 86718 ms. Screens 2560 pixels wide or wider get no
     * pan. When the pan ends, MSG_CHANGE_ANMI_IMG starts the next one.
     */
    private void setImageBgAnim() {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int heightScrenns = dm.heightPixels;
        int widthScrenns = dm.widthPixels;
        if (widthScrenns < 2560) {
            translationX = ObjectAnimator.ofFloat(imageBg, "translationX", 0.0f, widthScrenns - 2560, 0.0f);
            translationX.setDuration((2560 - widthScrenns) * 30000 / 512);
            translationX.setInterpolator(new LinearInterpolator());
            translationX.start();
            translationX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mHandler.sendEmptyMessageDelayed(MSG_CHANGE_ANMI_IMG, 100);
                }
            });

        }


    }

    /**
     * Steps a 0 to 100 value by 10 and clamps the result. Down from 40 gives 30 and from 5 gives
     * 0; up from 95 gives 100. Any input outside 0 to 100 returns 0.
     */
    private int getTempoAndKey(int value, int direction) {
        if (value >= 0 && value <= 100) {
            if (direction == -1) {
                if (value <= 10) {
                    return 0;
                }
                return value - 10;
            }
            if (value >= 90) {
                return 100;
            }
            return value + 10;
        }
        return 0;
    }

}
