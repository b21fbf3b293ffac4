/*
 * Keeps download progress and cache entries in a local SQLite database through static methods that
 * share one writable and one readable handle. Each public method first calls open(), which reopens
 * a handle only when it is null or closed and builds it from the stored context, so setmContext
 * must have supplied a context before the first call. The fileinfo table holds byte positions and
 * sizes keyed by download url and is read back as a FileBean. The cachefile table pairs a cache
 * path with a time string. updateFile combines the lookup and insert methods into an upsert keyed
 * by url.
 */
package net.solvalia.eframe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.solvalia.eframe.bean.FileBean;

public class DBHelper {

    // data base name
    public static final String DB_NAME = "frame";

    // data base table name
    public static final String DB_TABLE_NAME = "fileinfo";

    // data base table name
    public static final String DB_TABLE_NAME_CACHE = "cachefile";

    // data base version
    private static final int DB_VERSION = 1;

    // base _id
    public static final String C_ID = "_id";

    // file table _id
    public static final String F_ID = "_id";

    // start position
    public static final String F_START_POSITION = "startposition";

    // end position
    public static final String F_END_POSITION = "endposition";

    // file size
    public static final String F_FILE_SIZE = "filesize";

    // completes size because of continue download
    public static final String F_COMPLETE_SIZE = "completesize";

    // save path
    public static final String F_SAVEPATH = "savepath";

    // download url
    public static final String F_URL = "url";
    /**
     * Columns of the cachefile table; both are stored as text, the time included.
     */
    public static final String C_CACHE_PATH = "cachepath";
    public static final String C_CACHE_TIME = "cachetime";

    /**
     * Context used to build the database helpers; setmContext keeps only the first non-null
     * context and ignores later calls.
     */
    private static Context mContext = null;
    /**
     * Handles reused by every method; package-visible, so other classes in this package can reach
     * them too.
     */
    static SQLiteDatabase writeDb = null;

    static SQLiteDatabase readDb = null;

    public static void setmContext(Context context) {
        if (DBHelper.mContext == null && context != null) {
            DBHelper.mContext = context;
        }
    }

    /**
     * Builds the schema on first open; the column names in its SQL must match the F_ and C_
     * constants the queries use.
     */
    private static class SqliteDB extends SQLiteOpenHelper {

        public SqliteDB(final Context context) {
            // Raising DB_VERSION makes the next open run onUpgrade.
            super(context, "yekframe", null, DB_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            String sql = new String();
            sql = "create table fileinfo(_id integer primary key AUTOINCREMENT,startposition integer,endposition integer,filesize integer,completesize integer,savepath text,url text)";
            db.execSQL(sql);
            sql = new String();
            sql = "create table cachefile(_id integer primary key AUTOINCREMENT,cachepath text,cachetime text)";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                final int newVersion) {
            // Drops both tables and rebuilds them, so an upgrade discards all stored download
            // progress and cache entries.
            db.execSQL("drop table if exists " + DBHelper.DB_TABLE_NAME);
            db.execSQL("drop table if exists " + DBHelper.DB_TABLE_NAME_CACHE);
            onCreate(db);
        }
    }

    /**
     * Does no work once both handles are already open.
     */
    private static void open() {
        openWrite();
        openRead();
    }

    private static void openRead() {
        // Also recreates the handle after it was closed, not only on first use.
        if (readDb == null || !readDb.isOpen()) {
            readDb = new SqliteDB(mContext).getReadableDatabase();
        }
    }

    private static void openWrite() {
        if (writeDb == null || !writeDb.isOpen()) {
            writeDb = new SqliteDB(mContext).getWritableDatabase();
        }
    }

    public static synchronized void deleteFileByUrl(String mUrl) {
        open();
        // Removes every fileinfo row whose url equals mUrl; a url with no row deletes nothing.
        writeDb.delete(DBHelper.DB_TABLE_NAME, F_URL + "=?",
                new String[] {
                    mUrl
                });
    }

    public static synchronized ArrayList<String> getAllCacheLileInfo() {
        open();
        // Reads every cachefile row with no filter or ordering.
        Cursor c = readDb.query(DBHelper.DB_TABLE_NAME_CACHE, null, null,
                null, null, null, null);
        ArrayList<String> paths = new ArrayList<String>();
        while (c.moveToNext()) {
            // Joins path and time with @@@, e.g. path /c/a.png and time 1200 give
            // "/c/a.png@@@1200", so callers split on that marker.
            paths.add(c.getString(c.getColumnIndex(DBHelper.C_CACHE_PATH))
                    + "@@@"
                    + c.getString(c.getColumnIndex(DBHelper.C_CACHE_TIME)));
        }
        // Closes only the cursor; the shared database handles stay open.
        c.close();
        return paths;
    }

    /**
     * Deletes all cache rows with exactly this time string, so entries inserted with the same time
     * are removed together.
     */
    public void deleteCacheFileInfoByTime(String mTime) {
        open();
        writeDb.delete(DBHelper.DB_TABLE_NAME_CACHE, C_CACHE_TIME + "=?",
                new String[] {
                    mTime
                });
    }

    /**
     * Adds a new row on each call; a path already stored is not replaced.
     */
    public void insertCacheFileInfo(String mPath, String mTime) {
        open();
        ContentValues values = new ContentValues();
        values.put(C_CACHE_PATH, mPath);
        values.put(C_CACHE_TIME, mTime);
        writeDb.insert(DBHelper.DB_TABLE_NAME_CACHE, null, values);
    }

    /**
     * Returns the first row for url, or null when none matches. Any exception, including one from
     * open(), goes to the caller.
     */
    public static synchronized FileBean getFileByUrl(String url) {
        Cursor c = null;
        FileBean fileBean = null;
        open();
        c = readDb.query(DBHelper.DB_TABLE_NAME, null, F_URL + "=?",
                new String[] {
                    url
                }, null, null, null);
        if (c.moveToNext()) {
            fileBean = new FileBean();
            fileBean.mUrl = c.getString(c.getColumnIndex(F_URL));
            fileBean.mSavePath = c.getString(c
                    .getColumnIndex(F_SAVEPATH));
            fileBean.mStartPos = c.getInt(c
                    .getColumnIndex(F_START_POSITION));
            fileBean.mEndPos = c.getInt(c
                    .getColumnIndex(F_END_POSITION));
            fileBean.mCompleteSize = c.getInt(c
                    .getColumnIndex(F_COMPLETE_SIZE));
            fileBean.mFileSize = c.getInt(c
                    .getColumnIndex(F_FILE_SIZE));
        }
        c.close();
        return fileBean;
    }

    /**
     * Always appends a row, so calling it for a url already stored leaves two rows for that url;
     * updateFile checks first to avoid this.
     */
    public static void insertFile(FileBean info) {
        open();
        ContentValues values = new ContentValues();
        values.put(F_START_POSITION, info.mStartPos);
        values.put(F_END_POSITION, info.mEndPos);
        values.put(F_COMPLETE_SIZE, info.mCompleteSize);
        values.put(F_FILE_SIZE, info.mFileSize);
        values.put(F_SAVEPATH, info.mSavePath);
        values.put(F_URL, info.mUrl);
        writeDb.insert(DBHelper.DB_TABLE_NAME, null, values);
    }

    public static void updateFile(FileBean info) {
        open();
        // getFileByUrl decides whether a row exists. When none does, insertFile writes it, and the
        // update below then rewrites that same row with identical values; otherwise every row with
        // this url takes the new positions and sizes.
        FileBean file = getFileByUrl(info.mUrl);
        if (file == null) {
            insertFile(info);
        }
        ContentValues values = new ContentValues();
        values.put(F_START_POSITION, info.mStartPos);
        values.put(F_END_POSITION, info.mEndPos);
        values.put(F_COMPLETE_SIZE, info.mCompleteSize);
        values.put(F_FILE_SIZE, info.mFileSize);
        values.put(F_SAVEPATH, info.mSavePath);
        values.put(F_URL, info.mUrl);
        writeDb.update(DBHelper.DB_TABLE_NAME, values, F_URL + "=?",
                new String[] {
                    info.mUrl
                });
    }
}
