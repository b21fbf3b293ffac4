/*
 * Abstract holder of update details. The base class stores values through public setters into
 * protected fields, while every getter is abstract, so each subclass decides what to return.
 */
package net.solvalia.eframe.bean;

/**
 * APP更新时,所需的java类
 */
public abstract class BaseAppUdataBean {

	protected String updateVersionName;

	protected int updateVersionCode;

	protected String updateFileName;

	protected String updateUrl;

	/**
	 * The setter keeps the caller's array reference, so later changes to that array show through.
	 */
	protected String[] updateLog;

	/**
	 * Stored as a String, so no date parsing or validation happens here.
	 */
	protected String udateTime;

	public void setUdateTime(String udateTime) {
		this.udateTime = udateTime;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setUpdateLog(String[] updateLog) {
		this.updateLog = updateLog;
	}

	public void setUpdateVersionCode(int updateVersionCode) {
		this.updateVersionCode = updateVersionCode;
	}

	public void setUpdateVersionName(String updateVersionName) {
		this.updateVersionName = updateVersionName;
	}

	public void setUpdateFileName(String updateFileName) {
		this.updateFileName = updateFileName;
	}

	/**
	 * 
	 * @return 更新应用时间
	 */
	public abstract String getUpdateTime();

	/**
	 * 
	 * @return 返回更新包文件名称
	 */
	public abstract String getUpdateFileName();

	/**
	 * 
	 * @return 更新url
	 */
	public abstract String getUpdateUrl();

	/**
	 * 
	 * @return 更新内容
	 */
	public abstract String[] getUpdateLog() ;

	/**
	 * 
	 * @return 更新版本号
	 */
	public abstract int getUpdateVersionCode();

	/**
	 * 
	 * @return 更新名称
	 */
	public abstract String getUpdateVersionName();

}
