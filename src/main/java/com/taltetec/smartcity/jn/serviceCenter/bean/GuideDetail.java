/*
 * Field-less holder whose nested wrapper reads one GuideData object from data for the detail
 * response.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

/**
 * 指南详情
 */

public class GuideDetail {

    public static class GuideDetailData extends BaseData {
        @Expose
        public GuideData data;
    }
}
