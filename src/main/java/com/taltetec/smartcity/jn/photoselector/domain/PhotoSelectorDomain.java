/*
 * Reads photos and albums from the external MediaStore image table. Every query goes through query
 * and is sorted newest first by DATE_ADDED. Each public call starts a new thread and posts its
 * result through a Handler on the main looper, so listeners run on the UI thread. getReccent and
 * getAlbum share loadPhotos and differ only in the selection. updateAlbum builds the whole album
 * list in one pass with queryAlbums.
 */
package com.taltetec.smartcity.jn.photoselector.domain;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.photoselector.model.AlbumModel;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel;
import com.taltetec.smartcity.jn.photoselector.ui.PhotoSelectorActivity.OnLocalAlbumListener;
import com.taltetec.smartcity.jn.photoselector.ui.PhotoSelectorActivity.OnLocalReccentListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取照片和相册。查询在后台线程进行，结果在主线程回调。
 */
public class PhotoSelectorDomain {

    private static final String SORT_ORDER = ImageColumns.DATE_ADDED + " DESC";

    private Context mContext;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread no matter which worker
     * thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PhotoSelectorDomain(Context context) {
        mContext = context;
    }

    /**
     * 最近照片：全部照片，按添加时间从新到旧
     */
    public void getReccent(final OnLocalReccentListener listener) {
        loadPhotos(null, null, listener);
    }

    /**
     * 某个相册里的照片
     */
    public void getAlbum(String name, final OnLocalReccentListener listener) {
        // The album name is bound as the ? argument instead of being written into the selection
        // text.
        loadPhotos(ImageColumns.BUCKET_DISPLAY_NAME + " = ?", new String[] { name }, listener);
    }

    /**
     * 相册列表：第一项是“最近照片”，其后按相册名分组
     */
    public void updateAlbum(final OnLocalAlbumListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AlbumModel> albums = queryAlbums();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAlbumLoaded(albums);
                    }
                });
            }
        }).start();
    }

    private void loadPhotos(final String selection, final String[] selectionArgs,
            final OnLocalReccentListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhotoModel> photos = new ArrayList<PhotoModel>();
                // Only the DATA column is read, and each value becomes one photo's path.
                Cursor cursor = query(new String[] { ImageColumns.DATA }, selection, selectionArgs);
                // A null cursor gives an empty list, and the listener is still called with it.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        photos.add(new PhotoModel(cursor.getString(0)));
                    }
                    cursor.close();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPhotoLoaded(photos);
                    }
                });
            }
        }).start();
    }

    private List<AlbumModel> queryAlbums() {
        List<AlbumModel> albums = new ArrayList<AlbumModel>();
        Cursor cursor = query(new String[] { ImageColumns.DATA, ImageColumns.BUCKET_DISPLAY_NAME }, null, null);
        // With no cursor the list comes back completely empty, without even the recent-photos
        // entry.
        if (cursor == null) {
            return albums;
        }
        int total = 0;
        String latest = null;
        // LinkedHashMap keeps albums in the order they first appear, which is the order of their
        // newest photos. Example: rows (a, Camera), (b, Shots), (c, Camera) give recent with 3 and
        // cover a, then Camera with 2 and cover a, then Shots with 1 and cover b.
        Map<String, AlbumModel> map = new LinkedHashMap<String, AlbumModel>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            String name = cursor.getString(1);
            // Rows arrive newest first, so the first path is the newest photo and becomes the
            // cover of the recent entry; likewise each album's first row gives its cover.
            if (latest == null) {
                latest = path;
            }
            total++;
            AlbumModel album = map.get(name);
            if (album == null) {
                // Starts at 0 because increaseCount just below also counts this first row.
                album = new AlbumModel(name, 0, path);
                map.put(name, album);
            }
            album.increaseCount();
        }
        cursor.close();
        AlbumModel recent = new AlbumModel(mContext.getString(R.string.recent_photos), total, latest);
        // The recent entry is marked as the selected album and is always placed first.
        recent.setCheck(true);
        albums.add(recent);
        albums.addAll(map.values());
        return albums;
    }

    private Cursor query(String[] projection, String selection, String[] selectionArgs) {
        ContentResolver resolver = mContext.getContentResolver();
        return resolver.query(Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, SORT_ORDER);
    }
}
