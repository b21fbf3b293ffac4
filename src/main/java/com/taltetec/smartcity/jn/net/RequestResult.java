/*
 * Integer result codes reported by the server for API requests. Several names share a value: 4 is
 * RESULT_NOT_DATA, COMMENT_NOT_EXIST, RESULT_DATA_NULL and ValdationCode_Unregistered; 101 is
 * RESULT_PASSWORD_ERROR and RESULT_COUNT; and 601 is ValdationCode_Frequent and
 * RESULT_SENDSMS_QUICK. The meaning of a code therefore depends on the endpoint that returned it.
 * These codes are separate from HttpRequestUtil's, where 0 means SUCCESS, whereas 0 here is
 * RESULT_SYSTEM_ERROR.
 */
package com.taltetec.smartcity.jn.net;

/**
 * 网络请求返回结果值
 *
 */
public class RequestResult
{
    /**
     * 系统错误
     */
    public final static int RESULT_SYSTEM_ERROR = 0;
    /**
     * 操作成功
     */
    public final static int RESULT_OK = 1;
    /**
     * 参数异常
     */
    public final static int RESULT_PARAMS_ERROR = 2;

    /**
     * 未登陆 或者 session过期
     */
    public final static int RESULT_SESSION_TIMEOUT = 105;

    /**
     * 验证码错误
     */
    public final static int RESULT_VERIFYCODE = 104;

    /**
     * 密码错误
     */
    public final static int RESULT_PASSWORD_ERROR = 101;

    /**
     * 其它地方登陆
     */
    public final static int RESULT_LOGIN_FAILED = 113;

    public final static int RESULT_NOT_EXIST = 112;

    /**
     * Because these names share a value, a switch statement cannot list more than one of them as a
     * case label.
     */
    public final static int RESULT_NOT_DATA = 4;

    public final static int COMMENT_NOT_EXIST = 4;

    public final static int RESULT_DATA_NULL = 4;

    public final static int RESULT_COUNT = 101;

    /**
     * 非法用户
     */
    public final static int RESULT_PROVING_FAILED = 5;
    /**
     * 已注册
     */
    public final static int ValdationCode_Registered = 3;
    /**
     * 未注册
     */
    public final static int ValdationCode_Unregistered = 4;
    /**
     * 短信请求过于频繁
     */
    public final static int ValdationCode_Frequent = 601;

    public final static int KB_PRAISE_FAST = 100;

    public final static int RESULT_ILLEGAL_KEYWORD = 99;

    public final static int RESULT_INVALID = 103;

    public final static int RESULT_EDU_ERROR = 901;

    public final static int RESULT_SENDSMS_QUICK = 601;
}
