/*
 * Robolectric tests for three helpers. The first two tests check the favourites table that DBHelp
 * reads and writes through findAll, insertLocal and delLocal, both with and without a SubFileType
 * column, and how findAll searches. The third checks that KeyHighlightUtil colours every
 * case-insensitive match of a key.
 */
package com.belnolia.utils;

import android.database.sqlite.SQLiteDatabase;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.belnolia.cookara.ColorUtils;
import com.belnolia.cookara_br_a.info.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void favouritesWorkOnTheTableWithoutSubFileType() {
        DBHelp help = new DBHelp();
        SQLiteDatabase db = DBHelp.getDataBase("home.db");
        // The Favo table is created only after this call, so findAll is expected to give an empty
        // list, not throw, when the table is not there.
        assertTrue(help.findAll(db, "").isEmpty());
        // Favo as HomeActivity creates it, with a row written before SubFileType existed
        db.execSQL("create table if not exists Favo(_id integer primary key autoincrement,SongIndex varchar(20),"
                + "SingerName varchar(4),SongName varchar(100),FileType integer)");
        db.execSQL("insert into Favo(SongIndex,SingerName,SongName,FileType) values('10001','Nora Vale','Morning Lights',3)");
        List<SongInfo> old = help.findAll(db, "");
        assertEquals(1, old.size());
        // The old row has no SubFileType column, so findAll must read it as 0.
        assertEquals(0, old.get(0).getSubFileType());

        help.insertLocal(db, new SongInfo("10006", "Milo Grant", "Open Window", 0, 255, 1));
        // The same song is inserted twice, but the count below is 2 (the old row plus one), so
        // insertLocal must skip a song that is already in the table.
        help.insertLocal(db, new SongInfo("10006", "Milo Grant", "Open Window", 0, 255, 1));
        List<SongInfo> all = help.findAll(db, "");
        assertEquals(2, all.size());
        assertEquals("10006", all.get(1).getSongIndex());
        assertEquals(1, all.get(1).getSubFileType());
        assertEquals(1, all.get(1).getLike());

        // Deleting the old row at index 0 must leave only the song inserted here.
        help.delLocal(db, all.get(0));
        assertEquals("10006", help.findAll(db, "").get(0).getSongIndex());
        assertEquals(1, help.findAll(db, "").size());
    }

    @Test
    public void favouritesSearchMatchesNumberNameOrSingerAndQuotes() {
        DBHelp help = new DBHelp();
        SQLiteDatabase db = DBHelp.getDataBase("main.db");
        db.execSQL("create table if not exists Favo(_id integer primary key autoincrement,SongIndex varchar(20),"
                + "SingerName varchar(4),SongName varchar(100),SubFileType varchar(10),FileType integer)");
        help.insertLocal(db, new SongInfo("10004", "The Lanterns", "Silver Rain", 0, 1, 0));
        help.insertLocal(db, new SongInfo("10020", "Ivy Reed", "Don't Look Back", 0, 4, 0));
        // The key "lantern" finds the singer "The Lanterns", so the match is on a substring and
        // ignores case. The key "1002" finds song number 10020 by its number.
        assertEquals("10004", help.findAll(db, "lantern").get(0).getSongIndex());
        assertEquals("10020", help.findAll(db, "1002").get(0).getSongIndex());

        // The apostrophe becomes "_", and the test expects that key to still find "Don't Look
        // Back".
        String key = SQLStrUtil.stringChange("n't");
        assertEquals("n_t", key);
        List<SongInfo> quoted = help.findAll(db, key);
        assertEquals(1, quoted.size());
        assertEquals("Don't Look Back", quoted.get(0).getSongName());
    }

    @Test
    public void highlightColoursEveryMatchIgnoringCase() {
        assertNull(KeyHighlightUtil.setKeyHighUtil(null, "rain"));
        assertNull(KeyHighlightUtil.setKeyHighUtil("Silver Rain", "snow"));
        assertNull(KeyHighlightUtil.setKeyHighUtil("Silver Rain", ""));

        Spannable span = KeyHighlightUtil.setKeyHighUtil("Rain, rain", "RAIN");
        assertEquals("Rain, rain", span.toString());
        ForegroundColorSpan[] spans = span.getSpans(0, span.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // "Rain, " is 6 characters long, so the second match runs from 6 to 6 + 4 = 10.
        assertEquals(6, span.getSpanStart(spans[1]));
        assertEquals(10, span.getSpanEnd(spans[1]));
        assertEquals(ColorUtils.GlobalColor, spans[0].getForegroundColor());
    }
}
