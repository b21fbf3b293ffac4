package com.taltetec.smartcity.jn.net.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 列表响应数据实体类
 *
 * @param <T>
 */
public class JsonDataList<T> {
	/**
	 * 业务参数<br>
	 * 
	 */
	@Expose
	public List<T> data;

	/**
	 * 一批数据的条数
	 */
	@Expose
	public int count;

}
