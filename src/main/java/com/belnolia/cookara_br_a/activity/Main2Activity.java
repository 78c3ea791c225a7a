/*
 * Connects the app to a CooKara server through CooKaraClientLib and prepares the server's song
 * database. onCreate starts a polling thread, installs mHandler as the library's message handler,
 * sets the nickname and a random ID, turns on Wi-Fi, starts a hotspot scan and builds the views.
 * mHandler turns library messages into the static LoginStatus and DBStatus values. The polling
 * thread, mHandler and a one-second timer share DBStatus: -1 means no usable database, 0 a
 * transfer is pending, 1 song.db is present, and 2 it opened read-only. At status 2, MainActivity
 * is started with the database path and the timer begins querying orders and records.
 */
package com.belnolia.cookara_br_a.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.cookara.StatusBarUtils;
import com.belnolia.cookara_br_a.R;
import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.ServerInformation;
import com.belnolia.cookara_br_a.wifis.MD5;
import com.belnolia.cookara_br_a.wifis.WifiAdmin;
import com.belnolia.utils.DBHelp;
import com.belnolia.utils.SqLiteUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class Main2Activity extends Activity {

    static {
        // Runs when the class is first initialized, so the native library is loaded before
        // onCreate calls into CooKaraClientLib.
        System.loadLibrary("CooKaraClientLib");
    }

    /**
     * dbStr is built as PATH_DB + CooKaraDBFolder + "/" + md5, or with the custom ID and DB
     * version in place of md5 when the MD5 is short.
     */
    public final static String PATH_DB = "/data/data/com.belnolia.cookara_br_a/databases/";
    private static final String TAG = "Main2.Activity";
    /**
     * The application context, set in onCreate; mHandler uses it for some of its toasts.
     */
    public static Context mContext;

    public String g_UUID;
    /**
     * Filled in by NetState with the dotted form of the current Wi-Fi IP.
     */
    public static String IPAddress = "";
    public static boolean HotSpotExist;
    public static String CooKaraFolder = "";
    public static String CooKaraDBFolder = "";
    /**
     * The last database MD5 acted on. The polling thread only starts work when the library reports
     * a non-empty MD5 that differs from this value.
     */
    public static String CurrentDBMD5 = "";
    public static String CooKaraRecordFolder = "";
    /**
     * The folder that holds song.db. Once DBStatus is 1, the polling thread opens song.db from
     * here.
     */
    public static String NowCooKaraDBFolder = "";

    /**
     * Set to 1 by a successful login message and to 0 by a failed login or a logoff. The polling
     * thread and the timer do nothing unless it is 1.
     */
    public static int LoginStatus;

    /**
     * The full database folder path. handler1 passes it to MainActivity.
     */
    public static String dbStr = "";
    public static int DBStatus = -1;

    public WifiAdmin myWifiAdmin;
    private ProgressDialog pbarDialog;
    public String LoadingText = "";

    /**
     * Set to true in onCreate and to false in onDestroy; the polling loop and the scan loop end
     * when it goes false.
     */
    public boolean RunFlag = false;
    public static LocalBroadcastManager broadcastManager;
    NetState receiver;

    public static int dbHandlePos = -1;
    /**
     * handler1 message code; when it arrives, handler1 only logs the current server count.
     */
    final int serverCountWhat = 111;
    TextView textView_offline;
    PopupWindow popupWindow;
    ArrayAdapter<String> adapter;
    /**
     * The servers the user can pick from. Both the select button and the popup's refresh button
     * append to it, skipping an entry whose name and IP both match an existing one.
     */
    List<ServerInformation> serverData = new ArrayList<ServerInformation>();
    String[] arrayOfString;
    Timer timer;
    TimerTask timerTask;
    public CooKaraCheckDBThread cookaraCheckDBThread = null;


    /**
     * Checks the login and database state every 1.5 s while RunFlag is true. It either prepares a
     * folder for a new database MD5 or checks that a finished song.db opens.
     */
    public class CooKaraCheckDBThread extends Thread {
        public CooKaraCheckDBThread() {
            super();
        }

        @Override
        public void run() {
            String md5;
            while (RunFlag) {
                try {
                    if (LoginStatus == 1) {
                        md5 = CooKaraClientLib.GetDBMD5();

                        // Statuses -1, 0 and 2 all take this branch. With 0 or 2, CurrentDBMD5
                        // already equals the reported MD5, so nothing happens until the server
                        // reports a different one.
                        if (!(DBStatus == 1)) {
                            // A leading "MD" prefix is stripped so the comparison, the folder name
                            // and CurrentDBMD5 use the bare value; "MDabc" becomes "abc".
                            if (md5.startsWith("MD")) {
                                md5 = md5.substring(2);
                            }
                            if ((md5.length() > 0) && (!CurrentDBMD5.equals(md5))) {
                                String dbName = CooKaraDBFolder + "/" + md5;
                                // An MD5 of 10 characters or fewer is not used as a folder name.
                                // For example, "1234" leads to CooKaraDBFolder/<custom ID>/<DB
                                // version>.
                                if (md5.length() <= 10) {
                                    dbName = CooKaraDBFolder + "/" + CooKaraClientLib.QueryCustomID() + "/" + CooKaraClientLib.QueryDBVersion();
                                }
                                dbStr = PATH_DB + dbName;
                                File f = new File(dbStr);
                                if (!f.exists()) {
                                    // mkdirs also creates any missing parent folders of the
                                    // database path.
                                    f.mkdirs();
                                }
                                NowCooKaraDBFolder = dbStr;
                                File dbFile = new File(f, "song.db");

                                // If song.db is missing, a transfer is requested and a progress
                                // dialog is shown. If it already exists, the thread moves straight
                                // to status 1, and the next round verifies it.
                                if (!dbFile.exists()) {
                                    // This thread is not the UI thread, so the dialog is built
                                    // through runOnUiThread. mHandler case 4 later dismisses it
                                    // through the same pbarDialog field.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingText = "Database transferring......";
                                            pbarDialog = new ProgressDialog(Main2Activity.this);
                                            pbarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                            pbarDialog.setMessage(LoadingText);
                                            pbarDialog.setCancelable(false);
                                            pbarDialog.show();
                                        }
                                    });
                                    // Status 0 is moved to 1 only by the transfer-progress
                                    // callback in mHandler once it reports 100 or more, so it is
                                    // set before the transfer can report.
                                    DBStatus = 0;
                                    // Requests song.db into dbStr. Its progress arrives as
                                    // mHandler case 4 messages.
                                    CooKaraClientLib.AskForDBFile(dbStr, "song.db");
                                } else {
                                    DBStatus = 1;
                                }

                                // Storing the MD5 here keeps the next round from requesting the
                                // same database again.
                                CurrentDBMD5 = md5;
                                Log.w(TAG, "NowCooKaraDBFolder " + NowCooKaraDBFolder);
                            }
                        } else {
                            // Status 1: openDatabase throws if the file cannot be opened, and the
                            // catch below then resets the status to -1.
                            try {
                                SQLiteDatabase checkDb = SQLiteDatabase.openDatabase(NowCooKaraDBFolder + "/song.db", null,
                                        SQLiteDatabase.OPEN_READONLY);
                                if (checkDb != null) {
                                    checkDb.close();
                                    // Status 2 keeps later rounds from opening the file again.
                                    // Local receivers are told through dbready, and MainActivity
                                    // is started one second later through handler1.
                                    DBStatus = 2;
                                    //Intent for Sending Broadcast
                                    Intent intent = new Intent("android.intent.action.dbready");
                                    Main2Activity.broadcastManager.sendBroadcast(intent);
                                    Log.w(TAG, "NowCooKaraDBFolder sendBroadcast " + dbHandlePos);

                                    // handler1 was created with the activity on the main thread,
                                    // so the loginWhat message is handled on the UI thread.
                                    Message msg = handler1.obtainMessage();
                                    msg.what = loginWhat;
                                    msg.obj = dbStr;
                                    handler1.sendMessageDelayed(msg, 1000);
                                } else {
                                    DBStatus = -1;
                                    Log.w(TAG, "NowCooKaraDBFolder db error");
                                }
                            } catch (Exception e) {
                                DBStatus = -1;
                            }
                        }
                    }
                    // The thread sleeps even when not logged in. Any exception from the library or
                    // from sleep is printed, and the loop goes on.
                    Thread.sleep(1500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts at 1. Whichever of the three scheduling points runs first posts the delayed
     * serverCountWhat message and increments it, so the others skip.
     */
    int frist = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        SqLiteUtils.verifyStoragePermissions(this);
        StatusBarUtils.setWindowStatusBarColor(this,"#131835");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        mContext = getApplicationContext();

        // This must be true before the thread starts, or its loop would exit at once.
        RunFlag = true;

        cookaraCheckDBThread = new CooKaraCheckDBThread();
        cookaraCheckDBThread.start();

        // Set before the calls below, so library messages from them reach mHandler on the main
        // thread.
        CooKaraClientLib.mHandler = mHandler;

        SendNickNameToMachine();
        SetCookaraInfo();


        // The receiver must exist before NetWorkResume registers it and calls it directly.
        receiver = new NetState();
        NetWorkResume();
        initView();
        try {
            CooKaraRecordFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Rec";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void SendNickNameToMachine() {
        // The device model string is used as the nickname.
        String NickName = Build.MODEL;
        CooKaraClientLib.SetNickName(NickName, "com/belnolia/cookara/CooKaraClientLib");
    }

    @Override
    protected void onResume() {
        // It is registered here and unregistered in onPause, so the local receiver is only active
        // while the activity is resumed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.fragmentready");
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    private void SetCookaraInfo() {
        // WifiAdmin with empty overrides: registering a receiver returns null, and a failed Wi-Fi
        // connection is ignored.
        myWifiAdmin = new WifiAdmin(getApplicationContext()) {
            @Override
            public Intent myRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter) {
                return null;
            }

            @Override
            public void myUnregisterReceiver(BroadcastReceiver receiver) {
            }

            @Override
            public void onNotifyWifiConnectFailed() {
            }
        };
        // g_UUID holds the MD5 of the MAC address. The library, however, receives a fresh random
        // UUID on each onCreate.
        g_UUID = MD5.md5string(myWifiAdmin.getMacAddress());
        CooKaraClientLib.setCookaraID(UUID.randomUUID().toString());
    }

    public void NetWorkResume() {
        // Turns Wi-Fi on if it is off and queues a hotspot scan. It then watches connectivity
        // changes and resumes the library right away if Wi-Fi is already connected.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // The message is queued, so the scan starts on the main loop after onCreate returns.
        Message msg = new Message();
        msg.what = Main2Activity.MSG_SCANWIFI;
        mHandler.sendMessage(msg);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // A null intent is fine for the direct call below, because NetState.onReceive never reads
        // its intent.
        registerReceiver(receiver, intentFilter);
        receiver.onReceive(this, null);//check the current network state right away

        if (mWifi.isConnected()) {
            CooKaraClientLib.NetWorkResume(1);
        }
    }

    /**
     * An internal code chosen apart from the library codes 1 to 8 handled in mHandler.
     */
    public static final int MSG_SCANWIFI = 1001;

    /**
     * handler1 message code that opens MainActivity with the database path.
     */
    int loginWhat = 113;

    /**
     * Handles library messages on the main thread: 1 login result, 2 logoff, 3 scan complete, 4
     * transfer percent, 6 order list full, 8 barrage. It also handles the internal MSG_SCANWIFI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.w(TAG, "Callback Msg_LoginStatus");
                    // An arg1 of 1 means success and 2 means failure. Any other value leaves
                    // LoginStatus unchanged.
                    if (msg.arg1 == 1) {
                        LoginStatus = 1;
                        Toast.makeText(Main2Activity.this, "Succeed to login", Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == 2) {
                        LoginStatus = 0;
                        Log.d(TAG, "handleMessage: login fail ");
                        Toast.makeText(Main2Activity.this, "failed to login ", Toast.LENGTH_SHORT).show();
                    }


                    break;
                case 2:
                    Log.w(TAG, "Callback Msg_Logoff");
                    LoginStatus = 0;
                    Toast.makeText(mContext, "Disconnect", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Log.w(TAG, "Callback Msg_ForceScanServerComplete");

                    if (frist==1) {
                        Message message5 = handler1.obtainMessage();
                        message5.what = serverCountWhat;
                        handler1.sendMessageDelayed(message5, 2500);
                        frist++;
                    }
                    break;
                case 4:

                    // Progress below 100 is only logged; for example, 42 changes nothing. At 100
                    // or more, a showing dialog is closed and status 0 becomes 1. With no dialog,
                    // nothing changes.
                    if (msg.arg1 >= 100) {
                        if (pbarDialog != null) {
                            pbarDialog.setProgress(msg.arg1);
                            pbarDialog.dismiss();
                            pbarDialog = null;
                            if (DBStatus == 0) {
                                DBStatus = 1;
                            }
                        }
                    }

                    Log.w(TAG, "Callback Msg_FileTransferPercent " + msg.arg1);
                    break;
                case 6:
                    Toast.makeText(mContext, "Cannot order more songs!", Toast.LENGTH_SHORT).show();
                    Log.w(TAG, "Callback Msg_OrderedSongisFull");
                    break;
                case 8:
                    Log.w(TAG, "Callback Msg_NewBarrage");
                    break;
                // Scans on a background thread every 2.5 s until a network named
                // CooKaraHomeServer3 is found or RunFlag goes false.
                case Main2Activity.MSG_SCANWIFI:
                    Log.w(TAG, "MSG_SCANWIFI MSG");

                    if (frist == 1) {
                        Message message = handler1.obtainMessage();
                        message.what = serverCountWhat;
                        handler1.sendMessageDelayed(message, 2500);
                        frist++;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // lookUpScan returns null while the network is not among the scan
                            // results.
                            while ((myWifiAdmin.lookUpScan("CooKaraHomeServer3") == null) && (RunFlag == true)) {
                                Log.w(TAG, "MSG_SCANWIFI");
                                try {
                                    myWifiAdmin.startScan();
                                    Thread.sleep(2500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (frist==1) {
                                Message message = handler1.obtainMessage();
                                message.what = serverCountWhat;
                                handler1.sendMessageDelayed(message, 2500);
                                frist++;
                            }
                            Log.w(TAG, "MSG_SCANWIFI Scan");
                            // RunFlag still true means the loop ended because the network was
                            // found, not because the activity was destroyed.
                            if (RunFlag == true) {
                                HotSpotExist = true;
                                Log.d(TAG, "run: *count::" + CooKaraClientLib.GetCooKaraServerCount());
                                // The hotspot is only added when the library currently knows of no
                                // server.
                                if (CooKaraClientLib.GetCooKaraServerCount() == 0) {
                                    Log.w(TAG, "MSG_SCANWIFI Connect**");
                                    //Connect HotSpot
                                    myWifiAdmin.addNetwork("CooKaraHomeServer3", "12345678", 19);
                                }
                            }
                        }
                    }).start();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Logs each local broadcast it receives; the fragmentready branch does nothing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.w(TAG, "BroadcastReceiver " + action);
            if (action.equals("android.intent.action.fragmentready")) {

            }
        }
    };

    /**
     * Reads the static dbStr rather than msg.obj, and passes 1 together with that path to
     * MainActivity.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==serverCountWhat){
                Log.d(TAG, "handleMessage: " + CooKaraClientLib.GetCooKaraServerCount());
            }

            if (msg.what == loginWhat) {
                MainActivity.actionActivity(Main2Activity.this, 1, dbStr);
            }
        }
    };
//   get NetWorkState Info
   public class NetState extends BroadcastReceiver {
        /**
         * With Wi-Fi on and no failover, a connected network resumes the library and records the
         * IP. With Wi-Fi off or in failover, the library is paused. With Wi-Fi on but not
         * connected, neither happens.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiManager.isWifiEnabled() && !mWifi.isFailover()) {
                if( mWifi.isConnected() ) {
                    CooKaraClientLib.NetWorkResume(1);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiInfo.getIpAddress();
                    IPAddress = intToIp(ipAddress);
                    Log.i("IPAddress", IPAddress);
                }
            } else {
                CooKaraClientLib.NetWorkPause();
            }

        }

    }
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * Shows a centered, focusable popup that lists the given servers. Its refresh label appends
     * newly found servers, and tapping a row connects to that server.
     */
    public void showIPAlert(final List<ServerInformation> data_alert) {
        final View pView = LayoutInflater.from(this).inflate(R.layout.alert_ip, null);
        popupWindow = new PopupWindow(pView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);


        popupWindow.setTouchable(true);

//       设置点击外部获取的背景，可以点击关闭popwindow
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        ListView Listview = (ListView) pView.findViewById(R.id.listView);
        TextView textView = (TextView) pView.findViewById(R.id.bt_update);

        // The labels go into a growable list, so the refresh button can add the servers it adds to
        // serverData.
        arrayOfString = new String[data_alert.size()];
        for (int i = 0; i < data_alert.size(); i++)
            arrayOfString[i] = "[" + data_alert.get(i).getServerIP() + "]  " + data_alert.get(i).getServerName();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(arrayOfString)));
        Listview.setAdapter(adapter);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from the select button, data_alert is serverData itself. Each new server
                // therefore grows both serverData and the adapter together, and row i still
                // matches data_alert.get(i).
                int serverCount = CooKaraClientLib.GetCooKaraServerCount();
                for (int i = 0; i < serverCount; i++) {
                    int tag = 1;                                          //2表示已存在      1表示新的
                    String ip = CooKaraClientLib.GetCooKaraServerIPByIndex(i);
                    String name = CooKaraClientLib.GetCooKaraServerNameByIndex(i);
                    for (int j = 0; j < serverData.size(); j++) {
                        String knownName = serverData.get(j).getServerName();
                        String knownIp = serverData.get(j).getServerIP();
                        // A server is new only if no known entry matches both its name and its IP.
                        // For example, the same IP with a different name is added.
                        if (knownName.equals(name) && knownIp.equals(ip)) {
                            tag = 2;
                        }
                    }
                    if (tag == 1) {
                        serverData.add(new ServerInformation(name, ip));
                        adapter.add("[" + ip + "]  " + name);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });


        Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Logged in: switch by the library's own index of the picked server's IP; otherwise
                // connect by the IP at the same position in data_alert.
                if (Main2Activity.LoginStatus == 1) {
                    for (int k = 0; k < CooKaraClientLib.GetCooKaraServerCount(); k++)
                        if (CooKaraClientLib.GetCooKaraServerIPByIndex(k).equals(data_alert.get(i).getServerIP()))
                            CooKaraClientLib.SetCooKaraConnectByIndex(k);
                } else {
                    CooKaraClientLib.ConnectToServer(data_alert.get(i).getServerIP(), "");
                }
                // The popup closes after either connection path.
                popupWindow.dismiss();
            }
        });


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });


//        设置popwindow显示位置
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void initView() {

        SqLiteUtils.verifyStoragePermissions(this);
        try {

            // The surrounding try only covers creating and starting the thread; an exception
            // inside run() ends that thread instead. Both tables are created only if missing, so
            // repeated starts leave existing rows in place.
            new Thread(new Runnable(){
                @Override
                public void run() {
                    DBHelp dbh = new DBHelp();
                    SQLiteDatabase sqh = dbh.getDataBase(Cookara.DBNameForCookara);
                    sqh.execSQL("create table if not exists Favo(_id integer primary key autoincrement,SongIndex varchar(20),SingerName varchar(4),SongName varchar(100),FileType integer)");
                    sqh.execSQL("create table if not exists Table_LocalRec(_id integer primary key autoincrement, SongIndex varchar(20), SongPath varchar(500),SongName varchar(50),SingerName varchar(50),FileType integer)");
                    sqh.close();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        textView_offline = (TextView) findViewById(R.id.textView_offline);
        textView_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity on the app's local databases folder, without a login or a
                // server copy.
                MainActivity.actionActivity(Main2Activity.this, 1, "/data/data/com.belnolia.cookara_br_a/databases");
            }
        });


        TextView textView_select = (TextView) findViewById(R.id.textView_select);


        textView_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Merges the library's current servers into serverData before the popup opens. For
                // example, if the library reports A and B and A is known, only B is added.
                int serverCount = CooKaraClientLib.GetCooKaraServerCount();
                Log.d(TAG, "handleMessage: " + serverCount);
                for (int i = 0; i < serverCount; i++) {
                    int tag = 1;                                          //2表示已存在      1表示新的
                    String ip = CooKaraClientLib.GetCooKaraServerIPByIndex(i);
                    String name = CooKaraClientLib.GetCooKaraServerNameByIndex(i);
                    for (int j = 0; j < serverData.size(); j++) {
                        String knownName = serverData.get(j).getServerName();
                        String knownIp = serverData.get(j).getServerIP();
                        if (knownName.equals(name) && knownIp.equals(ip)) {
                            tag = 2;
                        }
                    }
                    if (tag == 1) {
                        serverData.add(new ServerInformation(name, ip));
                    }
                }


                showIPAlert(serverData);
            }
        });

        // Starts the one-second timer that polls orders and records.
        getRecord();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in NetWorkResume; the local receiver from onResume is
        // unregistered in onPause. Clearing RunFlag ends the polling and scan threads.
        unregisterReceiver(receiver);
        RunFlag = false;
        // getRecord, called from initView in onCreate, has already created the timer.
        timer.cancel();
    }

    int FirstIn = 0;

    /**
     * Creates a timer that runs every second after a one-second delay, on the Timer's own thread
     * rather than the UI thread. It acts only when DBStatus is 2 and the user is logged in.
     */
    public void getRecord() {
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {

                if (DBStatus == 2 && LoginStatus == 1) {//need login and DB ready
                    if (FirstIn == 0) {
                        CooKaraClientLib.QueryOrder(0, 10);
                    }
                    // FirstIn keeps counting past 0, so QueryOrder(0, 10) runs only on the first
                    // qualifying tick.
                    FirstIn++;

                    CooKaraClientLib.QueryCommandRecListCount();
                    // The range is 0 to count-1; with a count of 0, the end index passed is -1.
                    CooKaraClientLib.QueryCommandRecListInfo(0, CooKaraClientLib.GetRecListCount() - 1);
                }
            }
        };

        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }
}
