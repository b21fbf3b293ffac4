/*
 * A holder of four public string fields about a teacher, plus a no-argument constructor.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean.fake;

public class TeacherData {
	public String name;//老师姓名
	public String sex;//老师性别
	public String xk;//老师所教学科
	public String zc;//老师职称
	
	
	public TeacherData(){
		super();
	}

}
