/*
 * Wraps the framework's HttpRequest so callers pass a CustomRequestListener instead of a framework
 * listener. Each asynchronous call saves the caller's listener in mListener and hands the
 * framework one shared mRequestListener, which forwards every event to whatever mListener holds at
 * that moment. The returned handle goes into mHttpHanler so HttpCancle can stop the request. One
 * instance therefore tracks only its latest request: starting another replaces both fields, and
 * later events from the earlier request reach the newer listener. Downloads and synchronous calls
 * bypass these fields entirely.
 */
package com.taltetec.smartcity.jn.net;

import android.support.annotation.StringRes;

import java.io.File;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.HttpRequest;
import net.solvalia.eframe.net.http.HttpHandler;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest.HttpMethod;
import net.solvalia.eframe.net.http.listener.RequestListener;

/***
 * 请求处理
 * 
 * 
 */
public class HttpRequestUtil<T>
{
    /**
     * 请求成功
     */
    public final static int SUCCESS = 0;
    /**
     * session过期
     */
    public final static int SESSION_OUT_DATA = 2;

    public final static int SYSTEM_ERROR = 9;

    /**
     * Read by mRequestListener each time an event arrives, not captured per request.
     */
    private CustomRequestListener<T> mListener = null;

    /**
     * Handle of the most recent asynchronous request; HttpCancle needs it to cancel.
     */
    private HttpHandler<T> mHttpHanler;

    /**
     * 
     * @Title: HttpRequestBase
     * @Description: 异步网络请求;
     * @param httpMethod
     *            请求类型
     * @param httpreRequestParams
     *            请求信息
     * @param listener
     *            监听
     * @return void 返回类型
     */
    private void HttpRequestBase(HttpMethod httpMethod,
            RequestParams httpreRequestParams, String url,
            CustomRequestListener<T> listener)
    {
        // Assigned before any checks, so even a call that sends nothing replaces the previous
        // listener.
        mListener = listener;
        // The first matching branch wins, and each later branch drops an argument so the framework
        // uses its default. For example, method and url with null params fall through to the third
        // branch. If no branch matches, such as a null listener, nothing is sent and mHttpHanler
        // keeps its old handle.
        if (httpMethod != null && url != null && httpreRequestParams != null
                && listener != null)
        {
            // 方法是自定义的url是自定义的参数是自定义的监听是自定义的
            mHttpHanler = new HttpRequest().request(httpMethod, url,
                    httpreRequestParams, mRequestListener);
        } else if (httpMethod != null && httpreRequestParams != null
                && listener != null)
        {
            // 方法是自定义的url是默认的参数是自定义的监听是自定义的
            mHttpHanler = new HttpRequest().request(httpMethod,
                    httpreRequestParams, mRequestListener);
        } else if (httpMethod != null && url != null && listener != null)
        {
            // 方法是自定义的url是自定义的参数是默认的监听是自定义的
            mHttpHanler = new HttpRequest().request(httpMethod, url,
                    mRequestListener);
        } else if (httpreRequestParams != null && listener != null)
        {
            // 方法是默认的url是默认的参数是自定义的监听是自定义的
            mHttpHanler = new HttpRequest().request(httpreRequestParams,
                    mRequestListener);
        }

    }

    /***
     * 默认方式请求
     * 
     * @param httpreRequestParams
     *            参数
     * @param listener
     *            监听
     */
    public void HttpRequest(RequestParams httpreRequestParams,
            CustomRequestListener<T> listener)
    {
        // With null method and url, only the fourth branch can match, so the framework's default
        // method and URL apply.
        HttpRequestBase(null, httpreRequestParams, null, listener);
    }

    /**
     * Uses its own HttpRequest built with 300000 rather than the default constructor, always
     * POSTs, and takes the URL from the params. httpreRequestParams must be non-null because
     * getUrl is called on it directly.
     */
    public void HttpRequestFile(RequestParams httpreRequestParams,
            CustomRequestListener<T> listener)
    {
        mListener = listener;
        HttpRequest hr = new HttpRequest(300000);
        mHttpHanler = hr.request(HttpMethod.POST, httpreRequestParams.getUrl(),
                httpreRequestParams, mRequestListener);
    }

    /**
     * 默认方式请求
     * 
     * @param httpreRequestParams
     * @param listener
     * @param isTestSession
     *            未使用
     */
    public void HttpRequest(RequestParams httpreRequestParams,
            CustomRequestListener<T> listener, boolean isTestSession)
    {
        // Behaves exactly like the two-argument overload.
        HttpRequestBase(null, httpreRequestParams, null, listener);
    }

    /**
     * @param httpMethod
     *            方法
     * @param url
     *            地址
     * @param listener
     *            监听
     */
    public void HttpRequest(HttpMethod httpMethod, String url,
            CustomRequestListener<T> listener)
    {
        // Params are null here, so the third branch sends the request with the framework's default
        // parameters.
        HttpRequestBase(httpMethod, null, url, listener);
    }

    /**
     * @param httpMethod
     *            方法
     * @param url
     *            地址
     * @param httpreRequestParams
     *            参数
     * @param listener
     *            监听
     */
    public void HttpRequest(HttpMethod httpMethod, String url,
            RequestParams httpreRequestParams, CustomRequestListener<T> listener)
    {
        // Supplies all four arguments, so the first branch is taken unless one of them is null.
        HttpRequestBase(httpMethod, httpreRequestParams, url, listener);
    }

    /**
     * 
     * @param httpMethod
     *            方法
     * @param httpreRequestParams
     *            参数
     * @param listener
     *            监听
     */
    public void HttpRequest(HttpMethod httpMethod,
            RequestParams httpreRequestParams, CustomRequestListener<T> listener)
    {
        // The url is null, so the second branch takes the URL from the framework's default.
        HttpRequestBase(httpMethod, httpreRequestParams, null, listener);
    }

    /**
     * @param target
     *            目标目录
     * @param autoResume
     *            自动续传
     * @param autoRename
     *            自动重命名
     * @param listener
     *            回调
     */
    public void HttpRequestDownload(String url, String target,
            boolean autoResume, boolean autoRename,
            final CustomRequestListener<File> listener)
    {
        // Uses a fresh HttpRequest and an anonymous listener, so this download is not stored in
        // mHttpHanler and HttpCancle cannot stop it. A null listener is allowed; events are then
        // dropped.
        new HttpRequest().download(url, target, autoResume, autoRename,
                new RequestListener<File>()
                {

                    @Override
                    public void onSuccess(
                            ResponseInfo<File> paramResponseInfo,
                            Object paramObject)
                    {
                        if (listener != null)
                            listener.onSuccess(paramResponseInfo, paramObject);
                    }

                    @Override
                    public void onFailure(HttpException paramHttpException,
                            String paramString)
                    {
                        if (listener != null)
                            listener.onFailure(paramHttpException, paramString);
                    }

                    @Override
                    public void onLoading(long total, long current,
                            boolean isUploading)
                    {
                        // Runs the framework's own progress handling before forwarding progress to
                        // the caller.
                        super.onLoading(total, current, isUploading);
                        if (listener != null)
                            listener.onLoading(total, current, isUploading);
                    }
                });
    }

    /**
     * 同步请求
     */
    public void HttpRequestSync(HttpMethod httpMethod, String url)
    {
        try
        {
            // The response is discarded and HttpException is only printed, so callers get no
            // result or error from either sync overload.
            new HttpRequest().requestSync(httpMethod, url);
        } catch (HttpException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 同步请求
     */
    public void HttpRequestSync(HttpMethod httpMethod, String url,
            RequestParams httpreRequestParams)
    {
        try
        {
            new HttpRequest().requestSync(httpMethod, url,
                    httpreRequestParams);
        } catch (HttpException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears the handle only after cancelling it; a handle that is already cancelled stays stored.
     */
    public void HttpCancle()
    {
        if (mHttpHanler != null)
        {
            if (!mHttpHanler.isCancelled())
            {
                mHttpHanler.cancel();
                mHttpHanler = null;
            }
        }
    }

    /**
     * 网络监听
     */
    private RequestListener<T> mRequestListener = new RequestListener<T>()
    {

        @Override
        public void onFailure(HttpException error, String msg)
        {
            if (mListener != null)
                mListener.onFailure(error, msg);
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading)
        {
            if (mListener != null)
                mListener.onLoading(total, current, isUploading);
        }

        @Override
        public @StringRes void onSuccess(ResponseInfo<T> response,
                Object extra)
        {
            if (mListener != null)
                mListener.onSuccess(response, extra);

        }

        @Override
        public void onStart()
        {

            // Calls the base onStart first, then forwards the start event to the caller.
            super.onStart();
            if (mListener != null)
                mListener.onStart();
        }

    };
}
