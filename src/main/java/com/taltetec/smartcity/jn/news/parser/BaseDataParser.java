/*
 * Turns a JSON string into a BaseData object with Gson, returning null for empty input or when
 * parsing throws; parseXml always returns null.
 */
package com.taltetec.smartcity.jn.news.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltetec.smartcity.jn.net.data.BaseData;

import net.solvalia.eframe.parse.BaseParser;

public class BaseDataParser extends BaseParser {

	@Override
	public Object parseJSON(String data) {
		BaseData mBaseData =null;
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		Gson mGson = new Gson();
		try {
			mBaseData = mGson.fromJson(data, BaseData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseData;
	}

	@Override
	public Object parseXml(String data) {
		return null;
	}

}
