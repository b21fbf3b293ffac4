package com.taltetec.smartcity.jn.serviceCenter.bean.fake;

/**
 * Plain holder with public fields; distance is kept as text.
 */
public class CorporateData {
	
	public String name;//企业名称
	public String Location;//企业地址
	public String distance;//距当前距离
	public String register;//注册地址

}
