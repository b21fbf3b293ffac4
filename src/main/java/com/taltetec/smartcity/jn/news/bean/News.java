/*
 * Gson model for a news item, also Java-serializable so it can be passed between screens.
 * NewsListData wraps a page of items: NewsList holds the item list plus a page count. NewsTag maps
 * each channel to the lowercase string key returned by getValue.
 */
package com.taltetec.smartcity.jn.news.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.io.Serializable;
import java.util.List;

/**某条新闻实体类*/
public class News implements Serializable {

	/**新闻列表对象*/
	public static class NewsListData extends BaseData
	{
		@Expose
		public NewsList data;
	}
	public static class NewsList{
		@Expose
		public int pageCount;
		@Expose
		public List<News> listNews;
	}
	
	/**新闻标签枚举值*/
	public enum NewsTag 
	{
		/**1、推荐，2、本地，3、热点，4、动态，5、服务*/
		Recommend("recommend"), Local("local"), Hot("hot"), DYNAMIC("dynamic"), SERVICE("service");

		private String mValue;
		/**
		 * Each constant passes its lowercase key here, for example Hot stores "hot".
		 */
		NewsTag(String value) {
			this.mValue = value;
		}
		public String getValue() {
			return this.mValue;
		}
	}

	/**
	 * Fixed version ID, so serialized items stay compatible while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**状态*/
	@Expose
	public int status;
	/**当前推荐id*/
	@Expose
	public int id;
	@Expose
	public int newId;
	/**新闻标题*/
	@Expose
	public String title;
	/**新闻的url*/
	@Expose
	public String url;
	/**标题图片*/
	@Expose
	public String titlePic;
	/**当前列表的频道*/
	@Expose
	public String newsTag;
	@Expose
	public String source;
	@Expose
	public int cityId;
	/**新闻类型*/
	@Expose
	public String newsType;
	/**是否收藏过*/
	@Expose
	public String collectId;
	
	public long fabuDate;
	
	/**新闻的位置*/
	@Expose
	public String newsLocation;
		
	/**图文视频类容*/
	@Expose
	public String content;
	@Expose
	public String imgTitle;
	
	@Expose
	public long pollingDate;
	
	@Expose
	public long publishDate;
	
	@Expose
	public long newsDate;
	
	/**浏览次数*/
	@Expose
	public int accessQuantity;


}
