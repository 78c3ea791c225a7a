package com.belnolia.cookara_br_a.wifis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Scans for and joins Wi-Fi networks through WifiManager. It reads scan results straight from
 * WifiManager, so it works without the receiver hooks, which the app's subclasses leave empty.
 */
public abstract class WifiAdmin {

    private WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Called when a network could not be added or enabled.
     */
    public abstract void onNotifyWifiConnectFailed();

    public abstract Intent myRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter);

    public abstract void myUnregisterReceiver(BroadcastReceiver receiver);

    /**
     * The first network from the last scan whose name contains ssid, or null. Before any scan the
     * list may be null.
     */
    public ScanResult lookUpScan(String ssid) {
        // Only results from a finished scan show up here. startScan returns before the scan ends.
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            return null;
        }
        for (ScanResult result : results) {
            // contains matches part of a name, so an empty ssid matches the first network in the
            // list.
            if (result.SSID.contains(ssid)) {
                return result;
            }
        }
        return null;
    }

    public void startScan() {
        wifiManager.startScan();
    }

    /**
     * Adds the network and connects to it: WPA-PSK with a password, open without one. The type
     * number the callers pass is not needed for that.
     */
    public void addNetwork(String ssid, String pwd, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration reads a quoted SSID or key as text. Without the quotes it would be
        // read as hex.
        config.SSID = "\"" + ssid + "\"";
        // pwd must not be null. An empty password means an open network.
        if (pwd.length() > 0) {
            config.preSharedKey = "\"" + pwd + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        // addNetwork returns -1 when the configuration is refused.
        int networkId = wifiManager.addNetwork(config);
        // true disables the other saved networks, so the device moves to this one.
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            onNotifyWifiConnectFailed();
        }
    }

    /**
     * Joins a hotspot the user picked from the server list; the same steps as addNetwork.
     */
    public void connectWifi(String ssid, String pwd, int type) {
        addNetwork(ssid, pwd, type);
    }

    /**
     * Android 6.0 and up report the fixed address 02:00:00:00:00:00 here.
     */
    public String getMacAddress() {
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
