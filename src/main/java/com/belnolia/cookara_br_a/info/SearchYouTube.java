/*
 * Sends one blocking HTTPS request to the YouTube search endpoint for up to 20 videos matching the
 * query. It reads the whole body and keeps each item's video id, title and high thumbnail URL in a
 * VideoSearchList. StartSearch replaces videoList only when every item parses, and then sets
 * searchReady to 1. ClearSearch puts both fields back to their starting state. The cacheDir
 * argument is not kept.
 */
package com.belnolia.cookara_br_a.info;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One YouTube Data API v3 search (search.list) for videos.
 */
public class SearchYouTube {
    public static String SEARCH_URL = "https://www.googleapis.com/youtube/v3/search";
    public static String API_KEY = "";

    public int searchReady = 0;
    public VideoSearchList videoList = new VideoSearchList();

    String query;

    public SearchYouTube(String query, String cacheDir) {
        this.query = query;
    }

    public void ClearSearch() {
        searchReady = 0;
        videoList = new VideoSearchList();
    }

    /**
     * Runs the request on the calling thread. searchReady is 1 afterwards, also on failure, when
     * videoList stays empty.
     */
    public void StartSearch() {
        try {
            // The query is URL-encoded as UTF-8, so spaces and non-ASCII letters are safe in the
            // URL; for example "a b" becomes "a+b".
            URL url = new URL(SEARCH_URL + "?part=snippet&type=video&maxResults=20&q="
                    + URLEncoder.encode(query, "UTF-8") + "&key=" + API_KEY);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            in.close();

            // The list is built aside, so a failure partway through leaves videoList as it was and
            // never half-filled.
            VideoSearchList list = new VideoSearchList();
            JSONArray items = new JSONObject(out.toString("UTF-8")).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                JSONObject snippet = o.getJSONObject("snippet");
                VideoSearchList.YouTubeItem item = new VideoSearchList.YouTubeItem();
                // getString and getJSONObject throw when an item lacks a field, and that sends the
                // whole parse to the catch below.
                item.id.videoId = o.getJSONObject("id").getString("videoId");
                item.snippet.title = snippet.getString("title");
                item.snippet.thumbnails.high.url = snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url");
                list.items.add(item);
            }
            videoList = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both after success and after any exception.
        searchReady = 1;
    }
}
