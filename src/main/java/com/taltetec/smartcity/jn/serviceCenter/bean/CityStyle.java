/*
 * Gson model of a city-style item with three wrappers around it: a list call reads
 * data.cityStyleList, and a detail call reads one item straight from data.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

public class CityStyle {
    @Expose
    public int id;
    @Expose
    public String title;
    @Expose
    public String source;
    @Expose
    public String content;
    @Expose
    public int type;
    @Expose
    public int cityId;
    @Expose
    public String url;
    @Expose
    public long publishTime;
    @Expose
    public long createTime;
    @Expose
    public int status;

    /**
     * Expects JSON shaped like {"data":{"cityStyleList":[...]}}, plus whatever BaseData maps.
     */
    public static class CityStyleListData extends BaseData {
        @Expose
        public CityStyletData data;
    }

    public static class CityStyletData{
        @Expose
        public List<CityStyle> cityStyleList;
    }

    public static class CityStyDetailData extends BaseData {
        @Expose
        public CityStyle data;
    }
}
