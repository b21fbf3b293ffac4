/*
 * Supplies bitmaps to callers, either at once from an in-memory cache or later from a shared
 * four-thread pool. Each public load method returns a cached bitmap when there is one. Otherwise
 * it returns null and queues a runnable that reads from disk, fetches from the server into a local
 * path from FilePathManager, or fetches without saving. Every runnable posts its result as an
 * EVENT_LOAD message, and the handler turns a null bitmap into onFailed and any other into
 * onSuccess. The handler is created lazily on the thread making the first load call, so that
 * thread needs a Looper.
 */
package com.taltetec.smartcity.jn.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.taltetec.smartcity.jn.utils.DensityUtils;
import com.taltetec.smartcity.jn.utils.FilePathManager;
import com.taltetec.smartcity.jn.utils.ImageLoader;
import com.taltetec.smartcity.jn.utils.StringUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {

	private Context mContext;
	private int mImageWidth;
	private int mImageHeight;
	/**
	 * Static, so every instance shares it. At most four loads run at once, and further ones wait
	 * in the queue.
	 */
	private static ExecutorService mExecutorService = Executors.newFixedThreadPool(4);
	/**
	 * Built on the first load call and then reused. It copies the listener set at that moment.
	 */
	private CustomHandler mHandler;
	private OnDownloadListener mCompletedListener;

	public static final int EVENT_LOAD = 0;

	public interface OnDownloadListener {
		public abstract void onSuccess(Bitmap bitmap);

		public abstract void onFailed();
	}

	public ImageDownloader(Context context) {
		this(context, DensityUtils.getScreenWidth(context),
				DensityUtils.getScreenHeight(context));
	}

	/**
	 * A width or height of 0 falls back to the screen size. For example, (ctx, 0, 300) gives the
	 * screen width and a height of 300.
	 */
	public ImageDownloader(Context context, int width, int height) {
		mContext = context;
		mImageWidth = width == 0 ? DensityUtils.getScreenWidth(mContext)
				: width;
		mImageHeight = height == 0 ? DensityUtils.getScreenHeight(mContext)
				: height;
	}

	/**
	 * 设置监听图片下载完成的监听
	 * 
	 * @param listener
	 */
	public void setOnDownloadListener(OnDownloadListener listener) {
		// Only takes effect before the first load, because the handler keeps its own copy of the
		// listener it was built with.
		this.mCompletedListener = listener;
	}

	/**
	 * 加载在本地的图片, 本地的图片路径不可以为网络图片的路径
	 * 
	 * @param localPath
	 *            本地图片路径
	 * @return 图片不存在返回空, bitmap不为空
	 */
	public Bitmap loadLocalImage(String localPath) {
		Bitmap bitmap = null;
		File file = new File(localPath);
		// A missing path or a directory returns null and queues nothing, so no callback follows. A
		// cache miss also returns null, but its result arrives through the listener.
		if (file.exists() && file.isFile()) {
			bitmap = ImageLoader.loadCacheBitmap(localPath);
			if (bitmap == null) {
				startLocalLoadThread(localPath, mImageWidth, mImageHeight, 0);
			}
		}
		return bitmap;
	}

	/**
	 * 图片的下载, 首先判断图片的本地是否存在, 存在则注意图片是否在缓存中, 不存在则线程下载. 返回的图片为空时才回调.
	 * 
	 * @param serverUrl
	 *            图片的服务器连接
	 * @return 图片不存在返回空, bitmap不为空
	 */
	public Bitmap downloadImage(String serverUrl) {
		if (StringUtils.isNullOrEmpty(serverUrl))
			return null;

		Bitmap bitmap = null;
		String localPath = FilePathManager.getLocalPathOfImg(mContext,
				serverUrl);
		File file = new File(localPath);
		// An existing file that is not in memory still goes to the server loader, which is given
		// the local path as well.
		if (file.exists()) {
			bitmap = ImageLoader.loadCacheBitmap(localPath);
			if (bitmap == null) {
				loadImageInThread(serverUrl, localPath, mImageWidth,
						mImageHeight, 0);
			}
		} else {
			loadImageInThread(serverUrl, localPath, mImageWidth, mImageHeight,
					0);
		}
		return bitmap;
	}

	/**
	 * 图片的下载, 首先判断图片的本地是否存在, 存在则注意图片是否在缓存中, 不存在则线程下载. 返回的图片为空时才回调.
	 * 
	 * @param serverUrl
	 *            图片的服务器连接
	 * @param roundSize
	 *            圆角值的大小
	 * @return 圆角图片不存在返回空, bitmap不为空
	 */
	public Bitmap downloadRoundImage(String serverUrl, int roundSize) {
		if (StringUtils.isNullOrEmpty(serverUrl))
			return null;

		Bitmap bitmap = null;
		String localPath = FilePathManager.getLocalPathOfImg(mContext,
				serverUrl);
		File file = new File(localPath);
		if (file.exists()) {
			// The cache lookup receives only the path, not roundSize.
			bitmap = ImageLoader.loadCacheRoundBitmap(localPath);
			if (bitmap == null) {
				loadImageInThread(serverUrl, localPath, mImageWidth,
						mImageHeight, roundSize);
			}
		} else {
			loadImageInThread(serverUrl, localPath, mImageWidth, mImageHeight,
					roundSize);
		}
		return bitmap;
	}

	/**
	 * 下载一次性的图片, 不做保存
	 * 
	 * @param serverUrl
	 */
	public void downloadDisposableImage(String serverUrl) {
		if (StringUtils.isNullOrEmpty(serverUrl))
			return;
		// No cache check is made, so every non-empty URL yields exactly one callback.
		loadDisposableImage(serverUrl, mImageWidth, mImageHeight);
	}

	private void startLocalLoadThread(String localUrl, int constraintWidth,
			int constraintHeight, int roundSize) {
		if (mHandler == null) {
			mHandler = new CustomHandler(mCompletedListener);
		}
		// loadLocalImage always passes a roundSize of 0 here.
		mExecutorService.execute(new LocalLoadRunnable(localUrl,
				constraintWidth, constraintHeight, roundSize));
	}

	private void loadImageInThread(String serverUrl, String localUrl,
			int constraintWidth, int constraintHeight, int roundSize) {
		if (mHandler == null) {
			mHandler = new CustomHandler(mCompletedListener);
		}
		mExecutorService.execute(new LoadRunnable(serverUrl, localUrl,
				constraintWidth, constraintHeight, roundSize));
	}

	private void loadDisposableImage(String serverUrl, int constraintWidth,
			int constraintHeight) {
		if (mHandler == null) {
			mHandler = new CustomHandler(mCompletedListener);
		}
		mExecutorService.execute(new LoadDisposableRunnable(serverUrl,
				constraintWidth, constraintHeight));
	}

	private class LoadDisposableRunnable implements Runnable {

		private String mServerUrl;
		private int mConstraintWidth;
		private int mConstraintHeight;

		public LoadDisposableRunnable(String serverUrl, int constraintWidth,
				int constraintHeight) {
			this.mServerUrl = serverUrl;
			this.mConstraintWidth = constraintWidth;
			this.mConstraintHeight = constraintHeight;
		}

		@Override
		public void run() {
			Bitmap bitmap = ImageLoader.loadCodeBitmap(mServerUrl,
					mConstraintWidth, mConstraintHeight);
			// Reads the outer mHandler, which was assigned before this runnable was queued.
			mHandler.obtainMessage(EVENT_LOAD, bitmap).sendToTarget();
		}

	}

	private class LoadRunnable implements Runnable {

		private String mServerUrl;
		private String mLocalUrl;
		private int mConstraintWidth;
		private int mConstraintHeight;
		private int mRoundSize;

		public LoadRunnable(String serverUrl, String localUrl,
				int constraintWidth, int constraintHeight, int roundSize) {
			this.mServerUrl = serverUrl;
			this.mLocalUrl = localUrl;
			this.mConstraintWidth = constraintWidth;
			this.mConstraintHeight = constraintHeight;
			this.mRoundSize = roundSize;
		}

		@Override
		public void run() {
			// A null result reaches the listener as onFailed.
			Bitmap bitmap = ImageLoader.loadServerBitmap(mServerUrl, mLocalUrl,
					mConstraintWidth, mConstraintHeight, mRoundSize);
			mHandler.obtainMessage(EVENT_LOAD, bitmap).sendToTarget();
		}

	}

	private class LocalLoadRunnable implements Runnable {

		private String mLocalUrl;
		private int mConstraintWidth;
		private int mConstraintHeight;
		private int mRoundSize;

		public LocalLoadRunnable(String localUrl, int constraintWidth,
				int constraintHeight, int roundSize) {
			this.mLocalUrl = localUrl;
			this.mConstraintWidth = constraintWidth;
			this.mConstraintHeight = constraintHeight;
			this.mRoundSize = roundSize;
		}

		@Override
		public void run() {
			Bitmap bitmap = ImageLoader.loadFromLocal(mLocalUrl,
					mConstraintWidth, mConstraintHeight, mRoundSize);
			mHandler.obtainMessage(EVENT_LOAD, bitmap).sendToTarget();
		}

	}

	/**
	 * Static, so it holds no reference to the ImageDownloader and keeps only the listener.
	 */
	private static class CustomHandler extends Handler {

		private OnDownloadListener mListener;

		public CustomHandler(OnDownloadListener listener) {
			this.mListener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_LOAD:
				// With no listener, results are silently dropped.
				if (mListener != null) {
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap == null) {
						mListener.onFailed();
					} else {
						mListener.onSuccess(bitmap);
					}
				}
				break;
			default:
				break;
			}
		}
	}

}
