package com.taltetec.smartcity.jn;

public final class BuildConfig {

    public final static boolean DEBUG = true; // 是否是测试环境

}
