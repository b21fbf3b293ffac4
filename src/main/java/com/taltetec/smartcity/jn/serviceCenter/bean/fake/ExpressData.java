/*
 * Holds one express point name, marked with @Expose for Gson.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean.fake;

import com.google.gson.annotations.Expose;

public class ExpressData {
	
	@Expose
	public String name;//快递点名称
	

}
