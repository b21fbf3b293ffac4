package com.taltetec.smartcity.jn.common;

import com.taltetec.smartcity.jn.AppConfig;

/**
 * 公共常量
 */
public class Constants {

	// 列表每页条数
	public static final int DEFAULT_PAGE_SIZE = 10;

	// 城市编码（济宁），请求中作为 program 发送
	public static final int CITY_CODE = 286;

	// apk更新文件夹
	public static final String UPDATE_DIR = AppConfig.UPDATE_DIR;

}
