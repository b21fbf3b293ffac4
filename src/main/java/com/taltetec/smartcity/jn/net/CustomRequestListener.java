/*
 * Callback contract for HTTP requests: callers must handle success and failure, while start and
 * progress notifications do nothing unless overridden.
 */
package com.taltetec.smartcity.jn.net;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;

public abstract class CustomRequestListener<T> {

	public abstract void onSuccess(ResponseInfo<T> response,Object extra);

	public abstract void onFailure(HttpException error, String msg);

	public void onStart() {
	}
	
	public void onLoading(long total, long current, boolean isUploading) {
	}
}
