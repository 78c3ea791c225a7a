// Stand-in for the phone that hosts the app: what a launcher and the system do around it under
// Robolectric. It turns Wi-Fi on and connected, starts an activity through its manifest entry, lets
// the app's time run, and shows the screen as text and as a PNG. The start (AppStart) and the
// tests use it.
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /** Thrown instead of ending the JVM when the app calls System.exit. */
    public static class ExitTrapped extends SecurityException {
        public final int status;

        ExitTrapped(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    public static volatile Integer exitStatus;

    /** Turns the app's System.exit into an ExitTrapped, and exitStatus, that the caller can see. */
    @SuppressWarnings("removal")
    public static void trapExit() {
        exitStatus = null;
        if (!(System.getSecurityManager() instanceof ExitTrap)) System.setSecurityManager(new ExitTrap());
    }

    @SuppressWarnings("removal")
    static class ExitTrap extends SecurityManager {
        /**
         * This empty body lets every other check pass. SecurityManager's own checkPermission asks
         * AccessController and can throw a SecurityException.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Only the app's own exits are trapped; the test runner's end its JVM as usual.
            for (StackTraceElement frame : new Throwable().getStackTrace()) {
                if (frame.getClassName().startsWith("com.belnolia.")) {
                    exitStatus = status;
                    throw new ExitTrapped(status);
                }
            }
        }
    }

    /** Wi-Fi on and connected, with the sticky broadcast a phone keeps for it. */
    public static void wifiConnected() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        context.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
    }

    /**
     * Starts the activity of that simple name as the phone would: a launcher entry of the manifest
     * through its MAIN/LAUNCHER intent, another entry through an explicit intent with extras.
     */
    public static <T extends Activity> ActivityController<T> launch(String name, Intent extras) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        Intent intent = null;
        for (android.content.pm.ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName()), 0)) {
            if (info.activityInfo.name.endsWith("." + name)) {
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(context, info.activityInfo.name);
            }
        }
        if (intent == null) {
            for (ActivityInfo info : pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.endsWith("." + name)) intent = new Intent().setClassName(context, info.name);
            }
        }
        if (intent == null) throw new IllegalArgumentException("no activity " + name + " in the manifest");
        if (extras != null) intent.putExtras(extras);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets the app run for that long: its own threads in real time, its main looper alongside. */
    public static void run(long millis) {
        for (long done = 0; done < millis; done += 100) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the app as run() does until the condition holds; false if it did not within millis. */
    public static boolean runUntil(java.util.function.BooleanSupplier condition, long millis) {
        for (long done = 0; done < millis; done += 100) {
            if (condition.getAsBoolean()) return true;
            run(100);
        }
        return condition.getAsBoolean();
    }

    /** Each shown view under root: class, id and text, indented by depth. */
    public static String screenText(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (android.content.res.Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, out);
        }
    }

    /** Draws root into a PNG file. */
    public static void screenshot(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
