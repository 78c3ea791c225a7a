// Stand-in for the karaoke box (the device that commands the TV and mixer) and for its native client
// library, com.belnolia.cookara.CooKaraClientLib: a Robolectric shadow serving the native methods
// that the app calls, over one state guarded by this class's lock. Replies go back through
// CooKaraClientLib.CooKaraServerMsg from the box's worker thread. The box serves song.db built from
// its catalogue (resource ktvbox/catalog.sql), keeps the order queue, plays songs in real time with
// their lyrics, and turns a song played to its end into a WAV recording served over loopback HTTP.
package ktvbox;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnolia.cookara.CooKaraClientLib;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

@Implements(CooKaraClientLib.class)
public class ShadowCooKaraClientLib {

    public static final String BOX_NAME = "CooKara-Box";
    public static final String BOX_IP = "127.0.0.1";
    private static final String CUSTOM_ID = "0001";
    private static final String DB_VERSION = "KTVBOX-1";
    private static final int QUEUE_MAX = 99;
    private static final int YOUTUBE_SECONDS = 30;

    private static class Box {
        final String name, ip;

        Box(String name, String ip) {
            this.name = name;
            this.ip = ip;
        }
    }

    private static class Song {
        int index;
        String name, singer;
        final List<Integer> secs = new ArrayList<>();
        final List<String> lines = new ArrayList<>();
    }

    private static class Order {
        int index, tag, flag;
        String name, user, device, videoId;
    }

    private static class Rec {
        String songIndex, url, recIndex, device;
    }

    // boxes on the network, and the list the last search found
    private static final List<Box> boxes = new ArrayList<>();
    private static final List<Box> found = new ArrayList<>();
    private static Box connected;
    private static String nick, cookaraId;

    // the box itself: its folder (served song.db, recordings), catalogue, worker and HTTP server
    private static File dir;
    private static String md5, digestPrefix;
    private static final Map<Integer, Song> songs = new HashMap<>();
    private static ScheduledExecutorService worker;
    private static HttpServer http;

    private static final List<Order> queue = new ArrayList<>();
    private static int revFlag, tagSeq;
    private static Order current;
    private static String status;
    private static int playSec;

    private static int volume, mic1, mic2, mic3, mic4, echo, music, keyStep, tempoStep;
    private static boolean vocal;

    private static final List<Rec> recs = new ArrayList<>();
    private static int recFlag;

    static {
        defaults();
    }

    private static void defaults() {
        boxes.clear();
        boxes.add(new Box(BOX_NAME, BOX_IP));
        found.clear();
        connected = null;
        nick = "";
        cookaraId = "";
        md5 = "";
        digestPrefix = "";
        songs.clear();
        queue.clear();
        revFlag = 0;
        tagSeq = 0;
        current = null;
        status = "Stopped";
        playSec = 0;
        volume = mic1 = mic2 = mic3 = mic4 = music = 50;
        echo = 40;
        keyStep = tempoStep = 0;
        vocal = false;
        recs.clear();
        recFlag = 0;
    }

    // ---- test hooks

    /** Powers the box off and back to its first state: threads and HTTP server stopped, files gone. */
    @Resetter
    public static void reset() {
        ScheduledExecutorService oldWorker;
        HttpServer oldHttp;
        File oldDir;
        synchronized (ShadowCooKaraClientLib.class) {
            oldWorker = worker;
            oldHttp = http;
            oldDir = dir;
            worker = null;
            http = null;
            dir = null;
            defaults();
        }
        if (oldWorker != null) {
            oldWorker.shutdownNow();
            try {
                oldWorker.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (oldHttp != null) oldHttp.stop(0);
        if (oldDir != null) {
            try (Stream<java.nio.file.Path> files = Files.walk(oldDir.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Makes the box report its song.db digest with that prefix in front, e.g. "MD". */
    public static synchronized void digestPrefix(String prefix) {
        digestPrefix = prefix;
    }

    /** Puts another box on the network (found by the next search), e.g. for the server picker. */
    public static synchronized void addBox(String name, String ip) {
        boxes.add(new Box(name, ip));
    }

    /** Name of the box the app is logged in to, or null. */
    public static synchronized String connectedBox() {
        return connected == null ? null : connected.name;
    }

    /** Song numbers in the order queue, head first (0 for a YouTube entry). */
    public static synchronized List<Integer> queue() {
        List<Integer> list = new ArrayList<>();
        for (Order o : queue) list.add(o.index);
        return list;
    }

    /** Ends the current song now, as if played to its end: it becomes a recording, the queue moves on. */
    public static void finishSong() {
        ScheduledExecutorService w;
        synchronized (ShadowCooKaraClientLib.class) {
            power();
            w = worker;
        }
        try {
            w.submit(() -> {
                synchronized (ShadowCooKaraClientLib.class) {
                    if (current != null) end();
                }
            }).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The box loses recording i's file (its list keeps it): its URL then answers 404. */
    public static synchronized void loseRecording(int i) {
        String url = recs.get(i).url;
        new File(new File(dir, "rec"), url.substring(url.lastIndexOf('/') + 1)).delete();
    }

    // ---- the box

    // Powers the box on at first use: builds the song.db it serves from its catalogue and starts
    // its worker thread, whose ticker moves the play time on once a second (real time).
    private static void power() {
        if (dir != null) return;
        try {
            dir = Files.createTempDirectory("ktvbox").toFile();
            File db = new File(dir, "song.db");
            build(db);
            md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(db.toPath()))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        worker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "ktvbox");
            t.setDaemon(true);
            return t;
        });
        worker.scheduleAtFixedRate(ShadowCooKaraClientLib::tick, 1, 1, TimeUnit.SECONDS);
    }

    private static void build(File file) throws IOException {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.disableWriteAheadLogging();
        db.beginTransaction();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ShadowCooKaraClientLib.class.getClassLoader().getResourceAsStream("ktvbox/catalog.sql"), StandardCharsets.UTF_8))) {
            StringBuilder sql = new StringBuilder();
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("--")) continue;
                sql.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(sql.toString());
                    sql.setLength(0);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        try (Cursor c = db.rawQuery("select SongIndex, SongName, SingerName from TableSong", null)) {
            while (c.moveToNext()) {
                Song s = new Song();
                s.index = c.getInt(0);
                s.name = c.getString(1);
                s.singer = c.getString(2);
                songs.put(s.index, s);
            }
        }
        try (Cursor c = db.rawQuery("select SongIndex, Sec, Text from TableLyric order by SongIndex, LineNo", null)) {
            while (c.moveToNext()) {
                Song s = songs.get(c.getInt(0));
                s.secs.add(c.getInt(1));
                s.lines.add(c.getString(2));
            }
        }
        db.close();
    }

    private static void msg(int type, int sub, String text) {
        power();
        worker.execute(() -> CooKaraClientLib.CooKaraServerMsg(type, sub, text, ""));
    }

    private static void connect(String ip) {
        power();
        connected = null;
        for (Box b : boxes) {
            if (b.ip.equals(ip)) connected = b;
        }
        int sub = connected != null ? CooKaraClientLib.SubMsg_LoginStatus_OK : CooKaraClientLib.SubMsg_LoginStatus_Fail;
        worker.schedule(() -> CooKaraClientLib.CooKaraServerMsg(CooKaraClientLib.Msg_LoginStatus, sub, "", ""),
                200, TimeUnit.MILLISECONDS);
    }

    private static Order order(int index, int tag, String name) {
        Order o = new Order();
        o.index = index;
        o.tag = tag;
        o.name = name;
        o.user = cookaraId + "." + nick;
        o.device = cookaraId;
        return o;
    }

    private static Order rev(int i) {
        return i >= 0 && i < queue.size() ? queue.get(i) : null;
    }

    private static int find(int index, int tag) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).index == index && queue.get(i).tag == tag) return i;
        }
        return -1;
    }

    private static int findVideo(String videoId) {
        for (int i = 0; i < queue.size(); i++) {
            if (videoId.equals(queue.get(i).videoId)) return i;
        }
        return -1;
    }

    // a full queue takes no more songs and says so with message 6
    private static boolean full() {
        if (queue.size() < QUEUE_MAX) return false;
        msg(CooKaraClientLib.Msg_OrderedSongisFull, 0, "");
        return true;
    }

    private static Song song() {
        return current == null || current.flag == 1 ? null : songs.get(current.index);
    }

    private static int total() {
        Song s = song();
        if (s == null) return YOUTUBE_SECONDS;
        return s.secs.isEmpty() ? 6 : s.secs.get(s.secs.size() - 1) + 6;
    }

    // lyrics lines shown so far
    private static int shown() {
        Song s = song();
        int n = 0;
        while (s != null && n < s.secs.size() && s.secs.get(n) <= playSec) n++;
        return n;
    }

    private static void start(Order o) {
        current = o;
        playSec = 0;
        status = "Playing";
        msg(CooKaraClientLib.Msg_Play, o.index, o.name);
        msg(CooKaraClientLib.Msg_PlayStatus, 0, status);
    }

    private static void next() {
        if (!queue.isEmpty()) {
            start(queue.remove(0));
        } else {
            current = null;
            status = "Stopped";
            msg(CooKaraClientLib.Msg_PlayStatus, playSec, status);
            playSec = 0;
        }
    }

    private static synchronized void tick() {
        if (current == null) return;
        if (status.equals("Playing") && ++playSec >= total()) {
            end();
        } else {
            msg(CooKaraClientLib.Msg_PlayStatus, playSec, status);
        }
    }

    // runs on the worker: the song was played to its end
    private static void end() {
        record(current);
        next();
    }

    private static void record(Order o) {
        int n = recs.size() + 1;
        String file = Normalizer.normalize(o.name, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replaceAll("[^A-Za-z0-9._-]", "_") + "_" + n + ".wav";
        File recDir = new File(dir, "rec");
        recDir.mkdirs();
        try {
            Files.write(new File(recDir, file).toPath(), wav(220 + 20 * (o.index % 12)));
            if (http == null) {
                http = HttpServer.create(new InetSocketAddress(BOX_IP, 0), 0);
                http.createContext("/rec/", exchange -> {
                    String name = exchange.getRequestURI().getPath().substring("/rec/".length());
                    File f = new File(recDir, name);
                    if (name.matches("[A-Za-z0-9._-]+") && f.isFile()) {
                        byte[] body = Files.readAllBytes(f.toPath());
                        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                        exchange.sendResponseHeaders(200, body.length);
                        exchange.getResponseBody().write(body);
                    } else {
                        exchange.sendResponseHeaders(404, -1);
                    }
                    exchange.close();
                });
                http.start();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Rec r = new Rec();
        r.songIndex = o.index + "#" + n;
        r.url = "http://" + BOX_IP + ":" + http.getAddress().getPort() + "/rec/" + file;
        r.recIndex = String.valueOf(n);
        r.device = o.device;
        recs.add(r);
    }

    // two seconds of a sine tone: 8 kHz, 16-bit mono PCM in a WAV file
    private static byte[] wav(int hz) {
        int rate = 8000, samples = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return b.array();
    }

    private static int level(int v) {
        return Math.max(0, Math.min(100, v));
    }

    private static int step(int now, int change) {
        return change == 0 ? 0 : Math.max(-6, Math.min(6, now + change));
    }

    // ---- discovery and connection

    @Implementation
    protected static synchronized void ForceSearchCooKaraServer() {
        found.clear();
        found.addAll(boxes);
    }

    @Implementation
    protected static synchronized void NetWorkResume(int iConnectInstance) {
        found.clear();
        found.addAll(boxes);
        msg(CooKaraClientLib.Msg_ForceScanServerComplete, found.size(), "");
    }

    @Implementation
    protected static synchronized void NetWorkPause() {
        connected = null;
    }

    @Implementation
    protected static synchronized int GetCooKaraServerCount() {
        return found.size();
    }

    @Implementation
    protected static synchronized String GetCooKaraServerNameByIndex(int iIndex) {
        return iIndex >= 0 && iIndex < found.size() ? found.get(iIndex).name : "";
    }

    @Implementation
    protected static synchronized String GetCooKaraServerIPByIndex(int iSerIndex) {
        return iSerIndex >= 0 && iSerIndex < found.size() ? found.get(iSerIndex).ip : "";
    }

    @Implementation
    protected static synchronized int ConnectToServer(String strSerName, String addInfo) {
        connect(strSerName);
        return connected != null ? 0 : -1;
    }

    @Implementation
    protected static synchronized void SetCooKaraConnectByIndex(int iSerIndex) {
        connect(GetCooKaraServerIPByIndex(iSerIndex));
    }

    @Implementation
    protected static synchronized void SetNickName(String strNickName, String strPath) {
        nick = strNickName;
    }

    @Implementation
    protected static synchronized void setCookaraID(String strID) {
        cookaraId = strID;
    }

    // ---- catalogue

    @Implementation
    protected static synchronized String GetDBMD5() {
        power();
        return digestPrefix + md5;
    }

    @Implementation
    protected static synchronized String QueryCustomID() {
        return CUSTOM_ID;
    }

    @Implementation
    protected static synchronized String QueryDBVersion() {
        return DB_VERSION;
    }

    /** Sends the served song.db to Addr/iDownStatus in four parts, reporting each, the last at 100 %. */
    @Implementation
    protected static synchronized void AskForDBFile(String Addr, String iDownStatus) {
        power();
        File out = new File(Addr, iDownStatus);
        byte[] data;
        try {
            data = Files.readAllBytes(new File(dir, "song.db").toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (int part = 1; part <= 4; part++) {
            int from = data.length * (part - 1) / 4, to = data.length * part / 4, percent = 25 * part;
            boolean append = part > 1;
            worker.schedule(() -> {
                try (FileOutputStream o = new FileOutputStream(out, append)) {
                    o.write(data, from, to - from);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                CooKaraClientLib.CooKaraServerMsg(CooKaraClientLib.Msg_FileTransferPercent, percent, "", "");
            }, 100L * part, TimeUnit.MILLISECONDS);
        }
    }

    // ---- order queue

    @Implementation
    protected static synchronized void QueryOrder(int iStartIndex, int iCount) {
        revFlag = 1;
    }

    @Implementation
    protected static synchronized int GetRevListReceivedFlag() {
        return revFlag;
    }

    @Implementation
    protected static synchronized int GetRevSongSize() {
        return queue.size();
    }

    @Implementation
    protected static synchronized int GetRevSongIndex(int iSerIndex) {
        Order o = rev(iSerIndex);
        return o == null ? 0 : o.index;
    }

    @Implementation
    protected static synchronized int GetRevSongRandNum(int iSerIndex) {
        Order o = rev(iSerIndex);
        return o == null ? 0 : o.tag;
    }

    @Implementation
    protected static synchronized String GetRevSongUserID(int iSerIndex) {
        Order o = rev(iSerIndex);
        return o == null ? "" : o.user;
    }

    @Implementation
    protected static synchronized String GetRevSongName(int iSerIndex) {
        Order o = rev(iSerIndex);
        return o == null ? "" : o.name;
    }

    @Implementation
    protected static synchronized int GetRevSongFlag(int iSerIndex) {
        Order o = rev(iSerIndex);
        return o == null ? 0 : o.flag;
    }

    @Implementation
    protected static synchronized void AddOrder(String iSongIndex, String strRandNum) {
        power();
        Song s = songs.get(Integer.parseInt(iSongIndex.trim()));
        if (s != null && !full()) queue.add(order(s.index, Integer.parseInt(strRandNum.trim()), s.name));
    }

    @Implementation
    protected static synchronized void FirstOrder(String iSongIndex, String strRandNum) {
        power();
        int index = Integer.parseInt(iSongIndex.trim()), tag = Integer.parseInt(strRandNum.trim());
        int i = find(index, tag);
        if (i >= 0) {
            queue.add(0, queue.remove(i));
        } else if (songs.containsKey(index) && !full()) {
            queue.add(0, order(index, tag, songs.get(index).name));
        }
    }

    @Implementation
    protected static synchronized void DelOrder(String iSongIndex, String strRandNum) {
        int i = find(Integer.parseInt(iSongIndex.trim()), Integer.parseInt(strRandNum.trim()));
        if (i >= 0) queue.remove(i);
    }

    @Implementation
    protected static synchronized void AddYouTubeOrder(String ID, String name, String strUrl) {
        if (full()) return;
        Order o = order(0, ++tagSeq, name != null ? name : ID);
        o.flag = 1;
        o.videoId = ID;
        queue.add(o);
    }

    @Implementation
    protected static synchronized void FirstYouTubeOrder(String ID, String name, String strRandNum) {
        int i = findVideo(ID);
        if (i >= 0) {
            queue.add(0, queue.remove(i));
        } else if (!full()) {
            Order o = order(0, Integer.parseInt(strRandNum.trim()), name != null ? name : ID);
            o.flag = 1;
            o.videoId = ID;
            queue.add(0, o);
        }
    }

    // ---- playback

    @Implementation
    protected static synchronized void PlayEx(String iSongIndex) {
        power();
        Song s = songs.get(Integer.parseInt(iSongIndex.trim()));
        if (s != null) start(order(s.index, ++tagSeq, s.name));
    }

    @Implementation
    protected static synchronized void NextSong() {
        next();
    }

    @Implementation
    protected static synchronized void Skip() {
        next();
    }

    @Implementation
    protected static synchronized void Stop() {
        current = null;
        status = "Stopped";
        msg(CooKaraClientLib.Msg_PlayStatus, playSec, status);
        playSec = 0;
    }

    @Implementation
    protected static synchronized void Pause() {
        if (current != null) status = status.equals("Playing") ? "Pause" : "Playing";
        msg(CooKaraClientLib.Msg_PlayStatus, playSec, status);
    }

    @Implementation
    protected static synchronized void SetVocal(int iSongIndex) {
        vocal = !vocal;
    }

    @Implementation
    protected static synchronized int IfNeedUpdateLyric() {
        return current != null ? 1 : 0;
    }

    @Implementation
    protected static synchronized String GetCurrentSongName() {
        return current == null ? "" : current.name;
    }

    @Implementation
    protected static synchronized String GetCurrentSingerName() {
        Song s = song();
        return s == null ? "" : s.singer;
    }

    @Implementation
    protected static synchronized int GetCurrentPlayTime() {
        return playSec;
    }

    @Implementation
    protected static synchronized int GetCurrentTotalTime() {
        return current == null ? 0 : total();
    }

    /** Line iSerindex of the current song once its time has come, else "". */
    @Implementation
    protected static synchronized String GetLyricString(int iSerindex) {
        return iSerindex >= 0 && iSerindex < shown() ? song().lines.get(iSerindex) : "";
    }

    /** 0 = the latest line shown, 1 = the one before, and so on; "" when there is none. */
    @Implementation
    protected static synchronized String GetLyricStringInverse(int iSerindex) {
        int i = shown() - 1 - iSerindex;
        return iSerindex >= 0 && i >= 0 ? song().lines.get(i) : "";
    }

    // ---- mixer

    @Implementation
    protected static synchronized void QueryVolInfo() {
        // the getters read the box's levels as they are
    }

    @Implementation
    protected static synchronized int GetVolume() {
        return volume;
    }

    @Implementation
    protected static synchronized int GetMusicVolume() {
        return music;
    }

    @Implementation
    protected static synchronized int GetMic1Volume() {
        return mic1;
    }

    @Implementation
    protected static synchronized int GetMic2Volume() {
        return mic2;
    }

    @Implementation
    protected static synchronized int GetMic3Volume() {
        return mic3;
    }

    @Implementation
    protected static synchronized int GetMic4Volume() {
        return mic4;
    }

    @Implementation
    protected static synchronized int GetEcho() {
        return echo;
    }

    @Implementation
    protected static synchronized int GetKey() {
        return keyStep;
    }

    @Implementation
    protected static synchronized int GetTempo() {
        return 1000 - 33 * tempoStep;
    }

    @Implementation
    protected static synchronized void SetVolume(int iVol) {
        volume = level(iVol);
    }

    @Implementation
    protected static synchronized void SetMic1Volume(int iVol) {
        mic1 = level(iVol);
    }

    @Implementation
    protected static synchronized void SetEcho(int iVol) {
        echo = level(iVol);
    }

    /** -1 / +1 moves the key a step (within -6..6), 0 resets it. */
    @Implementation
    protected static synchronized void SetKey(int iKey) {
        keyStep = step(keyStep, iKey);
    }

    /** -1 / +1 moves the tempo a step (within -6..6), 0 resets it. */
    @Implementation
    protected static synchronized void SetTempo(int iTempo) {
        tempoStep = step(tempoStep, iTempo);
    }

    // ---- recordings

    @Implementation
    protected static synchronized void QueryCommandRecListCount() {
        // GetRecListCount reads the box's list as it is
    }

    @Implementation
    protected static synchronized void QueryCommandRecListInfo(int iStartIndex, int iCount) {
        recFlag = 1;
    }

    @Implementation
    protected static synchronized int GetRecListCount() {
        return recs.size();
    }

    @Implementation
    protected static synchronized int GetRecListReceivedFlag() {
        return recFlag;
    }

    private static Rec rec(int i) {
        return i >= 0 && i < recs.size() ? recs.get(i) : null;
    }

    @Implementation
    protected static synchronized String GetRecSongIndex(int iIndex) {
        Rec r = rec(iIndex);
        return r == null ? "" : r.songIndex;
    }

    @Implementation
    protected static synchronized String GetRecSongHttp(int iSerindex) {
        Rec r = rec(iSerindex);
        return r == null ? "" : r.url;
    }

    @Implementation
    protected static synchronized String GetRecIndex(int iIndex) {
        Rec r = rec(iIndex);
        return r == null ? "" : r.recIndex;
    }

    @Implementation
    protected static synchronized String GetDeviceIndex(int iIndex) {
        Rec r = rec(iIndex);
        return r == null ? "" : r.device;
    }
}
