package com.taltetec.smartcity.jn.common.bean;

import com.google.gson.annotations.Expose;

public class UploadedImage {
	/**
	 * The path of image.
	 */
	@Expose
	public String path;
	/**
	 * The width of image.
	 */
	@Expose
	public int width;
	/**
	 * The height of image.
	 */
	@Expose
	public int height;

	@Override
	public String toString() {
		return "UploadedImage [path=" + path + ", width=" + width + ", height=" + height + "]";
	}
}
