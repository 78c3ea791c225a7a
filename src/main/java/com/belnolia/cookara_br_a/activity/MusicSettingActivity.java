/*
 * Shows two dials, one for echo and one for the microphone 1 volume, and keeps them in step with
 * CooKaraClientLib in both directions. While the activity is resumed, a Timer thread asks the
 * library for volume info every two seconds when logged in, then posts a message to the
 * main-thread handler. The handler reads the echo and mic values and moves a dial only when its
 * value changed since the last read. Lifting a finger off a dial sends the dial value, doubled,
 * back to the library.
 */
package com.belnolia.cookara_br_a.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.view.RippleList;
import com.belnolia.utils.PopupStyle;
import com.belnolia.utils.SharedPreferencesUtils;
import com.sdsmdg.harjot.crollerTest.Croller;

import java.util.Timer;
import java.util.TimerTask;

public class MusicSettingActivity extends AppCompatActivity {

    Croller croller_echo, croller_mic;
    ImageView imageView_back;
    LinearLayout layoutTitle;

    int Style;
    private static final String TAG = "MusicSettingActivity";
    private final int MSG_QUERYVOL = 1001;
    /**
     * Last library values shown on the dials; initialize replaces the -1 with real readings, and
     * polling compares against these to skip unchanged values.
     */
    int echoValue = -1, micValue = -1;

    /**
     * onPause cancels and nulls this Timer, and a cancelled Timer cannot schedule again, so
     * onResume builds a new one.
     */
    Timer timer = new Timer();
    TimerTask timerTask;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it; 1 picks the day theme, any other value the night theme.
        Style = MainActivity.DayOrNight;
        if (Style == 1) {
            setTheme(R.style.DayTheme);
        } else {
            setTheme(R.style.NightTheme);
        }
        super.onCreate(savedInstanceState);
        PopupStyle.setStatus(this);
        setContentView(R.layout.activity_music_setting);
        layoutTitle = findViewById(R.id.layoutTitle);
        RippleList.setLinearLayout(this, layoutTitle, 1);
        initialize();
    }

    /**
     * Created on the main thread, so handleMessage runs where the dials may be changed; the Timer
     * thread only posts messages here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_QUERYVOL && (croller_echo != null) & (croller_mic != null)) {

                int echo = CooKaraClientLib.GetEcho();
                int mic = CooKaraClientLib.GetMic1Volume();

                Log.d(TAG, "handleMessage: 信息情况--GetVolume: " + CooKaraClientLib.GetVolume() + " GetMusicVolume: " + CooKaraClientLib.GetMusicVolume() + "  M1Volume:到4：-" + CooKaraClientLib.GetMic1Volume() + "," + CooKaraClientLib.GetMic2Volume() + "," + CooKaraClientLib.GetMic3Volume() + "," + CooKaraClientLib.GetMic4Volume());
                // Library values are twice the dial units: echo 60 shows as progress 30, and
                // integer division also shows 61 as 30.
                if (echo != echoValue) {
                    croller_echo.setProgress(echo / 2);
                    echoValue = echo;
                }
                Log.d(TAG, "测试----handler获取数据mic--" + mic);
                if (mic != micValue) {
                    croller_mic.setProgress(mic / 2);
                    Log.d(TAG, "测试----handler设置数据mic--" + mic);
                    micValue = mic;

                }

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (timer == null) {
            timer = new Timer();
        }
        // Skips scheduling when a task already exists, so no second task is added while one is
        // still running.
        if (timerTask == null && timer != null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // When not logged in the tick neither queries nor posts, so the dials stay as
                    // they are.
                    if (Cookara.LoginStatus == 1) {
                        CooKaraClientLib.QueryVolInfo();
                        // The read happens on the main thread 100 ms after the query is issued.
                        handler.sendEmptyMessageDelayed(MSG_QUERYVOL, 100);
                    }
                }
            };
            // First run after 100 ms, then every 2000 ms.
            timer.scheduleAtFixedRate(timerTask, 100, 2000);
        }
    }

    @Override
    public void onPause() {
        if (timer != null) {
            // Stops further runs; nulling both fields makes the next onResume build a fresh Timer
            // and task.
            timer.cancel();
            timerTask = null;
            timer = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initialize() {
        int StyleNow = SharedPreferencesUtils.getParamDarkorNight(MusicSettingActivity.this, 1);
        // Seeding the cache from the library means the first poll moves a dial only if the value
        // changed since the screen opened.
        echoValue = CooKaraClientLib.GetEcho();
        // The mic dial starts from the mic 1 volume, the value polling later compares against.
        micValue = CooKaraClientLib.GetMic1Volume();
        imageView_back = findViewById(R.id.imageView_back);
        croller_echo = findViewById(R.id.croller_echo);
        croller_mic = findViewById(R.id.croller_mic);

        croller_echo.setProgress(echoValue / 2);
        croller_echo.setIndicatorWidth(8);
        // With the doubling on send, dial values 0 to 50 reach the library as 0 to 100.
        croller_echo.setMax(50);
        croller_echo.setStartOffset(45);
        croller_echo.setIsContinuous(false);

        int mainColor = SharedPreferencesUtils.getParamUserDefineColor(this, 1);
        croller_echo.setBackCircleColor(Color.parseColor("#EDEDED"));
        croller_echo.setMainCircleColor(Color.WHITE);

        croller_echo.setLabelColor(mainColor);
        croller_echo.setLabelSize(12);
        croller_echo.setLabel("");
        croller_echo.setProgressPrimaryColor(mainColor);
        croller_echo.setIndicatorColor(mainColor);

        // StyleNow comes from the stored preference: 1 draws the unfilled arc black, any other
        // value light grey.
        if (StyleNow == 1) {
            croller_echo.setProgressSecondaryColor(Color.BLACK);
        } else {
            croller_echo.setProgressSecondaryColor(Color.parseColor("#EDEDED"));
        }

        croller_mic.setProgress(micValue / 2);
        croller_mic.setIndicatorWidth(8);
        croller_mic.setMax(50);
        croller_mic.setStartOffset(45);
        croller_mic.setIsContinuous(false);

        croller_mic.setBackCircleColor(Color.parseColor("#EDEDED"));
        croller_mic.setMainCircleColor(Color.WHITE);

        croller_mic.setLabelColor(mainColor);
        croller_mic.setLabelSize(12);
        croller_mic.setLabel("");
        croller_mic.setProgressPrimaryColor(mainColor);
        croller_mic.setIndicatorColor(mainColor);

        if (StyleNow == 1) {
            croller_mic.setProgressSecondaryColor(Color.BLACK);
        } else {
            croller_mic.setProgressSecondaryColor(Color.parseColor("#EDEDED"));
        }

        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicSettingActivity.this.finish();
            }
        });

        croller_echo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only on finger lift is the value sent, doubled: progress 25 becomes 50;
                        // moves send nothing.
                        CooKaraClientLib.SetEcho(croller_echo.getProgress() * 2);
                        break;
                }
                // Returning false leaves the event to the dial's own handling so it still turns
                // under the finger.
                return false;
            }
        });

        croller_mic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, "测试onTouch: ---触摸事件Mic--" + (croller_mic.getProgress() / 5));
                        CooKaraClientLib.SetMic1Volume(croller_mic.getProgress() * 2);
                        break;
                }
                return false;
            }
        });

    }
}
