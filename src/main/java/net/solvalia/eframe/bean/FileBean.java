/*
 * Serializable set of parameters and progress values for downloading one network file. It holds
 * the byte range, completed and total size, timeout, save location, a Handler and Context for the
 * download thread, and an interrupt flag. Every instance field is public and also has a plain
 * getter and setter, and toString prints the range, sizes, url, timeout and save path.
 */
package net.solvalia.eframe.bean;

import android.content.Context;
import android.os.Handler;

import java.io.Serializable;

/**
 * 网络文件下载 封装bean
 */
public class FileBean implements Serializable {

	/**
	 * Fixed id checked on deserialization; keep it while the stored field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * 文件下载起始位置
     */
	public int mStartPos;
	/**
	 * 文件下载终止位置
	 */
	public int mEndPos;
	/**
	 * 文件下载的完成度
	 */
	public int mCompleteSize;
	/**
	 * 文件的网络路径
	 */
	public String mUrl;
	/**
	 * 文件下载的总大小
	 */
	public int mFileSize;

	/**
	 * 网络抓取数据时的超时时间 ，单位毫秒 默认30秒
	 */
	public int mTimeOut = 30 * 1000;
	/**
	 * 文件下载路径保存地址
	 */
	public String mSavePath;

	/**
	 * 文件下载线程通信Handler
	 */
	public Handler mHandler;

	/**
	 * 文件下载线程中断标志
	 */
	public boolean isInterrupt = false;
	
	/**
	 * 文件下载线程Context
	 */
	public Context mContext;

	/**
	 * 文件下载存储全路径
	 */
	public String mSaveFullPath;
	
	/**
	 * Shares its name with the public field, which Java allows since fields and methods live in
	 * separate namespaces; both reach the same flag.
	 */
	public boolean isInterrupt() {
		return isInterrupt;
	}

	public void setInterrupt(boolean isInterrupt) {
		this.isInterrupt = isInterrupt;
	}

	public int getmCompleteSize() {
		return mCompleteSize;
	}

	public void setmCompleteSize(int mCompleteSize) {
		this.mCompleteSize = mCompleteSize;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public int getmEndPos() {
		return mEndPos;
	}

	public void setmEndPos(int mEndPos) {
		this.mEndPos = mEndPos;
	}

	public int getmFileSize() {
		return mFileSize;
	}

	public void setmFileSize(int mFileSize) {
		this.mFileSize = mFileSize;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public String getmSaveFullPath() {
		return mSaveFullPath;
	}

	public void setmSaveFullPath(String mSaveFullPath) {
		this.mSaveFullPath = mSaveFullPath;
	}

	public String getmSavePath() {
		return mSavePath;
	}

	public void setmSavePath(String mSavePath) {
		this.mSavePath = mSavePath;
	}

	public int getmStartPos() {
		return mStartPos;
	}

	public void setmStartPos(int mStartPos) {
		this.mStartPos = mStartPos;
	}

	public int getmTimeOut() {
		return mTimeOut;
	}

	public void setmTimeOut(int mTimeOut) {
		this.mTimeOut = mTimeOut;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	/**
	 * Leaves out mHandler, mContext, isInterrupt and mSaveFullPath, so log lines show only the
	 * transfer range, sizes and locations.
	 */
	@Override
	public String toString() {
		return "FileBean[" + " mStartPos:" + mStartPos + " mEndPos:" + mEndPos + " mCompleteSize:"
				+ mCompleteSize + " mUrl:" + mUrl + " mFileSize:" + mFileSize + " mTimeOut:"
				+ mTimeOut + " mSavePath:" + mSavePath + "]";
	}

}
