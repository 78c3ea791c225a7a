package com.belnolia.utils;

import android.app.ActivityThread;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnolia.cookara_br_a.constant.Cookara;
import com.belnolia.cookara_br_a.info.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The local, writable database (cookara.db) and its favourites table Favo.
 */
public class DBHelp {

    private static SQLiteDatabase dataBase;
    private static String dataBasePath;

    /**
     * Opens the database file in Cookara.PATH_DB, creating it if needed. Until MainActivity has set
     * PATH_DB (it is "" before that, e.g. in HomeActivity and Main2Activity), the app's databases
     * folder is used. One handle is shared: each call takes a reference, so a caller's close only
     * gives its own back and the handle stays open for the others.
     */
    public static synchronized SQLiteDatabase getDataBase(String dbFileName) {
        File file;
        // PATH_DB is compared by content, so an empty path from any source selects the databases
        // folder.
        if (Cookara.PATH_DB.equals("")) {
            file = ActivityThread.currentApplication().getDatabasePath(dbFileName);
        } else {
            file = new File(Cookara.PATH_DB, dbFileName);
        }
        // A new path, such as PATH_DB set after a first call, opens a new handle instead of
        // reusing the old one.
        if (dataBase == null || !dataBase.isOpen() || !file.getPath().equals(dataBasePath)) {
            // The file always has a parent here, because it is built from a folder and a name.
            file.getParentFile().mkdirs();
            dataBase = SQLiteDatabase.openOrCreateDatabase(file, null);
            dataBasePath = file.getPath();
        }
        dataBase.acquireReference();
        return dataBase;
    }

    /**
     * Adds the song to the favourites. A song already there is not added again.
     */
    public void insertLocal(SQLiteDatabase db, SongInfo songInfo) {
        Cursor cursor = db.rawQuery("select SongIndex from Favo where SongIndex=?", new String[]{songInfo.getSongIndex()});
        // Duplicates are judged by SongIndex only. The same number with another name is still
        // refused.
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        if (exist) {
            return;
        }
        // Favo as HomeActivity and Main2Activity create it has no SubFileType column.
        if (!isFieldExist(db, "Favo", "SubFileType")) {
            // Runs once per database; after it, isFieldExist finds the column.
            db.execSQL("alter table Favo add column SubFileType varchar(10)");
        }
        // The values are bound, so quotes in names need no escaping.
        db.execSQL("insert into Favo(SongIndex,SingerName,SongName,FileType,SubFileType) values(?,?,?,?,?)",
                new Object[]{songInfo.getSongIndex(), songInfo.getSingerName(), songInfo.getSongName(),
                        songInfo.getFileType(), songInfo.getSubFileType()});
    }

    /**
     * Favourites in the order they were added. An empty key gives all of them; otherwise those
     * whose number, name or singer contains the key.
     */
    public List<SongInfo> findAll(SQLiteDatabase db, String key) {
        List<SongInfo> list = new ArrayList<>();
        // Favo is created by a background thread at start-up, so a list may be asked for first.
        if (!tabbleIsExist("Favo", db)) {
            return list;
        }
        String columns = "SongIndex,SingerName,SongName,FileType,"
                + (isFieldExist(db, "Favo", "SubFileType") ? "SubFileType" : "0 as SubFileType");
        Cursor cursor;
        if (key.equals("")) {
            cursor = db.rawQuery("select " + columns + " from Favo order by _id", null);
        } else {
            // % and _ inside the key still act as wildcards. SQLStrUtil turns quotes into _ before
            // the key reaches here.
            String likeKey = "%" + key + "%";
            cursor = db.rawQuery("select " + columns + " from Favo where SongIndex like ? or SongName like ? or SingerName like ? order by _id",
                    new String[]{likeKey, likeKey, likeKey});
        }
        while (cursor.moveToNext()) {
            // like is 1: every row here is a favourite.
            list.add(new SongInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), 1,
                    cursor.getInt(3), cursor.getInt(4)));
        }
        cursor.close();
        return list;
    }

    public void delLocal(SQLiteDatabase db, SongInfo songInfo) {
        // Removes every row with that SongIndex. An unknown number changes nothing.
        db.execSQL("delete from Favo where SongIndex=?", new Object[]{songInfo.getSongIndex()});
    }

    /**
     * True when the table has a column of that name. A missing table has no columns.
     */
    public static boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        boolean exist = false;
        while (cursor.moveToNext()) {
            // SQLite column names ignore case, so the comparison does too.
            if (fieldName.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                exist = true;
                break;
            }
        }
        cursor.close();
        return exist;
    }

    public static boolean tabbleIsExist(String tableName, SQLiteDatabase db) {
        // name = ? compares case-sensitively, so "favo" does not find Favo.
        Cursor cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[]{tableName});
        cursor.moveToFirst();
        // count(*) always returns one row, so there is a row to read.
        boolean exist = cursor.getInt(0) > 0;
        cursor.close();
        return exist;
    }
}
