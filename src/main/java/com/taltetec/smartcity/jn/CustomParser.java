/*
 * Turns JSON text into an object of the Type given at construction, using Gson. Null input, no
 * type, or malformed JSON gives null, and XML parsing always returns null.
 */
package com.taltetec.smartcity.jn;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import net.solvalia.eframe.parse.BaseParser;

public class CustomParser extends BaseParser {

	protected Type mType = null;

	public CustomParser() {

	}

	public CustomParser(Type type) {
		mType = type;
	}

	@Override
	public Object parseJSON(String data) {
		if (data == null) {
			return null;
		}
		if (mType == null) {
			return null;
		}
		Object obj = null;
		Gson gson = new Gson();
		try {
			obj = gson.fromJson(data, mType);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public Object parseXml(String data) {
		return null;
	}

}
