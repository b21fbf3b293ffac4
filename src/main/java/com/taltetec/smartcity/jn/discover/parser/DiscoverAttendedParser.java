/*
 * Parses a JSON response into PostSet.PostSetData through GsonUtils. XML input is not supported,
 * and parseXml always returns null.
 */
package com.taltetec.smartcity.jn.discover.parser;

import com.taltetec.smartcity.jn.discover.bean.PostSet;
import com.taltetec.smartcity.jn.utils.GsonUtils;

import net.solvalia.eframe.parse.BaseParser;

/**
 * 我的关注
 *
 */
public class DiscoverAttendedParser extends BaseParser {

    @Override
    public Object parseXml(String xml) {
        return null;
    }

    @Override
    public Object parseJSON(String json) {
        return GsonUtils.parseJson(json, PostSet.PostSetData.class);
    }

}
