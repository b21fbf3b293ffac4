/*
 * Field-less type whose wrapper reads a list of these straight from data.
 */
package com.taltetec.smartcity.jn.serviceCenter.bean;

import com.taltetec.smartcity.jn.net.data.BaseData;

import java.util.List;

/**
 * 办事指南
 */

public class ServiceGuide {

    public static class ServiceGuideListData extends BaseData {
        public List<ServiceGuide> data;
    }
}
