/*
 * Wraps the project's DownloadManager for installer-package downloads. downloadApp queues a
 * download into a fresh random .apk path under the application directory, hidden from the
 * downloads list and the notification bar, and returns its id. The query, remove, pause and resume
 * helpers all take that id. Each method builds its own DownloadManager from the context's content
 * resolver and package name, so nothing is kept between calls.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.taltetec.smartcity.jn.downloader.DownloadManager;

import java.io.File;

public class DownloadUtils {
    //下载管理器的mime type
    public static String MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * 下载app
     *
     * @param context    上下文内容
     * @param urlAddress url地址
     */
    public static long downloadApp(Context context, String urlAddress) {
        // generateRandomFile picks a name not yet on disk and creates its parent folders, so the
        // destination directory exists before the request is queued.
        File file = new File(FileUtils.generateRandomFile(FilePathManager.getApplicationDirectory(context), ".apk"));
        Uri uri = Uri.parse(urlAddress);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置下载文件的保存位置
        request.setDestinationUri(Uri.fromFile(file));
        //指定mime类型为android安装包类型
        request.setMimeType(MIME_TYPE);
        //不在下载列表中显示
        request.setVisibleInDownloadsUi(false);
        //下载时不在通知栏中显示
        request.setShowRunningNotification(false);

        DownloadManager downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        // The id returned here is the key the other methods take.
        return downloadManager.enqueue(request);
    }

    /**
     * 查询全部下载任务
     */
    public static Cursor queryDownload(Context context) {
        // No filter is set on this query. The caller receives the Cursor and is responsible for
        // closing it.
        DownloadManager.Query query = new DownloadManager.Query();
        DownloadManager downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        return downloadManager.query(query);
    }

    /**
     * 根据id查询下载任务
     */
    public static Cursor queryDownload(Context context, long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        // Restricts the query to the one task with this id.
        query.setFilterById(id);
        DownloadManager downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        return downloadManager.query(query);
    }

    /**
     * 根据id移除下载任务
     *
     * @param context 上下文内容
     * @param id      下载任务id
     */
    public static int removeDownload(Context context, long id) {
        DownloadManager downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        // Passes through whatever remove returns.
        return downloadManager.remove(id);
    }

    public static void resumeDownload(Context context, long id) {
        DownloadManager downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        downloadManager.resumeDownload(id);
    }

    public static void pausedDownload(Context context, long id) {
        DownloadManager downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        downloadManager.pauseDownload(id);
    }
}
