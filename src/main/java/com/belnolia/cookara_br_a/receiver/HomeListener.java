/*
 * Wraps one BroadcastReceiver for the close-system-dialogs broadcast and maps its reason extra to
 * a KeyFun callback. Call setInterface before startListen, because onReceive calls keyFun without
 * a null check. Pair each startListen with one stopListen on the same context.
 */
package com.belnolia.cookara_br_a.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the home, recent-apps and long-home keys, which the system announces by closing its
 * dialogs with a "reason" extra.
 */
public class HomeListener {

    private Context context;
    private KeyFun keyFun;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null. Each equals is called on the constant, so null and
            // unknown reasons fall through without a callback.
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                keyFun.home();
            } else if ("recentapps".equals(reason)) {
                keyFun.recent();
            } else if ("assist".equals(reason)) {
                keyFun.longHome();
            }
        }
    };

    public HomeListener(Context context) {
        this.context = context;
    }

    public interface KeyFun {
        void recent();

        void longHome();

        void home();
    }

    public void setInterface(KeyFun keyFun) {
        this.keyFun = keyFun;
    }

    public void startListen() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopListen() {
        context.unregisterReceiver(receiver);
    }
}
