/*
 * Parses a registration response into User.RegistrationUserData with Gson and hands it back typed
 * as BaseData. Empty input, or a Gson exception (whose stack trace is printed), yields null.
 */
package com.taltetec.smartcity.jn.common.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltetec.smartcity.jn.common.bean.User;
import com.taltetec.smartcity.jn.net.data.BaseData;

import net.solvalia.eframe.parse.BaseParser;

/** 用户注册 **/
public class RegistrationParser extends BaseParser {
	@Override
	public Object parseJSON(String param) {
		BaseData data = null;
		if (!TextUtils.isEmpty(param)) {
			Gson mGson = new Gson();
			try {
				// This assignment compiles only because RegistrationUserData is assignable to
				// BaseData.
				data = mGson.fromJson(param, User.RegistrationUserData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	public Object parseXml(String xml) {
		return null;
	}
}
