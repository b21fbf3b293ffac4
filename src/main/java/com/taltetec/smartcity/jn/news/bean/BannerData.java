/*
 * Gson model for one banner (carousel) entry, with fields marked @Expose so that a Gson built with
 * excludeFieldsWithoutExposeAnnotation maps them. BannerListData wraps a list of these under the
 * "data" key, on top of the shared BaseData response fields.
 */
package com.taltetec.smartcity.jn.news.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

public class BannerData
{

	/**轮播图对象*/
	public static class BannerListData extends BaseData
	{
		@Expose
		public List<BannerData> data;

	}

	@Expose
	public int id;
	@Expose
	public String title;
	@Expose
	public String contentText;
	@Expose
    public long releaseTime;
    @Expose
    public long deteleTime;
    @Expose
    public long sortId;
    @Expose
    public String img;
    @Expose
    public long initialTime;
    @Expose
    public int type;
    @Expose
    public int newsID;
    @Expose
    public int state;
    @Expose
    public int plateType;
    @Expose
    public int click;
    @Expose
    public String tag;
}
