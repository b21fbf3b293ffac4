package com.taltetec.smartcity.jn.net.data;

import com.google.gson.annotations.Expose;

/**
 * 基本数据实体类
 *
 */
public class BaseData {
	/**
	 * 是否成功标识
	 */
	@Expose
	public boolean success;
	
	/**
	 * 提示消息
	 */
	@Expose
	public String message;

}
