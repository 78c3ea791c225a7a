/*
 * Holds parsed search results as nested objects that follow the JSON path of each field, such as
 * item.snippet.thumbnails.high.url. Each nested object is created with its parent, so a new item
 * can be filled without null checks.
 */
package com.belnolia.cookara_br_a.info;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a YouTube Data API v3 search.list answer, with the fields the search screen reads.
 */
public class VideoSearchList {
    public List<YouTubeItem> items = new ArrayList<>();

    public int GetSearchCount() {
        return items.size();
    }

    public YouTubeItem GetSearchItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to GetSearchCount()-1.
        return items.get(index);
    }

    public static class YouTubeItem {
        public _id id = new _id();
        public _snippet snippet = new _snippet();

        public static class _id {
            public String videoId;
        }

        public static class _snippet {
            public String title;
            public _thumbnails thumbnails = new _thumbnails();
        }

        public static class _thumbnails {
            public _high high = new _high();
        }

        public static class _high {
            public String url;
        }
    }
}
