package com.belnolia.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.belnolia.cookara.ColorUtils;

public class KeyHighlightUtil {

    /**
     * Colours every place the key occurs in the text, ignoring case as SQLite's LIKE does. Returns
     * null when the text is null or has no match, and the caller then shows the plain text.
     */
    public static Spannable setKeyHighUtil(String text, String key) {
        // key must not be null. An empty key would match at every index without moving i, so it
        // returns at once.
        if (text == null || key.length() == 0) {
            return null;
        }
        SpannableString result = null;
        int i = 0;
        while (i + key.length() <= text.length()) {
            if (text.regionMatches(true, i, key, 0, key.length())) {
                if (result == null) {
                    result = new SpannableString(text);
                }
                // The colour is read when the span is made, so a new theme colour needs the text
                // built again.
                result.setSpan(new ForegroundColorSpan(ColorUtils.GlobalColor), i, i + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search jumps past a match, so overlaps are coloured once: "aa" in "aaa"
                // colours only the first two characters.
                i += key.length();
            } else {
                i++;
            }
        }
        return result;
    }
}
