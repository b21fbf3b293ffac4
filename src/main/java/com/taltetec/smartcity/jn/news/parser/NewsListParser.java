/*
 * Parses a JSON page of news into News.NewsListData with Gson; empty input and parse failures both
 * yield null, and parseXml always returns null.
 */
package com.taltetec.smartcity.jn.news.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltetec.smartcity.jn.news.bean.News;

import net.solvalia.eframe.parse.BaseParser;

public class NewsListParser extends BaseParser{

    @Override
    public Object parseJSON(String data) {
        News.NewsListData newsListData = null;
        if(TextUtils.isEmpty(data)){
            return null;
        }
        Gson mGson = new Gson();
        try{
            newsListData = mGson.fromJson(data, News.NewsListData.class);

        }catch (Exception e){
            e.printStackTrace();
        }
        // Still null here if fromJson threw, because the exception is caught and only printed.
        return newsListData;
    }

    @Override
    public Object parseXml(String soap) {
        return null;
    }

}
