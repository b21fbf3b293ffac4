/*
 * Serializable data holder with public instance fields and no methods, describing one network
 * image request. The fields include the target ImageView, image address, cache locations, optional
 * HTTP proxy, timeout, size, a Handler and a progress TextView.
 */
package net.solvalia.eframe.bean;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import org.apache.http.HttpHost;

public class ImageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public ImageView mImageView;

    /**
     * 缓存路径
     */
    public String mCachePath;

    /**
     * Context
     */
    public Context mContext;

    /**
     * 网路图片地址
     */
    public String mImageUrl;
    /**
     * 缓存名称
     */
    public String mFullCachePath;
    /**
     * 是否缓存本地设置
     */
    public boolean isSupportLocalSet = false;

    /**
     * 图片大小
     */
    public int mImgSize = 30;

    /**
     * Handler carried with the request; it stays null unless a caller assigns it.
     */
    public Handler mHanlder;

    /**
     * 存储类型
     */
    public int mFreshType;

    /**
     * Http 网络代理 如果有则填充此参数
     */
    public HttpHost mProxy = null;

    /**
     * 网络抓取数据时的超时时间 ，单位毫秒 默认30秒
     */
    public int mTimeOut = 30 * 1000;

    // 显示进度条
    public TextView processTextView;
    /**
     * Progress value starts at 0 for every new instance.
     */
    public int processValue = 0;

}
