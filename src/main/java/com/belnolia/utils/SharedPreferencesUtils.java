package com.belnolia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, all in the preferences file named after the package. The day/night
 * value uses key "Style", the same file and key MainActivity reads and writes directly, so both
 * always see one value (1 = day, 2 = night).
 */
public class SharedPreferencesUtils {

    private static final String KEY_DARK_OR_NIGHT = "Style";
    private static final String KEY_USER_DEFINE_COLOR = "UserDefineColor";
    private static final String KEY_YOUTUBE_SEARCH = "YouTubeSearch";
    // Holds the index (0..15) of the chosen colour swatch, or -1 when the colour came from the picker.
    private static final String KEY_USER_IMAGE_SELECT_BLOCK_COLOR = "UserImageSelectBlockColor";
    private static final String KEY_PHOTO_PATH = "PhotoPath";

    /**
     * Every accessor reopens the same file by the package name; MODE_PRIVATE limits it to this
     * app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * defaultColor comes back only until a colour has been stored.
     */
    public static int getParamUserDefineColor(Context context, int defaultColor) {
        return getPreferences(context).getInt(KEY_USER_DEFINE_COLOR, defaultColor);
    }

    public static void setParamUserDefineColor(Context context, int color) {
        // commit() writes before returning, so a read straight after, or the end of the process,
        // sees the new value.
        getPreferences(context).edit().putInt(KEY_USER_DEFINE_COLOR, color).commit();
    }

    /**
     * defaultStyle applies only while neither this class nor MainActivity has written "Style".
     */
    public static int getParamDarkorNight(Context context, int defaultStyle) {
        return getPreferences(context).getInt(KEY_DARK_OR_NIGHT, defaultStyle);
    }

    public static void setParamDarkorNight(Context context, int style) {
        getPreferences(context).edit().putInt(KEY_DARK_OR_NIGHT, style).commit();
    }

    /**
     * 1 when the YouTube search switch is on; 0 (off) until it is first set.
     */
    public static int getParamYouTubeSearch(Context context) {
        return getPreferences(context).getInt(KEY_YOUTUBE_SEARCH, 0);
    }

    public static void setParamYouTubeSearch(Context context, int flag) {
        getPreferences(context).edit().putInt(KEY_YOUTUBE_SEARCH, flag).commit();
    }

    /**
     * -1, no swatch selected, until a swatch is first picked.
     */
    public static int getParamUserImageSelectBlockColor(Context context) {
        return getPreferences(context).getInt(KEY_USER_IMAGE_SELECT_BLOCK_COLOR, -1);
    }

    public static void setParamUserImageSelectBlockColor(Context context, int index) {
        getPreferences(context).edit().putInt(KEY_USER_IMAGE_SELECT_BLOCK_COLOR, index).commit();
    }

    /**
     * defaultPath comes back only while no path has been stored.
     */
    public static String getParamPhotoPath(Context context, String defaultPath) {
        return getPreferences(context).getString(KEY_PHOTO_PATH, defaultPath);
    }

    public static void setParamPhotoPath(Context context, String path) {
        getPreferences(context).edit().putString(KEY_PHOTO_PATH, path).commit();
    }
}
