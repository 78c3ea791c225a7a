/*
 * Runs a playback screen that polls a native client library for lyrics, song title, play time and
 * volume levels, and lets the user nudge tempo and key and turn three dials for volume, mic and
 * echo. onCreate binds every view in initialize and registers a receiver that closes the screen
 * when a "Disconnect" message arrives. Between onResume and onPause a Timer thread polls every
 * 2000 ms while Cookara.LoginStatus is 1. It writes lyric and song-name fields under a shared
 * ReentrantLock and hands view updates to the main thread through runOnUiThread or the Handler.
 * Background image and lyric colours come from a saved photo path, a Palette analysis of that
 * photo, or bundled day and night resources.
 */
package com.belnolia.cookara_br_a.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.adapter.EnojiAdapter;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.view.RippleImageView;
import com.belnolia.cookara_br_a.view.RippleList;
import com.belnolia.cookara_br_a.view.TempControlView;
import com.belnolia.utils.FileUtils;
import com.belnolia.utils.PopupStyle;
import com.belnolia.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * State here is shared between the Timer thread, which fills the lyric array and song names, and
 * the main thread, which reads them in the Handler and in runOnUiThread blocks.
 */
public class PlayActivity extends AppCompatActivity {
    private static final String TAG = "PlayActivity_FLAG";
    /**
     * 0 means the needle is at rest and the note is still, 1 means the needle has swung to 30
     * degrees and the note is spinning; the Handler flips it so each swing runs once per change
     * between an empty and a non-empty song title.
     */
    int flag_MusicNeedle = 0;
    /**
     * Written on the Timer thread by GetSingerNameAndSongName and read on the main thread when
     * MSG_CURRENTSONG is handled.
     */
    String currentSongName = "";
    String currentSingerName = "";
    RippleView ripple_clappint;
    RippleList rippleList;
    /**
     * Passed to RippleList in initialize and emptied in onDestroy.
     */
    List<RippleImageView> imageList = new ArrayList<>();
    ImageView imageView_back;
    int tempoValue;
    private TextView key_text;
    private RippleImageView key_imageCro1;
    private RippleImageView key_imageCro2;
    private RippleImageView key_imageCro3;
    LinearLayout layout;
    LinearLayout layoutTitle;
    TextView textView_SongName;
    /**
     * Guards the polling reads; tryLock lets a poll that finds the lock held by another thread
     * skip that round instead of blocking the Timer thread.
     */
    private ReentrantLock lock = new ReentrantLock();
    TimerTask timerTask;
    IntentFilter intentFilter;       //声明一个Intent的过滤器
    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so onPause drops this instance and
     * onResume builds a fresh one.
     */
    Timer timer = new Timer();
    TextView textView_Lrc1, textView_Lrc2, textView_Lrc3, textView_Lrc4, textView_Lrc5, textView_Lrc6, textView_Lrc7, textView_Lrc8, textView_Lrc9;
    List<TextView> lrcListView = new ArrayList<>();
    /**
     * Nine lyric slots filled in reverse by GetLyric; slot i is shown in lrcListView.get(i).
     */
    String[] lrcListStr = new String[9];
    int keyValue;
    int volumeValue;
    /**
     * Colour pair reset by getLrcTextColor or by the Palette callback in doLrc; currentColor is
     * the one applied to the lyric lines.
     */
    int bodyColor;
    int currentColor;
    private RippleImageView tempo_imageCro1, tempo_imageCro2, tempo_imageCro3;
    private TextView tempo_text;
    private TempControlView tempoContro_Echo,tempoContro_Mic, tempoContro_Volume;

    ImageView imageMusicNote;
    ImageView image_playNeedle;
    MyBroadcastReceiver myReceiver;
    Context playActivityContext;

    /**
     * Posted 10 ms after each poll so the three dials are refreshed on the main thread with the
     * latest library values.
     */
    static final int MSG_KEYTEMPO = 1001;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together, but only the write permission is checked before
     * asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initialize because initialize looks every view up with
        // findViewById.
        super.onCreate(savedInstanceState);
        PopupStyle.setStatus(this);
        setContentView(R.layout.activity_play);
        // Set before initialize because RippleList, getController and the colour lookups read this
        // context.
        playActivityContext = this;
        initialize();
        registerReceiver();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause nulls the timer, so a resume after a pause needs a new one.
        if (timer == null) {
            timer = new Timer();
        }
        // The task is scheduled only when none exists, so repeated resumes do not stack tasks; the
        // first run comes 100 ms after resume, then every 2000 ms.
        if (timerTask == null && timer != null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Nothing is polled unless the login status is 1, so the screen stays static
                    // while logged out.
                    if(Cookara.LoginStatus == 1){
                        GetLyric();
                        GetSingerNameAndSongName();
                        CooKaraClientLib.QueryVolInfo();
                        // The Timer thread cannot touch views, so the dial refresh goes through
                        // the Handler, which runs on the main thread.
                        handler.sendEmptyMessageDelayed(MSG_KEYTEMPO,10);
                    }
                }
            };
            timer.scheduleAtFixedRate(timerTask, 100, 2000);
        }
    }

    @Override
    public void onPause() {
        // cancel stops the Timer thread; both fields are nulled so the next onResume schedules a
        // new task on a new Timer.
        if (timer != null) {
            timer.cancel();
            timerTask = null;
            timer = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered after super.onDestroy and stays active until then.
        imageList.clear();
        super.onDestroy();
        unRegisterReceiver();
    }

    private void registerReceiver() {
        //创建BroadcastReceiver接收推送过来的广播
        myReceiver = new MyBroadcastReceiver();
        //创建Intent的过滤器
        intentFilter = new IntentFilter();
        // Only broadcasts carrying the "connectMsg" action reach the receiver; the priority of 100
        // only orders it among receivers of ordered broadcasts.
        intentFilter.addAction("connectMsg");
        intentFilter.setPriority(100);
        //注册广播
        registerReceiver(myReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        //取消广播注册
        unregisterReceiver(myReceiver);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the string extra "key" is read; any value other than "Disconnect" is ignored.
            String key = intent.getStringExtra("key");
            ;//获取推送过来的消息
            if (key.equals("Disconnect")) {
                PlayActivity.this.finish();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initialize() {
        // Permission is checked before any saved photo path is decoded in loadBackgroundPhoto.
        verifyStoragePermissions(this);
        // Default lyric colours, which loadBackgroundPhoto may overwrite right after through
        // getLrcTextColor or the Palette callback.
        bodyColor = getResources().getColor(R.color.darkStyle_TextColor);
        currentColor = getResources().getColor(R.color.darkStyle_TextColor);
        textView_Lrc1 = (TextView) findViewById(R.id.textView_Lrc1);
        textView_Lrc2 = (TextView) findViewById(R.id.textView_Lrc2);
        textView_Lrc3 = (TextView) findViewById(R.id.textView_Lrc3);
        textView_Lrc4 = (TextView) findViewById(R.id.textView_Lrc4);
        textView_Lrc5 = (TextView) findViewById(R.id.textView_Lrc5);
        textView_Lrc6 = (TextView) findViewById(R.id.textView_Lrc6);
        textView_Lrc7 = (TextView) findViewById(R.id.textView_Lrc7);
        textView_Lrc8 = (TextView) findViewById(R.id.textView_Lrc8);
        textView_Lrc9 = (TextView) findViewById(R.id.textView_Lrc9);
        imageMusicNote = (ImageView) findViewById(R.id.imageMusicNote);
        image_playNeedle = (ImageView) findViewById(R.id.image_playNeedle);
        // The order of these adds fixes indices 0 to 8, which must match the slot order GetLyric
        // writes into lrcListStr.
        lrcListView.add(textView_Lrc1);
        lrcListView.add(textView_Lrc2);
        lrcListView.add(textView_Lrc3);
        lrcListView.add(textView_Lrc4);
        lrcListView.add(textView_Lrc5);
        lrcListView.add(textView_Lrc6);
        lrcListView.add(textView_Lrc7);
        lrcListView.add(textView_Lrc8);
        lrcListView.add(textView_Lrc9);
        // layout must be bound before loadBackgroundPhoto, which sets its background.
        layout = (LinearLayout) findViewById(R.id.layout);
        loadBackgroundPhoto();
        key_text = (TextView) findViewById(R.id.key_text);
        tempo_text = (TextView) findViewById(R.id.tempo_text);
        tempo_imageCro1 = (RippleImageView) findViewById(R.id.tempo_imageCro1);
        tempo_imageCro2 = (RippleImageView) findViewById(R.id.tempo_imageCro2);
        tempo_imageCro3 = (RippleImageView) findViewById(R.id.tempo_imageCro3);
        key_imageCro1 = (RippleImageView) findViewById(R.id.key_imageCro1);
        key_imageCro2 = (RippleImageView) findViewById(R.id.key_imageCro2);
        key_imageCro3 = (RippleImageView) findViewById(R.id.key_imageCro3);

        tempoContro_Volume = (TempControlView) findViewById(R.id.tempoContro_Volume);
        tempoContro_Mic = (TempControlView) findViewById(R.id.tempoContro_Mic);
        tempoContro_Echo = (TempControlView) findViewById(R.id.tempoContro_Echo);

        textView_SongName = (TextView) findViewById(R.id.textView_SongName);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);

        // The three tempo buttons send -1, 0 and 1 to SetTempo.
        tempo_imageCro1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CooKaraClientLib.SetTempo(-1);
            }
        });
        tempo_imageCro2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CooKaraClientLib.SetTempo(0);
            }
        });
        tempo_imageCro3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GetTempo's return value is discarded; only SetTempo(1) changes anything here.
                CooKaraClientLib.GetTempo();
                CooKaraClientLib.SetTempo(1);
            }
        });
        // The three key buttons send -1, 0 and 1 to SetKey; the third also calls GetVolume first
        // and discards the result.
        key_imageCro1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CooKaraClientLib.SetKey(-1);
            }
        });
        key_imageCro2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CooKaraClientLib.SetKey(0);
            }
        });
        key_imageCro3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CooKaraClientLib.GetVolume();
                CooKaraClientLib.SetKey(1);
            }
        });

        // Ripple colour comes from the user-defined colour preference, with 1 as the fallback.
        rippleList = new RippleList(imageList, playActivityContext);
        int frontColorRipple = SharedPreferencesUtils.getParamUserDefineColor(this, 1);
        rippleList.setColor(frontColorRipple);

        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutTitle = (LinearLayout) findViewById(R.id.layoutTitle);
        // Applies the ripple styling to the title bar; this needs layoutTitle bound first.
        RippleList.setLinearLayout(playActivityContext, layoutTitle, 1);
        // Runs last so every dial view is already bound when it is styled and filled.
        getController();
    }

    /**
     * Asks the system for the storage permissions when the write permission is not granted; any
     * exception is printed and swallowed, so the screen still opens.
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {     //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //控件设置初始化
    public void getController() {
        // The day/night preference only picks the dial title and track colour: 1 gives gray, any
        // other value white.
        int DayNight = SharedPreferencesUtils.getParamDarkorNight(PlayActivity.this, 1);
        // Current levels are read once here to seed the dials; afterwards the MSG_KEYTEMPO refresh
        // keeps them in step.
        int echoTmp = CooKaraClientLib.GetEcho();
        int volumeTmp = CooKaraClientLib.GetVolume();//得到歌曲音量
        int micTmp = CooKaraClientLib.GetMic1Volume();//得到麦克风音量
        Log.d(TAG, "tempo--: 获取数值 key:--"+keyValue+"tempo:"+tempoValue);
        int frontColor = SharedPreferencesUtils.getParamUserDefineColor(playActivityContext, 1);
        if (DayNight==1){
            tempoContro_Volume.setTitleColor(Color.GRAY);
            tempoContro_Volume.setBgColor(Color.GRAY);
            tempoContro_Mic.setTitleColor(Color.GRAY);
            tempoContro_Mic.setBgColor(Color.GRAY);
            tempoContro_Echo.setTitleColor(Color.GRAY);
            tempoContro_Echo.setBgColor(Color.GRAY);
        }else{
            tempoContro_Volume.setTitleColor(Color.WHITE);
            tempoContro_Volume.setBgColor(Color.WHITE);
            tempoContro_Mic.setTitleColor(Color.WHITE);
            tempoContro_Mic.setBgColor(Color.WHITE);
            tempoContro_Echo.setTitleColor(Color.WHITE);
            tempoContro_Echo.setBgColor(Color.WHITE);
        }
        tempoContro_Volume.setTitle("Volume");
        tempoContro_Volume.setProgressColor(frontColor);
        tempoContro_Volume.setAngleRate(1);

        tempoContro_Mic.setTitle("Mic");
        tempoContro_Mic.setProgressColor(frontColor);
        tempoContro_Mic.setAngleRate(1);

        tempoContro_Echo.setTitle("Echo");
        tempoContro_Echo.setProgressColor(frontColor);
        tempoContro_Echo.setAngleRate(1);
        tempoContro_Echo.setProgressColor(frontColor);
        tempoContro_Mic.setProgressColor(frontColor);
        tempoContro_Volume.setProgressColor(frontColor);

        tempoContro_Echo.setAngleRate(1);
        tempoContro_Mic.setAngleRate(1);
        tempoContro_Volume.setAngleRate(1);

        // Only values from 0 to 100 are applied; a value outside that range leaves the dial as it
        // was.
        if (echoTmp>=0 & echoTmp<=100){
            tempoContro_Echo.setTemp(0, 25, echoTmp);
        }
        if (micTmp>=0&micTmp<=100){
            tempoContro_Mic.setTemp(0, 25, micTmp);
        }
        if (volumeTmp>=0&volumeTmp<=100){
            tempoContro_Volume.setTemp(0, 25, volumeTmp);
        }
        tempoContro_Volume.setOnTempChangeListener(new TempControlView.OnTempChangeListener() {
            @Override
            public void change(int temp) {
                // A dial value is multiplied by 4 before it is sent, so a reading of 25 becomes
                // 100, the top of the 0 to 100 range accepted when levels are read back.
                CooKaraClientLib.SetVolume(temp*4);
            }
        });
        tempoContro_Echo.setOnTempChangeListener(new TempControlView.OnTempChangeListener() {
            @Override
            public void change(int temp) {
                CooKaraClientLib.SetEcho(temp*4);
            }
        });
        tempoContro_Mic.setOnTempChangeListener(new TempControlView.OnTempChangeListener() {
            @Override
            public void change(int temp) {
                CooKaraClientLib.SetMic1Volume(temp*4);
            }
        });

    }

    /**
     * Shows the picked photo, stores its path so loadBackgroundPhoto finds it on the next start,
     * then calls doLrc, which reads that stored path back to derive lyric colours.
     */
    private void showImage(String imagePath) {
        Bitmap bm = BitmapFactory.decodeFile(imagePath);
        BitmapDrawable background = new BitmapDrawable(bm);
        layout.setBackgroundDrawable(background);
        SharedPreferencesUtils.setParamPhotoPath(PlayActivity.this, imagePath);
        doLrc();
    }

    /**
     * Convenience launcher that needs only a Context; no extras are passed.
     */
    public static void actionStart(Context context) {

        Intent intent = new Intent(context, PlayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Decodes the stored photo, but a DayOrNight of 1 or 2 replaces it with the bundled bg01 or
     * bg02, so the palette is taken from the bundled image in those cases.
     */
    private void doLrc() {
        String imagePath = SharedPreferencesUtils.getParamPhotoPath(playActivityContext, "");

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

        if (MainActivity.DayOrNight == 1) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
        }
        if (MainActivity.DayOrNight == 2) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg02);
        }
        // An empty stored path skips colour extraction, leaving bodyColor and currentColor
        // unchanged.
        if (imagePath.equals("")) {
            Log.d(TAG, "doLrc: null");
        } else {
            // generate runs asynchronously, so the new colours are picked up by the next GetLyric
            // poll, not right away.
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                //下面两行可以直接设置textview颜色
                    Palette.Swatch vibrant = palette.getVibrantSwatch();         //有activity传递图片 解析的颜色
                    Palette.Swatch muted1 = palette.getMutedSwatch();            //有activity传递图片 解析的当前颜色
                    // The body-text colours of both swatches are used only when a vibrant and a
                    // muted swatch are both found; otherwise resource colours chosen by the saved
                    // day/night preference apply, with the user colour as currentColor.
                    if (vibrant != null && muted1 != null) {
                        bodyColor = vibrant.getBodyTextColor();                   //有activity传递图片 解析的颜色
                        currentColor = muted1.getBodyTextColor();                 //有activity传递图片 解析的当前颜色
                    } else {
                        vibrant = palette.getVibrantSwatch();
                        muted1 = palette.getMutedSwatch();
                        int daynight = SharedPreferencesUtils.getParamDarkorNight(PlayActivity.this.playActivityContext, 1);    //获取paramDayorNight
                        if (daynight == 1) {
                            bodyColor = getResources().getColor(R.color.lrcTextColor);          //否则获取默认夜间模式 lrc颜色
                            currentColor = SharedPreferencesUtils.getParamUserDefineColor(PlayActivity.this.playActivityContext, 1);   //获取用户定义颜色
                        } else {
                            bodyColor = getResources().getColor(R.color.night_SingerTextColor);     //否则获取默认夜间模式 lrc颜色
                            currentColor = SharedPreferencesUtils.getParamUserDefineColor(PlayActivity.this.playActivityContext, 1);   //获取用户定义颜色
                        }
                        if (vibrant != null && muted1 != null) {
                            bodyColor = vibrant.getBodyTextColor();
                            currentColor = muted1.getBodyTextColor();
                        } else {
                            Log.d(TAG, "onGenerated: doLrc--null了");
                        }
                    }
                }
            });

        }
    }

    /**
     * DayOrNight 1 selects the day colour pair; any other value, including 0, selects the night
     * pair.
     */
    private void getLrcTextColor() {
        if (MainActivity.DayOrNight == 1) {
            bodyColor = getResources().getColor(R.color.day_SingerTextColor);
            currentColor = getResources().getColor(R.color.lrcTextColor);
        } else {
            bodyColor = getResources().getColor(R.color.night_SingerTextColor);
            currentColor = getResources().getColor(R.color.night_SongTextColor);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void loadBackgroundPhoto() {
        // "null" is the default when no path is stored, so both a missing preference and a stored
        // "null" lead to the bundled background.
        String imagePath = SharedPreferencesUtils.getParamPhotoPath(PlayActivity.this, "null");
        Log.d(TAG, "play: path:----"+imagePath);
        if (imagePath == null || imagePath.equals("null")) {              //设置为use day
            if (MainActivity.DayOrNight == 1) {
                layout.setBackground(getResources().getDrawable(R.drawable.bg01));
                // With a bundled background the colours come straight from resources, and no
                // palette is computed.
                getLrcTextColor();
            } else {
                layout.setBackground(getResources().getDrawable(R.drawable.bg02));
                getLrcTextColor();
            }
        } else {
            File imageFile = new File(imagePath);
            // A stored path whose file exists gives a decoded background and palette-based colours
            // through doLrc.
            if (imageFile.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                BitmapDrawable background = new BitmapDrawable(bm);
                layout.setBackgroundDrawable(background);
                doLrc();

            } else {
                // A stored path whose file is gone falls back to a bundled image chosen by the
                // saved preference; the colours set in initialize are kept.
                int paramDarkorNight = SharedPreferencesUtils.getParamDarkorNight(PlayActivity.this.playActivityContext, 1);
                if (paramDarkorNight == 1) {
                    layout.setBackground(getResources().getDrawable(R.drawable.bg01));
                } else {
                    layout.setBackground(getResources().getDrawable(R.drawable.bg02));
                }
            }

        }
    }

    /**
     * Runs on the Timer thread: it fills all nine slots from the library, then posts a UI update.
     */
    public void GetLyric() {     //获取歌词
        try {
            if (lock.tryLock()) {

                for (int i = 0; i < 9; i++) {
                    lrcListStr[9 - i - 1] = CooKaraClientLib.GetLyricStringInverse(i);
                    Log.d(TAG, "GetLyric: 歌词:" + i + "---" + CooKaraClientLib.GetLyricStringInverse(i));
                }
                int time = CooKaraClientLib.GetCurrentPlayTime();   //当前播放的时间(s)
                String currentPlayTime = "";
                // Times of 0 or less become empty strings instead of formatted values.
                if (time > 0) {
                    currentPlayTime = FileUtils.secToTime(time);
                }
                int totalTime = CooKaraClientLib.GetCurrentTotalTime();
                String currentTotalTime = "";
                if (totalTime > 0) {
                    currentTotalTime = "/" + FileUtils.secToTime(totalTime);
                }
                String result = currentPlayTime + currentTotalTime;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only views 7 and 8 get text and currentColor here; the other seven lyric
                        // views are not changed by this loop.
                        for (int i = 0; i < 9; i++) {
                            if (i == 7 || i == 8) {
                                if (i == 7) {
                                    lrcListView.get(i).setTextColor(currentColor);    //颜色1
                                } else {
                                    lrcListView.get(i).setTextColor(currentColor);
                                }
                                lrcListView.get(i).setText(lrcListStr[i]);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // tryLock may have failed, so unlock is called only when this thread owns the lock;
            // unlocking an unowned ReentrantLock throws IllegalMonitorStateException.
            if (lock.isHeldByCurrentThread()) lock.unlock();
        }
    }

    /**
     * Fetches the song and singer names only when IfNeedUpdateLyric returns 1, then has the
     * Handler apply them on the main thread.
     */
    public void GetSingerNameAndSongName() {      //歌手和新增歌曲
        try {
            if (lock.tryLock()) {
                int needUpdate = CooKaraClientLib.IfNeedUpdateLyric();
                if (needUpdate == 1) {
                    currentSongName = CooKaraClientLib.GetCurrentSongName();
                    currentSingerName = CooKaraClientLib.GetCurrentSingerName();
                    Log.d(TAG, "GetLyric:歌手 611---" + currentSongName+"----" + currentSingerName);
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_CURRENTSONG;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lock.isHeldByCurrentThread()) lock.unlock();
        }
    }

    static final int MSG_CURRENTSONG = 110;   //修改currentsong
    /**
     * Created during activity construction on the main thread without an explicit Looper, so it
     * binds to the main looper and may safely update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CURRENTSONG:
                    // setText is called only when the name changed, so an unchanged title causes
                    // no redraw.
                    if (!currentSongName.equals(textView_SongName.getText().toString())) {  //如果设置的歌名并不对的
                        textView_SongName.setText(currentSongName);
                    }
                    if (textView_SongName.getText().toString().equals("")) {          //歌名为空
                        Log.d(TAG, "handleMessage: 播放flag1--");
                        // An empty title while the flag is 1 swings the needle back from 30 to 0
                        // degrees over 1000 ms and stops the note; a flag of 0 means it is already
                        // at rest.
                        if (flag_MusicNeedle == 1) {             //为1且没内容 播放释放
                            ObjectAnimator animator = ObjectAnimator.ofFloat(image_playNeedle, View.ROTATION, 30f, 0f);
                            // Pivot at (1, 1) pixels makes the needle turn around its top-left
                            // corner.
                            image_playNeedle.setPivotX(1f);
                            image_playNeedle.setPivotY(1f);
                            animator.setDuration(1000);
                            animator.start();
                            Log.d(TAG, "handleMessage: 播放flag2--");
                            flag_MusicNeedle = 0;
                            imageMusicNote.clearAnimation();
                        }
                    } else {
                        // A non-empty title while the flag is 0 swings the needle to 30 degrees
                        // and starts the note spinning; a flag of 1 keeps later polls from
                        // restarting it.
                        if (flag_MusicNeedle == 0) {            //为0且有内容 进入播放
                            ObjectAnimator animator = ObjectAnimator.ofFloat(image_playNeedle, View.ROTATION, 0f, 30f);
                            image_playNeedle.setPivotX(1f);
                            image_playNeedle.setPivotY(1f);
                            animator.setDuration(1000);
                            animator.start();
                            flag_MusicNeedle = 1;
                            //音符图片持续旋转
                            RotateAnimation animation = new RotateAnimation(0f, 1080f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
                            //动画的执行时间
                            animation.setDuration(18000);
                            //动画播放次数
                            animation.setRepeatCount(Animation.INFINITE);
                            //匀速
                            animation.setInterpolator(new LinearInterpolator());
                            // 1080 degrees over 18000 ms gives a steady 60 degrees per second,
                            // repeated without end until clearAnimation.
                            imageMusicNote.startAnimation(animation);
                            animation.setFillEnabled(true);
                            animation.setFillAfter(true);
                        }
                    }
                    break;
                case MSG_KEYTEMPO:
                    // The refresh is skipped unless all three dials are bound; the same 0 to 100
                    // range check as in getController applies to each value.
                    if (tempoContro_Echo != null & tempoContro_Mic != null & tempoContro_Volume != null) {
                        int echoTmp = CooKaraClientLib.GetEcho();
                        int volumeTmp = CooKaraClientLib.GetVolume();
                        int micTmp = CooKaraClientLib.GetMic1Volume();
                        Log.d(TAG, "测试----获取volume数值--" + volumeTmp + "---" + micTmp + "---" + echoTmp);
                        if (echoTmp >= 0 & echoTmp <= 100) {
                            tempoContro_Echo.setTemp(0, 25, echoTmp);
                        }
                        if (volumeTmp >= 0 & volumeTmp <= 100) {
                            tempoContro_Volume.setTemp(0, 25, volumeTmp);
                        }
                        if (micTmp >= 0 & micTmp <= 100) {
                            tempoContro_Mic.setTemp(0, 25, micTmp);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds a focusable pop-up from the input layout; the emoji grid gets its EnojiAdapter only
     * when the emoji image is tapped.
     */
    private void showPopupWindow_InPut(View view) {
        View inputView = LayoutInflater.from(playActivityContext).inflate(R.layout.alertinput_layout, null);
        final PopupWindow popupWindow = new PopupWindow(inputView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final GridView gridview_enoji = (GridView) inputView.findViewById(R.id.gridview_enoji);
        ImageView enoji_btn = (ImageView) inputView.findViewById(R.id.imageView_enoji);
        EditText editText_Inout = (EditText) inputView.findViewById(R.id.editText_Inout);            //输入框

        final Button button_send = (Button) inputView.findViewById(R.id.button_send);
        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        enoji_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: image点击事件 ");
                gridview_enoji.setAdapter(new EnojiAdapter(playActivityContext));

                gridview_enoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    }
                });

            }
        });
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);//调用系统服务
        popupWindow.setTouchable(true);   //设置允许touch

        // A background drawable is set along with setOutsideTouchable so that touches outside the
        // pop-up can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//为其设置背景
        popupWindow.setOutsideTouchable(true);   //设置可以点击外面

        // Returning false lets every touch go on to the pop-up's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The pop-up is shown centred and then as a drop-down under the passed view.
        popupWindow.showAtLocation(inputView, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(view);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 handles a picked image: its Uri is looked up in MediaStore for the file
        // path in the DATA column, and that path goes to showImage.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();   //获取图片的路径
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor =
                                getContentResolver().query(uri,
                                        filePathColumn,
                                        null,
                                        null,
                                        null);
                        // The path is read from the first row the query returns.
                        cursor.moveToFirst();
                        int columnIndex =
                                cursor.getColumnIndex(filePathColumn[0]);
                        String imagePath = cursor.getString(columnIndex);
                        showImage(imagePath);
                        // The cursor is closed only after showImage returns, so it stays open
                        // while the image decodes and the colours are recomputed.
                        cursor.close();
                    }
                }
                break;

        }
    }

}
