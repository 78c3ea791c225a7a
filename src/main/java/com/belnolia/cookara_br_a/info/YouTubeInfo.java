package com.belnolia.cookara_br_a.info;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class YouTubeInfo {
    //videoId -> 视频流地址
    public static Map<String, String> SongRealUrl = Collections.synchronizedMap(new HashMap<String, String>());
    //videoId -> 标题
    public static Map<String, String> SongNameMap = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Remembers the title and starts the thread that finds the stream and orders the video.
     */
    public static void AddYouTubeProg(String videoId, String title, boolean b) {
        // The title is stored before the thread starts, so the thread can find it.
        SongNameMap.put(videoId, title);
        // Each call starts a new thread, even for a videoId already ordered.
        new YouTubeThreadUrl(videoId).start();
    }
}
