package net.solvalia.eframe.net.http;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;

/**
 * Stands in for eframe's missing HttpHandler (written from its callers): the handle of one
 * asynchronous request. After cancel() the request's listener hears nothing more.
 */
public class HttpHandler<T> {

    private volatile boolean mCancelled;

    private volatile Future<?> mFuture;

    private volatile HttpURLConnection mConnection;

    public boolean isCancelled() {
        return mCancelled;
    }

    public void cancel() {
        mCancelled = true;
        Future<?> future = mFuture;
        if (future != null) {
            future.cancel(true);
        }
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void setFuture(Future<?> future) {
        mFuture = future;
    }

    /** 请求线程的当前连接, cancel() 时断开 */
    public void setConnection(HttpURLConnection connection) {
        mConnection = connection;
        if (mCancelled && connection != null) {
            connection.disconnect();
        }
    }
}
