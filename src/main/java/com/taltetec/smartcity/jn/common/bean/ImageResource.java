/*
 * Gson model of one stored image with its size, URL, type and add time, plus wrapper types that
 * bind it into single, list and list-in-envelope response shapes.
 */
package com.taltetec.smartcity.jn.common.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.JsonData;
import com.taltetec.smartcity.jn.net.data.JsonDataList;

public class ImageResource {
	@Expose
	public int id;
	@Expose
	public int foreignId;
	@Expose
	public int width;
	@Expose
	public int height;
	@Expose
	public String url;
	@Expose
	public String type;
	@Expose
	public long addTime;

	public static class ImagePathData extends JsonData<ImageResource> {
	}

	public static class ImagePathList extends JsonDataList<ImageResource> {
	}

	public static class ImagePathListData extends JsonData<ImagePathList> {
	}
}
