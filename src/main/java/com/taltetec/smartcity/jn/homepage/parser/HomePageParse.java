/*
 * Uses Gson to turn a JSON string into an instance of the class given at construction. Empty
 * input, or JSON that Gson rejects, yields null, and parseXml always returns null.
 */
package com.taltetec.smartcity.jn.homepage.parser;

import android.text.TextUtils;

import com.google.gson.Gson;

import net.solvalia.eframe.parse.BaseParser;

public class HomePageParse extends BaseParser {
	private Class<?> clazz;

	public HomePageParse(Class<?> clazz) {
		this.clazz = clazz;
	}

	@Override
	public Object parseJSON(String json) {

		Object data = null;
		if (TextUtils.isEmpty(json)) {
			return null;
		} else {
			data = null;
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json, clazz);
			} catch (Exception e) {
				// unparsable JSON yields null
			}
		}
		return data;
	}

	@Override
	public Object parseXml(String json) {
		return null;
	}

}
