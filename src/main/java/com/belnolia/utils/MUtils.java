package com.belnolia.utils;

public class MUtils {

    /**
     * Server info the library sends, to be handed back to it through SetServerInfo. Nothing in the
     * app reads its fields, so it goes back as it came. Runs on the library's thread, so it never
     * throws and never returns null.
     */
    public static String GetServerInfo(String strReplyText) {
        if (strReplyText == null) {
            return "";
        }
        // The text goes back unchanged, without trimming or parsing.
        return strReplyText;
    }
}
