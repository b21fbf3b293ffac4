/*
 * Field-less type whose wrapper holds one instance under data, beside the BaseData fields.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.taltetec.smartcity.jn.net.data.BaseData;

/**
 * 进度查询
 */

public class ServiceProgress {

    public static class ServiceProgressData extends BaseData {
        public ServiceProgress data;
    }

}
