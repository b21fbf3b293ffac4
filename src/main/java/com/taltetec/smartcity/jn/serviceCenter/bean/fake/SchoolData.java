/*
 * A plain holder of four public string fields describing a school.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean.fake;

public class SchoolData {
	
	public String schoolName;// 学校名称
	public String schoolLoaction;// 学校位置
	public String schoolNumber;// 学生数
	public String schoolType;// 学校类型
}
