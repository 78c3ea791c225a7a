// Stand-in for the YouTube Data API v3 search (search.list) and for YouTube's video hosting:
// a loopback HTTP server with its own short list of karaoke videos, their thumbnails (small PNGs)
// and their streams (short WAV tones).
package youtube;

import com.belnolia.cookara_br_a.info.SearchYouTube;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Serves search results, thumbnails and WAV streams for six fixed videos from one loopback server,
 * which start() opens once and which sets base; streamUrl gives null until then. Unlike
 * search.list, search here asks for no API key and keeps only titles holding every query word.
 */
public class YouTubeServer {
    // videoId, title, thumbnail colour
    static final String[][] VIDEOS = {
            {"kR7aHarb0r1", "Harbor Lights at Midnight (Karaoke Version)", "#1E3A5F"},
            {"kR7aGoldRd2", "Golden Road Home (Karaoke Version)", "#C8A020"},
            {"kR7aPaperB3", "Paper Boats and Rain (Karaoke Version)", "#5A7D8C"},
            {"kR7aSambaL4", "Samba da Lua Cheia (Karaoke Version)", "#2E8B57"},
            {"kR7aSevenW5", "Seven Windows Blue (Karaoke Version)", "#3050C0"},
            {"kR7aOrange6", "Little Orange Star (Karaoke Version)", "#E07020"},
    };

    static HttpServer server;
    static String base;

    /** Starts the server once and returns its base URL, e.g. http://127.0.0.1:PORT. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/youtube/v3/search", YouTubeServer::search);
            server.createContext("/thumb/", YouTubeServer::thumb);
            server.createContext("/stream/", YouTubeServer::stream);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return base;
    }

    /** Starts the server and points the app's search at it. */
    public static void useForSearch() throws IOException {
        SearchYouTube.SEARCH_URL = start() + "/youtube/v3/search";
        SearchYouTube.API_KEY = "stand-in";
    }

    /** The stream URL of a known video, or null. */
    public static String streamUrl(String videoId) {
        return find(videoId) == null || base == null ? null : base + "/stream/" + videoId + ".wav";
    }

    static String[] find(String videoId) {
        for (String[] v : VIDEOS) {
            if (v[0].equals(videoId)) return v;
        }
        return null;
    }

    static Set<String> words(String text) {
        Set<String> set = new HashSet<>(Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}]+")));
        set.remove("");
        return set;
    }

    // GET ?q=...&maxResults=N: the videos whose title holds every word of q, in the search.list shape.
    static void search(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int eq = p.indexOf('=');
                if (eq > 0) params.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
            }
        }
        Set<String> q = words(params.containsKey("q") ? params.get("q") : "");
        int max = params.containsKey("maxResults") ? Integer.parseInt(params.get("maxResults")) : 5;
        try {
            JSONArray items = new JSONArray();
            for (String[] v : VIDEOS) {
                // The real search.list takes maxResults from 0 to 50 only and orders by relevance;
                // here any count passes and results keep list order.
                if (items.length() >= max || !words(v[1]).containsAll(q)) continue;
                // Real high thumbnails are 480 by 360; these are 48 by 36.
                JSONObject high = new JSONObject().put("url", base + "/thumb/" + v[0] + ".png")
                        .put("width", 48).put("height", 36);
                items.put(new JSONObject()
                        .put("kind", "youtube#searchResult")
                        .put("id", new JSONObject().put("kind", "youtube#video").put("videoId", v[0]))
                        .put("snippet", new JSONObject().put("title", v[1])
                                .put("thumbnails", new JSONObject().put("high", high))));
            }
            // totalResults is the exact count returned, capped by max, where the real API gives an
            // estimate of all matches.
            JSONObject answer = new JSONObject().put("kind", "youtube#searchListResponse")
                    .put("pageInfo", new JSONObject().put("totalResults", items.length()).put("resultsPerPage", max))
                    .put("items", items);
            send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    // GET /thumb/<id>.png: a small PNG in the video's colour.
    static void thumb(HttpExchange ex) throws IOException {
        String[] v = find(idOf(ex, "/thumb/", ".png"));
        if (v == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage img = new BufferedImage(48, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(v[2]).getRGB();
        for (int y = 0; y < 36; y++) {
            for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    // GET /stream/<id>.wav: one second of a tone, its pitch set by the video's place in the list.
    static void stream(HttpExchange ex) throws IOException {
        String[] v = find(idOf(ex, "/stream/", ".wav"));
        if (v == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        double hz = 330 + 55 * Arrays.asList(VIDEOS).indexOf(v);
        byte[] pcm = new byte[2 * 8000];
        for (int i = 0; i < 8000; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * hz * i / 8000));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, 8000),
                AudioFileFormat.Type.WAVE, out);
        send(ex, 200, "audio/wav", out.toByteArray());
    }

    static String idOf(HttpExchange ex, String prefix, String suffix) {
        String path = ex.getRequestURI().getPath();
        return path.endsWith(suffix) ? path.substring(prefix.length(), path.length() - suffix.length()) : "";
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
