/*
 * Holds app-wide database and login settings as static fields, and an instance sets up a WiFi
 * helper and a client identity.
 */
package com.belnolia.cookara_br_a.constant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara_br_a.wifis.WifiAdmin;

import java.util.UUID;

public class Cookara {
    public WifiAdmin myWifiAdmin;
    public Context context;
    public static String DBNameForSong = "song.db";
    public static String DBNameForCookara = "cookara.db";
    public static String CooKaraRecordFolder;
    public static String CooKaraDBFolder;
    public static int LoginStatus = 0;
    public static int DBStatus = -1;
    public static String NowCooKaraDBFolder = "";
    public static String PATH_DB = "";
    public static String dbStr;

    public Cookara(Context context) {
        this.context = context;
    }

    public void SetCookaraInfo(Context context) {
        // The overrides ignore connection failures, return null from myRegisterReceiver and do
        // nothing on unregister; the helper gets the context argument, not the field set in the
        // constructor.
        myWifiAdmin = new WifiAdmin(context) {
            @Override
            public void onNotifyWifiConnectFailed() {

            }

            @Override
            public Intent myRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter) {
                return null;
            }

            @Override
            public void myUnregisterReceiver(BroadcastReceiver receiver) {

            }
        };
        // Each call assigns a new random UUID as the client ID, so a second call replaces the
        // first ID.
        CooKaraClientLib.setCookaraID(UUID.randomUUID().toString());
    }
}
