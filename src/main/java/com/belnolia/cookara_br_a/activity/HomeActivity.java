/*
 * Shows the home screen and routes its menu buttons to other screens. onCreate reads the "dbStr"
 * extra, starts a background thread that creates the Favo and Table_LocalRec tables if they are
 * absent, and builds a boom menu. Each button click tints layout2 and posts a delayed message to
 * handler, which opens SettingActivity for click index 5 or MainActivity for the other indexes.
 * Labels and images come from static cursors shared by every instance of the class. Back must be
 * pressed twice within two seconds to finish and exit the process.
 */
package com.belnolia.cookara_br_a.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnolia.cookara.StatusBarUtils;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.ToastUtils;
import com.belnolia.utils.DBHelp;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;

public class HomeActivity extends AppCompatActivity {

    private final static String TAG = "HomeActivity";
    /**
     * Labels are handed out in this order by getext, so each position must stay aligned with
     * imageResources and with the click-index routing; for example, position 5 "Setting" is the
     * one sent to SettingActivity.
     */
    private static String[] text =  {"Reserve","Title","Song","Favorite","Record","Setting"};
    /**
     * Because the cursor is static, a second onCreate continues from where the previous instance
     * stopped, relying on the wrap in getext.
     */
    private static int index = 0;//静态变量，只有一份
    private static int  imageResourceIndex = 0;//同上
    String dbStr;
    private long mExitTime;
    /**
     * Parallel to text: position i gives the image for the button labelled text[i].
     */
    private static int[] imageResources={
            R.drawable.prog1,
            R.drawable.singer,
            R.drawable.song1,
            R.drawable.favo1,
            R.drawable.record1,
            R.drawable.setting
    };
    FrameLayout layout1;
    RelativeLayout layout2;
    BoomMenuButton boomMenuButton;
    ImageView image_welcome;

    /**
     * what 100 opens SettingActivity, and what 200 opens MainActivity with msg.obj as the page
     * number and dbStr passed along.
     */
    Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == 100) {
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));//功能切换时加一点渐变延时
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            } else if(msg.what == 200){
                Log.d(TAG, "handleMessage: :***" + index +"1");
                // obj was set as index1 + 1 and boxed to Integer, so "Reserve" (0) arrives as 1
                // and "Record" (4) arrives as 5.
                int param = (int) msg.obj;
                MainActivity.actionActivity(HomeActivity.this,param,dbStr);
                Log.d(TAG, "Home:handleMessage1: " + dbStr);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Intent intent = getIntent();
        dbStr = intent.getStringExtra("dbStr");
        // The returned value is discarded, so "type" has no effect here.
        intent.getIntExtra("type", 1);
        Log.d(TAG, "Home:handleMessage2: "+ dbStr);
        image_welcome = (ImageView)findViewById(R.id.image_welcome);
        StatusBarUtils.setWindowStatusBarColor(this,"#131835");//更改顶部状态栏

        // The try covers only creating and starting the thread; an exception thrown inside run is
        // not caught by it.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DBHelp dbHelp = new DBHelp();
                    SQLiteDatabase sDataBase = dbHelp.getDataBase(Cookara.DBNameForCookara);
                    sDataBase.execSQL("create table if not exists Favo(_id integer primary key autoincrement," +
                            "SongIndex varchar(20)," +
                            "SingerName varchar(4)," +
                            "SongName varchar(100)," +
                            "FileType integer)");
                    sDataBase.execSQL("create table if not exists Table_LocalRec(" +
                            "_id integer primary key autoincrement, " +
                            "SongIndex varchar(20), " +
                            "SongPath varchar(500)," +
                            "SongName varchar(50)," +
                            "SingerName varchar(50)," +
                            "FileType integer)");
                    sDataBase.close();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initMenu needs image_welcome already found because it attaches the animation to it;
        // layout2 is assigned afterwards, but it is only used later in click callbacks.
        initMenu();
        layout1= (FrameLayout) findViewById(R.id.layout1);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        layout1.setAlpha(1.0f);

    }



    /**
     * Resets the cursor once it passes the end, then returns and post-increments it: with index 6
     * it resets to 0, returns "Reserve" and leaves index at 1.
     */
    static String getext() {
        if(index>=text.length){
            index = 0;
        }
        return text[index++];
    }


    /**
     * Wraps in the same way as getext, so both cursors advance together once per button.
     */
    static int getImageResource() {
        if(imageResourceIndex>=imageResources.length){
            imageResourceIndex = 0;
        }
        return imageResources[imageResourceIndex++];
    }

    public void initMenu(){
        //先找到这块地
        Animation welcome = AnimationUtils.loadAnimation(this,R.anim.welcome);
        boomMenuButton = (BoomMenuButton) findViewById(R.id.bmb);
        boomMenuButton.setAutoBoom(true);
        boomMenuButton.setCancelable(false);
        boomMenuButton.setButtonHorizontalMargin(70f);
        boomMenuButton.setButtonVerticalMargin(90f);
        image_welcome.setAnimation(welcome);
        // The button count comes from the menu's piece layout; colours are assigned only for i
        // from 0 to 5, so any further buttons keep the builder's default colour.
        for (int i = 0 ;i< boomMenuButton.getPiecePlaceEnum().pieceNumber();i++){
        TextOutsideCircleButton.Builder builder = new TextOutsideCircleButton.Builder()
                    .listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index1) {
                            // Index 5 is the "Setting" button; every other index goes to
                            // MainActivity.
                            if(index1 == 5){
                                Message message = handler.obtainMessage();
                                message.what = 100;
                                message.obj = 5;
                                layout2.setBackgroundColor(getResources().getColor(R.color.transparent1_background));
                                // The 600 ms delay lets the tint and menu animation show before
                                // the screen switches.
                                handler.sendMessageDelayed(message, 600);
                            }else {
                                Message message = handler.obtainMessage();
                                message.what = 200;
                                message.obj = index1 +1;
                                layout2.setBackgroundColor(getResources().getColor(R.color.transparent1_background));
                                handler.sendMessageDelayed(message, 600);
                            }
                        }
                    }).normalImageRes(getImageResource())
                    .textTopMargin(14)
                    .imagePadding(new Rect(1, 1, 1, 1))
                    .buttonRadius(80)
                    .imageRect(new Rect(25, 25, 125, 125))
                    .normalText(getext());
            builder.textSize(14);
//        设置按钮的颜色
            if(i == 0){
                builder.normalColor(getResources().getColor(R.color.homeMenuColor1));
            }else if(i == 1){
                builder.normalColor(getResources().getColor(R.color.homeMenuColor2));
            }else if(i==2){
                builder.normalColor(getResources().getColor(R.color.homeMenuColor3));
            }else if(i == 3){
                builder.normalColor(getResources().getColor(R.color.homeMenuColor4));
            }else if(i == 4){
                builder.normalColor(getResources().getColor(R.color.homeMenuColor5));
            }else if(i == 5){
                builder.normalColor(getResources().getColor(R.color.homeMenuColor6));
            }
            builder.maxLines(2);
            boomMenuButton.addBuilder(builder);
            // This runs on every iteration, leaving the menu fully transparent after the loop.
            boomMenuButton.setAlpha(0.0f);

            boomMenuButton.setOnKeyListener(new View.OnKeyListener() {
                        @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves every key unhandled, so the listener changes nothing.
                return false;
            }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending 600 ms navigation message so that no activity is started after this
        // one is destroyed.
        handler.removeCallbacksAndMessages(null);//Activity销毁时，移除所有消息，防止内存泄露
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // When returning from another screen, this restores the normal background and lets the
        // menu boom again.
        if (boomMenuButton != null) {
            boomMenuButton.setAutoBoom(true);
            layout2.setBackgroundColor(getResources().getColor(R.color.transparent_background));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A repeat count of 0 ignores auto-repeats from a held key; returning true consumes
            // Back either way, so the default finish never runs.
            if (event.getRepeatCount() == 0) exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回
    public void exit() {
        // A first press, or a press more than 2000 ms after the last one, shows the hint and
        // records the time; a second press within 2000 ms finishes the activity and ends the
        // process.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showtoast(HomeActivity.this,getResources().getString(R.string.backHint));
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Packs the same "dbStr" and "type" extras that onCreate reads back.
     */
    public static void actionStart(Context context, String dbStr, int type) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("dbStr", dbStr);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
