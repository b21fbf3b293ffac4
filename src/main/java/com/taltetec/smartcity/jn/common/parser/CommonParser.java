/*
 * Turns a JSON string into an instance of the class given to the constructor, using Gson. It
 * returns null for empty input and also when Gson throws; the error is logged.
 */
package com.taltetec.smartcity.jn.common.parser;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import net.solvalia.eframe.parse.BaseParser;

public class CommonParser extends BaseParser {
	private Class<?> clazz;

	public CommonParser(Class<?> clazz) {
		this.clazz = clazz;
	}

	@Override
	public Object parseJSON(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			try {
				obj = gson.fromJson(json, clazz);
			} catch (Exception e) {
				Log.e("CommonParser", "Failed to parse JSON into " + clazz, e);
			}
		}
		return obj;
	}

	@Override
	public Object parseXml(String xml) {
		// XML input is not parsed here, so every call returns null.
		return null;
	}
}
