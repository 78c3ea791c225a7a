/*
 * Lets the user pick a light or dark theme and a main color, both stored in preferences. The two
 * radio buttons write 1 or 2 to the preference and to MainActivity.DayOrNight. Each color-picker
 * change posts a delayed message to a main-thread handler, which recolors the three setting rows
 * and the status bar and saves the color.
 */
package com.belnolia.cookara_br_a.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.belnolia.cookara.ColorUtils;
import com.belnolia.cookara.StatusBarUtils;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.view.RippleList;
import com.belnolia.utils.PopupStyle;
import com.belnolia.utils.SharedPreferencesUtils;

public class SettingActivity extends AppCompatActivity {

    private static final String TAG = "SettingActivity";

    ImageView imageViewBackFromSetting;
    RelativeLayout rela_setting1, rela_setting2, rela_setting3;

    ColorPicker picker;
    int StyleNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_setting);
        PopupStyle.setStatus(this);
        // initialize runs first so the three rows exist before any color message can reach the
        // handler.
        initialize();
        colorSelect();

    }

    public void initialize() {

        imageViewBackFromSetting = findViewById(R.id.layoutinclude).findViewById(R.id.imageViewBackFromSetting);
        imageViewBackFromSetting.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingActivity.this.finish();
                    }
                }
        );

        RadioButton radioButtonLight = findViewById(R.id.radioButtonLight);
        RadioButton radioButtonDark = findViewById(R.id.radioButtonDark);
        StyleNow = SharedPreferencesUtils.getParamDarkorNight(SettingActivity.this, 1);

        // 1 checks light, 2 checks dark, and any other value leaves both unchecked; this runs
        // before the listeners are attached, so restoring the choice does not rewrite the
        // preference.
        if (StyleNow == 1) {
            radioButtonLight.setChecked(true);
        } else if (StyleNow == 2) {
            radioButtonDark.setChecked(true);
        }

        radioButtonLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StyleNow = 1;
                    // MusicSettingActivity reads MainActivity.DayOrNight in its onCreate, so one
                    // opened afterwards uses this theme.
                    MainActivity.DayOrNight = 1;
                    SharedPreferencesUtils.setParamDarkorNight(SettingActivity.this, 1);
                }
            }
        });

        radioButtonDark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StyleNow = 2;
                    MainActivity.DayOrNight = 2;
                    SharedPreferencesUtils.setParamDarkorNight(SettingActivity.this, 2);
                }
            }
        });

        //此处调用工具类的获取颜色方法，三个setting item的颜色是跟着换肤的默认色走的。
        int mainColor = SharedPreferencesUtils.getParamUserDefineColor(this, 1);

        rela_setting1 = findViewById(R.id.layoutinclude).findViewById(R.id.rela_setting1);
        rela_setting2 = findViewById(R.id.layoutinclude).findViewById(R.id.rela_setting2);
        rela_setting3 = findViewById(R.id.layoutinclude).findViewById(R.id.rela_setting3);
        // Rows start in the saved color; the handler later replaces it with picked colors.
        RippleList.setRelativeLayoutColor(this, rela_setting1, mainColor);
        RippleList.setRelativeLayoutColor(this, rela_setting2, mainColor);
        RippleList.setRelativeLayoutColor(this, rela_setting3, mainColor);
    }

    public void colorSelect() {
        picker = findViewById(R.id.picker);
        //To get the color
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                //在成员变量处定义这个Handler

                Message msg = handler.obtainMessage();
                // The color is boxed into obj, and 100 is the code handleMessage checks.
                msg.obj = color;
                msg.what = 100;
                // Every change posts its own message and none are dropped, so dragging queues
                // updates that apply in order, each 300 ms after its change, and the last one
                // leaves the final color.
                handler.sendMessageDelayed(msg, 300);

            }
        });

    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg){

            super.handleMessage(msg);
            if(msg.what == 100 ) {
                int Sel_Main_Color= (int) msg.obj;

                rela_setting1.setBackgroundColor(Sel_Main_Color);
                rela_setting2.setBackgroundColor(Sel_Main_Color);
                rela_setting3.setBackgroundColor(Sel_Main_Color);

                // The status bar is given the color as a hex string built by ColorUtils.
                StatusBarUtils.setWindowStatusBarColor(SettingActivity.this, ColorUtils.toHexEncoding(Sel_Main_Color));
                // This saved color is what getParamUserDefineColor returns for these rows and for
                // the MusicSettingActivity dials.
                SharedPreferencesUtils.setParamUserDefineColor(SettingActivity.this, Sel_Main_Color);
            }
        }
    };

}
