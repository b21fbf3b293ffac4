/*
 * Gson response model for one news item's details, with the item under "data".
 */
package com.taltetec.smartcity.jn.news.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

/**
 * 新闻详情
 * 
 **/
public class NewsDetail extends BaseData
{
    @Expose
    public News data;

}
