/*
 * Extends the NetBean settings with what one API call needs and returns. It adds a parser, a
 * request type number, the response as String, JsonNode or bytes, a GET flag that defaults to
 * true, and a Context and Handler.
 */
package net.solvalia.eframe.bean;

import android.content.Context;
import android.os.Handler;

import java.io.Serializable;

import net.solvalia.eframe.parse.BaseParser;
import net.solvalia.eframe.parse.JsonNode;

public class RequestBean extends NetBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 未桉请求api处理得返回方式处理
     */
    public BaseParser mBaseHandler;

    /**
     * 是否处理异常
     */
    public boolean isProcessExceptionByFrame = false;

    /**
     * Has no initializer, so it starts false.
     */
    public boolean isDead;

    /**
     * 区分不同得网络请求
     */
    public int mUrlType;

    /**
     * 接口数据 String格式
     */
    public String mReturnDataStr;

    /**
     * 接口数据 JsonNode 格式
     */
    public JsonNode mReturnDataJson;

    /**
     * 接口数据 byte[] 格式
     */
    public byte[] mReturnDataBytes;

    /**
     * 是否以GET 请求接口
     */
    public boolean isRequestByGet = true;

    public Context mContext;

    public Handler mHandler=null;

}
