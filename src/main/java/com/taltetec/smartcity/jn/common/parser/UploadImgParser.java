/*
 * Builds an UploadedImage from the reply by hand rather than by JSON parsing. It drops the first
 * and last characters, splits the rest on commas, and reads path, width and height from the first
 * three parts.
 */
package com.taltetec.smartcity.jn.common.parser;

import android.text.TextUtils;

import com.taltetec.smartcity.jn.common.bean.UploadedImage;

import net.solvalia.eframe.parse.BaseParser;

public class UploadImgParser extends BaseParser {

	@Override
	public Object parseJSON(String json) {
		UploadedImage imageObj = null;
		// 此处不采用json解析，直接获取数据
		if (!TextUtils.isEmpty(json)) {
			// For example "[a.jpg,640,480]" becomes "a.jpg,640,480", which splits into "a.jpg",
			// "640" and "480".
			String formatedJson = json.substring(1, json.length() - 1);
			String[] imageArray = formatedJson.split(",");

			// With fewer than three parts the result stays null. Any extra parts beyond the third
			// are ignored.
			if (imageArray.length >= 3) {
				imageObj = new UploadedImage();
				imageObj.path = imageArray[0];
				try {
					imageObj.width = Integer.valueOf(imageArray[1]);
				} catch (NumberFormatException e) {
					// A width that is not a plain integer falls back to 100, for example " 640"
					// with a leading space.
					imageObj.width = 100;
				}
				try {
					imageObj.height = Integer.valueOf(imageArray[2]);
				} catch (NumberFormatException e) {
					imageObj.height = 100;
				}
			}
		}

		return imageObj;
	}

	@Override
	public Object parseXml(String xml) {
		return null;
	}

}
