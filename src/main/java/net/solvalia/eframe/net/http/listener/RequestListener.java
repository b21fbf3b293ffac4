package net.solvalia.eframe.net.http.listener;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;

/**
 * Stands in for eframe's missing RequestListener (written from its callers). HttpRequest calls
 * every method on the main thread; onSuccess gets the parser's result as its second argument.
 */
public abstract class RequestListener<T> {

    public void onStart() {
    }

    /** 上传(isUploading)或下载的进度, 单位字节; total 未知时为 -1 */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo, Object parseResponse);

    public abstract void onFailure(HttpException error, String msg);
}
