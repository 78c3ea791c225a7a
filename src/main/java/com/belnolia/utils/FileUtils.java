package com.belnolia.utils;

import java.util.Locale;

public class FileUtils {

    /**
     * Seconds as mm:ss, or hh:mm:ss from one hour up. Example: 75 gives "01:15", 3725 gives
     * "01:02:05".
     */
    public static String secToTime(int time) {
        int hour = time / 3600;
        // The modulo keeps whole hours out of the minutes: 3725 gives 62 minutes, and 2 after %
        // 60.
        int minute = time / 60 % 60;
        int second = time % 60;
        if (hour > 0) {
            // Locale.US keeps the digits ASCII whatever the device language is.
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
