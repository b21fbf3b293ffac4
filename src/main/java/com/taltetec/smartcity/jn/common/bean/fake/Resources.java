/*
 * Plain data holder for one resource record with a type, url, foreign id, width, height and time,
 * as in the sample.
 */
package com.taltetec.smartcity.jn.common.bean.fake;

import java.util.Date;

public class Resources {
	
	/**
     * {"id":1,"type":"userphoto","url":"dhhgdhfgh","foreignId":2,"width":10,"height":20,"addTime":null}
     */
	
	public Integer id;
	public String  type;
	public String  url;
	public Integer foreignId;
	public Integer width;
	public Integer height;
	public Date    addTime;

}
