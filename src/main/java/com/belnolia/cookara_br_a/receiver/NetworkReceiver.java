/*
 * Turns Wi-Fi broadcasts into a simple connected or disconnected signal for one listener. Changes
 * in signal strength are ignored. Network-state changes call wifiStatusChange with 0 on
 * DISCONNECTED and 1 on CONNECTED. Wi-Fi being switched on or off is only printed. When no
 * listener has been set through setWifiStatusChange, the states are printed but not passed on.
 */
package com.belnolia.cookara_br_a.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkReceiver extends BroadcastReceiver {
    public WifiStatus wifiStatus;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
            //wifi信号强度变化广播,不做处理
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            System.out.println("IPTag:网络状态改变");


            //获取联网状态的NetworkInfo对象
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (NetworkInfo.State.DISCONNECTED == info.getState()
                    ) {
                System.out.println("IPTag: wifi网络连接断开 ");
                if(wifiStatus!=null)
                    wifiStatus.wifiStatusChange(0);
            }
            // CONNECTING is printed but not passed on, so the listener only ever receives 0 or 1.
            if (NetworkInfo.State.CONNECTING == info.getState()) {
                System.out.println("IPTag:连接到wifi网络 ing");
            }
            if (NetworkInfo.State.CONNECTED == info.getState()) {
                System.out.println("IPTag:连接到wifi网络");
                if(wifiStatus!=null)
                wifiStatus.wifiStatusChange(1);
            }
        } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // An intent without the extra counts as WIFI_STATE_DISABLED, and the states in
            // between, such as enabling or disabling, print nothing.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            if(wifiState == WifiManager.WIFI_STATE_DISABLED){
                System.out.println("IPTag:系统关闭wifi");
            }else if(wifiState == WifiManager.WIFI_STATE_ENABLED){
                System.out.println("系统开启wifi");
            }
        }
    }





    public void setWifiStatusChange(WifiStatus wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public interface WifiStatus {
        void wifiStatusChange(int state);
    }
}
