/*
 * Field-less holder whose wrapper reads one ServerDivision from data for a single-department
 * response.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

/**
 * 服务部门详情
 */

public class ServerDivisionDetail {

    public static class ServerDivisionDetailData extends BaseData {
        @Expose
        public ServerDivision data;
    }
}
