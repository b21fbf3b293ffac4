/*
 * Serializable base holder of HTTP request settings: parameter and header maps, URL-encoding flag,
 * optional proxy, timeout, URL and a data length counter. RequestBean extends it.
 */
package net.solvalia.eframe.bean;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.http.HttpHost;

public class NetBean  implements Serializable {

    /**
     * Fixed serialization id; RequestBean declares its own.
     */
    private static final long serialVersionUID = 1L;
     
    /**
     * 接口数据 数据长度
     */
    public long rDataSize = 0;

    /**
     * 是否对请求数据URLencoder 编码 
     */
    public boolean isUrlEncode = false;

    /**
     * 请求参数map
     */
    public HashMap<String, String> mRequestDataMap;

    /**
     * 请求头参数map
     */
    public HashMap<String, String> mRequestHeaderMap;
    
    /**
     * Http 网络代理 如果有则填充此参数
     */
    public HttpHost mProxy = null;

    /**
     * 网络抓取数据时的超时时间 ，单位毫秒 默认100秒
     */
    public int mTimeOut = 100000;

    /**
     * 内容路径
     */
    public String mUrl = "";

}
