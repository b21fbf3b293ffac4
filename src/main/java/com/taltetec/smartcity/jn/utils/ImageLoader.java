/*
 * Loads bitmaps from the network or from local files, scales them down by power-of-two sampling,
 * can round their corners, and keeps them in one shared LruCache. loadServerBitmap downloads the
 * bytes, writes them to localPath and passes on to loadFromLocal. loadFromLocal decodes through
 * zoomOutImage, rounds when asked and caches under localPath, or under localPath plus the round
 * suffix. The loadCache methods read those same keys back. loadCodeBitmap and limitImageSize
 * decode or re-encode without touching the cache, and compressBitmap lowers JPEG quality in steps
 * of ten.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载：下载、本地解码、缩放、圆角，解码后的图片保存在内存缓存中（以本地路径为键）
 */
public class ImageLoader {

	/**
	 * Appended to the local path so a rounded copy and a plain copy of the same file occupy
	 * separate cache entries.
	 */
	private static final String ROUND_KEY = "#round";

	/**
	 * Capacity is an eighth of the VM's maximum heap in bytes, and sizeOf counts each bitmap as
	 * row bytes times height, so eviction is by memory, not entry count. A 64 MB heap limit gives
	 * an 8 MB budget.
	 */
	private static LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/**
	 * 内存缓存中的图片，没有返回 null
	 */
	public static Bitmap loadCacheBitmap(String localPath) {
		return localPath == null ? null : mCache.get(localPath);
	}

	/**
	 * 内存缓存中的圆角图片，没有返回 null
	 */
	public static Bitmap loadCacheRoundBitmap(String localPath) {
		return localPath == null ? null : mCache.get(localPath + ROUND_KEY);
	}

	/**
	 * 下载图片保存到 localPath，再按宽高解码（roundSize 大于 0 时做圆角）
	 */
	public static Bitmap loadServerBitmap(String serverUrl, String localPath, int width, int height, int roundSize) {
		// A non-200 response or an I/O failure inside download arrives as null and stops here
		// before any file is created.
		byte[] data = download(serverUrl);
		if (data == null) {
			return null;
		}
		FileOutputStream out = null;
		try {
			File file = new File(localPath);
			// Creates missing parent directories. A localPath with no parent makes getParentFile
			// null, and the catch turns the resulting exception into a null result.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			CloseableObjectUtils.close(out);
		}
		// Decodes from the file just written rather than from the byte array, so the cache key and
		// the file on disk are the same path.
		return loadFromLocal(localPath, width, height, roundSize);
	}

	/**
	 * 按宽高解码本地图片（roundSize 大于 0 时做圆角）并放入缓存
	 */
	public static Bitmap loadFromLocal(String localPath, int width, int height, int roundSize) {
		Bitmap bitmap = zoomOutImage(localPath, width, height);
		if (bitmap == null) {
			return null;
		}
		// When roundSize > 0 only the rounded bitmap is cached; the unrounded decode is not
		// stored.
		if (roundSize > 0) {
			bitmap = toRoundBitmap(bitmap, roundSize);
			mCache.put(localPath + ROUND_KEY, bitmap);
		} else {
			mCache.put(localPath, bitmap);
		}
		return bitmap;
	}

	/**
	 * 下载一次性的图片（如验证码），不保存
	 */
	public static Bitmap loadCodeBitmap(String serverUrl, int width, int height) {
		byte[] data = download(serverUrl);
		if (data == null) {
			return null;
		}
		// Two-pass decode: the first pass with inJustDecodeBounds fills outWidth and outHeight
		// without allocating pixels, so sampleSize can choose the factor before the real decode.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	public static void clearCache() {
		mCache.evictAll();
	}

	/**
	 * 把图片缩到屏幕大小以内并压缩，存到临时目录，返回新文件路径；失败返回 null
	 */
	public static String limitImageSize(Context context, String imagePath, CompressFormat format) {
		// Power-of-two sampling only divides, so the decoded image can still be just under twice
		// the screen size in each dimension.
		Bitmap bitmap = zoomOutImage(imagePath, DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context));
		if (bitmap == null) {
			return null;
		}
		String surfix = format == CompressFormat.PNG ? ".png" : ".jpg";
		String path = FileUtils.generateRandomFile(FilePathManager.getTempPathOfImg(context), surfix);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 80 applies to JPEG output; PNG ignores the quality value.
			if (!bitmap.compress(format, 80, out)) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			CloseableObjectUtils.close(out);
		}
		return path;
	}

	/**
	 * 按不超过宽高的比例缩小解码图片
	 */
	public static Bitmap zoomOutImage(String imagePath, int width, int height) {
		// A missing file returns null up front instead of running both decode passes.
		if (imagePath == null || !new File(imagePath).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	public static byte[] bitmapToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes as JPEG at quality 100, so any alpha channel is dropped.
		bitmap.compress(CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 降低质量直到不超过 maxBytes 字节，返回压缩后的图片
	 */
	public static Bitmap compressBitmap(String imagePath, int maxBytes) {
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(CompressFormat.JPEG, quality, out);
		// Steps quality through 100, 90, and so on down to 10 while the encoding exceeds maxBytes,
		// and stops at 10 even if it is still too large. With maxBytes 50000 and a first encoding
		// of 120000 bytes, it retries at 90, then 80, until one fits.
		while (out.size() > maxBytes && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		// The decoded bitmap has the same pixel size as the original; only compression artifacts
		// differ, so memory use is unchanged.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Doubles the sample while halving once more would still leave the image at least as large as
	 * the target in either dimension. For a 4000x3000 image and a 1080x1920 target,
	 * 4000/2=2000>=1080 gives 2. Then 4000/4=1000<1080 and 3000/4=750<1920, so it stops and
	 * decodes at 2000x1500. A zero or negative width or height disables sampling.
	 */
	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int sample = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		return sample;
	}

	private static Bitmap toRoundBitmap(Bitmap bitmap, int roundSize) {
		// Draws a filled round rect as a mask on a transparent ARGB canvas. SRC_IN then keeps the
		// source pixels only where the mask is opaque, cutting off the corners. roundSize is the
		// corner radius in pixels.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundSize, roundSize, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	private static byte[] download(String serverUrl) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(serverUrl).openConnection();
			// Ten-second connect and read timeouts; a timeout throws and is caught below,
			// returning null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			// Reads the whole body into memory in 8 KB chunks before returning it.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every exit path, including the non-200 early return.
			CloseableObjectUtils.close(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
