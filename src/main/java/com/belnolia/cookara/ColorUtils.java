package com.belnolia.cookara;

/**
 * Holds the theme colour as a static, so every reader sees the last value passed to SetThemeColor.
 */
public class ColorUtils {

    /**
     * The theme colour. It starts as the colour MainActivity passes to SetThemeColor, because
     * RippleImageView reads it while the first layout inflates, before SetThemeColor runs.
     */
    public static int GlobalColor = 0xFFD43B33;

    /**
     * Day and night use the same theme colour; the day/night choice changes only the backgrounds.
     */
    public static void SetThemeColor(int color, boolean isDay) {
        GlobalColor = color;
    }

    /**
     * The colour as "#AARRGGBB", which Color.parseColor reads back.
     */
    public static String toHexEncoding(int color) {
        // %X prints an int as unsigned, padded to eight digits. For example, 0xFFD43B33 gives
        // "#FFD43B33" and 0x00FF0000 gives "#00FF0000".
        return String.format("#%08X", color);
    }
}
