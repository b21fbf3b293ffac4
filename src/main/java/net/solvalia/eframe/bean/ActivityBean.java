/*
 * Plain holder of five public String fields, with no behaviour.
 */
package net.solvalia.eframe.bean;

public class ActivityBean {
	
	public String mDesc;
	
	public String mId;
	
	public String mName;
	
	public String mClassName;
	
	public String mIsInGroup;

}
