package com.taltetec.smartcity.jn.photoselector;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.ImageColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's media store for tests: an images table the test fills with photos it writes, and
 * the file scan the platform asks for when a camera output file is handed on.
 */
public class TestMediaStore extends ContentProvider {

	private static TestMediaStore sStore;
	private SQLiteDatabase mDb;

	/** Registers an empty media store for the "media" authority. */
	public static TestMediaStore install() {
		sStore = Robolectric.setupContentProvider(TestMediaStore.class, "media");
		return sStore;
	}

	/** Writes a JPEG and records it in an album; later photos count as newer. */
	public String addPhoto(String album, String name, int width, int height) throws IOException {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), album);
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3f8fd2);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ContentValues values = new ContentValues();
		values.put(ImageColumns.DATA, file.getAbsolutePath());
		values.put(ImageColumns.BUCKET_DISPLAY_NAME, album);
		values.put(ImageColumns.DATE_ADDED, System.nanoTime());
		values.put(ImageColumns.SIZE, file.length());
		mDb.insert("images", null, values);
		return file.getAbsolutePath();
	}

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, "
				+ "date_added INTEGER, _size INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mDb.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** The file scan ("scan_file", arg = the path) hands the file back as it is. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
