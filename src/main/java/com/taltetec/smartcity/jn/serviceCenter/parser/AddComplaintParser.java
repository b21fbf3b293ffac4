/*
 * Turns a JSON response string into a BaseData object through GsonUtils; parseXml does no parsing
 * and returns null.
 */
package com.taltetec.smartcity.jn.serviceCenter.parser;

import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.utils.GsonUtils;

import net.solvalia.eframe.parse.BaseParser;

public class AddComplaintParser extends BaseParser {

    @Override
    public Object parseJSON(String content) {
        return GsonUtils.parseJson(content, BaseData.class);
    }

    @Override
    public Object parseXml(String content) {
        return null;
    }
}
