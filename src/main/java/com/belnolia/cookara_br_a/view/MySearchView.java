package com.belnolia.cookara_br_a.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义的搜索框
 */

public class MySearchView extends LinearLayout implements TextWatcher, View.OnClickListener {

    /**
     * Search box that reports a text change only after 800 ms without typing, and reports a submit
     * on the send or enter key.
     */
    String searchHint = "Search";
    private EditText editText;
    private Button button_clear;
    public MyOnQueryTextListener onQueryTextListener;

    public void setSearchViewListener(MyOnQueryTextListener onQueryTextListener) {
        this.onQueryTextListener = onQueryTextListener;
    }

    private String searchkey;

    @Override
    public void onClick(View v) {

    }

    public interface MyOnQueryTextListener {
        void MyonQueryTextSubmit(String query);

        void MyonQueryTextChange(String newText);
    }

    /**
     * 延时监听
     */

    Timer timer = new Timer();
    /**
     * Polls every 100 ms. lastEditTime is set on each edit and reset to 0 after a report, so each
     * pause is reported once, somewhere between 800 and 900 ms after the last keystroke.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public synchronized void run() {
            checkTime = System.currentTimeMillis();
            // lastEditTime != 0 stops reports before the first edit. The check and the reset hold
            // this task's lock, which afterTextChanged takes too, so no edit is lost by the reset.
            // The listener is called on the UI thread with the key that was checked.
            if (checkTime - lastEditTime > 800 && lastEditTime != 0) {
                Log.d(TAG, "run: 监听超时");
                lastEditTime = 0;
                // onQueryTextListener is not null-checked. The timer starts in the constructor, so
                // an edit made before a listener is set throws on the UI thread.
                String key = "" + searchkey;
                post(() -> onQueryTextListener.MyonQueryTextChange(key));
            }
        }
    };
    long lastEditTime;
    long checkTime;

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MySearchView);
        //获取自定义属性和默认值
        searchHint = mTypedArray.getString(R.styleable.MySearchView_msv_hint);
        mTypedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.mysearchview, this, true);
        // The Timer is cancelled when the view leaves its window.
        timer.schedule(timerTask, 0, 100);
        editText = (EditText) findViewById(R.id.et_search);
        button_clear = (Button) findViewById(R.id.bt_clear);

        button_clear.setVisibility(View.GONE);
        editText.addTextChangedListener(this);
        editText.setHint(searchHint);
        // Input is capped at 20 characters, so searchkey never holds more than 20.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//最大20字符

        //清空搜索框文本内容
        button_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.getText().clear();
            }
        });

        //按下键盘上的发送键或回车键,开始搜索
        editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // With a key event, only ACTION_UP submits, so one enter press submits once;
                    // returning true on ACTION_DOWN keeps the editor from handling the key.
                    if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    onQueryTextListener.MyonQueryTextSubmit(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }




    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while there is text to clear.
        if (s.length() > 0) {
            button_clear.setVisibility(View.VISIBLE);
        } else {
            button_clear.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        synchronized (timerTask) {
            searchkey = s.toString();
            lastEditTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

    public String getText() {
        if (editText != null) {
            return editText.getText().toString().trim();
        } else {
            return "";
        }
    }

    private static final String TAG = "MySearchView1";
}
