/*
 * Builds an UploadedImage from a comma-separated response holding path, width and height. Empty
 * input, or fewer than three fields, yields null, and parseXml always returns null.
 */
package com.taltetec.smartcity.jn.homepage.parser;

import android.text.TextUtils;

import com.taltetec.smartcity.jn.common.bean.UploadedImage;

import net.solvalia.eframe.parse.BaseParser;

public class UploadedImageParse extends BaseParser {

	@Override
	public Object parseJSON(String json) {
		UploadedImage data = null;
		if(!TextUtils.isEmpty(json))
		{
			// format: path,width,height
			String[] strArray = json.split(",");
			// Any fields after the third are ignored; for example "a.jpg,640,480,x" still gives
			// path a.jpg, 640 by 480.
			if(strArray.length >=3)
			{
				data = new UploadedImage();
				data.path = strArray[0];
				data.width = Integer.valueOf(strArray[1]);
				data.height = Integer.valueOf(strArray[2]);
			}
		}
		return data;
	}

	@Override
	public Object parseXml(String json) {
		return null;
	}

}
