/*
 * Deserializes a news-detail JSON string into NewsDetail, building a new Gson instance on each
 * call.
 */
package com.taltetec.smartcity.jn.news.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltetec.smartcity.jn.news.bean.NewsDetail;

import net.solvalia.eframe.parse.BaseParser;

public class NewsDetailParser extends BaseParser{

    @Override
    public Object parseJSON(String data) {
        NewsDetail detail = null;
        if(TextUtils.isEmpty(data)){
            return null;
        }
        Gson mGson = new Gson();
        // A malformed payload is only logged, so callers get null just as for empty input;
        // parseXml likewise always returns null.
        try{
            detail = mGson.fromJson(data,NewsDetail.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public Object parseXml(String soap) {
        return null;
    }

}
