package com.belnolia.utils;

public class SQLStrUtil {

    /**
     * Makes search text safe for a LIKE pattern. SingerFragment puts the key into the SQL text
     * between quotes, so a quote would end the literal; it becomes '_' instead, LIKE's
     * any-one-character, which still matches the quote there and in the queries that bind the key.
     * Runs on MySearchView's timer thread.
     */
    public static String stringChange(String str) {
        // For example, "don't" becomes "don_t". Only the single quote changes; % and _ in the text
        // stay wildcards.
        return str.replace('\'', '_');
    }
}
