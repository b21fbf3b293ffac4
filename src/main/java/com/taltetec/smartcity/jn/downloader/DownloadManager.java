/*
 * Runs downloads inside the app with an API shaped like android.app.DownloadManager. enqueue
 * inserts a pending row into a SQLite table and starts a Worker thread. The worker moves the row
 * to running, streams the url into the destination file, writes progress as it goes and ends the
 * row as successful or failed. pauseDownload and resumeDownload only change the status column. The
 * worker rereads that column after each buffer and stops once the row is no longer pending or
 * running. Status changes take the sWorkers lock, and each change posts a content-resolver
 * notification on the main thread.
 */
package com.taltetec.smartcity.jn.downloader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.taltetec.smartcity.jn.AppConfig;

import net.solvalia.eframe.utils.LOG;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR;
import static android.app.DownloadManager.COLUMN_ID;
import static android.app.DownloadManager.COLUMN_LOCAL_URI;
import static android.app.DownloadManager.COLUMN_MEDIA_TYPE;
import static android.app.DownloadManager.COLUMN_STATUS;
import static android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES;
import static android.app.DownloadManager.COLUMN_URI;
import static android.app.DownloadManager.EXTRA_DOWNLOAD_ID;
import static android.app.DownloadManager.STATUS_FAILED;
import static android.app.DownloadManager.STATUS_PAUSED;
import static android.app.DownloadManager.STATUS_PENDING;
import static android.app.DownloadManager.STATUS_RUNNING;
import static android.app.DownloadManager.STATUS_SUCCESSFUL;

/**
 * The app's own download manager. Each download is a row in the app's database and is fetched by
 * a worker thread over HTTP into the file given as its destination. query() answers with
 * android.app.DownloadManager's column names and status values; its cursor is told of every change.
 * A download that ends, well or not, is broadcast to this app as ACTION_DOWNLOAD_COMPLETE with
 * android.app.DownloadManager.EXTRA_DOWNLOAD_ID. A paused download resumes from the bytes it has.
 */
public class DownloadManager {

    /**
     * Delivered only to this package, because sendCompleteBroadcast sets the package on the
     * intent.
     */
    private static final String ACTION_DOWNLOAD_COMPLETE = "com.hnzteict.action.APP_DOWNLOAD_COMPLETE";

    private static final String TABLE = "downloads";
    /**
     * 8 KiB read buffer.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Minimum milliseconds between progress writes, so apart from the first and last writes a
     * download updates its row at most about twice a second.
     */
    private static final long PROGRESS_INTERVAL = 500;
    /**
     * Used for both the connect and the read timeout: 20 seconds each.
     */
    private static final int TIMEOUT = 20 * 1000;

    /** Running workers by download id; also the lock for every change of a download's status. */
    private static final Map<Long, Worker> sWorkers = new HashMap<Long, Worker>();
    /**
     * Lets worker threads hand notifications and broadcasts to the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by getDatabase whenever the application context differs from the one it was built
     * with.
     */
    private static DatabaseHelper sDatabaseHelper;

    private final ContentResolver mResolver;
    private final String mPackageName;
    private final Uri mContentUri;

    public DownloadManager(ContentResolver resolver, String packageName) {
        mResolver = resolver;
        mPackageName = packageName;
        // Serves only as a key for observers; query reads the database directly and attaches this
        // uri to each cursor.
        mContentUri = Uri.parse("content://" + packageName + ".downloads/my_downloads");
    }

    /**
     * 下载请求
     */
    public static class Request {
        private Uri mUri;
        private Uri mDestinationUri;
        private String mMimeType;

        public Request(Uri uri) {
            mUri = uri;
        }

        public Request setDestinationUri(Uri uri) {
            mDestinationUri = uri;
            return this;
        }

        public Request setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        /**
         * This manager has no downloads list, so there is nothing to show or hide.
         */
        public Request setVisibleInDownloadsUi(boolean isVisible) {
            // Returns the request for chaining.
            return this;
        }

        /**
         * This manager posts no notifications, so there is nothing to show or hide.
         */
        public Request setShowRunningNotification(boolean show) {
            return this;
        }
    }

    /**
     * 下载查询条件，不设置时查询全部下载
     */
    public static class Query {
        /**
         * -1 means no filter, and query then returns every row.
         */
        private long mId = -1;

        public Query setFilterById(long id) {
            mId = id;
            return this;
        }
    }

    /**
     * Adds the download and starts it.
     *
     * @return the id of the download
     */
    public long enqueue(Request request) {
        // A new row starts pending, with an unknown total (-1) and zero bytes; the worker's resume
        // logic reads these starting values.
        ContentValues values = new ContentValues();
        values.put(COLUMN_URI, request.mUri.toString());
        // Both the source and the destination uri must have been set, because each is stored
        // through toString().
        values.put(COLUMN_LOCAL_URI, request.mDestinationUri.toString());
        values.put(COLUMN_MEDIA_TYPE, request.mMimeType);
        values.put(COLUMN_TOTAL_SIZE_BYTES, -1L);
        values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, 0L);
        values.put(COLUMN_STATUS, STATUS_PENDING);
        long id;
        // Holding the lock across the insert and the start puts the worker in sWorkers before any
        // other status change can run.
        synchronized (sWorkers) {
            id = getDatabase().insert(TABLE, null, values);
            startWorker(id);
        }
        notifyChange();
        return id;
    }

    public Cursor query(Query query) {
        Cursor cursor;
        if (query.mId != -1) {
            cursor = getDatabase().query(TABLE, null, COLUMN_ID + "=?",
                    new String[]{String.valueOf(query.mId)}, null, null, null);
        } else {
            cursor = getDatabase().query(TABLE, null, null, null, null, null, null);
        }
        // Lets the cursor's observers hear every notifyChange; the caller must close the cursor.
        cursor.setNotificationUri(mResolver, mContentUri);
        return cursor;
    }

    /**
     * Stops the download and deletes it with its file.
     *
     * @return the number of downloads removed
     */
    public int remove(long id) {
        String localUri = null;
        int count;
        // The row is read and deleted under the lock, so a worker's next keepGoing finds no row,
        // reads the status as -1 and stops.
        synchronized (sWorkers) {
            Cursor cursor = query(new Query().setFilterById(id));
            if (cursor.moveToFirst()) {
                localUri = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_URI));
            }
            cursor.close();
            count = getDatabase().delete(TABLE, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
        }
        if (localUri != null) {
            // The path comes from the stored destination uri; if there was no row, no file is
            // touched.
            new File(Uri.parse(localUri).getPath()).delete();
        }
        notifyChange();
        return count;
    }

    public void pauseDownload(long id) {
        synchronized (sWorkers) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, STATUS_PAUSED);
            // Only pending or running rows become paused; finished, failed or already paused
            // downloads keep their status.
            getDatabase().update(TABLE, values, COLUMN_ID + "=? AND " + COLUMN_STATUS + " IN (?,?)",
                    new String[]{String.valueOf(id), String.valueOf(STATUS_PENDING), String.valueOf(STATUS_RUNNING)});
        }
        notifyChange();
    }

    public void resumeDownload(long id) {
        synchronized (sWorkers) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, STATUS_PENDING);
            // Only a paused row goes back to pending; count is 0 for any other state.
            int count = getDatabase().update(TABLE, values, COLUMN_ID + "=? AND " + COLUMN_STATUS + "=?",
                    new String[]{String.valueOf(id), String.valueOf(STATUS_PAUSED)});
            // A worker that has not yet seen the pause simply carries on.
            if (count > 0 && !sWorkers.containsKey(id)) {
                // A worker still in the map takes the pending row back to running at its next
                // check; otherwise this new worker resumes from the file's length.
                startWorker(id);
            }
        }
        notifyChange();
    }

    /**
     * Callers hold the sWorkers lock. The entry is put before the thread starts, so keepGoing and
     * the finally block find this worker registered.
     */
    private void startWorker(long id) {
        Worker worker = new Worker(id);
        sWorkers.put(id, worker);
        worker.start();
    }

    private void notifyChange() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, after the change it reports has been written.
                mResolver.notifyChange(mContentUri, null);
            }
        });
    }

    private void sendCompleteBroadcast(long id) {
        final Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
        // Keeps the broadcast inside this app.
        intent.setPackage(mPackageName);
        intent.putExtra(EXTRA_DOWNLOAD_ID, id);
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppConfig.getAppContext().sendBroadcast(intent);
            }
        });
    }

    /**
     * One database helper for the application context, opened when first needed.
     */
    private static synchronized SQLiteDatabase getDatabase() {
        Context context = AppConfig.getAppContext();
        // Compares contexts by identity; a helper built for another context is replaced.
        if (sDatabaseHelper == null || sDatabaseHelper.mContext != context) {
            sDatabaseHelper = new DatabaseHelper(context);
        }
        // Opens or creates downloads.db; for a new file, onCreate builds the table first.
        return sDatabaseHelper.getWritableDatabase();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        private final Context mContext;

        public DatabaseHelper(Context context) {
            super(context, "downloads.db", null, 1);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Columns take android.app.DownloadManager's names so the cursors can be read with its
            // constants; AUTOINCREMENT keeps SQLite from reusing the id of a removed row.
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_URI + " TEXT, " + COLUMN_LOCAL_URI + " TEXT, " + COLUMN_MEDIA_TYPE + " TEXT, "
                    + COLUMN_TOTAL_SIZE_BYTES + " INTEGER, " + COLUMN_BYTES_DOWNLOADED_SO_FAR + " INTEGER, "
                    + COLUMN_STATUS + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Fetches one download, continuing a paused one from the end of its file.
     */
    private class Worker extends Thread {
        private final long mId;

        Worker(long id) {
            mId = id;
        }

        @Override
        public void run() {
            String[] args = {String.valueOf(mId)};
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                // Claims the row first, so a download that was paused or removed before the thread
                // ran ends here without touching the network.
                if (!keepGoing()) {
                    return;
                }
                Cursor cursor = getDatabase().query(TABLE, null, COLUMN_ID + "=?", args, null, null, null);
                // The row was removed between the status check and this read.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return;
                }
                String uri = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URI));
                File file = new File(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_URI))).getPath());
                long saved = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_BYTES_DOWNLOADED_SO_FAR));
                cursor.close();

                // The file length is the resume point only when the row has saved bytes and the
                // file exists. A file of 40960 bytes sends "bytes=40960-", while a fresh download
                // starts at 0 even if an old file is present.
                long downloaded = file.exists() && saved > 0 ? file.length() : 0;
                conn = (HttpURLConnection) new URL(uri).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                if (downloaded > 0) {
                    conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
                }
                int code = conn.getResponseCode();
                // Any answer other than 200 or 206 is thrown into the catch and fails the
                // download.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                // Without a partial answer the server sends the whole file again.
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                // On a 200 the download starts over from 0, and the file is opened without append,
                // so it is truncated.
                if (!append) {
                    downloaded = 0;
                }
                int length = conn.getContentLength();
                // Content-Length counts only the bytes still to come, so the bytes on disk are
                // added: 40960 + 59040 gives a total of 100000. With no length given, the total
                // stays -1.
                long total = length < 0 ? -1 : downloaded + length;
                // Written before the first read, so observers learn the total early.
                saveProgress(total, downloaded);

                in = conn.getInputStream();
                out = new FileOutputStream(file, append);
                byte[] buffer = new byte[BUFFER_SIZE];
                long lastSaved = System.currentTimeMillis();
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    downloaded += count;
                    // Saves at most once per PROGRESS_INTERVAL.
                    if (System.currentTimeMillis() - lastSaved >= PROGRESS_INTERVAL) {
                        lastSaved = System.currentTimeMillis();
                        saveProgress(total, downloaded);
                    }
                    // Checked after every buffer, so a pause or removal stops the worker within
                    // one read. Bytes written since the last save stay in the file, and a resume
                    // counts them through the file length rather than the saved count.
                    if (!keepGoing()) {
                        return;
                    }
                }
                // Closed before the success status is written, so the file is complete when
                // observers see success.
                out.close();
                out = null;
                finish(STATUS_SUCCESSFUL, downloaded);
            } catch (Exception e) {
                LOG.e("DownloadManager", "download " + mId + " failed: " + e);
                // Passing -1 keeps the stored byte count.
                finish(STATUS_FAILED, -1);
            } finally {
                close(out);
                close(in);
                if (conn != null) {
                    conn.disconnect();
                }
                synchronized (sWorkers) {
                    // Removes the entry only if it is still this worker, because a resume may
                    // already have registered a new worker under the same id.
                    if (sWorkers.get(mId) == this) {
                        sWorkers.remove(mId);
                    }
                }
            }
        }

        /**
         * Takes a pending download to running. False once it is paused or removed, and this worker
         * then leaves the map so that a resume starts a new one.
         */
        private boolean keepGoing() {
            synchronized (sWorkers) {
                Cursor cursor = getDatabase().query(TABLE, new String[]{COLUMN_STATUS}, COLUMN_ID + "=?",
                        new String[]{String.valueOf(mId)}, null, null, null);
                // A missing row reads as -1, which stops the worker.
                int status = cursor.moveToFirst() ? cursor.getInt(0) : -1;
                cursor.close();
                // Pending becomes running here, both on the first check and when a
                // still-registered worker picks up a resumed row.
                if (status == STATUS_PENDING) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_STATUS, STATUS_RUNNING);
                    getDatabase().update(TABLE, values, COLUMN_ID + "=?", new String[]{String.valueOf(mId)});
                    notifyChange();
                    return true;
                }
                if (status == STATUS_RUNNING) {
                    return true;
                }
                // Any other status (paused, removed, finished) ends the worker, and the same
                // identity check keeps a newer worker registered.
                if (sWorkers.get(mId) == this) {
                    sWorkers.remove(mId);
                }
                return false;
            }
        }

        /**
         * Writes only the size columns, so it never overwrites a status set by a pause.
         */
        private void saveProgress(long total, long downloaded) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TOTAL_SIZE_BYTES, total);
            values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, downloaded);
            getDatabase().update(TABLE, values, COLUMN_ID + "=?", new String[]{String.valueOf(mId)});
            notifyChange();
        }

        /**
         * Ends a download that is still wanted; a paused download that fails is left to be resumed.
         */
        private void finish(int status, long downloaded) {
            int count;
            synchronized (sWorkers) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_STATUS, status);
                // A negative count leaves the stored byte count unchanged.
                if (downloaded >= 0) {
                    values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, downloaded);
                }
                // A finished file counts even when a pause came after its last byte.
                int keep = status == STATUS_SUCCESSFUL ? -1 : STATUS_PAUSED;
                // The row is updated unless its status equals keep. A failure therefore leaves a
                // paused row paused, while success uses -1, which no status equals, so it replaces
                // even a pause. A removed row matches nothing, which leaves count at 0.
                count = getDatabase().update(TABLE, values, COLUMN_ID + "=? AND " + COLUMN_STATUS + "<>?",
                        new String[]{String.valueOf(mId), String.valueOf(keep)});
            }
            // The broadcast goes out only when this call actually ended the row.
            if (count > 0) {
                notifyChange();
                sendCompleteBroadcast(mId);
            }
        }
    }

    /**
     * Closes if not null and ignores a close error, since by then the download's outcome has been
     * written.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }
}
