/*
 * Gson envelope for a server reply, carrying a result code, message, status flag, request time and
 * a typed data payload.
 */
package com.taltetec.smartcity.jn.net.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonData<T> {

	@Expose
	@SerializedName("resultCode")
	public int mResultCode;
	
	public int mLoginCode = 1;

	@Expose
	@SerializedName("resultMsg")
	public String mResultMsg;

	@Expose
	@SerializedName("statusCode")
	public boolean mStatusCode;

	@Expose
	@SerializedName("requestTime")
	public String mRequestTime;

	@Expose
	@SerializedName("data")
	public T mData;

	public static class StringData extends JsonData<String> {
	}
}
